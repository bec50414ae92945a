/*
 * A horizontal WheelView configured from the AbstractWheelView layout attributes. The constructor
 * with attrs reads visibleItems, keeping WheelView's count when absent, and isCyclic, false when
 * absent. addChangingListener wraps a listener that takes an AbstractWheel in one of WheelView's
 * listener type and passes this wheel to it.
 */
package com.welrirel.fitopia.widget.spinnerwheel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.widget.WheelAdapter;
import com.welrirel.fitopia.widget.WheelView;

/**
 * 横向滚轮(视频页选择时长、组数、次数、重量)，滚动与绘制沿用 WheelView。
 * 布局属性 visibleItems、isCyclic 取自 AbstractWheelView。
 */
public class AbstractWheel extends WheelView {

	public AbstractWheel(Context context) {
		super(context);
	}

	public AbstractWheel(Context context, AttributeSet attrs) {
		// Goes through the three-argument constructor so the layout attributes are read.
		this(context, attrs, 0);
	}

	public AbstractWheel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The styleable default falls back to the count WheelView already holds.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AbstractWheelView, defStyle, 0);
		setVisibleItems(a.getInt(R.styleable.AbstractWheelView_visibleItems, getVisibleItems()));
		setCyclic(a.getBoolean(R.styleable.AbstractWheelView_isCyclic, false));
		a.recycle();
	}

	@Override
	protected boolean isHorizontal() {
		return true;
	}

	public void setViewAdapter(WheelAdapter adapter) {
		setAdapter(adapter);
	}

	public void addChangingListener(final OnWheelChangedListener listener) {
		addChangingListener(new com.welrirel.fitopia.widget.OnWheelChangedListener() {
			@Override
			public void onChanged(View wheel, int oldValue, int newValue) {
				listener.onChanged(AbstractWheel.this, oldValue, newValue);
			}
		});
	}
}
