/*
 * Builds coach and custom-plan requests: the request methods put their arguments into a new string
 * map, or pass none, and send it through the inherited proxyGetBusinessResponse, naming the bean
 * class the reply is parsed into and an action key handed back with the reply. The methods from
 * getOrderHistory on use keys 2000 to 2005 and ask for the waiting dialog.
 */
package com.welrirel.fitopia.client.impl;

import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.client.ICoachManager;
import com.welrirel.fitopia.coach.bean.CustomPlanEvaluateBean;
import com.welrirel.fitopia.coach.bean.CustomSpaceMainBean;
import com.welrirel.fitopia.coach.bean.GodDetailResultBean;
import com.welrirel.fitopia.coach.bean.OrderHistoryBean;
import com.welrirel.fitopia.common.LoginCurrentConf;

import java.util.HashMap;
import java.util.Map;

import junit.framework.Assert;

public class CoachManagerImpl extends BaseManagerImpl implements ICoachManager
{
    /**
     * Eager singleton like CircleManagerImpl; the private constructor stops other instances.
     */
    public static CoachManagerImpl manager=new CoachManagerImpl();
    
    public static BaseManagerImpl getInstance()
    {
        synchronized(manager){
            if(manager==null)
                manager=new CoachManagerImpl();
        }
       return manager;
    }
    private CoachManagerImpl()
    {
    }
    @Override
    public void fetchCoachList(int startID, int pageSize, DXGBaseActivity netResult)
    {
     // TODO 增加客户端大牛列表aip
        
        
    }

    @Override
    public void fetchCoachInfo(String coachID, DXGBaseActivity netResult)
    {
        // A null coachID fails this assertion before any request is built.
        Assert.assertNotNull(coachID);

        Map<String,String> params=new HashMap();
        params.put("masterID", coachID);
        // The overload taking a null takeOBJ still shows the waiting dialog, because it defaults
        // isShowProgress to true.
        proxyGetBusinessResponse(GodDetailResultBean.class, 234,
                "/interface/coach/masterDetail", params, netResult,
                null);
        
    }

    @Override
    public void fetchCoachIndexData(DXGBaseActivity netResult)
    {
     // TODO 增加客户端大牛列表首页的api实现
        
    }
  public void getOrderHistory(String length,String offset,DXGBaseActivity netResult){
      Map<String,String> params=new HashMap<String,String>();
      params.put("length", length);
      params.put("offset",offset);
      // length and offset go out as the caller's strings, unchecked.
      proxyGetBusinessResponse(OrderHistoryBean.class,2000,"/interface/master/servHistory",params, netResult,null,true);
   
      
  }
  //获取个人定制页面信息（周计划状态）
  public void getCustomPlanEvaluate(String masterID,String planID,DXGBaseActivity netResult){
      Map<String,String> params=new HashMap<String,String>();
      params.put("masterID",masterID);
      params.put("planOrderID",planID);
      // Here the current user's id is added from the login state, and planID is sent under the
      // name planOrderID.
      params.put("userID", LoginCurrentConf.getInstance().getUserId());
      proxyGetBusinessResponse(CustomPlanEvaluateBean.class,2001,"/interface/custom/getEvaluate", params, netResult,null,true);
      
  }
  public void getCustomSpaceMain(String dateStamp,String masterID,String uid,String orderid,DXGBaseActivity netResult){
      Map<String,String> params=new HashMap<String,String>();
      params.put("dateStamp", dateStamp);
      params.put("masterID", masterID);
      // orderid is sent under the name planOrderID.
      params.put("planOrderID", orderid);
      proxyGetBusinessResponse(CustomSpaceMainBean.class,2002,"/interface/customspace/main", params,netResult,null,true);
      
  }
  public void startCustomPlan(DXGBaseActivity netResult){
      // With null params there is no map to put the token in, so it travels in the header alone.
      proxyGetBusinessResponse(BaseBean.class,2003,"/interface/customspace/customStart", null, netResult,null,true);
  }
  public void submitEvaluate(String orderId,String comment,int stars,DXGBaseActivity netResult){
      Map<String,String> params=new HashMap<String,String>();
      params.put("comments", comment);
      params.put("orderId", orderId);
      // stars becomes its decimal text, for example 4 becomes "4".
      params.put("stars", stars+"");
      proxyGetBusinessResponse(BaseBean.class,2004,"/interface/custom/submitEvaluate", params, netResult,null,true);
  }
 public void closeOrder(String planOrderID,DXGBaseActivity netResult){
     Map<String,String> params=new HashMap<String, String>();
     params.put("planOrderID", planOrderID);
     // Like submitEvaluate and startCustomPlan, the reply is read only as the BaseBean envelope
     // with status and message.
     proxyGetBusinessResponse(BaseBean.class,2005,"/interface/custom/closePlan", params, netResult,null,true);
 }
 
}
