// Stand-in for the app's backend: accounts — register with an SMS code, log in (mobile or third
// party), tokens, the profile (UserBean) and the onboarding steps (goals, level, body data,
// calorie target), password reset, phone change, avatar, push id, version check, unread counts.
package com.welrirel.fitopia.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AccountApi {

	private static final String[] LEVELS = {"初级", "中级", "高级"};

	private final FitopiaServer s;

	AccountApi(FitopiaServer s) {
		this.s = s;
	}

	void register() {
		s.route("nlogin/login", this::login);
		s.route("nlogin/fast", this::fast);
		s.route("nlogin/register", this::registerUser);
		s.route("nlogin/mobileCode", this::mobileCode);
		s.route("nlogin/recallMobileCode", this::recallMobileCode);
		s.route("nlogin/recallMobile", this::recallMobile);
		s.route("login/recallEmailCode", this::recallEmailCode);
		s.route("nuser/sendCode", this::sendCode);
		s.route("nuser/updateMobile", this::updateMobile);
		s.route("nuser/getUserInfo", this::getUserInfo);
		s.route("nuser/updateUserInfo", this::updateUserInfo);
		s.route("nuser/updateClientID", this::updateClientID);
		s.route("nuser/full", this::full);
		s.route("nuser/message", req -> s.store.unreadCounts(Api.user(s, req)));
		s.route("user/icon", this::icon);
		s.route("user/level", this::level);
		s.route("user/calorie", this::calorie);
		s.route("home/purpose", req -> s.catalogue.list("purposes"));
		s.route("home/like", this::like);
		s.route("home/calorie", req -> s.catalogue.list("calories"));
		s.route("home/version", this::version);
	}

	// ---- login and register ----

	/** name (the mobile), password → the login shape JsonHandler.interface_login_login reads. */
	private Object login(Req req) {
		String name = req.str("name");
		String password = req.str("password");
		if (name.isEmpty() || password.isEmpty()) {
			throw Api.fail("请输入手机号和密码");
		}
		User u = s.store.userByMobile(name);
		if (u == null) {
			throw Api.fail("该手机号尚未注册");
		}
		if (!password.equals(u.password)) {
			throw Api.fail("密码错误");
		}
		u.loginDays = Math.max(1, u.loginDays);
		return loginData(u, s.store.newToken(u));
	}

	/** Third-party login: source, openId, nick, sex, icon (imei, channel) → finds or makes the user. */
	private Object fast(Req req) {
		String source = req.str("source");
		String openId = req.str("openId");
		if (source.isEmpty() || openId.isEmpty()) {
			throw Api.fail("第三方登录信息不完整");
		}
		User u = s.store.userByOpenId(source, openId);
		if (u == null) {
			u = s.store.newUser();
			u.source = source;
			u.openId = openId;
			u.nick = req.str("nick").isEmpty() ? "用户" + u.id : req.str("nick");
			u.sex = sexOf(req.str("sex"));
			u.icon = req.str("icon");
			System.out.println("[server] new user " + u.id + " via " + source);
		}
		u.loginDays = Math.max(1, u.loginDays);
		return loginData(u, s.store.newToken(u));
	}

	/** nick, mobile, password, vcode → {id, token}. */
	private Object registerUser(Req req) {
		String mobile = req.str("mobile");
		String password = req.str("password");
		if (mobile.isEmpty() || password.isEmpty()) {
			throw Api.fail("请输入手机号和密码");
		}
		if (s.store.userByMobile(mobile) != null) {
			throw Api.fail("该手机号已注册");
		}
		if (!s.store.checkCode(Store.CODE_REGISTER, mobile, req.str("vcode"))) {
			throw Api.fail("验证码不正确");
		}
		s.store.dropCode(Store.CODE_REGISTER, mobile);
		User u = s.store.newUser();
		u.mobile = mobile;
		u.password = password;
		u.nick = req.str("nick").isEmpty() ? "用户" + mobile.substring(Math.max(0, mobile.length() - 4)) : req.str("nick");
		u.loginDays = 1;
		System.out.println("[server] registered user " + u.id + " " + mobile);
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("id", u.id);
		data.put("token", s.store.newToken(u));
		return data;
	}

	/**
	 * The reply of login and fast. Every key that interface_login_login / interface_login_fast
	 * read with getString is present (a missing one fails the parse).
	 */
	private Map<String, Object> loginData(User u, String token) {
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("id", u.id);
		d.put("userID", u.id);
		d.put("icon", u.icon);
		d.put("sex", u.sex);
		d.put("weight", u.weight);
		d.put("expect", u.targetWeight);
		d.put("goodAt", "");
		d.put("height", u.height);
		List<String> purpose = new ArrayList<>();
		for (Map<String, String> g : fitLike(u)) {
			purpose.add(g.get("name"));
		}
		d.put("purpose", purpose);
		d.put("level", u.difficute);
		d.put("nick", u.nick);
		d.put("loginStatus", "1");
		d.put("name", u.mobile.isEmpty() ? u.nick : u.mobile);
		d.put("type", u.source.isEmpty() ? "mobile" : u.source);
		d.put("mobile", u.mobile);
		d.put("token", token);
		return d;
	}

	// ---- verification codes (the code goes to the server log; data is md5 of the code, which
	// the app compares with Utility.checkCode of what the user typed; RegisterActivity hashes
	// "mobile_" + code + "_dxg") ----

	/** mobile → a code for register; refused when the mobile is taken. */
	private Object mobileCode(Req req) {
		String mobile = mobile(req);
		if (s.store.userByMobile(mobile) != null) {
			throw Api.fail("该手机号已注册");
		}
		return Api.md5("mobile_" + s.store.newCode(Store.CODE_REGISTER, mobile) + "_dxg");
	}

	/**
	 * email → a code for a password reset by mail (to the server log); data is the code itself,
	 * which EmailGetPwdActivity compares with what the user typed.
	 */
	private Object recallEmailCode(Req req) {
		String email = req.str("email");
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}")) {
			throw Api.failText("邮箱格式不正确");
		}
		return s.store.newCode(Store.CODE_RECALL, email);
	}

	/** mobile → a code for a password reset; refused when no user has this mobile. */
	private Object recallMobileCode(Req req) {
		String mobile = mobile(req);
		if (s.store.userByMobile(mobile) == null) {
			throw Api.failText("该手机号尚未注册");
		}
		return Api.md5(s.store.newCode(Store.CODE_RECALL, mobile));
	}

	/** mobile, vcode, password → sets the new password. */
	private Object recallMobile(Req req) {
		String mobile = mobile(req);
		User u = s.store.userByMobile(mobile);
		if (u == null) {
			throw Api.failText("该手机号尚未注册");
		}
		if (!s.store.checkCode(Store.CODE_RECALL, mobile, req.str("vcode"))) {
			throw Api.failText("验证码不正确");
		}
		if (req.str("password").isEmpty()) {
			throw Api.failText("密码不能为空");
		}
		s.store.dropCode(Store.CODE_RECALL, mobile);
		u.password = req.str("password");
		return "密码修改成功";
	}

	/** (logged in) mobile → a code for changing the user's phone. */
	private Object sendCode(Req req) {
		User u = Api.user(s, req);
		String mobile = mobile(req);
		User other = s.store.userByMobile(mobile);
		if (other != null && other != u) {
			throw Api.fail("该手机号已被使用");
		}
		return Api.md5(s.store.newCode(Store.CODE_MOBILE, mobile));
	}

	/** (logged in) mobile, code → the user's phone becomes mobile. */
	private Object updateMobile(Req req) {
		User u = Api.user(s, req);
		String mobile = mobile(req);
		if (!s.store.checkCode(Store.CODE_MOBILE, mobile, req.str("code"))) {
			throw Api.failText("验证码不正确");
		}
		User other = s.store.userByMobile(mobile);
		if (other != null && other != u) {
			throw Api.failText("该手机号已被使用");
		}
		s.store.dropCode(Store.CODE_MOBILE, mobile);
		u.mobile = mobile;
		return "手机号修改成功";
	}

	private static String mobile(Req req) {
		String mobile = req.str("mobile");
		if (!mobile.matches("1\\d{10}")) {
			throw Api.failText("手机号格式不正确");
		}
		return mobile;
	}

	// ---- profile ----

	/** uid optional (none = the caller) → UserBean. */
	private Object getUserInfo(Req req) {
		User me = Api.user(s, req);
		String uid = req.str("uid");
		User u = uid.isEmpty() ? me : s.store.user(uid);
		if (u == null) {
			throw Api.fail("用户不存在");
		}
		Map<String, Object> d = userBean(u);
		// the caller's follow state to the user (0 none, 1 I follow, 2 a fan, 3 both), and the lover
		d.put("isFollow", s.store.isFollow(me.id, u.id));
		// without a lover the app gets one with userID 0 (it checks the id, and some screens read it unchecked)
		User lover = s.store.user(u.loverId);
		d.put("lover", lover != null ? MeApi.loverBean(lover, s.store.isFollow(me.id, lover.id), u.loverTime)
				: MeApi.loverBean(new User("0"), 0, 0));
		return d;
	}

	/** The UserBean shape (user/bean/UserBean.java); numbers the app parses are always numbers. */
	private Map<String, Object> userBean(User u) {
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("id", u.id);
		d.put("userID", u.id);
		d.put("avatarUrl", u.icon);
		d.put("nick", u.nick);
		d.put("sex", u.sex);
		d.put("phone", u.mobile);
		d.put("weight", u.weight);
		d.put("height", u.height);
		d.put("birth", u.birth);
		d.put("difficute", u.difficute);
		d.put("areaArr", areaArr(u.areaId));
		d.put("targetCalorie", u.targetCalorie);
		d.put("targetWeight", u.targetWeight);
		d.put("targetRun", u.targetRun);
		d.put("actionCount", String.valueOf(s.store.postsOf(u.id).size()));
		d.put("followCount", String.valueOf(s.store.following(u.id).size()));
		d.put("fansCount", String.valueOf(s.store.fans(u.id).size()));
		d.put("run", num(u.run));
		d.put("calorie", num(u.calorie));
		d.put("loveIndex", String.valueOf(RecordsApi.coupleTrainings(s, u)));
		d.put("sexUpdate", u.sexChanged ? "0" : "1");
		d.put("isFollow", 0);
		d.put("fitLike", fitLike(u));
		d.put("medals", s.store.records.medalList(u.id, s.catalogue));
		d.put("loginStatus", "1");
		d.put("loverState", "0");
		d.put("inCustomPlan", false);
		d.put("totalCalorie", num(u.calorie));
		d.put("totalLoginDays", String.valueOf(u.loginDays));
		d.put("totalTrainTimes", String.valueOf(u.trainTimes));
		return d;
	}

	/** [{id, fid, name}] of the user's chosen goals; fid is the goal's id in home/purpose. */
	private List<Map<String, String>> fitLike(User u) {
		List<Map<String, String>> list = new ArrayList<>();
		for (String id : u.fitLike) {
			JsonObject g = s.catalogue.find("purposes", "id", id);
			if (g != null) {
				Map<String, String> m = new LinkedHashMap<>();
				m.put("id", id);
				m.put("fid", g.get("fid").getAsString());
				m.put("name", g.get("name").getAsString());
				list.add(m);
			}
		}
		return list;
	}

	/**
	 * [{name}] from the picked county up to the province (county, city, province), as the app
	 * reads it; empty when the id is not among the seed's zones.
	 */
	private List<Map<String, String>> areaArr(String areaId) {
		List<Map<String, String>> list = new ArrayList<>();
		JsonObject z = s.catalogue.find("zones", "id", areaId);
		while (z != null && list.size() < 5) {
			Map<String, String> m = new LinkedHashMap<>();
			m.put("name", z.get("name").getAsString());
			list.add(m);
			z = s.catalogue.find("zones", "id", z.get("fid").getAsString());
		}
		return list;
	}

	private static String num(float f) {
		return TrainingApi.num(f);
	}

	/**
	 * One field per call as PersonalInfoEditActivity sends it (RegisterThree sends sex and birth
	 * together): sex, birth, area, height, weight, nick, phone, fitLike, difficute, targetRun.
	 * On a refusal data holds the same text as msg.
	 */
	private Object updateUserInfo(Req req) {
		User u = Api.user(s, req);
		boolean any = false;
		for (String field : new String[] {"sex", "birth", "area", "height", "weight", "nick", "phone",
				"fitLike", "difficute", "targetRun"}) {
			if (req.has(field)) {
				setField(u, field, req.str(field));
				any = true;
			}
		}
		if (!any) {
			throw Api.failText("没有要修改的资料");
		}
		return "修改成功";
	}

	private void setField(User u, String field, String v) {
		switch (field) {
		case "sex":
			String sex = sexOf(v);
			if (sex.isEmpty()) {
				throw Api.failText("性别不正确");
			}
			if (!u.sex.isEmpty() && !u.sex.equals(sex)) {
				if (u.sexChanged) {
					throw Api.failText("性别只能修改一次");
				}
				u.sexChanged = true;
			}
			u.sex = sex;
			break;
		case "birth":
			if (!v.matches("-?\\d+")) {
				throw Api.failText("生日不正确");
			}
			u.birth = v;
			break;
		case "area":
			if (v.isEmpty()) {
				throw Api.failText("地区不正确");
			}
			u.areaId = v;
			break;
		case "height":
			u.height = positive(v, "身高不正确");
			break;
		case "weight":
			u.weight = positive(v, "体重不正确");
			break;
		case "nick":
			if (v.isEmpty() || v.length() > 20) {
				throw Api.failText("昵称不正确");
			}
			u.nick = v;
			break;
		case "phone":
			if (!v.matches("1\\d{10}")) {
				throw Api.failText("手机号格式不正确");
			}
			User other = s.store.userByMobile(v);
			if (other != null && other != u) {
				throw Api.failText("该手机号已被使用");
			}
			u.mobile = v;
			break;
		case "fitLike":
			u.fitLike = goalIds(v);
			break;
		case "difficute":
			u.difficute = levelOf(v);
			break;
		case "targetRun":
			if (!Api.isNumber(v) || Double.parseDouble(v) < 0) {
				throw Api.failText("目标里程不正确");
			}
			u.targetRun = v;
			break;
		default:
			break;
		}
	}

	private static String positive(String v, String msg) {
		if (!Api.isNumber(v) || Double.parseDouble(v) <= 0) {
			throw Api.failText(msg);
		}
		return v;
	}

	/** "1", "m", "男" → "1"; "0", "2", "f", "女" → "0"; anything else → "". */
	private static String sexOf(String v) {
		switch (v.toLowerCase()) {
		case "1":
		case "m":
		case "male":
		case "男":
			return "1";
		case "0":
		case "2":
		case "f":
		case "female":
		case "女":
			return "0";
		default:
			return "";
		}
	}

	/** "初级"/"中级"/"高级" (ChooseProfessionalDegree sends the text) or "0"/"1"/"2" → "0".."2". */
	private static String levelOf(String v) {
		for (int i = 0; i < LEVELS.length; i++) {
			if (LEVELS[i].equals(v) || String.valueOf(i).equals(v)) {
				return String.valueOf(i);
			}
		}
		throw Api.fail("难度不正确");
	}

	/** "1,3" → the ids, each a goal of home/purpose. */
	private List<String> goalIds(String ids) {
		List<String> list = new ArrayList<>();
		for (String id : ids.split(",")) {
			id = id.trim();
			if (id.isEmpty()) {
				continue;
			}
			if (s.catalogue.find("purposes", "id", id) == null) {
				throw Api.failText("训练目的不正确");
			}
			if (!list.contains(id)) {
				list.add(id);
			}
		}
		if (list.isEmpty()) {
			throw Api.failText("请选择一个训练目的");
		}
		return list;
	}

	/** ids → the user's goals (ChooseGoalActivity). */
	private Object like(Req req) {
		User u = Api.user(s, req);
		u.fitLike = goalIds(req.str("ids"));
		return null;
	}

	/** level ("初级"/"中级"/"高级") → the user's difficulty. */
	private Object level(Req req) {
		User u = Api.user(s, req);
		u.difficute = levelOf(req.str("level"));
		return null;
	}

	/** calorie (an id of home/calorie) → the user's daily calorie target. */
	private Object calorie(Req req) {
		User u = Api.user(s, req);
		JsonObject c = s.catalogue.find("calories", "id", req.str("calorie"));
		if (c == null) {
			throw Api.fail("请选择目标热量");
		}
		u.targetCalorie = c.get("calorie").getAsString();
		return null;
	}

	/** Onboarding body data: weight, height, birth, region, nick, sex (CompleteInfoActivity). */
	private Object full(Req req) {
		User u = Api.user(s, req);
		String weight = positive(req.str("weight"), "请填写体重");
		String height = positive(req.str("height"), "请填写身高");
		if (req.has("birth") && !req.str("birth").isEmpty()) {
			setField(u, "birth", req.str("birth"));
		}
		String region = req.str("region");
		if (!region.isEmpty() && !"0".equals(region)) {
			u.areaId = region;
		}
		if (!req.str("nick").isEmpty()) {
			setField(u, "nick", req.str("nick"));
		}
		if (!sexOf(req.str("sex")).isEmpty()) {
			u.sex = sexOf(req.str("sex"));
		}
		u.weight = weight;
		u.height = height;
		return null;
	}

	/** clientid, device (6 phone / 7 pad): the push id of the user's device. */
	private Object updateClientID(Req req) {
		User u = Api.user(s, req);
		u.clientId = req.str("clientid");
		u.device = req.str("device");
		return null;
	}

	/** multipart part "icon" → the new avatar, {icon}. */
	private Object icon(Req req) {
		User u = Api.user(s, req);
		List<Req.Part> parts = req.files("icon");
		if (parts.isEmpty() || parts.get(0).bytes.length == 0) {
			throw Api.fail("请选择头像图片");
		}
		u.icon = s.media.store(parts.get(0), "icon_");
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("icon", u.icon);
		return d;
	}

	/** type (android) → {version, introduce, path}; version is compared with the app's versionCode. */
	private Object version(Req req) {
		String type = req.str("type").isEmpty() ? "android" : req.str("type");
		JsonObject all = s.catalogue.object("version");
		JsonElement v = all.get(type);
		if (v == null) {
			throw Api.fail("不支持的平台");
		}
		return v;
	}
}
