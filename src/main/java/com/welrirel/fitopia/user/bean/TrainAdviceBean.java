/*
 * Plain holder for six float scores and a title, each with a getter and setter; the block comment
 * above the fields shows sample values for all seven. It has no toString and no range checks.
 * TrainAdviceResultBean carries it as its data field.
 */
package com.welrirel.fitopia.user.bean;

public class TrainAdviceBean {

	/*
	spiderAgile:6,
	spiderBalance:68,
	spiderConcert:80,
	spiderFlexible:66,
	spiderHeart:73,
	spiderStrength:87,
	title:"肌肉耐力"
	*/

	private float spiderAgile;
	/**
	 * The scores are primitive floats, so any score never assigned reads as 0.0f, and whole-number
	 * samples such as 68 fit without loss.
	 */
	private float spiderBalance;
	private float spiderConcert;
	private float spiderFlexible;
	private float spiderHeart;
	private float spiderStrength;
	/**
	 * The only non-primitive field, so it alone can be null.
	 */
	private String title;

	public float getSpiderAgile() {
		return spiderAgile;
	}

	public void setSpiderAgile(float spiderAgile) {
		this.spiderAgile = spiderAgile;
	}

	public float getSpiderBalance() {
		return spiderBalance;
	}

	public void setSpiderBalance(float spiderBalance) {
		this.spiderBalance = spiderBalance;
	}

	public float getSpiderConcert() {
		return spiderConcert;
	}

	public void setSpiderConcert(float spiderConcert) {
		this.spiderConcert = spiderConcert;
	}

	public float getSpiderFlexible() {
		return spiderFlexible;
	}

	public void setSpiderFlexible(float spiderFlexible) {
		this.spiderFlexible = spiderFlexible;
	}

	public float getSpiderHeart() {
		return spiderHeart;
	}

	public void setSpiderHeart(float spiderHeart) {
		this.spiderHeart = spiderHeart;
	}

	public float getSpiderStrength() {
		return spiderStrength;
	}

	public void setSpiderStrength(float spiderStrength) {
		this.spiderStrength = spiderStrength;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
