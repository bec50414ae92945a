/*
 * Shows a full-width, bottom-anchored dialog for picking one of three training levels. Each level
 * tap reports an id and Chinese label to the listener passed to the constructor, then dismisses;
 * cancel only dismisses. The layout is set in onCreate, and initView then finds the views and
 * registers this dialog as their click handler, so it must run after setContentView.
 */
package com.welrirel.fitopia.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.welrirel.fitopia.R;

public class SelectStrengthDialog extends Dialog implements View.OnClickListener {
    private SelectStrengthDialog.OnSelectListener listener;

    private TextView tv_chuji, tv_zhongji, tv_gaoji;

    /**
     * A null listener is allowed; choices then only close the dialog.
     */
    public SelectStrengthDialog(Context context, SelectStrengthDialog.OnSelectListener listener){
        super(context, R.style.Dialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quest_streng_dialog);
        // Sizing and bottom gravity are applied to the window after the layout is set, so the
        // dialog hugs its content height across the full screen width.
        android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        params.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.BOTTOM);

        initView();
    }

    private void initView(){
        tv_chuji = (TextView) findViewById(R.id.tv_chuji);
        tv_chuji.setOnClickListener(this);
        tv_zhongji = (TextView) findViewById(R.id.tv_zhongji);
        tv_zhongji.setOnClickListener(this);
        tv_gaoji = (TextView) findViewById(R.id.tv_gaoji);
        tv_gaoji.setOnClickListener(this);

        findViewById(R.id.tv_cancle).setOnClickListener(this);
    }

    /**
     * id rises with the level: 1 for beginner, 2 for intermediate, 3 for advanced, each paired
     * with its Chinese label.
     */
    public interface OnSelectListener {
        public void onSelect(int id, String name);
    }

    @Override
    public void onClick(View v) {
        // All four views share this handler, so the case is picked by view id; any other id is
        // ignored.
        switch (v.getId()){
            case R.id.tv_chuji:
                if(listener != null){
                    listener.onSelect(1, "初级");
                }
                // Dismissing after the callback lets the listener act first, and the dialog closes
                // whether or not a listener is set.
                dismiss();
                break;
            case R.id.tv_zhongji:
                if(listener != null){
                    listener.onSelect(2, "中级");
                }
                dismiss();
                break;
            case R.id.tv_gaoji:
                if(listener != null){
                    listener.onSelect(3, "高级");
                }
                dismiss();
                break;
            // Cancel reports nothing, so the listener never hears of it.
            case R.id.tv_cancle:
                dismiss();
                break;
        }
    }
}
