/*
 * Wraps one PostsBean as the data payload of a BaseBean subclass.
 */
package com.welrirel.fitopia.circle.bean;

import com.welrirel.fitopia.bean.BaseBean;

public class PostsSendResultBean extends BaseBean {

    private PostsBean data;

    public PostsBean getData() {
        return data;
    }

    public void setData(PostsBean data) {
        this.data = data;
    }

    /**
     * Prints the wrapped PostsBean through its own toString; a missing data field shows as null.
     */
    @Override
    public String toString() {
        return "PostsSendResultBean [data=" + data + "]";
    }
}
