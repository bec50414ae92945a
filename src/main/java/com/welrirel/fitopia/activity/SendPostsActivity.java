/*
 * Screen for writing a post: up to 300 characters of text, at most one picture chosen through a
 * popup, and optionally some tagged friends. click() routes taps by view id, and
 * PopupClickListener handles the popup's buttons. Picture and friend choices come back through
 * onActivityResult, which fills picPath and prompt. sendPost reads the content, picPath and prompt
 * fields and sends them as one request with code 231. dispatcherResponse closes the screen with
 * RESULT_OK only when the reply's status is 0.
 */
package com.welrirel.fitopia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.google.gson.af;
import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.bean.FriendBean;
import com.welrirel.fitopia.bean.PostsSendResultBean;
import com.welrirel.fitopia.d.b_2;
import com.welrirel.fitopia.f.f;
import com.welrirel.fitopia.g.ae;
import com.welrirel.fitopia.g.e;
import com.welrirel.fitopia.g.h;
import com.welrirel.fitopia.g.p;
import com.welrirel.fitopia.g.q;
import com.welrirel.fitopia.widget.RoundImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能：发帖页
 */
@InjectLayer(R.layout.fg_send_posts)
public class SendPostsActivity extends _BaseActivity implements View.OnTouchListener {
	@InjectView(R.id.et_posts_input)
	private EditText sendEt;// 发帖内容
	@InjectView(R.id.tv_remain_word_count)
	private TextView remainWords;
	@InjectView(R.id.iv_posts_image1)
	private ImageView postImage; //照片
	@InjectView(R.id.btn_posts_delete_image)
	private ImageView delImage;// 删除图片按钮
	@InjectView(R.id.rl_posts_image_main)
	private	RelativeLayout mainImageLayout;// 整个图片框(包含删除按钮)
	@InjectView(R.id.ll_post_at_icon_1)
	private LinearLayout llIconContainer1;// @的好友头像

	/**
	 * Created in init and shared with PopupClickListener. Its return value in onActivityResult
	 * becomes picPath.
	 */
	h bmpFactory;//调用系统相机和相册，处理图片  
	/**
	 * Null means no picture. Set in onActivityResult and cleared by the delete button; sendPost
	 * attaches a file only when it is non-null.
	 */
	private String picPath;
	private String content;
	/**
	 * Comma-joined friend ids from request 101. For example, ids 7 and 12 give "7,12". Null means
	 * nobody is tagged, and sendPost then omits the parameter.
	 */
	private String prompt;
	private int maxWidth;

	/**
	 * Created on the first picture tap and reused afterwards. It is package-private so
	 * PopupClickListener can dismiss it.
	 */
	PopupWindow picPop;
	private p log = new p(getClass());
	@InjectInit
	private void init() {
		bmpFactory = new h(this.mActivity);
		picPath = null;
		sendEt.addTextChangedListener(new q(mContext, sendEt, remainWords, 300));
		sendEt.setFilters(new InputFilter[] { new e(mContext) });
		// Touching the picture area also hides the keyboard through onTouch, which returns false
		// so the click still fires.
		mainImageLayout.setOnTouchListener(this);
		postImage.setOnTouchListener(this);
	}
	
	@InjectMethod({
			@InjectListener(ids = {R.id.ll_posts_back,R.id.btn_posts_send,R.id.iv_posts_image1,R.id.btn_posts_delete_image,R.id.rl_posts_image_main,R.id.rl_send_post_at}, listeners = OnClick.class),})
	@SuppressLint("ResourceAsColor")
	private void click(View view) {
		switch (view.getId()) {
		case R.id.ll_posts_back:
			if(ae.c(mContext)){
				ae.a(mContext, sendEt);
			}
			finish();
			break;

		// Both ids share one case because the container and the image inside it each carry a click
		// listener.
		case R.id.rl_posts_image_main:  //给了整个图像viewgroup 设置了点击事件，也有给其中的imageView设置点击事件
		case R.id.iv_posts_image1:	
			if(picPop==null){
				picPop = initPopupWindow();
			}
			// The popup is anchored at the bottom of the tapped view's parent.
			picPop.showAtLocation((View) view.getParent(), Gravity.BOTTOM, 0, 0);
			
			break;
		case R.id.btn_posts_delete_image://删除图片
			// sendPost checks picPath to decide whether to attach a file and whether empty text
			// may still be sent, so it must be reset here.
			picPath = null;
			postImage.setImageResource(R.drawable.share_camera);
			delImage.setVisibility(View.GONE);
			break;
		case R.id.rl_send_post_at://@
			// Tagging starts fresh. If the user comes back from ChooseFriendActivity without
			// choosing anyone, prompt stays null and nobody is tagged.
			prompt=null;
			llIconContainer1.removeAllViews();
			llIconContainer1.setVisibility(View.GONE);
			Intent intent = new Intent(this,ChooseFriendActivity.class);
			intent.putExtra("flag", "share");
			mActivity.startActivityForResult(intent, 101);
			break;
		case R.id.btn_posts_send:
			content = sendEt.getText().toString();
			// Empty text is allowed only with a picture. No text plus a picture sends; no text and
			// no picture shows a toast.
			if (TextUtils.isEmpty(content)) {
				if(this.picPath !=null){
					sendPost();
				}else{
					Toast.makeText(mContext, "请输入帖子内容", Toast.LENGTH_SHORT).show();
				}
			} else if (content.length() > 300) {//超过字数限制		
				Toast.makeText(mContext, "帖子内容最多300字，请重新输入！", Toast.LENGTH_SHORT).show();
			} else {
				sendPost();
			}

			break;
		}
	}

	/**
	 * 启动popupwindow，设置拍照或者选择系统图库popup
	 */
	private PopupWindow initPopupWindow() {

		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		View convertView = layoutInflater.inflate(R.layout.dialog_camera_or_gallery, null);

		final PopupWindow window = new PopupWindow(convertView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

		window.setOutsideTouchable(true);
		window.setFocusable(true);

		// A tap on the popup's background, outside the three buttons, closes it.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});

		Button camera = (Button) convertView.findViewById(R.id.btn_choose_from_camera);
		Button gallery = (Button) window.getContentView().findViewById(R.id.btn_choose_from_gallery);
		Button btnCancel = (Button) window.getContentView().findViewById(R.id.btn_cancel);

		camera.setOnClickListener(popClick);
		gallery.setOnClickListener(popClick);
		btnCancel.setOnClickListener(popClick);

		return window;
	}

	/**
	 * Built at construction, before init runs; it only stores this activity.
	 */
	private View.OnClickListener popClick = new PopupClickListener(this);
	

	private void sendPost() {
		Map<String, String> params = new HashMap<String, String>();
		// The token itself is never logged, only "***" or null.
		log.b("MyApplication.token:  "+(MyApplication.j != null ? "***" : null));
		params.put("token", MyApplication.j);
		params.put("content", this.content);
		params.put("group", "1");//圈子
		
		if(this.prompt !=null){
			params.put("prompt", this.prompt);
		}			
		Map<String, File> files = new HashMap<String, File>();
		if (this.picPath != null) {
			File file = new File(this.picPath);
			// The file is keyed by its name, so the path /x/a.jpg is sent under the key "a.jpg".
			files.put(file.getName(), file);
		}
		// Request code 231 must match the case in dispatcherResponse.
		requestFileMapNet(231,"/interface/discuss/discuss",params,files);
	}

	/**
	 * 填充下方照片缩略图
	 * @param picPath 照片路径
	 */
	private void fillImagePicture(String picPath) {
		File file = new File(this.picPath);
		if(file!=null){
			log.a("图片地址："+this.picPath+" 大小："+file.length());
		}
		// If the bitmap is null, the old thumbnail and the delete button's state are left
		// unchanged.
		Bitmap bitmap = bmpFactory.b(this.picPath);
		if (bitmap != null) {
			log.a("图片宽："+bitmap.getWidth()+" 高："+bitmap.getHeight());
			postImage.setImageBitmap(bitmap);

			// The delete button appears only once a bitmap is actually shown.
			if(delImage!=null&& !delImage.isShown()){
				delImage.setVisibility(View.VISIBLE);
			}
		}
	}
	@Override
	protected void dispatcherResponse(int requestCode, JSONObject reseponse, f<String, Object> params) {
		super.dispatcherResponse(requestCode, reseponse, params);
		switch (requestCode) {
		case 231:
			try {
				// A parse failure (af) is treated like a non-zero status. The screen stays open,
				// so the user can send again.
				PostsSendResultBean bean = gson.a(reseponse.toString(),
						PostsSendResultBean.class);
				if (bean.getStatus() == 0) {
					showToast("发送成功!");
					// The result is set before finish so the caller receives RESULT_OK.
					this.setResult(Activity.RESULT_OK);
					finish();
				}else {
					showToast("发送失败!");
				}
			} catch (af e) {
				e.printStackTrace();
				showToast("发送失败!");
			}
			break;

		default:
			break;
		}
	}
	@SuppressLint("ResourceAsColor")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request codes 1 and 2 share one call. Code 3 passes true and MyApplication.a instead of
		// false and MyApplication.b.
		case 1:
		case 2:
				if (resultCode == Activity.RESULT_OK) {
					picPath = bmpFactory.a(requestCode,resultCode,data,false,MyApplication.b,MyApplication.b);
					if (picPath != null) {
						fillImagePicture(picPath);
					} 
				}
			break;
		case 3:
			if (resultCode == RESULT_OK) {
				picPath = bmpFactory.a(requestCode,resultCode,data,true,MyApplication.a,MyApplication.a);	
				if (picPath != null) {
					fillImagePicture(picPath);
				}
			}
			break;
		case 101://@好友回调
			// -1 is the value of Activity.RESULT_OK.
			if(-1==resultCode&&data!=null){
				ArrayList<FriendBean> friends=(ArrayList<FriendBean>)data.getSerializableExtra("friends");
				if(friends!=null&&friends.size()>0){
					StringBuilder sb=new StringBuilder();
					llIconContainer1.setVisibility(View.VISIBLE);
					llIconContainer1.removeAllViews();
					for(FriendBean u:friends){
						RoundImageView iv=new RoundImageView(this);
						// Each avatar is 50 by 50 pixels with a 5-pixel left margin.
						// RadioGroup.LayoutParams extends LinearLayout.LayoutParams, so it fits
						// this LinearLayout.
						RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(50, 50);
						layoutParams.setMargins(5, 0, 0, 0);
						iv.setLayoutParams(layoutParams);
						ae.a(
								b_2.c + u.getIcon(), iv,
								this.getResources().getDrawable(R.drawable.big_square_default_head));
						llIconContainer1.addView(iv);
						sb.append(u.getFriendId());
						sb.append(",");
					}
					// Drops the trailing comma, so "7,12," becomes "7,12". The list is non-empty
					// here, so sb holds at least one comma.
					prompt=sb.substring(0, sb.length()-1);
					log.a("prompt:"+prompt);
				}
			}
			break;
		}

	}

	/**
	 * 点击其他位置，隐藏键盘
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		if(ae.c(mContext)){
			ae.a(mContext, sendEt);
		}
		// Returning false leaves the touch unconsumed, so click listeners on the same view still
		// run.
		return false;
	}
}
