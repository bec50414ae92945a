/*
 * Shows an eleven-question survey and checks that questions one to ten are answered. It then
 * gathers every item's answers into one list, turns that list into JSON with Gson and hands it to
 * the host activity. The host must be SurveyAndOrderActivity, since getAnswer casts to it. list
 * keeps the items in question order, which sets both the check order and the order of answers in
 * the JSON.
 */
package com.welrirel.fitopia.sports.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.gson.Gson;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.fragment._BaseFragment;
import com.welrirel.fitopia.sports.SurveyAndOrderActivity;
import com.welrirel.fitopia.sports.bean.QuestAndAnswerBean;
import com.welrirel.fitopia.utils.ToastMaster;
import com.welrirel.fitopia.widget.BaseQuestItem;
import com.welrirel.fitopia.widget.QuestionItem1;
import com.welrirel.fitopia.widget.QuestionItem10;
import com.welrirel.fitopia.widget.QuestionItem11;
import com.welrirel.fitopia.widget.QuestionItem2;
import com.welrirel.fitopia.widget.QuestionItem3;
import com.welrirel.fitopia.widget.QuestionItem4;
import com.welrirel.fitopia.widget.QuestionItem5;
import com.welrirel.fitopia.widget.QuestionItem6;
import com.welrirel.fitopia.widget.QuestionItem7;
import com.welrirel.fitopia.widget.QuestionItem8;
import com.welrirel.fitopia.widget.QuestionItem9;

import java.util.ArrayList;
import java.util.List;

public class QuestionFragment extends _BaseFragment implements View.OnClickListener{

	private View view;
	//问题
	private QuestionItem1 questItem1;
	private QuestionItem2 questItem2;
	private QuestionItem3 questItem3;
	private QuestionItem4 questItem4;
	private QuestionItem5 questItem5;
	private QuestionItem6 questItem6;
	private QuestionItem7 questItem7;
	private QuestionItem8 questItem8;
	private QuestionItem9 questItem9;
	private QuestionItem10 questItem10;
	private QuestionItem11 questItem11;
	private Button btn_next;
	
	/**
	 * Index i holds question i+1, which the warning text relies on.
	 */
	private List<BaseQuestItem> list=new ArrayList<BaseQuestItem>();
	/**
	 * Answers from the last successful submit; cleared at the start of each getAnswer so repeated
	 * taps do not pile up.
	 */
	private List<QuestAndAnswerBean> questList=new ArrayList<QuestAndAnswerBean>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the root's layout parameters from the XML are not applied.
		view=inflater.inflate(R.layout.ac_question_info,null);
		initView();
		return view;
	}
	/**
	 * 初始化UI
	 */
	private void initView() {
		questItem1=(QuestionItem1)view.findViewById(R.id.q1);
		questItem2=(QuestionItem2)view.findViewById(R.id.q2);
		questItem3=(QuestionItem3)view.findViewById(R.id.q3);
		questItem4=(QuestionItem4)view.findViewById(R.id.q4);
		questItem5=(QuestionItem5)view.findViewById(R.id.q5);
		questItem6=(QuestionItem6)view.findViewById(R.id.q6);
		questItem7=(QuestionItem7)view.findViewById(R.id.q7);
		questItem8=(QuestionItem8)view.findViewById(R.id.q8);
		questItem9=(QuestionItem9)view.findViewById(R.id.q9);
		questItem10=(QuestionItem10)view.findViewById(R.id.q10);
		questItem11=(QuestionItem11)view.findViewById(R.id.q11);
		
		btn_next=(Button)view.findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		
		//加列表;
		list.add(questItem1);
		list.add(questItem2);
		list.add(questItem3);
		list.add(questItem4);
		list.add(questItem5);
		list.add(questItem6);
		list.add(questItem7);
		list.add(questItem8);
		list.add(questItem9);
		list.add(questItem10);
		list.add(questItem11);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			getAnswer();
			break;

		default:
			break;
		}
		
	}
	/**
	 * 获取答案
	 */
	private void getAnswer(){
		questList.clear();
		String msg="";
		
		
		// The loop stops one short of the end, so only questions 1 to 10 must be answered;
		// question 11 may be left blank.
		for(int i=0;i<list.size()-1;i++){
			if(!list.get(i).isAnswer()){
				// Builds the warning; with questions 2 and 5 unanswered the toast contains "2,5,".
				msg+=(i+1)+",";
			}
		}
		if(TextUtils.isEmpty(msg)){
			// Every item's answers, the eleventh's included, are flattened into questList in
			// order; the host then moves to step 2 and stores the JSON under "answer".
			for(BaseQuestItem questItem:list){
				questList.addAll(questItem.getAnswer());
			}
			((SurveyAndOrderActivity) getActivity()).next(2);
			((SurveyAndOrderActivity) getActivity()).putParm("answer", getJson());
		}else{
			ToastMaster.showToast(mContext, "第"+msg+"题没有选择答案");
		}
		
		
		
	}
	/**
	 * 获取json串数据
	 */
	private String getJson(){
		
		
		// Serialises questList as a JSON array of QuestAndAnswerBean objects.
		String json=new Gson().toJson(questList).toString();
		return json;
	}
}
