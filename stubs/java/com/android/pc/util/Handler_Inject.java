/*
 * Stand-in for the LoonAndroid IOC library (com.android.pc.util), which no registry serves:
 * only the members this app calls.
 */
package com.android.pc.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectPLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.ioc.view.listener.OnCompoundChecked;
import com.android.pc.ioc.view.listener.OnItemClick;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Fills @InjectView and @InjectAll fields from a view tree, binds @InjectBinder and @InjectMethod
 * listeners, then runs the @InjectInit methods (superclass first).
 */
public class Handler_Inject {

    /**
     * Sets the layout of the activity's @InjectLayer (inside the @InjectPLayer frame when it names
     * a parent) and injects the activity. Activities without @InjectLayer are left alone.
     */
    public static void injectActivity(Activity activity) {
        InjectLayer layer = activity.getClass().getAnnotation(InjectLayer.class);
        if (layer == null) {
            return;
        }
        if (layer.isFull()) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (!layer.isTitle()) {
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        InjectPLayer frame = null;
        for (Class<?> c = activity.getClass(); c != null && frame == null; c = c.getSuperclass()) {
            frame = c.getAnnotation(InjectPLayer.class);
        }
        if (layer.parent() != -1 && frame != null) {
            activity.setContentView(frame.value());
            ViewGroup parent = (ViewGroup) activity.findViewById(layer.parent());
            activity.getLayoutInflater().inflate(layer.value(), parent, true);
        } else {
            activity.setContentView(layer.value());
        }
        inject(activity, activity.getWindow().getDecorView());
    }

    /**
     * Injects a fragment over the view its onCreateView inflated; its @InjectInit methods run
     * before this returns.
     */
    public static void injectFragment(Object fragment, View view) {
        inject(fragment, view);
    }

    private static void inject(Object target, View root) {
        // The app's classes, superclass first; the framework and support classes hold no injections.
        List<Class<?>> classes = new ArrayList<Class<?>>();
        for (Class<?> c = target.getClass(); c != Object.class && !c.getName().startsWith("android."); c = c.getSuperclass()) {
            classes.add(0, c);
        }
        List<Method> inits = new ArrayList<Method>();
        for (Class<?> c : classes) {
            for (Field field : c.getDeclaredFields()) {
                InjectView injectView = field.getAnnotation(InjectView.class);
                if (injectView != null) {
                    int id = injectView.value() != -1 ? injectView.value() : idOf(root, field.getName());
                    View view = root.findViewById(id);
                    set(field, target, view);
                    bind(view, injectView.binders(), target);
                }
                InjectAll injectAll = field.getAnnotation(InjectAll.class);
                if (injectAll != null) {
                    set(field, target, holder(field.getType(), target, root, injectAll.value()));
                }
            }
            for (Method method : c.getDeclaredMethods()) {
                InjectMethod injectMethod = method.getAnnotation(InjectMethod.class);
                if (injectMethod != null) {
                    method.setAccessible(true);
                    for (InjectListener listener : injectMethod.value()) {
                        for (int id : listener.ids()) {
                            View view = root.findViewById(id);
                            if (view != null) {
                                for (Class<?> type : listener.listeners()) {
                                    listen(view, type, target, method);
                                }
                            }
                        }
                    }
                }
                if (method.isAnnotationPresent(InjectInit.class)) {
                    method.setAccessible(true);
                    inits.add(method);
                }
            }
        }
        for (Method init : inits) {
            invoke(target, init);
        }
    }

    /**
     * A new holder whose fields are the views with ids of their names; a field's own @InjectBinder
     * wins over the binders given on @InjectAll.
     */
    private static Object holder(Class<?> type, Object target, View root, InjectBinder[] binders) {
        Object holder;
        try {
            Constructor<?> constructor = type.getDeclaredConstructors()[0];
            constructor.setAccessible(true);
            // An inner (non-static) holder takes the enclosing object.
            holder = constructor.getParameterTypes().length == 0 ? constructor.newInstance() : constructor.newInstance(target);
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
        for (Field field : type.getDeclaredFields()) {
            if (field.isSynthetic()) {
                continue;
            }
            View view = root.findViewById(idOf(root, field.getName()));
            set(field, holder, view);
            InjectBinder own = field.getAnnotation(InjectBinder.class);
            bind(view, own != null ? new InjectBinder[] { own } : binders, target);
        }
        return holder;
    }

    private static int idOf(View root, String name) {
        return root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
    }

    private static void set(Field field, Object object, Object value) {
        field.setAccessible(true);
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** Binds each listener of the binders to the named method of target; a missing method binds nothing. */
    private static void bind(View view, InjectBinder[] binders, Object target) {
        if (view == null) {
            return;
        }
        for (InjectBinder binder : binders) {
            for (Class<?> type : binder.listeners()) {
                Method method = find(target.getClass(), binder.method(), parameters(type));
                if (method != null) {
                    listen(view, type, target, method);
                }
            }
        }
    }

    private static Class<?>[] parameters(Class<?> type) {
        if (type == OnItemClick.class) {
            return new Class<?>[] { AdapterView.class, View.class, int.class, long.class };
        }
        if (type == OnCompoundChecked.class) {
            return new Class<?>[] { CompoundButton.class, boolean.class };
        }
        return new Class<?>[] { View.class };
    }

    private static Method find(Class<?> c, String name, Class<?>[] parameters) {
        for (; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, parameters);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        return null;
    }

    private static void listen(View view, Class<?> type, Object target, Method method) {
        if (type == OnClick.class) {
            view.setOnClickListener(new OnClick(target, method));
        } else if (type == OnItemClick.class) {
            ((AdapterView<?>) view).setOnItemClickListener(new OnItemClick(target, method));
        } else if (type == OnCompoundChecked.class) {
            ((CompoundButton) view).setOnCheckedChangeListener(new OnCompoundChecked(target, method));
        }
    }

    /** Calls method on target; an exception the method throws comes out as it is. */
    public static void invoke(Object target, Method method, Object... args) {
        try {
            method.invoke(target, args);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        }
    }
}
