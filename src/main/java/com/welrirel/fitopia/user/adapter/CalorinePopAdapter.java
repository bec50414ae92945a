/*
 * Binds a list of CalorineBean entries to rows that each show a calorie figure with a "cal" suffix
 * and a description of its effect. Row views are reused through a ViewHolder kept in each view's
 * tag.
 */
package com.welrirel.fitopia.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.user.bean.CalorineBean;

import java.util.List;

public class CalorinePopAdapter extends BaseAdapter {
    private List<CalorineBean> calorineList;
    private Context mContext = null;

    public CalorinePopAdapter(Context context, List<CalorineBean> list) {
        // The caller's list is stored by reference. getCount and getView read it directly, so it
        // must be non-null and any later change to it shows on the next redraw.
        calorineList = list;
        mContext = context;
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.choose_calorine_item, null);
            holder = new ViewHolder();
            holder.tv_calorine_count = (TextView)convertView.findViewById(R.id.tv_calorine_count);
            holder.tv_calorine_effect = (TextView)convertView.findViewById(R.id.tv_calorine_effect);
            // Storing the holder as the tag lets a recycled convertView skip the findViewById
            // lookups in the else branch.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        CalorineBean calorineBean = calorineList.get(position);
        String count = calorineBean.getCalorie();
        String effect = calorineBean.getContent();
        // Null or empty fields become "", so a bean with no calorie value still shows the bare
        // suffix: null gives "cal", "300" gives "300cal".
        count = TextUtils.isEmpty(count)?"":count;
        effect = TextUtils.isEmpty(effect)?"":effect;
        holder.tv_calorine_count.setText(count+"cal");
        holder.tv_calorine_effect.setText(effect);
        return convertView;
    }

    private final class ViewHolder {
        TextView tv_calorine_count;
        TextView tv_calorine_effect;
    }

}
