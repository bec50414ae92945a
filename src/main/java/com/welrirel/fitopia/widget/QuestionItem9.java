/*
 * A collapsible single-choice question card: it inflates its layout into itself, lets a checkbox
 * expand or hide the content area, and treats three clickable rows as mutually exclusive options.
 * Clicking a row stores its index, 0 to 2, in selectId, marks the question answered and restyles
 * every row. getAnswer later packs that index into the inherited answer bean. initView must run
 * before any other method, because it fills every view field.
 */
package com.welrirel.fitopia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.sports.bean.QuestAndAnswerBean;

import java.util.ArrayList;
import java.util.List;

public class QuestionItem9 extends BaseQuestItem implements View.OnClickListener {
	public LinearLayout llContent;
	public ImageView ivLeft;
	private RelativeLayout rl1;
	private RelativeLayout rl2;
	private RelativeLayout rl3;
	public CheckBox ivRight;
	public List<RelativeLayout> rlList = new ArrayList<RelativeLayout>();
	/**
	 * Index of the chosen row, 0, 1 or 2; it stays 0 until a row is clicked.
	 */
	private int selectId;
	public Context mContext;

	public QuestionItem9(Context context) {
		super(context);
	}

	public QuestionItem9(Context context, AttributeSet attrs) {
		// Only this two-argument constructor stores the context and builds the views, so inflating
		// from XML is the path that yields a usable card.
		super(context, attrs);
		this.mContext = context;
		initView();
	}

	/**
	 * 点击展开
	 */
	@Override
	public void openView() {
		super.openView();
		llContent.setVisibility(View.VISIBLE);
	}

	/**
	 * 点击收缩
	 */
	@Override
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
				R.layout.ac_question_info_item9, this);

		llContent = (LinearLayout) v.findViewById(R.id.ll_content);

		ivLeft = (ImageView) v.findViewById(R.id.iv_left);

		ivRight = (CheckBox) v.findViewById(R.id.iv_right);

		// Checking the box expands the content and unchecking collapses it, so the checkbox state
		// and the content visibility stay in step.
		ivRight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					openView();
				}else{
					closeView();
				}
			}
		});
		
		rl1 = (RelativeLayout) v.findViewById(R.id.rl1);
		// Rows are added in index order, so rlList lines up with the selectId values set in
		// onClick.
		rlList.add(rl1);
		rl2 = (RelativeLayout) v.findViewById(R.id.rl2);
		rlList.add(rl2);
		rl3 = (RelativeLayout) v.findViewById(R.id.rl3);
		rlList.add(rl3);

		for (RelativeLayout rl : rlList) {
			rl.setOnClickListener(this);
		}
	}

	@Override
	public List<QuestAndAnswerBean> getAnswer() {
		super.getAnswer();
		// A fixed question id of 11 tags this answer, and the answer's name and id both carry
		// selectId; for example, clicking the second row gives name "1" and id 1.
		questAndAnswerBean.getQ().setqId(11);
		questAndAnswerBean.getQ().setqName("柔韧性");
		QuestAndAnswerBean.A a = questAndAnswerBean.new A();
		a.setAName(String.valueOf(selectId));
		a.setAId(selectId);
		questAndAnswerBean.getAlList().add(a);
		QAList.add(questAndAnswerBean);
		return QAList;
	}

	private boolean isAnswer;

	@Override
	public boolean isAnswer() {
		return isAnswer;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl1:
			selectId = 0;
			changeBg(rl1);
			break;
		case R.id.rl2:
			selectId = 1;
			changeBg(rl2);
			break;
		case R.id.rl3:
			selectId = 2;
			changeBg(rl3);
			break;
		case R.id.iv_right:
			if (llContent.getVisibility()==View.GONE) {
				openView();
			}else{
				closeView();
			}
			break;
		default:
			break;
		}
	}

	private void changeBg(RelativeLayout rl) {
		// Set on the first row click and never cleared, so isAnswer stays true for the life of the
		// view.
		isAnswer = true;
		ivLeft.setVisibility(1);
		for (RelativeLayout rl1 : rlList) {
			// Matches rows by view id: the clicked row gets the selected background and the other
			// two get the alternate one.
			if (rl.getId() == rl1.getId()) {
				rl1.setBackgroundResource(R.drawable.question_item_bg_style1_select);
			} else {
				rl1.setBackgroundResource(R.drawable.question_item_rl_bg_style1_select);

			}
		}
	}

}
