/*
 * Gathers the app-wide constants in one holder: string keys for stored values, intent extras and
 * broadcasts, integer codes that tag each server interface call, request and result codes for
 * screens, and fixed status and type values. Every field is public static final and set from a
 * literal, so Java treats each one as a compile-time constant and copies its value into any class
 * that reads it. After changing a value, every class that uses it must be recompiled, or it keeps
 * the old value. Nothing here holds state or needs calls in any order.
 */
package com.welrirel.fitopia.common;

/**
 * 
 * 常量池
 * 
 */
public class ConstantValues {
    // 定义全局
	public static final String DESCRIPTOR = "com.umeng.share";
	
	/** 乐视 */
	public static final String LETV_UU = "LETV_UU_PLACEHOLDER";
	public static final String LETV_USERKEY = "LETV_USERKEY_PLACEHOLDER";
	/** 乐视 -end*/
	
    /** Cookie 存储Key-name */
    public final static String PHPSESSID = "PHPSESSID";
    /**
     * Set-Cookie is the name of the standard HTTP response header through which a server sends
     * cookies, and PHPSESSID names one such cookie, so the first picks the header and the second
     * the entry within it.
     */
    public final static String SetCookie = "Set-Cookie";

    /** 存储key */
    public final static String autoLoginUsername = "autologinusername";
    /**
     * These strings, not the field names, are the stored keys, so a field can be renamed freely,
     * but changing a string value leaves anything saved under the old text unreachable.
     */
    public final static String autoLoginPassword = "autologinpassword";

    /**定位是否开启*/
    public static final String IsGpsOpen = "isgpsopen";
    
    /**唤醒*/ 
    public final static String REDIRECT_ACTIVITY = "REDIRECT_ACTIVITY";
    
    /** 设备标示符【7：ANDROID_PAD、6：ANDROID_PHONE】 */
    public final static String ANDROIDPAD = "7";
    /**
     * Both device types are the strings "7" and "6", not ints, so compare them with equals rather
     * than ==, and parse them if a number is needed.
     */
    public final static String ANDROIDPHONE = "6";
    
    /** 音乐切换相关 */
    public static final String MUSIC_CHANGE_ALLOW="1";//音乐切换：允许
    public static final String MUSIC_CHANGE_DISALLOW="0";//音乐切换：不允许
    /**
     * The three music-switch modes are the strings "0", "1" and "2"; "2" is a separate value, not
     * a mix of the other two, so a test for "1" alone does not match it.
     */
    public static final String MUSIC_CHANGE_ALL="2";//音乐切换：全部歌曲
    
    /** token 存储key */
    public final static String token = "token";
    
    /** 游客token */
    public static final String VISITOR_TOKEN = "VISITOR_TOKEN_PLACEHOLDER";
    
    /**
     * An Android broadcast sent with this action reaches only receivers registered for exactly the
     * same text, so sender and receiver must both take it from this one constant.
     */
    public final static String UnreadMsgReceiverAction="com.bm.msg.action.broadcast";
    
    public final static String Chat_ID = "Chat_ID";
    public final static String Chat_Nick = "Chat_Nick";
    
    /**
     * The stored text "wifiwatchvideo" differs from the field name, so saved data has to be looked
     * up by the string, not by the name.
     */
    public final static String IsWifi = "wifiwatchvideo";
    
    /** 隐私设置保存 */
    public final static String PrivacySetting = "privacysetting";
    
    /**充值图片存储*/
    public final static String SMALL_FACE="SMALL_FACE";

    /** 定义友盟统计界面名字【运动记录】 **/
    public final static String umentEventRecordAction = "actionDetailRecord";
    

    /*---------------------------------接口常量----------------------------------*/
    // 基本接口
    public final static int interface_login_register = 1;// 注册
    /**
     * Within this block, each value from 1 to 105 appears exactly once. A trailing question mark
     * in a note marks a meaning the existing comments were themselves unsure of.
     */
    public final static int interface_login_login = 2;// 登录
    public final static int interface_login_name = 3;// 是否占用用户名称？
    public final static int interface_login_nick = 4;// 是否占用昵称？
    public final static int interface_home_purpose = 5;// 获取健身目的列表？
    public final static int interface_user_purpose = 6;// 设置健身目的？
    public final static int interface_user_level = 7;// 设置健身水平，拼写？
    public final static int interface_user_calorie = 9;// 燃烧卡路里接口
    /**
     * Declared after code 9 yet set to 8, this shows that the order in which the constants appear
     * has no effect; only the number counts.
     */
    public final static int interface_home_calorie = 8;// 获取卡路里列表？
    public final static int interface_home_country = 10;// 获取国家？
    public final static int interface_home_region = 11;// 取省份或城市？
    public final static int interface_login_emailCode = 12;// 发送邮件验证码？
    public final static int interface_login_mobileCode = 13;// 发送手机短信？
    public final static int interface_user_full = 14;// 完善个人信息？
    public final static int interface_friend_search = 15;// 用户查询？
    public final static int interface_friend_addFriend = 16;// 发送好友申请？
    public final static int interface_login_inviter = 17;// 填写邀请人？
    public final static int interface_message_index = 18;// 消息列表接口
    public final static int interface_friend_passFriend = 19;// 通过好友申请？
    public final static int interface_friend_refuseFriend = 20;// 拒绝好友申请？
    public final static int interface_message_del = 21;// 删除通知？
    public final static int interface_friend_addLover = 22;// 加恋人？
    public final static int interface_friend_left = 23;// 退队？
    public final static int interface_friend_addMate = 24;// 加队友？
    public final static int interface_friend_delMate = 25;// 删除队友？
    public final static int interface_friend_passLover = 26;// 通过恋人？
    public final static int interface_friend_refuseLover = 27;// 拒绝恋人？
    public final static int interface_friend_delLover = 28;// 删除恋人？
    public final static int interface_friend_delFriend = 29;// 删除伙伴？
    public final static int interface_user_message = 30;// 用户消息设置？
    public final static int interface_message_read = 31;// 标记已读？
    public final static int interface_user_setLocation = 32;// 设置经纬度
    public final static int interface_friend_round = 33;// 附近的人接口
    public final static int interface_friend_book = 34;// 通信簿接口
    public final static int interface_activity_listOffline = 35;// 活动名册列表
    public final static int interface_activity_listOnline = 36;// 活动水晶名册列表
    public final static int interface_activity_detailOffline = 37;// 活动名册详情
    public final static int interface_activity_detailOnline = 38;// 活动水晶名册详情
    public final static int interface_activity_join = 39;// 活动签到
    public final static int interface_user_setDevice = 40;// 设备终端（添加、删除、列表）
    public final static int interface_letter_send = 41;// 发送私信
    public final static int interface_letter_index = 42;// 私信索引接口
    public final static int interface_letter_older = 43;// 读取旧私信
    /**
     * This is a different code from interface_message_read (31), though both notes say mark as
     * read: this one sits in the letter group and the other in the message group.
     */
    public final static int interface_letter_read = 44;// 标记已读
    /**
     * The four password-recovery codes pair up by channel, with 45 and 48 for the phone and 46 and
     * 47 for email. The notes read 45 and 46 as submitting a code, and 47 and 48 as sending one.
     */
    public final static int interface_login_recallMobileCode = 45;// 找回密码--验证原绑定手机 --提交手机验证码？
    public final static int interface_login_recallEmailCode = 46;// 找回密码--验证原绑定邮箱 --提交邮箱验证码？
    public final static int interface_login_recallEmail = 47;// 找回密码--验证原绑定邮箱--发送验证码？
    public final static int interface_login_recallMobile = 48;// 找回密码--验证原绑定手机--发送短信cd？
    public final static int interface_letter_img = 49;// 上传私信图片
    public final static int interface_user_icon = 50;// 上传头像
    public final static int interface_user_nick = 51;// 设置昵称
    public final static int interface_user_index = 52;// 用户个人主页
    public final static int interface_message_img = 53;// 上传通知图片
    /**
     * Despite the invite prefix, the note calls this the general image-upload code, separate from
     * the letter, avatar and notice uploads at 49, 50 and 53.
     */
    public final static int interface_invite_img = 54; // 通用的图片上传接口
    public final static int interface_letter_newer = 55;// 查看新私信
    public final static int interface_home_aboutus = 56;// 关于我们接口
    public final static int interface_invite_page = 57; // 活动邀请页面
    public final static int interface_invite_pass = 58; //接受邀请
    public final static int interface_invite_refuse = 59; // 拒绝邀请
    public final static int interface_invite_del = 60; // 删除邀请
    public final static int interface_home_recommend = 61;// 推荐训练
    public final static int interface_atpr_favorTrain = 62;// 收藏和取消收藏训练
    public final static int interface_atpr_unfavorTrain = 63;// 收藏和取消收藏训练
    public final static int interface_home_rankRun = 64;// 里程排行榜接口
    public final static int interface_home_rankCalorie = 65;// 卡路里排行接口
    public final static int interface_home_rankLover = 66;// 恋人排行榜接口
    /**
     * The report codes come in day, week and month triples that step by one: weight at 67 to 69,
     * outdoor distance at 70 to 72 and calories at 73 to 75.
     */
    public final static int interface_user_weightDay = 67;// 体重日报接口
    public final static int interface_user_weightWeek = 68;// 体重周报接口
    public final static int interface_user_weightMonth = 69;// 体重月报接口
    public final static int interface_user_distanceDay = 70;// 户外里程日报接口
    public final static int interface_user_distanceWeek = 71;// 户外里程周报接口
    public final static int interface_user_distanceMonth = 72; // 户外里程月报接口
    public final static int interface_user_calorieDay = 73;// 卡路里日报
    public final static int interface_user_calorieWeek = 74;// 卡路里周报
    public final static int interface_user_calorieMonth = 75;// 卡路里月报
    /**
     * The shop list has two codes: 76 here and INTERFACE_SHOP_LISTGOODS (244) further down. Both
     * carry the same note, but they are different numbers and so different calls.
     */
    public final static int interface_shop_listShop = 76;// 商品列表
    public final static int interface_user_center = 77;// 个人中心
    public final static int interface_atpr_listFavorTrain = 78; // 我的训练收藏列表
    public final static int interface_atpr_listFavorPlan = 79;// 我的计划收藏列表
    public final static int interface_user_discuss = 80;// 点评列表
    public final static int interface_user_unlock = 81;// 花水晶解锁点评列表
    public final static int interface_user_listWod = 82;// 用户WOD列表
    public final static int interface_atpr_listFavorAction = 83;// 收藏动作
    public final static int interface_home_score = 84;// 积分内容接口
    public final static int interface_eachfollow_friends = 85;// 共同关注列表
    public final static int interface_login_fast = 86;// 快速登录
    public final static int interface_home_duty = 87;// 公约接口
    public final static int interface_home_suggest = 88;// 意见反馈接口
    public final static int interface_home_version = 89;// 获取版本接口
    public final static int interface_friend_discuss = 90;// 好友点评列表
    public final static int interface_home_foreign = 91;// 外籍好友点评列表
    public final static int interface_activity_resultOnline = 92; // 水晶助教动作测试
    public final static int interface_activity_resultOffline = 93;// 活动名册离线挑战结果上传、查看
    public final static int interface_home_bonus = 94; // 积分内容接口
    public final static int interface_message_bonus = 95;// 收入通知接口
    public final static int interface_message_score = 96;// 积分通知
    public final static int interface_login_logout = 97;// 注销登录
    public final static int interface_user_getfollow = 98;// 关注他人的用户列表
    public final static int interface_user_getfans = 99;// 关注我的用户列表
    public final static int interface_friend_cityfriends = 100;// 同城用户列表
    public final static int interface_friend_addFollow = 101;// 关注某一用户
    public final static int interface_discuss_listLike = 102;// 点赞人员列表
    public final static int interface_user_userRelation = 103;// 用户关系
    public final static int interface_letter_clear = 104;// 清理私信
    public final static int interface_invite_train = 105;// 邀请训练状态更新接口


    /**
     * The 300-range codes here are declared out of numeric order, with 304 listed before 302, so
     * scan by value rather than by position.
     */
    public final static int interface_user_height = 304; // 修改身高接口
    public final static int interface_user_updatemobile = 302; // 修改手机号
    public final static int interface_user_weight = 303; // 修改体重
    public final static int interface_login_atpdocount = 305;// 总共完成WOD接口
    public final static int interface_home_currentplan = 306;// 当前计划
    public final static int interface_user_updateuser = 307;// 判断是否更新
    public final static int interface_home_hometrain = 308;// 首页训练样式5-4
    public final static int interface_home_homerecom = 309;// 首页热门推荐
    public final static int interface_home_getmaintitleshow = 310;// 首页是否显示展会标题图标
    public final static int interface_home_gethomerecom = 311;// 首页推荐样式
    public final static int interface_message_comment = 312;// 评论消息
    
    /*------------------------------------教练团接口-------------------------------------*/
    public static final int interface_coach_mastersInit = 313;// 接口功能:教练团首页的初始化接口
    public static final int interface_coach_masterPageList = 314;// 接口功能：教练团更多选项
    public static final int INTERFACE_COACH_DETAIL = 315;// 接口功能：教练团教练资料详情
    public static final int INTERFACE_DISCUSS_LISTDISCUSS = 317;// 评论列表
    
    public final static int interface_nuser_setUserWeight = 200; // 设置体重
    public final static int interface_nuser_setUertTargetWeight = 201; // 设置目标体重
    public static final int interface_posts_getPostTag = 202; // 动态分类
    public static final int interface_home_hometrained = 361; // 首页推荐正式样式
    public static final int interface_nlogin_atpStat = 400; // 使用分钱行动的数值
    
    // // 健身记录接口
    public final static int interface_atpr_listTrainHistory = 150;// 训练记录
    public final static int interface_atpr_listPlanHistory = 151;// 计划记录接口

    /**
     * These three codes carry no note, so their meaning rests only on their names.
     */
    public final static int interface_nuser_getWeightList = 152;
    public final static int interface_atpr_getSportsPoint = 153;
    public final static int interface_nuser_getSportsRecordDescription = 154;
    // 新接口
    public final static int interface_nuser_updateUserInfo = 155; // 修改用户信息
    public final static int interface_share_getShareHTML5URL = 156;// 用户分享链接
    public final static int interface_nuser_getUserInfo = 157;// 访问他人的个人界面接口

    public final static int interface_nuser_getUserRelation = 159;
    public final static int interface_nuser_isCoach = 160;// 是否是教练

    public final static int interface_nuser_updateMobile = 162;// 修改手机号
    /**
     * 好友+分队
     */
    public final static int interface_nuser_searchUser = 312;// 用户查询接口
    public final static int interface_nuser_recommendUserList = 390;// 用户推荐接口
    /**
     * 恋人+分队
     */
    public final static int interface_lover_getLover = 388;// 恋人接口
    public final static int interface_lover_getLoverIndex = 389;// 用默认的链接接口
    
    public static final int interface_atpr_recordDurationSport = 312;//记录计时户外训练结果接口
    /**
     * Declared here, but its value, 161, falls inside the 150 to 162 block above.
     */
    public static final int interface_nuser_sendCode = 161;//验证手机号是否存在 
    public static final int interface_nuser_getWODList = 158;//访问他人的WOD接口
    public static final int interface_atpr_getCalorieData = 315;//我的训练-卡路里数据
    public static final int interface_atpr_getRunData = 316;//我的训练-距离、时间数据
    public static final int interface_atpr_getRunAreas = 317;//走/跑获取地区列表信息
    
    public static final int interface_home_getloginRewardState = 390;//接在登录之后，获取奖励的接口 
    public static final int interface_nuser_SameCityUserList = 391;//用户关注列脸标签 
    public static final int interface_friend_followUser = 391;
    public static final int interface_checkpoint = 403;//计时训练chekpoint 
    public static final int interface_atpr_getSchedule = 404;//获得时间轴（我的）和进度汇总数据
    
    // 商品接口
    public final static int INTERFACE_SHOP_LISTGOODS = 244;// 商品列表
    /**
     * The coupon list, 245, directly follows the goods list, 244; both use the upper-case naming
     * also seen in the later blocks.
     */
    public final static int INTERFACE_SHOP_LISTBONUS = 245;// 获取用户的可用优惠券列表
    
    //付费课
    public final static int interface_customspace_main = 2002;//自定义课程我的课程
    /**
     * The paid-course codes sit in the 2000 range. 2002 is listed before 2001, 2000 itself appears
     * further down as interface_master_servhistory, and no constant here takes 2009.
     */
    public final static int interface_customplan_getevaluate = 2001;//获取评估信息
    public final static int interface_customplan_start = 2003;//开始定制课程
    public final static int interface_customplan_submit_evluate = 2004;//"提交评估页面"
    public final static int interface_customplan_close_plan = 2005;//关闭计划
    public final static int interface_custom_survey = 2006;//定制课程问卷接口
    public final static int interface_custom_prepay = 2007;//定制课程获取订单
    public final static int interface_custom_getPayString = 2008;//定制课程获取加密字符串
    public final static int interface_custom_getOrderInfo = 2010;//获取订单信息
    public final static int interface_custom_getPlanFees = 2011;//获得对应计划的费用
    public final static int interface_custom_veriPhone = 2012;//验证手机号
    
    
    /**
     * 推送设置
     */
    public final static int interface_push_get_setting = 500;
    /**
     * Push settings use adjacent codes: 500 to fetch them and 501 to store them.
     */
    public final static int interface_push_set_setting = 501;
    
    public final static int interface_master_servhistory = 2000;//大客服预约聊天接口 

    
    // 广播类型:
    /** 接收新的初始化请求 */
    public final static String CurrentPlanUpdate = "CurrentPlanUpdate";


/** 支付partner和key */
    public static final String PARTNER = "PARTNER_ID_PLACEHOLDER";
    public static final String SELLER = "SELLER_ID_PLACEHOLDER";
    public static final String RSA_PRIVATE = "RSA_PRIVATE_KEY_PLACEHOLDER";
    public static final String RSA_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnxj/9qwVfgoUh/y2W89L6BkRAFljhNhgPdyPuBV64bfQNN1PjbCzkIM6qRdKBoLPXmKKMiFYnkd6rAoprih3/PrQEB/VsW8OoM8fxn67UDYuyBTqA23MML9q1+ilIZwBC2AQ2UBVOrFXfFl75p6/B5KsiNG9zpgmLCUYuLkxpLQIDAQAB";
   
    // 分割符号
    public static final String ITEM_IS_SELECTED = "item_is_selected";
    /**
     * Though grouped under the separator note, these values are plain lower-case key strings that
     * contain no separator character.
     */
    public static final String ITEM_CAN_SELECTED = "item_can_selected";
    public static final String SORT_KEY = "sort_key";
    //验证码
    public static final String TELNUMBER = "tel_number";
    public static final int TEL_PASSWORD_TIME = 60;
    public static final String NICKNAME = "nickname";
    //培训视频下载
    public static final int TRAIN_DOWNLOAD = 0x0;//下载状态
    /**
     * The hex literals 0x0 to 0x4 are simply 0 to 4. The first four equal the codes of
     * DownloadStatus DOWNLOAD, WAITING, SUSPEND and FINISH, while the failed state, 4, has no enum
     * counterpart, so converting between the two needs care for that value.
     */
    public static final int TRAIN_DOWNLOAD_WAIT = 0x1;//等待
    public static final int TRAIN_DOWNLOAD_SUSPEND = 0x2;//暂停
    public static final int TRAIN_DOWNLOAD_FINISH = 0x3;//完成
    public static final int TRAIN_DOWNLOAD_FAIL = 0x4;//下载失败
    //计划状态
    public static final String STATUS_CAREATED="草稿";
	/**
	 * The plan states are the Chinese words themselves (draft, pending review, published,
	 * rejected), with no numeric form, so a match must use equals on these exact characters.
	 */
	public static final String STATUS_REVIEW="待审核";
	public static final String STATUS_PUBLISH="已发布";
	public static final String STATUS_REFUSE="已拒绝";
	//消息
	public static final String NEW_MSG="";
	
	
	/**
	 * Android hands a request code back to onActivityResult only when it is zero or greater, which
	 * holds for every request code here.
	 */
	public static final int MODIFY_NICKNAME_REQUEST_CODE = 7;
	public static final int MODIFY_PHONE_REQUEST_CODE = 8;
	/**
	 * These result codes are custom: MODIFY_NICKNAME_RESULT_OK is 4 and FITNESS_RESULT_OK is 2,
	 * not Activity.RESULT_OK (-1), so a caller that checks only for RESULT_OK will never see them.
	 */
	public static final int MODIFY_NICKNAME_RESULT_OK = 4;
    public static final int PERSON_EDIT_FINISH = 10;
	public static final int FITNESS_RESULT_OK = 2;
	public static final int DEGREE_REQUEST_CODE=1;
	public static final int CHOOSE_FRIEND_RESULT_CODE = 101;
	public static final int GOD_LIST_REFRESH_CODE = 17;
	public static final int POST_LIST_REFRESH_CODE = 18;//推荐
	/**
	 * The list-refresh codes use 17 to 22, but not in declaration order: the newest-posts code,
	 * 22, sits beside 18, while 19 to 21 follow it.
	 */
	public static final int POST_LIST_REFRESH_CODE_NEW = 22;//最新
    public static final int POST_LIST_ADD_NEW_CODE = 19;
    public static final int PARTNER_FOLLOW_REFRESH_CODE = 20;
    public static final int USER_INFO_REFRESH_CODE=21;
    /**
     * Held as the string "1", not an int, so compare it with equals.
     */
    public static final String INDEX_PLAN_FINISH = "1";
    //分享类型
    public static final String SHARE_TYPE_RUNANDWALK="10";
  	/**
  	 * Share types are numeric strings with gaps (1, 8, 10, 11, 12), not ints, so compare them with
  	 * equals, and parse them before any numeric test.
  	 */
  	public static final String SHARE_TYPE_TRAINADVICE="8";
  	public static final String SHARE_TYPE_MODAL="1";
  	public static final String SHARE_TYPE_ACTION="11";
  	public static final String SHARE_TYPE_TRAIN="12";
  	
  	
  	public static final int INTERFACE_DISCUSS_REPORT = 268;//举报接口
  	/**
  	 * Reporting a comment uses 402, far from the other discuss codes in the 260s.
  	 */
  	public static final int INTERFACE_DISCUSS_REPORT_comment = 402;//举报评论接口
  	public static final int INTERFACE_DISCUSS_CHOSEN = 266;//设置/取消优选接口
  	public static final int INTERFACE_DISCUSS_DEL = 269;//删除训练评论
  	public static final int INTERFACE_REPLY_LIST = 270;//动态|资讯评论列表
  	public static final int INTERFACE_POST_GET_CHOICE_POST = 271;//精选内容接口
  	public static final int INTERFACE_POST_GET_CHOICE_USER = 272;//精选用户列表
	
  	
    /**
     * 跑步类型
     */
    public static final int INTERFACE_ATPR_RUN = 201;// 跑步入口
    public static final int INTERFACE_ATPR_SHARERUN = 247;//推荐路线
    /*------------------------------------首页的-----------------------------------*/
    public static final int INTERFACE_HOME_TRAINTYPE = 202;// 获取训练类型
    public static final int INTERFACE_HOME_EQUIPTYPE = 203;// 获取器材列表
    public static final int INTERFACE_HOME_TRAIN = 204;// 推荐训练
    /**
     * The home codes are scattered between 202 and 246 rather than forming one run, so check a
     * number against the whole class before reusing it.
     */
    public static final int INTERFACE_HOME_ACTION = 217;// 获取动作列表
    public static final int INTERFACE_HOME_ACTIONTYPE = 215;// 获取动作类型
    public static final int INTERFACE_HOME_RECOMMEND = 213;// 推荐训练
    public static final int INTERFACE_HOME_PLANTYPE = 220;// 各分类的训练计划列表
    public static final int INTERFACE_HOME_PLAN = 211;// 推荐训练计划列表
    public static final int INTERFACE_HOME_USER = 246;// 推荐用户列表
    public static final int INTERFACE_HOME_ACTIONBYMUSCLE = 241;// 按肌肉获取动作列表
    
    /*----------------------建训练－--------------------------*/
    public static final int INTERFACE_ATPR_MYTRAIN = 216;// 我的训练
    public static final int INTERFACE_ATPR_CREATETRAIN = 218;// 创建训练
    public static final int INTERFACE_ATPR_DETAILTRAIN = 209;// 训练详情
    public static final int INTERFACE_ATPR_UPDATETRAIN = 254;// 修改训练
    public static final int INTERFACE_ATPR_SUBMITTRAIN = 255;// 训练提交审核
    public static final int INTERFACE_ATPR_DELTRAIN = 253;// 删除训练
    
    /*-------------------计划－－－－－－－－－－－－－－－－－－－－*/
    public static final int INTERFACE_ATPR_SUBMITPLAN = 207;// 计划提交审核
    public static final int INTERFACE_ATPR_MYPLAN = 206;// 我的计划
    public static final int INTERFACE_ATPR_CREATEPLAN = 205;// 计划可创建对象信息
    public static final int INTERFACE_ATPR_UPDATEPLAN = 252;// 训练计划修改
    public static final int INTERFACE_ATPR_DELPLAN = 251;// 删除计划
    public static final int INTERFACE_ATPR_DETAILPLAN = 208;// 我计划的详情详情
    /**
     * 分享结果
     */
  	public static final int INTERFACE_ATPR_SHARETRAIN = 250;// 训练结果分享
  	public static final int INTERFACE_ATPR_SHAREACTION = 249;// 动作结果分享
  	public static final int INTERFACE_USER_WOD = 248;// 户外运动结果分享
  	
    /*-------------------------购买----------------------*/
    public static final int INTERFACE_ATPR_FAVORPLAN = 224;// 收藏和取消收藏训练计划
    public static final int INTERFACE_ATPR_UNFAVORPLAN = 225;// 收藏和取消收藏训练计划
    public static final int INTERFACE_ATPR_BUY = 256;// 购买
    public static final int INTERFACE_ATPR_UNLOCK = 257;// 解锁
    
    /**
     * 用户信息
     */
    public static final int INTERFACE_USER_PLAN = 210;// 用户计划
    public static final int INTERFACE_USER_BASE = 258;// 用户基本信息
    public static final int INTERFACE_USER_WEIGHT = 259;// 用户体重
    
    /**
     * 动态发布模块
     */
    public static final int INTERFACE_DISCUSS_DISCUSS = 231;// 点评动态接口
    public static final int INTERFACE_POSTS_GETTAGS = 227;// 动态分类获取接口
    public static final int INTERFACE_DISCUSS_LISTGROUP = 226;// 所所有分类的动态接口
    
    /*--------------------教练人生---------------------------*/
    public final static int INTERFACE_MASTER_DETAIL = 234;// 接口功能:用户查看教练详情
    public final static int INTERFACE_MASTER_PAGE = 233;// 接口功能:用户查看教练主页
    public final static int INTERFACE_MASTER_DISCUSS = 236;// 接口功能:点评教练
    public final static int INTERFACE_MASTER_PLAN = 237;// 接口功能:关注的教练推荐计划
    public final static int INTERFACE_MASTER_TRAIN = 238;// 接口功能:关注的教练推荐训练
    public final static int INTERFACE_MASTER_WOD = 239;// 接口功能:关注的教练WOD
    public final static int INTERFACE_MASTER_LISTWOD = 240;// 接口功能:用户查看教练WOD文章列表
    public final static int INTERFACE_MASTER_pickyJournals = 316;
    
    
    public final static int INTERFACE_COMMEND_DEL = 404;//删除点评
    /**
     * 活动邀请模块
     */
    public static final int INTERFACE_INVITE_ACTION = 222;// 活动邀请默认接口
    public static final int INTERFACE_INVITE_TRAIN = 223;// 训练邀请默认接口
    /**
     * The walk, run, bike and treadmill invites take consecutive codes 260 to 263, apart from the
     * general action and training invites at 222 and 223.
     */
    public static final int INTERFACE_INVITE_WALK = 260;// 步行邀请接口
    public static final int INTERFACE_INVITE_RUN = 261;// 跑步邀请接口
    public static final int INTERFACE_INVITE_BIKE = 262;// 自行车接口
    public static final int INTERFACE_INVITE_TREADMILL = 263;// 跑步机接口
    
    
    /**
     * 训练详情评分模块
     */
    public static final int INTERFACE_DISCUSS_LISTREPLY = 230;// 评分列表接口
    /**
     * The scoring module's codes run downward in declaration order: 230, then 229, then 228.
     */
    public static final int INTERFACE_DISCUSS_REPLY = 229;// 点评接口
    public static final int INTERFACE_DISCUSS_LOVE = 228;// 赞活动接口
    
    /**
     * 交易明细
     */
    public static final int INTERFACE_USER_BUY = 264;// 我的交易明细
    public static final int INTERFACE_DISCUSS_DETAIL = 265;// 点评详情
    public static final int INTERFACE_ATPR_UNFAVORACTION = 265;// 去除收藏动作
    /**
     * 动作、训练、音乐
     */
    public static final int INTERFACE_ATPR_DETAILACTION = 219;// 动作详情
    public static final int INTERFACE_ATPR_ACTION = 221;// 动作
    public static final int INTERFACE_ATPR_TRAIN = 243;// 训练
    public static final int INTERFACE_ATPR_MUSIC = 242;// 音乐
    public static final int INTERFACE_ATPR_FAVORACTION = 232;// 收藏动作
    
    /**
     * 计划详情
     */
    public static final int INTERFACE_USER_LOVE = 235;// 显示和隐藏计划点评
    /**
     * These upper-case favourites codes, 212 and 214, are separate numbers from the lower-case
     * interface_atpr_listFavorPlan (79) and interface_atpr_listFavorTrain (78).
     */
    public static final int INTERFACE_ATPR_LISTFAVORPLAN = 212;// 我的计划收藏
    public static final int INTERFACE_ATPR_LISTFAVORTRAIN = 214;// 我的训练收藏

}
