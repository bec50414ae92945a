/*
 * Shows the tag list passed in by the caller as a grid, highlights the tag the caller had chosen
 * and sends a tag back under the "tag" extra. Tapping a tag returns that tag, while back or the
 * title back button returns the tag that was passed in, so each of these exits gives the caller
 * RESULT_OK.
 */
package com.welrirel.fitopia.circle;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.circle.adapter.TagAdapter;
import com.welrirel.fitopia.circle.bean.TagBean;

import java.util.List;

@InjectLayer(R.layout.ac_tagmore)
public class TagMoreActivity extends DXGBaseActivity{
	/**
	 * Request code that SendPostsActivity uses to start this screen and to match its result.
	 */
	public final static int TAG = 100;
	
	@InjectView(R.id.gv_list)
	private GridView gv_list;
	@InjectView(R.id.ll_title_back)
	private LinearLayout ll_title_back;
	private TagBean selectedBean;
	
	@InjectInit
	private void init(){
		final List<TagBean> data = (List<TagBean>)getIntent().getSerializableExtra("list");
		selectedBean = (TagBean)getIntent().getSerializableExtra("bean");
		// The adapter is set only when both extras are present; otherwise the grid stays empty.
		if(data != null && selectedBean != null){
			TagAdapter adapter = new TagAdapter(mContext,data);
			adapter.setSelectedBean(selectedBean);
			gv_list.setAdapter(adapter);
		}
		gv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				view.findViewById(R.id.tv_name).setSelected(true);
				TagBean bean = data.get(position);
				Intent intent = new Intent(mContext,SendPostsActivity.class);
				intent.putExtra("tag", bean);
				// The caller reads the "tag" extra.
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
	
	@InjectMethod(@InjectListener(ids = {R.id.ll_title_back}, listeners = OnClick.class))
	private void onClick(View v){
	    // Reuses the launching intent and returns the tag that was passed in, unchanged.
	    Intent intent = getIntent();
        intent.putExtra("tag", selectedBean);
        setResult(RESULT_OK, intent);
        finish();
	}
	
	@Override
	public void onBackPressed() {
	   // Back goes through the same handler, so the caller gets the original tag instead of a
	   // cancelled result.
	   ll_title_back.performClick();
	}
}
