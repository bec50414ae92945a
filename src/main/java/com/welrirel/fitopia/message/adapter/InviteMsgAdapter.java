package com.welrirel.fitopia.message.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.message.InviteMessageActivity;
import com.welrirel.fitopia.message.bean.InviteBean;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.utils.CalendarUtils;
import com.welrirel.fitopia.utils.UiUtils;
import com.welrirel.fitopia.utils.UserUtils;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.widget.RoundImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This is the list adapter for invite messages. Each row shows two users, a coloured greeting, a
 * time, and either action buttons or a status label, depending on the current user's side of the
 * invite.
 */
public class InviteMsgAdapter extends BaseAdapter {
    private List<InviteBean> inviteList;
    private boolean isInvite = false;
    private Context context;
    private String friendId;
    private String userId;
    private MyApplication mApp;
    private String inviteTimeNew;
    private InviteMessageActivity activity;
    private Drawable defaultDrawable;

    public InviteMsgAdapter(InviteMessageActivity activity, Context context, List<InviteBean> inviteList, MyApplication mApp) {
        this.context = context;
        this.inviteList = inviteList;
        this.activity = activity;
        this.mApp = mApp;
        defaultDrawable = context.getResources().getDrawable(R.drawable.default_head_bg);
    }

    @Override
    public int getCount() {
        return inviteList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is stored in the view's tag, so a recycled view skips the findViewById
        // lookups. Every state that a row sets must be set again on each bind.
        ViewHolder viewHolder = null;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_invite_msg, null);
            viewHolder.riv_invite_friend_head = (RoundImageView) convertView.findViewById(R.id.riv_invite_friend_head);
            viewHolder.riv_invite_my_head = (RoundImageView) convertView.findViewById(R.id.riv_invite_my_head);
            viewHolder.tv_invite_friend_name = (TextView) convertView.findViewById(R.id.tv_invite_friend_name);
            viewHolder.tv_invite_my_name = (TextView) convertView.findViewById(R.id.tv_invite_my_name);
            viewHolder.iv_invite_relationship_logo = (ImageView) convertView.findViewById(R.id.iv_invite_relationship_logo);
            viewHolder.tv_invitation_greetings = (TextView) convertView.findViewById(R.id.tv_invitation_greetings);
            viewHolder.rl_invite_friend_head_bg = (RelativeLayout) convertView.findViewById(R.id.rl_invite_friend_head_bg);
            viewHolder.rl_invite_my_head_bg = (RelativeLayout) convertView.findViewById(R.id.rl_invite_my_head_bg);
            viewHolder.btn_begin_now = (Button) convertView.findViewById(R.id.btn_begin_now);
            viewHolder.btn_deny_invitation = (Button) convertView.findViewById(R.id.btn_deny_invitation);
            viewHolder.ll_iv_delete = (ImageView) convertView.findViewById(R.id.ll_iv_delete);
            viewHolder.btn_invitation_status = (Button) convertView.findViewById(R.id.btn_invitation_status);
            viewHolder.tv_invite_time = (TextView) convertView.findViewById(R.id.tv_invite_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final InviteBean inviteBean = inviteList.get(position);
        userId = inviteBean.getUserId();
        // The current user sent this invite. The sender only sees the status label and never the
        // accept or deny buttons.
        if (LoginCurrentConf.getInstance().getUserId().equals(userId)) {
            viewHolder.iv_invite_relationship_logo.setImageResource(R.drawable.training_invitation_arrow);
            viewHolder.btn_invitation_status.setVisibility(View.VISIBLE);
            viewHolder.btn_begin_now.setVisibility(View.GONE);
            viewHolder.btn_deny_invitation.setVisibility(View.GONE);
            String friend_head_icon = inviteBean.getFriendIcon();
            String friend_name = inviteBean.getFriendNick();
            String my_head_icon = inviteBean.getIcon();
            String my_name = inviteBean.getNick();
            viewHolder.tv_invite_friend_name.setText(friend_name);
            viewHolder.tv_invite_my_name.setText(my_name);
            if ("1".equals(inviteBean.getFriendIsCoach())) {
                UiUtils.addCoachV(context, viewHolder.tv_invite_friend_name);
            } else {
                // Rows are recycled, so the coach mark must be cleared explicitly. Otherwise a
                // non-coach row could keep the mark from an earlier coach row.
                viewHolder.tv_invite_friend_name.setCompoundDrawables(null, null, null, null);
            }
            if ("1".equals(inviteBean.getIsCoach())) {
                UiUtils.addCoachV(context, viewHolder.tv_invite_my_name);
            } else {
                viewHolder.tv_invite_my_name.setCompoundDrawables(null, null, null, null);
            }
            Utility.loadImage(UserUtils.fixImageUrl(my_head_icon), viewHolder.riv_invite_my_head, defaultDrawable);
            Utility.loadImage(UserUtils.fixImageUrl(friend_head_icon), viewHolder.riv_invite_friend_head, defaultDrawable);
        } else {
            viewHolder.iv_invite_relationship_logo.setImageResource(R.drawable.training_invitation_arrow);
            // The recipient can act only while the status is "未开始". Any other status shows the
            // read-only label instead.
            if ("未开始".equals(inviteBean.getStatus())) {
                viewHolder.btn_invitation_status.setVisibility(View.GONE);
                viewHolder.btn_begin_now.setVisibility(View.VISIBLE);
                viewHolder.btn_deny_invitation.setVisibility(View.VISIBLE);
            } else {
                viewHolder.btn_invitation_status.setVisibility(View.VISIBLE);
                viewHolder.btn_begin_now.setVisibility(View.GONE);
                viewHolder.btn_deny_invitation.setVisibility(View.GONE);
            }
            String friend_head_icon = inviteBean.getIcon();
            String friend_name = inviteBean.getNick();
            String my_head_icon = inviteBean.getFriendIcon();
            String my_name = inviteBean.getFriendNick();
            // The views are filled the same way in both branches. The "my" views always show the
            // sender (nick, icon, isCoach), and the "friend" views always show the recipient
            // (friendNick, friendIcon, friendIsCoach). Only the local variable names are swapped
            // here.
            viewHolder.tv_invite_friend_name.setText(my_name);
            viewHolder.tv_invite_my_name.setText(friend_name);
            if ("1".equals(inviteBean.getFriendIsCoach())) {
                UiUtils.addCoachV(context, viewHolder.tv_invite_friend_name);
            } else {
                viewHolder.tv_invite_friend_name.setCompoundDrawables(null, null, null, null);
            }
            if ("1".equals(inviteBean.getIsCoach())) {
                UiUtils.addCoachV(context, viewHolder.tv_invite_my_name);
            } else {
                viewHolder.tv_invite_my_name.setCompoundDrawables(null, null, null, null);
            }
            // Icons are swapped in the same way as the names. The sender's icon (getIcon) goes
            // into the "my" head and the recipient's icon goes into the "friend" head.
            Utility.loadImage(UserUtils.fixImageUrl(friend_head_icon), viewHolder.riv_invite_my_head, defaultDrawable);
            Utility.loadImage(UserUtils.fixImageUrl(my_head_icon), viewHolder.riv_invite_friend_head, defaultDrawable);
        }
        inviteTimeNew = null;
        String inviteTime = inviteBean.getCreated();
        if (!TextUtils.isEmpty(inviteTime)) {
            try {
                inviteTimeNew = Utility.getDateTimeTwo(inviteTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            inviteTime = "";
        }
        // isToday checks the converted inviteTimeNew, but both time formats are built from the raw
        // created string.
        boolean isToday = CalendarUtils.isToday(inviteTimeNew);
        if (isToday) {
            String crateTimeToday = Utility.getHMTime(inviteTime);
            viewHolder.tv_invite_time.setText("今天 " + crateTimeToday);
        } else {
            String crateTimeYes = Utility.getMDHMTime(inviteTime);
            viewHolder.tv_invite_time.setText(crateTimeYes);
        }
        friendId = inviteBean.getFriendId();
        // These labels are not one-to-one with the status names. "同意" shows "已接受", "已完成" shows
        // "已同意", and "拒绝" shows "已拒绝". Any other status, including null, shows "等待回应".
        if ("同意".equals(inviteBean.getStatus())) {
            viewHolder.btn_invitation_status.setText("已接受");
        } else if ("已完成".equals(inviteBean.getStatus())) {
            viewHolder.btn_invitation_status.setText("已同意");
        } else if ("拒绝".equals(inviteBean.getStatus())) {
            viewHolder.btn_invitation_status.setText("已拒绝");
        } else {
            viewHolder.btn_invitation_status.setText("等待回应");
        }

        final String type = inviteBean.getType();
        if ("情侣".equals(type)) {
            viewHolder.btn_begin_now.setText("接受");
            viewHolder.btn_deny_invitation.setText("拒绝");
        } else {
            viewHolder.btn_begin_now.setText("接受");
            viewHolder.btn_deny_invitation.setText("拒绝");
        }

        String inviteMsg = null;
        // The greeting is first coloured 0xff3b3b3b over its whole length, and then a part of it
        // is coloured orange. Spans apply in the order they are set, so the orange span must come
        // second to win where the two overlap.
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(0xff3b3b3b);
        ForegroundColorSpan orangeSpan = new ForegroundColorSpan(0xffff6600);
        SpannableStringBuilder spanStyle = null;
        final String atpName = inviteBean.getAtpName();
        String atpRemark = inviteBean.getRecord();
        if ("练习".equals(type) || "计划".equals(type)) {

            // The highlight starts at 6 because "我觉得动享国" is six chars. For example, an atpName of
            // two chars is orange over 6..8.
            inviteMsg = "我觉得动享国" + atpName + "太棒了，快来接受我的挑战吧！";
            spanStyle = new SpannableStringBuilder(inviteMsg);
            spanStyle.setSpan(greenSpan, 0, inviteMsg.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStyle.setSpan(orangeSpan, 6, 6 + atpName.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else if ("动作".equals(type)) {
            if (atpRemark != null) {
                String[] remarkSplits = atpRemark.split("~");
                String atpRemarkNo = remarkSplits[0];
                inviteMsg = "我觉得动享国" + atpName + " | " + atpRemarkNo
                        + "太棒了，快来接受我的挑战吧！";
                spanStyle = new SpannableStringBuilder(inviteMsg);
                spanStyle.setSpan(greenSpan, 0, inviteMsg.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The orange span covers atpName, then " | " (3 chars), then atpRemarkNo. For
                // example, a 2-char name and a 3-char remark give 6..14.
                spanStyle.setSpan(orangeSpan, 6, 6 + atpName.length()
                        + 3 + atpRemarkNo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else {
                inviteMsg = "我觉得动享国" + atpName + "太棒了，快来接受我的挑战吧！";
                spanStyle = new SpannableStringBuilder(inviteMsg);
                if (!TextUtils.isEmpty(inviteMsg)) {
                    spanStyle.setSpan(greenSpan, 0, inviteMsg.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (!TextUtils.isEmpty(atpName)) {
                    spanStyle.setSpan(orangeSpan, 6, 6 + atpName.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } else if ("跑步".equals(type) || "自行车".equals(type)) {
            // The record reads as distance~seconds~speed. Minutes come from integer division, so
            // 1850 seconds shows as 30. When there are two fields or fewer, minute stays 0.
            String[] remarkSplits = atpRemark == null ? new String[]{""} : atpRemark.split("~");
            int minute = 0;
            if (remarkSplits.length > 2) {
                minute = Integer.parseInt(remarkSplits[1]) / 60;
            }
            atpRemark = remarkSplits[0] + "公里," + minute + "分钟,"
                    + (remarkSplits.length > 2 ? remarkSplits[2] : "") + "公里/小时";
            String trainName;
            if ("自行车".equals(type)) {
                trainName = "骑行训练";
            } else {
                trainName = "跑步训练";
            }
            inviteMsg = "我觉得动享国" + trainName + " | " + atpRemark + "太棒了，快来接受我的挑战吧！";
            spanStyle = new SpannableStringBuilder(inviteMsg);
            spanStyle.setSpan(greenSpan, 0, inviteMsg.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The span length is the same as trainName + " | " + atpRemark, whatever order they
            // are added in. For "跑步训练" (4) and "5公里,30分钟,10公里/小时" (16), the span is 6..29.
            spanStyle.setSpan(orangeSpan, 6, 6 + atpRemark.length()
                    + 3 + trainName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if ("情侣".equals(type)) {
            // "我是 " is three chars, so the nick starts at 3. A 2-char nick is orange over 3..5.
            inviteMsg = "我是 " + inviteBean.getNick() + " ，你愿意做我的动享国情侣吗？";
            spanStyle = new SpannableStringBuilder(inviteMsg);
            spanStyle.setSpan(greenSpan, 0, inviteMsg.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (!TextUtils.isEmpty(inviteBean.getNick())) {
                spanStyle.setSpan(orangeSpan, 3, 3 + inviteBean.getNick()
                        .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // A type that matches no branch leaves spanStyle null. The TextView then shows empty text,
        // which also clears the greeting left by a recycled row.
        viewHolder.tv_invitation_greetings.setText(spanStyle);

        // Listeners are set again on every bind. This way they capture this row's inviteBean and
        // not the one from an earlier use of the same view.
        viewHolder.riv_invite_friend_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.startPersonalPage(context, inviteBean.getFriendId());
            }
        });
        viewHolder.riv_invite_my_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.startPersonalPage(context, inviteBean.getUserId());
            }
        });
        final String inviteId = inviteBean.getId();
        viewHolder.btn_begin_now.setOnClickListener(new View.OnClickListener() {
            private String agreeID;

            @Override
            public void onClick(View v) {
                if ("情侣".equals(type)) {
                    Map<String, String> params = new HashMap<>();
                    // For a lover request, the id sent is the one of the two ids on the invite
                    // that does not belong to the current user.
                    if (LoginCurrentConf.getInstance().getUserId().equals(inviteBean.getFriendId())) {
                        agreeID = inviteBean.getUserId();
                    } else {
                        agreeID = inviteBean.getFriendId();
                    }
                    params.put("friend", agreeID);
                    Map<String, String> header = mApp.getCookies();
                    TypeMap<String, Object> takeMap = new TypeMap<>();
                    takeMap.put("inviteBean", inviteBean);
                    activity.requestAgreeLover(params, header, takeMap);
                } else if ("计划".equals(type)) {
                    // Accepting a plan invite may replace the current plan, so it goes through a
                    // confirmation dialog first.
                    showReplacePlanDialog(inviteId, inviteBean);
                } else {
                    passInvitation(inviteId, inviteBean);
                }
            }
        });
        viewHolder.btn_deny_invitation.setOnClickListener(new View.OnClickListener() {
            private String refuseID;

            @Override
            public void onClick(View v) {
                if ("情侣".equals(type)) {
                    Map<String, String> params = new HashMap<>();
                    if (LoginCurrentConf.getInstance().getUserId().equals(inviteBean.getFriendId())) {
                        refuseID = inviteBean.getUserId();
                    } else {
                        refuseID = inviteBean.getFriendId();
                    }
                    params.put("friend", refuseID);
                    Map<String, String> header = mApp.getCookies();
                    TypeMap<String, Object> takeMap = new TypeMap<>();
                    takeMap.put("inviteBean", inviteBean);
                    activity.requestDenyLover(params, header, takeMap);
                } else {
                    denyInvitation(inviteId, inviteBean);
                }
            }
        });
        // This deletes by the invite id, the same value as inviteId above.
        viewHolder.ll_iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("invite", inviteBean.getId());
                Map<String, String> header = mApp.getCookies();
                TypeMap<String, Object> takeMap = new TypeMap<>();
                takeMap.put("inviteBean", inviteBean);
                activity.deleteInvitation(params, header, takeMap);
            }
        });
        viewHolder.btn_invitation_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return convertView;
    }

    /**
     * 弹出 替换当前行动计划 提示框
     */
    private void showReplacePlanDialog(String inviteId,
                                       InviteBean inviteBean) {
        // If the invite is for the plan already in use, it is accepted with no dialog. A different
        // plan warns that current progress is lost, and no plan at all asks to join. In both
        // dialogs, cancel denies the invite rather than just closing it.
        if (LoginCurrentConf.getInstance().getPlanId() != null) {
            if (LoginCurrentConf.getInstance().getPlanId().equals(inviteBean.getAtpId())){
                passInvitation(inviteId, inviteBean);
            } else{
                UiUtils.showDialog(context,
                        "是否更换当前计划？原有计划进展不再保留", true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.btn_dialog_ok:// 确定按钮
                                        UiUtils.dismissDialog();
                                        passInvitation(inviteId, inviteBean);
                                        break;
                                    case R.id.btn_dialog_cancel:// 取消按钮
                                        UiUtils.dismissDialog();
                                        denyInvitation(inviteId, inviteBean);
                                        break;
                                }
                            }
                        });
            }
        } else{
            UiUtils.showDialog(context, "是否加入当前计划？", true,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.btn_dialog_ok:// 确定按钮
                                    UiUtils.dismissDialog();
                                    passInvitation(inviteId, inviteBean);
                                    break;
                                case R.id.btn_dialog_cancel:// 取消按钮
                                    UiUtils.dismissDialog();
                                    denyInvitation(inviteId, inviteBean);
                                    break;
                            }
                        }
                    });
        }
    }

    /**
     * This accepts the invite by its id and sends the session cookies as headers. The bean is
     * passed along in takeMap under "inviteBean".
     */
    private void passInvitation(String inviteId, InviteBean inviteBean) {
        Map<String, String> params = new HashMap<>();
        params.put("invite", inviteId);
        Map<String, String> header = mApp.getCookies();
        TypeMap<String, Object> takeMap = new TypeMap<>();
        takeMap.put("inviteBean", inviteBean);
        activity.passInvitation(params, header, takeMap);
    }

    /**
     * This declines the invite by its id, with the same params, header and takeMap shape as
     * passInvitation.
     */
    private void denyInvitation(String inviteId, InviteBean inviteBean) {
        Map<String, String> params = new HashMap<>();
        params.put("invite", inviteId);
        Map<String, String> header = mApp.getCookies();
        TypeMap<String, Object> takeMap = new TypeMap<>();
        takeMap.put("inviteBean", inviteBean);
        activity.denyInvitation(params, header, takeMap);
    }

    class ViewHolder {
        RoundImageView riv_invite_friend_head;
        RoundImageView riv_invite_my_head;
        TextView tv_invite_friend_name;
        TextView tv_invite_my_name;
        ImageView iv_invite_relationship_logo;  //关系
        TextView tv_invitation_greetings; // 招呼语
        RelativeLayout rl_invite_friend_head_bg;
        RelativeLayout rl_invite_my_head_bg;
        Button btn_begin_now;
        Button btn_deny_invitation;  // 拒绝邀请
        ImageView btn_delete_invition;
        Button btn_invitation_status; // 该邀请是否同意
        ImageView ll_iv_delete;
        TextView tv_invite_time;
    }
}
