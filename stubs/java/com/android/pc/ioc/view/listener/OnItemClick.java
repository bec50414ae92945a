/*
 * Stand-in for the LoonAndroid IOC library (com.android.pc.ioc), which no registry serves:
 * only the members this app calls.
 */
package com.android.pc.ioc.view.listener;

import android.view.View;
import android.widget.AdapterView;

import com.android.pc.util.Handler_Inject;

import java.lang.reflect.Method;

/**
 * Item click listener that calls method(AdapterView, View, int, long) on target.
 */
public class OnItemClick implements AdapterView.OnItemClickListener {

    private final Object target;
    private final Method method;

    public OnItemClick(Object target, Method method) {
        this.target = target;
        this.method = method;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Handler_Inject.invoke(target, method, parent, view, position, id);
    }
}
