/*
 * Groups three lists for one recommendation screen: chosen posts, chosen users and banner entries,
 * each with its own getter and setter.
 */
package com.welrirel.fitopia.circle.bean;

import java.util.ArrayList;

public class HomeRecommentBean {
	/**
	 * The fields are typed as ArrayList rather than List, so the setters accept no other List
	 * implementation; each field stays null until set.
	 */
	private ArrayList<ChoicePostBean> choicePost;
	private ArrayList<ChoiceUserBean> choiceUser;
	private ArrayList<BannerInfoBean> bannerInfo;

	public ArrayList<ChoicePostBean> getChoicePost() {
		return choicePost;
	}

	public void setChoicePost(ArrayList<ChoicePostBean> choicePost) {
		this.choicePost = choicePost;
	}

	public ArrayList<ChoiceUserBean> getChoiceUser() {
		return choiceUser;
	}

	public void setChoiceUser(ArrayList<ChoiceUserBean> choiceUser) {
		this.choiceUser = choiceUser;
	}

	public ArrayList<BannerInfoBean> getBannerInfo() {
		return bannerInfo;
	}

	public void setBannerInfo(ArrayList<BannerInfoBean> bannerInfo) {
		this.bannerInfo = bannerInfo;
	}

}
