/*
 * Holds the network addresses the app uses: a few mutable base URLs chosen once when the class is
 * initialized, a long list of constant endpoint paths, and two result codes. The static block
 * first picks one set of base URLs by switching on the constant debugStatus. If the JVM system
 * property fitopia.server is present, it then replaces every base URL with addresses built from
 * that one server string. The block runs only at class initialization, so the property has an
 * effect only if it is set before Urls is first initialized. Each endpoint path is a compile-time
 * String constant starting with a slash, while HTTP_URL in every switch branch ends without one,
 * so joining the two gives exactly one slash.
 */
package com.welrirel.fitopia.common;

/**
 * 访问网络URL接口定义
 * 
 */
public class Urls {
    
    /**
     * Base API address, assigned only in the static block below; it is public and not final, so
     * any other code can still reassign it after initialization.
     */
    public static String HTTP_URL;
    
    /**
     * Image address prefix, ending in a slash in every branch, so appending a path that itself
     * starts with a slash gives a double slash. In case 0 and in the property override it is
     * derived from the HTTP base; in the other branches it is a separate host.
     */
    public static String IMG_URL;
    
    /**
     * Format template with two %s slots that String.format fills in order, the first after the uid
     * segment and the second after the medalId segment; for example, formatting with 12 and 7
     * makes the path end in /uid/12/medalId/7.
     */
    public static String MODAL_URL; ///勋章分享链接
    /**
     * Ends with a slash and has no placeholders, so text appended directly becomes the path
     * segment after index/.
     */
    public static String COACH_URL; ///教练分享H5链接
    /**
     * Root of the H5 pages with a trailing slash; only cases 1, 2, the default branch and the
     * property override assign it, so with debugStatus 0 and no property it keeps the default
     * value null.
     */
    public static String H5_URL;
    
	/**
	 * Has its own initializer, and neither the static block nor the fitopia.server override
	 * touches it, so it stays the same whatever debugStatus or the property says.
	 */
	public static String OSS_ENDPOINT="http://oss-cn-beijing.aliyuncs.com";

	/**
	 * Success code; as a compile-time constant, reading it from another class does not trigger
	 * initialization of Urls and so does not run its static block.
	 */
	public static final int RESULT_OK = 0;

	/**
	 * Failure code; like RESULT_OK it is inlined into callers at compile time, so changing its
	 * value needs those callers recompiled to take effect.
	 */
	public static final int RESULT_ERROR = 1;



	//debugStatus为0时表示测试版本
	//为1表示线上版本
	//为2表示预发布状态
	public static final int debugStatus = 3;


	static{
		// debugStatus is the constant 3, which matches none of the cases 0, 1 or 2, so only the
		// default branch runs; reaching another branch needs the constant edited and the code
		// recompiled.
		switch(debugStatus){
		// Test setup: the image prefix is built from the HTTP base instead of a separate image
		// host, and H5_URL is not assigned in this branch.
		case 0:
			//测试版本
			HTTP_URL = "http://192.168.1.200";
			IMG_URL = HTTP_URL + "/";
			MODAL_URL = "http://dh5.app-backend.example/home/share/medal/uid/%s/medalId/%s";
			COACH_URL = "http://dh5.app-backend.example/home/coach/index/";
			// Each break stops fall-through; without it, case 0 would run on into case 1 and its
			// values would be overwritten.
			break;
		// Public setup: the API, the images and the H5 pages each use a different host, and the
		// medal and coach templates are the same as in case 0.
		case 1:
			//公网版本
			HTTP_URL = "http://demo.app-backend.example";
			IMG_URL = "http://imgs.app-backend.example/";
			MODAL_URL = "http://dh5.app-backend.example/home/share/medal/uid/%s/medalId/%s";
			COACH_URL = "http://dh5.app-backend.example/home/coach/index/";
			H5_URL = "http://dh5.app-backend.example/";
			break;
		// Pre-release setup: it shares the image host with case 1 and the default branch but
		// points the medal, coach and H5 addresses at a separate pre-release H5 host.
		case 2:
			//预发布版本
			HTTP_URL = "http://prep.app-backend.example"; //公网预发布
			IMG_URL = "http://imgs.app-backend.example/";
			MODAL_URL = "http://ph5.app-backend.example/home/share/medal/uid/%s/medalId/%s";
			COACH_URL = "http://ph5.app-backend.example/home/coach/index/";
			H5_URL = "http://ph5.app-backend.example/";
			break;
		// With debugStatus at 3, this branch always runs, so these are the addresses in force
		// unless fitopia.server is set.
		default:

			HTTP_URL = "http://api.app-backend.example"; //公网
			IMG_URL = "http://imgs.app-backend.example/";
			MODAL_URL = "http://ah5.app-backend.example/home/share/medal/uid/%s/medalId/%s";
			COACH_URL = "http://ah5.app-backend.example/home/coach/index/";
			H5_URL = "http://ah5.app-backend.example/";
			break;
		}
		// 设置了fitopia.server时，所有地址都指向该服务器
		String server = System.getProperty("fitopia.server");
		// System.getProperty returns null when the property is absent, and then the values from
		// the switch stand; any non-null value replaces all five base URLs together.
		if (server != null) {
			// The server string is used exactly as given, including any trailing slash, so a value
			// ending in a slash produces a double slash in IMG_URL and in every address derived
			// below.
			HTTP_URL = server;
			IMG_URL = server + "/";
			// With server S the template becomes S/home/share/medal/uid/%s/medalId/%s, keeping
			// both %s slots and the same path as the switch branches, only on a different host.
			MODAL_URL = server + "/home/share/medal/uid/%s/medalId/%s";
			COACH_URL = server + "/home/coach/index/";
			// Under the override H5_URL and IMG_URL end up identical, whereas in the switch
			// branches they point at different hosts.
			H5_URL = server + "/";
		}
	}




	
	/*******************************教练相关接口***************************/
                    
    /**
     * 教练基本信息初始化接口
     */
    public static final String interface_coach_mastersInit = "/interface/coach/mastersInit";
    
    //教练分页列表
    public static final String interface_coach_masterPageList = "/interface/coach/masterPageList";
    
    //教练详情
    public static final String interface_coach_detail = "/interface/coach/masterDetail";
    
    //提交挑剔的日志
    public static final String interface_coach_pickyJournals = "/interface/coach/pickyJournals";
    
    
    /*******************************教练相关接口 结束******************************/
    
                    
	
	/**
	 * 地域配置接口
	 */
	public static final String interface_home_region = "/interface/home/region";

	//国家列表
	public static final String interface_home_country = "/interface/home/country";
	

	
	
	/*******************************运动相关接口***************************/

    //【编辑/下载】运动
    public static final String interface_atpr_myTrain = "/interface/atpr/myTrain";

    //【编辑/下载】运动的接口
    public static final String interface_atpr_myPlan = "/interface/atpr/myPlan";

    //收藏/取消收藏训练 Train
    public static final String interface_atpr_favorTrain = "/interface/atpr/favorTrain";
    /**
     * The favor and unfavor operations for trains, actions and plans each use their own path
     * instead of one toggle path.
     */
    public static final String interface_atpr_unfavorTrain = "/interface/atpr/unfavorTrain";

    //收藏/取消收藏动作action
    public static final String interface_atpr_favorAction = "/interface/atpr/favorAction";
    public static final String interface_atpr_unfavorAction = "/interface/atpr/unfavorAction";

    //收藏/取消收藏计划plan
    public static final String interface_atpr_favorPlan = "/interface/atpr/favorPlan";
    /**
     * Last of the three favor/unfavor pairs; all six paths sit under /interface/atpr/.
     */
    public static final String interface_atpr_unfavorPlan = "/interface/atpr/unfavorPlan";

    //app内分享运动的数据，成功返回标签的id
    public static final String interface_atpr_shareTrain = "/interface/atpr/shareTrain";
    /**
     * The three share paths differ only in their last segment: Train, Action and Run.
     */
    public static final String interface_atpr_shareAction = "/interface/atpr/shareAction";
    public static final String interface_atpr_shareRun = "/interface/atpr/shareRun";

    //预览训练/动作
    public static final String interface_atpr_detailTrain = "/interface/home/detailTrain";
    public static final String interface_atpr_detailAction = "/interface/home/detailAction";
    public static final String interface_atpr_detailPlan = "/interface/home/detailPlan";


    /**
     * Creating and updating a train use separate paths, and createPlan and updatePlan below follow
     * the same split.
     */
    public static final String interface_atpr_createTrain = "/interface/atpr/createTrain";
    public static final String interface_atpr_updateTrain = "/interface/atpr/updateTrain";
    //计划训练日程接口
    public static final String interface_atpr_getSchedule = "/interface/atpr/getSchedule";

    //跑步 数据上传
    public static final String interface_atpr_run = "/interface/atpr/run";
    //上传训练动作数据
    public static final String interface_atpr_train = "/interface/sports/finishTrain";
    /**
     * This path and interface_atpr_train both sit under /interface/sports/, even though their
     * constant names say atpr.
     */
    public static final String interface_atpr_action = "/interface/sports/finishAction";

    //上传卡路里消耗数据
    public static final String interface_aptr_recordDurationSport = "/interface/atpr/recordDurationSport";

    /**
     * submitTrain is a path of its own, separate from the finishTrain upload above; submitPlan
     * further down is its plan counterpart.
     */
    public static final String interface_atpr_submitTrain = "/interface/atpr/submitTrain";

    //删除和自定义训练/删除自定义计划
    public static final String interface_atpr_delTrain = "/interface/atpr/delTrain";

    //提交创建自定义计划
    public static final String interface_atpr_createPlan = "/interface/atpr/createPlan";
    /**
     * Creating, updating and deleting a plan use three distinct atpr paths.
     */
    public static final String interface_atpr_updatePlan = "/interface/atpr/updatePlan";
    public static final String interface_atpr_delPlan = "/interface/atpr/delPlan";

    //解锁和购买机构
    public static final String interface_atpr_buy = "/interface/atpr/buy";
    /**
     * This buy/unlock pair lives under /interface/atpr/, and /interface/user/ has its own unlock
     * and buy paths further down, so the two prefixes cannot be swapped.
     */
    public static final String interface_atpr_unlock = "/interface/atpr/unlock";

    /**
     * The three listFavor paths follow the same train/action/plan split as the favor and unfavor
     * pairs above.
     */
    public static final String interface_atpr_listFavorTrain = "/interface/atpr/listFavorTrain";
    public static final String interface_atpr_listFavorAction = "/interface/atpr/listFavorAction";
    public static final String interface_atpr_listFavorPlan = "/interface/atpr/listFavorPlan";

    /**
     * Plan counterpart of submitTrain, under the same atpr prefix.
     */
    public static final String interface_atpr_submitPlan = "/interface/atpr/submitPlan";

    //计划训练历史
    public static final String interface_atpr_listPlanHistory = "/interface/atpr/getPlanHistoryList";

    //自助训练历史
    public static final String interface_atpr_listTrainHistory = "/interface/atpr/getTrainHistoryList";

    //app音乐列表更新
    public static final String interface_atpr_music = "/interface/home/music";

    /**
     * Calorie data is reached through several paths: this one under atpr, and the day, week and
     * month variants under /interface/user/ and /interface/nuser/.
     */
    public static final String interface_atpr_getCalorieData = "/interface/atpr/getCalorieData";

    //获取距离评分和天堂天梯数据结构建立
    public static final String interface_atpr_getSportsPoint = "/interface/atpr/getSportsPoint";

    //获取天堂天梯数据
    public static final String interface_atpr_getRunAreas = "/interface/atpr/getRunAreas";
    //获取跑步记录列表
    public static final String interface_atpr_getRunData = "/interface/atpr/getRunData";

    //获取未提交的候选的线下活动列表
    public static final String interface_offline_actionOffline = "/interface/offline/actionOffline";

    //获取未提交的候选的线下活动列表
    public static final String interface_offline_trainOffline = "/interface/offline/trainOffline";
	
	
	/*******************************运动相关接口 结束***************************/

	
	
	/*******************************定制服务相关接口***************************/
	/**
	 * 获取个性化定制计划基础信息
	 */
	public static final String interface_custom_survey = "/interface/custom/survey";

	/***
	 * 获取个性化定制计划持续时间，价格
	 */
	public static final String interface_custom_getPlanFees = "/interface/custom/fees";

	/***
	 * 获取预支付订单流水
	 */
	public static final String interface_custom_prepay = "/interface/custom/prepay";

	/***
	 * 获取支付签名串
	 */
	public static final String interface_custom_getPayString = "/interface/custom/getPayString";

	/***
	 * 获取订单信息 联赛+
	 */
	public static final String interface_custom_getOrderInfo = "/interface/custom/getOrderInfo";


	/**
	 * Sits in the custom-service block, but its path is under /interface/nlogin/, not
	 * /interface/custom/.
	 */
	public static final String interface_login_atpdocount = "/interface/nlogin/atpdoCount";

    //获取评价模块
    public static final String interface_customplan_getevaluate = "/interface/custom/getEvaluate";

	//提交评价结果
	public static final String interface_customplan_submit_evluate = "/interface/custom/submitEvaluate";

	//结束计划
	public static final String interface_customplan_close_plan = "/interface/custom/closePlan";

	//开始定制计划
	public static final String interface_customplan_start = "/interface/customspace/customStart";

	//定制空间主页
	public static final String interface_customspace_main = "/interface/customspace/main";
	
	
	/*******************************定制服务相关接口 结束**********************/

    //提交验证手机号
    public static final String interface_custom_veriPhone = "/interface/nlogin/veriPhone";

	
	//获取打卡地区信息
	public static final String interface_checkpoint = "/interface/anchor/multiRecord";
	
	
	
	    /***
     * 获取分享H5链接
     */
    public static final String interface_share_getShareHTML5URL = "/interface/share/getShareHTML5URL";
    /************************************用户信息界面*****************************************/
	/**
	 * 完善基础信息接口
	 */
	public static final String interface_user_base = "/interface/user/base";

	/**
	 * 首页数据接口
	 */
	public static final String interface_user_index = "/interface/user/index";


	/***********次周月的接口*****/
	/***
	 * 每周体重下降
	 */
	public static final String interface_user_weightWeek = "/interface/user/weightWeek";

	/**
	 * Daily weight path; with weightWeek and weightMonth it forms a day/week/month set that
	 * differs only in the last segment.
	 */
	public static final String interface_user_weightDay = "/interface/user/weightDay";

	/***
	 * 每月体重下降
	 */
	public static final String interface_user_weightMonth = "/interface/user/weightMonth";

	/***
	 * 每周距离
	 */
	public static final String interface_user_distanceWeek = "/interface/user/distanceWeek";

	/***
	 * 每月距离
	 */
	public static final String interface_user_distanceMonth = "/interface/user/distanceMonth";

	/***
	 * 每周卡路里
	 */
	public static final String interface_user_calorieWeek = "/interface/user/calorieWeek";

	/***
	 * 每月卡路里
	 */
	public static final String interface_user_calorieMonth = "/interface/user/calorieMonth";

	/***********次周月的接口*****/

    //公众帖子列表，选择精华，选择活跃，关注 那里用的接口
    public static final String interface_posts_getChoicePost = "/interface/posts/getChoicePost";

    /**
     * Like getChoicePost above, these four listing paths all share the /interface/posts/ prefix.
     */
    public static final String interface_posts_getChoiceUser = "/interface/posts/getChoiceUser";

    public static final String interface_posts_getAttentionPostList = "/interface/posts/getAttentionPostList";

    public static final String interface_posts_getChoiceInfo = "/interface/posts/getChoiceInfo";

    public static final String interface_posts_getTags = "/interface/posts/getTags";

    //帖子操作
    public static final String interface_posts_reportPost = "/interface/posts/reportPost";

    /**
     * reportComment and delComment act on comments; reporting a post has its own path above, and
     * deleting a post is delPost in the newer posts block.
     */
    public static final String interface_posts_reportComment = "/interface/posts/reportComment";

    public static final String interface_posts_delComment = "/interface/posts/delComment";

    /**
     * distanceDay stays under /interface/user/, while calorieDay on the next line is under
     * /interface/nuser/, so the two daily paths do not share a prefix.
     */
    public static final String interface_user_distanceDay = "/interface/user/distanceDay";

    public static final String interface_user_calorieDay = "/interface/nuser/calorieDay";

    //切换设备的接口
    public static final String interface_user_setDevice = "/interface/nuser/updateClientID";

	/**
	 * 更新昵称接口
	 */
	public static final String interface_user_nick = "/interface/user/nick";

	/**
	 * 设置体重接口
	 */
	public static final String interface_user_weight = "/interface/user/weight";

	/**
	 * 体重/身高的接口
	 */
	public static final String interface_nuser_setuserWeight = "/interface/nuser/setUserWeight";


	/**
	 * 卡路里接口
	 */
	public static final String interface_user_calorie = "/interface/user/calorie";


    /*
     * 获取体重记录列表
     */

    public static final String interface_nuser_getWeightList = "/interface/nuser/getWeightHistoryList";


	/**
	 * 更新身高接口
	 */
	public static final String interface_user_height = "/interface/user/height";

    /**
     * 完善个人信息接口（问卷）
     */
    public static final String interface_user_full = "/interface/nuser/full";

    /**
     * The last segment is gethomerecom; interface_home_homerecom further down ends in homerecom,
     * so these are two different paths.
     */
    public static final String interface_home_gethomerecom = "/interface/home/gethomerecom";

	/**
	 * 更换头像接口
	 */
	public static final String interface_user_icon = "/interface/user/icon";

	/**
	 * 更新经纬度信息
	 */
	public static final String interface_user_setLocation = "/interface/user/setLocation";
	/**
	 * 个人中心接口
	 */
	public static final String interface_user_center = "/interface/user/center";

	/**
	 * Ends in lower-case updatemobile; interface_nuser_updateMobile at the end of the class
	 * differs only in letter case, so String.equals treats the two paths as different.
	 */
	public static final String interface_user_updatemobile = "/interface/nuser/updatemobile";

	/**
	 * 消息列表
	 */
	public static final String interface_user_message = "/interface/nuser/message";

    /**
     * Message index and message images sit under /interface/message/, apart from the user message
     * list at /interface/nuser/message.
     */
    public static final String interface_message_index = "/interface/message/index";

    public static final String interface_message_img = "/interface/message/img";
	
	
	/**
	 * 我的训练列表
	 */
	public static final String interface_user_wod = "/interface/nuser/wod";
	
	/**
	 * 我的挚爱列表
	 */
	public static final String interface_user_love = "/interface/user/love";

	/**
	 * 更新级别接口
	 */
	public static final String interface_user_level = "/interface/user/level";

	/**
	 * 用户购买的训练列表
	 */
	public static final String interface_user_listWod = "/interface/user/listWod";
	
	/**
	 * 用户解锁
	 */
	public static final String interface_user_unlock = "/interface/user/unlock";
	
	
	/**
	 * 用户购买
	 */
	public static final String interface_user_buy = "/interface/user/buy";
	
	
	/**
	 * 用户训练心得
	 */
	public static final String interface_user_discuss = "/interface/posts/getUserPosts";
	
	/**
	 * 用户目标
	 */
	public static final String interface_user_purpose = "/interface/home/like";
	
	/**
	 * The last segment carries a v2 suffix that the constant name leaves out.
	 */
	public static final String interface_user_plan = "/interface/nuser/planv2";
	
	//用户关注列表
	public static final String interface_user_getfollow = "/interface/friend/getFollowList";
	
	//用户粉丝列表
	public static final String interface_user_getfan = "/interface/friend/getFansList";
	
	
	//获取用户信息公共接口
	public static final String interface_nuser_getUserInfo = "/interface/nuser/getUserInfo"; 

	//获取运动副标题接口
	public static final String interface_nuser_getSportsRecordDescription = "/interface/nuser/getSportsRecordDescription";
	
	//获取保存的用户关系信息
	public static final String interface_nuser_getUserRelation = "/interface/nuser/getUserRelation";
	//更新保存用户关系信息
	public static final String interface_nuser_userRelation = "/interface/nuser/userRelation";
	
	//设置目标体重
	public static final String interface_nuser_setUertTargetWeight = "/interface/nuser/setUertTargetWeight";
	
	//获取WOD列表接口
	public static final String interface_nuser_getWODList = "/interface/nuser/getWODList";

	
	/************************************用户信息界面 结束*****************************************/
	
	
	/**
	 * 首页数据相关接口 
	 */
	
	
	/**
	 * 获取首页运动类型接口
	 */
	public static final String interface_home_train = "/interface/home/train";
	
	/**
	 * 首页预约听过
	 */
	public static final String interface_home_recommend = "/interface/home/recommend";
	
	/**
	 * 获取训练类型接口
	 */
	public static final String interface_home_actionType = "/interface/home/actionType";


/*************************首页根据肌肉部位和器械类型筛选动作*************/


    /**
     * 根据肌肉部位筛选动作
     */
    public static final String interface_home_actionByMuscle = "/interface/home/actionByMuscle";

	/**
	 * 获取所有的器械信息
	 */
	public static final String interface_home_equipType = "/interface/home/equipType";



/*************************首页根据肌肉部位和器械类型筛选动作结束*************/

    
	/**
	 * 获取训练目标
	 */
	public static final String interface_home_purpose = "/interface/home/purpose";
	
	/**
	 * 符合目标的训练
	 */
	public static final String interface_home_duty = "/interface/home/duty";

    /**
     * 【编辑/下载】首页新版搜索结果页面运动列表展示接口
     */
	public static final String interface_home_action = "/interface/home/action";
	
	/**
	 * 计划类型
	 */
	public static final String interface_home_planType = "/interface/home/planType";

    /**
     * 训练类型列表
     */
    public static final String interface_home_traintype = "/interface/home/trainType";

	/**
	 * 首页计划
	 */
	public static final String interface_home_plan = "/interface/home/plan";

	/**
	 * 首页用户信息
	 */
	public static final String interface_home_user = "/interface/home/user";

	/**
	 * 意见反馈
	 */
	public static final String interface_home_suggest = "/interface/home/suggest";

	/**
	 * 关于我们
	 */
	public static final String interface_home_aboutus = "/interface/home/aboutus";

	
	
	/*****************教练评论接口********************/
	//提交讨论
	public static final String interface_master_discuss = "/interface/master/discuss";
	
	//服务教练历史
	public static final String interface_master_servhistory ="/interface/master/servHistory";
	
	//教练页面
	public static final String interface_master_page = "/interface/master/page";
	
	//教练计划
	public static final String interface_master_plan = "/interface/master/plan";
	
	//教练训练
	public static final String interface_master_train ="/interface/master/train";
	
	//购买教练的后self开放的wod
	public static final String interface_master_listWod = "/interface/master/listWod";
	
	//购买教练的后self开放的wod
	public static final String interface_master_wod = "/interface/master/wod";
	
	/*****************教练评论接口 结束********************/
	
	//获取活动列表接口
	public static final String interface_activity_listOffline = "/interface/activity/listOffline";
	
	//获取活动详情
	public static final String interface_activity_detailOffline = "/interface/activity/detailOffline";
	
	//提交活动
	public static final String interface_activity_join = "/interface/activity/join";
	
	//提交活动结果
	public static final String interface_activity_resultOffline = "/interface/activity/resultOffline";

    /***
     * 获取现在线上活动列表
     */
    public static final String interface_activity_listOnline = "/interface/activity/listOnline";

    /***
     * 获取当前线上活动详情
     */
    public static final String interface_activity_detailOnline = "/interface/activity/detailOnline";

    /***
     * 提交当前线上活动 注册统计
     */
    public static final String interface_activity_resultOnline = "/interface/activity/resultOnline";

    //计算F指数/Shcap值
    public static final String interface_home_score = "/interface/home/score";
	
	//Shcap统计
	public static final String interface_home_calorie = "/interface/home/calorie";
	
    //跑步排行
    public static final String interface_home_rankRun = "/interface/home/rankRun";

    //F指数排行
    public static final String interface_home_rankLover = "/interface/home/rankLover";
		
    //距离排行排行
    public static final String interface_home_rankCalorie = "/interface/home/rankCalorie";
	
	//首页计划排行榜历史
	public static final String interface_home_hometrained = "/interface/home/hometrained";
	
	/**
	 * hometrain differs from hometrained above only by the trailing d.
	 */
	public static final String interface_home_hometrain = "/interface/home/hometrain";
	
	//新的计划数据显示接口
	public static final String interface_home_currentplan = "/interface/home/currentPlanv2";
	
	/*******************************社区相关接口***************************/
	//帖子列表
	public static final String interface_discuss_listGroup = "/interface/discuss/listGroup";
	
	//朋友圈
	public static final String interface_discuss_nlistDiscuss = "/interface/discuss/nlistDiscuss";
	
	
	//朋友圈点赞列表
	public static final String interface_discuss_listLike = "/interface/discuss/listLike";
	
    /**
     * These message paths sit in the community block but use the /interface/message/ prefix.
     */
    public static final String interface_message_comment = "/interface/message/comment";

    public static final String interface_message_score = "/interface/message/score";

    public static final String interface_message_bonus = "/interface/message/bonus";

    public static final String interface_message_del = "/interface/message/del";

    public static final String interface_message_read = "/interface/message/read";
	
	/*******************************社区相关接口 结束***************************/
	
	
	/*******************************好友相关接口*******************************/
	//添加好友
	public static final String interface_friend_addFriend = "/interface/friend/addFriend";
	
	//通过添加
	public static final String interface_friend_passFriend = "/interface/friend/passFriend";
	
	//拒绝添加
	public static final String interface_friend_refuseFriend = "/interface/friend/refuseFriend";

	//删除添加
	public static final String interface_friend_delFriend = "/interface/friend/delFriend";
	
	//添加挚爱
	public static final String interface_friend_addLover = "/interface/friend/addLover";
	
	//通过挚爱
	public static final String interface_friend_passLover = "/interface/friend/passLover";
	
	
	//拒绝添加挚爱
	public static final String interface_friend_refuseLover = "/interface/friend/refuseLover";	
	
	
	//同城好友
	public static final String interface_friend_cityfriends = "/interface/friend/cityfriends";
	
	//搜索用户
	public static final String interface_friend_search = "/interface/friend/search";
	
	public static final String interface_friend_book = "/interface/friend/book";
	
	//关注用户
	public static final String interface_friend_addfollow = "/interface/friend/addfollow";
	
	//互相关注
	public static final String interface_eachfollow_friends = "/interface/friend/getEachFollowUsers";
	
	//关注用户
	public static final String interface_friend_followUser = "/interface/friend/followUser";
	
	//加队友
	public static final String interface_friend_addMate = "/interface/friend/addMate";
	
	//删除队友
	public static final String interface_friend_delMate = "/interface/friend/delMate";
	
	//mate 圈子
	public static final String interface_friend_round = "/interface/friend/round";
	
	//mate圈子 动态
	public static final String interface_friend_discuss = "/interface/friend/ndiscuss";
	
	//不感兴趣 轮滑圈子列表过滤
	public static final String interface_friend_left = "/interface/friend/left";
	
	/*******************************好友相关接口 结束**************************/
	
	
	
	/*******************************挚爱相关接口*******************************/

	public static final String interface_lover_getLoverIndex = "/interface/lovers/getLoveIndexInfo";
	
	//获取挚爱信息
	public static final String interface_lover_getLover = "/interface/lovers/getLoverInfo";
	
	//删除挚爱
	public static final String interface_friend_delLover = "/interface/lovers/removeLover";
	
	/*******************************挚爱相关接口 结束**************************/
	
	
	
	/*******************************邀请相关***********************************/
	
	//post接口提交被邀请的好友
	public static final String interface_invite_train = "/interface/invite/";
	
	//删除
	public static final String interface_invite_del = "/interface/invite/del";
	
	//同意
	public static final String interface_invite_pass = "/interface/invite/pass";
	
	//拒绝
	public static final String interface_invite_refuse = "/interface/invite/refuse";
	
	//邀请人询问页面
	public static final String interface_invite_page = "/interface/invite/page";
	
	/**
	 * The invite paths from img to action each add one segment to /interface/invite/.
	 * interface_invite_train is that bare prefix with its trailing slash, so a segment appended to
	 * it needs no leading slash.
	 */
	public static final String interface_invite_img = "/interface/invite/img";
	
	public static final String interface_invite_run = "/interface/invite/run";
	
	public static final String interface_invite_treadmill = "/interface/invite/treadmill";
	
	public static final String interface_invite_bike = "/interface/invite/bike";
	
	public static final String interface_invite_walk= "/interface/invite/walk";
	
	public static final String interface_invite_action= "/interface/invite/action";
	
	/**
	 * Listed in the invite block, but the path is under /interface/home/.
	 */
	public static final String interface_home_bonus = "/interface/home/bonus";
	
	/*****************************邀请相关 结束*******************************/
	
	
	
	/****************************私信相关*************************************/
	//获取私信列表
	public static final String interface_letter_index = "/interface/letter/index";
	
	//获取私信图片
	public static final String interface_letter_img = "/interface/letter/img";
	
	//获取老私信
	public static final String interface_letter_older = "/interface/letter/older";
	
	//获取新私信
	public static final String interface_letter_newer = "/interface/letter/newer";
	
	//阅读私信
	public static final String interface_letter_read = "/interface/letter/read";
	
	//发送私信
	public static final String interface_letter_send = "/interface/letter/send";
	
	//删除私信
	public static final String interface_letter_clear = "/interface/letter/clear";
	 
	/****************************************私信相关 结束******************************/
	
	
	
	/*****************************版本检查*************************************/
	//获取最新版本
	public static final String interface_home_version = "/interface/home/version";

	//是否弹出新鲜事
	public static final String interface_home_getmaintitleshow = "/interface/home/getmaintitleshow";
    /************************版本检查 结束*************************************/
	
	
	
	/****************************注册登录、修改用户信息相关***********/
	
	
	//用户注册接口 
	public static final String interface_login_register = "/interface/nlogin/register";
	
	//用户登录接口
	public static final String interface_login_login = "/interface/nlogin/login";
	
	//用户一键注册接口
	public static final String interface_login_fast = "/interface/nlogin/fast"; 
	
	//注册邮箱校验码
	public static final String interface_login_emailCode = "/interface/login/emailCode";
	
	//忘记密码邮箱校验码
	public static final String interface_login_recallEmailCode = "/interface/login/recallEmailCode";
	
	//获取昵称接口
	public static final String interface_login_nick = "/interface/login/nick";
	
	//获取用户名的接口
	public static final String interface_login_name = "/interface/login/name";
	
	//验证邀请码
	public static final String interface_login_inviter = "/interface/login/inviter";
	
	//设置接收消息接口
	public static final String interface_push_set_setting = "/interface/nuser/configPush";
	
	//获取接受新消息接口
	public static final String interface_push_get_setting = "/interface/nuser/getPushConfInfo";
	
	//邮箱找回密码接口
	public static final String interface_login_recallEmail = "/interface/login/recallEmail";
	
	//退出登录
	public static final String interface_login_logout = "/interface/login/logout";
	
	/** 发送验证短信 **/
	public static final String interface_nuser_sendCode = "/interface/nuser/sendCode";
	
	//获取手机注册验证码
	public static final String interface_login_mobileCode = "/interface/nlogin/mobileCode";
	
	//获取手机重置密码验证码
	public static final String interface_login_recallMobileCode = "/interface/nlogin/recallMobileCode";
	
	//手机重置密码验证码
	public static final String interface_login_recallMobile = "/interface/nlogin/recallMobile";
	
	/**
	 * Listed with the login paths, but the path is under /interface/home/.
	 */
	public static final String interface_home_pay = "/interface/home/pay";
	
	//登陆游客训练
	public static final String interface_nlogin_visitorTrain = "/interface/nlogin/visitorTrain";
	
	//ATP统计
	public static final String interface_nlogin_atpStat = "/interface/nlogin/atpStat";
	
	//首页精品塑形训练
	public static final String interface_home_foreign = "/interface/home/foreign";

	
	/****************************注册登录、修改用户信息相关 结束 ************************/
	
	
	
	/*****************************论坛相关接口*****************************************/
	//发帖和评论
	public static final String interface_discuss_discuss = "/interface/posts/sendPost";
	
	//评论帖子接口
	public static final String interface_discuss_nreply = "/interface/discuss/nreply";
	
	//点赞接口
	public static final String interface_discuss_nlove = "/interface/discuss/nlove";
	
	//删除帖子或者评论
	public static final String interface_discuss_del = "/interface/discuss/del";
	
	//发现有人关注我们接口地址
	public static final String interface_discuss_follow_list = "/interface/discuss/nfollowList";
	
	
	/**
	 * Report path under /interface/discuss/, separate from reportPost and reportComment under
	 * /interface/posts/.
	 */
	public static final String interface_discuss_report = "/interface/discuss/report";
	
	/*****************************论坛相关接口 结束*****************************************/
	
	
	/*****************************新版帖子相关接口*********************************/
    public static final String interface_posts_getPostComments = "/interface/posts/getPostComments";

    /**
     * The constant name ends in getPostTag, but the path ends in getPostTags.
     */
    public static final String interface_posts_getPostTag = "/interface/posts/getPostTags";

    public static final String interface_posts_getPostInfo = "/interface/posts/getPostInfo";

    /**
     * Deleting a post here goes through /interface/posts/delPost, while interface_discuss_del in
     * the forum block covers posts or comments under /interface/discuss/.
     */
    public static final String interface_posts_delPost = "/interface/posts/delPost";



    /**
     * Placed in the newer posts block, but the path is under /interface/discuss/.
     */
    public static final String interface_discuss_getReplyMsgList = "/interface/discuss/getReplyMsgList";

    /*****************************新版帖子相关接口  结束*****************************/


    /*****************************商城相关接口*********************************/
    public static final String interface_shop_listShop = "/interface/shop/listShop";

    /**
     * listGoods, listBonus and listShop share the /interface/shop/ prefix and differ only in the
     * last segment.
     */
    public static final String interface_shop_listGoods = "/interface/shop/listGoods";

    public static final String interface_shop_listBonus = "/interface/shop/listBonus";

    /*****************************商城相关接口  结束*****************************/

    public static final String interface_nuser_isCoach = "/interface/nuser/isCoach";

    /**
     * homerecom and the earlier gethomerecom are separate constants with different last segments.
     */
    public static final String interface_home_homerecom = "/interface/home/homerecom";

    /**
     * Under /interface/home/; the last segment keeps the camel case getLoginRewardState.
     */
    public static final String interface_home_getloginRewardState = "/interface/home/getLoginRewardState";

    /**
     * interface_user_listWod, interface_master_listWod and this constant differ only in their
     * prefix (user, master, nuser), so they name three different paths.
     */
    public static final String interface_nuser_listwod = "/interface/nuser/listWod";

    public static final String interface_nlogin_actionalldetail = "/interface/nlogin/actionAllDetail";

    /**
     * The last segment ends in 3, which the constant name leaves out.
     */
    public static final String interface_nlogin_actiontype = "/interface/nlogin/actionType3";

    public static final String interface_nuser_updateUserInfo = "/interface/nuser/updateUserInfo";

    /**
     * This constant and interface_nuser_updateUserInfo on the line above hold the same path
     * string, so either one names the same endpoint.
     */
    public static final String interface_nuser_updateuser = "/interface/nuser/updateUserInfo";

    //获取计划用户的结果
    public static final String interface_nlogin_getplan = "/interface/nlogin/getplan2";
    //获取用户训练
    public static final String interface_nlogin_gettrain = "/interface/nlogin/getTrain2";

    //通过用户名查找用户信息接口
    public static final String interface_nuser_searchUser = "/interface/nuser/searchUser";

    //同城好友列表接口
    public static final String interface_nuser_sameCityUserList = "/interface/nuser/sameCityUserList";

    //推荐好友列表接口
    public static final String interface_nuser_recommendUserList = "/interface/nuser/recommendUserList";

    //更换手机号接口
    public static final String interface_nuser_updateMobile = "/interface/nuser/updateMobile";

}
