/*
 * Stand-in for the LoonAndroid IOC library (com.android.pc.ioc), which no registry serves:
 * only the members this app calls.
 */
package com.android.pc.ioc.view.listener;

import android.widget.CompoundButton;

import com.android.pc.util.Handler_Inject;

import java.lang.reflect.Method;

/**
 * Checked-change listener that calls method(CompoundButton, boolean) on target.
 */
public class OnCompoundChecked implements CompoundButton.OnCheckedChangeListener {

    private final Object target;
    private final Method method;

    public OnCompoundChecked(Object target, Method method) {
        this.target = target;
        this.method = method;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Handler_Inject.invoke(target, method, buttonView, isChecked);
    }
}
