/*
 * Wraps a single PostDiscussBean as the data payload of a BaseBean subclass.
 */
package com.welrirel.fitopia.circle.bean;

import com.welrirel.fitopia.bean.BaseBean;

public class PostDiscussBaseBean extends BaseBean {

    private PostDiscussBean data;

    public PostDiscussBean getData() {
        return data;
    }

    public void setData(PostDiscussBean data) {
        this.data = data;
    }

    /**
     * Delegates to PostDiscussBean.toString, which prints most fields of the post; a null data
     * prints as null.
     */
    @Override
    public String toString() {
        return "PostDiscussBaseBean [data=" + data + "]";
    }

}
