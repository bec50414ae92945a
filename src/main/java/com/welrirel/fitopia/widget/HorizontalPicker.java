package com.welrirel.fitopia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.welrirel.fitopia.R;

/**
 * 横向选择器：中间为选中值，两侧各显示 sideItems 个值；滑动停下后回调 OnItemSelected。
 * 滚动与绘制沿用 WheelView。
 */
public class HorizontalPicker extends WheelView {

	public interface OnItemSelected {
		void onItemSelected(int index);
	}

	private OnItemSelected onItemSelected;
	private int textColor = 0xFF000000;

	public HorizontalPicker(Context context) {
		this(context, null);
	}

	public HorizontalPicker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HorizontalPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalPicker, defStyle, 0);
		int size = a.getDimensionPixelSize(R.styleable.HorizontalPicker_android_textSize, 0);
		if (size > 0) {
			setTextSize(size);
		}
		textColor = a.getColor(R.styleable.HorizontalPicker_android_textColor, textColor);
		setSideItems(a.getInt(R.styleable.HorizontalPicker_sideItems, 2));
		CharSequence[] values = a.getTextArray(R.styleable.HorizontalPicker_values);
		if (values != null) {
			setValues(values);
		}
		a.recycle();

		addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(View wheel) {
			}

			@Override
			public void onScrollingFinished(View wheel) {
				if (onItemSelected != null) {
					onItemSelected.onItemSelected(getCurrentItem());
				}
			}
		});
	}

	@Override
	protected boolean isHorizontal() {
		return true;
	}

	@Override
	protected int getValue_text_color() {
		return textColor;
	}

	/** 两侧的值半透明 */
	@Override
	protected int getItems_text_color() {
		return (textColor & 0x00FFFFFF) | 0x80000000;
	}

	public void setValues(final CharSequence[] values) {
		setAdapter(new WheelAdapter() {
			@Override
			public String getItem(int index) {
				return index >= 0 && index < values.length ? String.valueOf(values[index]) : null;
			}

			@Override
			public int getItemsCount() {
				return values.length;
			}

			@Override
			public int getMaximumLength() {
				int max = 0;
				for (CharSequence value : values) {
					max = Math.max(max, value.length());
				}
				return max;
			}
		});
	}

	/** 选中第 index 个值；可在 setValues 之前调用 */
	public void setSelectedItem(int index) {
		setCurrentItem(index);
	}

	/** 选中值两侧各显示几个值 */
	public void setSideItems(int sideItems) {
		setVisibleItems(sideItems * 2 + 1);
	}

	public void setOnItemSelectedListener(OnItemSelected onItemSelected) {
		this.onItemSelected = onItemSelected;
	}
}
