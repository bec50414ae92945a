/*
 * Plain holder for one String and four int values, each with a getter and setter and all printed
 * by toString. The block comment lists sample names and values for these fields.
 * LoveIndexResultBean carries it as its data field.
 */
package com.welrirel.fitopia.user.bean;

public class LoveIndexBean {

	/*
	nextGradeName:"实习教练",
	exceed:50,
	finishTrainCount:13,
	nextGradeNum:15,
	progress:80, //进度条
	*/
	private String nextGradeName;

	/**
	 * The four counters are primitive ints, so any value never assigned reads as 0 rather than
	 * null.
	 */
	private int exceed;

	private int finishTrainCount;

	private int nextGradeNum;

	/**
	 * No range check is made here; the setter stores any int it is given.
	 */
	private int progress;

	public String getNextGradeName() {
		return nextGradeName;
	}

	public void setNextGradeName(String nextGradeName) {
		this.nextGradeName = nextGradeName;
	}

	public int getExceed() {
		return exceed;
	}

	public void setExceed(int exceed) {
		this.exceed = exceed;
	}

	public int getFinishTrainCount() {
		return finishTrainCount;
	}

	public void setFinishTrainCount(int finishTrainCount) {
		this.finishTrainCount = finishTrainCount;
	}

	public int getNextGradeNum() {
		return nextGradeNum;
	}

	public void setNextGradeNum(int nextGradeNum) {
		this.nextGradeNum = nextGradeNum;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	@Override
	public String toString() {
		return "LoveIndexBean [nextGradeName=" + nextGradeName + ", exceed="
				+ exceed + ", finishTrainCount=" + finishTrainCount
				+ ", nextGradeNum=" + nextGradeNum + ", progress=" + progress
				+ "]";
	}

}
