/*
 * Shows a centred, animated dialog with a title and a remote image as soon as it is constructed.
 * The constructor inflates the layout, stores the title and image path, blocks cancelling by an
 * outside touch, then wires the confirm button and calls show(). Pressing confirm notifies the
 * optional dismiss listener and then dismisses the dialog.
 */
package com.welrirel.fitopia.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.common.Urls;
import com.welrirel.fitopia.utils.Utility;

public class ModalDialog extends Dialog {

    private TextView tv_title;
    private ImageView iv_modal;

    private Button btn_confirm, btn_cancel;
    private Context context;

    private LinearLayout ll_address_choose;
    private OnDismissListener listener;

    private ModalDialog weightDialog;

    private String title;
    private String url;

    /**
     * Constructing the dialog also displays it; callers do not call show() themselves.
     */
    public ModalDialog(Context context, String title, String url) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_modal);
        this.context = context;
        this.title = title;
        this.url = url;
        this.setCanceledOnTouchOutside(false);
        // Runs after setContentView, which the findViewById calls in initAddressDialog depend on.
        showWeightDialog();
    }

    private void showWeightDialog() {
        initAddressDialog();
        btn_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set by setDismissListener after
                // construction still fires. If none is set, the dialog only dismisses.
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
     * Applies centre gravity and the enter/exit animation style on every show, before the window
     * is displayed.
     */
    @Override
    public void show() {

        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialogstyle); // 添加动画
        super.show();
    }

    public void hideRegionDiaLog() {
        this.dismiss();
    }


    /**
     * The image URL is Urls.IMG_URL followed by the path given to the constructor.
     */
    private void initAddressDialog() {
        tv_title = (TextView) findViewById(R.id.tv_birthday_title);
        iv_modal = (ImageView) findViewById(R.id.iv_modal);
        Utility.loadImage(Urls.IMG_URL + url, iv_modal, context.getResources()
                .getDrawable(R.drawable.long_default_bg));
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        tv_title.setText(title);

    }

    /**
     * Called when confirm is pressed, just before the dialog dismisses.
     */
    public interface OnDismissListener {
        public void onDismiss();
    }
}
