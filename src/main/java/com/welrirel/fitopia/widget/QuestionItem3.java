/*
 * A collapsible widget holding two single-choice questions of three radio buttons each. The first
 * group answers question id 4 into a private bean, and the second answers id 5 into the inherited
 * questAndAnswerBean. ivLeft appears only after each group has had a selection, and isAnswer needs
 * both groups. getAnswer fills both beans from the checked buttons and appends them to the
 * inherited QAList, with the first group's bean first.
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

public class QuestionItem3 extends BaseQuestItem implements OnClickListener{
	public LinearLayout llContent;
	public ImageView ivLeft;
	public CheckBox ivRight;
	public Context mContext;
	private RadioButton cb1,cb2,cb3,cb4,cb5,cb6;
	private QuestAndAnswerBean qAnswerBean;
	/**
	 * Each flag turns true on the first check in its group and is never cleared here.
	 */
	private boolean isAnswer1,isAnswer2;
	private List<RadioButton> rbQ1List=new ArrayList<RadioButton>();

	private List<RadioButton> rbQ2List=new ArrayList<RadioButton>();
	public QuestionItem3(Context context) {
		super(context);
	}
	public QuestionItem3(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
		// The private bean is built after initView. The listeners never touch it, so only
		// getAnswer needs it to exist.
		qAnswerBean=new QuestAndAnswerBean();
		qAnswerBean.setQ(new QuestAndAnswerBean().new Q());
		qAnswerBean.setAlList(new ArrayList<A>());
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
				R.layout.ac_question_info_item3, this);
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
		cb1.setTag(0);
		rbQ1List.add(cb1);
		cb2=(RadioButton) v.findViewById(R.id.cb2);
		cb2.setTag(1);
		rbQ1List.add(cb2);
		cb3=(RadioButton) v.findViewById(R.id.cb3);
		cb3.setTag(2);
		rbQ1List.add(cb3);
		
		cb4=(RadioButton) v.findViewById(R.id.cb4);
		// The second group restarts at tag 0, so an answer id identifies an option only within its
		// own question.
		cb4.setTag(0);
		rbQ2List.add(cb4);
		cb5=(RadioButton) v.findViewById(R.id.cb5);
		cb5.setTag(1);
		rbQ2List.add(cb5);
		cb6=(RadioButton) v.findViewById(R.id.cb6);
		cb6.setTag(2);
		rbQ2List.add(cb6);

		for(RadioButton rb:rbQ1List){
			rb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
					if(isChecked){
						isAnswer1=true;
						// For example, checking cb2 first sets only isAnswer1 and leaves ivLeft
						// hidden; a later check on any of cb4 to cb6 shows it.
						if(isAnswer1&&isAnswer2){
							ivLeft.setVisibility(View.VISIBLE);
						}
					}
				}

			});
			
		}
		for(RadioButton rb:rbQ2List){
			rb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
					if(isChecked){
						isAnswer2=true;
						if(isAnswer1&&isAnswer2){
							ivLeft.setVisibility(View.VISIBLE);
						}
					}
				}

			});
			
		}
	}


	@Override
	public List<QuestAndAnswerBean> getAnswer() {
		super.getAnswer();
		qAnswerBean.getQ().setqName("每周训练次数");
		qAnswerBean.getQ().setqId(4);
		// Emptied on each call, so repeated getAnswer calls list the first group's current
		// selection only once.
		qAnswerBean.getAlList().clear();
		for (RadioButton rb : rbQ1List) {
			if (rb.isChecked()) {
				A a1= new QuestAndAnswerBean().new A();
				a1.setAName(rb.getText().toString());
				a1.setAId((Integer)(rb.getTag()));
				qAnswerBean.getAlList().add(a1);
			  }
		       }
		   questAndAnswerBean.getQ().setqId(5);
		   questAndAnswerBean.getQ().setqName("训练时长");
		   
		for (RadioButton rb : rbQ2List) {
			if (rb.isChecked()) {
				A a2= new QuestAndAnswerBean().new A();
				a2.setAName(rb.getText().toString());
				a2.setAId((Integer) (rb.getTag()));
				questAndAnswerBean.getAlList().add(a2);
			}
		}

		   // Appended in question order, id 4 then id 5.
		   QAList.add(qAnswerBean);
		QAList.add(questAndAnswerBean);
		return QAList;
	}
	@Override
	public boolean isAnswer() {
		return (isAnswer1&&isAnswer2);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_right:
				// Toggles by the content's visibility rather than by ivRight's checked state.
				if (llContent.getVisibility() == View.GONE) {
					openView();
				} else {
					closeView();
				}

				break;
		}

	}


}
