/*
 * Shows one finished workout (a training plan, a single free action or a run) as a post the user
 * can send. The user can add text, a picture or the run map, tag friends and pick one outside
 * platform. Injection calls init, which reads the launching intent, builds the coloured title and
 * adds a summary card per bean to contentLl. The send button checks the input and calls
 * shareTrain, shareAction or shareRun, which upload through requestFileMapNet. The reply comes
 * back by request key to dispatcherResponse and showResultMsg, which may pass the post to
 * SharePlatform before shareFinish closes the screen. Fields such as title, picPath, promptId,
 * shareTo and isShareMap carry state from the UI callbacks to the upload.
 */
package com.welrirel.fitopia.circle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.google.gson.JsonSyntaxException;
import com.welrirel.fitopia.MainActivity;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.bean.StringArrayResultBean;
import com.welrirel.fitopia.circle.adapter.ShareActionAdapter;
import com.welrirel.fitopia.common.DeviceConf;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.common.Urls;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.user.ChooseFriendActivity;
import com.welrirel.fitopia.user.bean.FollowerFanBean;
import com.welrirel.fitopia.user.bean.UserBean;
import com.welrirel.fitopia.user.bean.WodActionBean;
import com.welrirel.fitopia.user.bean.WodRunBean;
import com.welrirel.fitopia.user.bean.WodTrainBean;
import com.welrirel.fitopia.utils.ContentInputFillter;
import com.welrirel.fitopia.utils.CreateBmpFactory;
import com.welrirel.fitopia.utils.FileTools;
import com.welrirel.fitopia.utils.ImageViewUtil;
import com.welrirel.fitopia.utils.MyLog;
import com.welrirel.fitopia.utils.MyTextWacher;
import com.welrirel.fitopia.utils.SharePlatform;
import com.welrirel.fitopia.utils.UiUtils;
import com.welrirel.fitopia.utils.UserUtils;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.widget.MyGridView;
import com.welrirel.fitopia.widget.RoundImageView;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@InjectLayer(value = R.layout.ac_share_train)
public class ShareResultActivity extends DXGBaseActivity implements
		View.OnTouchListener, View.OnClickListener {

	private MyLog log = new MyLog(getClass());
	/**
	 * Decodes the camera or gallery picture and stores it as a file. Created in init before any
	 * picture request can start.
	 */
	private CreateBmpFactory bmpFactory;
	@InjectView(R.id.ll_share_content)
	private LinearLayout contentLl;
	@InjectView(R.id.rl_post_continer)
	private LinearLayout postContainer;
	@InjectView(R.id.riv_personal_head)
	private RoundImageView headImg;
	@InjectView(R.id.tv_wod_user_name)
	private TextView nameTv;
	@InjectView(R.id.tv_wod_date)
	private TextView dateTv;
	@InjectView(R.id.rl_user_info_continer)
	private RelativeLayout userInfoContainer;
	@InjectView(R.id.tv_posts_title)
	private TextView postTitle;
	@InjectView(R.id.iv_posts_image1)
	private ImageView postImage;
	@InjectView(R.id.rl_posts_image_main)
	private RelativeLayout mainImageLayout;
	@InjectView(R.id.btn_posts_delete_image)
	private ImageView delImage;
	@InjectView(R.id.et_posts_input)
	private EditText sendEt;
	@InjectView(R.id.tv_remain_word_count)
	private TextView remainWords;
	@InjectView(R.id.btn_posts_send)
	private Button shareSubmitBtn;
	@InjectView(R.id.ll_post_at_icon_1)
	private LinearLayout llIconContainer1;
	/**
	 * Bound to the same view id as llIconContainer1, so both fields refer to one layout.
	 */
	@InjectView(R.id.ll_post_at_icon_1)
	private LinearLayout shareLl;
	@InjectView(R.id.rb_is_share_map)
	private RadioButton shareMap;
	@InjectView(R.id.rb_share_sina)
	private Button sinaShareRb;
	@InjectView(R.id.rb_share_weixin)
	private Button weixinShareRb;
	@InjectView(R.id.rb_share_qq)
	private Button qqShareRb;
	
	private UserBean mUser;
	/**
	 * The launching intent, kept so shareFinish can return it with RESULT_OK.
	 */
	private Intent intent;
	/**
	 * Local path of the picture to upload. It is cleared by delImagePicture, and by
	 * fillImagePicture when the path is not a local file.
	 */
	private String picPath = null;
	private String content = null;
	/**
	 * Comma-joined user ids of the tagged friends, sent as "prompt" only when set.
	 */
	private String promptId = null;
	/**
	 * Title from the intent or built in initView. Once a bean is present it is non-null, which the
	 * share methods need for title.toString().
	 */
	private CharSequence title = null;
	/**
	 * Sent as the "group" parameter of every share request. Nothing in this class changes it.
	 */
	private String groupId = "1";
	private String wodDay = null;
	private WodTrainBean trainBean = null;
	private WodRunBean runBean = null;
	private WodActionBean actionBean = null;
	/**
	 * Chosen outside platform: 0 none, 1 QQ, 2 WeChat, 3 Sina. It is set only in onClick and
	 * passed on to SharePlatform.
	 */
	private int shareTo = 0;
	/**
	 * True while the run map is the attached picture. The map checkbox and the delete button
	 * toggle it, and shareRun reads it.
	 */
	private boolean isShareMap = false;

	/**
	 * Runs once after the layout and views are injected. dealIntent must come first because it
	 * fills the views the listeners belong to.
	 */
	@InjectInit
	private void init() {
		bmpFactory = new CreateBmpFactory(mActivity);
		picPath = null;
		dealIntent();

		// The watcher and the send check both use a limit of 300 characters.
		sendEt.addTextChangedListener(new MyTextWacher(mContext, sendEt,
				remainWords, 300));
		sendEt.setFilters(new InputFilter[] { new ContentInputFillter(mContext) });

		// Touches on these areas only hide the keyboard. onTouch returns false, so the normal
		// click handling still runs.
		userInfoContainer.setOnTouchListener(this);
		mainImageLayout.setOnTouchListener(this);
		postContainer.setOnTouchListener(this);
		
		postImage.setOnTouchListener(this);
		qqShareRb.setOnClickListener(this);
		weixinShareRb.setOnClickListener(this);
		sinaShareRb.setOnClickListener(this);
	}

	/**
	 * Copies the extras into fields before initView, which reads them. Any mix of the three beans
	 * may be null.
	 */
	private void dealIntent() {
		intent = getIntent();
		if (intent != null) {
			wodDay = intent.getStringExtra("day");
			title = intent.getCharSequenceExtra("title");
			trainBean = (WodTrainBean) intent
					.getSerializableExtra("trainBean");
			runBean = (WodRunBean) intent.getSerializableExtra("runBean");
			actionBean = (WodActionBean) intent
					.getSerializableExtra("actionBean");
			initView();
		}
	}

	/**
	 * Each non-null bean block sets the title, the share button state and the card. The blocks run
	 * in the order train, action, run and share the title field. Only the first block that finds
	 * title null builds a coloured title. Later blocks see it set and show it as plain text.
	 */
	private void initView() {
		mUser = LoginCurrentConf.getInstance().getUser();
		if (mUser != null) {
			ImageViewUtil.display(headImg,
					UserUtils.fixImageUrl(mUser.getIcon()),
					getResources().getDrawable(R.drawable.default_head_bg), 0);
			nameTv.setText(mUser.getNick());
			if (wodDay != null) {
				// Expects three dash-separated parts and shows the second and third as month and
				// day. A value with fewer parts throws ArrayIndexOutOfBoundsException.
				String[] timeStr = wodDay.split("-");
				dateTv.setText(timeStr[1] + "月" + timeStr[2]
						+ "日");
			} else {
				SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
				dateTv.setText(sdf.format(System.currentTimeMillis()));
			}

		}
		if (trainBean != null) {
			if (title == null) {
				String planName = trainBean.getPlanName();

				ForegroundColorSpan orange = new ForegroundColorSpan(
						0xFFFF6600);
				ForegroundColorSpan gray = new ForegroundColorSpan(0xFF3B3B3B);

				SpannableStringBuilder builder;
				// The prefix before the plan name is six CJK characters plus a space, so the plan
				// name starts at index 7.
				if (planName != null && planName.length() > 0) {
					title = "完成了动享国 " + trainBean.getPlanName() + " 的 "
							+ trainBean.getName();

					int planLength = trainBean.getPlanName().length();
					builder = new SpannableStringBuilder(title);
					// Gray covers the whole title. The orange spans are added later and lie on top
					// of it. With a plan name of 4 characters, the first orange runs from 7 to 11.
					// Gray shows for the 3-character joiner from 11 to 14, and the item name is
					// orange from 14 to the end.
					builder.setSpan(gray, 0, title.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					builder.setSpan(orange, 7, 7 + planLength,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					builder.setSpan(
							new ForegroundColorSpan(0xFFFF6600),
							7 + planLength + 3, title.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					title = "完成了动享国 " + trainBean.getName();

					builder = new SpannableStringBuilder(title);
					// Without a plan name, only the 7-character prefix is gray and the rest is
					// orange.
					builder.setSpan(gray, 0, 7,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					builder.setSpan(orange, 7, title.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				postTitle.setText(builder);
				
			} else {
				postTitle.setText(title);
			}
			// An already shared record locks the send button and keeps the post editor hidden.
			// Otherwise the editor is shown so a new post can be written.
			if (trainBean.isShare()) {
				shareSubmitBtn.setClickable(false);
				shareSubmitBtn.setActivated(false);
				shareSubmitBtn.setText("已分享");
			} else {
				shareSubmitBtn.setActivated(true);
				postContainer.setVisibility(View.VISIBLE);
			}
			addTrain(trainBean);
			
		}
		if (actionBean != null) {
			if (title == null) {
				title = "完成了动享国 自由动作 " + actionBean.getNick() + " |  "
						+ actionBean.getRecord();
				SpannableStringBuilder builder = new SpannableStringBuilder(
						title);
				builder.setSpan(new ForegroundColorSpan(0xFF3B3B3B), 0, 7,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setSpan(new ForegroundColorSpan(0xFFFF6600), 7,
						title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				postTitle.setText(builder);
			} else {
				postTitle.setText(title);
			}
			if (actionBean.isShare()) {
				shareSubmitBtn.setClickable(false);
				shareSubmitBtn.setActivated(false);
				shareSubmitBtn.setText("已分享");
			} else {
				shareSubmitBtn.setActivated(true);
				postContainer.setVisibility(View.VISIBLE);
			}
			addAction(actionBean);
		}
		if (runBean != null) {
			if (title == null) {
				int minute = 0;
				if (runBean.getPersist() != null) {
					// Persist is whole seconds as a decimal string, turned to whole minutes by
					// integer division, e.g. "125" gives 2. A null value leaves 0.
					minute = Integer.parseInt(runBean.getPersist()) / 60;
				}
				title = "完成了动享国 " + runBean.getName() + "训练 | "
						+ runBean.getDistance() + "公里，" + minute + "分钟，"
						+ runBean.getSpeed() + "公里/小时";
				SpannableStringBuilder builder = new SpannableStringBuilder(
						title);

				ForegroundColorSpan orange = new ForegroundColorSpan(0xFFFF6600);
				ForegroundColorSpan gray = new ForegroundColorSpan(0xFF3B3B3B);

				builder.setSpan(gray, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setSpan(orange, 7, title.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				postTitle.setText(builder);
			} else {
				postTitle.setText(title);
			}

			// A shared run shows its earlier post through addMap. An unshared run instead offers
			// the map checkbox, unchecked, as a picture to attach.
			if (runBean.isShare()) {
				shareSubmitBtn.setClickable(false);
				shareSubmitBtn.setActivated(false);
				shareSubmitBtn.setText("已分享");
				addMap(runBean);
			} else {
				shareSubmitBtn.setActivated(true);
				postContainer.setVisibility(View.VISIBLE);
				shareMap.setVisibility(View.VISIBLE);
				shareMap.setChecked(false);
			}
		}
	}

	// 添加训练分享
	private void addTrain(final WodTrainBean train) {
		// Inflates a card with the calorie total, the plan's actions in a grid and any earlier
		// share text and picture, then appends it to contentLl.
		View v = View.inflate(mContext, R.layout.item_share_wod_train, null);
		ImageView sharePic = (ImageView) v.findViewById(R.id.iv_share_practice_pic);
		TextView commentTv = (TextView) v.findViewById(R.id.iv_share_practice_comment);
		LinearLayout shareContentLl = (LinearLayout) v.findViewById(R.id.ll_share_practice);
		TextView trainCalTv = (TextView) v.findViewById(R.id.tv_train_cal);
		MyGridView trainGv = (MyGridView) v.findViewById(R.id.gv_share_action);
		
		// The calorie string is parsed as a float and cut down to an int, e.g. "123.9" shows as
		// 123.
		int calorie = (int) Float.parseFloat(train.getCalorie());
		trainCalTv.setText(calorie + " 千卡");
		
		// With no earlier share the whole share block is hidden. With one, the comment and the
		// picture are each hidden when empty.
		if(train.getShare() != null){
    		if(!TextUtils.isEmpty(train.getShare().getContent())){
    			commentTv.setText(train.getShare().getContent());
    		}else{
    			commentTv.setVisibility(View.GONE);
    		}
    		if(!TextUtils.isEmpty(train.getShare().getPath())){
    			ImageViewUtil.display(sharePic, Urls.IMG_URL + train.getShare().getPath(), 
    	    			getResources().getDrawable(R.drawable.default_share), 0);
    			
    			sharePic.setOnClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					// Opens the full-size picture anchored to userInfoContainer.
    					UiUtils.showBigPicture(mContext, userInfoContainer, 
    							train.getShare().getPath());
    				}
    			});
    		}else{
    			sharePic.setVisibility(View.GONE);
    		}
    	}else{
    		shareContentLl.setVisibility(View.GONE);
    	}
    	
		trainGv.setAdapter(new ShareActionAdapter(mContext, train.getActions()));
		contentLl.addView(v);
		// Repeats the send button state that initView set for the same bean.
		if (train.isShare()) {
			shareSubmitBtn.setClickable(false);
			shareSubmitBtn.setActivated(false);
			shareSubmitBtn.setText("已分享");
		}  else {
			shareSubmitBtn.setActivated(true);
		}
	}
	
	// 添加跑步
	private void addMap(final WodRunBean run) {
		// Unlike the other cards, this card is added to contentLl only when the run has an earlier
		// share. With no share nothing is added.
		View v = View.inflate(mContext, R.layout.item_share_wod_run, null);
		ImageView sharePic = (ImageView) v.findViewById(R.id.iv_share_run_pic);
		TextView commentTv = (TextView) v.findViewById(R.id.tv_share_run_comment);
		
		if(run.getShare() != null){
    		if(!TextUtils.isEmpty(run.getShare().getContent())){
    			commentTv.setText(run.getShare().getContent());
    		}else{
    			commentTv.setVisibility(View.GONE);
    		}
    		if(!TextUtils.isEmpty(run.getShare().getPath())){
    			ImageViewUtil.display(sharePic, Urls.IMG_URL + run.getShare().getPath(), 
    	    			getResources().getDrawable(R.drawable.default_share), 0);
    			
    			sharePic.setOnClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					UiUtils.showBigPicture(mContext, userInfoContainer, 
    							run.getShare().getPath());
    				}
    			});
    		}else{
    			sharePic.setVisibility(View.GONE);
    		}
    		contentLl.addView(v);
    	}
		
		if (run.isShare()) {
			shareSubmitBtn.setClickable(false);
			shareSubmitBtn.setActivated(false);
			shareSubmitBtn.setText("已分享");
		}  else {
			shareSubmitBtn.setActivated(true);
		}
	}
	
	// 添加动作
	private void addAction(final WodActionBean action) {
		// Builds the single-action card: icon, name, record, calorie total and any earlier share.
		// The steps match addTrain.
		View v = View.inflate(mContext, R.layout.item_share_wod_action, null);
		ImageView iconIv = (ImageView) v.findViewById(R.id.iv_action_item_logo);
		TextView totalCalTv = (TextView) v.findViewById(R.id.tv_total_colorine);
		TextView nameTv = (TextView) v.findViewById(R.id.tv_action_item_name);
		TextView recordTv = (TextView) v.findViewById(R.id.tv_action_item_desc);
		LinearLayout shareContentLl = (LinearLayout) v.findViewById(R.id.ll_share_action);
		
		int calorie = (int) Float.parseFloat(action.getCalorie());
		totalCalTv.setText(calorie + " 千卡");
		
		//分享
		ImageView sharePic = (ImageView) v.findViewById(R.id.iv_share_action_pic);
		TextView commentTv = (TextView) v.findViewById(R.id.tv_share_action_comment);
		if(action.getShare() != null){
    		if(!TextUtils.isEmpty(action.getShare().getContent())){
    			commentTv.setText(action.getShare().getContent());
    		}else{
    			commentTv.setVisibility(View.GONE);
    		}
    		if(!TextUtils.isEmpty(action.getShare().getPath())){
    			ImageViewUtil.display(sharePic, Urls.IMG_URL + action.getShare().getPath(), 
    	    			getResources().getDrawable(R.drawable.default_share), 0);
        		
    			sharePic.setOnClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					UiUtils.showBigPicture(mContext, userInfoContainer, 
    							action.getShare().getPath());
    				}
    			});
    		}else{
    			sharePic.setVisibility(View.GONE);
    		}
    		
    	}else{
    		shareContentLl.setVisibility(View.GONE);
    	}
    	
		ImageViewUtil.display(iconIv, Urls.IMG_URL + action.getIcon(), 
    			getResources().getDrawable(R.drawable.library_default_action), 0);
		nameTv.setText(action.getName());
		recordTv.setText(action.getRecord());

		contentLl.addView(v);
		
		if (action.isShare()) {
			shareSubmitBtn.setClickable(false);
			shareSubmitBtn.setActivated(false);
			shareSubmitBtn.setText("已分享");
		}  else {
			shareSubmitBtn.setActivated(true);
		}
	}
	
	/**
	 * Acts as a radio group that can be left empty for the three platform buttons. Tapping the
	 * selected button clears it and sets shareTo to 0. Tapping another selects it, clears the rest
	 * and sets its code. For example, with QQ selected (1), tapping WeChat gives 2, and tapping
	 * WeChat again gives 0.
	 */
	@Override
	public void onClick(View v) {
		log.info("shareTo:" + shareTo + " qq:" + qqShareRb.isSelected() + " wx:" + weixinShareRb.isSelected() +
				" sina:" + sinaShareRb.isSelected());
		switch (v.getId()) {
		case R.id.rb_share_qq:
			if(shareTo > 0 && qqShareRb.isSelected()){
				qqShareRb.setSelected(false);
				shareTo = 0;
			}else{
				qqShareRb.setSelected(true);
				weixinShareRb.setSelected(false);
				sinaShareRb.setSelected(false);
				shareTo = 1;
			}
			break;
		case R.id.rb_share_weixin:
			if(shareTo > 0 && weixinShareRb.isSelected()){
				weixinShareRb.setSelected(false);
				shareTo = 0;
			}else{
				weixinShareRb.setSelected(true);
				qqShareRb.setSelected(false);
				sinaShareRb.setSelected(false);
				shareTo = 2;
			}
			break;
		case R.id.rb_share_sina:
			if(shareTo > 0 && sinaShareRb.isSelected()){
				sinaShareRb.setSelected(false);
				shareTo = 0;
			}else{
				sinaShareRb.setSelected(true);
				qqShareRb.setSelected(false);
				weixinShareRb.setSelected(false);
				shareTo = 3;
			}
			break;
		}
	}

	/**
	 * The injection framework connects these view ids to click. The platform buttons go through
	 * onClick instead.
	 */
	@InjectMethod(value = { @InjectListener(ids = { 
			R.id.ll_title_back, R.id.btn_posts_send,
			R.id.iv_posts_image1, R.id.rl_posts_image_main,
			R.id.rl_send_post_at, R.id.rb_is_share_map,
			R.id.btn_posts_delete_image }, listeners = OnClick.class) })
	private void click(View v) {
		switch (v.getId()) {
		case R.id.ll_title_back:
			// Hides the keyboard before leaving, then opens MainActivity in place of this screen.
			if (Utility.getIMMStatus(mContext)) {
				Utility.hideInputMethod(mContext, sendEt);
			}
			finish();
			startActivity(MainActivity.class);
			break;
		case R.id.btn_posts_send:
			content = sendEt.getText().toString();
			// Empty text is rejected only when there is also no title and no picture. Since every
			// bean sets a title, the text is optional whenever a bean is present.
			if (title == null && picPath == null
					&& TextUtils.isEmpty(content)) {
				Toast.makeText(mContext, "请输入帖子内容", Toast.LENGTH_SHORT).show();
			} else if (!TextUtils.isEmpty(content) && content.length() > 300) {
				Toast.makeText(mContext, "帖子内容最多300字，请重新输入！", Toast.LENGTH_SHORT)
						.show();
			} else if (trainBean != null) { // 训练
				shareTrain();
			} else if (actionBean != null) { // 动作
				shareAction();
			} else if (runBean != null) { // 跑步
				shareRun();
			} else {
				Toast.makeText(mContext, "内容为空！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.iv_posts_image1:
		case R.id.rl_posts_image_main:
			UiUtils.showSelectPictureView(mContext, v, bmpFactory);
			break;
		case R.id.rl_send_post_at:
			// 选择好友
			Intent intent = new Intent(mContext, ChooseFriendActivity.class);
			intent.putExtra("flag", "share");
			mActivity.startActivityForResult(intent, 101);
			break;
		case R.id.rb_is_share_map:
			// Does nothing unless the run has a map. The checked state is driven by isShareMap
			// rather than by the button's own toggle.
			if(runBean != null && runBean.getMap() != null){
				log.info(runBean.getMap());
				log.info("shareMap.isChecked()" + shareMap.isChecked());
				if (isShareMap) {
					delImagePicture();
					shareMap.setChecked(false);
					isShareMap = false;
				} else {
					// The map value is stored in picPath and passed on. If it is not a local file,
					// fillImagePicture loads it from Urls.IMG_URL and clears picPath again, and
					// shareRun downloads it at send time.
					picPath = runBean.getMap();
					fillImagePicture(runBean.getMap());
					shareMap.setChecked(true);
					isShareMap = true;
				}
			}
			break;
		case R.id.btn_posts_delete_image:
			// delImagePicture does not reset isShareMap, so this case clears it itself.
			delImagePicture();
			isShareMap = false;
			break;
		}
	}

	//分享训练
	private void shareTrain() {
		// The log id goes out as both "id" and "logid". The request key 250 sends the reply to
		// dispatcherResponse.
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", LoginCurrentConf.getInstance().getToken());
		params.put("id", trainBean.getLogid());
		params.put("logid", trainBean.getLogid());
		params.put("title", title.toString());
		params.put("content", content);
		params.put("group", groupId);
		if (promptId != null) {
			params.put("prompt", promptId);
		}

		// With no picture, or a path that does not exist, an empty file map is sent.
		Map<String, File> files = new HashMap<String, File>();
		File file = null;
		if (picPath != null) {
			file = new File(picPath);
			if (file.exists()) {
				files = new HashMap<String, File>();
				files.put(file.getName(), file);
			}
		}
		// Multipart upload of the text fields plus any picture, stored under its file name.
		requestFileMapNet(250, "/interface/atpr/shareTrain", params, files);
	}

	//分享动作
	private void shareAction() {
		// Same steps as shareTrain, for a single action, with request key 249.
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", LoginCurrentConf.getInstance().getToken());
		params.put("id", actionBean.getLogid());
		params.put("logid", actionBean.getLogid());
		params.put("title", title.toString());
		params.put("content", content);
		params.put("group", groupId);
		if (promptId != null) {
			params.put("prompt", promptId);
		}
		
		Map<String, File> files = new HashMap<String, File>();
		File file = null;
		if (picPath != null) {
			file = new File(picPath);
			if (file.exists()) {
				files = new HashMap<String, File>();
				files.put(file.getName(), file);
			}
		}
		requestFileMapNet(249, "/interface/atpr/shareAction", params, files);
	}
	
	//分享跑步
	private void shareRun() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", LoginCurrentConf.getInstance().getToken());
		params.put("id", runBean.getLogid());
		params.put("logid", runBean.getLogid());
		params.put("title", title.toString());
		params.put("content", content);
		params.put("group", groupId);
		if (promptId != null) {
			params.put("prompt", promptId);
		}

		// When the map is attached but picPath was cleared because the map is remote, it is
		// downloaded to a local file here so it can be uploaded.
		if (isShareMap && picPath == null) {
			picPath = FileTools.savePicture(mContext, Urls.IMG_URL + runBean.getMap());
		}
		// Here the map stays null, not empty, when there is no picture.
		Map<String, File> files = null;
		File file = null;
		if (picPath != null) {
			file = new File(picPath);
			if (file.exists()) {
				files = new HashMap<String, File>();
				files.put(file.getName(), file);
			}
		}
		requestFileMapNet(247, "/interface/atpr/shareRun", params, files);
	}

	// 显示选择的图片
	private void fillImagePicture(String picPath) {
		// A local file is decoded and shown. If decoding returns null, the view stays as it was.
		if(picPath != null && (new File(picPath)).exists()){
			Bitmap bmp = bmpFactory.getBitmapByOpt(picPath);
			if (bmp != null) {
				postImage.setImageBitmap(bmp);
				if (delImage != null && !delImage.isShown()) {
					delImage.setVisibility(View.VISIBLE);
				}
			}
		}else{
			this.picPath = null;
			ImageViewUtil.display(postImage, Urls.IMG_URL + picPath, getResources()
					.getDrawable(R.drawable.share_pic_default), 0);
			
			ViewGroup.LayoutParams params = mainImageLayout.getLayoutParams();
			// Makes the image area square by setting its height to its current width.
			params.height = mainImageLayout.getWidth();
			mainImageLayout.setLayoutParams(params);
			
			if (delImage != null && !delImage.isShown()) {
				delImage.setVisibility(View.VISIBLE);
			}
		}
	}

	// 删除图片
	private void delImagePicture() {
		// Resets the picture to the camera placeholder and unchecks the map box. The caller must
		// reset isShareMap.
		picPath = null;
		postImage.setImageResource(R.drawable.share_camera);
		shareMap.setChecked(false);
		delImage.setVisibility(View.GONE);
	}

	/**
	 * Status 0 means the post was saved. Then the button is locked, every present bean is marked
	 * shared, and data[0] and data[1] are read as the share icon and the web page link.
	 */
	private void showResultMsg(JSONObject response) {
		try {
			StringArrayResultBean sResult = gson.fromJson(response.toString(),
					StringArrayResultBean.class);
			if (sResult.getStatus() == 0) {
				shareSubmitBtn.setClickable(false);
				shareSubmitBtn.setActivated(false);
				shareSubmitBtn.setText("已分享");
				if(trainBean != null){
					trainBean.setIsshare("true");
				}
				if(actionBean != null){
					actionBean.setIsshare("true");
				}
				if(runBean != null){
					runBean.setIsshare("true");
				}
				Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();

				String shareIcon = sResult.getData()[0];
				String shareHtml5 = sResult.getData()[1];
				String content = title.toString();
				
				// With a platform chosen, the screen closes only when the platform reports
				// completion. An error or a cancel leaves it open with the button already locked.
				if(shareTo > 0){
					SharePlatform.shareToPlatform(this, shareHtml5, 
							shareIcon, content, shareTo, new SharePlatform.OnShareCompleteListener(){
		
						@Override
						public void onStart() {
						}
	
						@Override
						public void onError() {
						}
	
						@Override
						public void onComplete() {
							shareFinish();
						}
	
						@Override
						public void onCancel() {
						}
					});
				}else{
					shareFinish();
				}
				
			} else {
				showToast(sResult.getMsg());
			}
		} catch (JsonSyntaxException e) {
			try {
				showToast(response.getString("msg"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
	}

	@Override
	protected void dispatcherResponse(int key, JSONObject response,
			TypeMap<String, Object> takeMap) {
		super.dispatcherResponse(key, response, takeMap);
		// The three share keys fall through to one handler. A null response means the request
		// failed and shows the network error text.
		switch (key) {
		case 250:
			//分享训练
		case 249:
			//分享动作
		case 247:
			//分享跑步
			if (response == null) {
				showToast(R.string.net_error);
			} else {
				showResultMsg(response);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        
        // Passes the result to the social SDK's handler for this request code first, so platform
        // sign-in can finish before the picture and friend cases.
        UMSsoHandler ssoHandler = SharePlatform.mController.getConfig().getSsoHandler(
        		requestCode);
        if (ssoHandler != null) {
        	ssoHandler.authorizeCallBack(requestCode, resultCode, intent);
        }
        
        switch (requestCode) {

        // Camera and gallery results bound both dimensions by screen height. The crop requests a
        // square bounded by screen width.
        case CreateBmpFactory.REQUEST_CAMERA:
        case CreateBmpFactory.REQUEST_GALLERY: 
        	// The final false selects no crop, in contrast to the true passed for REQUEST_CROP.
        	picPath = bmpFactory.getBitmapFilePath(requestCode, resultCode 
        			, intent, false, DeviceConf.screenHeight
        			, DeviceConf.screenHeight);   
        	if (picPath != null) {
        		this.fillImagePicture(picPath);
        	}
	        break;
	        
        case CreateBmpFactory.REQUEST_CROP:
        	// postImage is the view bound to iv_posts_image1.
        	if(postImage.getId() == R.id.iv_posts_image1){
	        	String cropPath = bmpFactory.getBitmapFilePath(requestCode, resultCode 
	        			, intent, true, DeviceConf.screenWidth
	        			, DeviceConf.screenWidth);   
	        	if (cropPath != null) {
	        		picPath = cropPath;
	        		this.fillImagePicture(picPath);
	        	}
        	}
        	break;
            
        // Handles the friend picker started from rl_send_post_at.
        case 101:
			if (RESULT_OK == resultCode) {
				@SuppressWarnings("unchecked")
				ArrayList<FollowerFanBean> fList = (ArrayList<FollowerFanBean>)intent
					.getSerializableExtra("friends");
				// Replaces any earlier avatars and ids, e.g. ids 7 and 9 build "7,9," and the
				// trailing comma is cut to give "7,9". An empty or missing list leaves promptId as
				// it was.
				if (fList != null && fList.size() > 0) {
					StringBuilder sb = new StringBuilder();
					llIconContainer1.setVisibility(View.VISIBLE);
					llIconContainer1.removeAllViews();
					for (FollowerFanBean friend : fList) {
						RoundImageView imageView = new RoundImageView(this);
						// Avatars are 50 by 50 pixels with a 5-pixel left margin.
						RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
								50, 50);
						params.setMargins(5, 0, 0, 0);
						imageView.setLayoutParams(params);
						ImageViewUtil.display(imageView, UserUtils.fixImageUrl(friend.getAvatarUrl()), 
								getResources().getDrawable(R.drawable.big_square_default_head), 0);
						llIconContainer1.addView(imageView);
						sb.append(friend.getUserID());
						sb.append(",");
					}
					promptId = sb.substring(0,sb.length() - 1);
				}
				log.info("friendId:" + promptId);
			}
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false so the touched view still gets its own click or scroll.
		if (Utility.getIMMStatus(mContext)) {  //隐藏键盘
			Utility.hideInputMethod(mContext, sendEt);
		}
		return false;
	}
	
	/**
	 * Returns the launching intent with RESULT_OK and closes the screen.
	 */
	private void shareFinish() {
		setResult(RESULT_OK, intent);
		finish();
	}

}
