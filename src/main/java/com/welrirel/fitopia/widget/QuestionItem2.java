/*
 * A collapsible single question with five radio buttons, reported as question id 3. The header
 * checkbox ivRight expands or collapses llContent. Checking any option shows ivLeft and sets
 * isAnswer. getAnswer copies each checked option's label and tag into the inherited
 * questAndAnswerBean and appends it to the inherited QAList. iniData creates rbList, so it must
 * run before initView fills it, as the two-argument constructor does.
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
import android.widget.RadioButton;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.sports.bean.QuestAndAnswerBean;
import com.welrirel.fitopia.sports.bean.QuestAndAnswerBean.A;

import java.util.ArrayList;
import java.util.List;

public class QuestionItem2 extends BaseQuestItem implements OnClickListener{
	public LinearLayout llContent;
	public ImageView ivLeft;
	public CheckBox ivRight;
	public Context mContext;
	private RadioButton cb1,cb2,cb3,cb4,cb5;
	private List<RadioButton> rbList;
    /**
     * Once a check or getAnswer sets it true, nothing here resets it, so clearing a selection
     * still leaves the question answered.
     */
    private  boolean isAnswer;
	public QuestionItem2(Context context) {
		super(context);
	}
	public QuestionItem2(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		iniData();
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
		// Created here rather than at the declaration, which is why the constructor calls iniData
		// ahead of initView.
		rbList=new ArrayList<RadioButton>();
	}
	@Override
	public void initView() {
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.ac_question_info_item2, this);
		llContent = (LinearLayout) v.findViewById(R.id.ll_content);
		ivLeft = (ImageView) v.findViewById(R.id.iv_left);
		ivRight = (CheckBox) v.findViewById(R.id.iv_right);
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
		cb1=(RadioButton) v.findViewById(R.id.cb1);
		rbList.add(cb1);
		// Tags 0 to 4 become the answer ids in getAnswer.
		cb1.setTag(0);
		cb2=(RadioButton) v.findViewById(R.id.cb2);
		cb2.setTag(1);
		rbList.add(cb2);
		
		cb3=(RadioButton) v.findViewById(R.id.cb3);
		cb3.setTag(2);
		rbList.add(cb3);



		cb4=(RadioButton) v.findViewById(R.id.cb4);
		cb4.setTag(3);
		rbList.add(cb4);

		cb5=(RadioButton) v.findViewById(R.id.cb5);
		cb5.setTag(4);
		rbList.add(cb5);

		for(RadioButton rb:rbList){
			rb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
					// Unchecks are ignored; only a new selection updates the flag and the
					// indicator.
					if(isChecked){
						isAnswer=true;
						ivLeft.setVisibility(View.VISIBLE);
					}
				}

			});



		}
	}
	@Override
	public List<QuestAndAnswerBean> getAnswer() {
		super.getAnswer();
		questAndAnswerBean.getQ().setqId(3);
		questAndAnswerBean.getQ().setqName("训练经验");
		// Every checked button yields an answer; whether more than one can be checked depends on
		// how the layout groups them.
		for (RadioButton rb : rbList) {
			if (rb.isChecked()) {

				A answer= new QuestAndAnswerBean().new A();
				answer.setAName(rb.getText().toString());
				answer.setAId((Integer) (rb.getTag()));
				questAndAnswerBean.getAlList().add(answer);
                isAnswer=true;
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
