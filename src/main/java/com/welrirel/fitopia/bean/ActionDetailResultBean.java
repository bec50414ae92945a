/*
 * Response wrapper that adds one ActionDetailBean payload, data, to whatever BaseBean carries.
 */
package com.welrirel.fitopia.bean;

public class ActionDetailResultBean extends BaseBean {

    private ActionDetailBean data;

    public ActionDetailResultBean() {
        super();
    }

    public ActionDetailBean getData() {
        return data;
    }

    public void setData(ActionDetailBean data) {
        this.data = data;
    }

}
