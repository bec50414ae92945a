/*
 * Shows the couple index screen for a user without a partner, with a button that opens friend
 * selection in lover mode. setData must be called before the view is created, because dealIntent
 * reads isLove only once, in onCreateView.
 */
package com.welrirel.fitopia.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.pc.util.Handler_Inject;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseFragment;
import com.welrirel.fitopia.user.ChooseFriendActivity;

/**
 * 无对方时的情侣指数
 * 
 */
public class LoveIndexNoFragment extends DXGBaseFragment {
	private View rootView;
	private Button btn_lover_add;
	String isLove;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fg_loveindex_no, container, false);
		Handler_Inject.injectFragment(this, rootView);
		initView();
		// Runs after initView because it hides btn_lover_add, which initView looks up.
		this.dealIntent();
		return rootView;
	}

	private void dealIntent() {

		if (!TextUtils.isEmpty(isLove)) {

			// Only "love" hides the button; null, empty or other values keep it.
			if ("love".equals(isLove)) {
				btn_lover_add.setVisibility(View.GONE);
			}

		}

	}

	public void setData(String isLove) {
		this.isLove = isLove;

	}

	private void initView() {
		btn_lover_add = (Button) this.rootView.findViewById(R.id.btn_lover_add);

		btn_lover_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent chooseFriendIntent = new Intent(getActivity(),
						ChooseFriendActivity.class);
				chooseFriendIntent.putExtra("flag", "lover");

				// Started from the activity, so the result for request code 101 goes to the
				// activity's onActivityResult, not this fragment's.
				getActivity().startActivityForResult(chooseFriendIntent,
						101);

			}
		});

	}
}
