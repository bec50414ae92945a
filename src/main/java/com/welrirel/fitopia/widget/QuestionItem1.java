/*
 * Builds a collapsible question card with three groups of check boxes (four, eight and six boxes).
 * Only one group may hold checked boxes at a time, though several boxes in that group can be
 * checked together. Checking a box finds its group from the id of the box's grandparent layout,
 * records that group in selectIndex, clears the other two groups and highlights the chosen group's
 * background. The right-hand check box opens or closes the content area. getAnswer turns the
 * checked boxes of the recorded group into answer entries on the inherited questAndAnswerBean,
 * using each box's tag as its answer id.
 */
package com.welrirel.fitopia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.sports.bean.QuestAndAnswerBean;

import java.util.ArrayList;
import java.util.List;

public class QuestionItem1 extends BaseQuestItem implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	public Context mContext;
	public LinearLayout llContent;
	public ImageView ivLeft;
	public CheckBox ivRight;
	private CheckBox cb1;
	private CheckBox cb2;
	private CheckBox cb3;
	private CheckBox cb4;
	private CheckBox cb5;
	private CheckBox cb6;
	private CheckBox cb7;
	private CheckBox cb8;
	private CheckBox cb9;
	private CheckBox cb10;
	private CheckBox cb11;
	private CheckBox cb12;
	private CheckBox cb13;
	private CheckBox cb14;
	private CheckBox cb15;
	private CheckBox cb16;
	private CheckBox cb17;
	private CheckBox cb18;

	/**
	 * The group chosen most recently: 1, 2 or 3, matching ll1, ll2 or ll3, or 0 before any box is
	 * checked. Unchecking boxes does not reset it.
	 */
	private int selectIndex; // 记录当前选择的三个选项里面的任意一项

	private List<CheckBox> cbBoxlList1;
	private List<CheckBox> cbBoxlList2;
	private List<CheckBox> cbBoxlList3;

	private LinearLayout ll1;
	private LinearLayout ll2;
	private LinearLayout ll3;

	public QuestionItem1(Context context) {
		this(context, null);
	}

	/**
	 * The three lists must exist before initView runs, because initView adds each check box to one
	 * of them.
	 */
	public QuestionItem1(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		cbBoxlList1 = new ArrayList<CheckBox>();
		cbBoxlList2 = new ArrayList<CheckBox>();
		cbBoxlList3 = new ArrayList<CheckBox>();
		initView();
	}

	@Override
	public void openView() {
		super.openView();
		llContent.setVisibility(View.VISIBLE);
	}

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
		// Inflates with this view as root, so the layout becomes this view's children and the
		// lookups below search that inflated tree.
		View v = LayoutInflater.from(mContext).inflate(R.layout.ac_question_info_item1, this);
		llContent = (LinearLayout) v.findViewById(R.id.ll_content);
		ivLeft = (ImageView) v.findViewById(R.id.iv_left);
		ivRight = (CheckBox) v.findViewById(R.id.iv_right);
		ll1 = (LinearLayout) v.findViewById(R.id.ll1);
		ll2 = (LinearLayout) v.findViewById(R.id.ll2);
		ll3 = (LinearLayout) v.findViewById(R.id.ll3);

		// The right-hand box drives expanding and collapsing through its checked state, calling
		// the overridden openView/closeView, which also toggle llContent.
		ivRight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					openView();
				} else {
					closeView();
				}
			}
		});

		// Tags number the boxes from 0 within each group, not across all eighteen. getCheckAnswer
		// reports the tag as the answer id, so cb1, cb5 and cb13 all report 0.
		cb1 = (CheckBox) v.findViewById(R.id.cb1);
		cb1.setTag(0);
		cb1.setOnCheckedChangeListener(this);
		cbBoxlList1.add(cb1);
		cb2 = (CheckBox) v.findViewById(R.id.cb2);
		cb2.setTag(1);
		cb2.setOnCheckedChangeListener(this);
		cbBoxlList1.add(cb2);
		cb3 = (CheckBox) v.findViewById(R.id.cb3);
		cb3.setTag(2);
		cb3.setOnCheckedChangeListener(this);
		cbBoxlList1.add(cb3);
		cb4 = (CheckBox) v.findViewById(R.id.cb4);
		cb4.setOnCheckedChangeListener(this);
		cb4.setTag(3);
		cbBoxlList1.add(cb4);
		cb5 = (CheckBox) v.findViewById(R.id.cb5);
		cb5.setOnCheckedChangeListener(this);
		cb5.setTag(0);
		cbBoxlList2.add(cb5);
		cb6 = (CheckBox) v.findViewById(R.id.cb6);
		cb6.setOnCheckedChangeListener(this);
		cb6.setTag(1);
		cbBoxlList2.add(cb6);
		cb7 = (CheckBox) v.findViewById(R.id.cb7);
		cb7.setOnCheckedChangeListener(this);
		cb7.setTag(2);
		cbBoxlList2.add(cb7);
		cb8 = (CheckBox) v.findViewById(R.id.cb8);
		cb8.setOnCheckedChangeListener(this);
		cb8.setTag(3);
		cbBoxlList2.add(cb8);
		cb9 = (CheckBox) v.findViewById(R.id.cb9);
		cb9.setOnCheckedChangeListener(this);
		cb9.setTag(4);
		cbBoxlList2.add(cb9);
		cb10 = (CheckBox) v.findViewById(R.id.cb10);
		cb10.setOnCheckedChangeListener(this);
		cb10.setTag(5);
		cbBoxlList2.add(cb10);
		cb11 = (CheckBox) v.findViewById(R.id.cb11);
		cb11.setOnCheckedChangeListener(this);
		cb11.setTag(6);
		cbBoxlList2.add(cb11);
		cb12 = (CheckBox) v.findViewById(R.id.cb12);
		cb12.setOnCheckedChangeListener(this);
		cb12.setTag(7);
		cbBoxlList2.add(cb12);
		cb13 = (CheckBox) v.findViewById(R.id.cb13);
		cb13.setOnCheckedChangeListener(this);
		cb13.setTag(0);
		cbBoxlList3.add(cb13);
		cb14 = (CheckBox) v.findViewById(R.id.cb14);
		cb14.setOnCheckedChangeListener(this);
		cb14.setTag(1);
		cbBoxlList3.add(cb14);
		cb15 = (CheckBox) v.findViewById(R.id.cb15);
		cb15.setOnCheckedChangeListener(this);
		cb15.setTag(2);
		cbBoxlList3.add(cb15);
		cb16 = (CheckBox) v.findViewById(R.id.cb16);
		cb16.setOnCheckedChangeListener(this);
		cb16.setTag(3);
		cbBoxlList3.add(cb16);
		cb17 = (CheckBox) v.findViewById(R.id.cb17);
		cb17.setOnCheckedChangeListener(this);
		cb17.setTag(4);
		cbBoxlList3.add(cb17);
		cb18 = (CheckBox) v.findViewById(R.id.cb18);
		cb18.setOnCheckedChangeListener(this);
		cb18.setTag(5);
		cbBoxlList3.add(cb18);
	}

	@Override
	public List<QuestAndAnswerBean> getAnswer() {
		super.getAnswer();
		// The previous answers are cleared before refilling, so repeated calls do not stack
		// entries in the bean's list. With selectIndex 0, no case matches and the answer list
		// stays empty.
		questAndAnswerBean.getAlList().clear();
		switch (selectIndex) {
		case 1:
			questAndAnswerBean.getQ().setqName("减脂");
			questAndAnswerBean.getQ().setqId(0);
			getCheckAnswer(cbBoxlList1);
			break;
		case 2:
			questAndAnswerBean.getQ().setqId(1);
			questAndAnswerBean.getQ().setqName("增肌");
			getCheckAnswer(cbBoxlList2);
			break;
		case 3:
			questAndAnswerBean.getQ().setqId(2);
			questAndAnswerBean.getQ().setqName("塑性");
			getCheckAnswer(cbBoxlList3);
			break;
		default:
			break;
		}
		Log.d("answer", questAndAnswerBean.toString());
		// The same questAndAnswerBean object is appended to the inherited QAList on each call.
		QAList.add(questAndAnswerBean);
		return QAList;
	}

	/**
	 * Adds one answer per checked box, in list order, with the box's label text as the name and
	 * its Integer tag as the id.
	 */
	private void getCheckAnswer(List<CheckBox> cblist) {
		for (CheckBox cb : cblist) {
			if (cb.isChecked()) {
				QuestAndAnswerBean.A a = new QuestAndAnswerBean().new A();
				a.setAName(cb.getText().toString());
				a.setAId((Integer) cb.getTag());
				questAndAnswerBean.getAlList().add(a);
			}
		}
	}

	@Override
	public boolean isAnswer() {
		// True while any box in any group is checked.
		List<CheckBox> all = new ArrayList<CheckBox>(cbBoxlList1);
		all.addAll(cbBoxlList2);
		all.addAll(cbBoxlList3);
		// Because checking a box clears the other groups, any checked box found here lies in the
		// group that selectIndex records.
		for (CheckBox cb : all) {
			if (cb.isChecked()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_right:
			if (llContent.getVisibility() == View.GONE) {
				openView();
			} else {
				closeView();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Unchecking the other groups fires onCheckedChanged with isChecked false, which does nothing,
	 * so the clearing does not recurse. The chosen layout gets the style1 background and the other
	 * two get the style3 one.
	 */
	private void selectOne(int index) {
		selectIndex = index;
		ivLeft.setVisibility(1);
		switch (index) {
		case 1:
			cancleSelect(cbBoxlList2, cbBoxlList3);
			ll1.setBackgroundResource(R.drawable.question_item_bg_style1_select);
			ll2.setBackgroundResource(R.drawable.question_item_bg_style3_select);
			ll3.setBackgroundResource(R.drawable.question_item_bg_style3_select);
			break;
		case 2:
			cancleSelect(cbBoxlList1, cbBoxlList3);
			ll2.setBackgroundResource(R.drawable.question_item_bg_style1_select);
			ll1.setBackgroundResource(R.drawable.question_item_bg_style3_select);
			ll3.setBackgroundResource(R.drawable.question_item_bg_style3_select);
			break;
		case 3:
			cancleSelect(cbBoxlList1, cbBoxlList2);
			ll3.setBackgroundResource(R.drawable.question_item_bg_style1_select);
			ll2.setBackgroundResource(R.drawable.question_item_bg_style3_select);
			ll1.setBackgroundResource(R.drawable.question_item_bg_style3_select);
			break;
		default:
			break;
		}
	}

	/**
	 * Unchecks every box in each list passed.
	 */
	private void cancleSelect(List<CheckBox>... chLists) {
		for (List<CheckBox> cblist : chLists) {
			for (CheckBox cb : cblist) {
				cb.setChecked(false);
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Relies on each box sitting two levels below ll1, ll2 or ll3; a box under any other
		// grandparent changes nothing. Only checking a box, not unchecking it, changes the
		// selected group.
		LinearLayout ll = (LinearLayout) buttonView.getParent().getParent();
		int id = ll.getId();
		if (isChecked) {
			switch (id) {
			case R.id.ll1:
				selectOne(1);
				break;
			case R.id.ll3:
				selectOne(3);
				break;
			case R.id.ll2:
				selectOne(2);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Removes the given entry from the current bean's answer list; matching follows the list's
	 * remove(Object) rules.
	 */
	private void removeAnswer(QuestAndAnswerBean.A a) {
		questAndAnswerBean.getAlList().remove(a);
	}
}
