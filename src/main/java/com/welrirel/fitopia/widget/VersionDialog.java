/*
 * A dialog in the app's Dialog style that shows the version layout; outside touches don't cancel
 * it, and setIntroduce fills in its content text.
 */
package com.welrirel.fitopia.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.welrirel.fitopia.R;

public class VersionDialog extends Dialog {
    private Context context;
    public VersionDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_version);
        this.context = context;
        setCanceledOnTouchOutside(false);
    }

    /**
     * 设置新版本主要内容
     */
    public void setIntroduce(String introduce) {
        // The view is looked up on each call. This only works after setContentView, which the
        // constructor always runs first.
        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText(introduce);
    }
}
