/*
 * Shows filter conditions in which the entry with id "-1" stands for all, and draws checked
 * entries with a visible tick and orange text. Each row's click handler rewrites the check flags
 * across the shared list, calls notifyDataSetChanged so every row is redrawn through setStatus,
 * and then notifies the registered ChooseClickListener, if there is one.
 */
package com.welrirel.fitopia.sports.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.bean.ConditionBean;
import com.welrirel.fitopia.utils.MyLog;

import java.util.List;

/**
 * 选择条件Adapter
 * 
 */
public class ChooseConditionAdapter extends BaseAdapter{
	private List<ConditionBean> mList;
	MyLog log=new MyLog(getClass());
	/**
	 * Reset and recomputed on every click on an entry that is not "all".
	 */
	private boolean hasOtherChecked = false;
	private Context context;
	private ChooseClickListener mListener;
	
	public interface ChooseClickListener{
		void onItemClick();
	}
	
	public ChooseConditionAdapter(Context context){
		this.context = context;
	}
	
	public void setData(List<ConditionBean> data){
		this.mList = data;
	}
	
	public void setClickListener(ChooseClickListener listener){
		this.mListener = listener;
	}
	
	@Override
	public int getCount() {
		return mList ==null?0:mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if(convertView == null){
			convertView = View.inflate(context, R.layout.item_choose_condition,null);
			mHolder = new ViewHolder();
			mHolder.itemView = convertView.findViewById(R.id.ll_select_item);//容器
			mHolder.textTv = (TextView) convertView.findViewById(R.id.tv_select_name);//文字
			mHolder.iconIv = (ImageView) convertView.findViewById(R.id.iv_select_icon);//勾选图片
			convertView.setTag(mHolder);
		}else{
			mHolder = (ViewHolder) convertView.getTag();
		}
		//初始化数据
		final ConditionBean bean = mList.get(position);
		setStatus(mHolder,bean);
		mHolder.textTv.setText(bean.getName());
		mHolder.itemView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//先都重置为未选中状态
				for(ConditionBean cbean : mList){
					cbean.setCheck(false);
				}
				//如果选的是全部的情况
				if(bean.getId().equals("-1")){
					// The reset above has just cleared this flag, so this branch always checks the
					// tapped "all" entry.
					if(!bean.isCheck()){
						bean.setCheck(true);
						for(ConditionBean cBean:mList){
							if(!cBean.getId().equals("-1")){
								cBean.setCheck(false);	
							}	
						}	
						notifyDataSetChanged();
						if(mListener!=null){
							mListener.onItemClick();
						}
						return;
					}			
				}else{
					hasOtherChecked = false;//初始化
					//不是全部的情况
					bean.setCheck(!bean.isCheck());
					//如果有其他的选中，则"全部"设为不选中
					for(ConditionBean cBean:mList){
						if(!cBean.getId().equals("-1") && cBean.isCheck()){
							hasOtherChecked = true;
							break;
						}
					}
					// The first entry is treated as the "all" entry: it is cleared when any other
					// entry is checked and set otherwise.
					if(hasOtherChecked){
						mList.get(0).setCheck(false);
					}else{
						mList.get(0).setCheck(true);
					}
					notifyDataSetChanged();
					if(mListener!=null){
						mListener.onItemClick();
					}
				}	
			}
		});
		return convertView;
	}
	
	/**
	 * Unchecked rows hide the tick with INVISIBLE rather than GONE, so it keeps its space and the
	 * text stays aligned.
	 */
	private void setStatus(ViewHolder mHolder, ConditionBean bean){
		if(!bean.isCheck()){
			mHolder.iconIv.setVisibility(View.INVISIBLE);
			mHolder.textTv.setTextColor(Color.BLACK);
		}else{
			mHolder.iconIv.setVisibility(View.VISIBLE);
			mHolder.textTv.setTextColor(context.getResources().getColor(R.color.orange_line));
		}
	}
	
	class ViewHolder {	
		public View itemView;//组件的根布局
		public TextView textTv;//文字
		public ImageView iconIv;//图片
	}
}
