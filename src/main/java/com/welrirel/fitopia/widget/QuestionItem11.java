/*
 * A collapsible form of three free-text fields, each reported as its own question with ids 13, 14
 * and 15. iniData builds the two extra answer beans and names the inherited questAndAnswerBean's
 * question, so the two-argument constructor runs it before initView. getAnswer clears the three
 * answer lists, then checkAnswer validates the lengths and, when all pass, adds one answer per
 * field and appends the three beans to the inherited QAList. isAnswer gives the outcome of the
 * latest getAnswer call, or true before any call.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.sports.bean.QuestAndAnswerBean;
import com.welrirel.fitopia.sports.bean.QuestAndAnswerBean.A;

import java.util.ArrayList;
import java.util.List;

public class QuestionItem11 extends BaseQuestItem implements OnClickListener{
	public LinearLayout llContent;
	public ImageView ivLeft;
	public CheckBox ivRight;
	public Context mContext;
	private EditText et_yaop,et_sunsh,et_yichuan;
	private QuestAndAnswerBean qAndAnswerBean1,qAndAnswerBean2;
	/**
	 * Starts true, so the question counts as answered until a getAnswer call finds an over-long
	 * field.
	 */
	private boolean isAnswer=true;
	public QuestionItem11(Context context) {
		super(context);
	}
	public QuestionItem11(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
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
		// Relies on the inherited questAndAnswerBean already holding a Q when this runs from the
		// constructor.
		questAndAnswerBean.getQ().setqId(13);
		questAndAnswerBean.getQ().setqName("服用药品");
		qAndAnswerBean1=new QuestAndAnswerBean();
		qAndAnswerBean1.setQ(new QuestAndAnswerBean().new Q());
		qAndAnswerBean1.getQ().setqId(14);
		qAndAnswerBean1.getQ().setqName("运动损伤");
		qAndAnswerBean1.setAlList(new ArrayList<A>());
		qAndAnswerBean2=new QuestAndAnswerBean();
		qAndAnswerBean2.setQ(new QuestAndAnswerBean().new Q());
		qAndAnswerBean2.getQ().setqName("遗传病史");
		qAndAnswerBean2.getQ().setqId(15);
		qAndAnswerBean2.setAlList(new ArrayList<A>());
		
	}
	@Override
	public void initView() {
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.ac_question_info_item11, this);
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
		et_yaop=(EditText) v.findViewById(R.id.et_yaop);
		et_sunsh=(EditText) v.findViewById(R.id.et_sunshang);
		et_yichuan=(EditText) v.findViewById(R.id.et_yichuan);
		
	}


	@Override
	public List<QuestAndAnswerBean> getAnswer() {
		super.getAnswer();
		// Clearing first stops repeated calls from piling up answers in these beans.
		qAndAnswerBean1.getAlList().clear();
		qAndAnswerBean2.getAlList().clear();
		questAndAnswerBean.getAlList().clear();
		checkAnswer();
		return QAList;
	}
	private void checkAnswer(){
		String yaop=et_yaop.getText().toString();
		String sunshang=et_sunsh.getText().toString();
		String yichuan=et_yichuan.getText().toString();
		// Each field may hold up to 150 characters. One field at 151 fails the whole question,
		// shows a toast, and returns before anything is added to QAList.
		if(yaop.length()>150||sunshang.length()>150||yichuan.length()>150){
			Toast.makeText(mContext, "第十一题回答内容每项不能超过150个字",Toast.LENGTH_SHORT).show();
			isAnswer=false;
			return;
		}
		isAnswer=true;
		// Empty fields still pass and yield an answer with an empty name, so every successful call
		// adds exactly three beans, in id order 13, 14, 15.
		A answer=new QuestAndAnswerBean().new A();
		answer.setAName(yaop);
		questAndAnswerBean.getAlList().add(answer);
		QAList.add(questAndAnswerBean);

		A answer1=new QuestAndAnswerBean().new A();
		answer1.setAName(sunshang);
		qAndAnswerBean1.getAlList().add(answer1);
		QAList.add(qAndAnswerBean1);

		A answer2=new QuestAndAnswerBean().new A();
		answer2.setAName(yichuan);
		qAndAnswerBean2.getAlList().add(answer2);
		QAList.add(qAndAnswerBean2);
		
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
