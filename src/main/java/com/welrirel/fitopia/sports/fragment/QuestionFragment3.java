/*
 * Lets the user choose between two plan types and shows their fees, fetched when the view is
 * built. getPlanFees(this) sends back a PlanFeesBean, which dispatcherResponse reads under action
 * key 2011 to fill the fee and count labels and decide which gift images stay visible. Tapping rl1
 * or rl2 records choice 0 or 1 and highlights its row. The next button requires a choice, stores
 * it in SurveyAndOrderActivity as "isChanllenge", and asks the activity for step 3. Tapping either
 * gift image opens an in-app web page.
 */
package com.welrirel.fitopia.sports.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.activity.AdActivity;
import com.welrirel.fitopia.base.DXGBaseFragment;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.client.impl.SportsManagerImpl;
import com.welrirel.fitopia.common.Urls;
import com.welrirel.fitopia.sports.SurveyAndOrderActivity;
import com.welrirel.fitopia.sports.bean.PlanFeesBean;
import com.welrirel.fitopia.utils.ImageViewUtil;
import com.welrirel.fitopia.utils.ToastMaster;

import java.util.Map;

public class QuestionFragment3 extends DXGBaseFragment{
	private View view;
	private Button btn_next;
	private RelativeLayout ll1,rl1,rl2;
	private ImageView iv_select1,iv_select2;
	/**
	 * -1 means no row has been tapped yet, 0 means rl1 and 1 means rl2. The value is sent as the
	 * string "0" or "1".
	 */
	private int isChanllege = -1;
	RelativeLayout ll2;
	private TextView tv_normal_fees,tv_bet_fees,tv_bet_done,tv_bet_percent;
	private ImageView tv_dalibao1,tv_dalibao2;
	private TextView tv_normal,tv_bet;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.ac_question3_layout, null);
		initView();
		return view;
	}
	
	private void initView() {
		tv_normal_fees = (TextView) view.findViewById(R.id.tv_normal_fees);
		tv_bet_fees  = (TextView) view.findViewById(R.id.tv_bet_fees);
		tv_bet_done  = (TextView) view.findViewById(R.id.tv_bet_done);
		tv_bet_percent  = (TextView) view.findViewById(R.id.tv_bet_percent);
		tv_dalibao1 = (ImageView) view.findViewById(R.id.tv_dalibao1);
		tv_dalibao2 = (ImageView) view.findViewById(R.id.tv_dalibao2);
		// A single listener instance serves both gift images, so they open the same page.
		onClickL  onCl = new onClickL();
		tv_dalibao1.setOnClickListener(onCl);
		tv_dalibao2.setOnClickListener(onCl);
		tv_normal = (TextView) view.findViewById(R.id.tv_normal);
		tv_bet = (TextView) view.findViewById(R.id.tv_bet);
		
		// The fee request is made here, and the labels it fills are looked up just above.
		// dispatcherResponse handles the reply under action key 2011.
		SportsManagerImpl.getSportsManager().getPlanFees(this);
		ll1 = (RelativeLayout) view.findViewById(R.id.ll1);
		ll2 = (RelativeLayout) view.findViewById(R.id.ll2);
		iv_select1 = (ImageView) view.findViewById(R.id.iv_select1);
		iv_select2 = (ImageView) view.findViewById(R.id.iv_select2);
		rl1 = (RelativeLayout) view.findViewById(R.id.rl1);
		rl2 = (RelativeLayout) view.findViewById(R.id.rl2);
		btn_next = (Button) view.findViewById(R.id.btn_next);
		rl1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Choosing a row sets the selected background on its own outer layout (rl1 pairs
				// with ll1, rl2 with ll2) and resets the other one. Only one row is highlighted at
				// a time.
				isChanllege = 0;
				ll2.setBackgroundResource(R.drawable.question_type_item_bg);
				ll1.setBackgroundResource(R.drawable.question_item_bg_style1_select);
			}
		});
		rl2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isChanllege = 1;
				ll1.setBackgroundResource(R.drawable.question_type_item_bg);
				ll2.setBackgroundResource(R.drawable.question_item_bg_style1_select);
			}
		});
		btn_next.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Any negative value means neither row was tapped, so the user sees a toast and
				// stays on this step.
				if(isChanllege<0){
					ToastMaster.showToast(mContext, "请选择计划类型");
				}else{
					((SurveyAndOrderActivity)getActivity()).putParm("isChanllenge",String.valueOf(isChanllege));
					((SurveyAndOrderActivity)getActivity()).next(3);
				}
			}
		});
	}

	@Override
	public <T extends BaseBean> void dispatcherResponse(int actionKey,
			T respModel, Map<String, Object> takeObj) {
		super.dispatcherResponse(actionKey, respModel, takeObj);
		switch (actionKey) {
		case 2011:
			// A status of 0 counts as success. Any other status leaves every label unchanged.
			if(respModel.getStatus()==0){
				PlanFeesBean fees = (PlanFeesBean)respModel;
				if(fees!=null){
					tv_normal_fees.setText(fees.getData().getNormalCost());
					tv_bet_fees.setText(fees.getData().getBetCost());
					tv_bet_done.setText(fees.getData().getBetCompCount());
					tv_bet.setText(fees.getData().getBetSum());
					tv_normal.setText(fees.getData().getNormalSum());
					tv_bet_percent.setText(fees.getData().getBetCompPercent());
					 // The hasGift value picks which images to hide: 0 hides both, 1 hides only
					 // the second, 2 hides only the first. Any other value keeps both visible.
					 // Nothing here makes an image visible again once it is hidden.
					 switch (fees.getData().getHasGift()) {
					case 0:
						tv_dalibao1.setVisibility(View.GONE);
						tv_dalibao2.setVisibility(View.GONE);
						break;
					case 1:
						tv_dalibao2.setVisibility(View.GONE);
						break;
					case 2:
						tv_dalibao1.setVisibility(View.GONE);
						break;
					default:
						break;
					}
					 // Both images load the same giftDesc source, with pic_dalibao as the fallback
					 // drawable, whether or not they are visible.
					 ImageViewUtil.display(tv_dalibao1, fees.getData().getGiftDesc(),mContext.getResources().getDrawable( R.drawable.pic_dalibao));
					 ImageViewUtil.display(tv_dalibao2,fees.getData().getGiftDesc(),mContext.getResources().getDrawable( R.drawable.pic_dalibao));
					
				}
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Opens AdActivity with a URL built from Urls.H5_URL plus a fixed path, along with a fixed
	 * title.
	 */
	class onClickL implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent it = new Intent();
			it.setClass(mContext, AdActivity.class);
			it.putExtra("url",Urls.H5_URL+"home/About/gift");
			it.putExtra("title","健身大礼包");
			startActivity(it);
		}

	}

}
