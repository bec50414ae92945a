/*
 * A collapsible multi-select question whose five checkboxes are reported as question id 12.
 * Toggling the header checkbox ivRight expands or collapses llContent. Checking options keeps the
 * option tagged 4 exclusive of tags 0 to 3, and ivLeft plus the isAnswer flag track whether any
 * box is checked. getAnswer reads the checked boxes into the inherited questAndAnswerBean and
 * appends it to the inherited QAList, so initView must have run first to fill rbList.
 */
package com.welrirel.fitopia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.sports.bean.QuestAndAnswerBean;
import com.welrirel.fitopia.sports.bean.QuestAndAnswerBean.A;

import java.util.ArrayList;
import java.util.List;

public class QuestionItem10 extends BaseQuestItem implements OnClickListener{
	public LinearLayout llContent;
	public ImageView ivLeft;
	public CheckBox ivRight;
	public Context mContext;
	private CheckBox cb1,cb2,cb3,cb4,cb5;
	/**
	 * True while at least one option box is checked; the option listeners keep it current, and
	 * isAnswer only reads it.
	 */
	private boolean isAnswer;
	/**
	 * Option boxes in tag order 0 to 4; getAnswer and the listeners walk this list, so its order
	 * sets the order of the answers.
	 */
	private List<CheckBox> rbList=new ArrayList<CheckBox>();
	public QuestionItem10(Context context) {
		super(context);
	}
	public QuestionItem10(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}
	public void openView() {
		super.openView();
		llContent.setVisibility(View.VISIBLE);
	}
	public void closeView() {
		super.closeView();
		llContent.setVisibility(View.GONE);
	}
	@Override
	public void iniData() {
		
	}
	@Override
	public void initView() {
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.ac_question_info_item10, this);
		llContent = (LinearLayout) v.findViewById(R.id.ll_content);
		ivLeft = (ImageView) v.findViewById(R.id.iv_left);
		ivRight = (CheckBox) v.findViewById(R.id.iv_right);
		// The header checkbox state drives expansion: checked expands, unchecked collapses.
		ivRight.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (isChecked) {
					openView();
				} else {
					closeView();
				}
			}
		});
		cb1=(CheckBox) v.findViewById(R.id.cb1);
		// Each tag is the answer id reported by getAnswer, and it is also how the listener spots
		// the exclusive option.
		cb1.setTag(0);
		rbList.add(cb1);

		cb2=(CheckBox) v.findViewById(R.id.cb2);
		cb2.setTag(1);
		rbList.add(cb2);
		
		cb3=(CheckBox) v.findViewById(R.id.cb3);
		cb3.setTag(2);
		rbList.add(cb3);
		
		cb4=(CheckBox) v.findViewById(R.id.cb4);
		cb4.setTag(3);
		rbList.add(cb4);

		cb5=(CheckBox) v.findViewById(R.id.cb5);
		cb5.setTag(4);
		rbList.add(cb5);

		for(final CheckBox cb:rbList){
			cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
											 boolean isChecked) {
					// Any uncheck, including one caused by the exclusivity rule below, rescans
					// every box so ivLeft hides only when none stays checked. For example, with
					// cb5 just checked, clearing cb1 finds cb5 checked and keeps isAnswer true.
					if(!isChecked){
						isAnswer=false;
						for(CheckBox cb:rbList){
							if(cb.isChecked()){
								isAnswer=true;
							}
						}
						if(!isAnswer){
							ivLeft.setVisibility(View.GONE);
						}
						return;
					}else{
						ivLeft.setVisibility(View.VISIBLE);
						isAnswer=true;
						// the last option excludes all others
						if((Integer) (buttonView.getTag())==4){
							cb1.setChecked(false);
							cb2.setChecked(false);
							cb3.setChecked(false);
							cb4.setChecked(false);
						}else{
							cb5.setChecked(false);
						}
					}
				}
			});

		}

	}
	@Override
	public List<QuestAndAnswerBean> getAnswer() {
		super.getAnswer();
		questAndAnswerBean.getQ().setqId(12);
		questAndAnswerBean.getQ().setqName("不良生活习惯");
		for (CheckBox rb : rbList) {
			if (rb.isChecked()) {
				// One answer per checked box, carrying its label text as the name and its tag as
				// the id.
				A answer= new QuestAndAnswerBean().new A();
				answer.setAName(rb.getText().toString());
				answer.setAId((Integer) (rb.getTag()));
				questAndAnswerBean.getAlList().add(answer);
			}
		}
		QAList.add(questAndAnswerBean);
		return QAList;
	}
	@Override
	public boolean isAnswer() {
		return isAnswer;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_right:
				// Chooses by the content's current visibility, not by ivRight's checked state.
				if (llContent.getVisibility() == View.GONE) {
					openView();
				} else {
					closeView();
				}

				break;
		}

	}


}
