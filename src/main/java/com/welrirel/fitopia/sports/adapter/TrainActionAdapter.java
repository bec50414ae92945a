/*
 * Lists the actions of a training as rows, each with an icon, a nickname and an optional record
 * line. The data comes in through setData. Until a list is set getCount reports 0, so the adapter
 * can be attached to its view before data arrives.
 */
package com.welrirel.fitopia.sports.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.common.Urls;
import com.welrirel.fitopia.sports.bean.ActionDetailBean;
import com.welrirel.fitopia.utils.Utility;

import java.util.List;

public class TrainActionAdapter extends BaseAdapter {
    private Context context;
    /**
     * Loaded once in the constructor and reused as every row's fallback icon.
     */
    private Drawable defaultDrawable;
    private List<ActionDetailBean> actionList;

    public TrainActionAdapter(Context c) {
        context = c;
        defaultDrawable = context.getResources().getDrawable(
                R.drawable.library_default_action);
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
     */
    public void setData(List<ActionDetailBean> list) {
        actionList = list;
    }

    @Override
    public int getCount() {
        return actionList == null ? 0 : actionList.size();
    }

    @Override
    public Object getItem(int position) {
        return actionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        public ImageView iconIv;
        public TextView nameTv;
        public TextView descTv;
        public TextView calTv;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // Inflates only when there is nothing to recycle; otherwise the ViewHolder stored as the
        // tag is reused.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_train_action,
                    null);
            mHolder = new ViewHolder();
            mHolder.nameTv = (TextView) convertView
                    .findViewById(R.id.tv_action_item_name);
            mHolder.descTv = (TextView) convertView
                    .findViewById(R.id.tv_action_item_desc);
            mHolder.iconIv = (ImageView) convertView
                    .findViewById(R.id.iv_action_item_logo);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        ActionDetailBean action = actionList.get(position);
        mHolder.nameTv.setText(action.getNick());
        // The record line is shown only for a non-empty record; otherwise it is GONE so the row
        // closes up. Both branches set visibility, so a recycled row that showed a record hides it
        // again.
        if (!TextUtils.isEmpty(action.getRecord())) {
            mHolder.descTv.setText(action.getRecord());
            mHolder.descTv.setVisibility(View.VISIBLE);
        } else {
            mHolder.descTv.setVisibility(View.GONE);
        }
        // The icon URL joins the image base with the entry's icon path, with the shared default
        // drawable as the fallback.
        Utility.loadImage(Urls.IMG_URL + action.getIcon(),
                mHolder.iconIv, defaultDrawable);
        return convertView;
    }

}
