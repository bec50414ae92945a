/*
 * Shows a dialog where the user picks fitness preferences from a list fetched over the network.
 * The constructor requests the training goals, and only a response with status 0 continues. That
 * path stores the goals, preselects those whose fid matches the current user's saved preferences,
 * then wires up the views and shows the dialog. Tapping a row toggles it in choose_goalList.
 * Confirm and cancel both dismiss, setting isChange first, so the dismiss listener can read
 * isChange and getChoose_goalList.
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

import com.android.volley.VolleyError;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.i.INetResult;
import com.welrirel.fitopia.user.bean.FitTypeBean;
import com.welrirel.fitopia.user.bean.FitTypeResultBean;
import com.welrirel.fitopia.utils.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoalPop extends Dialog implements View.OnClickListener{

    private ImageView btn_cancel;
    private Button btn_confirm;
    private TextView tv_title;
    private Context mContext;
    /**
     * Set just before dismiss() in onClick: true after confirm, false after cancel.
     */
    public boolean isChange=false;
    /**
     * Holds instances taken from goalList itself, both when preselecting and when tapping, so the
     * click handler's contains/remove work on those instances.
     */
    private List<FitTypeBean> choose_goalList;
    /**
     * Stays null until the request succeeds; the adapter and click handler index into it, so they
     * are only created after it is assigned.
     */
    private List<FitTypeBean> goalList;
     /**
      * Returns the live list the dialog edits, so the caller sees the selection as it stands at
      * dismiss time.
      */
     public List<FitTypeBean> getChoose_goalList() {
        return choose_goalList;
    }

    public GoalPop(final Context context, final DialogInterface.OnDismissListener onDismissListener) {
        super(context, R.style.Dialog);
        this.setContentView(R.layout.professional_goal_pop);
        mContext = context;
        choose_goalList = new ArrayList<FitTypeBean>();

        // The dialog is not shown here; show() runs inside the success callback, so a new GoalPop
        // stays invisible until a status-0 response arrives.
        BaseManagerFactory.getUserManager()
                .getTrainingGoals(new INetResult() {

                    // Network and Volley errors are ignored, so on failure the dialog never
                    // appears and the dismiss listener is never set.
                    @Override
                    public void processNetException() {

                    }

                    @Override
                    public void processError(VolleyError error) {

                    }

                    @Override
                    public <T extends BaseBean> void dispatcherResponse(
                            int acionKey, T respModel,
                            Map<String, Object> takeObj) {
                        // Assumes the response for this request is always a FitTypeResultBean.
                        FitTypeResultBean fResultBean =(FitTypeResultBean) respModel;
                        if (fResultBean.getStatus() == 0) {
                            goalList = fResultBean.getData();
                            // For each saved preference, the first goal with an equal fid is
                            // added. For example, saved fids [3,7] against goals [1,3,5] add only
                            // the fid-3 goal. A null or empty preference list preselects nothing.
                            List<FitTypeBean> fitTypeBeans= LoginCurrentConf.getInstance().getUser().getFitLike();
                            if(null!=fitTypeBeans&& fitTypeBeans.size()>0){
                                for(int i=0;i<fitTypeBeans.size();i++){
                                    FitTypeBean fitTypeBean=fitTypeBeans.get(i);
                                    for (int j = 0; j < goalList.size(); j++) {
                                        if(fitTypeBean.getFid().equals(goalList.get(j).getFid())){
                                            choose_goalList.add(goalList.get(j));
                                            break;
                                        }
                                    }
                                }
                            }
                            // Runs only after goalList is set, because initDialog builds the
                            // adapter that reads it.
                            initDialog(mContext, onDismissListener);
                        }
                    }
                });
    }

    private void initDialog(Context mContext,
            final DialogInterface.OnDismissListener onDismissListener) {
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_cancel = (ImageView) findViewById(R.id.btn_cancel);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("健身偏好");
        setOnDismissListener(onDismissListener);
        btn_confirm.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        
        // lisetOptionList creates popAdapter, so it must run before notifyDataSetChanged.
        lisetOptionList();
        popAdapter.notifyDataSetChanged();
        show();
    }


    private void lisetOptionList() {
        ListView optionList = (ListView) findViewById(R.id.listView);
        popAdapter=new PopAdapter();
        optionList.setAdapter(popAdapter);
        // Fixes the list height at 320dp converted to pixels for the current screen density.
        optionList.getLayoutParams().height =optionList.getLayoutParams().height= Utility.dip2px(mContext, 320);
        optionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
                // position indexes goalList directly, matching the adapter's getCount and getView.
                FitTypeBean goal= goalList.get(position);
                // Toggles the goal and repaints only the tapped row's background, instead of
                // refreshing the whole adapter.
                if (choose_goalList.contains(goal)) {
                    choose_goalList.remove(goal);
                    view.findViewById(R.id.rl_item_bg).setBackgroundResource(R.drawable.choose_weekly_calorine_unselected_bg);

                } else {
                    choose_goalList.add(goal);
                    view.findViewById(R.id.rl_item_bg).setBackgroundResource(R.drawable.choose_weekly_calorine_selected_bg);

                }

                // Confirm is disabled whenever nothing is chosen. Its state is only updated here,
                // so before the first tap it keeps whatever state the layout gives it.
                if (choose_goalList.size() == 0) {
                    btn_confirm.setEnabled(false);
                }else{
                    btn_confirm.setEnabled(true);
                }
            }

        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_confirm:                                          
            isChange=true;
            dismiss();
            break;
        case R.id.btn_cancel:
            isChange=false;
            dismiss();
            break;

        default:
            break;
        }
    }
    
    /**
     * Null until initDialog runs from the success callback.
     */
    public PopAdapter popAdapter;
    public class PopAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return goalList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses the row and its ViewHolder when convertView is recycled, avoiding repeated
            // inflation and findViewById.
            if (convertView==null) {
                convertView=LayoutInflater.from(mContext).inflate(R.layout.dialog_choose_purpose_item, null);
                holder=new ViewHolder();
                holder.rl_item_bg=(RelativeLayout) convertView.findViewById(R.id.rl_item_bg);
                holder.tv_purpose_name=(TextView)convertView.findViewById(R.id.tv_purpose_name);
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder) convertView.getTag();
            }
            FitTypeBean goalBean=goalList.get(position);
            // Resets to unselected first, because a recycled row may still carry the selected
            // background of another goal.
            holder.rl_item_bg.setBackgroundResource(R.drawable.choose_weekly_calorine_unselected_bg);
            for(int i=0;i<choose_goalList.size();i++){
                // A row shows as selected when any chosen goal has the same getId.
                if(goalBean.getId().equals(choose_goalList.get(i).getId())){
                    holder.rl_item_bg.setBackgroundResource(R.drawable.choose_weekly_calorine_selected_bg);
                    break;
                }
            }
            holder.tv_purpose_name.setText(goalBean.getName());
            return convertView;
        }
        
        private final class ViewHolder {
            RelativeLayout rl_item_bg;
            TextView tv_purpose_name;
        }

    }
}
