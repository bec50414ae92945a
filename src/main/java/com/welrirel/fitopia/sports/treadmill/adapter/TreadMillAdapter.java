/*
 * Binds two parallel string lists into list rows: getView fills each row's name and address from
 * the same index of both lists, while getCount and getItem read only the name list. The address
 * list must therefore be at least as long as the name list, or getView throws
 * IndexOutOfBoundsException for the extra rows.
 */
package com.welrirel.fitopia.sports.treadmill.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrirel.fitopia.R;

import java.util.ArrayList;

public class TreadMillAdapter extends BaseAdapter {

    private ArrayList<String> al_treadmill;
    private Context ctx;
    private ArrayList<String> al_address;

    public TreadMillAdapter(ArrayList<String> al_treadmill, Context ctx,
                            ArrayList<String> al_address) {
        this.al_treadmill = al_treadmill;
        this.ctx = ctx;
        this.al_address = al_address;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its inflated layout and only has its text rebound below; a new row
        // is inflated only when none is supplied.
        if(convertView == null) {
            convertView = View.inflate(ctx, R.layout.item_treadmill, null);
        }

        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        tv_name.setText(al_treadmill.get(position));
        TextView tv_address = (TextView) convertView.findViewById(R.id.tv_address);
        tv_address.setText(al_address.get(position));
        return convertView;
    }

    @Override
    public int getCount() {
        return al_treadmill.size();
    }

    @Override
    public String getItem(int position) {
        return al_treadmill.get(position);
    }

    /**
     * The position doubles as the id, so ids follow list order rather than the items themselves.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
