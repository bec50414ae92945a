/*
 * Keeps the logged-in session in one lazily created, process-wide instance: token, user id, user
 * profile, current plan and unread message count. The token and user are filled on demand from a
 * cached JSON row keyed by the user-info path, read through dbUtils and parsed with Gson. saveUser
 * writes the in-memory user back under that key, and clearCurLoginData deletes the row and drops
 * the three identity fields. The static constants bound weight and height input.
 */
package com.welrirel.fitopia.common;

import android.text.TextUtils;
import android.util.Log;

import com.welrirel.fitopia.FitopiaApplication;
import com.welrirel.fitopia.bean.JsonCacheBean;
import com.welrirel.fitopia.message.bean.UnreadMsgCountBean;
import com.welrirel.fitopia.sports.bean.CurrentPlanBean;
import com.welrirel.fitopia.user.bean.RegionBean;
import com.welrirel.fitopia.user.bean.UserBean;
import com.welrirel.fitopia.utils.dbUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

import org.json.JSONObject;

/**
 *
 * 各种信息输入限定：
 * 	体重：25-125，精度范围0.1
 * 	身高：130-230
 *
 */
public class LoginCurrentConf {
    public static final int MIN_WEIGHT = 25;			// 最小体重
    public static final int MAX_WEIGHT = 125;			// 最大体重
    /**
     * Weight is kept to one decimal place, so the digit after the point ranges from 0 to 9.
     */
    public static final int MAX_DECIMALWEIGHT = 9;	// 最大小数的值
    public static final int DEFAULT_WEIGHT = 55;		// 默认体重
    public static final int MIN_HEIGHT = 130;		// 最小身高
    public static final int MAX_HEIGHT = 230;		// 最大身高
    public static final int DEFAULT_HEIGHT = 168;	// 默认身高

    public static boolean isQQClientAdd = false;
    public static boolean isWEIXINClientAdd = false;
    public static boolean isWEIBOClientAdd = false;

    private static final String TAG = "LoginCurrentConf";
    private static LoginCurrentConf curLoginConf = null;

    private String token;
    private String userId;
    private UserBean user;
    private CurrentPlanBean planBean;
    private UnreadMsgCountBean msgCount;

    private LoginCurrentConf() {
    }

    /**
     * Locking on the class makes concurrent first calls create a single instance; the field is
     * read after the lock is released, when it is already set.
     */
    public static LoginCurrentConf getInstance() {
        synchronized (LoginCurrentConf.class) {
            if (curLoginConf == null) {
                curLoginConf = new LoginCurrentConf();
            }
        }
        return curLoginConf;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * When the token is null or empty, reloads the user from the cache and takes its token; the
     * in-memory user is replaced only if a cached row exists, otherwise null comes back.
     */
    public String getToken() {
        if (TextUtils.isEmpty(token)) {
            readUser();
            if (user != null) {
                token = user.getToken();
            }
        }
        return token;
    }

    /**
     * Unlike getToken, this never reads the cache, so it returns null until getUser or setUser has
     * put a user in memory.
     */
    public String getUserId() {
        if (TextUtils.isEmpty(userId) && user != null) {
            userId = user.getUserID();
        }
        return userId;
    }

    /**
     * Never returns null: after the cache, it falls back to an empty UserBean that is kept, so
     * later calls return that same object.
     */
    public UserBean getUser() {
        if (user == null) {
            readUser();
        }
        if (user == null) {
            user = new UserBean();
        }
        return user;
    }

    public void setUser(UserBean user) {
        if (user != null) {
            this.user = user;
            if (user.getUserID() != null) {
                userId = user.getUserID();
            }
            // A user without a token takes the current session token, and one that has a token
            // replaces it, so both hold the same value afterwards.
            if (user.getToken() == null) {
                this.user.setToken(token);
            } else {
                token = user.getToken();
            }
            // Region names are built only when the user has areas but no regions yet, walking from
            // the last area to the first, so areas [A, B, C] give regions [C, B, A].
            if (user.getAreaArr() != null && user.getRegions() == null) {
                List<String> regions = new ArrayList<>();
                RegionBean regionBean;
                for (int i = user.getAreaArr().size() - 1; i >= 0; i--) {
                    regionBean = user.getAreaArr().get(i);
                    regions.add(regionBean.getName());
                }
                this.user.setRegions(regions);
            }
        } else {
            // A null user is rejected and the previous user, token and id stay as they were.
            Log.wtf(TAG, "set null user--------may cause unexpected exceptions");
        }
    }

    /**
     * Leaves the current user untouched when no cached row is found.
     */
    private void readUser() {
        String url = "/interface/nuser/getUserInfo";
        JSONObject json =
                dbUtils.getCacheData(FitopiaApplication.getApp(), url);
        if (json != null) {
            user = AppConfiguration.getGson().fromJson(json.toString(),
                    UserBean.class);
        }
    }

    /**
     * Does nothing without a user; the old row is deleted before the new one is cached so the key
     * holds one entry, and a failed delete is only printed so the write still happens.
     */
    public void saveUser() {
        if (user != null) {
            String url = "/interface/nuser/getUserInfo";
            DbUtils dbutils = AppConfiguration.getDbUtils();
            Assert.assertNotNull("dbutils can't be null", dbutils);
            try {
                dbutils.delete(JsonCacheBean.class,
                        WhereBuilder.b("id", "=", url));
            } catch (Exception e) {
                e.printStackTrace();
            }
            String userJson = AppConfiguration.getGson().toJson(user);
            dbUtils.cacheData(FitopiaApplication.getApp(), url, userJson);
        }
    }

    public String getPlanId() {
        // Null when no plan has been set.
        return planBean != null ? planBean.getPlanId() : null;
    }

    public CurrentPlanBean getPlanBean() {
        return planBean;
    }

    public void setPlanBean(CurrentPlanBean planBean) {
        this.planBean = planBean;
    }

    /**
     * The cache row is always removed, whether or not a user is in memory. The plan and message
     * count are not cleared.
     */
    public void clearCurLoginData() {
        // 删除缓存
        {
            String url = "/interface/nuser/getUserInfo";
            DbUtils dbutils = AppConfiguration.getDbUtils();
            Assert.assertNotNull("dbutils can't be null", dbutils);
            try {
                dbutils.delete(JsonCacheBean.class,
                        WhereBuilder.b("id", "=", url));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With the row already deleted, a later getToken finds nothing and returns null, and
        // getUser returns a new empty UserBean.
        user = null;
        token = null;
        userId = null;
    }

    public UnreadMsgCountBean getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(UnreadMsgCountBean msgCount) {
        this.msgCount = msgCount;
    }
}
