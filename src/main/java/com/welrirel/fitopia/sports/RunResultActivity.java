/*
 * Shows the result of a finished run, training session or single action passed in through the
 * launching Intent, and lets the user add text, emoji, a picture, @-mentioned friends and a tag
 * before posting it. init reads the Intent, fills the matching result panel and starts a tag
 * request. The send button checks the input and calls shareRun, whose reply (key 231) stores the
 * new post ID and opens the share dialog. A platform picked in that dialog fetches share content
 * (key 156) for SharePlatform, and the share callbacks, the dialog and onResume lead to
 * shareFinish, which marks a post as sent and leaves the screen. Picture, filter, tag and friend
 * picks come back through onActivityResult and update picPath, defaultTag and promptId, which
 * shareRun reads.
 */
package com.welrirel.fitopia.sports;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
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
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.circle.TagMoreActivity;
import com.welrirel.fitopia.circle.bean.TagBean;
import com.welrirel.fitopia.circle.bean.TagsResultBean;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.client.impl.CircleManagerImpl;
import com.welrirel.fitopia.client.impl.UserManagerImpl;
import com.welrirel.fitopia.client.models.ManagerType;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.common.DeviceConf;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.common.Urls;
import com.welrirel.fitopia.emoji.Emojicon;
import com.welrirel.fitopia.emoji.EmojiconEditText;
import com.welrirel.fitopia.emoji.SelectFaceHelper;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.user.ChooseFriendActivity;
import com.welrirel.fitopia.user.bean.FollowerFanBean;
import com.welrirel.fitopia.user.bean.UserBean;
import com.welrirel.fitopia.user.bean.WodActionBean;
import com.welrirel.fitopia.user.bean.WodRunBean;
import com.welrirel.fitopia.user.bean.WodTrainBean;
import com.welrirel.fitopia.utils.ContentInputFillter;
import com.welrirel.fitopia.utils.CreateBmpFactory;
import com.welrirel.fitopia.utils.ImageViewUtil;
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
import java.util.Map;

import org.json.JSONObject;

/**
 * 分享WOD训练结果
 */
@InjectLayer(R.layout.ac_share_run)
public class RunResultActivity extends DXGBaseActivity implements
		View.OnTouchListener, SelectFaceHelper.OnFaceOprateListener {

    private MyLog log = new MyLog(getClass());

	@InjectView(R.id.btn_posts_send)
	private TextView shareSubmitBtn;

	// 日志内容
	@InjectView(R.id.et_posts_input)
	private EmojiconEditText sendEt;

	// 剩余提示
	@InjectView(R.id.tv_remain_word_count)
	private TextView remainWords;

	// 表情
	@InjectView(R.id.add_tool)
	private View addFaceToolView;

	// 帖子标签
	@InjectView(R.id.tv_defaulttag)
	private TextView tv_defaulttag;
	// 图片
	@InjectView(R.id.iv_posts_image1)
	private ImageView postImage;

	/** 标题 */
	@InjectView(R.id.tv_posts_title)
	private TextView postTitle;

	/** @好友头像 */
	@InjectView(R.id.ll_post_at_icon_1)
	private LinearLayout llIconContainer1;

	/**
	 * Local path of the picture to upload. For a run it starts as the map image path, and camera,
	 * gallery, crop and filter results replace it; shareRun attaches a file only when it is
	 * non-null.
	 */
	private String picPath = null;
	private String content = null;
	/**
	 * Comma-separated user IDs of the @-mentioned friends, built in onActivityResult and sent as
	 * "remind" only when non-empty.
	 */
	private String promptId = null;
    private String prompt;
	/**
	 * Summary line built in initView; showResultMsg uses it as the text of the external share.
	 */
	private CharSequence title = null;
	/**
	 * Tag list from reply 202, handed to TagMoreActivity; while it is null the tag picker does not
	 * open.
	 */
	private List<TagBean> data;
	/**
	 * getTag sets a placeholder here before any reply, so shareRun has a tagID even if the tag
	 * list never arrives.
	 */
	private TagBean defaultTag;
	private String wodDay = null;
	private String type;
    private String masterId;
    private String groupId ="1";

	/**
	 * dealIntent sets either runBean alone or the trainBean/actionBean pair, and either of the
	 * pair may be null.
	 */
	private WodTrainBean trainBean = null;
	private WodRunBean runBean = null;
	private WodActionBean actionBean = null;

	/**
	 * Platform index read from the share dialog; 0 means no external share, and onResume finishes
	 * the flow when it is 2 and a post ID exists.
	 */
	private int shareTo = 0;
    private boolean isShareMap = false;
    /** 训练 */
    @InjectView(R.id.ll_train)
    private View ll_train;
	/** 跑步训练  */
    @InjectView(R.id.ll_run)
    private LinearLayout ll_run;
    @InjectView(R.id.tv_train_name)
    private TextView tv_train_name;
	@InjectView(R.id.tv_train_calorine)
	private TextView tv_train_calorine;
	@InjectView(R.id.tv_time_count)
	private TextView tv_time_count;
	@InjectView(R.id.tv_run_distance)
	private TextView tv_run_distance;
	@InjectView(R.id.tv_run_speed)
	private TextView tv_run_speed;
	@InjectView(R.id.tv_run_cal)
	private TextView tv_run_cal;
	/** 训练的名称  */
	private String runType;
    /**
     * ID of the workout log being posted, set in shareRun and reused as "id" in getShareContent.
     */
    private String logid;
    /**
     * Post ID from the send reply. It is non-empty only after a post succeeded, and it decides
     * whether onResume and the error handlers call shareFinish.
     */
    private String tlogid;
    /**
     * Share type code chosen in initView from whichever bean is present, passed on by
     * getShareContent.
     */
    private String share_type;
	private Intent intent;
    private SelectFaceHelper mFaceHelper;
    /**
     * Tracks whether the emoji panel is open, so the emoji button toggles it.
     */
    private boolean isVisbilityFace = false;
    private UserBean mUser;
    private CreateBmpFactory bmpFactory;
    @InjectView(R.id.rl_post_continer)
    private LinearLayout postContainer;

    UserManagerImpl userManager = (UserManagerImpl) BaseManagerFactory
            .getInstance(ManagerType.USER);

	/**
	 * dealIntent must run before getTag, because getTag picks its placeholder tag from masterId,
	 * which dealIntent reads. The 1000 given to the text watcher matches the length check in the
	 * send branch.
	 */
	@InjectInit
	private void init() {
        bmpFactory = new CreateBmpFactory(mActivity);
        picPath = null;
		dealIntent();
		sendEt.addTextChangedListener(new MyTextWacher(mContext, sendEt, remainWords,
				1000));
		sendEt.setFilters(new InputFilter[]{new ContentInputFillter(mContext)});
		// Touching the post area or the picture closes the keyboard and the emoji panel through
		// onTouch.
		postContainer.setOnTouchListener(this);
		postImage.setOnTouchListener(this);
		getTag();
	}

	/**
	 * Request code for ChooseFriendActivity; its result is handled in onActivityResult.
	 */
	public static final int INVITE_FRIEND = 101;

	/**
	 * A type of "run" reads a runBean extra. Any other type reads both trainBean and actionBean.
	 * With a null Intent initView is skipped and the panels stay as laid out.
	 */
	private void dealIntent() {
		intent = getIntent();
		if (intent != null) {
			wodDay = intent.getStringExtra("day");
			title = intent.getCharSequenceExtra("title");
			type = intent.getStringExtra("type");
            masterId = intent.getStringExtra("masterId");
			if ("run".equals(type)) {
				runBean = (WodRunBean) intent.getSerializableExtra("runBean");
				runType = runBean.getName();
				// The run's map image becomes the post picture and is uploaded unless replaced.
				picPath = runBean.getMap();
			} else {
				trainBean = (WodTrainBean) intent
						.getSerializableExtra("trainBean");
				actionBean = (WodActionBean) intent
						.getSerializableExtra("actionBean");
			}

			initView();
		}
	}

	/**
	 * For a run, persist "150", distance "0.5" and speed "12" give duration 150 / 60 = 2.5 before
	 * Utility.formatNumber is applied with 2, and a title that lists 0.5 km, that duration in
	 * minutes and 12 km/h.
	 */
	private void initView() {
		if (runBean != null) {
			ll_train.setVisibility(View.GONE);
			// persist is parsed as whole seconds here; the same value is divided by 60 for the
			// minutes in the title.
			tv_time_count.setText(Utility.formatTime(Integer.parseInt(runBean
					.getPersist())));
			tv_run_speed.setText(runBean.getSpeed());
			tv_run_cal.setText(runBean.getCalorie());
			tv_run_distance.setText(runBean.getDistance());
			// duration stays 0 when persist is empty.
			float duration = 0;
			if (!TextUtils.isEmpty(runBean.getPersist())) {
				duration = Utility.formatNumber(
						(float) Integer.parseInt(runBean.getPersist())
								/ (float) 60, 2);
			}
			title = "完成了 " + runBean.getName() + "训练" + " | "
					+ runBean.getDistance() + "公里，" + duration + "分钟，"
					+ runBean.getSpeed() + "公里/小时";
			addMap(runBean);
			share_type = "10";
		}

		// When both trainBean and actionBean are set, this block runs first and the action block
		// below overwrites the title, the text views and share_type.
		if (trainBean != null) {

            sendEt.setHint(R.string.share_train_tip);
			ll_run.setVisibility(View.GONE);
			title = "完成了" + trainBean.getName() + "练习";
			tv_train_name.setText(title);
			tv_train_calorine.setText(trainBean.getCalorie() + "千卡");
			share_type = "12";
		}

		if (actionBean != null) {
            sendEt.setHint(R.string.share_train_tip);

			ll_run.setVisibility(View.GONE);
            // The record is appended after a separator only when it is non-empty.
            if(!TextUtils.isEmpty(actionBean.getRecord())){
                title = "完成了 " + actionBean.getNick() + "动作|" + actionBean.getRecord();
            }else{
                title = "完成了 " + actionBean.getNick() + "动作";
            }
			tv_train_name.setText(title);
			tv_train_calorine.setText(actionBean.getCalorie() + "千卡");
			share_type = "11";
		}
	}

	/**
	 * Decodes the map file at full size into the picture view, and hides the view when the run has
	 * no map path.
	 */
	private void addMap(WodRunBean run) {
		if (!TextUtils.isEmpty(run.getMap())) {

            Bitmap bitmap = BitmapFactory.decodeFile(run.getMap());
			postImage.setImageBitmap(bitmap);

		} else {
			postImage.setVisibility(View.GONE);
		}
	}

	/**
	 * The switch below handles back, send, emoji, picture, @-friend and tag clicks; any other id
	 * falls through to default.
	 */
	@InjectMethod(value = {
            @InjectListener(
                    ids = {2131165188, 2131165693, 2131165666, 2131165674, 2131165675,
                            2131165692, 2131165668, 2131165678},
                    listeners = {OnClick.class}),
    })
	private void click(View v) {
		switch (v.getId()) {
            case R.id.ll_title_back:
                // Closes the soft keyboard before the screen goes away.
                if (Utility.getIMMStatus(mContext))
                    Utility.hideInputMethod(mContext, sendEt);
                // With a masterId the screen only closes; otherwise MainActivity is started first.
                // finish is reached in both cases.
                if(!TextUtils.isEmpty(masterId)){
                    finish();
                }else{
                    startActivity(MainActivity.class);
                }
                finish();
                break;
            case R.id.btn_posts_send:
                // 发帖
                content = sendEt.getText().toString();
                // A post needs a picture or some text, and either one alone is enough.
                if (TextUtils.isEmpty(picPath)
                        && TextUtils.isEmpty(content)) {
                    Toast.makeText(mContext, "请输入帖子内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!TextUtils.isEmpty(content)
                        && content.length() > 1000) {
                    Toast.makeText(
                            mContext,
                            "帖子内容最多1000字，请重新输入！",
                            Toast.LENGTH_SHORT).show();
                    return;

                }
                // shareRun takes logID from one of the beans, so a post without any bean is
                // refused here.
                if(runBean==null&&trainBean==null&&actionBean==null){
                    Toast.makeText(mContext, "内容为空！",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                shareRun();

                break;
            case R.id.btn_to_face:
                // 表情库
                if (mFaceHelper == null) {
                    mFaceHelper = new SelectFaceHelper(this, addFaceToolView);
                    mFaceHelper.setFaceOpreateListener(this);
                }
                if (isVisbilityFace) {
                    isVisbilityFace = false;
                    addFaceToolView.setVisibility(View.GONE);
                } else {
                    isVisbilityFace = true;
                    addFaceToolView.setVisibility(View.VISIBLE);
                    Utility.hideInputMethod(mContext,sendEt);
                }
                break;
            // Both picture views open the same picker, and its result returns as REQUEST_CAMERA or
            // REQUEST_GALLERY.
            case R.id.iv_posts_image1:
            case R.id.rl_posts_image_main:
                UiUtils.showSelectPictureView(mContext, v, bmpFactory);

                break;
            case R.id.rl_send_post_at:
                // @好友
                prompt = null;
                Intent intent = new Intent(this, ChooseFriendActivity.class);
                intent.putExtra("flag", "share");
                mActivity.startActivityForResult(intent, INVITE_FRIEND);
                break;
            case R.id.rl_tag:
                // The tag picker opens only after the tag list has arrived, since it needs both
                // the current tag and the full list.
                if(defaultTag!=null&&data!=null){
                    Intent in = new Intent(mContext, TagMoreActivity.class);
                    in.putExtra("bean", defaultTag);
                    in.putExtra("list", (Serializable) data);
                    startActivityForResult(in, TagMoreActivity.TAG);
                }
                break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		// When the screen comes back with shareTo 2 and a post already created, the flow is
		// finished here.
		if (shareTo == 2 && !TextUtils.isEmpty(tlogid)) {
			shareFinish();
		}
		super.onResume();

	}

	/**
	 * Builds the sendPost form: token, logID with logType 4 for a run, 2 for training and 1 for an
	 * action (checked in that order), content, tagID and an optional remind list. The picture goes
	 * under "picture[]" when picPath is set, and the reply arrives as key 231.
	 */
	private void shareRun() {
		Map<String, String> params = new HashMap<String, String>();
		// Logs only whether a token is present, never its value.
		log.debug("DeviceConf.token:  " + (TextUtils.isEmpty(LoginCurrentConf.getInstance().getToken()) ? "" : "***"));
        params.put("token", LoginCurrentConf.getInstance().getToken());
        // 日志ID 日志类型
        if (runBean != null) {
            logid = runBean.getLogid();
            params.put("logID", runBean.getLogid());
            params.put("logType", "4");
        } else if (trainBean != null) {
            logid = trainBean.getLogid();
            params.put("logID", trainBean.getLogid());
            params.put("logType", "2");
        } else if (actionBean != null) {
            logid = actionBean.getLogid();
            params.put("logID", actionBean.getLogid());
            params.put("logType", "1");
        }
		// 日志内容
		params.put("content", content);
		//标签id

		params.put("tagID", defaultTag.getTagID());
        //非必填
        if(!TextUtils.isEmpty(promptId)){
            //提示谁看(@)，userID用逗号隔开
            params.put("remind", promptId);
        }


        Map<String, File> files = new HashMap<String, File>();

		File file = null;
		if (picPath != null) {
			file = new File(picPath);
			files.put("picture[]", file);
		}
		requestFileMapNet(231, "/interface/posts/sendPost", params, files);
	}

	/**
	 * 填充图片
	 */
	private void fillImagePicture(String path) {
		// An existing local file is decoded through bmpFactory and shown. Otherwise the path is
		// loaded as a server image under Urls.IMG_URL with a default drawable, and picPath is
		// cleared so nothing is uploaded.
		if (path != null && new File(path).exists()) {
			Bitmap bmp = bmpFactory.getBitmapByOpt(path);
			if (bmp != null) {
				postImage.setImageBitmap(bmp);
			}
		} else {
			picPath = null;
			ImageViewUtil.display(postImage, Urls.IMG_URL + path,
					getResources().getDrawable(R.drawable.share_pic_default), 0);
		}
	}

    /**
     * Requests share data for the posted log with platform "0" and share_type; the reply comes
     * back as key 156.
     */
    private void getShareContent() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("platform", "0");
        params.put("type", share_type);
        params.put("id", logid);
        userManager.getShareContent(this, params);
    }

	/**
	 * shareData[0] is used as the icon and shareData[1] as the link. An array with fewer than two
	 * items throws, is caught and printed, and shareFinish is then not reached.
	 */
	private void showResultMsg(String[] shareData) {
		try {
			String shareIcon = shareData[0];
			String shareHtml5 = shareData[1];

            String content = title.toString();

            // With a chosen platform, every share callback except onStart ends in shareFinish;
            // without one the flow ends at once.
            if (shareTo > 0) {
                SharePlatform.shareToPlatform(this, shareHtml5, shareIcon, content,
                        shareTo, new SharePlatform.OnShareCompleteListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onError() {
                                shareFinish();
                            }

                            @Override
                            public void onComplete() {
                                Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
                                shareFinish();
                            }

                            @Override
                            public void onCancel() {
                                shareFinish();
                            }
                        });
            } else {
                shareFinish();
            }

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Key 231 is the sendPost reply. A null json is shown as a network error, and status 0 opens
	 * the share dialog and keeps the new post ID. Any other status leaves the screen as it is.
	 */
	@Override
	protected void dispatcherResponse(int key, JSONObject json,
			TypeMap<String, Object> typeMap) {
		super.dispatcherResponse(key, json, typeMap);
		switch (key) {
		case 231:
			if (json == null) {
				showToast(R.string.net_error);
				break;
			}
			// This local PostBean hides the log field inside this case.
			PostBean log = gson.fromJson(json.toString(), PostBean.class);
			if (log.getStatus() == 0) {
				showShareDialog();
				tlogid = log.getData().getPostID();
			}
			break;
		}
	}

	@Override
	public void processNetException() {
		super.processNetException();
		// A network failure after the post exists still ends the flow, because the post was
		// already created.
		if (!TextUtils.isEmpty(tlogid))
			shareFinish();
	}

	@Override
	public void processError(VolleyError error) {
		super.processError(error);
		if (!TextUtils.isEmpty(tlogid))
			shareFinish();
	}

	/**
	 * The platform choice is read from the dialog when it is dismissed. A value above 0 requests
	 * share content; anything else ends the flow.
	 */
	private void showShareDialog() {
		final ShareContentDialog dialog = new ShareContentDialog(mContext);
		dialog.setDismissListener(new ShareContentDialog.OnDismissListener() {
			@Override
			public void onDismiss() {
				shareTo = dialog.shareTo;
				if (shareTo > 0) {
                    getShareContent();
				} else {
					shareFinish();
				}
			}
		});

		dialog.show();
	}


    /**
     * Keys: 156 is share content, 202 is the tag list, and 261 and 262 are the run and bike invite
     * replies.
     */
    @Override
    public <T extends BaseBean> void dispatcherResponse(int actionKey, T respModel, Map<String, Object> takeObj) {
        super.dispatcherResponse(actionKey, respModel, takeObj);

        switch (actionKey) {
            case 156:
                StringArrayResultBean arrarBean = (StringArrayResultBean) respModel;
                if (arrarBean.getStatus() == 0) {
                    String[] data = arrarBean.getData();
                    showResultMsg(data);
                }
                break;
            case 202:
                TagsResultBean bean = (TagsResultBean) respModel;

                if (bean.getStatus() == 0) {
                    this.data = bean.getData();
                    // The first tag from the server replaces the placeholder only when there is no
                    // masterId; with a masterId the placeholder stays.
                    if (this.data != null &&  TextUtils.isEmpty(masterId)){
                        defaultTag = this.data.get(0);
                        tv_defaulttag.setText(defaultTag.getTagName());
                    }
                }
                break;
            case 261:
                try {
                    StringResultBean walkResult = (StringResultBean) respModel;
                    if (walkResult.getStatus() == 0) {
                        Toast.makeText(mContext, "邀请成功!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                break;
            case 262:
                try {
                    StringResultBean walkResult = (StringResultBean) respModel;
                    if (walkResult.getStatus() == 0) {
                        Toast.makeText(mContext, "邀请成功!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // The UMeng SSO handler gets the result first, so platform login callbacks complete before
        // the request codes are dispatched.
        UMSsoHandler ssoHandler = SharePlatform.mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        switch (requestCode) {
            // 拍照 / 选择图片
            case CreateBmpFactory.REQUEST_CAMERA:
            case CreateBmpFactory.REQUEST_GALLERY:
                // Both size limits here use screenHeight, while the crop branch uses screenWidth
                // for both.
                picPath = bmpFactory.getBitmapFilePath(requestCode, resultCode, data, true,
                        DeviceConf.screenHeight, DeviceConf.screenHeight);
                if (picPath != null)
                    fillImagePicture(picPath);
                break;
            // 裁剪后进入滤镜
            case CreateBmpFactory.REQUEST_CROP:
                // After a crop, the picture goes on to FilterActivity, and its result comes back
                // as request 4.
                if (postImage.getId() == R.id.iv_posts_image1) {
                    String cropPath = bmpFactory.getBitmapFilePath(requestCode,resultCode, data,true, DeviceConf.screenWidth,DeviceConf.screenWidth);
                    // A cancelled crop keeps the picture shown before.
                    if (cropPath != null) {
                        picPath = cropPath;
                        Intent intent = new Intent(mContext,
                                FilterActivity.class);
                        intent.putExtra("picpath", picPath);
                        startActivityForResult(intent, 4);
                    }
                }
                break;
            // 滤镜结果
            case 4:
                // Request 4 reads "picpath" only when a data intent comes back.
                if (data != null) {
                    picPath = data.getStringExtra("picpath");
                    if (!TextUtils.isEmpty(picPath))
                        fillImagePicture(picPath);
                }
                break;
            case TagMoreActivity.TAG:
                // TagMoreActivity returns a TagBean under "tag".
                defaultTag = (TagBean) data.getSerializableExtra("tag");
                tv_defaulttag.setText(defaultTag.getTagName());
                break;
            case INVITE_FRIEND:
			// Only an OK result with data rebuilds the friend icons; a cancel keeps the previous
			// ones and the previous promptId.
			if (Activity.RESULT_OK == resultCode && data != null) {
                ArrayList<FollowerFanBean> fList = (ArrayList<FollowerFanBean>) data.getSerializableExtra("friends");
                if (null != fList && fList.size() > 0) {
                    //为@好友添加头像
                    StringBuilder sb = new StringBuilder();
                    llIconContainer1.setVisibility(View.VISIBLE);
                    // Old icons are removed, so a new selection replaces the list and does not add
                    // to it.
                    llIconContainer1.removeAllViews();
                    for (FollowerFanBean friend : fList) {
                        RoundImageView imageView = new RoundImageView(this);
                        // Each avatar is 50 x 50 pixels with a 5 pixel left margin.
                        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(50, 50);
                        params.setMargins(5, 0, 0, 0);
                        imageView.setLayoutParams(params);

                        Utility.loadImage(
                                UserUtils.fixImageUrl(friend.getAvatarUrl()),
                                imageView,
                                getResources().getDrawable(R.drawable.big_square_default_head));
                        llIconContainer1.addView(imageView);
                        sb.append(friend.getUserID()).append(",");
                    }

                    // Drops the trailing comma: IDs 7 and 9 build "7,9," and promptId becomes
                    // "7,9".
                    promptId = sb.substring(0, sb.length() - 1);
                    log.info("prompt:" + prompt);
                }
			}
            break;

		default:
			break;
		}
	}

    /**
     * Posts the friend ID to the run invite endpoint; the reply arrives as key 261 and shows a
     * toast on status 0.
     */
    private void inviteRun(String friend) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("friend", friend);
        requestMapNet(261, "/interface/invite/run", params, null);
    }

    /**
     * Same as inviteRun for bikes, with the reply under key 262.
     */
    private void inviteBike(String friend) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("friend", friend);
        requestMapNet(262, "/interface/invite/bike", params, null);
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false lets the touch go on to the view's own handling, so picture clicks still
		// work.
		if(Utility.getIMMStatus(mContext)){
            Utility.hideInputMethod(mContext,sendEt);
        }
        addFaceToolView.setVisibility(View.GONE);
		return false;
	}

	/**
	 * Sets AppConfiguration.isSentPost, then either just closes when masterId is set or opens
	 * MainActivity with homeindex "1". finish is reached in both cases.
	 */
	private void shareFinish() {
		AppConfiguration.isSentPost = true;
        if(!TextUtils.isEmpty(masterId)){
            finish();
        }else{
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("homeindex", "1");
            startActivity(intent);
        }
		finish();
	}

    @Override
    public void onFaceSelected(Emojicon emoji) {
        input(sendEt, emoji);
    }

    @Override
    public void onFaceDeleted() {
        backspace(sendEt);
    }

     /** Delete emoji. */
    public void backspace(EditText mEditText) {
        // Sends a soft-keyboard DEL key event, so the EditText deletes the character or emoji
        // before the cursor the same way a keypress would.
        KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        mEditText.dispatchKeyEvent(event);
    }

    /** Input emoji. */
    public void input(EditText mEditText, Emojicon emojicon) {
        if (mEditText == null || emojicon == null) {
            return;
        }
        // A negative selection start means there is no cursor, so the emoji is appended. Otherwise
        // the selected range is replaced, ordered by min and max: a selection from 5 to 2 replaces
        // characters 2 to 5.
        int start = mEditText.getSelectionStart();
        int end = mEditText.getSelectionEnd();
        if (start < 0) {
            mEditText.append(emojicon.getEmoji());
        } else {
            mEditText.getText()
                    .replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji(), 0, emojicon.getEmoji().length());
        }
    }

   /**
     * 获取系统标签
     */
    private void getTag() {

        // A placeholder tag chosen by masterId is shown at once. The getPostTag reply (key 202)
        // may replace it when there is no masterId.
        if(TextUtils.isEmpty(masterId)){
            defaultTag = new TagBean("1", "打卡是美德");
        }else{
            defaultTag = new TagBean("100", "高端定制");
        }

        tv_defaulttag.setText(defaultTag.getTagName());

        HashMap<String, String> params = new HashMap<>();
        CircleManagerImpl circleManager = BaseManagerFactory.getCircleManager();
        circleManager.getPostTag(this,params);
    }
}
