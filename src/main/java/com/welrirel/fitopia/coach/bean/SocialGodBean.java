/*
 * Plain holder of nine String values for one entry, not derived from BaseBean, with accessors that
 * store and return each field unchanged.
 */
package com.welrirel.fitopia.coach.bean;

public class SocialGodBean {
	private String coachType;
	private String describe;
	private String fansCount;
	private String goodAt;
	private String icon;
	/**
	 * isV and fansCount are text rather than a boolean and a number, so callers must compare or
	 * parse the strings themselves.
	 */
	private String isV;
	private String masterid;
	private String name;
	private String nick;

	public String getCoachType() {
		return coachType;
	}

	public void setCoachType(String coachType) {
		this.coachType = coachType;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getFansCount() {
		return fansCount;
	}

	public void setFansCount(String fansCount) {
		this.fansCount = fansCount;
	}

	public String getGoodAt() {
		return goodAt;
	}

	public void setGoodAt(String goodAt) {
		this.goodAt = goodAt;
	}

	


	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIsV() {
		return isV;
	}

	public void setIsV(String isV) {
		this.isV = isV;
	}

	public String getMasterid() {
		return masterid;
	}

	public void setMasterid(String masterid) {
		this.masterid = masterid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	/**
	 * Builds one line naming all nine fields in declaration order; string concatenation prints
	 * unset fields as null rather than failing.
	 */
	@Override
	public String toString() {
		return "SocialGodBean [coachType=" + coachType + ", describe="
				+ describe + ", fansCount=" + fansCount + ", goodAt=" + goodAt
				+ ", icon=" + icon + ", isV=" + isV + ", masterid=" + masterid
				+ ", name=" + name + ", nick=" + nick + "]";
	}

}
