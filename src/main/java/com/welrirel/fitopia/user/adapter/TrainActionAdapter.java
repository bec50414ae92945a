/*
 * Adapts a list of training actions for a ListView, showing each action's name, an optional record
 * line and an icon. The list arrives through setData after construction, and getCount treats a
 * missing list as empty. Rows are recycled through a ViewHolder kept in the view's tag. Every row
 * shares one placeholder drawable loaded in the constructor.
 */
package com.welrirel.fitopia.user.adapter;

import android.annotation.SuppressLint;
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
import com.welrirel.fitopia.user.bean.AchieveActionBean;
import com.welrirel.fitopia.utils.Utility;

import java.util.List;

public class TrainActionAdapter extends BaseAdapter
{

    private Context context;
    
    private List<AchieveActionBean> actionList;
    
    /**
     * Loaded once in the constructor and shared by every row as the placeholder while an icon
     * loads.
     */
    private Drawable defaultDrawable;

    public TrainActionAdapter(Context context)
    {
        this.context = context;
        defaultDrawable = context.getResources().getDrawable(R.drawable.library_default_action);
    }

    /**
     * Only replaces the list reference; the caller must invoke notifyDataSetChanged for the
     * ListView to redraw.
     */
    public void setData(List<AchieveActionBean> actionList)
    {
        this.actionList = actionList;
    }

    @Override
    public int getCount()
    {
        // Before setData is called the list is null and the adapter reports zero rows.
        return actionList == null ? 0 : actionList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return actionList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder mHolder = null;
        // A row is inflated only when no recycled view is passed; later binds take the holder back
        // from the tag.
        if (convertView == null)
        {
            convertView = View.inflate(context, R.layout.item_train_action, null);
            mHolder = new ViewHolder();

            mHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_action_item_name);
            mHolder.descTv = (TextView) convertView.findViewById(R.id.tv_action_item_desc);
            mHolder.iconIv = (ImageView) convertView.findViewById(R.id.iv_action_item_logo);

            convertView.setTag(mHolder);
        }
        else
        {
            mHolder = (ViewHolder) convertView.getTag();
        }

        AchieveActionBean action = actionList.get(position);
        
        mHolder.nameTv.setText(action.getName());
        
        // Visibility is set in both branches because a recycled row may still carry the previous
        // row's state; a null or empty record hides the line.
        if(!TextUtils.isEmpty(action.getRecord()))
        {
            mHolder.descTv.setVisibility(View.VISIBLE);
            mHolder.descTv.setText(action.getRecord());
        }else
        {
            mHolder.descTv.setVisibility(View.GONE);
        }

        // The URL is Urls.IMG_URL with the action's icon path appended by plain string
        // concatenation.
        Utility.loadImage(Urls.IMG_URL + action.getIcon(), mHolder.iconIv, defaultDrawable);
        
        return convertView;
    }

    class ViewHolder
    {
        public TextView nameTv;

        public TextView descTv;

        public TextView calTv;

        public ImageView iconIv;

    }
}
