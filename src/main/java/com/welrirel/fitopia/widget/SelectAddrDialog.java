/*
 * Shows a full-width dialog pinned to the bottom of the screen with two place choices. Tapping one
 * reports a fixed numeric id and label to the listener given at construction, then closes the
 * dialog. Cancel only closes it. onCreate must set the layout before initView looks up the three
 * text views, or findViewById finds nothing.
 */
package com.welrirel.fitopia.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.welrirel.fitopia.R;

public class SelectAddrDialog extends Dialog implements View.OnClickListener {
    private SelectAddrDialog.OnSelectListener2 listener;

    private TextView tv_home, tv_gym;

    /**
     * listener may be null; each choice then just closes the dialog.
     */
    public SelectAddrDialog(Context context, SelectAddrDialog.OnSelectListener2 listener){
        super(context, R.style.Dialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quest_addr_dialog);
        // Window attributes are changed after the content is set so the dialog spans the screen
        // width and is only as tall as its layout.
        android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        params.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.BOTTOM);

        initView();
    }

    private void initView(){
        tv_home = (TextView) findViewById(R.id.tv_home);
        tv_home.setOnClickListener(this);
        tv_gym = (TextView) findViewById(R.id.tv_gym);
        tv_gym.setOnClickListener(this);

        // Cancel is wired only for dismissal and needs no field.
        findViewById(R.id.tv_cancle).setOnClickListener(this);
    }

    /**
     * id is 1 for the home choice and 2 for the gym choice; name is the Chinese label passed
     * alongside it.
     */
    public interface OnSelectListener2 {
        public void onSelect(int id, String name);
    }

    @Override
    public void onClick(View v) {
        // A click from any other view matches no case and is ignored.
        switch (v.getId()){
            case R.id.tv_home:
                if(listener != null){
                    listener.onSelect(1, "家庭");
                }
                // dismiss follows the callback, so the listener runs while the dialog is still
                // showing, and closing happens even with no listener.
                dismiss();
                break;
            case R.id.tv_gym:
                if(listener != null){
                    listener.onSelect(2, "健身房");
                }
                dismiss();
                break;
            case R.id.tv_cancle:
                dismiss();
                break;
        }
    }
}
