/*
 * Share-target picker that shows itself as soon as it is built: the constructor sets the layout,
 * finds the views, wires the click handlers and calls show. Each share icon stores its target code
 * in shareTo, tells the dismiss listener, then closes. The close icon does the same but leaves
 * shareTo as it was. Back presses and outside taps are turned off, so these four icons are the
 * only way out.
 */
package com.welrirel.fitopia.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirel.fitopia.R;

public class ShareContentDialog extends Dialog {
    private Context context;
    private ImageView iv_weixin;
    private ImageView iv_weibo;
    private ImageView iv_qq;
    private TextView tv_tips;
    private ImageView iv_close;
    public int shareTo = 0;//分享到哪里 0 没有分享 1 qq 2 微信  3 微博

    /**
     * This callback is separate from Dialog's own dismiss listener and fires only on the four icon
     * taps, not on other calls to dismiss.
     */
    public interface OnDismissListener {
        public void onDismiss();
    }

    private OnDismissListener listener;

    /**
     * setContentView must come before showWeightDialog, whose view lookups would otherwise return
     * null.
     */
    public ShareContentDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_share_content);
        this.context = context;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The dialog is already on screen when the constructor returns, so a caller never needs to
        // call show.
        showWeightDialog();
    }

    private void showWeightDialog() {
        initAddressDialog();

        // Each handler reads listener when clicked, so setDismissListener still works when called
        // after construction.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDismiss();
                }
                hideRegionDiaLog();
            }
        });

        iv_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shareTo is set before the callback so the listener can read the chosen target
                // inside onDismiss.
                shareTo = 2;
                if (listener != null) {
                    listener.onDismiss();
                }
                hideRegionDiaLog();
            }
        });

        iv_weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTo = 3;
                if (listener != null) {
                    listener.onDismiss();
                }
                hideRegionDiaLog();
            }
        });

        iv_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTo = 1;
                if (listener != null) {
                    listener.onDismiss();
                }
                hideRegionDiaLog();
            }
        });

        show();
    }

    public void setDismissListener(OnDismissListener listener) {
        this.listener = listener;
    }

    /**
     * Gravity and the animation style are set on every show, before super.show displays the
     * window.
     */
    @Override
    public void show() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialogstyle);
        super.show();
    }

    public void hideRegionDiaLog() {
        dismiss();
    }

    private void initAddressDialog() {
        iv_weixin = (ImageView) findViewById(R.id.iv_weixin);
        iv_weibo = (ImageView) findViewById(R.id.iv_weibo);
        iv_qq = (ImageView) findViewById(R.id.iv_qq);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        // Bolds the tip text through its paint rather than a bold typeface.
        tv_tips.getPaint().setFakeBoldText(true);
    }
}
