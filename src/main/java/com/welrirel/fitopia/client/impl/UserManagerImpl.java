/*
 * Collects the client's user-related server requests behind one shared instance, covering login,
 * profile, rankings, history, follow, lover and push settings calls. Each method chooses a result
 * bean class (or null), a numeric action code and an interface path, fills a string parameter map
 * and passes them with a callback to the inherited proxyGetBusinessResponse. Callbacks are
 * activities, fragments or plain INetResult objects, whose dispatcherResponse receives an action
 * code and a result bean. A few calls add an object map, such as a friend bean or a post id,
 * beside the string parameters. The parameterless getUserInfo writes the fetched user into
 * LoginCurrentConf and saves it there.
 */
package com.welrirel.fitopia.client.impl;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.base.DXGBaseFragment;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.bean.StringArrayResultBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.bean.VersionBean;
import com.welrirel.fitopia.circle.bean.PostsResultBean;
import com.welrirel.fitopia.client.IUserManager;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.i.INetResult;
import com.welrirel.fitopia.sports.bean.RunRankResultBean;
import com.welrirel.fitopia.user.bean.AchieveActionResultBean;
import com.welrirel.fitopia.user.bean.AchieveRunResultBean;
import com.welrirel.fitopia.user.bean.AchieveTrainResultBean;
import com.welrirel.fitopia.user.bean.CalorieHistoryResultBean;
import com.welrirel.fitopia.user.bean.CalorineRankResultBean;
import com.welrirel.fitopia.user.bean.FitTypeResultBean;
import com.welrirel.fitopia.user.bean.FollowerFanBean;
import com.welrirel.fitopia.user.bean.FollowerFanListResultBean;
import com.welrirel.fitopia.user.bean.FollowerFanResultBean;
import com.welrirel.fitopia.user.bean.FriendBean;
import com.welrirel.fitopia.user.bean.FriendResultBean;
import com.welrirel.fitopia.user.bean.LoveIndexResultBean;
import com.welrirel.fitopia.user.bean.LoverRankResultBean;
import com.welrirel.fitopia.user.bean.LoverResultBean;
import com.welrirel.fitopia.user.bean.PushSettingBean;
import com.welrirel.fitopia.user.bean.RunAreaHistoryResultBean;
import com.welrirel.fitopia.user.bean.RunHistoryResultBean;
import com.welrirel.fitopia.user.bean.TodayWodResultBean;
import com.welrirel.fitopia.user.bean.TrainAdviceResultBean;
import com.welrirel.fitopia.user.bean.UserRelationResultBean;
import com.welrirel.fitopia.user.bean.UserResultBean;
import com.welrirel.fitopia.user.bean.WeightHistoryResultBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户相关的操作类
 */
public class UserManagerImpl extends BaseManagerImpl implements IUserManager{

    /**
     * The instance is created eagerly when the class loads. The field is public and not final, so
     * other code can read it directly or replace it.
     */
    public static UserManagerImpl manager = new UserManagerImpl();

    /**
     * The return type is the base class, so callers must cast to UserManagerImpl to reach the
     * methods declared here. Locking on the class object makes the null check and the creation one
     * step, so two threads cannot both build an instance.
     */
    public static  BaseManagerImpl getInstance() {
        synchronized (UserManagerImpl.class) {
            // Normally false because of the eager initializer; it matters only if the public field
            // was set to null, in which case a fresh instance is built and stored.
            if (manager == null) {
                manager = new UserManagerImpl();
            }
        }
        return manager;
    }

    /**
     * The private constructor leaves the static field and getInstance as the only ways to obtain
     * an instance.
     */
    private UserManagerImpl() {}



    /**
     *登陆
     * @param feedbackActivity
     * @param map
     */
    @Override
    public void  login(DXGBaseActivity feedbackActivity, Map<String, String> map) {
        // No result class is given here, unlike the ranking and profile calls. The action code is
        // the only value handed to the callback that identifies this as a login request.
        proxyGetBusinessResponse(null, 2,
                "/interface/nlogin/login", map, feedbackActivity);
    }

    /**
     *快速登陆
     * @param activity
     * @param map
     */
    public void login_fast(DXGBaseActivity activity, Map<String, String> map) {
        // Uses action 86 and the fast path, so the callback can tell it apart from the normal
        // login, which uses action 2.
        proxyGetBusinessResponse(null, 86,
                "/interface/nlogin/fast", map, activity);
    }

    /**
     * 更新设备
     * @param feedbackActivity
     * @param map
     */
    public void setDeivce(DXGBaseActivity feedbackActivity, Map<String, String> map) {
        proxyGetBusinessResponse(null, 40,
                "/interface/nuser/updateClientID", map, feedbackActivity);
    }

    /**
     * 查询卡路里排名
     * @param activity
     * @param map
     */
    public void setCalorineRank(DXGBaseActivity activity, Map<String, String> map) {
        // Each of the three ranking calls has its own action code (65 calorie, 66 lover, 64 run)
        // and its own bean class, so one activity can issue all three and sort the responses by
        // code.
        proxyGetBusinessResponse(CalorineRankResultBean.class, 65,
                "/interface/home/rankCalorie", map, activity);
    }

    /**
     * 查询心率排名
     * @param activity
     * @param map
     */
    public void setLoveRank(DXGBaseActivity activity, Map<String, String> map) {
        proxyGetBusinessResponse(LoverRankResultBean.class, 66,
                "/interface/home/rankLover", map, activity);
    }

    /**
     * 查询距离排名
     * @param activity
     * @param map
     */
    public void setDiatanceRank(DXGBaseActivity activity, Map<String, String> map) {
        proxyGetBusinessResponse(RunRankResultBean.class, 64,
                "/interface/home/rankRun", map, activity);
    }

    /**
     * 对用户关注列表
     */
    public void getFollowList(DXGBaseFragment activity, Map<String, String> map) {
        // The follow and fans lists share FollowerFanListResultBean and differ only in action code
        // (98 versus 99) and path. A fragment that loads both must branch on the code.
        proxyGetBusinessResponse(FollowerFanListResultBean.class, 98,
                "/interface/friend/getFollowList",
                map, activity);
    }

    /**
     * 对用户粉丝列表
     */
    public void getFansList(DXGBaseFragment activity, Map<String, String> map) {
        proxyGetBusinessResponse(FollowerFanListResultBean.class, 99,
                "/interface/friend/getFansList",
                map, activity);
    }


    /**
     * 获取好友关系
     */
    public void getUserRelation(DXGBaseFragment activity, String uid) {
        // Built here rather than taken from the caller, so the request carries exactly one
        // parameter, "uid".
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", uid);
        proxyGetBusinessResponse(UserRelationResultBean.class, 159,
                "/interface/nuser/getUserRelation", map, activity);
    }

    public void isCoach(INetResult activity,  String uid) {
        Map<String, String> map = new HashMap<String, String>();
        // The key is "userID", not the "uid" used by getUserRelation and getUserInfo, so the two
        // cannot share a parameter map.
        map.put("userID", uid);

        proxyGetBusinessResponse(StringResultBean.class, 160,
                "/interface/nuser/isCoach", map, activity);
    }

    public  void addFollow(INetResult activity, FriendBean bean) {
        Map<String, String> map = new HashMap<String, String>();
        // Only the friend id string goes into the request parameters.
        map.put("friend", bean.getFriendId());
        Map<String, Object> takeMap = new HashMap<String, Object>();
        // The whole bean is kept in a separate object map under "friendBean" and passed with the
        // trailing true flag, beside the parameters rather than inside them.
        takeMap.put("friendBean", bean);
        proxyGetBusinessResponse(FriendResultBean.class,101,
                "/interface/friend/addfollow", map,activity, takeMap, true);
    }




    /**
     * 删除Lover
     *
     * @param activity
     * @param map
     */
    public void delLover(DXGBaseFragment activity, Map<String, String> map) {
        proxyGetBusinessResponse(StringResultBean.class, 28,
                "/interface/lovers/removeLover", map, activity);
    }

    /**
     * 获取体重记录表
     * @param feedbackActivity
     * @param map
     */
    public void getWeightHistory(DXGBaseActivity feedbackActivity, Map<String,
            String> map) {
        proxyGetBusinessResponse(WeightHistoryResultBean.class, 152,
                "/interface/nuser/getWeightHistoryList", map, feedbackActivity);
    }

    /**
     * 获取卡路里消耗记录表
     * @param feedbackActivity
     * @param map
     */
    public void  getCalorieHistory(DXGBaseActivity feedbackActivity, Map<String,
            String> map) {
        // The calorie, run and run-area histories use consecutive action codes 315, 316 and 317
        // under the atpr paths, each with its own result bean.
        proxyGetBusinessResponse(CalorieHistoryResultBean.class, 315,
                "/interface/atpr/getCalorieData", map, feedbackActivity);
    }

    /**
     * 获取跑步里程记录表
     * @param feedbackActivity
     * @param map
     */
    public void  getRunningHistory(DXGBaseActivity feedbackActivity, Map<String,
            String> map) {
        proxyGetBusinessResponse(RunHistoryResultBean.class, 316,
                "/interface/atpr/getRunData", map, feedbackActivity);
    }

    /**
     * 获取跑步区域
     * @param feedbackActivity
     * @param map
     */
    public void  getRunAreas(DXGBaseActivity feedbackActivity, Map<String, String> map) {
        proxyGetBusinessResponse(RunAreaHistoryResultBean.class, 317,
                "/interface/atpr/getRunAreas", map, feedbackActivity);
    }

    /**
     *获取训练指南信息
     * @param feedbackActivity
     * @param map
     */
    public void getTrainAdvice(DXGBaseActivity feedbackActivity, Map<String, String>
            map) {
        proxyGetBusinessResponse(TrainAdviceResultBean.class, 153,
                "/interface/atpr/getSportsPoint", map, feedbackActivity);
    }

    /**
     *获取我的一般运动信息
     * @param feedbackActivity
     * @param map
     */
    public void getAchieveAction(INetResult feedbackActivity, Map<String, String>
            map) {
        // The three achieve methods share action 154 and the same path, and only the result bean
        // class differs. A callback that issues more than one of them cannot tell the responses
        // apart by code alone.
        proxyGetBusinessResponse(AchieveActionResultBean.class,
                154,
                "/interface/nuser/getSportsRecordDescription", map, feedbackActivity);
    }

    /**
     *获取我的训练信息
     * @param feedbackActivity
     * @param map
     */
    public void getAchieveTrain(INetResult feedbackActivity, Map<String, String>
            map) {
        proxyGetBusinessResponse(AchieveTrainResultBean.class,
                154,
                "/interface/nuser/getSportsRecordDescription", map, feedbackActivity);
    }

    /**
     *获取我的跑步信息
     * @param feedbackActivity
     * @param map
     */
    public void getAchieveRun(INetResult feedbackActivity, Map<String, String>
            map) {
        proxyGetBusinessResponse(AchieveRunResultBean.class,
                154,
                "/interface/nuser/getSportsRecordDescription", map, feedbackActivity);
    }

    public void Register(DXGBaseActivity feedbackActivity, Map<String, String> map) {
        // Registration uses action 1, one below login's 2, and likewise passes no result class.
        proxyGetBusinessResponse(null, 1,
                "/interface/nlogin/register", map, feedbackActivity);
    }

    /**
     * 获取训练目标
     * @param activity
     * @param map
     */
    public void getTrainingGoals(DXGBaseActivity activity, Map<String, String> map) {
        // This overload and the next share action 5 and the same path. This one passes no result
        // class and uses the caller's map, while the next asks for FitTypeResultBean with an empty
        // map.
        proxyGetBusinessResponse(null, 5,
                "/interface/home/purpose", map, activity);
    }
    /**
     * 获取训练目标
     * @param activity
     */
    public void getTrainingGoals(INetResult activity) {
        // A new empty map is passed rather than null, so the request has a parameter map with no
        // entries.
        proxyGetBusinessResponse(FitTypeResultBean.class, 5,
                "/interface/home/purpose", new HashMap<String, String>(), activity);
    }

    /**
     * 发送电话和密码
     * @param map
     */
    public void getTelPwd(DXGBaseActivity activity, Map<String, String> map) {
        proxyGetBusinessResponse(null, 13,
                "/interface/nlogin/mobileCode", map, activity);
    }

    /**
     * 发送电话: 找回密码
     * @param map
     */
    public void recallMobileCode(DXGBaseActivity activity, Map<String, String> map) {
        // The recall flow runs in two steps with separate codes: 45 for the code request here,
        // then 48 in recallMobile, each returning a StringResultBean.
        proxyGetBusinessResponse(StringResultBean.class, 45,
                "/interface/nlogin/recallMobileCode", map, activity);
    }

    /**
     * 发送电话: 返回验证
     * @param map
     */
    public void recallMobile(DXGBaseActivity activity, Map<String, String> map) {
        proxyGetBusinessResponse(StringResultBean.class, 48,
                "/interface/nlogin/recallMobile", map, activity);
    }

    /**
     * prefer
     * @param map
     */
    public void submitGoal(DXGBaseActivity activity, Map<String, String> map) {
        // Despite its name, this sends the caller's map to the like path with action 6 and no
        // result class.
        proxyGetBusinessResponse(null, 6,
                "/interface/home/like", map, activity);
    }

    /**
     * 设置等级
     * @param map
     */
    public void setDegree(DXGBaseActivity activity, Map<String, String> map) {
        proxyGetBusinessResponse(null, 7,
                "/interface/user/level", map, activity);
    }

    /**
     * 获取用户资料（二级接口）
     */
    public void getUserInfo(final INetResult  netResult,  String id) {
        Map<String, String> map = new HashMap<String, String>();
        // A null or empty id is left out entirely, so the request is sent with no "uid" parameter.
        // The other overload always sends an empty map to the same path.
        if (!TextUtils.isEmpty(id)) {
            map.put("uid", id);
        }

        proxyGetBusinessResponse(UserResultBean.class, 157,
                "/interface/nuser/getUserInfo", map, netResult);
    }

    /**
     * 获取用户资料
     */
    public void getUserInfo() {
        //用户信息
        INetResult netResult = new INetResult() {
            // Network exceptions are ignored, so a failed background refresh leaves the stored
            // user unchanged.
            @Override
            public void processNetException() {
            }
            // Volley errors are ignored in the same way.
            @Override
            public void processError(VolleyError error) {
            }
            @Override
            public <T extends BaseBean> void dispatcherResponse(int requestAction,
                                                                T result, Map<String, Object> map) {
                // The result is checked for null before use. The cast relies on
                // UserResultBean.class being the class requested below.
                if (result != null) {
                    UserResultBean userBean = (UserResultBean)result;
                    // The user is set before saveUser runs, so the freshly fetched data is what
                    // gets saved.
                    LoginCurrentConf.getInstance().setUser(userBean.getData());
                    LoginCurrentConf.getInstance().saveUser();
                }
            }
        };
        // Same action 157 and path as the overload above, but with an empty map and this internal
        // callback instead of a caller-supplied one.
        proxyGetBusinessResponse(UserResultBean.class, 157,
                "/interface/nuser/getUserInfo", new HashMap<String, String>(), netResult);
    }


    /**
     * 修改用户信息
     *
     * @param feedbackActivity
     * @param map
     */
    public void updateUserInfo(DXGBaseActivity feedbackActivity, Map<String, String> map) {
        proxyGetBusinessResponse(StringResultBean.class, 155,
                "/interface/nuser/updateUserInfo", map, feedbackActivity);
    }

    /**
     * 获取wod信息
     */
    public void getTodayWodList(DXGBaseFragment activity, Map<String, String> map) {
        // The fragment and activity overloads send the same action 158 and path; only the callback
        // type differs.
        proxyGetBusinessResponse(TodayWodResultBean.class, 158,
                "/interface/nuser/getWODList", map, activity);
    }

    /**
     * 获取wod信息
     */
    public void getTodayWodList(DXGBaseActivity activity, Map<String, String> map) {
        proxyGetBusinessResponse(TodayWodResultBean.class, 158,
                "/interface/nuser/getWODList", map, activity);
    }

    /**
     * 获取微社区动态
     */
    public void getUserDiscuss(DXGBaseActivity activity, Map<String, String> map) {
        proxyGetBusinessResponse(PostsResultBean.class, 80,
                "/interface/posts/getUserPosts", map, activity);
    }

    /**
     * 获取分享文本内容
     * @param activity
     * @param map
     */
    public void getShareContent(INetResult activity, Map<String, String> map) {
        proxyGetBusinessResponse(StringArrayResultBean.class,
                156,
                "/interface/share/getShareHTML5URL", map, activity);
    }

        /**
         * 更新体重
         * @param feedbackActivity
         * @param map
         */
    public void updateWeight(DXGBaseActivity feedbackActivity, Map<String, String> map) {
        // The weight and target weight updates use consecutive codes 200 and 201, each returning a
        // StringResultBean.
        proxyGetBusinessResponse(StringResultBean.class, 200,
                "/interface/nuser/setUserWeight", map, feedbackActivity);
    }

        /**
         * 更新目标体重
         * @param feedbackActivity
         * @param map
         */
    public void updateTargetWeight(DXGBaseActivity feedbackActivity, Map<String, String> map) {
        proxyGetBusinessResponse(StringResultBean.class, 201,
                "/interface/nuser/setUertTargetWeight", map, feedbackActivity);
    }

    /**
     * 设置目标里程
     * @param feedbackActivity
     * @param map
     */
    public void updateTargetMile(DXGBaseActivity feedbackActivity, Map<String, String> map) {
        // Reuses updateUserInfo unchanged, so the callback sees action 155 and cannot tell a
        // target-mile update from any other profile update.
        updateUserInfo(feedbackActivity, map);
    }

    /**
     * 删除微社区的帖子
     */
    public void deletePost(DXGBaseActivity activity, String id) {
        Map<String, String> map = new HashMap<String, String>();
        // The post id goes into the request parameters under "discuss".
        map.put("discuss", id);
        Map<String, Object> src = new HashMap<String, Object>();
        // The same id is also kept in the object map under the same key, beside the request, which
        // the four-argument overload receives.
        src.put("discuss", id);
        proxyGetBusinessResponse(StringResultBean.class, 269,
                "/interface/discuss/del", map, activity, src);
    }


    /**
     * 获取lover
     *
     * @param uid
     */
    public void getLover(DXGBaseFragment activity, String uid) {
        Map<String, String> map = new HashMap<String, String>();
        // As in getUserInfo, an empty uid sends the request with no "uid" parameter.
        if (!TextUtils.isEmpty(uid)) {
            map.put("uid", uid);
        }

        proxyGetBusinessResponse(LoverResultBean.class, 388,
                "/interface/lovers/getLoverInfo", map, activity);
    }


    /**
     * 获取心率指南
     */
    public void getLoverIndex(DXGBaseActivity activity) {
        // Passes null as the parameter map, where other parameterless calls pass a new empty map.
        proxyGetBusinessResponse(LoveIndexResultBean.class,
                389,
                "/interface/lovers/getLoveIndexInfo", null, activity);
    }

    /**
     * 关注其他用户
     */
    public void followUser(INetResult activity, FollowerFanBean bean) {
        Map<String, String> map = new HashMap<String, String>();
        // Uses getUserID from FollowerFanBean, where addFollow uses getFriendId from FriendBean.
        // Both go under the "friend" key.
        map.put("friend", bean.getUserID());
        Map<String, Object> takeMap = new HashMap<String, Object>();
        // The bean is kept beside the request under "friendBean", the same key addFollow uses, so
        // one callback can read either kind of bean by that key.
        takeMap.put("friendBean", bean);
        proxyGetBusinessResponse(FollowerFanResultBean.class,
                391,
                "/interface/friend/followUser", map,activity, takeMap, true);
    }

    /**
     * 获取当前用户的推送设置
     * @param activity
     */
    public void getPushSetting(DXGBaseActivity activity) {
        Map<String, String> map = new HashMap<String, String>();
        // The uid comes from LoginCurrentConf, so this call depends on a logged-in user having
        // been set there.
        map.put("uid", LoginCurrentConf.getInstance().getUserId());
        proxyGetBusinessResponse(PushSettingBean.class, 500,
                "/interface/nuser/getPushConfInfo", map, activity);
    }

    /**
     * 更新推送设置
     * @param activity
     * @param map
     */
    public void setPushSetting(DXGBaseActivity activity, HashMap<String, String> map) {
        // The update returns the same PushSettingBean type as the read, under action 501 instead
        // of 500. The parameter type is HashMap, not Map.
        proxyGetBusinessResponse(PushSettingBean.class, 501,
                "/interface/nuser/configPush", map, activity);
    }

    /**
     * 版本检查和更新
     * @param map
     * @param inr
     */
    public  void checkVersion(INetResult inr, Map<String, String> map) {
        // Passes null for the object map and false for the flag, where the follow calls pass a
        // bean map and true.
        proxyGetBusinessResponse(VersionBean.class,
                89,
                "/interface/home/version", map, inr, null, false);
    }
}
