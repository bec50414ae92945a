/*
 * Runs GET requests for the managers that extend it through one pipeline: a lazily built device
 * header map and the current login token are attached, the request goes onto the application's
 * Volley queue, and the reply is parsed with Gson into the caller's bean class and handed to the
 * INetResult caller. The proxy methods fix the order before hook, request, after hook. Each reply
 * first passes an envelope check that can send the user to the login screen. A waiting dialog may
 * be opened when a request is sent and is closed in both listeners.
 */
package com.welrirel.fitopia.client.impl;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.welrirel.fitopia.FitopiaApplication;
import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.client.IBaseManager;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.i.INetResult;
import com.welrirel.fitopia.netUtils.VolleyNetTool;
import com.welrirel.fitopia.sports.fragment.HomeMainFragment;
import com.welrirel.fitopia.user.LoginActivity;
import com.welrirel.fitopia.utils.ActivityTaskManager;
import com.welrirel.fitopia.utils.MyLog;
import com.welrirel.fitopia.utils.UiUtils;
import com.welrirel.fitopia.utils.Utility;

import java.util.HashMap;
import java.util.Map;

import junit.framework.Assert;

public class BaseManagerImpl implements IBaseManager
{
    /**
     * Singleton slot for this class only; the subclasses declare their own static manager field,
     * which hides this one.
     */
    public static BaseManagerImpl manager=null;

    protected MyLog log = new MyLog(VolleyNetTool.class);
    protected RequestQueue requestQueue;
    protected Gson gson;
    /**
     * Headers shared by every request of this instance; null until beforeTaskExcute runs, and its
     * token entry is added or removed on each request, so it holds the state of the latest call.
     */
    protected Map<String, String> headersMap;

    public BaseManagerImpl()
    {
        super();
        headersMap=null;
        // The queue is fetched here, so FitopiaApplication has to be set up before the first
        // manager is created.
        requestQueue = FitopiaApplication.getApp().getRequestQueue();
        gson = AppConfiguration.getGson();
    }
    
    public static BaseManagerImpl getInstance()
    {
        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if(manager==null)
        {
            synchronized(BaseManagerImpl.class)
            {
                if(manager==null)
                    manager=new BaseManagerImpl();
            }
        }
       return manager;
    }

    @Override
    public void beforeTaskExcute()
    {
        // Built once per instance; later calls keep the existing map, so device and version values
        // are read only for the first request.
        if (headersMap == null)
        {
            //TODO 补充设备的唯一标示ID
            headersMap = new HashMap<String, String>();
            headersMap.put(KEY_DEV_OSVER, AppConfiguration.getOSVer());
            headersMap.put(KEY_DEV_ID, AppConfiguration.getDevMID());
            headersMap.put(KEY_DEV_NAME, AppConfiguration.getDevName());
            headersMap.put(KEY_APP_VER, AppConfiguration.getAppVer());
        }
    }

    @Override
    public void afterTaskExcute()
    {

    }

    /**
     * 处理RestVolley请求的模版方法
     * 
     * @param classz
     * @param actionKey
     * @param actionUrl
     * @param param
     * @param netResult
     */
    public void proxyGetBusinessResponse(Class<? extends BaseBean> classz, int actionKey,
            String actionUrl, Map<String, String> param, INetResult netResult)
    {
        // Passes no takeOBJ; the next overload then turns the waiting dialog on, so this short
        // form always asks for it.
        proxyGetBusinessResponse(classz, actionKey, actionUrl, param, netResult, null);
    }

    public void proxyGetBusinessResponse(Class<? extends BaseBean> classz, int actionKey,
            String actionUrl, Map<String, String> param, INetResult netResult,
            Map<String, Object> takeOBJ)
    {
        proxyGetBusinessResponse(classz, actionKey, actionUrl, param, netResult, takeOBJ, true);
    }

    public void proxyGetBusinessResponse(Class<? extends BaseBean> classz, int actionKey,
            String actionUrl, Map<String, String> param, INetResult netResult,
            Map<String, Object> takeOBJ, boolean isShowProgress)
    {
        // Order matters: this fills headersMap, and getBusinessResponse asserts that map is not
        // null.
        beforeTaskExcute();

        getBusinessResponse(classz, actionKey, actionUrl, param, netResult, takeOBJ, isShowProgress);

        afterTaskExcute();
    }

    public void proxyPostBusinessResponse(Class<? extends BaseBean> classz, int actionKey,
            String actionUrl, Map<String, String> param, INetResult netResult,
            Map<String, Object> takeOBJ, boolean isShowProgress)
    {
        // Same before, request, after order as the GET template.
        beforeTaskExcute();

        postBusinessResponse(classz, actionKey, actionUrl, param, netResult, takeOBJ, isShowProgress);

        afterTaskExcute();
    }

    @Override
    public void getBusinessResponse(Class<? extends BaseBean> classz, int actionKey, String actionUrl,
            Map<String, String> param, INetResult netResult, Map<String, Object> takeOBJ, boolean isShowProgress)
    {
        // generate request
        Assert.assertNotNull(requestQueue);
        Assert.assertNotNull(gson);
        // Throws junit's AssertionFailedError when getBusinessResponse is called directly before
        // beforeTaskExcute has built the headers.
        Assert.assertNotNull(headersMap);
        // Read again on every request, so a login or logout between calls takes effect on the next
        // one.
        String curToken=LoginCurrentConf.getInstance().getToken();
        // Without a token, the header is removed and the parameter is not set. The caller's param map is
        // changed in place, so a map that is reused keeps the token key. A null param map gets
        // only the header.
        if(curToken!=null)
        {
           headersMap.put(KEY_TOKEN,  curToken);
           if(param!=null) {
                   param.put(KEY_TOKEN, curToken);
           }
        }
        else
           headersMap.remove(KEY_TOKEN);
        
        
       
        // Both listeners capture this call's arguments, so each reply is routed to the INetResult,
        // action key and takeOBJ of its own request.
        Response.Listener<String> listener = genHttpSuccessListener(classz, actionKey, actionUrl,
                param, netResult, takeOBJ,isShowProgress);
        Response.ErrorListener errorListener = genHttpErrorListener(netResult);
        
        boolean isNetAva = Utility.isNetworkAvailable(MyApplication.getApp());
        if (isNetAva)
        {
            // The dialog needs an Activity, taken from an Activity caller or a Fragment's host;
            // other INetResult types, or a Fragment with no host, get no dialog.
            Activity activity=null;
            if(netResult instanceof Activity)
            	activity=(Activity) netResult;
            else if(netResult instanceof Fragment)
            	activity = ((Fragment)netResult).getActivity();
            if(isShowProgress&&activity!=null)
                showProgess(activity);
            // Hands URL, params and headers to VolleyNetTool to queue on requestQueue; the outcome
            // arrives later through listener or errorListener.
            VolleyNetTool.MapRequest(requestQueue, actionUrl, param, headersMap, listener, errorListener);
        }
        else
        {
        	Activity activity=null;
            if(netResult instanceof Activity)
            	activity=(Activity) netResult;
            else if(netResult instanceof Fragment)
            	activity = ((Fragment)netResult).getActivity();
            // Offline: nothing is queued and no dialog is opened, so the caller is told at once
            // through processNetException instead of through the error listener.
            UiUtils.showToast(activity, "请检查网络连接");
            netResult.processNetException();
        }
    }

    @Override
    public void postBusinessResponse(Class<? extends BaseBean> classz, int actionKey, String actionUrl,
            Map<String, String> param, INetResult callerActivity, Map<String, Object> takeOBJ, boolean isShowProgress)
    {
        // TODO 补充post请求的额实现
    }

    /**
     * 显示网络请求等待框
     */
    protected void showProgess(Activity mActivity) {
    	// Opens the waiting dialog with an empty message; stopProgess closes it.
    	UiUtils.StartWaitingDialog(mActivity, "");
	}

	/**
     * 返回正常的监听
     * 
     * @param classz
     * @param actionKey
     * @param actionUrl
     * @param param
     * @param netResult
     * @param takeOBJ
     * @param isShowProgress 是否显示网络请求窗口
     * @return
     */
    protected Response.Listener<String> genHttpSuccessListener(final Class<? extends BaseBean> classz,
            final int actionKey, final String actionUrl, final Map<String, String> param,
            final INetResult netResult, final Map<String, Object> takeOBJ, final boolean isShowProgress)
    {
        // Handles a successful HTTP reply in four steps: log, envelope check, typed parse and
        // dispatch, then closing the dialog.
        Response.Listener<String> listener = new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                // the session token is kept out of the log
                Map<String, String> loggedParams = null;
                if (param != null)
                {
                    // A copy is logged so that removing the token leaves the caller's map
                    // untouched.
                    loggedParams = new HashMap<String, String>(param);
                    loggedParams.remove(KEY_TOKEN);
                }
                log.info("Url=" + actionUrl + " params=" + loggedParams + " response=" + response);
                BaseBean baseBean = null;
                try
                {
                    // The first pass reads only the common envelope (status and message), so the
                    // relogin check works whatever typed bean the caller wants.
                    baseBean=gson.fromJson(response, BaseBean.class); 
                } catch (JsonSyntaxException jsonSE)
                {
                   jsonSE.printStackTrace();
                }
                if (baseBean == null||!checkData(baseBean,netResult))
                {
                    // parse to baseBean failed or login expired
                    netResult.processError(null);
                }
                else if (classz != null)
                {
                    BaseBean modelResult=null;
                    try
                    {
                        // The second pass parses the same text into the caller's bean class, for
                        // example GodDetailResultBean for a coach-detail request.
                        modelResult = gson.fromJson(response, classz);
                    } catch (JsonSyntaxException jsonSE)
                    {
                        try
                        {
                            //TODO 后期需要增加错误日志的网络上报
                            
                            modelResult = (BaseBean) Class.forName(classz.getName()).newInstance();
                            
                        } catch (InstantiationException e)
                        {
                            e.printStackTrace();
                        } catch (IllegalAccessException e)
                        {
                            e.printStackTrace();
                        } catch (ClassNotFoundException e)
                        {
                            e.printStackTrace();
                        }
                       if(baseBean!=null)
                       {
                           modelResult.setStatus(baseBean.getStatus());
                           modelResult.setMsg(baseBean.getMsg());
                       }
                       else
                       {
                           modelResult.setStatus(1);
                           modelResult.setMsg("服务器繁忙，请稍后再试！");
                       }
                       log.error("JsonSyntaxException: Url=" + actionUrl);
                       log.info("JsonSyntaxException:"+response);
                    }finally
                    {
                        // Being in finally, the dispatch happens whether the typed parse succeeded
                        // or the fallback instance was built.
                        netResult.dispatcherResponse(actionKey, modelResult, takeOBJ);
                    }
                } else
                {
                    // With no bean class the raw reply text is delivered unparsed inside a
                    // StringResultBean.
                    StringResultBean sResultBean = new StringResultBean();
                    sResultBean.setData(response);
                    netResult.dispatcherResponse(actionKey, sResultBean, takeOBJ);
                }
                // Reached after each branch of this method, so the waiting dialog is closed
                // whether the reply was dispatched or rejected.
                stopProgess();

            }
        };
        return listener;
    }
    
   
    
    private boolean checkDataStatus(INetResult netResult,BaseBean bData){
    	Activity activity=null;
    	boolean isSuess=true;
        if(netResult instanceof Activity)
        {
        	activity=(Activity) netResult;
        }
        else if(netResult instanceof Fragment)
        {
        	activity = ((Fragment) netResult).getActivity();
        }
        else
        	return isSuess;
        if(bData==null)
        {
        	UiUtils.showToast(activity, activity.getString(R.string.net_error));
        	isSuess=false;
        }
        else
        {
            int state=bData.getStatus();
            String msg=bData.getMsg();
            //处理重新登录
            if(state==1&&"请重新登录".equals(msg)){
            	UiUtils.showToast(activity, activity.getResources().getString(R.string.relogin_tips));
            	Intent intent = new Intent(activity, LoginActivity.class);
            	activity.startActivity(intent);
            	isSuess=false;
            }
            
        }
        return isSuess;
    }

    /**
     * Returns false only when the envelope has status 1 with the fixed relogin message and the
     * caller resolves to an Activity; then the tracked activities are closed and LoginActivity is
     * started. Example: status 0, or status 1 with any other message, returns true and the reply
     * is dispatched; a relogin reply to a caller that is neither Activity nor hosted Fragment also
     * returns true. baseBean must be non-null, which the listener checks first.
     */
    protected boolean checkData(BaseBean baseBean, INetResult netResult)
    {
        boolean result = true;
        if (baseBean.getStatus() == 1 && "请重新登录".equals(baseBean.getMsg()))
        {
            Activity mActivity = null;

            if (netResult instanceof Activity)
                mActivity = (Activity) netResult;
            else if (netResult instanceof Fragment)
            {
                mActivity = ((Fragment) netResult).getActivity();
            }
            if (mActivity != null)
            {
                ActivityTaskManager.getInstance().closeAllActivity();
                mActivity.startActivity(new Intent(mActivity, LoginActivity.class));

                result = false;
            }

        }

        
        return result;
    }

    /**
     * 网络请求出错的监听
     * 
     * @param netResult
     * @return
     */
    protected Response.ErrorListener genHttpErrorListener(final INetResult netResult)
    {
        // Runs when Volley reports a failure; it toasts the caller's screen unless the caller is a
        // HomeMainFragment, then calls processNetException and closes the dialog.
        Response.ErrorListener errorListener = new Response.ErrorListener()
        {

            @Override
            public void onErrorResponse(VolleyError error)
            {
                error.printStackTrace();
                
                Activity activity=null;
                if(netResult instanceof Activity)
                	activity=(Activity) netResult;
                else if(netResult instanceof Fragment)
                	activity = ((Fragment)netResult).getActivity();
                // A caller with no resolvable Activity gets no toast but is still notified below.
                if(activity!=null){
	                if(netResult instanceof HomeMainFragment){
	                    
	                }else{
	                    UiUtils.showToast(activity, "请检查网络连接");
	                }
                }
                netResult.processNetException();
                stopProgess();
            }
        };
        return errorListener;
    }

    @Override
    public boolean validateParams(int actionKey, Map<String, String> params,
            INetResult callBackInterface)
    {
        // Accepts any parameter map, including null, unless a subclass overrides it.
        return true;
    }

    protected void stopProgess()
    {
        // Closes the dialog opened by showProgess; both listeners call this after notifying the
        // caller.
        UiUtils.stopWaitingDialog();
    }

    @Deprecated
    protected Map<String, String> cookies;

    @Deprecated
    @Override
    public void setCookies(Map<String, String> cookies)
    {
        this.cookies=cookies;
    }

    @Deprecated
    @Override
    public Map<String, String> getCookies()
    {
        return cookies;
    }
}
