/*
 * Turns the JSON replies from the app's server calls into result maps and beans. For four sync
 * calls it instead writes the reply straight into a local xUtils database. Most public methods
 * read "status" with getInt and store it under "status". On 0 they put the payload under fixed
 * keys as strings or typed beans; otherwise they copy "msg". Any exception is logged through
 * Donothing and the whole result becomes null. The private get helpers return null, 0 or false for
 * a missing key or JSON null, so a null field and a failed parse look different only in the
 * returned map. The interface_nlogin methods apply add, del and edit lists, then store the reply's
 * timestamp under a per-table type key.
 */
package com.welrirel.fitopia.netUtils;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.welrirel.fitopia.bean.ActionRunRankBean;
import com.welrirel.fitopia.bean.ActionTrainRankBean;
import com.welrirel.fitopia.bean.BonusBean;
import com.welrirel.fitopia.bean.FavorPostBean;
import com.welrirel.fitopia.bean.FavorPostImgBean;
import com.welrirel.fitopia.bean.FavorUnlockBean;
import com.welrirel.fitopia.bean.FavorWodBean;
import com.welrirel.fitopia.bean.GetScoreBean;
import com.welrirel.fitopia.bean.GiftBean;
import com.welrirel.fitopia.bean.LetterContentBean;
import com.welrirel.fitopia.bean.OfflineActivityBean;
import com.welrirel.fitopia.bean.OfflineDetailBean;
import com.welrirel.fitopia.bean.OnlineActivityBean;
import com.welrirel.fitopia.bean.OnlineDetailBean;
import com.welrirel.fitopia.bean.PhoneContactBean;
import com.welrirel.fitopia.bean.RecTrainBean;
import com.welrirel.fitopia.bean.ShopBean;
import com.welrirel.fitopia.bean.StatusBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.bean.TimeStampBean;
import com.welrirel.fitopia.bean.VersionBean;
import com.welrirel.fitopia.coach.bean.GoalBean;
import com.welrirel.fitopia.message.bean.ChatBean;
import com.welrirel.fitopia.message.bean.InviteBean;
import com.welrirel.fitopia.message.bean.PrivateLetterBean;
import com.welrirel.fitopia.sports.bean.ActionDetailBean;
import com.welrirel.fitopia.sports.bean.ActionTypeBean;
import com.welrirel.fitopia.sports.bean.CurrentPlanBean;
import com.welrirel.fitopia.sports.bean.FavorActionBean;
import com.welrirel.fitopia.sports.bean.FavorPlanBean;
import com.welrirel.fitopia.sports.bean.HomeRecommend;
import com.welrirel.fitopia.sports.bean.IndexBean;
import com.welrirel.fitopia.sports.bean.IndexPlanBean;
import com.welrirel.fitopia.sports.bean.IndexTrainListBean;
import com.welrirel.fitopia.sports.bean.IndexTrainsBean;
import com.welrirel.fitopia.sports.bean.PlanDetailBean;
import com.welrirel.fitopia.sports.bean.PlanTrainIdBean;
import com.welrirel.fitopia.sports.bean.TrainActionIdBean;
import com.welrirel.fitopia.sports.bean.TrainDetailBean;
import com.welrirel.fitopia.user.bean.AreaBean;
import com.welrirel.fitopia.user.bean.AroundBean;
import com.welrirel.fitopia.user.bean.CalorineBean;
import com.welrirel.fitopia.user.bean.DayCalorieBean;
import com.welrirel.fitopia.user.bean.FriendBean;
import com.welrirel.fitopia.user.bean.LoverBean;
import com.welrirel.fitopia.user.bean.User;
import com.welrirel.fitopia.user.bean.UserBean;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only static members: one shared Gson and stateless parse methods. The only outside state any
 * method touches is the DbUtils handle passed to the sync methods.
 */
public class JsonHandler {
	/**
	 * Log tag used by Donothing when a parse fails; the get helpers below log under their own
	 * per-type tags instead.
	 */
	private static final String DEBUG_TAG = "JsonHandler";

	/**
	 * Single Gson with default settings, shared by every method that maps JSON onto beans by
	 * reflection. Those methods are getStringResultBean, the three detail, plan and train syncs,
	 * atpdocount, currentplan and hometrain. Bean field names must therefore match the JSON keys
	 * exactly.
	 */
	private static Gson gson = new Gson();

	/**
	 * 返回查询到的status和data 或 status和msg
	 * 
	 * @param jsonObj
	 * @return
	 */
	public static StringResultBean getStringResultBean(JSONObject jsonObj) {
		// Maps the whole reply onto StringResultBean in one Gson pass instead of reading status by
		// hand; which fields get filled depends only on that bean's field names. A null jsonObj
		// makes toString throw, and any mapping failure is logged and turns the result into null.
		StringResultBean bean;
		try {
			bean = gson.fromJson(jsonObj.toString(), StringResultBean.class);
		} catch (Exception e) {
			// The null check only chooses what text gets logged; the exception has already been
			// caught, and the result is null either way.
			if (jsonObj != null) {
				Donothing("getStringResultBean", jsonObj.toString());
			} else {
				Donothing("getStringResultBean", "jsonObj == null");
			}
			e.printStackTrace();
			bean = null;
		}
		return bean;

	}

	/**
	 * 获取手机验证码
	 * 
	 * @param jsonObj
	 * @return
	 */
	public static TypeMap<String, Object> interface_login_mobilecode(
			JSONObject jsonObj) {
		// Shape shared by many methods below: status 0 puts the top-level data string under
		// "data", any other status puts "msg" instead. A reply without status reads as 0 through
		// getInt, so it takes the success branch, with data null if that key is missing too.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			// getInt also returns 0 when jsonObj itself is null, so a null reply yields a map of
			// status 0 and data null rather than a null map; only a thrown exception gives null
			// here.
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				String data = getString(jsonObj, "data");
				map.put("data", data);
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				// Failures here are logged under the interface_login_register label, so search
				// logcat for that label, not this method's name, when tracing this parser.
				Donothing("interface_login_register", jsonObj.toString());
			} else {
				Donothing("interface_login_register", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 登陆注册 ===========================返回值{status:0,{"id":"<id>","token":
	 * "<token>"} } 报错{status:非0,msg:"返回错误信息"}
	 * 
	 * @return
	 */
	public static TypeMap<String, Object> interface_login_register(JSONObject jsonObj) {
		// On success the nested data object supplies id and token, each stored as a string under
		// its own key. A data object that is missing or JSON null gives null for both, because
		// getObject and getString absorb the missing level instead of throwing.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				// jsonObj now points at the inner data object, so any exception after this line
				// logs the data object's text, or "jsonObj == null" if data was absent, rather
				// than the full reply.
				jsonObj = getObject(jsonObj, "data");
				String id = getString(jsonObj, "id");
				map.put("id", id);
				String token = getString(jsonObj, "token");
				map.put("token", token);
			} else {
				// ========================返回值{status:非0,msg:"返回错误信息"}
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_login_register", jsonObj.toString());
			} else {
				Donothing("interface_login_register", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 登陆登陆 ===========================返回值{status:0,{"id":"<id>","token":
	 * "<token>"} } 报错{status:非0,msg:"返回错误信息"}
	 * 
	 * @return
	 */
	public static TypeMap<String, Object> interface_login_login(JSONObject jsonObj) {
		// Builds a UserBean from data and stores it under "user". Keys read with getString or
		// getJSONArray are required: any absent one throws JSONException and nulls the whole map.
		// type, mobile and token use optString and fall back to an empty string.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				// getObject returns null when data is missing, and the first userObj call below
				// then throws NullPointerException, which the catch handles with the same null-map
				// outcome.
				JSONObject userObj = getObject(jsonObj, "data");
				UserBean userBean = new UserBean();
				String id = userObj.getString("id");// 用户ID
				String icon = userObj.getString("icon");// 头像地址
				String sex = userObj.getString("sex");
				String weight = userObj.getString("weight");
				String expect = userObj.getString("expect");
				// The value is read and dropped, but the read still requires goodAt to be present;
				// loginStatus and name below work the same way.
				userObj.getString("goodAt");// 擅长项目id，多个id用逗号分隔
				String height = userObj.getString("height");
				// getJSONArray throws when purpose is absent or not an array, so purpose is a
				// required key; the null check after it cannot catch that case.
				JSONArray arr2 = userObj.getJSONArray("purpose");
				List<String> purpose = new ArrayList<String>();
				if (arr2 != null) {
					for (int i = 0; i < arr2.length(); i++) {
						String a = arr2.getString(i);
						purpose.add(a);
					}
				}
				// level goes into setDifficute and expect into setTargetWeight further down, so
				// these setters do not share names with the JSON keys they come from.
				String level = userObj.getString("level");
				String nick = userObj.getString("nick");
				userObj.getString("loginStatus");
				userObj.getString("name");// 用户名
				userObj.optString("type");// 登陆类型
				// optString returns an empty string, never null, for a missing mobile or token, so
				// the bean's phone and token are empty rather than null in that case.
				String mobile = userObj.optString("mobile");// 手机号
				String token = userObj.optString("token");
				userBean.setId(id);
				userBean.setAvatarUrl(icon);
				userBean.setSex(sex);
				userBean.setWeight(weight);
				userBean.setTargetWeight(expect);
				userBean.setHeight(height);
				userBean.setDifficute(level);
				userBean.setNick(nick);
				userBean.setPhone(mobile);
				userBean.setToken(token);
				map.put("user", userBean);
			} else {
				// ========================返回值{status:非0,msg:"返回错误信息"}
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_login_login", jsonObj.toString());
			} else {
				Donothing("interface_login_login", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 更改用户名 ===========================返回值{status:0} 报错{status:非0,msg:"返回错误信息"}
	 * 
	 * @return
	 */
	public static TypeMap<String, Object> interface_login_name(JSONObject jsonObj) {
		// Status-only result: success stores just status 0, failure adds msg. The same shape is
		// used by interface_login_nick, interface_user_purpose, interface_user_level,
		// interface_user_calorie, interface_user_full, interface_login_recallEmail,
		// interface_login_recallMobile and interface_user_nick.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status != 0) {
				// ========================返回值{status:非0,msg:"返回错误信息"}
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_login_name", jsonObj.toString());
			} else {
				Donothing("interface_login_name", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 更改昵称 ===========================返回值{status:0} 报错{status:非0,msg:"返回错误信息"}
	 * 
	 * @return
	 */
	public static TypeMap<String, Object> interface_login_nick(JSONObject jsonObj) {
		// Same status-only shape as interface_login_name; the caller learns success from the
		// status value alone.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status != 0) {
				// ========================返回值{status:非0,msg:"返回错误信息"}
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_login_nick", jsonObj.toString());
			} else {
				Donothing("interface_login_nick", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 获取健身目的 ===========================返回值[{"name":"增肌","id":"1",
	 * "content":"增肌的描述","icon":"dasfasdgfas.png"}] 报错{status:非0,msg:"返回错误信息"}
	 * 
	 * @return
	 */
	public static TypeMap<String, Object> interface_home_purpose(JSONObject jsonObj) {
		// Maps each data element to a GoalBean holding id, name and the content text stored as
		// effect, in reply order, under "list". An empty array gives an empty list. A missing data
		// key makes getJSONArray throw, so the map becomes null.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {

				List<GoalBean> listAll = new ArrayList<GoalBean>();

				JSONArray jsonlist = jsonObj.getJSONArray("data");
				GoalBean goalBean;
				for (int i = 0; i < jsonlist.length(); i++) {
					goalBean = new GoalBean();
					// A JSON null element comes back as null from getObject, and the getString on
					// the next line then throws. That fails the whole list instead of skipping the
					// entry; name, id and content must all be present for the same reason.
					JSONObject goalObj = getObject(jsonlist, i);

					String name = goalObj.getString("name");
					String id = goalObj.getString("id");
					String effect = goalObj.getString("content");
					goalBean.setId(id);
					goalBean.setName(name);
					goalBean.setEffect(effect);
					listAll.add(goalBean);
				}

				map.put("list", listAll);

			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				// The interface_login_nick label is reused by several list parsers in this class,
				// so a logged label alone does not tell which method failed; the logged JSON text
				// does.
				Donothing("interface_login_nick", jsonObj.toString());
			} else {
				Donothing("interface_login_nick", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 添加健身目的 ===========================返回值{status:0} 报错{status:非0,msg:"返回错误信息"}
	 * 
	 * @return
	 */
	public static TypeMap<String, Object> interface_user_purpose(JSONObject jsonObj) {
		// Status-only result, same as interface_login_name: success stores status 0, failure adds
		// msg.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status != 0) {
				// ========================返回值{status:非0,msg:"返回错误信息"}
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_user_purpose", jsonObj.toString());
			} else {
				Donothing("interface_user_purpose", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 第二次登陆获取动作类型配置表
	 * 
	 * @return
	 */
	public static boolean interface_nlogin_actiontype(JSONObject jsonObj,
			DbUtils saftydb) {
		// Applies an incremental action-type sync. Rows in add are saved or updated, rows in del
		// are deleted by id, rows in edit are saved or updated, and only then is the actiontype
		// TimeStampBean set to the reply's timestamp. Returns true after that last save; a nonzero
		// status or any exception returns false.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			// data and its timestamp are read before the status check, so a failure reply with no
			// data object yields a timestamp of 0, which the failure branch never stores.
			JSONObject data = getObject(jsonObj, "data");

			long timeStamp = getLong(data, "timestamp");
			map.put("timestamp", timeStamp);
			if (status == 0) {
				List<ActionTypeBean> list_save = new ArrayList<ActionTypeBean>();
				// add, del and edit must all be present arrays. getArray returns null for a
				// missing key and arr.length() then throws, which the catch turns into false;
				// database changes made by the steps before that point stay in place.
				JSONArray arr = getArray(data, "add");
				ActionTypeBean bean;
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = getObject(arr, i);
					bean = new ActionTypeBean();
					// The numeric id is stored as its decimal text, so id 17 becomes "17"; the
					// delete and edit steps build their ids the same way, so they match rows saved
					// here.
					bean.setId(getInt(obj, "id") + "");
					bean.setType2(getString(obj, "type2"));
					bean.setMuscle(getInt(obj, "muscle"));
					bean.setIcon(getString(obj, "icon"));
					bean.setSort(getInt(obj, "sort"));
					list_save.add(bean);
				}
				// saveOrUpdateAll writes each bean by id, so an id already stored is overwritten
				// rather than duplicated when the same add list arrives twice.
				saftydb.saveOrUpdateAll(list_save);

				// 删除数据
				List<ActionTypeBean> list_delete = new ArrayList<ActionTypeBean>();
				arr = getArray(data, "del");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = getObject(arr, i);
					// Delete beans carry only the id, which is what deleteAll needs to match the
					// stored rows; the other fields stay unset.
					bean = new ActionTypeBean();
					bean.setId(getInt(obj, "id") + "");
					list_delete.add(bean);
				}
				saftydb.deleteAll(list_delete);

				// 修改数据
				list_save = new ArrayList<ActionTypeBean>();
				arr = getArray(data, "edit");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = getObject(arr, i);
					bean = new ActionTypeBean();
					bean.setId(getInt(obj, "id") + "");
					bean.setType2(getString(obj, "type2"));
					bean.setMuscle(getInt(obj, "muscle"));
					bean.setIcon(getString(obj, "icon"));
					bean.setSort(getInt(obj, "sort"));
					list_save.add(bean);
				}
				saftydb.saveOrUpdateAll(list_save);

				// One TimeStampBean row per sync type keeps the last server timestamp. The lookup
				// reuses an existing row, so repeated syncs update it instead of adding new rows.
				TimeStampBean timeBean = saftydb.findFirst(Selector
						.from(TimeStampBean.class).where("type", "=",
								"actiontype"));
				if (timeBean != null) {
					timeBean.setTimeStamp(timeStamp);
				} else {
					timeBean = new TimeStampBean();
					timeBean.setType("actiontype");
					timeBean.setTimeStamp(timeStamp);
				}
				// Saved last, so the stored timestamp advances only after add, del and edit have
				// all been applied without an exception.
				saftydb.saveOrUpdate(timeBean);
				return true;
			} else {
				// ========================返回值{status:非0,msg:"返回错误信息"}
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			// The exception is printed and swallowed; the caller sees only false and no message.
			e.printStackTrace();

		}
		return false;

	}

	/**
	 * 第二去登陆获取详细动作配置表
	 */
	public static boolean interface_nlogin_actionalldetail(JSONObject jsonObj,
			DbUtils saftydb) {
		// Syncs the action detail table from add, del and edit lists mapped by Gson, then stores
		// the actionalldetail timestamp. Unlike interface_nlogin_actiontype, each list here is
		// optional: a missing or empty array is skipped instead of failing the sync.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);

			JSONObject data = getObject(jsonObj, "data");
			long timeStamp = getLong(data, "timestamp");

			if (status == 0) {
				List<ActionDetailBean> list_save = new ArrayList<ActionDetailBean>();
				JSONArray arr = getArray(data, "add");
				ActionDetailBean bean;
				if (arr != null && arr.length() > 0) {
					// A non-empty add list first deletes every stored ActionDetailBean, so add
					// replaces the table instead of merging into it; an empty or missing add keeps
					// the existing rows.
					saftydb.deleteAll(ActionDetailBean.class);
					for (int i = 0; i < arr.length(); i++) {
						JSONObject obj = getObject(arr, i);
						bean = gson.fromJson(obj.toString(),
								ActionDetailBean.class);
						// setData is called on each added or edited bean after Gson has filled its
						// fields and before saving; beans built for deletion below skip this call.
						bean.setData();
						list_save.add(bean);
					}
					saftydb.saveOrUpdateAll(list_save);
				}

				// 删除字段
				List<ActionDetailBean> list_delete = new ArrayList<ActionDetailBean>();
				arr = getArray(data, "del");
				if (arr != null && arr.length() > 0) {
					for (int i = 0; i < arr.length(); i++) {
						JSONObject obj = getObject(arr, i);
						// Gson builds a full bean from each del entry, but only its id matters to
						// deleteAll, so each entry must at least carry the bean's id field.
						bean = gson.fromJson(obj.toString(),
								ActionDetailBean.class);
						list_delete.add(bean);
					}
					saftydb.deleteAll(list_delete);
				}

				// 修改数据
				list_save = new ArrayList<ActionDetailBean>();
				arr = getArray(data, "edit");
				if (arr != null && arr.length() > 0) {
					for (int i = 0; i < arr.length(); i++) {
						JSONObject obj = getObject(arr, i);
						bean = gson.fromJson(obj.toString(),
								ActionDetailBean.class);
						bean.setData();
						list_save.add(bean);
					}
					saftydb.saveOrUpdateAll(list_save);
				}

				// Same timestamp handling as interface_nlogin_actiontype, keyed by the type string
				// actionalldetail.
				TimeStampBean timeBean = saftydb.findFirst(Selector
						.from(TimeStampBean.class).where("type", "=",
								"actionalldetail"));
				if (timeBean != null) {
					timeBean.setTimeStamp(timeStamp);
				} else {
					timeBean = new TimeStampBean();
					timeBean.setType("actionalldetail");
					timeBean.setTimeStamp(timeStamp);
				}
				saftydb.saveOrUpdate(timeBean);
				return true;
			} else {
				// ========================返回值{status:非0,msg:"返回错误信息"}
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;

	}

	/**
	 * 第二去登陆获取计划列表
	 */
	public static boolean interface_nlogin_getplan(JSONObject jsonObj,
			DbUtils saftydb) {
		// Syncs training plans and their plan-to-train link rows (PlanTrainIdBean, matched on the
		// planid column) from add, del and edit lists, then records the getplan timestamp. For
		// each added or edited plan, the old link rows for that plan id are removed before the
		// plan's current train list is saved. That way the links mirror the latest reply.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);

			JSONObject data = getObject(jsonObj, "data");
			long timeStamp = getLong(data, "timestamp");

			if (status == 0) {
				List<PlanDetailBean> list_save = new ArrayList<PlanDetailBean>();
				JSONArray arr = getArray(data, "add");
				PlanDetailBean bean;
				if (arr != null && arr.length() > 0) {
					for (int i = 0; i < arr.length(); i++) {
						JSONObject obj = getObject(arr, i);
						bean = gson.fromJson(obj.toString(),
								PlanDetailBean.class);
						bean.setData();
						// count is checked first so delete runs only when link rows exist; the
						// edit branch below deletes without that check, and both reach the same
						// end state.
						if (saftydb.count(Selector
								.from(PlanTrainIdBean.class)
								.where("planid", "=", bean.getId())) > 0)
							saftydb.delete(PlanTrainIdBean.class, WhereBuilder.b(
									"planid", "=", bean.getId()));
						// saveAll inserts rather than upserts, which is why the old link rows must
						// be gone before this call; otherwise each sync would append another copy
						// of every link.
						saftydb.saveAll(bean.getTrain());
						list_save.add(bean);
					}
					// The plans themselves are upserted in one batch after all of their link rows
					// have been written.
					saftydb.saveOrUpdateAll(list_save);
				}

				// 删除字段
				List<PlanDetailBean> list_delete = new ArrayList<PlanDetailBean>();
				arr = getArray(data, "del");
				if (arr != null && arr.length() > 0) {
					for (int i = 0; i < arr.length(); i++) {
						JSONObject obj = getObject(arr, i);
						bean = gson.fromJson(obj.toString(),
								PlanDetailBean.class);
						
						// Link rows are deleted before the plan rows, so no PlanTrainIdBean is
						// left pointing at a plan id that no longer exists.
						saftydb.delete(PlanTrainIdBean.class, WhereBuilder.b("planid", "=", bean.getId()));
						list_delete.add(bean);
					}
					saftydb.deleteAll(list_delete);
				}

				// 修改数据
				list_save = new ArrayList<PlanDetailBean>();
				arr = getArray(data, "edit");
				if (arr != null && arr.length() > 0) {
					for (int i = 0; i < arr.length(); i++) {
						JSONObject obj = getObject(arr, i);
						bean = gson.fromJson(obj.toString(),
								PlanDetailBean.class);
						bean.setData();
						// Edited plans get the same treatment as added ones: old links removed,
						// the new train list inserted, then the plan upserted after the loop.
						saftydb.delete(PlanTrainIdBean.class, WhereBuilder.b("planid", "=", bean.getId()));
						saftydb.saveAll(bean.getTrain());
						list_save.add(bean);
					}
					saftydb.saveOrUpdateAll(list_save);
				}

				// Same timestamp handling as the other syncs, keyed by getplan.
				TimeStampBean timeBean = saftydb.findFirst(Selector
						.from(TimeStampBean.class).where("type", "=", "getplan"));
				if (timeBean != null) {
					timeBean.setTimeStamp(timeStamp);
				} else {
					timeBean = new TimeStampBean();
					timeBean.setType("getplan");
					timeBean.setTimeStamp(timeStamp);
				}
				saftydb.saveOrUpdate(timeBean);

				return true;
			} else {
				// ========================返回值{status:非0,msg:"返回错误信息"}
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;

	}

	/**
	 * 第二去登陆获取训练列表
	 */
	public static boolean interface_nlogin_gettrain(JSONObject jsonObj,
			DbUtils saftydb) {
		// Same sync shape as interface_nlogin_getplan, applied to trains and their action link
		// rows (TrainActionIdBean, matched on the actionid column against the train id). The
		// gettrain timestamp is stored at the end.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);

			JSONObject data = getObject(jsonObj, "data");
			long timeStamp = getLong(data, "timestamp");

			if (status == 0) {
				List<TrainDetailBean> list_save = new ArrayList<TrainDetailBean>();
				JSONArray arr = getArray(data, "add");
				TrainDetailBean bean;
				if (arr != null && arr.length() > 0) {
					for (int i = 0; i < arr.length(); i++) {
						JSONObject obj = getObject(arr, i);
						bean = gson.fromJson(obj.toString(),
								TrainDetailBean.class);
						bean.setData();
						// Old link rows for this train are cleared only when some exist, because
						// saveAll below inserts and would otherwise duplicate them.
						if (saftydb.count(Selector
								.from(TrainActionIdBean.class)
								.where("actionid", "=", bean.getId())) > 0)
							saftydb.delete(TrainActionIdBean.class, WhereBuilder.b(
									"actionid", "=", bean.getId()));
						saftydb.saveAll(bean.getAction());
						list_save.add(bean);
						// In the add branch each train is saved on its own with saveOrUpdate
						// inside the loop, right after its link rows. The edit branch below
						// instead upserts the whole list once after its loop.
						saftydb.saveOrUpdate(bean);
					}
				}

				// 删除字段
				List<TrainDetailBean> list_delete = new ArrayList<TrainDetailBean>();
				arr = getArray(data, "del");
				if (arr != null && arr.length() > 0) {
					for (int i = 0; i < arr.length(); i++) {
						JSONObject obj = getObject(arr, i);
						bean = gson.fromJson(obj.toString(),
								TrainDetailBean.class);
						
						// Link rows for a deleted train go first, then the train rows themselves
						// in one deleteAll after the loop.
						saftydb.delete(TrainActionIdBean.class, WhereBuilder.b("actionid", "=", bean.getId()));
						list_delete.add(bean);
					}
					saftydb.deleteAll(list_delete);
				}

				// 修改数据
				list_save = new ArrayList<TrainDetailBean>();
				arr = getArray(data, "edit");
				if (arr != null && arr.length() > 0) {
					for (int i = 0; i < arr.length(); i++) {
						JSONObject obj = getObject(arr, i);
						bean = gson.fromJson(obj.toString(),
								TrainDetailBean.class);
						bean.setData();
						// The edit delete runs without a count check; deleting zero rows is a
						// no-op, so the outcome matches the add branch.
						saftydb.delete(TrainActionIdBean.class, WhereBuilder.b("actionid", "=", bean.getId()));
						saftydb.saveAll(bean.getAction());
						list_save.add(bean);
					}
					saftydb.saveOrUpdateAll(list_save);
				}

				// Same timestamp handling as the other syncs, keyed by gettrain.
				TimeStampBean timeBean = saftydb.findFirst(Selector
						.from(TimeStampBean.class).where("type", "=",
								"gettrain"));
				if (timeBean != null) {
					timeBean.setTimeStamp(timeStamp);
				} else {
					timeBean = new TimeStampBean();
					timeBean.setType("gettrain");
					timeBean.setTimeStamp(timeStamp);
				}
				saftydb.saveOrUpdate(timeBean);
				
				
				return true;
			} else {
				// ========================返回值{status:非0,msg:"返回错误信息"}
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;

	}

	/**
	 * 修改用户水平 ===========================返回值{status:0} 报错{status:非0,msg:
	 * "返回错误信息"}
	 * 
	 * @return
	 */
	public static TypeMap<String, Object> interface_user_level(JSONObject jsonObj) {
		// Status-only result, same shape as interface_login_name.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status != 0) {
				// ========================返回值{status:非0,msg:"返回错误信息"}
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_user_level", jsonObj.toString());
			} else {
				Donothing("interface_user_level", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 获取运动热量 ===========================返回值[{"calorie":"300","id":"1",
	 * "content":"每小时禽肉级别"}] 报错{status:非0,msg:"返回错误信息"}
	 * 
	 * @return
	 */
	public static TypeMap<String, Object> interface_home_calorie(JSONObject jsonObj) {
		// Parses the calorie table: each element becomes a CalorineBean with calorie, id and
		// content as strings, in reply order, under "list". All three keys are required through
		// getString, and a missing data array nulls the map.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				List<CalorineBean> listAll = new ArrayList<CalorineBean>();
				JSONArray jsonlist = jsonObj.getJSONArray("data");
				CalorineBean calorineBean;
				for (int i = 0; i < jsonlist.length(); i++) {
					calorineBean = new CalorineBean();
					JSONObject calorineObj = getObject(jsonlist, i);

					String calorie = calorineObj.getString("calorie");
					String id = calorineObj.getString("id");
					String content = calorineObj.getString("content");
					calorineBean.setId(id);
					calorineBean.setCalorie(calorie);
					calorineBean.setContent(content);
					listAll.add(calorineBean);
				}

				map.put("list", listAll);
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_login_nick", jsonObj.toString());
			} else {
				Donothing("interface_login_nick", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 修改用户每天运动总热量 ===========================返回值{status:0} 报错{status:非0,msg:
	 * "返回错误信息"}
	 * 
	 * @return
	 */
	public static TypeMap<String, Object> interface_user_calorie(JSONObject jsonObj) {
		// Status-only result; failures are logged under the interface_user_level label, not this
		// method's name.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status != 0) {
				// ========================返回值{status:非0,msg:"返回错误信息"}
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_user_level", jsonObj.toString());
			} else {
				Donothing("interface_user_level", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 获取所有区域 ===========================返回值[{"id":"1","name":"深圳"}]
	 * 报错{status:非0,msg:"返回错误信息"}
	 * 
	 * @return
	 */
	public static TypeMap<String, Object> interface_home_country(JSONObject jsonObj) {
		// Each area element becomes an AreaBean with id and name, stored under "list". Both keys
		// are required, and a missing data array makes the map null.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				JSONArray jsonlist = jsonObj.getJSONArray("data");
				List<AreaBean> listAll = new ArrayList<AreaBean>();
				AreaBean bean;
				for (int i = 0; i < jsonlist.length(); i++) {
					bean = new AreaBean();
					JSONObject areaObj = getObject(jsonlist, i);
					String id = areaObj.getString("id");
					String name = areaObj.getString("name");
					bean.setId(id);
					bean.setName(name);
					listAll.add(bean);
				}
				map.put("list", listAll);
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_login_nick", jsonObj.toString());
			} else {
				Donothing("interface_login_nick", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 从服务器获取邮箱验证码(第一步) ===========================返回值{status:0} 报错{status:非0,msg:
	 * "返回错误信息"}
	 * 
	 * @return
	 */
	public static TypeMap<String, Object> interface_login_emailCode(JSONObject jsonObj) {
		// On success the data string is stored under "emailcode", not under "data" as in most
		// other methods, so callers must read that key.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				String emailcode = getString(jsonObj, "data");
				map.put("emailcode", emailcode);
			} else {
				// ========================返回值{status:非0,msg:"返回错误信息"}
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_user_level", jsonObj.toString());
			} else {
				Donothing("interface_user_level", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 从服务器获取电话验证码(第一步) ===========================返回值{status:0} 报错{status:非0,msg:
	 * "返回错误信息"}
	 * 
	 * @return
	 */
	public static TypeMap<String, Object> interface_login_mobileCode(JSONObject jsonObj) {
		// Differs from interface_login_mobilecode only by letter case in its name. This one stores
		// the data string under "cellphonecode", while that one uses "data", so the two are not
		// interchangeable.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				String cellphonecode = getString(jsonObj, "data");
				map.put("cellphonecode", cellphonecode);
			} else {
				// ========================返回值{status:非0,msg:"返回错误信息"}
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_user_level", jsonObj.toString());
			} else {
				Donothing("interface_user_level", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 测试用户信息，查看信息是否完整 ===========================返回值{status:0} 报错{status:
	 * 非0,msg:"返回错误信息"}
	 * 
	 * @return
	 */
	public static TypeMap<String, Object> interface_user_full(JSONObject jsonObj) {
		// Status-only result, same shape as interface_login_name.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status != 0) {
				// ========================返回值{status:非0,msg:"返回错误信息"}
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_user_full", jsonObj.toString());
			} else {
				Donothing("interface_user_full", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 查找朋友 ===========================返回值[{"configGradeName":"","id":"123456",
	 * "icon":"dasfasdgfas.png"}] 报错{status:非0,msg:"返回错误信息"}
	 * 
	 * @return
	 */
	public static TypeMap<String, Object> interface_friend_search(JSONObject jsonObj) {
		// Each result element must carry id, configGradeId, icon, gradeName and nick. A missing
		// one makes getString throw, so the map becomes null rather than listing a partial friend.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				List<FriendBean> listAll = new ArrayList<FriendBean>();
				JSONArray jsonlist = jsonObj.getJSONArray("data");
				FriendBean fb;
				for (int i = 0; i < jsonlist.length(); i++) {
					fb = new FriendBean();
					JSONObject friendObj = getObject(jsonlist, i);
					String id = friendObj.getString("id");
					String configGradeId = friendObj.getString("configGradeId");
					String icon = friendObj.getString("icon");
					String gradeName = friendObj.getString("gradeName");
					String nick = friendObj.getString("nick");
					fb.setId(id);
					fb.setConfigGradeId(configGradeId);
					fb.setIcon(icon);
					fb.setGradeName(gradeName);
					fb.setNick(nick);
					listAll.add(fb);
				}
				map.put("list", listAll);
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_login_nick", jsonObj.toString());
			} else {
				Donothing("interface_login_nick", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 查找我关注的朋友 ===========================返回值[{“topic":"数据来源","id":
	 * "1","friendid":"id","icon":"dasfasdgfas.png","nick":
	 * "nick","autograph":"个性签名"}] 报错{status:非0,msg:"返回错误信息"}
	 * 
	 * @return
	 */
	public static TypeMap<String, Object> interface_user_getfollow(JSONObject jsonObj) {
		// Follow list: id and friendId are read as ints, the title key fills topic, and nick is
		// stored through setName rather than setNick.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				List<FriendBean> listAll = new ArrayList<FriendBean>();
				JSONArray jsonlist = jsonObj.getJSONArray("data");
				FriendBean fb;
				for (int i = 0; i < jsonlist.length(); i++) {
					fb = new FriendBean();
					JSONObject followObj = getObject(jsonlist, i);
					int id = followObj.getInt("id");
					int friendId = followObj.getInt("friendId");
					String icon = followObj.getString("icon");
					String nick = followObj.getString("nick");
					String topic = followObj.getString("title");
					
					// The per-entry status is optional. A missing or non-numeric value is caught
					// here and becomes 0 instead of failing the whole list, unlike every other
					// field in the element.
					int status2;
					try {
						status2 = followObj.getInt("status");
					} catch (Exception e) {
						status2 = 0;
					}
					
					fb.setId(id);
					fb.setFriendId(friendId);
					fb.setTopic(topic);
					fb.setIcon(icon);
					fb.setName(nick);
					fb.setStatus(status2);
					
					listAll.add(fb);
				}
				map.put("list", listAll);
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_login_nick", jsonObj.toString());
			} else {
				Donothing("interface_login_nick", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 添加朋友 ===========================返回值{status:0} 报错{status:非0,msg:"返回错误信息"}
	 * 
	 * @return
	 */
	public static TypeMap<String, Object> interface_friend_addFriend(JSONObject jsonObj) {
		// Same data-or-msg shape as interface_login_mobilecode; the same code repeats in the
		// friend, message, activity, letter and login methods that follow.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				String data = getString(jsonObj, "data");
				map.put("data", data);
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_login_nick", jsonObj.toString());
			} else {
				Donothing("interface_login_nick", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 接收者设置为被邀请者 ===========================返回值{status:0} 报错{status:非0,msg
	 * :"返回错误信息"}
	 * 
	 * @return
	 */
	public static TypeMap<String, Object> interface_login_inviter(JSONObject jsonObj) {
		// Data-or-msg shape: status 0 keeps the data string under "data", otherwise msg is stored.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				String data = getString(jsonObj, "data");
				map.put("data", data);
			} else {
				// ========================返回值{status:非0,msg:"返回错误信息"}
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_login_inviter", jsonObj.toString());
			} else {
				Donothing("interface_login_inviter", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 朋友互相添加成功 ===========================返回值{status:0} 报错{status:非0,msg
	 * :"返回错误信息"}
	 * 
	 * @return
	 */
	public static TypeMap<String, Object> interface_friend_passFriend(JSONObject jsonObj) {
		// Data-or-msg shape, logged under its own method name on failure.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				String data = getString(jsonObj, "data");
				map.put("data", data);
			} else {
				// ========================返回值{status:非0,msg:"返回错误信息"}
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_friend_passFriend", jsonObj.toString());
			} else {
				Donothing("interface_friend_passFriend", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 朋友互相添加失败 ===========================返回值{status:0} 报错{status:非0,msg
	 * :"返回错误信息"}
	 * 
	 * @return
	 */
	public static TypeMap<String, Object> interface_friend_refuseFriend(JSONObject jsonObj) {
		// Data-or-msg shape, logged under its own method name on failure.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				String data = getString(jsonObj, "data");
				map.put("data", data);
			} else {
				// ========================返回值{status:非0,msg:"返回错误信息"}
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_friend_refuseFriend", jsonObj.toString());
			} else {
				Donothing("interface_friend_refuseFriend", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 删除未处理的消息 ===========================返回值{status:0} 报错{status:非0,msg
	 * :"返回错误信息"}
	 * 
	 * @return
	 */
	public static TypeMap<String, Object> interface_message_del(JSONObject jsonObj) {
		// Data-or-msg shape; failures are logged under the interface_friend_refuseFriend label.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				String data = getString(jsonObj, "data");
				map.put("data", data);
			} else {
				// ========================返回值{status:非0,msg:"返回错误信息"}
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_friend_refuseFriend", jsonObj.toString());
			} else {
				Donothing("interface_friend_refuseFriend", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 添加恋人
	 * ===========================返回值{status:0} 报错{status:非0,msg:"返回错误信息"}
	 * 
	 * @return
	 */
	public static TypeMap<String, Object> interface_friend_addLover(JSONObject jsonObj) {
		// Data-or-msg shape, logged under its own method name on failure.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				String data = getString(jsonObj, "data");
				map.put("data", data);
			} else {
				// ========================返回值{status:非0,msg:"返回错误信息"}
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_friend_addLover", jsonObj.toString());
			} else {
				Donothing("interface_friend_addLover", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 恋人添加成功 ===========================返回值{status:0} 报错{status:非0,msg:"返回错误信息"}
	 * 
	 * @return
	 */
	public static TypeMap<String, Object> interface_friend_passLover(JSONObject jsonObj) {
		// Data-or-msg shape, logged under its own method name on failure.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				String data = getString(jsonObj, "data");
				map.put("data", data);
			} else {
				// ========================返回值{status:非0,msg:"返回错误信息"}
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_friend_passLover", jsonObj.toString());
			} else {
				Donothing("interface_friend_passLover", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 恋人添加失败 ===========================返回值{status:0} 报错{status:非0,msg:
	 * "返回错误信息"}
	 * 
	 * @return
	 */
	public static TypeMap<String, Object> interface_friend_refuseLover(JSONObject jsonObj) {
		// Data-or-msg shape, logged under its own method name on failure.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				String data = getString(jsonObj, "data");
				map.put("data", data);
			} else {
				// ========================返回值{status:非0,msg:"返回错误信息"}
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_friend_refuseLover", jsonObj.toString());
			} else {
				Donothing("interface_friend_refuseLover", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 删除恋人 ===========================返回值{status:0} 报错{status:非0,msg:"返回错误信息"}
	 * 
	 * @return
	 */
	public static TypeMap<String, Object> interface_friend_delLover(JSONObject jsonObj) {
		// Data-or-msg shape, logged under its own method name on failure.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				String data = getString(jsonObj, "data");
				map.put("data", data);
			} else {
				// ========================返回值{status:非0,msg:"返回错误信息"}
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_friend_delLover", jsonObj.toString());
			} else {
				Donothing("interface_friend_delLover", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 删除好友 ===========================返回值{status:0} 报错{status:非0,msg:"返回错误信息"}
	 * 
	 * @return
	 */
	public static TypeMap<String, Object> interface_friend_delFriend(JSONObject jsonObj) {
		// Data-or-msg shape, logged under its own method name on failure.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				String data = getString(jsonObj, "data");
				map.put("data", data);
			} else {
				// ========================返回值{status:非0,msg:"返回错误信息"}
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_friend_delFriend", jsonObj.toString());
			} else {
				Donothing("interface_friend_delFriend", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 设置消息已读 ===========================返回值{status:0} 报错{status:非0,msg:
	 * "返回错误信息"}
	 * 
	 * @return
	 */
	public static TypeMap<String, Object> interface_message_read(JSONObject jsonObj) {
		// Data-or-msg shape, logged under its own method name on failure.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				String data = getString(jsonObj, "data");
				map.put("data", data);
			} else {
				// ========================返回值{status:非0,msg:"返回错误信息"}
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_message_read", jsonObj.toString());
			} else {
				Donothing("interface_message_read", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 设置用户位置 ===========================返回值{status:0} 报错{status:非0,msg:
	 * "返回错误信息"}
	 * 
	 * @return
	 */
	public static TypeMap<String, Object> interface_user_setLocation(JSONObject jsonObj) {
		// Data-or-msg shape, logged under its own method name on failure.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				String data = getString(jsonObj, "data");
				map.put("data", data);
			} else {
				// ========================返回值{status:非0,msg:"返回错误信息"}
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_user_setLocation", jsonObj.toString());
			} else {
				Donothing("interface_user_setLocation", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 查询用户附近用户— ===========================返回值[{"configGradeName"
	 * :"","id":"描述","icon":"dasfasdgfas.png"}] 报错{status:非0,msg:"返回错误信息"}
	 * 
	 * @return
	 */
	public static TypeMap<String, Object> interface_friend_round(JSONObject jsonObj) {
		// Nearby users become AroundBeans stored under "around", not "list". Every field goes
		// through getString, so a missing key gives null instead of failing. The y value is stored
		// through setY and x through setX, both as strings.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);

			if (status == 0) {
				// getArray returns null for a missing data key, and array.length() then throws, so
				// a success reply without data gives a null map.
				JSONArray array = getArray(jsonObj, "data");
				AroundBean bean;
				List<AroundBean> list = new ArrayList<AroundBean>();
				for (int i = 0; i < array.length(); i++) {
					bean = new AroundBean();
					JSONObject aroundObj = getObject(array, i);
					String configGradeId = getString(aroundObj, "configGradeId");
					String id = getString(aroundObj, "id");
					String icon = getString(aroundObj, "icon");
					String gradeName = getString(aroundObj, "gradeName");
					String distance = getString(aroundObj, "distance");
					String nick = getString(aroundObj, "nick");
					String name = getString(aroundObj, "name");
					String lat = getString(aroundObj, "y");
					String ing = getString(aroundObj, "x");
					bean.setConfigGradeId(configGradeId);
					bean.setId(id);
					bean.setIcon(icon);
					bean.setGradeName(gradeName);
					bean.setDistance(distance);
					bean.setNick(nick);
					bean.setName(name);
					bean.setY(lat);
					bean.setX(ing);
					list.add(bean);
				}
				map.put("around", list);
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				// Failures are logged under the interface_friend_delFriend label.
				Donothing("interface_friend_delFriend", jsonObj.toString());
			} else {
				Donothing("interface_friend_delFriend", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 查询通讯录中的用户 ===========================返回值[{"configGradeName"
	 * :"","id":"描述","icon":"dasfasdgfas.png"}] 报错{status:非0,msg:"返回错误信息"}
	 * 
	 * @return
	 */
	public static TypeMap<String, Object> interface_friend_book(JSONObject jsonObj) {
		// Contact matches become PhoneContactBeans stored under "contact". Each field uses
		// getString, so absent ones become null rather than failing the parse.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);

			if (status == 0) {
				JSONArray array = getArray(jsonObj, "data");
				PhoneContactBean bean;
				List<PhoneContactBean> list = new ArrayList<PhoneContactBean>();
				for (int i = 0; i < array.length(); i++) {
					bean = new PhoneContactBean();
					JSONObject contactObj = getObject(array, i);
					String configGradeId = getString(contactObj, "configGradeId");
					String id = getString(contactObj, "id");
					String icon = getString(contactObj, "icon");
					String gradeName = getString(contactObj, "gradeName");
					String nick = getString(contactObj, "nick");
					String name = getString(contactObj, "name");
					bean.setConfigGradeId(configGradeId);
					bean.setId(id);
					bean.setIcon(icon);
					bean.setGradeName(gradeName);
					bean.setNick(nick);
					bean.setName(name);
					list.add(bean);
				}
				map.put("contact", list);
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_friend_book", jsonObj.toString());
			} else {
				Donothing("interface_friend_book", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 查询线下活动 ===========================返回值[{"id":"活动Id","name":
	 * "线下活动名称","now":"活动描述","timeBegin":"活动开始时间","area":"男/女/无限制",
	 * "timeEnd":"活动结束时间","count":"参加人数","upperLimit":"参加人数上限","img":
	 * "活动图片地址"}] 报错{status:非0,msg:"返回错误信息"}
	 * 
	 * @return
	 */
	public static TypeMap<String, Object> interface_activity_listOffline(JSONObject jsonObj) {
		// Each offline activity is read with getString and getBoolean called directly on the
		// JSONObject, so every listed key, including joined, is required. bonus is the only
		// optional part of an element.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);

			if (status == 0) {
				JSONArray array = getArray(jsonObj, "data");
				OfflineActivityBean bean;
				List<OfflineActivityBean> list = new ArrayList<OfflineActivityBean>();
				for (int i = 0; i < array.length(); i++) {
					bean = new OfflineActivityBean();
					JSONObject offlineObj = getObject(array, i);
					String id = offlineObj.getString("id");
					String name = offlineObj.getString("name");
					String now = offlineObj.getString("now");
					String timeBegin = offlineObj.getString("timeBegin");
					String area = offlineObj.getString("area");
					String timeEnd = offlineObj.getString("timeEnd");
					String count = offlineObj.getString("count");
					String upperLimit = offlineObj.getString("upperLimit");
					String img = offlineObj.getString("img");
					// The created key is stored through setCreated; in the bean its name differs
					// from the local variable.
					String acctime = offlineObj.getString("created");
					boolean joined = offlineObj.getBoolean("joined");
					JSONArray jsonArray = getArray(offlineObj, "bonus");
					ArrayList<BonusBean> bonus = new ArrayList<BonusBean>();
					// A missing or empty bonus array still gives the bean an empty list, never
					// null. Inside each bonus the fields use the null-tolerant getString and may
					// be null.
					if (jsonArray != null && jsonArray.length() >= 1) {
						for (int j = 0; j < jsonArray.length(); j++) {
							BonusBean bb = new BonusBean();
							JSONObject jsonObject = getObject(jsonArray, j);
							String bid = getString(jsonObject, "id");
							String img2 = getString(jsonObject, "img");
							String num = getString(jsonObject, "num");
							String bid2 = getString(jsonObject, "bonusId");
							String name2 = getString(jsonObject, "name");
							bb.setId(bid);
							bb.setImg(img2);
							bb.setNum(num);
							bb.setBonusId(bid2);
							bb.setName(name2);
							bonus.add(bb);
						}
					}
					bean.setId(id);
					bean.setName(name);
					bean.setNow(now);
					bean.setTimeBegin(timeBegin);
					bean.setTimeEnd(timeEnd);
					bean.setArea(area);
					bean.setCount(count);
					bean.setUpperLimit(upperLimit);
					bean.setImg(img);
					bean.setCreated(acctime);
					bean.setJoined(joined);
					bean.setBonus(bonus);
					list.add(bean);
				}
				map.put("list", list);
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_activity_listOffline", jsonObj.toString());
			} else {
				Donothing("interface_activity_listOffline", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 查询线上活动 ===========================返回值 [{"id":"活动Id","name":"线下活动名称",
	 * "now":"活动描述","timeBegin":"活动开始时间","timeEnd":"活动结束时间","count":"参加人数",
	 * "img":"活动图片地址"}] 报错{status:非0,msg:"返回错误信息"}
	 * 
	 * @return
	 */
	public static TypeMap<String, Object> interface_activity_listOnline(JSONObject jsonObj) {
		// Same mapping as the offline list, minus area and upperLimit and plus onlineType; every
		// directly read key, including joined, is required.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);

			if (status == 0) {
				JSONArray array = getArray(jsonObj, "data");
				OnlineActivityBean bean;
				List<OnlineActivityBean> list = new ArrayList<OnlineActivityBean>();
				for (int i = 0; i < array.length(); i++) {
					bean = new OnlineActivityBean();
					JSONObject onlineObj = getObject(array, i);
					String id = onlineObj.getString("id");
					String now = onlineObj.getString("now");
					String timeBegin = onlineObj.getString("timeBegin");
					String onlineType = onlineObj.getString("onlineType");
					String name = onlineObj.getString("name");
					String timeEnd = onlineObj.getString("timeEnd");
					String count = onlineObj.getString("count");
					String img = onlineObj.getString("img");
					String acctime = onlineObj.getString("created");
					boolean joined = onlineObj.getBoolean("joined");
					JSONArray jsonArray = getArray(onlineObj, "bonus");
					ArrayList<BonusBean> bonus = new ArrayList<BonusBean>();
					if (jsonArray != null && jsonArray.length() >= 1) {
						for (int j = 0; j < jsonArray.length(); j++) {
							BonusBean bb = new BonusBean();
							JSONObject jsonObject = getObject(jsonArray, j);
							String bid = getString(jsonObject, "id");
							String img2 = getString(jsonObject, "img");
							String num = getString(jsonObject, "num");
							String bid2 = getString(jsonObject, "bonusId");
							String name2 = getString(jsonObject, "name");
							bb.setId(bid);
							bb.setImg(img2);
							bb.setNum(num);
							bb.setBonusId(bid2);
							bb.setName(name2);
							bonus.add(bb);
						}
					}
					bean.setId(id);
					bean.setName(name);
					bean.setNow(now);
					bean.setTimeBegin(timeBegin);
					bean.setOnlineType(onlineType);
					bean.setTimeEnd(timeEnd);
					bean.setCount(count);
					bean.setImg(img);
					bean.setCreated(acctime);
					bean.setJoined(joined);
					bean.setBonus(bonus);
					list.add(bean);
				}
				map.put("list", list);
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_activity_listOnline", jsonObj.toString());
			} else {
				Donothing("interface_activity_listOnline", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 线下活动点进去的详细信息 ===========================返回值 [{"id":"活动Id","name":
	 * "线下活动名称","now":"活动描述","timeBegin":"活动开始时间","area":"男/女/无限制",
	 * "timeEnd":"活动结束时间","count":"参加人数","upperLimit":"参加人数上限","img":
	 * "活动图片地址" }] 报错{status:非0,msg:"返回错误信息"}
	 * 
	 * @return
	 */
	public static TypeMap<String, Object> interface_activity_detailOffline(JSONObject jsonObj) {
		// Unlike the list call, id is read as an int, describe is added, and bonus names are
		// flattened into one comma-separated string instead of BonusBeans. The bean goes under
		// "offline".
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);

			if (status == 0) {
				JSONObject offlineObj = getObject(jsonObj, "data");
				OfflineDetailBean bean = new OfflineDetailBean();
				int id = offlineObj.getInt("id");
				String name = offlineObj.getString("name");
				String timeBegin = offlineObj.getString("timeBegin");
				String area = offlineObj.getString("area");
				String timeEnd = offlineObj.getString("timeEnd");
				String describe = offlineObj.getString("describe");
				String count = offlineObj.getString("count");
				String upperLimit = offlineObj.getString("upperLimit");
				String img = offlineObj.getString("img");
				String now = offlineObj.getString("now");
				String acctime = offlineObj.getString("created");
				boolean joined = offlineObj.getBoolean("joined");
				JSONArray jsonArray = getArray(offlineObj, "bonus");
				String sb;
				StringBuilder sbuilder = new StringBuilder();
				// Each name is followed by a comma, and the last comma is cut off: names A and B
				// give "A,B," and then "A,B". Because the array is non-empty, the builder always
				// holds at least one comma, so the cut always runs. A bonus without a name
				// contributes the text "null".
				if (jsonArray != null && jsonArray.length() >= 1) {
					for (int j = 0; j < jsonArray.length(); j++) {
						JSONObject jsonObject = getObject(jsonArray, j);
						String name2 = getString(jsonObject, "name");
						sbuilder.append(name2);
						sbuilder.append(",");
					}
					sb = sbuilder.toString();
					if (!TextUtils.isEmpty(sbuilder)) {
						sb = sb.substring(0, sb.length() - 1);
					}
				} else {
					// A missing or empty bonus array stores an empty string rather than null.
					sb = "";
				}
				bean.setAcId(id);
				bean.setName(name);
				bean.setTimeBegin(timeBegin);
				bean.setTimeEnd(timeEnd);
				bean.setDescribe(describe);
				bean.setArea(area);
				bean.setCount(count);
				bean.setUpperLimit(upperLimit);
				bean.setImg(img);
				bean.setNow(now);
				bean.setCreated(acctime);
				bean.setJoined(joined);
				bean.setBonus(sb);
				map.put("offline", bean);
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_activity_detailOffline", jsonObj.toString());
			} else {
				Donothing("interface_activity_detailOffline", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 线上活动点进去的详细信息 ===========================返回值 [{"id":"活动Id","name":
	 * "线下活动名称","now":"活动描述","timeBegin":"活动开始时间", "timeEnd":"活动结束时间",
	 * "count":"参加人数" ,"img":"活动图片地址" }] 报错{status:非0,msg:"返回错误信息"}
	 * 
	 * @return
	 */
	public static TypeMap<String, Object> interface_activity_detailOnline(JSONObject jsonObj) {
		// Same flattening of bonus names as the offline detail, without area or upperLimit; the
		// bean goes under "online".
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);

			if (status == 0) {
				JSONObject onlineObj = getObject(jsonObj, "data");
				OnlineDetailBean bean = new OnlineDetailBean();
				int id = onlineObj.getInt("id");
				String name = onlineObj.getString("name");
				String timeBegin = onlineObj.getString("timeBegin");
				String timeEnd = onlineObj.getString("timeEnd");
				String describe = onlineObj.getString("describe");
				String count = onlineObj.getString("count");
				String img = onlineObj.getString("img");
				String now = onlineObj.getString("now");
				String acctime = onlineObj.getString("created");
				boolean joined = onlineObj.getBoolean("joined");
				JSONArray jsonArray = getArray(onlineObj, "bonus");
				String sb;
				StringBuilder sbuilder = new StringBuilder();
				if (jsonArray != null && jsonArray.length() >= 1) {
					for (int j = 0; j < jsonArray.length(); j++) {
						JSONObject jsonObject = getObject(jsonArray, j);
						String name2 = getString(jsonObject, "name");
						sbuilder.append(name2);
						sbuilder.append(",");
					}
					sb = sbuilder.toString();
					if (!TextUtils.isEmpty(sbuilder)) {
						sb = sb.substring(0, sb.length() - 1);
					}
				} else {
					sb = "";
				}
				bean.setAcId(id);
				bean.setName(name);
				bean.setTimeBegin(timeBegin);
				bean.setTimeEnd(timeEnd);
				bean.setDescribe(describe);
				bean.setCount(count);
				bean.setImg(img);
				bean.setNow(now);
				bean.setCreated(acctime);
				bean.setJoined(joined);
				bean.setBonus(sb);
				map.put("online", bean);
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_activity_detailOnline", jsonObj.toString());
			} else {
				Donothing("interface_activity_detailOnline", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 参加活动 ===========================返回值{status:0} 报错{status:非0,msg:
	 * "返回错误信息"}
	 * 
	 * @return
	 */
	public static TypeMap<String, Object> interface_activity_join(JSONObject jsonObj) {
		// Data-or-msg shape, logged under its own method name on failure.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				String data = getString(jsonObj, "data");
				map.put("data", data);
			} else {

				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_activity_join", jsonObj.toString());
			} else {
				Donothing("interface_activity_join", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 上传用户参加时候的设备类型 ===========================返回值{status:0} 报错{status:非0,msg
	 * :"返回错误信息"}
	 * 
	 * @return
	 */
	public static TypeMap<String, Object> interface_user_setDevice(JSONObject jsonObj) {
		// Data-or-msg shape, logged under its own method name on failure.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				String data = getString(jsonObj, "data");
				map.put("data", data);
			} else {

				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_user_setDevice", jsonObj.toString());
			} else {
				Donothing("interface_user_setDevice", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 发送私信 ===========================返回值{status:0} 报错{status:非0,msg:
	 * "返回错误信息"}
	 * 
	 * @return
	 */
	public static TypeMap<String, Object> interface_letter_send(JSONObject jsonObj) {
		// Data-or-msg shape, logged under its own method name on failure.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				String data = getString(jsonObj, "data");
				map.put("data", data);
			} else {

				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_letter_send", jsonObj.toString());
			} else {
				Donothing("interface_letter_send", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 私信首页 ===========================返回值 [{"configGradeId": "级别ID","icon":
	 * "头像","gradeName": "级别名称","id": "","nick": "昵称","letter": [{"content":
	 * "最后一封邮件","id":"最后一封邮件的id","status":"0/1 已读/未读","created":
	 * "2014-12-12 12:12:12[时间戳]","friendId": "信件的发往目的地","userId":
	 * "这封信件的建立者"}],"name": "名称","last":"2014-10-10 12:12:12", "unread": "0/1",
	 * "count": "2","relation": "朋友/恋人","friendId": "好友ID" }] 报错{status:非0,msg:
	 * "返回错误信息"}
	 * 
	 * @return
	 */
	public static TypeMap<String, Object> interface_letter_index(JSONObject jsonObj) {
		// Each conversation becomes a PrivateLetterBean holding one LetterContentBean for its
		// latest letter. Most fields use optString and become empty strings when absent, but last
		// and the letter object are read with getString and getJSONObject and must exist.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);

			if (status == 0) {
				JSONArray array = getArray(jsonObj, "data");
				PrivateLetterBean bean;
				List<PrivateLetterBean> list = new ArrayList<PrivateLetterBean>();
				LetterContentBean lb;
				for (int i = 0; i < array.length(); i++) {
					JSONObject letterObj = getObject(array, i);
					bean = new PrivateLetterBean();
					String configGradeId = letterObj.optString("configGradeId");
					String icon = letterObj.optString("icon");
					String gradeName = letterObj.optString("gradeName");
					String nick = letterObj.optString("nick");
					String last = letterObj.getString("last");
					String count = letterObj.optString("count");
					// letter is read as a single JSON object; a value of any other type makes
					// getJSONObject throw and nulls the whole map.
					JSONObject json = letterObj.getJSONObject("letter");
					lb = new LetterContentBean();
					String content = json.optString("content");
					String id = json.optString("id");
					String status_letter = json.optString("status");
					String created = json.optString("created");
					String friendId = json.optString("friendId");
					String userId = json.optString("userId");
					lb.setContent(content);
					lb.setId(id);
					lb.setStatus(status_letter);
					lb.setCreated(created);
					lb.setFriendId(friendId);
					lb.setUserId(userId);
					String name = letterObj.optString("name");
					String unread = letterObj.optString("unread");
					String relation = letterObj.optString("relation");
					// The conversation-level friendId goes to the PrivateLetterBean, while the
					// letter's own friendId went to the LetterContentBean above; the two are
					// separate values.
					String friendId_j = letterObj.optString("friendId");
					bean.setConfigGradeId(configGradeId);
					bean.setIcon(icon);
					bean.setGradeName(gradeName);
					bean.setNick(nick);
					bean.setLast(last);
					bean.setCount(count);
					bean.setLetter(lb);
					bean.setName(name);
					bean.setUnread(unread);
					bean.setRelation(relation);
					bean.setFriendId(friendId_j);
					list.add(bean);
				}
				map.put("list", list);
			} else {

				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_letter_index", jsonObj.toString());
			} else {
				Donothing("interface_letter_index", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 查看更多私信 ===========================返回值 [{"userGradeName":
	 * "用户的级别名称","friendGradeId": "好友的等级id","friendNick": "好友的昵称","userNick":
	 * "用户的昵称","userIcon": "用户的头像","friendName": "好友的名称","friendIcon":
	 * "好友的头像","content": "信件内容","id": "信封与信件的id","friendGradeName":
	 * "好友的等级名称","created": "发送时间","userId": "用户的Id","userName":
	 * "用户的名称","userGradeId": "用户的级别ID","friendId": "好友的ID" }] 报错{status:非0,msg:
	 * "返回错误信息"}
	 * 
	 * @return
	 */
	public static TypeMap<String, Object> interface_letter_older(JSONObject jsonObj) {
		// Each message maps field by field onto a ChatBean. All fifteen keys are read with
		// getString on the JSONObject and are therefore required; one missing key nulls the whole
		// map.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);

			if (status == 0) {
				JSONArray array = getArray(jsonObj, "data");
				ChatBean bean;
				List<ChatBean> list = new ArrayList<ChatBean>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject chatObj = getObject(array, i);
					bean = new ChatBean();

					String userGradeName = chatObj.getString("userGradeName");
					String friendGradeId = chatObj.getString("friendGradeId");
					String friendNick = chatObj.getString("friendNick");
					String userNick = chatObj.getString("userNick");
					String userIcon = chatObj.getString("userIcon");
					String friendName = chatObj.getString("friendName");
					String friendId = chatObj.getString("friendId");
					String friendIcon = chatObj.getString("friendIcon");
					String content = chatObj.getString("content");
					String id = chatObj.getString("id");
					String friendGradeName = chatObj.getString("friendGradeName");
					String created = chatObj.getString("created");
					String userId = chatObj.getString("userId");
					String userName = chatObj.getString("userName");
					String userGradeId = chatObj.getString("userGradeId");
					bean.setUserGradeName(userGradeName);
					bean.setFriendGradeId(friendGradeId);
					bean.setFriendNick(friendNick);
					bean.setUserNick(userNick);
					bean.setUserIcon(userIcon);
					bean.setFriendName(friendName);
					bean.setFriendId(friendId);
					bean.setFriendIcon(friendIcon);
					bean.setContent(content);
					bean.setId(id);
					bean.setFriendGradeName(friendGradeName);
					bean.setCreated(created);
					bean.setUserId(userId);
					bean.setUserName(userName);
					bean.setUserGradeId(userGradeId);
					list.add(bean);
				}
				map.put("list", list);
			} else {

				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_letter_older", jsonObj.toString());
			} else {
				Donothing("interface_letter_older", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 设置私信状态为已读 ===========================返回值{status:0} 报错{status:非0,msg
	 * :"返回错误信息"}
	 * 
	 * @return
	 */
	public static TypeMap<String, Object> interface_letter_read(JSONObject jsonObj) {
		// Data-or-msg shape, logged under its own method name on failure.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				String data = getString(jsonObj, "data");
				map.put("data", data);
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_letter_read", jsonObj.toString());
			} else {
				Donothing("interface_letter_read", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 重新获取手机验证码 ===========================返回值{status:0} 报错{status:非0,msg:
	 * "返回错误信息"}
	 * 
	 * @return
	 */
	public static TypeMap<String, Object> interface_login_recallMobileCode(JSONObject jsonObj) {
		// Data-or-msg shape, logged under its own method name on failure.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				String data = getString(jsonObj, "data");
				map.put("data", data);
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_login_recallMobileCode", jsonObj.toString());
			} else {
				Donothing("interface_login_recallMobileCode", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 重新获取邮箱验证码 ===========================返回值{status:0} 报错{status:非0,msg:
	 * "返回错误信息"}
	 * 
	 * @return
	 */
	public static TypeMap<String, Object> interface_login_recallEmailCode(JSONObject jsonObj) {
		// Data-or-msg shape, logged under its own method name on failure.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				String data = getString(jsonObj, "data");
				map.put("data", data);
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_login_recallEmailCode", jsonObj.toString());
			} else {
				Donothing("interface_login_recallEmailCode", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 第一步重新更换邮箱 ===========================返回值{status:0} 报错{status:非0,msg:
	 * "返回错误信息"}
	 * 
	 * @return
	 */
	public static TypeMap<String, Object> interface_login_recallEmail(JSONObject jsonObj) {
		// Status-only result, same shape as interface_login_name.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status != 0) {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_login_recallEmail", jsonObj.toString());
			} else {
				Donothing("interface_login_recallEmail", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 第一步重新设置手机号 ===========================返回值{status:0} 报错{status:非0,msg:
	 * "返回错误信息"}
	 * 
	 * @return
	 */
	public static TypeMap<String, Object> interface_login_recallMobile(JSONObject jsonObj) {
		// Status-only result, same shape as interface_login_name.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status != 0) {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_login_recallMobile", jsonObj.toString());
			} else {
				Donothing("interface_login_recallMobile", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 更改用户头像
	 * @param str
	 * @return
	 */
	public static TypeMap<String, Object> interface_user_icon(String str) {
		// Takes the raw reply text rather than a JSONObject and parses it here, so text that is
		// not valid JSON throws and the result is null. On success the avatar path from data.icon
		// is stored under "img".
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			JSONObject jsonObj = new JSONObject(str);
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				JSONObject obj = getObject(jsonObj, "data");
				String icon = getString(obj, "icon");
				map.put("img", icon);
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			// A null string fails inside the JSONObject constructor, and the log then shows the
			// "jsonObj == null" marker.
			if (str != null) {
				Donothing("interface_user_icon", str.toString());
			} else {
				Donothing("interface_user_icon", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 测试该昵称是否存在
	 * @param jsonObj
	 * @return
	 */
	public static TypeMap<String, Object> interface_user_nick(JSONObject jsonObj) {
		// Status-only result, same shape as interface_login_name.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status != 0) {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_user_nick", jsonObj.toString());
			} else {
				Donothing("interface_user_nick", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 正式登陆获取运动主页配置表
	 * 
	 * @param jsonObj
	 * @return
	 */
	public static TypeMap<String, Object> interface_user_index(JSONObject jsonObj) {
		// Builds the sports home screen. On success an IndexBean always goes under "index". An
		// IndexPlanBean goes under "plan" only when the reply has a plan object. An
		// IndexTrainListBean goes under "trains" only when that plan has a non-empty trains array.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				IndexBean indexBean = new IndexBean();
				JSONObject obj = getObject(jsonObj, "data");
				String message = getString(obj, "message");
				String name = getString(obj, "name");
				// The numeric user id is stored on the IndexBean and also reused as the plan
				// bean's userId further down.
				int userId = getInt(obj, "id");
				String nick = getString(obj, "nick");
				String icon = getString(obj, "icon");
				String planId = getString(obj, "planId");
				String planStarted = getString(obj, "planStarted");
				String calorieToday = getString(obj, "calorieToday");
				String calorieWeek = getString(obj, "calorieWeek");

				JSONObject planObj = null;
				// The try makes plan optional. getObject already returns null for a missing or
				// JSON-null plan, and the catch also absorbs a plan value that is not an object,
				// leaving planObj null.
				try {
					planObj = getObject(obj, "plan");
				} catch (Exception e) {
				}
				if (planObj != null) {
					IndexPlanBean planBean = new IndexPlanBean();
					IndexTrainListBean trainListBean = new IndexTrainListBean();

					String planName = getString(planObj, "name");
					String planNick = getString(planObj, "nick");
					String planDescribe = getString(planObj, "describe");
					String planIcon = getString(planObj, "icon");
					String planVideo = getString(planObj, "video");
					String planSource = getString(planObj, "source");
					String planSourceId = getString(planObj, "sourceId");
					String planSpiderHeart = getString(planObj, "spiderHeart");
					String planSpiderAgile = getString(planObj, "spiderAgile");
					String planSpiderConcert = getString(planObj,
							"spiderConcert");
					String planSpiderBalance = getString(planObj,
							"spiderBalance");
					String planSpiderFlexible = getString(planObj,
							"spiderFlexible");
					String planSpiderStrength = getString(planObj,
							"spiderStrength");
					String planDays = getString(planObj, "days");
					String planCountTrain = getString(planObj, "countTrain");
					String planOver = getString(planObj, "over");
					String planCal = getString(planObj, "calorie");
					JSONArray array = getArray(planObj, "type");
					// type2 values are joined with slashes and the trailing slash dropped: A and B
					// give "A/B/" and then "A/B". With no type array, or an empty one, the plan's
					// type stays unset.
					if (array != null && array.length() != 0) {
						StringBuilder sBuilder = new StringBuilder();
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonObject = getObject(array, i);
							String type2 = getString(jsonObject, "type2");
							sBuilder.append(type2).append("/");
						}
						String str = sBuilder.toString();
						if (!TextUtils.isEmpty(str)) {
							str = str.substring(0, str.length() - 1);
							planBean.setType(str);
						}
					}
					JSONArray planTrains = getArray(planObj, "trains");
					if (planTrains != null && planTrains.length() != 0) {
						ArrayList<IndexTrainsBean> trainsList = new ArrayList<IndexTrainsBean>();
						for (int j = 0; j < planTrains.length(); j++) {
							IndexTrainsBean trainsBean = new IndexTrainsBean();
							JSONObject trainObject = getObject(planTrains, j);
							String trainId = getString(trainObject, "trainId");
							String interval = getString(trainObject, "interval");
							// getBoolean returns false when over is missing, so an entry without
							// it counts as not done.
							boolean over = getBoolean(trainObject, "over");
							String date = getString(trainObject, "date");
							trainsBean.setTrainId(trainId);
							trainsBean.setInterval(interval);
							trainsBean.setOver(over);
							trainsBean.setDate(date);
							trainsList.add(trainsBean);
						}
						trainListBean.setTrains(trainsList);
						// "trains" is stored separately from "plan", so a caller can find trains
						// without a matching index entry only if it reads both keys.
						map.put("trains", trainListBean);
					}
					String planTimes = getString(planObj, "times");
					String planNextPosition = getString(planObj,
							"nextPosition");
					String planNextTrain = getString(planObj, "nextTrain");
					String planNextDays = getString(planObj, "nextDays");
					String planNextDay = getString(planObj, "nextDay");
					String planNextName = getString(planObj, "nextName");
					String planTodayTrain = getString(planObj, "todayTrain");
					String planTodayNick = getString(planObj, "todayTrainNick");
					String  favour = getString(planObj, "favor");

					planBean.setName(planName);
					// userId here is the top-level user id read earlier, not a field of the plan
					// object.
					planBean.setUserId(userId);
					planBean.setNick(planNick);
					planBean.setDescribe(planDescribe);
					planBean.setIcon(planIcon);
					planBean.setVideo(planVideo);
					planBean.setSource(planSource);
					planBean.setSourceId(planSourceId);
					planBean.setSpiderHeart(planSpiderHeart);
					planBean.setSpiderAgile(planSpiderAgile);
					planBean.setSpiderConcert(planSpiderConcert);
					planBean.setSpiderBalance(planSpiderBalance);
					planBean.setSpiderFlexible(planSpiderFlexible);
					planBean.setSpiderStrength(planSpiderStrength);
					planBean.setDays(planDays);
					planBean.setCountTrain(planCountTrain);
					planBean.setOver(planOver);
					planBean.setTimes(planTimes);
					planBean.setNextPosition(planNextPosition);
					planBean.setNextTrain(planNextTrain);
					planBean.setNextDays(planNextDays);
					planBean.setNextDay(planNextDay);
					planBean.setNextName(planNextName);
					planBean.setTodayTrain(planTodayTrain);
					planBean.setTodayTrainNick(planTodayNick);
					planBean.setCalorie(planCal);
					planBean.setFavour(favour);
					map.put("plan", planBean);
				}

				indexBean.setMessage(message);
				indexBean.setName(name);
				indexBean.setUserId(userId);
				indexBean.setNick(nick);
				indexBean.setIcon(icon);
				indexBean.setPlanId(planId);
				indexBean.setPlanStarted(planStarted);
				indexBean.setCalorieToday(calorieToday);
				indexBean.setCalorieWeek(calorieWeek);

				map.put("index", indexBean);

			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				// Failures are logged under the interface_user_nick label.
				Donothing("interface_user_nick", jsonObj.toString());
			} else {
				Donothing("interface_user_nick", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 获取关于我们的链接
	 * @param jsonObj
	 * @return
	 */
	public static TypeMap<String, Object> interface_home_aboutus(
			JSONObject jsonObj) {
		// Data-or-msg shape; the data string is stored as is.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				String data = getString(jsonObj, "data");
				map.put("data", data);
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_home_aboutus", jsonObj.toString());
			} else {
				Donothing("interface_home_aboutus", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 查询邀请信息
	 * @param jsonObj
	 * @return
	 */
	public static TypeMap<String, Object> interface_invite_page(
			JSONObject jsonObj) {
		// Maps each invitation to an InviteBean. "list" is put only when data is a non-empty
		// array, so an empty invite list leaves the key absent rather than mapping it to an empty
		// list.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				List<InviteBean> list = new ArrayList<InviteBean>();
				JSONArray array = getArray(jsonObj, "data");
				if (array != null && array.length() != 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsOb = getObject(array, i);
						InviteBean bean = new InviteBean();
						// A JSON null element is skipped here instead of failing the parse, unlike
						// most list parsers in this class.
						if (jsOb != null) {
							String icon = getString(jsOb, "icon");
							// unlock is read as a boolean and becomes false when missing; every
							// other field stays a possibly null string.
							boolean unlock = getBoolean(jsOb, "unlock");
							String atpIcon = getString(jsOb, "atpIcon");
							String atpId = getString(jsOb, "atpId");
							String id = getString(jsOb, "id");
							String status_a = getString(jsOb, "status");
							String done = getString(jsOb, "done");
							String costScore = getString(jsOb, "costScore");
							String friendType = getString(jsOb, "friendType");
							String calorie = getString(jsOb, "calorie");
							String favorCount = getString(jsOb, "favorCount");
							String join = getString(jsOb, "join");
							String type = getString(jsOb, "type");
							String gradeName = getString(jsOb, "gradeName");
							String time = getString(jsOb, "time");
							String atpNick = getString(jsOb, "atpNick");
							String nick = getString(jsOb, "nick");
							String atpName = getString(jsOb, "atpName");
							String source = getString(jsOb, "source");
							String name = getString(jsOb, "name");
							String userId = getString(jsOb, "userId");
							String favor = getString(jsOb, "favor");
							String video = getString(jsOb, "video");
							// record is a nested object whose own record field is stored. A
							// missing record object gives null here, and getString then returns
							// null instead of throwing.
							JSONObject record = getObject(jsOb, "record");
							String rec = getString(record, "record");
							bean.setIcon(icon);
							bean.setUnlock(unlock);
							bean.setAtpIcon(atpIcon);
							bean.setAtpId(atpId);
							bean.setId(id);
							bean.setStatus(status_a);
							bean.setDone(done);
							bean.setCostScore(costScore);
							bean.setFriendType(friendType);
							bean.setCalorie(calorie);
							bean.setFavorCount(favorCount);
							bean.setJoin(join);
							bean.setType(type);
							bean.setGradeName(gradeName);
							bean.setTime(time);
							bean.setAtpNick(atpNick);
							bean.setNick(nick);
							bean.setAtpName(atpName);
							bean.setSource(source);
							bean.setName(name);
							bean.setUserId(userId);
							bean.setFavor(favor);
							bean.setVideo(video);
							bean.setRecord(rec);
							list.add(bean);
						}
					}
					map.put("list", list);
				}
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_user_nick", jsonObj.toString());
			} else {
				Donothing("interface_user_nick", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 拒绝邀请
	 * @param jsonObj
	 * @return
	 */
	public static TypeMap<String, Object> interface_invite_refuse(
			JSONObject jsonObj) {
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				String data = getString(jsonObj, "data");
				map.put("data", data);
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_invite_refuse", jsonObj.toString());
			} else {
				Donothing("interface_invite_refuse", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 计划计划推荐页面
	 */
	public static TypeMap<String, Object> interface_home_recommend(
			JSONObject jsonObj) {
		// Success replies also copy msg into the map before data is parsed into RecTrainBeans, so
		// "msg" can be present on success too. "list" is stored only for a non-empty array.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
				List<RecTrainBean> list = new ArrayList<RecTrainBean>();
				JSONArray array = getArray(jsonObj, "data");
				if (array != null && array.length() != 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsOb = getObject(array, i);
						RecTrainBean bean = new RecTrainBean();
						// JSON null elements are skipped rather than failing the list.
						if (jsOb != null) {
							String equip = getString(jsOb, "equip");
							String icon = getString(jsOb, "icon");
							String unlock = getString(jsOb, "unlock");
							String count = getString(jsOb, "count");
							String costRMB = getString(jsOb, "costRMB");
							String muscle = getString(jsOb, "muscle");
							String calorie = getString(jsOb, "calorie");
							String id = getString(jsOb, "id");
							String time = getString(jsOb, "time");
							String source = getString(jsOb, "source");
							String nick = getString(jsOb, "nick");
							String describe = getString(jsOb, "describe");
							String name = getString(jsOb, "name");
							String favor = getString(jsOb, "favor");
							String favorCount = getString(jsOb, "favorCount");
							String getScore = getString(jsOb, "getScore");
							String trained = getString(jsOb, "trained");
							String verifyStatus = getString(jsOb,
									"verifyStatus");
							String costScore = getString(jsOb, "costScore");
							String video = getString(jsOb, "video");
							String level = getString(jsOb, "level");
							bean.setEquip(equip);
							bean.setIcon(icon);
							bean.setUnlock(unlock);
							bean.setCount(count);
							bean.setCostRMB(costRMB);
							bean.setMuscle(muscle);
							bean.setCalorie(calorie);
							bean.setId(id);
							bean.setTime(time);
							bean.setSource(source);
							bean.setNick(nick);
							bean.setDescribe(describe);
							bean.setName(name);
							bean.setFavor(favor);
							bean.setFavorCount(favorCount);
							bean.setGetScore(getScore);
							bean.setTrained(trained);
							bean.setVerifyStatus(verifyStatus);
							bean.setCostScore(costScore);
							bean.setVideo(video);
							bean.setLevel(level);
							list.add(bean);
						}
					}
					map.put("list", list);
				}
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_home_recommend", jsonObj.toString());
			} else {
				Donothing("interface_home_recommend", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 收藏单个训练
	 * @param jsonObj
	 * @return
	 */
	public static TypeMap<String, Object> interface_atpr_favorTrain(
			JSONObject jsonObj) {
		// Data-or-msg shape, logged under its own method name on failure.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				String data = getString(jsonObj, "data");
				map.put("data", data);
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_atpr_favorTrain", jsonObj.toString());
			} else {
				Donothing("interface_atpr_favorTrain", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 获取一周体重
	 */
	public static TypeMap<String, Object> interface_user_weightDay(
			JSONObject jsonObj) {
		// Turns the week's weight strings into an int array under "list". Each weight must be an
		// integer string: Integer.valueOf throws NumberFormatException for text such as "60.5" or
		// for a missing value, and that nulls the whole map.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				JSONArray jsAy = getArray(jsonObj, "data");
				List<Integer> list = new ArrayList<Integer>();
				if (jsAy != null && jsAy.length() != 0) {
					for (int i = 0; i < jsAy.length(); i++) {
						String weight = getString(getObject(jsAy, i), "weight");
						int weight_I = Integer.valueOf(weight);
						list.add(weight_I);
					}
					// An eight-entry reply is cut to seven by dropping the last entry, so weights
					// w0 to w7 become w0 to w6. Any other size passes through unchanged.
					if (8 == list.size()) {
						list.remove(list.size() - 1);
					}
					// The values are copied into a primitive int array, and that array, not the
					// list, is what callers receive under "list".
					int[] weight = new int[list.size()];
					for (int i = 0; i < list.size(); i++) {
						weight[i] = list.get(i);
					}
					map.put("list", weight);
				}
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_user_weightDay", jsonObj.toString());
			} else {
				Donothing("interface_user_weightDay", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 获取4周体重
	 */
	public static TypeMap<String, Object> interface_user_weightWeek(
			JSONObject jsonObj) {
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				JSONArray jsAy = getArray(jsonObj, "data");

				// The array is sized before the loop. The ternary keeps a missing data array from
				// throwing, and in that case no "list" key is stored.
				int[] weight_I = new int[jsAy == null ? 0 : jsAy.length()];
				if (jsAy != null && jsAy.length() != 0) {
					for (int i = 0; i < jsAy.length(); i++) {
						String weight = getString(getObject(jsAy, i), "weight");
						int ww = Integer.valueOf(weight);
						weight_I[i] = ww;
					}

					map.put("list", weight_I);
				}
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_user_weightWeek", jsonObj.toString());
			} else {
				Donothing("interface_user_weightWeek", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 获取+1月体重
	 */
	public static TypeMap<String, Object> interface_user_weightMonth(
			JSONObject jsonObj) {
		// Same integer parsing as interface_user_weightDay, with a different trim that leaves six
		// values for seven- or eight-entry replies.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				JSONArray jsAy = getArray(jsonObj, "data");
				List<Integer> list = new ArrayList<Integer>();
				if (jsAy != null && jsAy.length() != 0) {
					for (int i = 0; i < jsAy.length(); i++) {
						String weight = getString(getObject(jsAy, i), "weight");
						int weight_I = Integer.valueOf(weight);
						list.add(weight_I);
					}
					// remove(int) removes by index here. For eight values v0 to v7, removing index
					// 7 leaves v0 to v6; then removing index size-2, which is 5, drops v5, giving
					// v0 v1 v2 v3 v4 v6. Seven values lose only the last, and both paths end with
					// six.
					if (list.size() == 8) {
						list.remove(list.size() - 1);
						list.remove(list.size() - 2);
					} else if (list.size() == 7) {
						list.remove(list.size() - 1);
					}
					int[] weight = new int[list.size()];
					for (int i = 0; i < list.size(); i++) {
						weight[i] = list.get(i);
					}
					map.put("list", weight);
				}
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				// Failures are logged under the interface_user_weightWeek label.
				Donothing("interface_user_weightWeek", jsonObj.toString());
			} else {
				Donothing("interface_user_weightWeek", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 获取一周距离
	 */
	public static TypeMap<String, Object> interface_user_distanceDay(
			JSONObject jsonObj) {
		// Same parsing and eight-to-seven trim as interface_user_weightDay, applied to the
		// distance key.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				JSONArray jsAy = getArray(jsonObj, "data");
				List<Integer> list = new ArrayList<Integer>();
				if (jsAy != null && jsAy.length() != 0) {
					for (int i = 0; i < jsAy.length(); i++) {
						String distance = getString(getObject(jsAy, i),
								"distance");
						int distance_I = Integer.valueOf(distance);
						list.add(distance_I);
					}
					if (list.size() == 8) {
						list.remove(list.size() - 1);
					}
					int[] run_distance = new int[list.size()];
					for (int i = 0; i < list.size(); i++) {
						run_distance[i] = list.get(i);
					}
					map.put("list", run_distance);
				}
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_user_distanceDay", jsonObj.toString());
			} else {
				Donothing("interface_user_distanceDay", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 获取4周距离
	 */
	public static TypeMap<String, Object> interface_user_distanceWeek(
			JSONObject jsonObj) {
		// Same fixed-size copy as interface_user_weightWeek, applied to the distance key.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				JSONArray jsAy = getArray(jsonObj, "data");

				int[] distance_I = new int[jsAy == null ? 0 : jsAy.length()];
				if (jsAy != null && jsAy.length() != 0) {
					for (int i = 0; i < jsAy.length(); i++) {
						String distance = getString(getObject(jsAy, i),
								"distance");
						int ds = Integer.valueOf(distance);
						distance_I[i] = ds;
					}

					map.put("list", distance_I);
				}
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				// Failures are logged under the interface_user_weightWeek label.
				Donothing("interface_user_weightWeek", jsonObj.toString());
			} else {
				Donothing("interface_user_weightWeek", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 获取+1月距离
	 */
	public static TypeMap<String, Object> interface_user_distanceMonth(
			JSONObject jsonObj) {
		// Same six-value trim as interface_user_weightMonth, applied to distance values.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				JSONArray jsAy = getArray(jsonObj, "data");
				List<Integer> list = new ArrayList<Integer>();
				if (jsAy != null && jsAy.length() != 0) {
					for (int i = 0; i < jsAy.length(); i++) {
						String distance = getString(getObject(jsAy, i),
								"distance");
						int distance_I = Integer.valueOf(distance);
						list.add(distance_I);
					}
					if (list.size() == 8) {
						list.remove(list.size() - 1);
						list.remove(list.size() - 2);
					} else if (list.size() == 7) {
						list.remove(list.size() - 1);
					}
					int[] run_distance = new int[list.size()];
					for (int i = 0; i < list.size(); i++) {
						run_distance[i] = list.get(i);
					}
					map.put("list", run_distance);
				}
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_user_distanceMonth", jsonObj.toString());
			} else {
				Donothing("interface_user_distanceMonth", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 获取一周热量
	 */
	public static TypeMap<String, Object> interface_user_calorieDay(
			JSONObject jsonObj) {
		// Unlike the other day series, each day keeps its begin text in a DayCalorieBean. calorie
		// is read with getInt, so a numeric string is accepted and a missing value becomes 0
		// instead of failing.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				JSONArray jsAy = getArray(jsonObj, "data");
				List<DayCalorieBean> calorielist = new ArrayList<DayCalorieBean>();
				if (jsAy != null && jsAy.length() != 0) {
					for (int i = 0; i < jsAy.length(); i++) {
						JSONObject jb = getObject(jsAy, i);

						DayCalorieBean bean = new DayCalorieBean();
						int calorie = getInt(jb, "calorie");
						String begin = getString(jb, "begin");
						bean.setDayCalorie(calorie);
						bean.setBegin(begin);
						calorielist.add(bean);
					}
					// Same eight-to-seven trim as the weight and distance day series; the beans
					// are stored as a list, not an int array.
					if (calorielist.size() == 8) {
						calorielist.remove(calorielist.size() - 1);
					}

					map.put("list", calorielist);
				}
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_user_calorieDay", jsonObj.toString());
			} else {
				Donothing("interface_user_calorieDay", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 获取4周热量
	 */
	public static TypeMap<String, Object> interface_user_calorieWeek(
			JSONObject jsonObj) {
		// Same fixed-size copy as the other four-week series, applied to calorie; values must be
		// integer strings.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				JSONArray jsAy = getArray(jsonObj, "data");

				int[] caloriearr = new int[jsAy == null ? 0 : jsAy.length()];
				if (jsAy != null && jsAy.length() != 0) {
					for (int i = 0; i < jsAy.length(); i++) {
						String calorie = getString(getObject(jsAy, i),
								"calorie");
						int ds = Integer.valueOf(calorie);
						caloriearr[i] = ds;
					}

					map.put("list", caloriearr);
				}
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_user_calorieWeek", jsonObj.toString());
			} else {
				Donothing("interface_user_calorieWeek", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 获取+1月热量
	 */
	public static TypeMap<String, Object> interface_user_calorieMonth(
			JSONObject jsonObj) {
		// Same six-value trim as interface_user_weightMonth, applied to calorie values.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				JSONArray jsAy = getArray(jsonObj, "data");

				List<Integer> list = new ArrayList<Integer>();
				if (jsAy != null && jsAy.length() != 0) {
					for (int i = 0; i < jsAy.length(); i++) {
						String calorie = getString(getObject(jsAy, i),
								"calorie");
						int calorie_I = Integer.valueOf(calorie);
						list.add(calorie_I);
					}
					if (list.size() == 8) {
						list.remove(list.size() - 1);
						list.remove(list.size() - 2);
					} else if (list.size() == 7) {
						list.remove(list.size() - 1);
					}
					int[] calorie_arr = new int[list.size()];
					for (int i = 0; i < list.size(); i++) {
						calorie_arr[i] = list.get(i);
					}
					map.put("list", calorie_arr);
				}
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_user_calorieMonth", jsonObj.toString());
			} else {
				Donothing("interface_user_calorieMonth", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 获取商店
	 */
	public static TypeMap<String, Object> interface_shop_listShop(
			JSONObject jsonObj) {
		// Each shop becomes a ShopBean with id and name; "list" is stored only for a non-empty
		// array.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				JSONArray array = getArray(jsonObj, "data");
				List<ShopBean> list = new ArrayList<ShopBean>();
				if (array != null && array.length() != 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = getObject(array, i);
						ShopBean shopBean = new ShopBean();
						String id = getString(obj, "id");
						String name = getString(obj, "name");
						shopBean.setId(id);
						shopBean.setName(name);
						list.add(shopBean);
					}
					map.put("list", list);
				}
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_shop_listShop", jsonObj.toString());
			} else {
				Donothing("interface_shop_listShop", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 微教练查询状态
	 */
	public static TypeMap<String, Object> interface_login_atpdocount(
			JSONObject jsonObj) {
		// StatusBeans are mapped by Gson in an inner try. A JsonSyntaxException stops the loop and
		// "list" is never stored, but the map survives with status 0. Other exceptions still reach
		// the outer catch and null the map.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				JSONArray array = getArray(jsonObj, "data");
				List<StatusBean> list = new ArrayList<StatusBean>();
				if (array != null && array.length() != 0) {
					try {
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = getObject(array, i);
							StatusBean statusBean = gson.fromJson(
									obj.toString(), StatusBean.class);
							list.add(statusBean);
						}
						map.put("list", list);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
				}
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				// Failures are logged under the interface_shop_listShop label.
				Donothing("interface_shop_listShop", jsonObj.toString());
			} else {
				Donothing("interface_shop_listShop", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 用户中心
	 */
	public static TypeMap<String, Object> interface_user_center(
			JSONObject jsonObj) {
		// Builds the user centre User bean from data, including a region text, a purpose list and
		// an optional LoverBean, and stores it under "center". A missing data object leaves the
		// map with status only.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				JSONObject centerObj = getObject(jsonObj, "data");
				if (centerObj != null) {
					User centerBean = new User();
					JSONArray regionAry = getArray(centerObj, "region");
					if (regionAry != null && regionAry.length() != 0) {
						String regionStr = "";
						// Grade 4 replaces the text built so far, grades 3 and 2 each put their
						// name and a space in front, and other grades are ignored, so the result
						// depends on array order. With grades 4:D, 3:C, 2:P the steps give "D", "C
						// D", "P C D". With 2:P, 3:C, 4:D the last step overwrites everything and
						// gives "D".
						for (int i = 0; i < regionAry.length(); i++) {
							JSONObject regionOb = getObject(regionAry, i);
							String grade = getString(regionOb, "grade");
							if ("4".equals(grade)) {
								regionStr = getString(regionOb, "name");
							}
							if ("3".equals(grade)) {
								String name = getString(regionOb, "name")+ " ";
								regionStr = name+ regionStr;
							}
							if ("2".equals(grade)) {
								String name = getString(regionOb, "name")+ " ";
								regionStr = name+regionStr;
							}
						}
						// sRegion stays unset when the region array is missing or empty.
						centerBean.setsRegion(regionStr);
					}
					
					String scoreAll = getString(centerObj, "scoreAll");
					String icon = getString(centerObj, "icon");
					String sex = getString(centerObj, "sex");
					String weight = getString(centerObj, "weight");
					String nextGrade = getString(centerObj, "nextGrade");
					String score = getString(centerObj, "score");
					String nextGradeName = getString(centerObj, "nextGradeName");
					String configGradeId = getString(centerObj, "configGradeId");
					String configRegionId = getString(centerObj,
							"configRegionId");
					String id = getString(centerObj, "id");
					String gradeName = getString(centerObj, "gradeName");
					String goodAt = getString(centerObj, "goodAt");
					String level = getString(centerObj, "level");
					String height = getString(centerObj, "height");
					String configPurposeId = getString(centerObj,
							"configPurposeId");
					String nick = getString(centerObj, "nick");
					String name = getString(centerObj, "name");
					String follow = getString(centerObj, "follow");
					String fans = getString(centerObj, "fans");
					String doneTrain = getString(centerObj, "doneTrain");
					String favCount = getString(centerObj, "favCount");
					String loverState = getString(centerObj, "loverState");
					// purpose is an array of plain strings, later stored through setLike; a
					// missing array leaves an empty list.
					JSONArray likeArray = getArray(centerObj, "purpose");
					String birthday = getString(centerObj, "birth");
					// tarCalorie feeds setCalorine and birth feeds setBirthday below, so the JSON
					// keys and setter names differ.
					String calorine = getString(centerObj, "tarCalorie");
					List<String> list = new ArrayList<String>();
					if (likeArray != null) {
						for (int i = 0; i < likeArray.length(); i++) {
							String a = getString(likeArray, i);
							list.add(a);
						}
					}
					JSONObject loverObj = null;
					// The try makes lover optional: a missing, null or non-object lover leaves
					// loverObj null and the bean's lover unset.
					try {
						loverObj = getObject(centerObj, "lover");
					} catch (Exception e) {
					}
					if (loverObj != null) {
						LoverBean loverBean = new LoverBean();
						String loverScoreAll = getString(loverObj, "scoreAll");
						String loverIcon = getString(loverObj, "icon");
						String loverSex = getString(loverObj, "sex");
						String loverWeight = getString(loverObj, "weight");
						String loverScore = getString(loverObj, "score");
						String loverConfigGradeId = getString(loverObj,
								"configGradeId");
						String loverConfigRegionId = getString(loverObj,
								"configRegionId");
						String loverId = getString(loverObj, "id");
						String loverGradeName = getString(loverObj, "gradeName");
						String loverGoodAt = getString(loverObj, "goodAt");
						String loverLevel = getString(loverObj, "level");
						String loverHeight = getString(loverObj, "height");
						String loverNick = getString(loverObj, "nick");
						String loverName = getString(loverObj, "name");
						loverBean.setScoreAll(loverScoreAll);
						loverBean.setIcon(loverIcon);
						loverBean.setSex(loverSex);
						loverBean.setWeight(loverWeight);
						loverBean.setScore(loverScore);
						loverBean.setConfigGradeId(loverConfigGradeId);
						loverBean.setConfigRegionId(loverConfigRegionId);
						loverBean.setId(loverId);
						loverBean.setGradeName(loverGradeName);
						loverBean.setGoodAt(loverGoodAt);
						loverBean.setLevel(loverLevel);
						loverBean.setHeight(loverHeight);
						loverBean.setNick(loverNick);
						loverBean.setName(loverName);
						centerBean.setLover(loverBean);
					}
					centerBean.setScoreAll(scoreAll);
					centerBean.setIcon(icon);
					centerBean.setSex(sex);
					centerBean.setWeight(weight);
					centerBean.setNextGrade(nextGrade);
					centerBean.setScore(score);
					centerBean.setNextGradeName(nextGradeName);
					centerBean.setConfigGradeId(configGradeId);
					centerBean.setConfigRegionId(configRegionId);
					centerBean.setId(id);
					centerBean.setGradeName(gradeName);
					centerBean.setGoodAt(goodAt);
					centerBean.setLevel(level);
					centerBean.setHeight(height);
					centerBean.setConfigPurposeId(configPurposeId);
					centerBean.setNick(nick);
					centerBean.setLike(list);
					centerBean.setFans(fans);
					centerBean.setFollow(follow);
					centerBean.setName(name);
					centerBean.setDoneTrain(doneTrain);
					centerBean.setFavorCount(favCount);
					centerBean.setLoverState(loverState);
					centerBean.setBirthday(birthday);
					centerBean.setCalorine(calorine);
					map.put("center", centerBean);
				}
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_user_center", jsonObj.toString());
			} else {
				Donothing("interface_user_center", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 收藏单个训练列表
	 */
	public static TypeMap<String, Object> interface_atpr_listFavorTrain(
			JSONObject jsonObj) {
		// Same RecTrainBean mapping as interface_home_recommend with overCount added; "list" is
		// stored only when data is a non-empty array.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				JSONArray trainArray = getArray(jsonObj, "data");
				if (trainArray != null && trainArray.length() != 0) {
					List<RecTrainBean> trainList = new ArrayList<RecTrainBean>();
					for (int i = 0; i < trainArray.length(); i++) {
						JSONObject trainObj = getObject(trainArray, i);
						RecTrainBean bean = new RecTrainBean();
						String equip = getString(trainObj, "equip");
						String favorCount = getString(trainObj, "favorCount");
						String icon = getString(trainObj, "icon");
						String unlock = getString(trainObj, "unlock");
						String count = getString(trainObj, "count");
						getString(trainObj, "atpId");
						String costRMB = getString(trainObj, "costRMB");
						String muscle = getString(trainObj, "muscle");
						String calorie = getString(trainObj, "calorie");
						String id = getString(trainObj, "id");
						String time = getString(trainObj, "time");
						String source = getString(trainObj, "source");
						String nick = getString(trainObj, "nick");
						String describe = getString(trainObj, "describe");
						String name = getString(trainObj, "name");
						String favor = getString(trainObj, "favor");
						String getScore = getString(trainObj, "getScore");
						String trained = getString(trainObj, "trained");
						String verifyStatus = getString(trainObj,
								"verifyStatus");
						String costScore = getString(trainObj, "costScore");
						String video = getString(trainObj, "video");
						String level = getString(trainObj, "level");
						String overCount = getString(trainObj, "overCount");
						bean.setEquip(equip);
						bean.setFavorCount(favorCount);
						bean.setOverCount(overCount);
						bean.setIcon(icon);
						bean.setUnlock(unlock);
						bean.setCount(count);
						bean.setCostRMB(costRMB);
						bean.setMuscle(muscle);
						bean.setCalorie(calorie);
						bean.setId(id);
						bean.setTime(time);
						bean.setSource(source);
						bean.setNick(nick);
						bean.setDescribe(describe);
						bean.setName(name);
						bean.setFavor(favor);
						bean.setGetScore(getScore);
						bean.setTrained(trained);
						bean.setVerifyStatus(verifyStatus);
						bean.setCostScore(costScore);
						bean.setVideo(video);
						bean.setLevel(level);
						trainList.add(bean);
					}
					map.put("list", trainList);
				}
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_atpr_listFavorTrain", jsonObj.toString());
			} else {
				Donothing("interface_atpr_listFavorTrain", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}
	
	/**
	 * 收藏计划列表
	 */
	public static TypeMap<String, Object> interface_atpr_listFavorPlan(
			JSONObject jsonObj) {
		// Each favourite plan becomes a FavorPlanBean; every field uses the null-tolerant
		// getString, and "list" is stored only for a non-empty array.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				JSONArray trainArray = getArray(jsonObj, "data");
				if (trainArray != null && trainArray.length() != 0) {
					List<FavorPlanBean> trainList = new ArrayList<FavorPlanBean>();
					for (int i = 0; i < trainArray.length(); i++) {
						JSONObject trainObj = getObject(trainArray, i);
						FavorPlanBean bean = new FavorPlanBean();
						String icon = getString(trainObj, "icon");
						String count = getString(trainObj, "count");
						String atpId = getString(trainObj, "atpId");
						String calorie = getString(trainObj, "calorie");
						String type = getString(trainObj, "type");
						String score = getString(trainObj, "score");
						String id = getString(trainObj, "id");
						String time = getString(trainObj, "time");
						String source = getString(trainObj, "source");
						String days = getString(trainObj, "days");
						String nick = getString(trainObj, "nick");
						String describe = getString(trainObj, "describe");
						String name = getString(trainObj, "name");
						String favor = getString(trainObj, "favor");
						getString(trainObj, "brief");
						String verifyStatus = getString(trainObj,
								"verifyStatus");
						String video = getString(trainObj, "video");
						String trainCount = getString(trainObj, "trainCount");
						String overCount = getString(trainObj, "overCount");
						String level = getString(trainObj, "level");
						
						bean.setIcon(icon);
						bean.setCount(count);
						bean.setAtpId(atpId);
						bean.setType(type);
						bean.setDays(days);
						bean.setCalorie(calorie);
						bean.setId(id);
						bean.setTime(time);
						bean.setSource(source);
						bean.setNick(nick);
						bean.setDescribe(describe);
						bean.setName(name);
						bean.setFavor(favor);
						bean.setVerifyStatus(verifyStatus);
						bean.setScore(score);
						bean.setVideo(video);
						bean.setTrainCount(trainCount);
						bean.setOverCount(overCount);
						bean.setLevel(level);
						trainList.add(bean);
					}
					map.put("list", trainList);
				}
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_atpr_listFavorPlan", jsonObj.toString());
			} else {
				Donothing("interface_atpr_listFavorPlan", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}
	
	/**
	 * 收藏动作列表
	 */
	public static TypeMap<String, Object> interface_atpr_listFavorAction(JSONObject jsonObj) {
		// Each favourite action becomes a FavorActionBean with null-tolerant string fields; "list"
		// is stored only for a non-empty array.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				JSONArray actionArray = getArray(jsonObj, "data");
				if (actionArray != null && actionArray.length() != 0) {
					List<FavorActionBean> list = new ArrayList<FavorActionBean>();
					for (int i = 0; i < actionArray.length(); i++) {
						JSONObject actionObj = getObject(actionArray, i);
						FavorActionBean bean = new FavorActionBean();
						String favorCount = getString(actionObj,"favorCount");
						String icon = getString(actionObj,"icon");
						String atpId = getString(actionObj,"atpId");
						String calorie = getString(actionObj,"calorie");
						String id = getString(actionObj,"id");
						String time = getString(actionObj,"time");
						String source = getString(actionObj,"source");
						String nick = getString(actionObj,"nick");
						String unitCalorie = getString(actionObj,"unitCalorie");
						String describe = getString(actionObj,"describe");
						String name = getString(actionObj,"name");
						String favor = getString(actionObj,"favor");
						String trained = getString(actionObj,"trained");
						String verifyStatus = getString(actionObj,"verifyStatus");
						String video = getString(actionObj,"video");
						bean.setIcon(icon);
						bean.setAtpId(atpId);
						bean.setCalorie(calorie);
						bean.setId(id);
						bean.setTime(time);
						bean.setSource(source);
						bean.setNick(nick);
						bean.setDescribe(describe);
						bean.setName(name);
						bean.setFavor(favor);
						bean.setVerifyStatus(verifyStatus);
						bean.setFavorCount(favorCount);
						bean.setUnitCalorie(unitCalorie);
						bean.setTrained(trained);
						bean.setVideo(video);
						list.add(bean);
					}
					map.put("list", list);
				}
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_atpr_listFavorAction", jsonObj.toString());
			} else {
				Donothing("interface_atpr_listFavorAction", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}
	
	/**
	 * 查看评论
	 */
	public static TypeMap<String, Object> interface_user_discuss(JSONObject jsonObj) {
		// Each post's pictures array is required here: getArray returns null when it is missing,
		// and imgArray.length() then throws, nulling the whole map. interface_friend_discuss
		// checks for null instead and leaves pictures unset.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				JSONArray postArray = getArray(jsonObj, "data");
				if (postArray != null && postArray.length() != 0) {
					List<FavorPostBean> list = new ArrayList<FavorPostBean>();
					for (int i = 0; i < postArray.length(); i++) {
						JSONObject postObj = getObject(postArray, i);
						FavorPostBean bean = new FavorPostBean();
						String icon = getString(postObj,"icon");
						String content = getString(postObj,"content");
						String groupName = getString(postObj,"groupName");
						String id = getString(postObj,"id");
						String gradeName = getString(postObj,"gradeName");
						String created = getString(postObj,"created");
						String nick = getString(postObj,"nick");
						String userId = getString(postObj,"userId");
						String name = getString(postObj,"name");
						JSONArray imgArray = getArray(postObj, "pictures");
						ArrayList<FavorPostImgBean> imgList = new ArrayList<FavorPostImgBean>();
						for (int j = 0; j < imgArray.length(); j++) {
							JSONObject imgObj = getObject(imgArray, j);
							FavorPostImgBean imgBean = new FavorPostImgBean();
							String path = getString(imgObj,"path");
							String id_ = getString(imgObj,"id");
							String pictureId = getString(imgObj,"pictureId");
							imgBean.setPath(path);
							imgBean.setId(id_);
							imgBean.setPictureId(pictureId);
							imgList.add(imgBean);
						}
						bean.setPictures(imgList);
						bean.setIcon(icon);
						bean.setContent(content);
						bean.setGroupName(groupName);
						bean.setId(id);
						bean.setGradeName(gradeName);
						bean.setCreated(created);
						bean.setNick(nick);
						bean.setUserId(userId);
						bean.setName(name);
						list.add(bean);
					}
					map.put("list", list);
				}
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_user_discuss", jsonObj.toString());
			} else {
				Donothing("interface_user_discuss", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	
	/**
	 * 直接解锁的付费训练(集合)
	 */
	public static TypeMap<String, Object> interface_user_unlock(JSONObject jsonObj) {
		// Each unlocked paid training becomes a FavorUnlockBean with null-tolerant string fields;
		// "list" is stored only for a non-empty array.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				JSONArray unlockArray = getArray(jsonObj, "data");
				if (unlockArray != null && unlockArray.length() != 0) {
					List<FavorUnlockBean> list = new ArrayList<FavorUnlockBean>();
					for (int i = 0; i < unlockArray.length(); i++) {
						JSONObject unlockObj = getObject(unlockArray, i);
						FavorUnlockBean bean = new FavorUnlockBean();
						String icon = getString(unlockObj,"icon");
						String costScore = getString(unlockObj,"costScore");
						String costRMB = getString(unlockObj,"costRMB");
						String id = getString(unlockObj,"id");
						String describe = getString(unlockObj,"describe");
						String time = getString(unlockObj,"time");
						String nick = getString(unlockObj,"nick");
						String source = getString(unlockObj,"source");
						String name = getString(unlockObj,"name");
						String calorie = getString(unlockObj,"calorie");
						String video = getString(unlockObj,"video");
						String verifyStatus = getString(unlockObj,"verifyStatus");
						String unlock = getString(unlockObj,"unlock");
						String trained = getString(unlockObj,"trained");
						String favor = getString(unlockObj,"favor");
						String favorCount = getString(unlockObj,"favorCount");
						String getScore = getString(unlockObj,"getScore");
						String count = getString(unlockObj,"count");
						String muscle = getString(unlockObj,"muscle");
						String equip = getString(unlockObj,"equip");
						
						bean.setIcon(icon);
						bean.setId(id);
						bean.setNick(nick);
						bean.setName(name);
						bean.setCostScore(costScore);
						bean.setCostRMB(costRMB);
						bean.setDescribe(describe);
						bean.setTime(time);
						bean.setSource(source);
						bean.setCalorie(calorie);
						bean.setVideo(video);
						bean.setVerifyStatus(verifyStatus);
						bean.setUnlock(unlock);
						bean.setTrained(trained);
						bean.setFavor(favor);
						bean.setFavorCount(favorCount);
						bean.setGetScore(getScore);
						bean.setCount(count);
						bean.setMuscle(muscle);
						bean.setEquip(equip);
						list.add(bean);
					}
					map.put("list", list);
				}
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_user_unlock", jsonObj.toString());
			} else {
				Donothing("interface_user_unlock", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}
	
	/**
	 * 获取用户勾选完成wod的日期(get)
	 */
	public static TypeMap<String, Object> interface_user_listWod(
			JSONObject jsonObj) {
		// share is read with getBoolean, so a missing value becomes false; day stays a string.
		// "list" is stored only for a non-empty array.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				JSONArray wodArray = getArray(jsonObj, "data");
				if (wodArray != null && wodArray.length() != 0) {
					List<FavorWodBean> wodList = new ArrayList<FavorWodBean>();
					for (int i = 0; i < wodArray.length(); i++) {
						JSONObject wodObj = getObject(wodArray, i);
						FavorWodBean bean = new FavorWodBean();
						boolean share = getBoolean(wodObj, "share");
						String day = getString(wodObj, "day");
						bean.setShare(share);
						bean.setDay(day);
						wodList.add(bean);
					}
					map.put("list", wodList);
				}
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_user_listWod", jsonObj.toString());
			} else {
				Donothing("interface_user_listWod", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}
	
	/**
	 * 获取积分
	 */
	public static TypeMap<String, Object> interface_home_score(JSONObject jsonObj) {
		// Each score rule becomes a GetScoreBean with score, type, id and event as strings; "list"
		// is stored only for a non-empty array.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				JSONArray scoerArr = getArray(jsonObj, "data");
				if (scoerArr != null && scoerArr.length() != 0) {
					List<GetScoreBean> list = new ArrayList<GetScoreBean>();
					for (int i = 0; i < scoerArr.length(); i++) {
						JSONObject scoreObj = getObject(scoerArr, i);
						GetScoreBean bean = new GetScoreBean();
						String score = getString(scoreObj,"score");
						String type = getString(scoreObj,"type");
						String id = getString(scoreObj,"id");
						String event = getString(scoreObj,"event");
						
						bean.setScore(score);
						bean.setType(type);
						bean.setId(id);
						bean.setEvent(event);
						list.add(bean);
					}
					map.put("list", list);
				}
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_home_score", jsonObj.toString());
			} else {
				Donothing("interface_home_score", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 好友_查找好友
	 */
	public static TypeMap<String, Object> interface_friend_friends(JSONObject jsonObj) {
		// Each friend becomes a FriendBean; fields use getString and may be null, and "list" is
		// stored only for a non-empty array.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				JSONArray friendArray = getArray(jsonObj, "data");
				if (friendArray != null && friendArray.length() != 0) {
					List<FriendBean> list = new ArrayList<FriendBean>();
					for (int i = 0; i < friendArray.length(); i++) {
						JSONObject friendObj = getObject(friendArray, i);
						FriendBean bean = new FriendBean();
						String id = getString(friendObj,"id");
						String configGradeId = getString(friendObj,"configGradeId");
						String icon = getString(friendObj,"icon");
						String gradeName = getString(friendObj,"gradeName");
						String nick = getString(friendObj,"nick");
						String name = getString(friendObj,"name");
						String lastTime = getString(friendObj,"lastTime");
						String type = getString(friendObj,"type");
						String friendId = getString(friendObj,"friendId");
						
						bean.setId(id);
						bean.setConfigGradeId(configGradeId);
						bean.setIcon(icon);
						bean.setGradeName(gradeName);
						bean.setNick(nick);
						bean.setName(name);
						bean.setLastTime(lastTime);
						bean.setType(type);
						bean.setFriendId(friendId);
						list.add(bean);
					}
					map.put("list", list);
				}
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_friend_friends", jsonObj.toString());
			} else {
				Donothing("interface_friend_friends", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}
	
	/**
	 * 快速登录
	 */
	public static TypeMap<String, Object> interface_login_fast(JSONObject jsonObj) {
		// Same UserBean mapping as interface_login_login, except mobile and token are read with
		// getString and so must be present; a reply without them makes the map null.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);

			if (status == 0) {
				JSONObject userObj = getObject(jsonObj, "data");
				UserBean userBean = new UserBean();
				String id = userObj.getString("id");// 用户ID
				String icon = userObj.getString("icon");// 头像地址
				String sex = userObj.getString("sex");
				String weight = userObj.getString("weight");
				String expect = userObj.getString("expect");
				userObj.getString("goodAt");// 擅长项目id，多个id用逗号分隔
				JSONArray arr2 = userObj.getJSONArray("purpose");
				List<String> purpose = new ArrayList<String>();
				if (arr2 != null) {
					for (int i = 0; i < arr2.length(); i++) {
						String a = arr2.getString(i);
						purpose.add(a);
					}
				}
				String height = userObj.getString("height");
				String level = userObj.getString("level");
				String nick = userObj.getString("nick");
				userObj.getString("loginStatus");
				userObj.getString("name");// 用户名
				userObj.optString("type");// 登陆类型
				String mobile = userObj.getString("mobile");// 手机号
				String token = userObj.getString("token");
				userBean.setId(id);
				userBean.setAvatarUrl(icon);
				userBean.setSex(sex);
				userBean.setWeight(weight);
				userBean.setTargetWeight(expect);
				userBean.setHeight(height);
				userBean.setDifficute(level);
				userBean.setNick(nick);
				userBean.setPhone(mobile);
				userBean.setToken(token);
				map.put("user", userBean);
			} else {
				// ========================返回值{status:非0,msg:"返回错误信息"}
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_login_fast", jsonObj.toString());
			} else {
				Donothing("interface_login_fast", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}
	
	/**
	 * 建议配置
	 */
	public static TypeMap<String, Object> interface_home_suggest(JSONObject jsonObj) {
		// Data-or-msg shape; the data string is stored as is under "data".
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				String data = getString(jsonObj, "data");
				map.put("data", data);
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_home_suggest", jsonObj.toString());
			} else {
				Donothing("interface_home_suggest", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}
	
	/**
	 * 检测版本更新
	 */
	public static TypeMap<String, Object> interface_home_version(JSONObject jsonObj) {
		// Fills the VersionData that bean.getData() returns, so VersionBean must create that
		// object itself or the call throws. The result goes under the key "verion", which callers
		// must use exactly.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				JSONObject dataObj = getObject(jsonObj, "data");
				VersionBean bean = new VersionBean();
				String path = getString(dataObj, "path");
				String version = getString(dataObj, "version");
				String introduce = getString(dataObj, "introduce");
				VersionBean.VersionData data = bean.getData();
				data.setPath(path);
				data.setVersion(version);
				data.setIntroduce(introduce);
				map.put("verion", bean);
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_home_version", jsonObj.toString());
			} else {
				Donothing("interface_home_version", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}
	
	
	/**
	 * 好友的朋友圈
	 */
	public static TypeMap<String, Object> interface_friend_discuss(JSONObject jsonObj) {
		// Same FavorPostBean mapping as interface_user_discuss plus title, love, replyCount and
		// configGradeId. Here a missing pictures array is tolerated and simply leaves pictures
		// unset.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				JSONArray friendPostArr = getArray(jsonObj, "data");
				if (friendPostArr != null && friendPostArr.length() != 0) {
					List<FavorPostBean> list = new ArrayList<FavorPostBean>();
					for (int i = 0; i < friendPostArr.length(); i++) {
						JSONObject friendPostObj = getObject(friendPostArr, i);
						FavorPostBean bean = new FavorPostBean();
						String id = getString(friendPostObj,"id");
						String userId = getString(friendPostObj,"userId");
						String content = getString(friendPostObj,"content");
						String title = getString(friendPostObj,"title");
						String created = getString(friendPostObj,"created");
						String love = getString(friendPostObj,"love");
						String replyCount = getString(friendPostObj,"replyCount");
						String configGradeId = getString(friendPostObj,"configGradeId");
						String icon = getString(friendPostObj,"icon");
						String gradeName = getString(friendPostObj,"gradeName");
						String groupName = getString(friendPostObj,"groupName");
						String nick = getString(friendPostObj,"nick");
						String name = getString(friendPostObj,"name");
						JSONArray picArr = getArray(friendPostObj, "pictures");
						if (picArr != null) {
							ArrayList<FavorPostImgBean> picList = new ArrayList<FavorPostImgBean>();
							for (int j = 0; j < picArr.length(); j++) {
								JSONObject picObj = getObject(picArr, j);
								FavorPostImgBean picBean = new FavorPostImgBean();
								String pictureId = getString(picObj,"pictureId");
								String path = getString(picObj,"path");
								String picId = getString(picObj,"id");
								picBean.setId(picId);
								picBean.setPath(path);
								picBean.setPictureId(pictureId);
								picList.add(picBean);
							}
							bean.setPictures(picList);
						}
						bean.setId(id);
						bean.setUserId(userId);
						bean.setContent(content);
						bean.setTitle(title);
						bean.setCreated(created);
						bean.setLove(love);
						bean.setReplyCount(replyCount);
						bean.setConfigGradeId(configGradeId);
						bean.setIcon(icon);
						bean.setGradeName(gradeName);
						bean.setGroupName(groupName);
						bean.setNick(nick);
						bean.setName(name);
						list.add(bean);
					}
					map.put("list", list);
				}
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_friend_discuss", jsonObj.toString());
			} else {
				Donothing("interface_friend_discuss", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}
	
	/**
	 * 查询线上活动成绩
	 */
	public static TypeMap<String, Object> interface_activity_resultOnline(JSONObject jsonObj) {
		// Run ranking: each entry becomes an ActionRunRankBean with persist, calorie and distance
		// as strings; "list" is stored only for a non-empty array.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				JSONArray onlineActRankArr = getArray(jsonObj, "data");
				if (onlineActRankArr != null && onlineActRankArr.length() != 0) {
					List<ActionRunRankBean> list = new ArrayList<ActionRunRankBean>();
					for (int i = 0; i < onlineActRankArr.length(); i++) {
						JSONObject friendPostObj = getObject(onlineActRankArr, i);
						ActionRunRankBean bean = new ActionRunRankBean();
						String id = getString(friendPostObj,"id");
						String userId = getString(friendPostObj,"userId");
						String icon = getString(friendPostObj,"icon");
						String gradeName = getString(friendPostObj,"gradeName");
						String nick = getString(friendPostObj,"nick");
						String name = getString(friendPostObj,"name");
						String persist = getString(friendPostObj,"persist");
						String calorie = getString(friendPostObj,"calorie");
						String distance = getString(friendPostObj,"distance");
						bean.setId(id);
						bean.setUserId(userId);
						bean.setIcon(icon);
						bean.setGradeName(gradeName);
						bean.setNick(nick);
						bean.setName(name);
						bean.setCalorie(calorie);
						bean.setDistance(distance);
						bean.setPersist(persist);
						list.add(bean);
					}
					map.put("list", list);
				}
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_activity_resultOnline", jsonObj.toString());
			} else {
				Donothing("interface_activity_resultOnline", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}
	/**
	 * 查询线上活动成绩
	 */
	public static TypeMap<String, Object> interface_activity_resultOnline2(JSONObject jsonObj) {
		// Training ranking for the same kind of reply: each entry becomes an ActionTrainRankBean
		// with trainName, created and trainId in place of the run fields.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				JSONArray onlineActRankArr = getArray(jsonObj, "data");
				if (onlineActRankArr != null && onlineActRankArr.length() != 0) {
					List<ActionTrainRankBean> list = new ArrayList<ActionTrainRankBean>();
					for (int i = 0; i < onlineActRankArr.length(); i++) {
						JSONObject friendPostObj = getObject(onlineActRankArr, i);
						ActionTrainRankBean bean = new ActionTrainRankBean();
						String id = getString(friendPostObj, "id");
						String userId = getString(friendPostObj, "userId");
						String icon = getString(friendPostObj, "icon");
						String gradeName = getString(friendPostObj, "gradeName");
						String nick = getString(friendPostObj, "nick");
						String name = getString(friendPostObj, "name");
						String trainName = getString(friendPostObj, "trainName");
						String created = getString(friendPostObj, "created");
						String calorie = getString(friendPostObj, "calorie");
						String trainId = getString(friendPostObj, "trainId");
						bean.setId(id);
						bean.setUserId(userId);
						bean.setIcon(icon);
						bean.setGradeName(gradeName);
						bean.setNick(nick);
						bean.setName(name);
						bean.setTrainName(trainName);
						bean.setCalorie(calorie);
						bean.setCreated(created);
						bean.setTrainId(trainId);
						list.add(bean);
					}
					map.put("list", list);
				}
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_activity_resultOnline2", jsonObj.toString());
			} else {
				Donothing("interface_activity_resultOnline2", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}
	
	/**
	 * 查询线下活动成绩
	 */
	public static TypeMap<String, Object> interface_activity_resultOffline(JSONObject jsonObj) {
		// Data-or-msg shape; the data string is stored as is.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				String data = getString(jsonObj, "data");
				map.put("data", data);
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_activity_resultOffline", jsonObj.toString());
			} else {
				Donothing("interface_activity_resultOffline", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}
	
	/**
	 * 获取激励
	 */
	public static TypeMap<String, Object> interface_home_bonus(JSONObject jsonObj) {
		// The reward in data becomes a GiftBean under "gift". A missing data object leaves every
		// field null instead of failing, because getString tolerates a null object.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				JSONObject giftObj = getObject(jsonObj, "data");
				GiftBean bean = new GiftBean();
				String id = getString(giftObj, "id");
				String name = getString(giftObj, "name");
				String score = getString(giftObj, "score");
				String img = getString(giftObj, "img");
				String format = getString(giftObj, "format");
				String describe = getString(giftObj, "describe");
				bean.setId(id);
				bean.setName(name);
				bean.setScore(score);
				bean.setImg(img);
				bean.setFormat(format);
				bean.setDescribe(describe);
				map.put("gift", bean);
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				// Failures are logged under the interface_activity_resultOffline label.
				Donothing("interface_activity_resultOffline", jsonObj.toString());
			} else {
				Donothing("interface_activity_resultOffline", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}
	
	/**
	 * 消息红点
	 */
	public static TypeMap<String, Object> interface_message_bonus(JSONObject jsonObj) {
		// Data-or-msg shape; the data string is stored under "data".
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				String data = getString(jsonObj, "data");
				map.put("data", data);
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_message_bonus", jsonObj.toString());
			} else {
				Donothing("interface_message_bonus", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}
	
	/**
	 * 退出登录
	 */
	public static TypeMap<String, Object> interface_login_logout(JSONObject jsonObj) {
		// Data-or-msg shape; failures are logged under the interface_message_bonus label.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				String data = getString(jsonObj, "data");
				map.put("data", data);
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_message_bonus", jsonObj.toString());
			} else {
				Donothing("interface_message_bonus", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 取消关注
	 */
	public static TypeMap<String, Object> interface_friend_delfollow(JSONObject jsonObj) {
		// Data-or-msg shape; failures are logged under the interface_message_bonus label.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			if (status == 0) {
				String data = getString(jsonObj, "data");
				map.put("data", data);
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_message_bonus", jsonObj.toString());
			} else {
				Donothing("interface_message_bonus", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}
	
	/**
	 * 获取最近的训练计划
	 */
	public static TypeMap<String, Object> interface_home_currentplan(JSONObject jsonObj) {
		// A CurrentPlanBean goes under "plan" only when data exists and has a non-null planId.
		// Otherwise the map holds status alone, so a missing "plan" key means no current plan
		// rather than a failure.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			
			if (status == 0) {
				JSONObject dataObj = getObject(jsonObj, "data");
				if (dataObj != null && getString(dataObj, "planId") != null) {
				CurrentPlanBean currentPlan = new CurrentPlanBean();
				String planid = getString(dataObj, "planId");
				String planStarted = getString(dataObj, "planStarted");
				// Reads the key userID with a capital D, unlike the id keys elsewhere in this
				// class.
				String userid = getString(dataObj, "userID");
				currentPlan.setUserid(userid);
				currentPlan.setId(planid);
				// planId fills both the bean's id and its planId.
				currentPlan.setPlanId(planid);
				currentPlan.setPlanStarted(planStarted);
				JSONObject planObj = getObject(dataObj, "plan");
				if (planObj != null) {
					String nick = getString(planObj, "nick");
					String name = getString(planObj, "name");
					String days = getString(planObj, "days");
					String countTrain = getString(planObj, "countTrain");
					String over = getString(planObj, "over");
					String times = getString(planObj, "times");
					// nextTrain is read as an int and turned into text, so a missing value becomes
					// "0" rather than null.
					int nextTrain_ = getInt(planObj, "nextTrain");
					String nextTrain = nextTrain_ + "";
					String nextDay = getString(planObj, "nextDay");
					String nextDays = getString(planObj, "nextDays");
					String nextPosition = getString(planObj, "nextPosition");
					boolean favor_ = getBoolean(planObj, "favor");
					String icon = getString(planObj, "icon");
					String level = getString(planObj, "level");
					String count = getString(planObj,"count");
					

					currentPlan.setNick(nick);
					currentPlan.setName(name);
					
					// The boolean favor is stored as the text "true" or "false"; a missing favor
					// reads as false.
					if(favor_) currentPlan.setFavour("true");
					else currentPlan.setFavour("false");
					
					currentPlan.setIcon(icon);
					currentPlan.setCount(count);
					currentPlan.setLevel(level);
					currentPlan.setDays(days);
					currentPlan.setCountTrain(countTrain);
					currentPlan.setOver(over);
					currentPlan.setTimes(times);
					currentPlan.setNextDay(nextDay);
					currentPlan.setNextDays(nextDays);
					currentPlan.setNextTrain(nextTrain);
					currentPlan.setNextPosition(nextPosition);
					JSONArray trainArr = getArray(planObj, "trains");
					if (trainArr != null) {
						List<PlanTrainIdBean> list = new ArrayList<PlanTrainIdBean>();
						// A Gson failure on one train stops the loop but keeps the beans parsed
						// before it, and that partial list is still set on the plan.
						try {
							for (int i = 0; i < trainArr.length(); i++) {
								JSONObject train = getObject(trainArr, i);
								PlanTrainIdBean bean = gson.fromJson(train.toString(), PlanTrainIdBean.class);
								list.add(bean);
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						currentPlan.setList(list);
					}
				}
				map.put("plan", currentPlan);
				}
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_message_bonus", jsonObj.toString());
			} else {
				Donothing("interface_message_bonus", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}
	
	/**
	 * 获取首页推荐
	 */
	public static TypeMap<String, Object> interface_home_hometrain(JSONObject jsonObj) {
		// Maps the data array straight to a List of HomeRecommend through Gson with a TypeToken,
		// because a generic list type cannot be passed as a plain class. An empty or missing array
		// stores no "list" key.
		TypeMap<String, Object> map = new TypeMap<String, Object>();
		try {
			int status = getInt(jsonObj, "status");
			map.put("status", status);
			
			if (status == 0) {
				JSONArray array = getArray(jsonObj, "data");
				if (array != null && array.length() > 0 ) {
					Type listType = new TypeToken<ArrayList<HomeRecommend>>(){}.getType();
					List<HomeRecommend> list = gson.fromJson(array.toString(), listType);
					map.put("list", list);
				}
			} else {
				String msg = getString(jsonObj, "msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			if (jsonObj != null) {
				Donothing("interface_message_bonus", jsonObj.toString());
			} else {
				Donothing("interface_message_bonus", "jsonObj == null");
			}
			e.printStackTrace();
			map = null;
		}
		return map;
	}


	/**
	 * Logs which parser failed. Only a json argument equal to a single space gets the empty-data
	 * message; every other value, including the "jsonObj == null" marker, gets the read-error
	 * message. The stack trace is printed by the caller.
	 */
	private static void Donothing(String function_name, String json) {
		if (json != null && json.equals(" ")) {
			Log.d(DEBUG_TAG, "== json为空" + function_name);
		} else {
			Log.d(DEBUG_TAG, "**** json数据读取错误" + function_name);

		}

	}

	/**
	 * Returns null instead of throwing when jo is null or the key is absent or JSON null, and logs
	 * the key at info level. A present value of another type still makes getJSONObject throw.
	 */
	private static JSONObject getObject(JSONObject jo, String name)
			throws JSONException {
		JSONObject jObj = null;
		if (jo != null && !jo.isNull(name)) {
			jObj = jo.getJSONObject(name);
		} else {
			Log.i("jsonObject Null", name);
		}
		return jObj;
	}

	/**
	 * Array form of getObject: null for a null array, an index out of range or a JSON null
	 * element, so callers that dereference the result must handle null themselves.
	 */
	private static JSONObject getObject(JSONArray jo, int name)
			throws JSONException {
		JSONObject jObj = null;
		if (jo != null && !jo.isNull(name)) {
			jObj = jo.getJSONObject(name);
		} else {
			Log.i("jsonObject Null", name + "");
		}
		return jObj;
	}

	/**
	 * Public so other classes can reuse it. Gives null for a missing or JSON-null key, while
	 * org.json's getString turns a present number or boolean into its text.
	 */
	public static String getString(JSONObject jo, String name)
			throws JSONException {
		String str = null;
		if (jo != null && !jo.isNull(name)) {
			str = jo.getString(name);
		} else {
			Log.i("jsonString Null", name);
		}
		return str;
	}

	/**
	 * Array form of getString, used for plain string arrays such as purpose in the user centre;
	 * out-of-range or null entries give null.
	 */
	public static String getString(JSONArray jo, int name) throws JSONException {
		String str = null;
		if (jo != null && !jo.isNull(name)) {
			str = jo.getString(name);
		} else {
			Log.i("jsonArray Null", name + "");
		}
		return str;
	}

	/**
	 * The default 0 covers a null object, a missing key and JSON null alike, which is why every
	 * parser here treats a missing status as success. A non-numeric string still throws
	 * JSONException.
	 */
	public static int getInt(JSONObject jo, String name) throws JSONException {
		int numbet = 0;
		if (jo != null && !jo.isNull(name)) {
			numbet = jo.getInt(name);
		} else {
			Log.i("jsonInt Null", name);
		}
		return numbet;
	}

	/**
	 * Used for the sync timestamps: a missing timestamp reads as 0, which the sync methods store
	 * as is.
	 */
	private static long getLong(JSONObject jo, String name)
			throws JSONException {
		long numbet = 0;
		if (jo != null && !jo.isNull(name)) {
			numbet = jo.getLong(name);
		} else {
			Log.i("jsonLong Null", name);
		}
		return numbet;
	}

	/**
	 * Returns 0.0 for a null object, missing key or JSON null, and throws only when a present
	 * value cannot be read as a number.
	 */
	private static double getDouble(JSONObject jo, String name)
			throws JSONException {
		double db = 0;
		if (jo != null && !jo.isNull(name)) {
			db = jo.getDouble(name);
		} else {
			Log.i("jsonDouble Null", name);
		}
		return db;
	}

	/**
	 * The default false covers a null object, a missing key and JSON null, so flags such as over,
	 * share and unlock read as false when absent.
	 */
	private static boolean getBoolean(JSONObject jo, String name)
			throws JSONException {
		boolean boo = false;
		if (jo != null && !jo.isNull(name)) {
			boo = jo.getBoolean(name);
		} else {
			Log.i("getBoolean Null", name);
		}
		return boo;
	}

	/**
	 * Returns null rather than throwing for a missing or JSON-null key, so callers that call
	 * length() on the result must check for null first.
	 */
	private static JSONArray getArray(JSONObject jo, String name)
			throws JSONException {
		JSONArray jArray = null;
		if (jo != null && !jo.isNull(name)) {
			jArray = jo.getJSONArray(name);
		} else {
			Log.i("jsonArray Null", name);
		}
		return jArray;
	}
}
