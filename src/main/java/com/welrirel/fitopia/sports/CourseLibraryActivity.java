/*
 * Shows a list of course entries built from four copies of one placeholder drawable, and closes
 * when the back area is tapped. init fills imageViewList first and only then builds the adapter,
 * because the adapter is handed that list.
 */
package com.welrirel.fitopia.sports;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.sports.adapter.CoursesLibraryAdapter;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(R.layout.ac_course_library)
public class CourseLibraryActivity extends DXGBaseActivity {

	@InjectView(R.id.ll_back)
	private LinearLayout ll_back;
	@InjectView(R.id.lv_curselibrary)
	private ListView lv_curselibrary;
	private List<Integer> imageViewList;

	@InjectInit
	private void init() {
		initData();
		initAdapter();
	}

	/**
	 * The adapter reads imageViewList as given, so initData must already have run.
	 */
	private void initAdapter() {
		CoursesLibraryAdapter adapter = new CoursesLibraryAdapter(this,imageViewList);
		lv_curselibrary.setAdapter(adapter);
		ll_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initData() {
		imageViewList = new ArrayList<Integer>();
		// A fixed count of four rows, and every entry holds the same drawable id.
		for (int i = 0; i < 4; i++) {
			imageViewList.add(R.drawable.circle_picture);
		}
	}
}
