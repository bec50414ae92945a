/*
 * Base fragment for screens hosted by a BaseActivity, giving subclasses shared app services plus
 * UI and network helpers. onAttach must run first, because it caches the host, the application's
 * request queue and cache path, and an image loader, and every helper relies on these. Requests go
 * out either through Volley (requestMapNet) or as xUtils POSTs (requestObjectMapNet). Both show
 * and hide the waiting dialog and end in dispatcherResponse, which subclasses override and branch
 * on by the int key they passed in. onDetach and the resume/pause hooks handle child-fragment
 * cleanup and page analytics.
 */
package com.welrirel.fitopia.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.activity.BaseActivity;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.common.Urls;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.netUtils.VolleyNetTool;
import com.welrirel.fitopia.user.LoginActivity;
import com.welrirel.fitopia.utils.MyLog;
import com.welrirel.fitopia.utils.ToastMaster;
import com.welrirel.fitopia.utils.UiUtils;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.widget.VisitorDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class _BaseFragment extends Fragment {

    protected Gson gson = AppConfiguration.getGson();

    protected RequestQueue requestQueue;
    protected ImageLoader mImageLoader;

    protected BaseActivity mActivity;
    protected MyApplication mApp;
    protected Context mContext;
    protected Dialog dialog;
    protected VisitorDialog dialog_visitor;
    protected MyLog log = new MyLog(_BaseFragment.class);
    protected String cacheDir;
    protected LayoutInflater inflater;

    /**
     * The cast to BaseActivity means any other host activity throws ClassCastException here. The
     * image loader pairs the shared request queue with a disk cache under the application's cache
     * path.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (BaseActivity) activity;
        mApp = MyApplication.getApp();
        mContext = activity;
        inflater = LayoutInflater.from(mContext);
        cacheDir = mApp.getCachePath();
        requestQueue = mApp.getRequestQueue();
        VolleyNetTool.MyImageCache imageCache = new VolleyNetTool.MyImageCache(cacheDir);
        mImageLoader = new ImageLoader(requestQueue, imageCache);
    }

    /**
     * Returns an empty string if the lookup throws for any reason, such as an unknown id or a
     * detached fragment, so callers always get a string.
     */
    protected String getResouceText(int resId) {
        String str = "";
        try {
            str = getResources().getText(resId).toString();
        } catch (Exception e) {

        }

        return str;
    }

    /**
     * Starts the activity through the host and zeroes the enter/exit transition. The SDK field is
     * a numeric string, so it is parsed before being compared with API level 5.
     */
    @Override
    public void startActivity(Intent intent) {
        mActivity.startActivity(intent);
        if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 5) {
            mActivity.overridePendingTransition(0, 0);
        }
    }

    /**
     * Builds an explicit intent for the class and goes through the override above.
     */
    public void startActivity(Class<? extends Activity> clazz) {
        Intent intent = new Intent(mActivity, clazz);
        startActivity(intent);
        if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 5) {
            mActivity.overridePendingTransition(0, 0);
        }
    }

    protected void showProgess(int resId) {
        String str = getResouceText(resId);
        showProgess(str);
    }

    protected void showProgess(String str) {
        UiUtils.StartWaitingDialog(mActivity, str);
    }

    protected void showProgess() {
        UiUtils.StartWaitingDialog(mActivity, "");
    }

    protected void stopProgess() {
        UiUtils.stopWaitingDialog();
    }

    protected void showToast(String text) {
        try {
            ToastMaster.initToast(mContext, text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showToast(int resId) {
        String str = getResouceText(resId);
        showToast(str);
    }

    /**
     * Only one confirm dialog is tracked: a visible earlier one is cancelled before the new one
     * replaces the field. OK and cancel share the same listener, so the listener must tell them
     * apart by view id. A null msg keeps the layout's own text.
     */
    protected void showDialog(String msg, View.OnClickListener listener) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        dialog = new Dialog(mContext, R.style.Dialog);
        dialog.setContentView(R.layout.dialog_base_confirm);
        Window window = dialog.getWindow();
        if (msg != null) {
            TextView messageTextView = (TextView) window.findViewById(R.id.tv_dialog_message_text);
            messageTextView.setText(msg);
        }
        window.findViewById(R.id.btn_dialog_ok).setOnClickListener(listener);
        window.findViewById(R.id.btn_dialog_cancel).setOnClickListener(listener);
        dialog.show();
    }

    protected void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    /**
     * The shorter overloads fill in defaults: no headers, no takeMap, and the waiting dialog
     * shown.
     */
    protected void requestMapNet(final int key, final String action, Map<String, String> paramsMap) {
        requestMapNet(key, action, paramsMap, null, true);
    }

    protected void requestMapNet(final int key, final String action, Map<String, String> paramsMap, boolean dialogVisible) {
        requestMapNet(key, action, paramsMap, null, dialogVisible);
    }

    protected void requestMapNet(final int key, final String action, Map<String, String> paramsMap,
                                 Map<String, String> headersMap) {
        requestMapNet(key, action, paramsMap, headersMap, null, true);
    }

    protected void requestMapNet(final int key, final String action, Map<String, String> paramsMap,
                                 Map<String, String> headersMap, boolean dialogVisible) {
        requestMapNet(key, action, paramsMap, headersMap, null, dialogVisible);
    }

    /**
     * Without a network nothing is sent: the dialog is stopped and the net error toast is shown.
     * Otherwise the waiting dialog appears only if dialogVisible, yet both callbacks call
     * stopProgess. takeMap is not sent; it is handed back to dispatcherResponse so a caller can
     * carry context to its handler.
     */
    protected void requestMapNet(final int key, final String action, Map<String, String> paramsMap,
                                 Map<String, String> headersMap, final TypeMap<String, Object> takeMap, boolean dialogVisible) {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                log.info("请求地址：" + action + " 相应数据：" + response);
                // If the body isn't JSON, json stays null and checkDataStatus returns false, so no
                // handler runs and only the dialog is closed.
                JSONObject json = null;
                try {
                    json = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (checkDataStatus(json)) {
                    dispatcherResponse(key, json, takeMap);
                }
                stopProgess();
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                showToast(R.string.net_error);
                stopProgess();
            }
        };

        boolean network = Utility.isNetworkAvailable(mActivity);
        if (network) {
            if (dialogVisible) {
                showProgess();
            }
            VolleyNetTool.MapRequest(requestQueue, action, paramsMap, headersMap, listener, errorListener);
        } else {
            stopProgess();
            showToast(R.string.net_error);
        }
    }

    /**
     * Sends a multipart POST to Urls.HTTP_URL + action with xUtils and always shows the waiting
     * dialog. headersMap must be non-null and contain "Cookie", since that value is read
     * unconditionally. paramsMap values must be File or String; anything else fails the cast.
     */
    protected void requestObjectMapNet(final int key, final String action, Map<String, Object> paramsMap,
                                       Map<String, String> headersMap, String uriType) {
        boolean network = Utility.isNetworkAvailable(mActivity);
        if (network) {
            showProgess();
            RequestParams requestParams = new RequestParams();
            requestParams.addHeader("Cookie", headersMap.get("Cookie").toString());
            requestParams.addHeader("Connection", "Keep-Alive");
            requestParams.addHeader("Charset", "UTF-8");
            if (paramsMap != null) {
                Iterator<Map.Entry<String, Object>> iter = paramsMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, Object> entry = iter.next();
                    String mapKey = entry.getKey();
                    Object mapVal = entry.getValue();
                    // File values become file parts, typed with uriType when it is given; every
                    // other value is sent as a string field.
                    if (mapVal instanceof File) {
                        if (uriType != null) {
                            requestParams.addBodyParameter(mapKey, (File) mapVal, uriType);
                        } else {
                            requestParams.addBodyParameter(mapKey, (File) mapVal);
                        }
                    } else {
                        requestParams.addBodyParameter(mapKey, (String) mapVal);
                    }
                }

            }
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, Urls.HTTP_URL + action, requestParams,
                    new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException e, String s) {
                            showToast(R.string.net_error);
                            stopProgess();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> response) {
                            log.info("onResponse = " + response.result);
                            JSONObject json = null;
                            try {
                                json = new JSONObject(response.result);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Unlike requestMapNet, this reply skips checkDataStatus, so a
                            // re-login reply reaches the handler. An unparsable body arrives as
                            // null, and the base handler then toasts the net error.
                            dispatcherResponse(key, json, null);
                            stopProgess();
                        }
                    });
        } else {
            stopProgess();
            showToast(R.string.net_error);
        }
    }

    /**
     * The default handler only reports a null response; subclasses override it and branch on key.
     */
    protected void dispatcherResponse(int key, JSONObject response, TypeMap<String, Object> takeMap) {
        if (response == null) {
            showToast(R.string.net_error);
        }
    }

    /**
     * Shows the server's msg when toast is set and status equals 1. A missing status or msg key
     * makes org.json throw JSONException, which is printed and skips the toast. A null response is
     * not caught here, so callers must not pass one.
     */
    protected void dispatcherResponse(int key, JSONObject response, TypeMap<String, Object> takeMap,
                                      boolean toast) {
        try {
            if (toast && response.getInt("status") == 1 && response.get("msg") != null) {
                showToast(response.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides whether a reply goes on to dispatcherResponse, and null means no. A reply with
     * status 1 and the specific re-login message opens LoginActivity and stops dispatch. Any other
     * reply goes through, even one Gson cannot map to BaseBean; for example {"status":0} yields
     * true.
     */
    private boolean checkDataStatus(JSONObject response) {
        if (response != null) {
            try {
                BaseBean json = gson.fromJson(response.toString(), BaseBean.class);
                if (1 == json.getStatus() && "请重新登录".equals(json.getMsg())) {
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    startActivity(intent);
                    return false;
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            return true;
        }

        return false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Sets the support Fragment's private mChildFragmentManager field to null by
            // reflection, so the fragment keeps no reference to its old child manager after
            // detach. If the field isn't found or can't be set, the error is rethrown unchecked
            // and detach fails.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * 切换子Fragment
     */
    public void changeFragment(int comentId, Fragment fragment) {
        // Swaps the child fragment shown in container comentId. commitAllowingStateLoss lets this
        // run even after state is saved, at the cost that the swap may be lost if the activity is
        // restored.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(comentId, fragment);
        transaction.commitAllowingStateLoss();
    }

    public void showVisitorDialog() {

        // Builds a new VisitorDialog on each call and keeps only the latest one in dialog_visitor.
        dialog_visitor = new VisitorDialog(getActivity());
        if (dialog_visitor != null) {
            dialog_visitor.show();
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Every subclass reports under the same page name, and onPause ends the page that this
        // call starts.
        MobclickAgent.onPageStart("MainScreen"); //统计页面

    }

    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

}
