/*
 * Sends circle post requests through the inherited GET pipeline: fetching post tags, parsed into a
 * TagsResultBean under action key 202, and sending a post, parsed as a StringArrayResultBean under
 * key 231.
 */
package com.welrirel.fitopia.client.impl;

import com.welrirel.fitopia.base.DXGBaseFragment;
import com.welrirel.fitopia.bean.StringArrayResultBean;
import com.welrirel.fitopia.circle.bean.TagsResultBean;
import com.welrirel.fitopia.i.INetResult;

import java.util.Map;

public class CircleManagerImpl extends BaseManagerImpl
{
    /**
     * Created eagerly when the class loads, so getInstance returns this object; the private
     * constructor keeps other code from creating more.
     */
    public static CircleManagerImpl manager=new CircleManagerImpl();
    
    public static BaseManagerImpl getInstance()
    {
        synchronized(manager){
            if(manager==null)
                manager=new CircleManagerImpl();
        }
       return manager;
    }
    private CircleManagerImpl()
    {
    }
    
    
    public void getPostTag(INetResult activityContext,Map<String, String> params)
    {
        proxyGetBusinessResponse(TagsResultBean.class, 202, "/interface/posts/getPostTags", params, activityContext);
    }
    
    public void sendPost(DXGBaseFragment activityContext, Map<String, String> params)
    {
        proxyGetBusinessResponse(StringArrayResultBean.class, 231, "/interface/posts/sendPost", params, activityContext);
    }
}
