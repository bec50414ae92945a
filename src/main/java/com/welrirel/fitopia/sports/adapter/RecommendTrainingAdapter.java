/*
 * Binds SelectTrainBean entries to rows showing a picture, name, favour checkbox, unlock cost,
 * counts, time and calorie text. The list arrives through setData and a click handler through
 * setAdapterClick. The adapter never changes the entries itself; a tap on the checkbox is only
 * passed on to that handler along with the row position. Each row shows either an unlocked label
 * or the score block needed to unlock it, chosen by the entry's unlock flag.
 */
package com.welrirel.fitopia.sports.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.bean.SelectTrainBean;
import com.welrirel.fitopia.common.Urls;
import com.welrirel.fitopia.i.AdapterClickInterface;
import com.welrirel.fitopia.utils.Utility;

import java.util.List;

public class RecommendTrainingAdapter extends BaseAdapter {
    private Context context;
    private Drawable defaultDrawable;
    private List<SelectTrainBean> selectList;

    /**
     * May stay null, in which case checkbox taps are ignored.
     */
    private AdapterClickInterface click;
    
    public RecommendTrainingAdapter(Context c){
        context = c;
        defaultDrawable = context.getResources().getDrawable(
                R.drawable.long_default_bg);
    }

    /**
     * Only replaces the reference; the caller must call notifyDataSetChanged for the list to
     * redraw. While the list is null, getCount returns 0.
     */
    public void setData(List<SelectTrainBean> list){
        selectList = list;
    }
    public void setAdapterClick(AdapterClickInterface ac){
        click = ac;
    }
    
    @Override
    public int getCount() {
        return selectList == null ? 0 : selectList.size();
    }

    @Override
    public Object getItem(int position) {
        return selectList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids follow position rather than entry when the
        // data changes.
        return position;
    }
    
    class ViewHolder{
        public ImageView picIv;
        public TextView nameTv;
        public CheckBox collectCb;
        public TextView unlockTv;
        public TextView costTv;
        public TextView myTrainTv;
        public TextView trainNumTv;
        public TextView timeTv;
        public TextView calTv;
        public TextView selectTv;
        public LinearLayout scoreLl;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder mHolder;
        // Inflates only when there is nothing to recycle; otherwise the ViewHolder stored as the
        // row's tag skips the findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(context,
                    R.layout.item_recommend_training, null);
            mHolder = new ViewHolder();
            mHolder.picIv = (ImageView)convertView.findViewById(R.id.iv_pratice_item_iamge);
            mHolder.nameTv = (TextView)convertView.findViewById(R.id.tv_practice_name);
            mHolder.collectCb = (CheckBox)convertView.findViewById(R.id.cb_practice_collected_state);
            mHolder.costTv = (TextView)convertView.findViewById(R.id.tv_unlock_score_need);
            mHolder.trainNumTv = (TextView)convertView.findViewById(R.id.tv_practice_collected_count);
            mHolder.timeTv = (TextView)convertView.findViewById(R.id.tv_practice_duration);
            mHolder.calTv = (TextView)convertView.findViewById(R.id.tv_calorine_consume);
            mHolder.myTrainTv = (TextView)convertView.findViewById(R.id.tv_practice_count);
            mHolder.selectTv = (TextView)convertView.findViewById(R.id.tv_practice_select_text);
            mHolder.scoreLl = (LinearLayout)convertView.findViewById(R.id.ll_unlock_score);
            mHolder.unlockTv = (TextView)convertView.findViewById(R.id.tv_practice_unlocked);
            convertView.setTag(mHolder);
        }else{
            mHolder = (ViewHolder)convertView.getTag();
        }
        SelectTrainBean st = selectList.get(position);
        mHolder.nameTv.setText(st.getNick());
        // getFavor must not return null, and only "1" checks the box. Each shown field is
        // rewritten on every bind, since a recycled row still holds the previous entry's values.
        mHolder.collectCb.setChecked(st.getFavor().equals("1"));
        mHolder.costTv.setText(st.getCostScore());
        mHolder.trainNumTv.setText(st.getCount());
        mHolder.timeTv.setText(st.getTime());
        mHolder.calTv.setText(st.getCalorie());
        Utility.loadImage(Urls.IMG_URL + st.getIcon(),
                mHolder.picIv, defaultDrawable);
        // A new listener per bind, so the final position it reports is the row being shown now,
        // not the row the view was first built for.
        mHolder.collectCb.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(click!= null){
                    click.adapterClick(v, position);
                }
            }
        });
        // getUnlock must not return null. A value of "1" shows the unlocked label and hides the
        // score block, and any other value does the reverse. Both visibilities are set so a
        // recycled row never keeps the other state.
        if(st.getUnlock().equals("1")){
            mHolder.unlockTv.setVisibility(View.VISIBLE);
            mHolder.scoreLl.setVisibility(View.GONE);
        }else{
            mHolder.unlockTv.setVisibility(View.GONE);
            mHolder.scoreLl.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

}
