/*
 * Stand-in for the LoonAndroid IOC library (com.android.pc.ioc), which no registry serves:
 * only the members this app calls.
 */
package com.android.pc.ioc.view.listener;

import android.view.View;

import com.android.pc.util.Handler_Inject;

import java.lang.reflect.Method;

/**
 * Click listener that calls method(View) on target.
 */
public class OnClick implements View.OnClickListener {

    private final Object target;
    private final Method method;

    public OnClick(Object target, Method method) {
        this.target = target;
        this.method = method;
    }

    @Override
    public void onClick(View v) {
        Handler_Inject.invoke(target, method, v);
    }
}
