/*
 * A dialog that lists strings for single selection. After construction the caller must call
 * initData, which stores the list and starting position, sets the title, fills the list, wires the
 * buttons and registers the dismiss listener. Clicking a row highlights it and updates selection.
 * Confirm sets isChange to true and cancel sets it to false, then both dismiss, so the dismiss
 * listener reads isChange and getSelection for the outcome.
 */
package com.welrirel.fitopia.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.utils.Utility;

import java.util.List;

/**
 * 选择专注方向的弹窗
 */
public class ProfessionalPop extends Dialog implements View.OnClickListener {
    private Context mContext;
    private Button btn_confirm;
    private ImageView btn_cancel;
    private TextView tv_title;
    /**
     * Index of the highlighted row; starts at the position given to initData and follows each row
     * click.
     */
    public int selection;
    public boolean isChange = false;
    private List<String> professionalList;
    /**
     * Row view currently highlighted, kept so the next click can turn it back to gray.
     */
    private View lastView;

    public ProfessionalPop(Context context) {
        super(context, R.style.Dialog);
        mContext = context;
        this.setContentView(R.layout.professional_goal_pop);
    }

    public int getSelection() {
        return selection;
    }

    public void initData(List<String> strList, String title, int position, DialogInterface.OnDismissListener onDismissListener) {
        professionalList = strList;
        selection = position;
        initDialog(mContext, onDismissListener, title);
    }

    private void initDialog(Context mContext, DialogInterface.OnDismissListener onDismissListener, String title) {
        // Registered on the Dialog itself, so it also fires for dismissals not started by the two
        // buttons; in that case isChange keeps its previous value.
        this.setOnDismissListener(onDismissListener);
        // 确定、取消按钮
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_cancel = (ImageView) findViewById(R.id.btn_cancel);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);
        // 选择列表
        lisetOptionList();
        btn_confirm.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    // 选择列表
    private void lisetOptionList() {
        ListView optionList = (ListView) findViewById(R.id.listView);
        optionList.setAdapter(new PopAdapter());
        // The list height is fixed at 280 dp whatever the item count.
        optionList.getLayoutParams().height = Utility.dip2px(mContext, 280);
        optionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String s = professionalList.get(position);
                if (lastView != null) {
                    // The click highlight uses a different drawable from the initial-selection
                    // background set in getView.
                    lastView.findViewById(R.id.rl_item_bg).setBackgroundResource(R.drawable.gray_rect_solid_bg);
                }
                view.findViewById(R.id.rl_item_bg).setBackgroundResource(R.drawable.orange_rect_solid_bg);
                lastView = view;
                selection = position;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss; only isChange tells the listener which one was pressed.
        switch (v.getId()) {
            case R.id.btn_cancel:
                isChange = false;
                dismiss();
                break;
            case R.id.btn_confirm:
                isChange = true;
                dismiss();
                break;
        }
    }

    public class PopAdapter
            extends BaseAdapter {

        @Override
        public int getCount() {
            return professionalList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses recycled rows through the ViewHolder tag and inflates the item layout only when
         * no view is supplied.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_choose_difficult_item, null);
                holder = new ViewHolder();
                holder.rl_item_bg = (RelativeLayout) convertView.findViewById(R.id.rl_item_bg);
                holder.tv_purpose_name = (TextView) convertView.findViewById(R.id.tv_purpose_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String tprofessional = professionalList.get(position);
            // The row at selection gets the selected background and becomes lastView. If a
            // recycled view that was lastView is bound to another position, lastView is cleared so
            // a later click does not repaint a row now showing a different item.
            if (selection == position) {
                holder.rl_item_bg.setBackgroundResource(R.drawable.choose_weekly_calorine_selected_bg);
                lastView = convertView;
            } else {
                holder.rl_item_bg.setBackgroundResource(R.drawable.gray_rect_solid_bg);
                if (lastView == convertView) {
                    lastView = null;
                }
            }
            holder.tv_purpose_name.setText(tprofessional);
            return convertView;
        }

        private final class ViewHolder {
            RelativeLayout rl_item_bg;
            TextView tv_purpose_name;
        }
    }
}
