/*
 * Composes and submits a circle post made of text and an optional picture, then offers to share
 * it. On start it reads the tag, coach and plan extras from the launching intent, shows a
 * placeholder tag and asks the circle manager for the server tag list, whose reply may replace
 * that tag. Picking a picture runs camera or gallery, crop and filter screens in turn through
 * onActivityResult, and each step stores its file path in picPath. Sending uploads the picture
 * under a generated name and posts the form under key 231. A successful reply opens the share
 * dialog, which either fetches share content and shares, or ends at shareFinish.
 */
package com.welrirel.fitopia.circle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.volley.VolleyError;
import com.google.gson.JsonSyntaxException;
import com.welrirel.fitopia.MainActivity;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.activity.FilterActivity;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.bean.PostBean;
import com.welrirel.fitopia.bean.StringArrayResultBean;
import com.welrirel.fitopia.circle.bean.TagBean;
import com.welrirel.fitopia.circle.bean.TagsResultBean;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.client.impl.CircleManagerImpl;
import com.welrirel.fitopia.client.impl.UserManagerImpl;
import com.welrirel.fitopia.client.models.ManagerType;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.common.DeviceConf;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.emoji.Emojicon;
import com.welrirel.fitopia.emoji.EmojiconEditText;
import com.welrirel.fitopia.emoji.SelectFaceHelper;
import com.welrirel.fitopia.netUtils.AliyunOSS.OSSExcutor;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.user.ChooseFriendActivity;
import com.welrirel.fitopia.user.bean.FollowerFanBean;
import com.welrirel.fitopia.utils.ContentInputFillter;
import com.welrirel.fitopia.utils.CreateBmpFactory;
import com.welrirel.fitopia.utils.MyLog;
import com.welrirel.fitopia.utils.MyTextWacher;
import com.welrirel.fitopia.utils.SharePlatform;
import com.welrirel.fitopia.utils.UiUtils;
import com.welrirel.fitopia.utils.UserUtils;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.widget.RoundImageView;
import com.welrirel.fitopia.widget.ShareContentDialog;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

@InjectLayer(R.layout.fg_send_posts)
public class SendPostsActivity extends DXGBaseActivity implements View.OnTouchListener,SelectFaceHelper.OnFaceOprateListener{
	private MyLog log = new MyLog(getClass());
	@InjectView(R.id.et_posts_input)
	private EmojiconEditText sendEt;
	@InjectView(R.id.tv_remain_word_count)
	private TextView remainWords;
	@InjectView(R.id.iv_posts_image1) 
	private ImageView postImage;
	@InjectView(R.id.btn_posts_send)
	private Button btn_posts_send;
	@InjectView(R.id.add_tool)
	private View addFaceToolView;
	@InjectView(R.id.gv_list)
	private GridView gv_list;
	@InjectView(R.id.btn_posts_delete_image)
	private ImageView delImage; 
	@InjectView(R.id.tv_defaulttag)
	private TextView tv_defaulttag;
	@InjectView(R.id.cb_coachonly)
	private CheckBox cb_coachOnly;
	@InjectView(R.id.ll_post_at_icon_1)
	private LinearLayout llIconContainer1;
	private TagBean defaultTag;//默认选中的话题
	private CreateBmpFactory bmpFactory;
	/**
	 * Local path of the chosen picture; null means no picture, and sending needs either this or
	 * some text.
	 */
	private String picPath;
	private SelectFaceHelper  mFaceHelper;
	private List<TagBean> data;
	/**
	 * Platform picked in the share dialog; 0 means none, and onResume treats 2 specially once a
	 * post id exists.
	 */
	private int shareTo = 0;
	private String shareUrl;
	private String shareIcon;
	private String shareTitle;
	private String content;
	private String tagName,tagId;
	private String isPlan;
	private String coachOnly;
	private String coachId;
	private String coachIcon;
	/**
	 * Comma-separated user IDs to remind, built from chosen friends plus the coach id; it is sent
	 * as "remind" only when not null.
	 */
	private String prompt;
	private int maxWidth;
	@InjectInit
	private void init(){
		dealIntent();
		bmpFactory = new CreateBmpFactory(mActivity);
		picPath = null;
		sendEt.addTextChangedListener(new MyTextWacher(mContext,
				sendEt,remainWords,1000));
		sendEt.setFilters(new InputFilter[]{new ContentInputFillter(mContext)});
		postImage.setOnTouchListener(this);
		sendEt.setOnTouchListener(this);
		getTag();
	}
	
	/**
	 * 设置定制版根话题
	 */
	private void setCustomTag(){
		// Replaces the chosen tag with the fixed custom-plan tag whose id is "100" and shows its
		// label.
		defaultTag=new TagBean("100","高端定制");
		tagId="100";
		tv_defaulttag.setText("高端定制");
		tv_defaulttag.setVisibility(View.VISIBLE);
	}

	/**
	 * Any extra may be null; atCoach runs here before any friend is chosen, so prompt then holds
	 * only the coach id.
	 */
	private void dealIntent(){
		Intent intent = getIntent();
		if(intent != null){
			tagName = intent.getStringExtra("tagname");
			tagId = intent.getStringExtra("tagid");
			isPlan = intent.getStringExtra("isPlan");
			coachOnly = intent.getStringExtra("coachOnly");
			coachId = intent.getStringExtra("coachId");
			coachIcon = intent.getStringExtra("coachIcon");
			
			atCoach();
			
			// A non-empty coachOnly marks the post as custom, which adds the coach-visibility
			// fields in sendPost and keeps shareFinish from opening the main screen.
			if(coachOnly != null && !TextUtils.isEmpty(coachOnly)){
				mCustomPost = true;
				cb_coachOnly.setVisibility(View.VISIBLE);
				cb_coachOnly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if(isChecked){
							tv_defaulttag.setBackgroundColor(getResources().getColor(R.color.color_n1));
						}else{
							tv_defaulttag.setBackgroundColor(getResources().getColor(R.color.orange_line));
						}
					}
				});
			}
			
			// Runs after atCoach, so the icon row is shown empty while prompt still keeps the
			// coach id.
			if(!TextUtils.isEmpty(isPlan)){
				llIconContainer1.setVisibility(View.VISIBLE);
				llIconContainer1.removeAllViews();
			}
		}
	}
	
	@InjectMethod(@InjectListener(ids = {R.id.ll_title_back,R.id.btn_posts_send,R.id.btn_to_face,R.id.rl_tag,
		R.id.iv_posts_image1,R.id.rl_posts_image_main,R.id.btn_posts_delete_image,R.id.rl_send_post_at}, listeners = OnClick.class))
	@SuppressLint("ResourceAsColor") 
	private void click(View v) {
		switch (v.getId()) {
		case R.id.ll_title_back:
			if(Utility.getIMMStatus(mContext)){
				Utility.hideInputMethod(mContext,sendEt);
			}
			finish();
			break;
		case R.id.btn_posts_send: //发送
			// Needs text or a picture; text over 1000 characters is refused with a toast. With no
			// text, a picture path alone leads to sendPost.
			content = sendEt.getText().toString();
			if(TextUtils.isEmpty(picPath) && TextUtils.isEmpty(content)){
				Toast.makeText(mContext, "请输入帖子内容", Toast.LENGTH_SHORT).show();
			}else{
				if(!TextUtils.isEmpty(content)){
					if(content.length() >1000){
						Toast.makeText(mContext, "帖子内容最多1000字，请重新输入！", Toast.LENGTH_SHORT).show();
					}else{
						sendPost();
					}
				}else{
					if(picPath != null){
						sendPost();
					}
				}
			}
			break;
			//选择图片
		case R.id.iv_posts_image1:
		case R.id.rl_posts_image_main:
			AppConfiguration.checkPoint(60);
			UiUtils.showSelectPictureView(mContext, v, bmpFactory);
			break;

		case R.id.btn_to_face: //表情
			// The face panel helper is built once on first use; later taps only toggle the panel,
			// and showing it hides the soft keyboard.
			if(mFaceHelper == null){
				mFaceHelper = new SelectFaceHelper(SendPostsActivity.this,addFaceToolView);
				mFaceHelper.setFaceOpreateListener(this);
			}
			if(isVisbilityFace){
				isVisbilityFace = false;
				addFaceToolView.setVisibility(View.GONE);
			}else{
				isVisbilityFace = true;
				addFaceToolView.setVisibility(View.VISIBLE);
				hideInputManager(SendPostsActivity.this);
			}
			break;
		case R.id.rl_send_post_at:  //关联朋友
			AppConfiguration.checkPoint(61);
			Intent intent = new Intent(this,ChooseFriendActivity.class);
			// Request code 101 is read back in onActivityResult to rebuild the remind list and the
			// friend icons.
			intent.putExtra("flag", "share");
			mActivity.startActivityForResult(intent, 101);
			break;
		case R.id.rl_tag: //更多标签
			AppConfiguration.checkPoint(62);
			// The tag picker opens only while the coach-only box is unchecked and only once both
			// the current tag and the server tag list are present.
			if(!cb_coachOnly.isChecked()){
				if(defaultTag != null && data != null){
					Intent it = new Intent(mContext,TagMoreActivity.class);
					it.putExtra("bean", defaultTag);
					it.putExtra("list", (Serializable)data);
					startActivityForResult(it, TagMoreActivity.TAG);
				}
			}
			break;
		case  R.id.btn_posts_delete_image:
			// Clearing picPath means a later send carries no picture name and uploads nothing.
			picPath = null;
			postImage.setImageResource(R.drawable.share_camera);
			delImage.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		// After a post is sent and platform 2 was picked, coming back to this screen closes it
		// through shareFinish.
		if(shareTo == 2 && !TextUtils.isEmpty(logid)){
			shareFinish();
		}
		super.onResume();
	}
	/**
	 * 隐藏输入法
	 * @param ct
	 */
	public void hideInputManager(Context ct){
		// When nothing has focus, getCurrentFocus returns null and the call throws; the exception
		// is only logged.
		try{
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
			imm.hideSoftInputFromWindow(((Activity)ct).getCurrentFocus().getWindowToken(),  
		          InputMethodManager.HIDE_NOT_ALWAYS); 
		}catch (Exception e) {
			log.error("hideInputManager Catch error,skip it!");
		}
		
	}

	private boolean isVisbilityFace = false;

	private boolean mCustomPost = false;
	/**
	 * Post id from a successful send; once it is non-empty, network errors and onResume close the
	 * screen through shareFinish.
	 */
	private String logid = null;
	private void sendPost() {
		Map<String, String> params = new HashMap<String, String>();
		log.debug("DeviceConf.token:  " + LoginCurrentConf.getInstance().getToken());
		params.put("token", LoginCurrentConf.getInstance().getToken());
		params.put("content", content);
		params.put("group", "1");
		
		// Coach-visibility and log type fields go in when the intent flagged a custom post or the
		// logged-in user is in a custom plan.
		if(mCustomPost || LoginCurrentConf.getInstance().getUser().isInCustomPlan()){
			if(cb_coachOnly.isChecked()){
				params.put("isCoachVisibleOnly", "1");
			}else{
				params.put("isCoachVisibleOnly", "0");
			}
			params.put("logType", "6");
		}
		
		if(defaultTag != null){
			params.put("tagID", defaultTag.getTagID());
		}
		if(prompt != null){
			params.put("remind", prompt);
		}

		Map<String, File> files = new HashMap<String, File>();
		/**
		 * 原图
		 */
		if(picPath != null){
			File file = new File(picPath);
			// The uploaded name is "ArtW", a UUID, a dot and the upper-cased extension, so "a.jpg"
			// gives "ArtW<uuid>.JPG"; the post carries only this name.
			String picture = "ArtW" + Utility.getUUID() + "." 
					+ Utility.getExtensionName(file.getName()).toUpperCase(Locale.ENGLISH);
			OSSExcutor ossExcutor = new OSSExcutor(mContext, picture, file.getAbsolutePath());
			ossExcutor.putImage();
			params.put("picture", picture);
		}
		// The reply comes back to dispatcherResponse under key 231.
		requestFileMapNet(231, "/interface/posts/sendPost",params,files);
	}

	/**
	 * Decodes picPath with the bitmap factory's options; a null bitmap leaves the current preview
	 * as it is.
	 */
	private void fillImagePicture(String path){
		File file = new File(picPath);
		if(file!=null){
			log.info("图片地址："+picPath+" 大小："+file.length());
		}
		Bitmap bmp = bmpFactory.getBitmapByOpt(picPath);
		if(bmp!=null){
			log.info("图片宽："+bmp.getWidth()+" 高："+bmp.getHeight());
			postImage.setImageBitmap(bmp);
		}
	}

	@Override
	protected void dispatcherResponse(int key, JSONObject response,TypeMap<String, Object> takeMap) {
		super.dispatcherResponse(key, response,takeMap);
		switch (key) {
		case 231: 
			try {
				if(response == null){
					showToast(R.string.net_error);
				}else{
					PostBean sResult = gson.fromJson(response.toString(),PostBean.class);
					if(sResult.getStatus() == 0){
						AppConfiguration.isSentPost = true;
						//发帖子活动 提示分享列表
						logid = sResult.getData().getPostID();
						showShareDialog(logid);
					}else{
						showToast("发送失败!");
					}
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				showToast("发送失败!");
			}
			break;
		default:
			break;
		}
	}
	/**
	 * On dismiss the dialog's shareTo choice is copied here; a positive choice fetches share
	 * content for this post, and anything else finishes at once.
	 */
	private void showShareDialog(final String logid){
		final ShareContentDialog dialog = new ShareContentDialog(mContext);
		dialog.setDismissListener(new ShareContentDialog.OnDismissListener() {
			@Override
			public void onDismiss() {
				shareTo = dialog.shareTo;
				if(shareTo > 0){
					getShareContent(logid);
				}else{
					shareFinish();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Only non-custom posts return to MainActivity with homeindex "1"; every path finishes this
	 * screen.
	 */
	private void shareFinish(){
		AppConfiguration.isSentPost = true;
		if(!mCustomPost) {
			Intent it = new Intent(this,MainActivity.class);
			it.putExtra("homeindex","1");
			startActivity(it);
		}

		finish();
	}	

	@SuppressLint("ResourceAsColor") @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// The share SSO handler registered for this request code, if any, gets the result first;
		// then the request code picks the picture, filter, tag or friend step.
		super.onActivityResult(requestCode, resultCode, intent);
		UMSsoHandler ssoHandler = SharePlatform.mController.getConfig().getSsoHandler(requestCode) ;
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, intent);
		}
		switch(requestCode){
		// Camera and gallery scale the image to screenHeight in both dimensions. The crop below uses
		// screenWidth and passes through FilterActivity, whose result arrives as code 4.
		case CreateBmpFactory.REQUEST_CAMERA:
		case CreateBmpFactory.REQUEST_GALLERY:
			if(resultCode == RESULT_OK){
				picPath = bmpFactory.getBitmapFilePath(requestCode, resultCode, intent, true, DeviceConf.screenHeight,DeviceConf.screenHeight);
				if(picPath != null){
					fillImagePicture(picPath);
				}
			}
			break;
		case CreateBmpFactory.REQUEST_CROP:
			if(resultCode == RESULT_OK){
				picPath = bmpFactory.getBitmapFilePath(requestCode, resultCode, intent, true, DeviceConf.screenWidth,DeviceConf.screenWidth);
				Intent imageIt = new Intent(mContext,FilterActivity.class);
				imageIt.putExtra("type", "sendpost");
				imageIt.putExtra("picpath", picPath);
				startActivityForResult(imageIt, 4);
			}
			break;
		case 4: //过滤
			// RESULT_OK uses the filtered path. RESULT_CANCELED keeps the unfiltered path from the crop.
			if(RESULT_OK == resultCode){
				picPath = intent.getStringExtra("picpath");
				if(!TextUtils.isEmpty(picPath)){
					fillImagePicture(picPath);
				}
			}else if(resultCode == RESULT_CANCELED){
				if(!TextUtils.isEmpty(picPath)){
					fillImagePicture(picPath);
				}
			}
			break;
			//标签更多
		case TagMoreActivity.TAG:
			// TagMoreActivity sets the "tag" extra on both of its exit paths.
			defaultTag = (TagBean) intent.getSerializableExtra("tag");
			if(defaultTag != null){
				tv_defaulttag.setText(defaultTag.getTagName());
			}
			break;
		case 101:
			if(RESULT_OK == resultCode && intent != null){
				// prompt is rebuilt from scratch. IDs 7 and 9 give "7,9," and then "7,9" once the
				// last comma is cut, and atCoach then appends the coach id. An empty list leaves
				// prompt null, so only the coach id remains.
				prompt = null;
				@SuppressWarnings("unchecked")
				ArrayList<FollowerFanBean> fList = (ArrayList<FollowerFanBean>) intent.getSerializableExtra("friends");
				if(fList != null && fList.size() > 0){
					StringBuilder sb = new StringBuilder();
					llIconContainer1.setVisibility(View.VISIBLE);
					llIconContainer1.removeAllViews();
					for(FollowerFanBean friend: fList){
						RoundImageView imageView = new RoundImageView(this);
						// Each friend icon is 50 by 50 with a left margin of 5, the same as the
						// coach icon.
						RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(50, 50);
						params.setMargins(5, 0, 0, 0);
						imageView.setLayoutParams(params);						
						Utility.loadImage(UserUtils.fixImageUrl(friend.getAvatarUrl()),
								imageView, getResources().getDrawable(R.drawable.big_square_default_head));
						llIconContainer1.addView(imageView);
						sb.append(friend.getUserID());
						sb.append(",");
					}

					prompt = sb.substring(0, sb.length() - 1);
					log.info("prompt:" + prompt);
				}
				atCoach();
			}
			break;
		}
	}

	/**
	 * Appends coachId to prompt and adds the coach icon to the row; it does nothing without a
	 * coach id.
	 */
	private void atCoach(){
		if(!TextUtils.isEmpty(coachId)){
			if(TextUtils.isEmpty(prompt)){
				prompt = coachId;
			}else{
				prompt += "," + coachId;
			}
			RoundImageView imageView = new RoundImageView(this);
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(50, 50);
			params.setMargins(5, 0, 0, 0);
			imageView.setLayoutParams(params);						
			Utility.loadImage(UserUtils.fixImageUrl(coachIcon),
					imageView, getResources().getDrawable(R.drawable.big_square_default_head));
			llIconContainer1.addView(imageView);

			llIconContainer1.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(Utility.getIMMStatus(mContext)){
			Utility.hideInputMethod(mContext, sendEt);
		}
		addFaceToolView.setVisibility(View.GONE);
		return false;
	}

	/**
	 * Uses the intent's tag only when both its id and name are present, otherwise the placeholder
	 * with id "1"; then asks the circle manager for the post tags.
	 */
	private void getTag(){
		if(tagId != null && tagName != null){
			defaultTag = new TagBean(tagId, tagName);
		}else{
			defaultTag = new TagBean("1", "打卡是美德");
		}
		tv_defaulttag.setText(defaultTag.getTagName());
		HashMap<String, String> params = new HashMap<String, String>();
		CircleManagerImpl circle = BaseManagerFactory.getCircleManager();
		circle.getPostTag(this,params);
	}

	/**
	 * Asks for share content of the new post, identified by the post id.
	 */
	private void getShareContent(String logid){
		Map<String, String> params = new HashMap<String, String>();
		params.put("platform", "0");
		params.put("type", "3");
		params.put("id",logid);
		UserManagerImpl user = (UserManagerImpl) BaseManagerFactory.getInstance(ManagerType.USER);
		user.getShareContent(SendPostsActivity.this,params);
	}

	@Override
	public <T extends BaseBean> void dispatcherResponse(int actionKey,
			T respModel, Map<String, Object> takeObj) {
		super.dispatcherResponse(actionKey, respModel, takeObj);
		switch(actionKey){
		case 156:
			// The share data array holds the icon at 0, the URL at 1 and the title at 2, and
			// sharing starts straight after.
			StringArrayResultBean shareBean = (StringArrayResultBean)respModel;
			if(shareBean.getStatus() == 0){
				String[] data = shareBean.getData();
				shareTitle = data[2];
				shareIcon = data[0];
				shareUrl = data[1];
				shareToPlatform();
			}
			break;
		case 202:
			TagsResultBean bean = (TagsResultBean)respModel;
			if(bean.getStatus() == 0){
				// This list feeds the tag picker; a null list hides the tag label.
				data = bean.getData();
				if(data != null){
					// Without a tag from the intent, the first server tag replaces the
					// placeholder. An empty list keeps the placeholder.
					if(TextUtils.isEmpty(tagId) && !data.isEmpty()){
						defaultTag = data.get(0);
					}
					tv_defaulttag.setVisibility(View.VISIBLE);
					tv_defaulttag.setText(defaultTag.getTagName());	
				}else{
					tv_defaulttag.setVisibility(View.GONE);
				}
			}
			break;
		}
	}

	@Override
	public void processNetException() {
		super.processNetException();
		if(!TextUtils.isEmpty(logid)){
			shareFinish();
		}
	}

	@Override
	public void processError(VolleyError error) {
		super.processError(error);
		if(!TextUtils.isEmpty(logid)){
			shareFinish();
		}
	}

	private void shareToPlatform(){
		// Error, completion and cancel all end at shareFinish; start does nothing.
		SharePlatform.shareToPlatform(SendPostsActivity.this, shareUrl, shareIcon, shareTitle, shareTo, 
				new SharePlatform.OnShareCompleteListener() {
                  
                    @Override
                    public void onStart() {
                        
                    }
                    
                    @Override
                    public void onError() {
                        shareFinish();

                    }
                    
                    @Override
                    public void onComplete() {
                    	shareFinish();

                        
                    }
                    
                    @Override
                    public void onCancel() {
                        shareFinish();

                    }
                });
	}

	@Override
	public void onFaceSelected(Emojicon emoji) {
		input(sendEt, emoji);
	}

	@Override
	public void onFaceDeleted() {
		backspace(sendEt);
	}

	/**
	 * Replaces the current selection with the emoji; min and max handle a reversed selection, so
	 * start 5 and end 2 replace 2 to 5. A negative start means no cursor, so the emoji is
	 * appended.
	 */
	public  void input(EditText editText, Emojicon emojicon) {
		if (editText == null || emojicon == null) {
			return;
		}

		int start = editText.getSelectionStart();
		int end = editText.getSelectionEnd();
		if (start < 0) {
			editText.append(emojicon.getEmoji());
		} else {
			editText.getText().replace(Math.min(start, end),
					Math.max(start, end), emojicon.getEmoji(), 0,
					emojicon.getEmoji().length());
		}
	}

	/**
	 * Sends one key-down DEL event, letting the editor's own delete handling remove what is before
	 * the cursor.
	 */
	public  void backspace(EditText editText) {
		KeyEvent event = new KeyEvent(0, 0, 0,
				KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
				KeyEvent.KEYCODE_ENDCALL);
		editText.dispatchKeyEvent(event);
	}
}
