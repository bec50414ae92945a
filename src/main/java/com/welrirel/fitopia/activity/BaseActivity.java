/*
 * A shared base for the app's screens. onCreate wires up the application-wide request queue, image
 * loader, preferences and activity manager, so every helper here needs onCreate to have run first.
 * The three request helpers (requestMapNet, requestFileMapNet, requestObjectMapNet) follow one
 * path: check the network, show a waiting dialog, send, parse the reply as JSON, close the dialog,
 * run checkDataStatus, then pass the reply with the caller's key to dispatcherResponse, which
 * subclasses override. The class also switches fragments, forwards activity results and back-key
 * presses to registered fragments, and shows a two-button confirm dialog held in one field.
 */
package com.welrirel.fitopia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.android.pc.ioc.image.ImageLoadManager;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.common.Urls;
import com.welrirel.fitopia.i.FragmentActivityResultInterface;
import com.welrirel.fitopia.i.IFragmentKeyBackListener;
import com.welrirel.fitopia.i.NoNetworkListener;
import com.welrirel.fitopia.netUtils.HttpFileUpTool;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.netUtils.VolleyNetTool;
import com.welrirel.fitopia.user.LoginActivity;
import com.welrirel.fitopia.utils.ActivityTaskManager;
import com.welrirel.fitopia.utils.MyLog;
import com.welrirel.fitopia.utils.SharedPreferencesTool;
import com.welrirel.fitopia.utils.ToastMaster;
import com.welrirel.fitopia.utils.UiUtils;
import com.welrirel.fitopia.utils.Utility;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class BaseActivity extends FragmentActivity {
    /**
     * Prints the request URL and each raw response body in the network helpers.
     */
    protected MyLog log = new MyLog(BaseActivity.class);
    protected int group = 0;
    /**
     * Set in onCreate to this same object; used as the context for the waiting dialog and the
     * network check.
     */
    protected Activity mActivity;
    // 网络请求队列
    protected RequestQueue requestQueue;
    protected String cacheDir;// 取得图片缓存文件夹
    protected MyApplication mApp;
    // 用来替代imageloader
    protected ImageLoadManager imageLoader;
    /**
     * Built on the application context rather than on the activity.
     */
    public SharedPreferencesTool setting;
    /**
     * A Volley ImageLoader that uses the application's shared request queue and a cache rooted at
     * cacheDir.
     */
    protected ImageLoader mImageLoader;
    protected Context mContext;

    /**
     * Listeners that fragments register through addActResult. onActivityResult calls each of them
     * in the order they were added. The list is created in onCreate, so registering before
     * onCreate would hit a null list.
     */
    protected ArrayList<FragmentActivityResultInterface> fragmentResults;
    /**
     * Holds at most one confirm dialog. showDialogCustomer cancels a showing one before it
     * replaces the field.
     */
    protected Dialog dialog;
    protected Gson gson = AppConfiguration.getGson();
    // 返回键
    protected IFragmentKeyBackListener keyBackListener;
    // 管理Activity
    protected ActivityTaskManager activityTaskManager;

    protected NoNetworkListener listener = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before any content is set, which is why this call
        // comes ahead of super.onCreate and any setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // 设置窗口完全不透明
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.alpha = 1.0f;
        window.setAttributes(wl);

        // The application object supplies the app manager, the cache path and the request queue,
        // so every assignment below depends on this one.
        mApp = MyApplication.getApp();// 取得Application
        mContext = this;
        mActivity = this;

        // 存储Preferences
        setting = new SharedPreferencesTool(this.getApplicationContext());

        /**
         * 管理所有Activity页面
         */
        activityTaskManager = mApp.getAppManager();

        // 图片缓存目录
        cacheDir = mApp.getCachePath();
        VolleyNetTool.MyImageCache imageCache = new VolleyNetTool.MyImageCache(cacheDir);

        // The queue belongs to the application, so requests from all activities go through one
        // queue.
        requestQueue = mApp.getRequestQueue();
        mImageLoader = new ImageLoader(requestQueue, imageCache);

        fragmentResults = new ArrayList<FragmentActivityResultInterface>();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with MobclickAgent.onPause in onPause, so the analytics library sees when this
        // page starts and stops.
        MobclickAgent.onResume(this);
    }

    /**
     * Any exception from ToastMaster is printed and swallowed, so a failed toast never breaks the
     * calling code.
     */
    protected void showToast(String text) {
        try {
            ToastMaster.initToast(this, text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onPause, so a pending toast is removed when the page leaves the foreground.
     */
    protected void destoryToast() {
        try {
            ToastMaster.destoryToast();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void showToast(int resourceId) {
        String text = getResouceText(resourceId);
        showToast(text);
    }


    /**
     * Returns an empty string if the lookup throws, for example on an unknown id. showToast(int)
     * then shows empty text instead of crashing.
     */
    protected String getResouceText(int resourceId) {
        String text = "";
        try {
            text = getResources().getText(resourceId).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 启动新的Activity
    ///////////////////////////////////////////////////////////////////////////
    public void startActivity(Class<? extends Activity> cls) {
        Intent intent = new Intent(this, cls);
        // If an instance of cls is already in the task, the activities above it are finished and
        // it is brought forward rather than a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Build.VERSION.SDK is a string, so it is parsed first. overridePendingTransition(0, 0)
        // turns off the open animation and exists only from API level 5.
        if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
            overridePendingTransition(0, 0);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 弹出对话框
    ///////////////////////////////////////////////////////////////////////////
    protected void showProgess(int resId) {
        showProgess(getResouceText(resId));
    }

    protected void showProgess(String str) {

        // All showProgess variants use the static waiting dialog in UiUtils, not the dialog field.
        // stopProgess closes that same dialog.
        UiUtils.StartWaitingDialog(mActivity, str);
    }

    protected void showProgess() {

        UiUtils.StartWaitingDialog(mActivity, "");
    }

    protected void stopProgess() {

        UiUtils.stopWaitingDialog();

    }

    protected void onPause() {
        // The toast is cleared before super.onPause runs.
        destoryToast();

        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    ///////////////////////////////////////////////////////////////////////////
    // 网络请求
    ///////////////////////////////////////////////////////////////////////////

    /**
     * HashMap的网络请求
     *
     * @param key          调用端Key对应处理
     * @param action       请求的url地址
     * @param map          带有参数的请求
     * */
    protected void requestMapNet(final int key, String action, Map<String, String> map) {
        // Defaults are no extra headers, no takeMap and a waiting dialog.
        requestMapNet(key, action, map, null, true);
    }


    protected void requestMapNet(final int key, String action, Map<String, String> map, boolean isShowDialog) {
        requestMapNet(key, action, map, null, isShowDialog);
    }

    /**
     * HashMap的网络请求
     *
     * @param key           调用端Key对应处理
     * @param action        请求的url地址
     * @param map           带有参数的请求
     * @param headersMap    头参数
     */
    protected void requestMapNet(final int key, String action, Map<String, String> map, Map<String, String> headersMap) {
        requestMapNet(key, action, map, headersMap, null, true);
    }


    protected void requestMapNet(final int key, String action, Map<String, String> map, Map<String, String> headersMap, boolean isShowDialog) {
        requestMapNet(key, action, map, headersMap, null, isShowDialog);
    }

    /**
     * key tells dispatcherResponse which request a reply belongs to. takeMap is not read here; it
     * is handed unchanged to dispatcherResponse so the caller can carry its own context to the
     * handler.
     */
    protected void requestMapNet(final int key, String action, Map<String, String> map,
                                 Map<String, String> headersMap, final TypeMap<String, Object> takeMap, boolean isShowDialog) {
        // 请求成功
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String responseStr) {
                log.info("Response = " + responseStr);
                JSONObject response = null;
                try {
                    // If the body is not valid JSON, response stays null and checkDataStatus
                    // reports it as a network error.
                    response = new JSONObject(responseStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The dialog is closed before the status check, so it is already gone if
                // checkDataStatus opens the login page.
                stopProgess();
                // The reply reaches dispatcherResponse only when this returns true. On a re-login
                // reply it is dropped.
                boolean isLoginValid = checkDataStatus(response);
                if (isLoginValid) {
                    dispatcherResponse(key, response, takeMap);

                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();

                stopProgess();
                // On a Volley error nothing is dispatched, so the subclass handler never hears of
                // the failure.
                showToast(R.string.net_error);
            }
        };
        // The connectivity check comes first. When offline, no request is queued and the user only
        // sees the net-error toast.
        boolean net = Utility.isNetworkAvailable(mActivity);
        if (net) {
            if (isShowDialog) {
                showProgess();
            }
            VolleyNetTool.MapRequest(requestQueue, action, map, headersMap, listener, errorListener);
        } else {
            stopProgess();
            showToast(R.string.net_error);
        }
    }

    /**
     * 带文件上传的网络请求
     *
     * @param key          调用端Key对应处理
     * @param action       请求的url地址
     * @param map          带有参数的请求
     * @param files        上传的文件
     * */
    protected void requestFileMapNet(final int key, final String action, final Map<String, String> map,
                                     final Map<String, File> files) {
        // Always shows the waiting dialog, then runs the upload in an AsyncTask so the blocking
        // post stays off the main thread.
        boolean net = Utility.isNetworkAvailable(mActivity);
        if (net) {
            showProgess();
            new AsyncTask<String, String, String>() {
                protected String doInBackground(String... params) {
                    String returnJson = null;
                    try {
                        log.info("RequestUrl = " + Urls.HTTP_URL + action);
                        // action is appended to Urls.HTTP_URL with no separator added, so any
                        // slash must already be on one side or the other.
                        returnJson = HttpFileUpTool.post(mApp, Urls.HTTP_URL + action, map, files);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    return returnJson;
                }

                // Runs on the main thread, where closing the dialog, showing toasts and
                // dispatching all touch the UI.
                protected void onPostExecute(String response) {
                    super.onPostExecute(response);
                    log.info("Response = " + response);
                    JSONObject jsonres = null;
                    if (response != null) {
                        try {
                            jsonres = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    stopProgess();
                    boolean isLoginValid = checkDataStatus(jsonres);
                    if (isLoginValid) {
                        // This helper has no takeMap, so handlers always get null here.
                        dispatcherResponse(key, jsonres, null);

                    }
                };
            }.execute();

        } else {
            stopProgess();
            showToast(R.string.net_error);
        }
    }


    /**
     * 带对象参数（可含文件）的网络请求
     *
     * @param key         调用端Key对应处理
     * @param action      请求的url地址
     * @param map         带有参数的请求
     * @param mime        文件的MIME类型
     * */
    protected void requestObjectMapNet(final int key, final String action, final Map<String, Object> map, final Map<String, String> headersMap, final String mime) {
        boolean net = Utility.isNetworkAvailable(mActivity);
        if (net) {
            log.info("Response = " + action);
            showProgess();
            RequestParams params = new RequestParams();
            params.addHeader("Connection", "Keep-Alive");
            params.addHeader("Charset", "UTF-8");
            if (map != null) {
                // The login token is written into the caller's own map, replacing any existing
                // "token" entry, so the map must be mutable.
                map.put("token", LoginCurrentConf.getInstance().getToken());
                Set<Map.Entry<String, Object>> set = map.entrySet();
                Iterator<Map.Entry<String, Object>> iter = set.iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, Object> entry = iter.next();
                    String mapKey = entry.getKey();
                    Object mapVal = entry.getValue();
                    // File values become file parts, with the given MIME type when mime is
                    // non-null. Every other value is cast to String, so a value of any other type
                    // throws ClassCastException.
                    if (mapVal instanceof File) {
                        if (mime != null) {
                            params.addBodyParameter(mapKey, (File) mapVal, mime);
                        } else {
                            params.addBodyParameter(mapKey, (File) mapVal);
                        }
                    } else {
                        params.addBodyParameter(mapKey, (String) mapVal);
                    }
                }
            }
            // 30 * 1000 = 30000 ms, which HttpUtils takes as its connection timeout.
            HttpUtils http = new HttpUtils(30 * 1000);
            http.send(HttpRequest.HttpMethod.POST, Urls.HTTP_URL + action, params, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    // Unlike requestMapNet's error path, this one calls dispatcherResponse with a
                    // null response, so the subclass handler is told of the failure.
                    showToast(R.string.net_error);
                    stopProgess();
                    dispatcherResponse(key, null, null);
                }

                @Override
                public void onSuccess(ResponseInfo<String> arg0) {
                    log.info("Response = " + arg0.result);
                    JSONObject response = null;
                    try {
                        response = new JSONObject(arg0.result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    stopProgess();
                    boolean isLoginValid = checkDataStatus(response);
                    if (isLoginValid) {
                        dispatcherResponse(key, response, null);

                    }
                }
            });
        } else {
            stopProgess();
            // When offline, a null response is dispatched; the base dispatcherResponse turns that
            // into the net-error toast.
            dispatcherResponse(key, null, null);
        }
    }

    /**
     * 与Fragment建立的联系的分发
     *
     * @param key
     * @param response
     */
    protected void dispatcherResponse(final int key, JSONObject response, TypeMap<String, Object> takeMap) {
        // The base version only handles a null response, with a toast. A non-null response is left
        // to subclass overrides, which pick their handling by key and get this null handling if
        // they call super.
        if (response == null) {
            showToast(R.string.net_error);
            return;
        }
    }

    /**
     * 检查返回数据的登录状态，需要重新登录时跳转到登录页
     *
     * @param response
     */
    private boolean checkDataStatus(JSONObject response) {
        // Returns false only for a reply with status 1 whose msg equals the re-login literal
        // exactly. For a null reply, a missing or mistyped status or msg (the JSONException is
        // caught), or any other status, it returns true. For example, {"status":1,"msg":"ok"}
        // gives true and the reply is dispatched.
        boolean isLoginValid = true;// 登陆是否过期，默认有效
        if (response == null) {
            showToast(R.string.net_error);
        } else {
            try {
                int status = response.getInt("status");
                String msg = response.getString("msg");
                if (status == 1) {
                    if ("请重新登录".equals(msg)) {
                        showToast(mContext.getResources().getString(R.string.relogin_tips));
                        // Uses a plain Intent rather than startActivity(Class), so the login page
                        // opens without CLEAR_TOP and with the default animation.
                        Intent intent = new Intent(this, LoginActivity.class);
                        startActivity(intent);
                        isLoginValid = false;// 令牌过期标志
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return isLoginValid;
    }

    /**
     * 跳转Fragment
     *
     * @param layout
     * @param to_fragment
     */
    public void changeFragment(int layout, Fragment to_fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes every fragment currently added to the container and adds to_fragment.
        // The commit is carried out later, not at once, and committing after the state has been
        // saved throws IllegalStateException.
        transaction.replace(layout, to_fragment);
        // 提交修改
        transaction.commit();
    }

    /****
     * @param layout
     * @param from_fragment 出栈的
     * @param to_fragment   入栈的
     */
    public void changeFragment(int layout, Fragment from_fragment, Fragment to_fragment) {
        // Keeps both fragments alive instead of replacing one with the other. Each is added once
        // if it is not attached yet, then to_fragment is shown and from_fragment hidden. Both
        // arguments must be non-null.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        if (!from_fragment.isAdded()) {
            transaction.add(layout, from_fragment);
        }
        if (!to_fragment.isAdded()) {
            transaction.add(layout, to_fragment);
        }
        transaction.show(to_fragment);
        transaction.hide(from_fragment);
        transaction.commit();
    }

    /**
     * 添加Fragment的接口
     *
     * @param fragmentInterface
     */
    public void addActResult(FragmentActivityResultInterface fragmentInterface) {
        // Duplicates are allowed, so a listener added twice gets every result twice.
        // removeActResult removes one occurrence per call.
        fragmentResults.add(fragmentInterface);
    }

    /**
     * 移除fragment接口
     *
     * @param fragmentInterface
     */
    public void removeActResult(FragmentActivityResultInterface fragmentInterface) {
        fragmentResults.remove(fragmentInterface);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (fragmentResults != null && fragmentResults.size() > 0) {
            for (FragmentActivityResultInterface fragmentInterface : fragmentResults) {
                fragmentInterface.onActivityFragmentResult(requestCode, resultCode, data);
            }
        }
        // super still runs after the listeners, so FragmentActivity can also route results for
        // requests that fragments started themselves.
        super.onActivityResult(requestCode, resultCode, data);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Fragment的返回键
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 设置返回的键的接口
     */
    public void setKeyBackListener(IFragmentKeyBackListener keyListener) {
        this.keyBackListener = keyListener;
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // Reacts only to a back-key press (ACTION_DOWN) while a listener is set. The event is
        // still passed to super afterwards, so the listener runs in addition to the normal back
        // handling, not instead of it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && keyBackListener != null) {
            keyBackListener.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 弹出提示框
     */
    protected void showDialogCustomer(String leftTest, String rightText, String msg,
                                      View.OnClickListener onClickListener) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        // Builds a new dialog on each call from the dialog_base_confirm layout, with a message
        // view and two buttons.
        dialog = new Dialog(mContext, R.style.Dialog);
        dialog.setContentView(R.layout.dialog_base_confirm);
        Window dialogWindow = dialog.getWindow();
        // 设置提示文字
        if (msg != null) {
            TextView tv_message_text = (TextView) (dialogWindow.findViewById(R.id.tv_dialog_message_text));
            tv_message_text.setText(msg);
        }

        // 左边按钮点击事件
        Button btn_ok = (Button) (dialogWindow.findViewById(R.id.btn_dialog_ok));
        // A null or empty label keeps the button's text from the layout; the same holds for the
        // right button.
        if (!TextUtils.isEmpty(leftTest)) {
            btn_ok.setText(leftTest);
        }
        // Both buttons share one listener, so it must tell them apart by view id. Nothing here
        // closes the dialog on a click, so the listener has to call dismissDialog.
        btn_ok.setOnClickListener(onClickListener);
        // 右边按钮点击事件
        Button btn_cancel = (Button) (dialogWindow.findViewById(R.id.btn_dialog_cancel));
        if (!TextUtils.isEmpty(rightText)) {
            btn_cancel.setText(rightText);
        }
        btn_cancel.setOnClickListener(onClickListener);
        dialog.show();
    }

    protected void showDialog(String msg, View.OnClickListener onClickListener) {

        // Both buttons keep the layout's default labels.
        showDialogCustomer(null, null, msg, onClickListener);
    }

    protected void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }


}
