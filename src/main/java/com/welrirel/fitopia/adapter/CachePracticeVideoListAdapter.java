/*
 * Lists cached practice videos and lets the user delete one through a confirmation dialog. getView
 * binds each VideoInfoBean to a recycled row and wires the row's delete area to showMyDiaLog with
 * that row's position. showMyDiaLog re-registers the dialog's yes and no check boxes for that
 * position and shows the dialog. Confirming removes the video's database record, local file and
 * list entry, then redraws the list. The adapter keeps the caller's list reference, so removals
 * change the caller's list too.
 */
package com.welrirel.fitopia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.common.Urls;
import com.welrirel.fitopia.sports.bean.VideoInfoBean;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.widget.ClearCacheDialog;

import java.io.File;
import java.util.List;

public class CachePracticeVideoListAdapter extends BaseAdapter{
	
	private Context context;
	private List<VideoInfoBean> infos;
	private MyApplication mApp;
	private LayoutInflater inflater;
	/**
	 * One dialog is built in the constructor and reused for every delete; its two check boxes act
	 * as the yes and no buttons.
	 */
	private ClearCacheDialog dialog;
	private CheckBox rbtn_yes;
	private CheckBox rbtn_no;
	
	public CachePracticeVideoListAdapter(Context context,List<VideoInfoBean> psps,MyApplication mApp){
		this.context  = context;
		this.infos = psps;
		this.mApp =mApp;
		this.initDialog();
		this.inflater = LayoutInflater.from(context);
	}

	private void initDialog() {
		dialog = new ClearCacheDialog(context);
		rbtn_yes = (CheckBox) dialog.findViewById(R.id.rbtn_yes);
		rbtn_no  = (CheckBox) dialog.findViewById(R.id.rbtn_no);
	}

	public  void hideDiaLog(){
		if(dialog != null  && dialog.isShowing())
			dialog.dismiss();
	}

	/**
	 * The listeners are replaced on every call, so the yes box acts on the pos of the latest call,
	 * which must still index infos when the box is checked.
	 */
	public void showMyDiaLog(final int pos){
		rbtn_yes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Unchecking the box also fires this listener, with isChecked false, so the reset
				// below does not run the delete again.
				if(isChecked){
					hideDiaLog();
					try {
						VideoInfoBean  info = infos.get(pos);
						// Steps run in order: database, then file, then list, then refresh. An
						// exception skips the steps after it, but the box is still reset below.
						AppConfiguration.getDbUtils().delete(info);
						File temp = new File(info.getLocal_path());
						if(temp.exists()){
							temp.delete();
						}
						infos.remove(pos);
						notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Resetting to unchecked means the next tap checks the box again and reaches
					// the delete path.
					rbtn_yes.setChecked(false);
				}
			}
		});
		rbtn_no.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					hideDiaLog();
					rbtn_no.setChecked(false);
				}
				
			}
		});
		if(dialog !=null)
			dialog.show();
	}
	
	@Override
	public int getCount() {
		return infos!=null ? infos.size() : 0;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A row is inflated only when no recycled view is offered; its child views are cached in a
		// ViewHolder kept as the view's tag.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.cache_practice_video_item, null);
			viewHolder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_size = (TextView) convertView.findViewById(R.id.tv_size);
			viewHolder.ll_delete_area = (LinearLayout) convertView.findViewById(R.id.ll_delete_area);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		VideoInfoBean infoBean = infos.get(position);
		String cacheIcon = infoBean.getIcon();
		Utility.loadImage(Urls.IMG_URL + cacheIcon, viewHolder.iv_logo, context.getResources().getDrawable(R.drawable.big_square_default_head));
		String name = infoBean.getVideo_name();
		// An empty name clears the row's name. Size is only set when non-empty; otherwise a
		// recycled row keeps the size it showed before.
		if(!TextUtils.isEmpty(name)){
			viewHolder.tv_name.setText(name);
		}else{
			viewHolder.tv_name.setText("");
		}
		long size = infoBean.getVideo_size();
		// The stored size is multiplied by 1024 before formatting, so a stored 2048 is passed as
		// 2097152.
		String cacheSize = Utility.convertFileSize(size*1024l);
		if(!TextUtils.isEmpty(cacheSize))
			viewHolder.tv_size.setText(cacheSize);
		infoBean.getLocal_path();
		// The listener is set on every bind, so a recycled row opens the dialog for its current
		// position.
		viewHolder.ll_delete_area.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View arg0) {
				showMyDiaLog(position);
			}
		});
		return convertView;
	}

	class ViewHolder{
		ImageView  iv_logo;
		TextView tv_name;
		TextView tv_size;
		LinearLayout ll_delete_area;//垃圾桶区域
	}
	
}
