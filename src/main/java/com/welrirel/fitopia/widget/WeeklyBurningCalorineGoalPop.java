/*
 * A popup list of calorie goals, shown at full screen width near the top, that records the id and
 * calorie count of the goal picked. getMenuPopuInstances keeps one instance and one PopupWindow in
 * static fields, and rebuilds both when the activity changes. getPopup inflates the layout and
 * binds the list through PopAdapter. A tap stores the row's values through the setters and then
 * dismisses, so the dismiss listener given at creation can read them through the getters. If the
 * popup closes without a tap, the values from the previous pick remain.
 */
package com.welrirel.fitopia.widget;

import android.app.Activity;
import android.graphics.drawable.PaintDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.common.DeviceConf;
import com.welrirel.fitopia.user.bean.CalorineBean;

import java.util.List;

public class WeeklyBurningCalorineGoalPop {
    private static WeeklyBurningCalorineGoalPop menuPopup = null;
    /**
     * This is static, so all callers share it. The constructor replaces it every time a new
     * instance is built, and showPop, dismissPop and isShowing always act on this field rather
     * than on a window owned by the instance.
     */
    private static PopupWindow popupWindow;
    private Activity mContext;
    /**
     * Set only by a list tap. It stays null until the first pick and is left unchanged when the
     * popup closes without one.
     */
    private String calorineId;
    private String calorineCount;

    public String getCalorineId() {
        return calorineId;
    }

    public void setCalorineId(String calorineId) {
        this.calorineId = calorineId;
    }

    public String getCalorineCount() {
        return calorineCount;
    }

    public void setCalorineCount(String calorineCount) {
        this.calorineCount = calorineCount;
    }

    private WeeklyBurningCalorineGoalPop(Activity context, List<CalorineBean> calorineList, PopupWindow.OnDismissListener onDismissListener) {
        this.mContext = context;
        popupWindow = getPopup(context, calorineList, onDismissListener);
    }

    /**
     * 单例弹出菜单
     */
    public static WeeklyBurningCalorineGoalPop getMenuPopuInstances(Activity context,
                                                                    List<CalorineBean> calorineList, PopupWindow.OnDismissListener onDismissListener) {
        // Builds a new instance when one of the statics is null or the activity differs. While an
        // instance exists for the same activity, the list and dismiss listener passed in later
        // calls are ignored.
        if (null == menuPopup || null == popupWindow || menuPopup.mContext != context) {
            menuPopup = new WeeklyBurningCalorineGoalPop(context, calorineList, onDismissListener);
        }
        return menuPopup;
    }

    private PopupWindow getPopup(Activity context, List<CalorineBean> calorineList, PopupWindow.OnDismissListener onDismissListener) {

        View view = LayoutInflater.from(context).inflate(R.layout.weekly_calorine_burning_goal_pop, null);
        // The window is created non-focusable, then made focusable and outside-touchable below.
        // The transparent background is set so that touches outside the popup can close it.
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);

        popupWindow.setBackgroundDrawable(new PaintDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Fires on every close: after a list tap, after dismissPop, or after an outside touch.
        popupWindow.setOnDismissListener(onDismissListener);
        lisetOptionList(view, calorineList);
        return popupWindow;
    }

    /**
     * 显示弹出菜单
     */
    public void showPop(View parentView) {
        // showAtLocation does nothing while the window is already showing, so it is dismissed
        // first, which also fires the dismiss listener.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }

            // Width is the full screen width from DeviceConf. The 300 passed below is a pixel
            // offset down from the top of the anchor's window.
            popupWindow.setWidth(DeviceConf.screenWidth);
            popupWindow.showAtLocation(parentView, Gravity.TOP, 0, 300);
        }
    }

    /**
     * 隐藏弹出菜单
     */
    public void dismissPop() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * 显示状态
     */
    public boolean isShowing() {
        // Returns false when no window has been built yet.
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }

    private void lisetOptionList(View view, final List<CalorineBean> calorineList) {
        ListView optionList = (ListView) view.findViewById(R.id.listView);
        optionList.setAdapter(new PopAdapter(calorineList));
        optionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list that the adapter draws, so the tapped row and
                // this bean match.
                CalorineBean calorineBean = calorineList.get(position);
                String calorineCount = calorineBean.getCalorie();
                String calorineId = calorineBean.getId();
                setCalorineCount(calorineCount);
                setCalorineId(calorineId);
                // The values are stored before dismissing, so the dismiss listener already sees
                // the new pick.
                dismissPop();
            }
        });
    }

    /**
     * An inner, non-static class, so that getView can inflate rows with the outer mContext.
     */
    public class PopAdapter extends BaseAdapter {
        private List<CalorineBean> calorineList;

        public PopAdapter(List<CalorineBean> calorineList) {
            this.calorineList = calorineList;
        }

        @Override
        public int getCount() {
            return calorineList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A row is inflated only when no recycled view is supplied. A recycled row brings its
            // ViewHolder in its tag, which saves the findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.choose_calorine_item, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_calorine_count = (TextView) convertView.findViewById(R.id.tv_calorine_count);
                viewHolder.tv_calorine_effect = (TextView) convertView.findViewById(R.id.tv_calorine_effect);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            CalorineBean calorineBean = calorineList.get(position);
            String count = calorineBean.getCalorie();
            String effect = calorineBean.getContent();
            // Null or empty values become empty strings: a calorie of "300" shows "300cal", and a
            // bean with no calorie shows just "cal".
            if (TextUtils.isEmpty(count)) {
                count = "";
            }
            if (TextUtils.isEmpty(effect)) {
                effect = "";
            }

            viewHolder.tv_calorine_count.setText(count + "cal");
            viewHolder.tv_calorine_effect.setText(effect);
            return convertView;
        }

        private final class ViewHolder {
            TextView tv_calorine_count;
            TextView tv_calorine_effect;
        }
    }

}
