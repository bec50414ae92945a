/*
 * A WheelView subclass whose look is fixed by overridden hooks: a transparent background resource,
 * text size 20, an extra item height of 65, opaque black from getValue_text_color and grey from
 * getItems_text_color. Each constructor runs init, which sets a numeric adapter over 0 to 9. The
 * wheel keeps that adapter until another one is set.
 */
package com.welrirel.fitopia.widget;

import android.content.Context;
import android.util.AttributeSet;

public class WheelView2 extends WheelView {
    private static final int VALUE_TEXT_COLOR = 0xFF000000;
    private static final int ITEMS_TEXT_COLOR = 0xFF888888;
    private static final int ADDITIONAL_ITEM_HEIGHT = 65;
    private static final int TEXT_SIZE = 20;
    /**
     * An Android color resource id rather than a color value; it is handed back through
     * getBgDrawble.
     */
    private int wheelViewBg = android.R.color.transparent;
    public WheelView2(Context context) {
        super(context);
        init(context, null);
    }

    public WheelView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WheelView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        setAdapter(new NumericWheelAdapter(0, 9));


    }

    @Override
    protected int getBgDrawble() {
        return wheelViewBg;
    }

    @Override
    protected int getTextSize() {
        return TEXT_SIZE;
    }

    @Override
    protected int getItems_text_color() {
        return ITEMS_TEXT_COLOR;
    }

    @Override
    protected int getValue_text_color() {
        return VALUE_TEXT_COLOR;
    }

    @Override
    protected int getAdditional_item_height() {
        return ADDITIONAL_ITEM_HEIGHT;
    }

}
