/*
 * Holds one user's profile, goals, activity counts and social details as a plain data object, and
 * is mapped by the xUtils database layer to a table. Values are set and read only through the
 * accessors. Most numeric figures, such as weight, height and counts, are held as strings, so
 * callers must parse them before doing arithmetic. Setting userID also sets id, keeping the two
 * identifiers in step, and getIcon is a second reader of the avatar address.
 */
package com.welrirel.fitopia.user.bean;

import com.lidroid.xutils.db.annotation.Table;

import java.util.List;

/**
 * The table name is fixed here rather than derived from the class, so renaming or moving the class
 * does not change which table stored rows are read from; changing this string points the database
 * layer at a different table.
 */
@Table(name = "com_welrirel_fitopia_bean_UserBean")
public class UserBean {
	// 标识号
	private String id;
	// 用户ID
	private String userID;
	// 头像地址
	private String avatarUrl;
	// 昵称
	private String nick;
	// 性别
	private String sex;
	// 手机号
	private String phone;
	// 体重
	private String weight;
	// 身高
	private String height;
	// 生日
	private String birth;
	// 训练难度
	private String difficute;
	// 所在地
	private List<RegionBean> areaArr;
	// 目标热量
	private String targetCalorie;
	// 目标体重
	private String targetWeight;
	// 目标跑步
	private String targetRun;
	// 训练次数
	private String actionCount;
	// 关注数
	private String followCount;
	// 粉丝数
	private String fansCount;
	// 跑步数
	private String run;
	// 热量
	private String calorie;
	// 爱心指数
	private String loveIndex;
	// 性别修改
	private String sexUpdate;
	// 关注状态
	private int isFollow;
	// 喜欢健身类型
	private List<FitTypeBean> fitLike;
	// 勋章
	private List<MedalBean> medals;
	// 情侣
	private LoverBeanV120 lover;
	// 地区
	private List<String> regions;
	// 令牌
	private String token;
	// 登录状态
	private String loginStatus;
	// 情侣状态
	private String loverState;
	
	/** 是否设置私人定制 */
	private boolean inCustomPlan;
	
	/** 总热量 */
	private String totalCalorie;
	
	/** 登陆天数 */
	private String totalLoginDays;
	
	/** 训练次数 */
	private String totalTrainTimes;
	
	
	/**
	 * Flag for whether a personal custom plan has been set; as a primitive boolean it is false
	 * until set.
	 */
	public boolean isInCustomPlan() {
		return inCustomPlan;
	}

	public void setInCustomPlan(boolean inCustomPlan) {
		this.inCustomPlan = inCustomPlan;
	}

	/**
	 * The three total fields hold raw strings as supplied; nothing here checks that they are
	 * numeric.
	 */
	public String getTotalCalorie() {
		return totalCalorie;
	}

	public void setTotalCalorie(String totalCalorie) {
		this.totalCalorie = totalCalorie;
	}

	public String getTotalLoginDays() {
		return totalLoginDays;
	}

	public void setTotalLoginDays(String totalLoginDays) {
		this.totalLoginDays = totalLoginDays;
	}

	public String getTotalTrainTimes() {
		return totalTrainTimes;
	}

	public void setTotalTrainTimes(String totalTrainTimes) {
		this.totalTrainTimes = totalTrainTimes;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSexUpdate() {
		return sexUpdate;
	}

	public void setSexUpdate(String sexUpdate) {
		this.sexUpdate = sexUpdate;
	}

	public String getUserID() {
		return userID;
	}

	/**
	 * Writes the same value into both userID and id, so after this call getId returns the user ID;
	 * a later setId call can make the two differ again.
	 */
	public void setUserID(String userID) {
		this.userID = userID;
		this.id = userID;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	/**
	 * Returns the same field as getAvatarUrl; there is no separate icon value to set.
	 */
	public String getIcon() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	/**
	 * Training difficulty, stored under the field name difficute as the rest of the accessors use
	 * it.
	 */
	public String getDifficute() {
		return difficute;
	}

	public void setDifficute(String difficute) {
		this.difficute = difficute;
	}

	/**
	 * Returns the stored list itself, so changes made through the returned reference show up in
	 * this bean.
	 */
	public List<RegionBean> getAreaArr() {
		return areaArr;
	}

	public void setAreaArr(List<RegionBean> areaArr) {
		this.areaArr = areaArr;
	}

	public String getTargetCalorie() {
		return targetCalorie;
	}

	public void setTargetCalorie(String targetCalorie) {
		this.targetCalorie = targetCalorie;
	}

	public String getTargetWeight() {
		return targetWeight;
	}

	public void setTargetWeight(String targetWeight) {
		this.targetWeight = targetWeight;
	}

	public String getTargetRun() {
		return targetRun;
	}

	public void setTargetRun(String targetRun) {
		this.targetRun = targetRun;
	}

	public String getActionCount() {
		return actionCount;
	}

	public void setActionCount(String actionCount) {
		this.actionCount = actionCount;
	}

	public String getFollowCount() {
		return followCount;
	}

	public void setFollowCount(String followCount) {
		this.followCount = followCount;
	}

	public String getFansCount() {
		return fansCount;
	}

	public void setFansCount(String fansCount) {
		this.fansCount = fansCount;
	}

	public String getRun() {
		return run;
	}

	public void setRun(String run) {
		this.run = run;
	}

	public String getCalorie() {
		return calorie;
	}

	public void setCalorie(String calorie) {
		this.calorie = calorie;
	}

	public String getLoveIndex() {
		return loveIndex;
	}

	public void setLoveIndex(String loveIndex) {
		this.loveIndex = loveIndex;
	}

	public List<FitTypeBean> getFitLike() {
		return fitLike;
	}

	public void setFitLike(List<FitTypeBean> fitLike) {
		this.fitLike = fitLike;
	}

	public List<MedalBean> getMedals() {
		return medals;
	}

	public void setMedals(List<MedalBean> medals) {
		this.medals = medals;
	}

	public LoverBeanV120 getLover() {
		return lover;
	}

	public void setLover(LoverBeanV120 lover) {
		this.lover = lover;
	}

	public List<String> getRegions() {
		return regions;
	}

	public void setRegions(List<String> regions) {
		this.regions = regions;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getLoginStatus() {
		return loginStatus;
	}

	public void setLoginStatus(String loginStatus) {
		this.loginStatus = loginStatus;
	}

	public String getLoverState() {
		return loverState;
	}

	public void setLoverState(String loverState) {
		this.loverState = loverState;
	}

	/**
	 * Follow state is kept as an int, unlike most fields here, and is 0 until set.
	 */
	public int getIsFollow() {
		return isFollow;
	}

	/**
	 * The parameter is named relation, which matches the label this field gets in toString.
	 */
	public void setIsFollow(int relation) {
		this.isFollow = relation;
	}

	/**
	 * Builds a one-line dump of most fields. isFollow is printed under the label relation, and
	 * inCustomPlan, totalCalorie, totalLoginDays and totalTrainTimes are left out. Lists and lover
	 * are printed through their own toString.
	 */
	@Override
	public String toString() {
		return "UserBean [id=" + id + ", userID=" + userID + ", avatarUrl="
				+ avatarUrl + ", nick=" + nick + ", sex=" + sex + ", phone="
				+ phone + ", weight=" + weight + ", height=" + height
				+ ", birth=" + birth + ", difficute=" + difficute
				+ ", areaArr=" + areaArr + ", targetCalorie=" + targetCalorie
				+ ", targetWeight=" + targetWeight + ", targetRun=" + targetRun
				+ ", actionCount=" + actionCount + ", followCount="
				+ followCount + ", fansCount=" + fansCount + ", run=" + run
				+ ", calorie=" + calorie + ", loveIndex=" + loveIndex
				+ ", sexUpdate=" + sexUpdate + ", relation=" + isFollow
				+ ", fitLike=" + fitLike + ", medals=" + medals + ", lover="
				+ lover + ", regions=" + regions + ", token=" + token
				+ ", loginStatus=" + loginStatus + ", loverState=" + loverState
				+ "]";
	}

}
