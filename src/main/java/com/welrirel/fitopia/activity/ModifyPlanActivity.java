/*
 * Edits an existing plan passed in as the "plan" extra, filling in its name and picture. Taps on
 * calendar days pick or remove a training through child activities. On confirm, the calendar is
 * encoded into a string and uploaded with the name and an optional new cover. Child results arrive
 * in onActivityResult: curDay remembers which day was tapped so the result lands there, and
 * picPath stays null unless a picture result with request code 3 returned one. The server reply
 * for request 252 sends the returned id back to the caller and closes the screen.
 */
package com.welrirel.fitopia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.google.gson.af;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.bean.DayOfPlanBean;
import com.welrirel.fitopia.bean.PlanDetailBean;
import com.welrirel.fitopia.bean.PlanTrainBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.d.b_2;
import com.welrirel.fitopia.f.f;
import com.welrirel.fitopia.g.ae;
import com.welrirel.fitopia.g.h;
import com.welrirel.fitopia.widget.AddPlanView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@InjectLayer(R.layout.ac_modify_plan)
public class ModifyPlanActivity extends BaseActivity implements AddPlanView.OnCalendarItemClickListener {

	@InjectView(R.id.iv_add_plan_pic)
	private ImageView planIv;
	h bmpFactory;
	PopupWindow picPop;
	@InjectView(R.id.et_add_plan_name)
	private EditText nameEt;
	@InjectView(R.id.personal_add_plan)
	private AddPlanView calendarView;//日历控件

	private Intent intent;
	private String picPath;
	/**
	 * Day tapped last; results for request codes 100 and 101 write to it.
	 */
	private DayOfPlanBean curDay;
	private PlanDetailBean planDetail;
	private List<DayOfPlanBean> planList;
	private List<PlanTrainBean> trainList;


	@InjectInit
	private void init() {
		planDetail = (PlanDetailBean) getIntent().getSerializableExtra("plan");
		calendarView.setOnItemClickListener(this);
		bmpFactory = new h(mActivity);
		picPath = null;
		initViews();
	}

	private void initViews() {
		// Without a plan extra nothing is filled in, and confirm does nothing.
		if(planDetail != null) {
			nameEt.setText(planDetail.getNick());
			ae.a(b_2.c + planDetail.getIcon(), 
					planIv, getResources().getDrawable(R.drawable.icon_plan_add_pic));
			if (trainList != null && trainList.size() > 0) {
				
				
				int weekNum = 0;
				List<DayOfPlanBean> list = calendarView.getPlanList();
				// Each training goes on day dayNum, then dayNum advances by its interval plus one.
				// An interval of "2" after day 0 puts the next training on day 3. A non-numeric
				// interval throws NumberFormatException.
				for (int i = 0, dayNum = 0; i < trainList.size(); i++) {
					if(dayNum >= list.size()){
						// Seven-day weeks are added to reach dayNum. With 7 days shown and dayNum
						// 7, (7+1-7)/7+1 = 1 week; with dayNum 14, 8/7+1 = 2 weeks.
						weekNum = (dayNum+1-list.size())/7 +1;
						for (int j = 0; j < weekNum; j++) {
							calendarView.addWeekPlan();
						}
					}
					list.get(dayNum).trainingId = trainList.get(i).getTrainId();
					dayNum += Integer.parseInt(trainList.get(i).getInterval()) + 1;
				}
				calendarView.requestLayout();
			}
		}
	}

	@InjectMethod(@InjectListener(ids = { R.id.ll_title_back,R.id.personal_add_confirm,R.id.iv_add_plan_pic }, listeners = OnClick.class))
	private void click(View view) {
		switch (view.getId()) {
		case R.id.ll_title_back:
			finish();
			break;
		case R.id.iv_add_plan_pic:
			if (picPop == null) {
				picPop = initPopupWindow();
			}
			// The popup is built once and reused, anchored at the bottom of the tapped view's
			// parent.
			picPop.showAtLocation((View) (view.getParent()), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.personal_add_confirm:
			// Snapshot of the calendar days that getFormatPlan reads.
			planList = calendarView.getPlanList();
			if(planDetail != null) {
				updatePlan();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Writes each filled day's training id followed by "|". Before every id after the first, it
	 * writes the count of empty days since the previous one, followed by ",". Days 0 (id A) and 3
	 * (id B) give "A|2,B|0". The trailing 0 is always appended, so a calendar with no trainings
	 * yields "0".
	 */
	private String getFormatPlan() {
		StringBuilder builder = new StringBuilder();
		int lastDay = -1;
		for (int i = 0; i < planList.size(); i++) {
			if(planList.get(i).trainingId != null) {
				if(lastDay >= 0) {
					builder.append(i-lastDay-1);
					builder.append(",");
				}
				builder.append(planList.get(i).trainingId);
				builder.append("|");
				lastDay = i;
			}
		}
		builder.append("0");
		log.b("plan = " + builder.toString());
		return builder.toString();
		
	}
	
	private void updatePlan() {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("plan", planDetail.getId());//计划id
		paramsMap.put("name", nameEt.getText().toString());
		// Only a newly picked picture is uploaded; otherwise the cover field is left out.
		if(picPath != null)
			paramsMap.put("cover", new File(picPath));//计划封面
		paramsMap.put("list", getFormatPlan());//训练计划日期
		// Request code 252 matches the branch in dispatcherResponse.
		requestObjectMapNet(252, "/interface/atpr/updatePlan", paramsMap, mApp.f(), "image/jpeg");
	}
	
	/**
	 * A status other than 0 shows nothing and keeps the screen open; parse failures of type af are
	 * only printed.
	 */
	@Override
	protected void dispatcherResponse(int requestCode, JSONObject json_response, f<String, Object> response) {
		super.dispatcherResponse(requestCode, json_response, response);
		switch (requestCode) {
		case 252:
			try {
				StringResultBean planResultBean = gson.a(json_response.toString(), StringResultBean.class);
				if(planResultBean.getStatus() == 0) {
					Toast.makeText(mContext, "修改成功", 0).show();
					intent = getIntent();
					// The caller gets the id from the reply's data through the intent this
					// activity was started with.
					intent.putExtra("id", planResultBean.getData());
					setResult(RESULT_OK, intent);
					finish();
				}
			} catch (af e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}


	@Override
	public void OnPlanItemClick(int position, DayOfPlanBean checkedDay) {
		// 点击事件，增加跳转到选择训练或删除训练
		curDay = checkedDay;
		// An empty day opens training selection (100); a filled day opens its detail (101), whose
		// result can clear it.
		if (curDay.trainingId == null) {
			intent = new Intent(mContext, SelectTrainActivity.class);
			mActivity.startActivityForResult(intent, 100);
		} else {
			Intent intent = new Intent(mActivity, TrainDetailActivity.class);
			intent.putExtra("from", 1);
			intent.putExtra("position", -1);
			intent.putExtra("trainId", checkedDay.trainingId);
			mActivity.startActivityForResult(intent, 101);

		}
	}
	
	@Override
	public void OnAddWeekClick() { }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// Codes 1 and 2 go to bmpFactory.a with the same arguments, and the result is dropped.
		// Only code 3 keeps the returned path, which updatePlan later sends as the cover.
		case 1:
		case 2:
			bmpFactory.a(requestCode, resultCode, data, true, 300, 200);
			break;
		case 3:
			picPath = bmpFactory.a(requestCode, resultCode, data, true, 300, 200);
			Bitmap bitmap = bmpFactory.b(picPath);
			planIv.setImageBitmap(bitmap);

			break;
		case 100:// 选择添加或者修改计划
			if (resultCode == RESULT_OK) {
				// 把选择的训练添加到日程中去,并更新view显示
				curDay.trainingId = data.getStringExtra("trainId");
				calendarView.invalidate();

			}
			break;
		case 101://移除训练或查看训练详情
			if (resultCode == RESULT_OK) {
				// 根据移除的item更新日程中planlist，并更新view显示
				int isRem = data.getIntExtra("remove", 0);
				if (isRem == 1) {
					curDay.trainingId = null;
					calendarView.invalidate();
				}
			}
			break;
		}
	}

	@SuppressLint("InflateParams")
	private PopupWindow initPopupWindow() {
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_camera_or_gallery, null);

		// A focusable popup with a transparent background and outside touches enabled, so taps
		// outside it close it.
		PopupWindow popWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popWindow.setBackgroundDrawable(new PaintDrawable(0));
		popWindow.setOutsideTouchable(true);
		popWindow.setFocusable(true);

		Button btnChooseFromCamera = (Button) contentView.findViewById(R.id.btn_choose_from_camera);
		Button btnChooseFromGallery = (Button) popWindow.getContentView().findViewById(R.id.btn_choose_from_gallery);
		Button btnCancel = (Button) popWindow.getContentView().findViewById(R.id.btn_cancel);

		btnChooseFromCamera.setOnClickListener(popClick);
		btnChooseFromGallery.setOnClickListener(popClick);
		btnCancel.setOnClickListener(popClick);

		return popWindow;
	}

	/**
	 * Camera and gallery each start their bmpFactory call and then close the popup if it is
	 * showing; cancel only closes it.
	 */
	private View.OnClickListener popClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_choose_from_camera:
				bmpFactory.b();
				if (picPop != null && picPop.isShowing()) {
					picPop.dismiss();
				}
				break;
			case R.id.btn_choose_from_gallery:
				bmpFactory.a();
				if (picPop != null && picPop.isShowing()) {
					picPop.dismiss();
				}
				break;
			case R.id.btn_cancel:
				if (picPop != null && picPop.isShowing()) {
					picPop.dismiss();
				}
				break;
			}
		}

	};
	
}
