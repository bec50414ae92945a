/*
 * Base layout for a questionnaire item: subclasses build their views, load data and report whether
 * an answer is chosen. This class keeps an open flag and a QuestAndAnswerBean with an answer list.
 * openView and closeView only set the flag.
 */
package com.welrirel.fitopia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welrirel.fitopia.sports.bean.QuestAndAnswerBean;

import java.util.ArrayList;
import java.util.List;

/** 
 * 问卷布局基类
 */
public abstract class BaseQuestItem extends LinearLayout implements View.OnClickListener {
	public Context mContext;
	public ImageView ivLeft;
	public ImageView ivRight;
	public LinearLayout llContent;
	public QuestAndAnswerBean questAndAnswerBean;
	public boolean isOpen;
	public List<QuestAndAnswerBean> QAList = new ArrayList<QuestAndAnswerBean>();
	
	public BaseQuestItem(Context context) {
		super(context);
	}
	
	public BaseQuestItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this constructor creates the bean, its Q and its answer list; getAnswer depends on
		// them.
		questAndAnswerBean = new QuestAndAnswerBean();
		QuestAndAnswerBean.Q q = (new QuestAndAnswerBean()).new Q();
		questAndAnswerBean.setQ(q);
		questAndAnswerBean.setAlList(new ArrayList<>());
	}
	/** 初始化界面  */
	public abstract void initView();
	/**
	 * 初始化数据
	 */
	public abstract void iniData();
	
	/**
	 *  打开布局
	 */
	public void openView() {
		setOpen(true);
	}
	/**
	 * 关闭布局
	 */
	public void closeView() {
		setOpen(false);
	};

	/**
	 * return isOpen
	 * 
	 */
	public boolean isOpen() {
		return isOpen;
	}

	/**
	 * set isOpen
	 */
	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}
	/**
	 * 是否有选中答案
	 * @return
	 */
	public abstract boolean isAnswer();
	
	public List<QuestAndAnswerBean> getAnswer(){
		// As written, it clears the bean's answers and returns the shared QAList empty, the same
		// instance on every call.
		this.QAList.clear();
		this.questAndAnswerBean.getAlList().clear();
		return this.QAList;
	}
	/**
	 * 查找布局
	 * @param parent
	 * @param id
	 * @return
	 */
	public <T extends View> T v(View parent, int id) {
		View view = parent.findViewById(id);
		if (view == null) {
			// A missing id throws instead of returning null; the cast to T is unchecked, so a
			// wrong type fails where the caller uses the result.
			throw new InflateException();
		} else {
			return (T) view;
		}
	}
}
