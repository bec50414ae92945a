/*
 * Stand-in for the LoonAndroid IOC library (com.android.pc.ioc), which no registry serves:
 * only the members this app calls.
 */
package com.android.pc.ioc.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.android.pc.util.Handler_Inject;

public class Ioc {

    private static final Ioc ioc = new Ioc();

    public static Ioc getIoc() {
        return ioc;
    }

    /**
     * From here on every Activity whose class has @InjectLayer is injected once its whole onCreate
     * chain has returned (onActivityPostCreated): BaseActivity.onCreate sets mContext, setting
     * and mActivity after super.onCreate, and the @InjectInit methods (e.g. _BaseActivity.init)
     * read them.
     */
    public void init(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
                Handler_Inject.injectActivity(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
