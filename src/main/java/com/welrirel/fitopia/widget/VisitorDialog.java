/*
 * A dialog with three buttons: login and create-account each dismiss it and start their activity,
 * cancel only dismisses. The context passed in is kept for starting those activities.
 */
package com.welrirel.fitopia.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.user.LoginActivity;
import com.welrirel.fitopia.user.RegisterActivity;

/**
 * 游客模式下点到需要登录的功能时弹出：去登录、注册或取消。
 */
public class VisitorDialog extends Dialog implements View.OnClickListener {

	private Context context;

	public VisitorDialog(Context context) {
		super(context, R.style.Dialog);
		setContentView(R.layout.dialog_visitor);
		this.context = context;
		// A touch outside is ignored, leaving the buttons or Back to close it.
		setCanceledOnTouchOutside(false);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.tv_create_account).setOnClickListener(this);
		findViewById(R.id.btn_dialog_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every click dismisses first; only the two known ids also start an activity.
		dismiss();
		switch (v.getId()) {
		case R.id.btn_login:
			context.startActivity(new Intent(context, LoginActivity.class));
			break;
		case R.id.tv_create_account:
			context.startActivity(new Intent(context, RegisterActivity.class));
			break;
		default:
			break;
		}
	}
}
