package com.welrirel.fitopia;

// Generated resource-index class. Its nested classes map menu, raw, string, style and styleable
// resource names to their numeric ids.
public final class R {

	// Each nested class below mirrors one resource type; its constants are integer ids such as
	// R.raw.hiphop, R.string.* and R.style.*.
	public static final class menu {
		public static final int coach_rating=0x7f0c0000;
	}
	
	public static final class raw {
		public static final int hiit01=0x7f050000;
		public static final int hiphop=0x7f050001;
		public static final int house=0x7f050002;
		public static final int keep=0x7f050003;
		public static final int muscle01v2=0x7f050004;
		public static final int muscle02=0x7f050005;
		public static final int trance=0x7f050006;
		public static final int yoga01=0x7f050007;
	}
	
	public static final class string {
		public static final int com_facebook_loading=0x7f080096;
		public static final int action_settings=0x7f080016;
		public static final int activity_detail_content=0x7f08002b;
		public static final int add_icon=0x7f08002c;
		public static final int cache = 0x7f080048;
		public static final int cached = 0x7f080049;
		public static final int current_plan = 0x7f080044;
		public static final int detail_desc = 0x7f08004a;
		public static final int detail_radar = 0x7f08004b;
		public static final int achieve_train_detail = 0x7f08004f;
		public static final int app_name=0x7f080014;
		public static final int at_string=0x7f08002d;
		public static final int bdp_update_action_download=0x7f080007;
		public static final int bdp_update_action_install=0x7f080008;
		public static final int bdp_update_as_action_cancel=0x7f080012;
		public static final int bdp_update_as_action_install=0x7f080011;
		public static final int bdp_update_as_download_complete=0x7f08000f;
		public static final int bdp_update_as_install_tip=0x7f080010;
		public static final int bdp_update_as_notify_tip=0x7f08000e;
		public static final int bdp_update_as_notify_title=0x7f08000d;
		public static final int bdp_update_download_complete=0x7f08000c;
		public static final int bdp_update_download_main_tip=0x7f080004;
		public static final int bdp_update_ignore=0x7f08000a;
		public static final int bdp_update_install_main_tip=0x7f080005;
		public static final int bdp_update_minor_tip=0x7f080006;
		public static final int bdp_update_new_download=0x7f08000b;
		public static final int bdp_update_not_now=0x7f080009;
		public static final int bdp_update_request_net_error=0x7f080000;
		public static final int bdp_update_title_as=0x7f080003;
		public static final int bdp_update_title_download=0x7f080001;
		public static final int bdp_update_title_install=0x7f080002;
		public static final int btn_confirm = 0x7f080046;
		public static final int choose_your_favor=0x7f080026;
		public static final int net_access_failure=0x7f08001a;
		public static final int com_crashlytics_android_build_id=0x7f080013;
		public static final int commenzan=0x7f080022;
		public static final int dalibao=0x7f080023;
		public static final int sportrecord_tips = 0x7f080047;
		public static final int start_time = 0x7f080045;
		public static final int dingyuehao=0x7f080017;
		public static final int do_login=0x7f080020;
		public static final int favour_action = 0x7f080040;
		public static final int feedback_slogon=0x7f080034;
		public static final int female=0x7f080028;
		public static final int forget_pwd=0x7f08001e;
		public static final int hello_world=0x7f080015;
		public static final int history_plan = 0x7f08003e;
		public static final int history_train = 0x7f08003f;
		public static final int index_action_library = 0x7f08003b;
		public static final int index_action_library_desc = 0x7f08003c;
		public static final int index_plan_continue = 0x7f080038;
		public static final int index_plan_finish = 0x7f080039;
		public static final int index_plan_rest = 0x7f080037;
		public static final int index_recommend = 0x7f08003a;
		public static final int index_recommend_plan = 0x7f08003d;
		public static final int index_recommend_plan_desc = 0x7f080041;
		public static final int index_recommend_train = 0x7f080042;
		public static final int index_recommend_train_desc = 0x7f080043;
		public static final int index_start_plan=0x7f080036;
		public static final int male=0x7f080027;
		public static final int title_back = 0x7f080018;
		public static final int net_error=0x7f080019;
		public static final int no_internet=0x7f08001b;
		public static final int please_input_pwd=0x7f08001d;
		public static final int practice_duration = 0x7f08002a;
		public static final int pull_to_refresh_pull_label=0x7f08005b;
		public static final int pull_to_refresh_refreshing_label=0x7f08005d;
		public static final int pull_to_refresh_release_label=0x7f08005c;
		public static final int pull_to_refresh_tap_label=0x7f08005e;
		public static final int register_submit = 0x7f080029;
		public static final int register_now=0x7f08001f;
		public static final int relogin_tips = 0x7f080053;
		public static final int runorwalk=0x7f080059;
		public static final int runorwalknote=0x7f08005a;
		public static final int share_train_tip=0x7f080025;
		public static final int share_txt=0x7f080057;
		public static final int telephone_hint = 0x7f080054;
		public static final int third_login=0x7f080024;
		public static final int train_people_count=0x7f08004c;
		public static final int trained_count=0x7f08004d;
		public static final int train_detail=0x7f08004e;
		public static final int plan_detail=0x7f080050;
		public static final int plan_detail2=0x7f080051;
		public static final int plan_list=0x7f080052;
		public static final int txt_empty=0x7f080035;
		public static final int update_ok=0x7f080058;
		public static final int username_cellphone_email=0x7f08001c;
		public static final int verifycode_hint = 0x7f080055;
		public static final int verifycode_txt = 0x7f080056;
		public static final int visitor_login=0x7f080021;
		public static final int xlistview_footer_hint_normal=0x7f080032;
		public static final int xlistview_footer_hint_ready=0x7f080033;
		public static final int xlistview_header_hint_loading=0x7f080030;
		public static final int xlistview_header_hint_normal=0x7f08002e;
		public static final int xlistview_header_hint_ready=0x7f08002f;
		public static final int xlistview_header_last_time=0x7f080031;
		
		public static final int umeng_example_home_btn_plus=0x7f08008f;
		public static final int umeng_socialize_back=0x7f080062;
		public static final int umeng_socialize_cancel_btn_str=0x7f080092;
		public static final int umeng_socialize_comment=0x7f080060;
		public static final int umeng_socialize_comment_detail=0x7f080061;
		public static final int umeng_socialize_content_hint=0x7f080091;
		public static final int umeng_socialize_friends=0x7f080064;
		public static final int umeng_socialize_img_des=0x7f080094;
		public static final int umeng_socialize_login=0x7f08006f;
		public static final int umeng_socialize_login_qq=0x7f08006e;
		public static final int umeng_socialize_msg_hor=0x7f08006a;
		public static final int umeng_socialize_msg_min=0x7f080069;
		public static final int umeng_socialize_msg_sec=0x7f080068;
		public static final int umeng_socialize_near_At=0x7f080063;
		public static final int umeng_socialize_network_break_alert=0x7f08005f;
		public static final int umeng_socialize_send=0x7f080065;
		public static final int umeng_socialize_send_btn_str=0x7f080093;
		public static final int umeng_socialize_share=0x7f080095;
		public static final int umeng_socialize_share_content=0x7f08006d;
		public static final int umeng_socialize_text_add_custom_platform=0x7f08008e;
		public static final int umeng_socialize_text_authorize=0x7f080071;
		public static final int umeng_socialize_text_choose_account=0x7f080070;
		public static final int umeng_socialize_text_comment_hint=0x7f080075;
		public static final int umeng_socialize_text_douban_key=0x7f08008b;
		public static final int umeng_socialize_text_friend_list=0x7f080076;
		public static final int umeng_socialize_text_loading_message=0x7f080085;
		public static final int umeng_socialize_text_login_fail=0x7f080074;
		public static final int umeng_socialize_text_qq_key=0x7f080088;
		public static final int umeng_socialize_text_qq_zone_key=0x7f080089;
		public static final int umeng_socialize_text_renren_key=0x7f08008a;
		public static final int umeng_socialize_text_sina_key=0x7f080087;
		public static final int umeng_socialize_text_tencent_key=0x7f080086;
		public static final int umeng_socialize_text_tencent_no_connection=0x7f080078;
		public static final int umeng_socialize_text_tencent_no_install=0x7f08007b;
		public static final int umeng_socialize_text_tencent_oauth_login_fail=0x7f080079;
		public static final int umeng_socialize_text_tencent_version_no_match=0x7f08007a;
		public static final int umeng_socialize_text_ucenter=0x7f080073;
		public static final int umeng_socialize_text_unauthorize=0x7f080072;
		public static final int umeng_socialize_text_visitor=0x7f080077;
		public static final int umeng_socialize_text_waitting=0x7f08007c;
		public static final int umeng_socialize_text_waitting_message=0x7f080084;
		public static final int umeng_socialize_text_waitting_qq=0x7f080081;
		public static final int umeng_socialize_text_waitting_qzone=0x7f080082;
		public static final int umeng_socialize_text_waitting_redirect=0x7f080083;
		public static final int umeng_socialize_text_waitting_share=0x7f080090;
		public static final int umeng_socialize_text_waitting_weixin=0x7f08007d;
		public static final int umeng_socialize_text_waitting_weixin_circle=0x7f08007e;
		public static final int umeng_socialize_text_waitting_yixin=0x7f08007f;
		public static final int umeng_socialize_text_waitting_yixin_circle=0x7f080080;
		public static final int umeng_socialize_text_weixin_circle_key=0x7f08008d;
		public static final int umeng_socialize_text_weixin_key=0x7f08008c;
		public static final int umeng_socialize_tip_blacklist=0x7f080066;
		public static final int umeng_socialize_tip_loginfailed=0x7f080067;
		public static final int umeng_socialize_ucenter_login_title_guide=0x7f08006b;
		public static final int umeng_socialize_ucenter_login_title_platform=0x7f08006c;
	}
	
	public static final class style {
		public static final int bdp_update_dialog_style=0x7f090000;
		public static final int bdp_update_dialog_style_fullscreen=0x7f090001;
		public static final int bdp_update_progress_download=0x7f090002;
		public static final int fill=0x7f090003;
		public static final int wrap=0x7f090004;
		public static final int my_friends_topbar_tvs=0x7f090005;
		public static final int Dialog=0x7f09000a;
		public static final int share_dialog=0x7f09000b;
		public static final int full_dialog=0x7f09000c;
		public static final int main_tab_bottom=0x7f09000d;
		public static final int lockDialog=0x7f09000e;
		public static final int left_type=0x7f09000f;
		public static final int roomRatingBar=0x7f090010;
		public static final int bottom_btn=0x7f090011;
		public static final int mProgress_circle=0x7f090012;
		public static final int dialogstyle=0x7f090013;
		public static final int home_func_pop_dialog=0x7f090014;
		public static final int loveindex_gain_tv_title=0x7f090015;
		public static final int loveindex_gain_tv_detail=0x7f090016;
		public static final int orange_horizontal_divder=0x7f090017;
		public static final int loading_dialog=0x7f090006;
		public static final int lv_common=0x7f090007;
		public static final int lv_height_common=0x7f090008;
		public static final int sv_common=0x7f090009;
		public static final int cb_style1=0x7f090018;
		public static final int cb_style2=0x7f090019;
		public static final int coach_rating_bar=0x7f09001a;
		public static final int listview_item_divider=0x7f09001b;
		
		public static final int umeng_socialize_action_bar_itemlayout=0x7f09001c;
		public static final int umeng_socialize_action_bar_item_im=0x7f09001d;
		public static final int umeng_socialize_action_bar_item_tv=0x7f09001e;
		public static final int umeng_socialize_divider=0x7f090026;
		public static final int umeng_socialize_edit_padding=0x7f090028;
		public static final int umeng_socialize_list_item=0x7f090027;
		public static final int umeng_socialize_popup_dialog=0x7f090020;
		public static final int umeng_socialize_popup_dialog_anim=0x7f09001f;
		public static final int umeng_socialize_shareboard_animation=0x7f090023;
		public static final int umeng_socialize_dialog_animations=0x7f090021;
		public static final int umeng_socialize_dialog_anim_fade=0x7f090022;
		public static final int Theme_UMDialog=0x7f090024;
		public static final int Theme_UMDefault=0x7f090025;
	}
	
	public static final class styleable {
		public static final int[] AbstractWheelView = { 0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b, 
			0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f };
		
		public static final int[] CircleImageView = {
			0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
		};
		public static final int[] Emojicon = { 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 
			0x7f010011 };
		public static final int[] HorizontalPicker = { 0x01010095, 0x01010098, 0x010100ab, 0x0101021d, 
			0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a };
		public static final int[] ProgressCircleSolidInnerView = { 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 
			0x7f010016 };
		public static final int[] radarView = { 0x7f01000c };
		public static final int[] WheelHorizontalView = { 0x7f010021 };
		public static final int[] WheelVerticalView = { 0x7f010020 };
		
		public static final int Emojicon_emojiconSize = 0;
		public static final int Emojicon_emojiconAlignment = 1;
		public static final int Emojicon_emojiconTextStart = 2;
		public static final int Emojicon_emojiconTextLength = 3;
		public static final int Emojicon_emojiconUseSystemDefault = 4;
		public static final int radarView_bigView = 0x00000000;
		
		public static final int AbstractWheelView_visibleItems = 0;
		public static final int AbstractWheelView_isAllVisible = 1;
		public static final int AbstractWheelView_itemOffsetPercent = 2;
		public static final int AbstractWheelView_itemsPadding = 3;
		public static final int AbstractWheelView_selectionDividerDimmedAlpha = 4;
		public static final int AbstractWheelView_selectionDividerActiveAlpha = 5;
		public static final int AbstractWheelView_selectionDivider = 6;
		public static final int AbstractWheelView_itemsDimmedAlpha = 7;
		public static final int AbstractWheelView_isCyclic = 8;
		
		public static final int CircleImageView_civ_border_width = 0;
		public static final int CircleImageView_civ_border_color = 1;
		public static final int CircleImageView_civ_border_overlay = 2;
		public static final int CircleImageView_civ_fill_color = 3;
		
		public static final int ProgressCircleSolidInnerView_radius = 0;
		public static final int ProgressCircleSolidInnerView_strokeWidth = 1;
		public static final int ProgressCircleSolidInnerView_circleColor= 2;
		public static final int ProgressCircleSolidInnerView_ringColor= 3;
		public static final int ProgressCircleSolidInnerView_textColor= 4;
		
		public static final int HorizontalPicker_android_textSize = 0;
		public static final int HorizontalPicker_android_textColor = 1;
		public static final int HorizontalPicker_android_ellipsize = 2;
		public static final int HorizontalPicker_android_marqueeRepeatLimit = 3;
		public static final int HorizontalPicker_values = 4;
		public static final int HorizontalPicker_dividerSize = 5;
		public static final int HorizontalPicker_sideItems = 6;
		public static final int HorizontalPicker_selectTextSize = 7;

		public static final int WheelHorizontalView_selectionDividerWidth = 0;
		public static final int WheelVerticalView_selectionDividerHeight = 0;

		/**
		 * 圆角imageView
		 */
		public static final int[] roundedimageview = {0x7f010004,0x7f010005,0x7f010006};
		public static final int roundedimageview_border_thickness = 0;
		public static final int roundedimageview_border_inside_color = 1;
		public static final int roundedimageview_border_outside_color = 2;
	}
}
