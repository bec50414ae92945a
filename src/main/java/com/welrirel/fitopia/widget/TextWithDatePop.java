/*
 * A centered, white-text TextView that opens and closes a date wheel popup when clicked, once
 * setWheelViewPop has supplied the anchor view. Every constructor runs init, which loads the
 * background drawables into static fields shared across instances and applies fixed padding, text
 * size and color. setWheelViewPop installs a click listener that carries the completion callback.
 * Each click fetches the popup and toggles it, swapping the background between the focus and
 * default drawables.
 */
package com.welrirel.fitopia.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.welrirel.fitopia.R;

public class TextWithDatePop extends TextView {
    private View parentView;
    /**
     * These are static, so each instance's init overwrites both fields and all instances share the
     * last drawables loaded. Both come from the same resource.
     */
    public static Drawable defaultDrawable;
    public static Drawable focusDrawable;


    public TextWithDatePop(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public TextWithDatePop(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TextWithDatePop(Context context) {
        super(context);
        init(context, null);
    }

    @SuppressLint("Recycle")
    protected void init(Context context, AttributeSet attrs) {
        defaultDrawable = getResources().getDrawable(R.drawable.more_base_info_et_input_bg);
        focusDrawable = getResources().getDrawable(R.drawable.more_base_info_et_input_bg);

        setBackgroundDrawable(defaultDrawable);
        setGravity(Gravity.CENTER);
        setPadding(5, 5, 5, 5);
        setTextSize(15);
        setTextColor(Color.WHITE);
    }

    /**
     * Until this is called no click listener is set, so clicks do nothing. Calling it again
     * replaces both the anchor and the listener.
     */
    public void setWheelViewPop(View view, DateWheelViewPopup.OnPopComplete onCompletes) {
        parentView = view;
        TextWithPopClickListener clickListener = new TextWithPopClickListener(this, onCompletes);
        setOnClickListener(clickListener);
    }

    public void setWheelViewPop(View view) {
        setWheelViewPop(view, null);
    }

    private class TextWithPopClickListener implements OnClickListener {
        private DateWheelViewPopup.OnPopComplete onComplete;
        private TextView textView;

        public TextWithPopClickListener(TextView textView, DateWheelViewPopup.OnPopComplete onComplete) {
            this.onComplete = onComplete;
            this.textView = textView;
        }

        @Override
        public void onClick(View v) {
            // The popup is fetched on every click with the stored callback, and its own showing
            // state decides which branch runs.
            DateWheelViewPopup wheelViewPopup = DateWheelViewPopup
                    .getWheelViewPopupInstances(getContext(), onComplete);
            if (!wheelViewPopup.isShowing()) {
                setBackgroundDrawable(focusDrawable);
                // With no anchor, the background still switches to the focus drawable but nothing
                // is shown.
                if (parentView != null) {
                    wheelViewPopup.showPop(parentView);
                }
            } else {
                setBackgroundDrawable(defaultDrawable);
                wheelViewPopup.dismissPop();
            }
        }

    }

}
