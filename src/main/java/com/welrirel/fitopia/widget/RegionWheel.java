/*
 * Shows a cascading three-column region picker in a dialog: provinces, their cities, and the
 * counties of the chosen city. Each column is a MutiWheelView filled from DBCountry by parent id.
 * Loading a parent resets the columns below it to their first entry, and finishing a scroll on the
 * left or centre wheel reloads the columns to its right. Confirming puts the selected county id
 * into the confirm button's tag and passes that view to the listener given to the constructor.
 * Each showReginDiaLog call builds a new dialog and new wheels.
 */
package com.welrirel.fitopia.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.db.DBCountry;
import com.welrirel.fitopia.user.bean.AreaBean;

import java.util.List;

public class RegionWheel {
	private Context mContext;
	private DBCountry db;
	private MutiWheelView wheelLeft, wheelCenter, wheelRight;
	private LinearLayout ll_choose_whell;// 中部滚轮布局
	/**
	 * Receives the confirm button, with the county id string as its tag; it may be null.
	 */
	private View.OnClickListener clickListener;

	private List<AreaBean> provinceList;// 省列表
	private List<AreaBean> cityList;// 市列表
	/**
	 * Null or empty when the current city has no counties or the current province has no cities,
	 * in which case confirm reports nothing.
	 */
	private List<AreaBean> countyList;// 区列表
	private AddressDialog regionDialog;

	private TextView tv_dialog_title;// 标题

	// 按钮
	private Button btn_cancel, btn_confirm;

	public RegionWheel(Context context, View.OnClickListener clickListener) {
		this.mContext = context;
		this.clickListener = clickListener;
		this.db = DBCountry.getInstance(context);
	}

	/**
	 * 初始化地址选择框
	 */
	private void initAddressDialog() {
		regionDialog = new AddressDialog(mContext);
		tv_dialog_title = (TextView) regionDialog
				.findViewById(R.id.tv_address_title);

		ll_choose_whell = (LinearLayout) regionDialog
				.findViewById(R.id.ll_address_choose);
		btn_cancel = (Button) regionDialog.findViewById(R.id.btn_cancel);
		btn_confirm = (Button) regionDialog.findViewById(R.id.btn_confirm);
	}

	/**
	 * Must run after initAddressDialog, because it fills ll_choose_whell.
	 */
	private void showLoacal() {
		LinearLayout llContent = new LinearLayout(mContext);
		llContent.setOrientation(LinearLayout.HORIZONTAL);
		// 左边
		wheelLeft = new MutiWheelView(mContext);
		wheelLeft.setVisibleItems(3);
		wheelLeft.setCyclic(false);
		wheelLeft.setTextSize((int) mContext.getResources().getDimension(
				R.dimen.personal_local));
		// 中间
		wheelCenter = new MutiWheelView(mContext);
		wheelCenter.setVisibleItems(3);
		wheelCenter.setCyclic(false);

		// 右边
		wheelRight = new MutiWheelView(mContext);
		wheelRight.setVisibleItems(3);
		wheelRight.setCyclic(false);

		// 设置列表集合
		if (provinceList != null && provinceList.size() != 0) {
			wheelLeft.setAdapter(new ArrayWheelAdapter(provinceList));
			wheelLeft.setCurrentItem(0);
			getRegionList(provinceList.get(0).getId());
		}

		// Zero width with an equal weight of 4 gives each wheel a third of the row; the margins
		// are 20 pixels.
		LinearLayout.LayoutParams paramsLeft = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 4);
		paramsLeft.gravity = Gravity.LEFT;
		paramsLeft.setMargins(20, 0, 20, 0);

		LinearLayout.LayoutParams paramsCenter = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT, 4);
		paramsCenter.gravity = Gravity.CENTER_HORIZONTAL;
		paramsCenter.setMargins(20, 0, 20, 0);

		LinearLayout.LayoutParams paramsRight = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT, 4);
		paramsRight.gravity = Gravity.RIGHT;
		paramsRight.setMargins(20, 0, 20, 0);

		llContent.addView(wheelLeft, paramsLeft);
		llContent.addView(wheelCenter, paramsCenter);
		llContent.addView(wheelRight, paramsRight);

		wheelLeft.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(View wheel) {
			}

			@Override
			public void onScrollingFinished(View wheel) {
				// Reloads the cities for the newly chosen province, which also resets the county
				// column to the first city's counties.
				getRegionList(provinceList.get(wheelLeft.getCurrentItem())
						.getId());
				if (cityList == null || cityList.size() == 0) {
					return;
				}
				wheelCenter.setAdapter(new ArrayWheelAdapter(cityList));
			}
		});
		wheelCenter.addScrollingListener(new OnWheelScrollListener() {
			private int countyPos;

			@Override
			public void onScrollingStarted(View wheel) {

			}

			@Override
			public void onScrollingFinished(View wheel) {
				// Without this guard, get would throw on a null or empty city list.
				if (cityList == null || cityList.size() == 0) {
					return;
				}
				getCountyList(cityList.get(wheelCenter.getCurrentItem())
						.getId());
				if (countyList == null || countyList.size() == 0) {
					return;
				}
				wheelRight.setAdapter(new ArrayWheelAdapter(countyList));
			}
		});

		ll_choose_whell.removeAllViews();
		ll_choose_whell.addView(llContent);
	}

	/**
	 * 显示地址选择框
	 * 
	 */
	public void showReginDiaLog() {
		initAddressDialog();
		tv_dialog_title.setText("中国");
		String chinaId = "3743";
		// The top-level list is loaded with a fixed parent id; if it comes back empty, no wheels
		// are built and the picker area stays empty.
		provinceList = db.getFromDBCountry(chinaId);
		if (provinceList != null && provinceList.size() != 0) {
			showLoacal();
		}
		// 确定的点击事件
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is hidden even when no county is available, and in that case the
				// listener is not called.
				if (countyList != null && countyList.size() > 0) {
					// 获取区县id
					String cityId = countyList.get(
							wheelRight.getCurrentItem()).getId();
					v.setTag(cityId);// 整个activity传递cityId
					if (clickListener != null) {
						clickListener.onClick(v);
					}
				}
				hideRegionDiaLog();
			}
		});
		// 取消事件
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideRegionDiaLog();
			}
		});
		if (regionDialog != null) {
			regionDialog.show();
		}
	}

	/**
	 * 获取区域列表
	 * 
	 * @param parentId
	 */
	private void getRegionList(String parentId) {
		// 查询市列表
		cityList = db.getFromDBCountry(parentId);
		// Clearing countyList here stops confirm from reporting a county from the previous
		// province.
		if (cityList == null || cityList.size() == 0) {
			countyList = null;
			return;
		}
		// 设置市的列表
		wheelCenter.setAdapter(new ArrayWheelAdapter(cityList));
		wheelCenter.setCurrentItem(0);
		getCountyList(cityList.get(0).getId());
	}

	/**
	 * 获取区列表信息
	 * 
	 * @param parentId
	 */
	private void getCountyList(String parentId) {
		// parentId 市的ID
		// 查询区县列表
		countyList = db.getFromDBCountry(parentId);
		// An empty result leaves the right wheel on its previous adapter, but countyList is
		// already empty, so confirm skips it.
		if (countyList == null || countyList.size() == 0) {
			return;
		}
		wheelRight.setAdapter(new ArrayWheelAdapter(countyList));
		wheelRight.setCurrentItem(0);
	}

	/**
	 * 隐藏地址选择框
	 */
	public void hideRegionDiaLog() {
		if (regionDialog != null && regionDialog.isShowing()) {
			regionDialog.dismiss();
		}
	}

}
