/*
 * Shows the sports stored in the local database as a grid of icon-and-name cells, and opens a
 * detail screen for the tapped cell. init fills data_list through getData, which also keeps the
 * source beans in list, then binds a SimpleAdapter to the grid. onItemClick later reads list by
 * the tapped position, so both lists must stay in the same order.
 */
package com.welrirel.fitopia.sports;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.db.DBCountry;
import com.welrirel.fitopia.sports.bean.SportRecordBean;
import com.welrirel.fitopia.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description:运动记录
 */
@InjectLayer(R.layout.ac_sport_record)
public class SportRecordActivity extends DXGBaseActivity implements AdapterView.OnItemClickListener{
	private SimpleAdapter sim_adapter;
	@InjectView(R.id.gv_list)
	private GridView gv_list;//展示列表
	
	/**
	 * Holds one map per grid cell, keyed by "image" and "text" to match the adapter's from array.
	 */
	private List<Map<String, Object>> data_list;
	
	private int []icon={R.drawable.pic_record_yumaoqiu,R.drawable.pic_record_yumaoqiu,R.drawable.pic_record_yumaoqiu,R.drawable.pic_record_yumaoqiu,
			R.drawable.pic_record_yumaoqiu,R.drawable.pic_record_yumaoqiu};
	
	private String iconName[]={"爬楼梯","游泳","羽毛球","乒乓球","爬山","网球"};
	
	private DBCountry db;
	
	private ArrayList<SportRecordBean> list;
	
	@InjectInit
	private void init(){
		// Must be created before getData, which appends to it and does not create it.
		data_list = new ArrayList<Map<String, Object>>();
		getData();
		// from and to are paired by index: "image" fills R.id.iv_icon and "text" fills
		// R.id.tv_title.
		String [] from={"image","text"};
		int [] to = {R.id.iv_icon,R.id.tv_title};
		sim_adapter = new SimpleAdapter(this, data_list, R.layout.item_sport_record, from, to);
		gv_list.setAdapter(sim_adapter);
		gv_list.setOnItemClickListener(this);
	}
	
	//从数据库读取运动信息
	public List<Map<String, Object>> getData() {
	    db = DBCountry.getInstance(SportRecordActivity.this);
	    list = db.getSportList();
	    
	    for (int i = 0; i < list.size(); i++) {
	    	SportRecordBean bean = list.get(i);
	        Map<String, Object> map = new HashMap<String, Object>();
	        // ResourceUtils turns the bean's image value into a drawable resource id for the icon
	        // cell.
	        map.put("image", ResourceUtils.getResourceId(bean.getImgList()));
	        map.put("text", bean.getSportname());
	        data_list.add(map);
	    }

	    return data_list;
	}
	
	/**
	 * 点击事件
	 * */
	@InjectMethod(
			@InjectListener(ids = { R.id.ll_title_back }, listeners = OnClick.class)
	            )
	private void click(View v) {
		switch (v.getId()) {
		
		//返回按钮
		case R.id.ll_title_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 12 opens the muscle record screen after a checkpoint call. Every other position
		// opens SingleSportsActivity with a one-based id, so position 0 sends id 1, together with
		// the bean at the same index in list.
		if (position == 12) {
			// 跳转到肌肉训练
			AppConfiguration.checkPoint(19); 
			Intent intent = new Intent(mContext,
					RecordMuscleActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(mContext, 
					SingleSportsActivity.class);
			intent.putExtra("id", position+1);
			intent.putExtra("bean", list.get(position));
			startActivity(intent);
		}
	}


}
