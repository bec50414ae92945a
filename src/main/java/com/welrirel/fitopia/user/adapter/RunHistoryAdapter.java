/*
 * Adapts a list of run records for a ListView, showing area name, distance in kilometres and a
 * time description per row. Rows are recycled through a ViewHolder kept in each view's tag, and
 * setData swaps the list and triggers a redraw.
 */
package com.welrirel.fitopia.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.user.bean.RunAreaBean;

import java.util.List;

public class RunHistoryAdapter extends BaseAdapter
{

    private Context mContext = null;

    private List<RunAreaBean> areaList;

    public RunHistoryAdapter(Context ctx, List<RunAreaBean> areaList)
    {
        this.mContext = ctx;
        this.areaList = areaList;
    }

    /**
     * Replaces the list and calls notifyDataSetChanged, so the ListView redraws at once.
     */
    public void setData(List<RunAreaBean> areaList)
    {
        this.areaList = areaList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        // areaList must be non-null here, since size is called directly.
        return areaList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return areaList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder item = null;
        // A row is inflated only when no recycled view is passed; the ViewHolder stored as its tag
        // keeps the three TextViews so later binds skip findViewById.
        if (convertView == null)
        {
            convertView = View.inflate(mContext, R.layout.item_run_info, null);
            item = new ViewHolder();
            item.tv_run_area = (TextView) convertView
                    .findViewById(R.id.tv_run_area);
            item.tv_run_distance = (TextView) convertView
                    .findViewById(R.id.tv_run_distance);
            item.tv_run_time = (TextView) convertView
                    .findViewById(R.id.tv_run_time);
            convertView.setTag(item);
        }
        else
        {
            item = (ViewHolder) convertView.getTag();
        }
        item.tv_run_area.setText(areaList.get(position).getAreaName());
        // Distance gets a " km" suffix, e.g. a value of 3.2 shows "3.2 km".
        item.tv_run_distance.setText(areaList.get(position).getDistance()
                + " km");
        item.tv_run_time.setText(areaList.get(position).getTimeDesc());
        return convertView;
    }

    private class ViewHolder
    {
        TextView tv_run_area;

        TextView tv_run_distance;

        TextView tv_run_time;
    }
}
