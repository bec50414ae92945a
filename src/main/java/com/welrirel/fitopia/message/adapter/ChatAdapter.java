/*
 * Renders a chat thread, one message per row, from a list the caller owns. Each row inflates one
 * layout that holds both a send area and a receive area. getView shows exactly one of them,
 * depending on whether the message's user id equals the logged-in user id read at construction.
 * Tapping a shown avatar opens the sender's personal page.
 */
package com.welrirel.fitopia.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.message.bean.ChatBean;
import com.welrirel.fitopia.utils.UiUtils;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.widget.RoundImageView;

import java.util.List;

public class ChatAdapter extends BaseAdapter {

    /**
     * Kept as the caller's list, not copied; the caller must call notifyDataSetChanged after
     * changing it.
     */
    private List<ChatBean> chatList;
    private Context context;
    /**
     * Read once when the adapter is built and compared against every message's sender. It must be
     * non-null, since getView calls equals on it.
     */
    private String userId;
    private LayoutInflater inflater;

    public ChatAdapter(Context context, List<ChatBean> chatList) {
	this.context = context;
	this.chatList = chatList;
	userId = LoginCurrentConf.getInstance().getUserId();
	inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
	return chatList.size();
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
	ViewHolder viewHolder;
	// Views are inflated and looked up only for a new row; recycled rows reuse the holder stored
	// in the tag.
	if (convertView == null) {
	    viewHolder = new ViewHolder();
	    convertView = inflater.inflate(R.layout.chat_item, null);
	    viewHolder.riv_send_private_letter_head = (RoundImageView) convertView
		    .findViewById(R.id.riv_send_private_letter_head);
	    viewHolder.riv_receive_private_letter_head = (RoundImageView) convertView
		    .findViewById(R.id.riv_receive_private_letter_head);
	    viewHolder.tv_receive_msg = (TextView) convertView.findViewById(R.id.tv_receive_msg);
	    viewHolder.tv_send_msg = (TextView) convertView.findViewById(R.id.tv_send_msg);
	    viewHolder.rl_send_area = (RelativeLayout) convertView.findViewById(R.id.rl_send_area);
	    viewHolder.rl_receive_area = (RelativeLayout) convertView.findViewById(R.id.rl_receive_area);
	    convertView.setTag(viewHolder);
	} else {
	    viewHolder = (ViewHolder) convertView.getTag();
	}

	final ChatBean chatBean = chatList.get(position);
	final String sendId = chatBean.getUserId();
	String content = chatBean.getContent();
	// A null or empty content is turned into "", so the row always gets plain text.
	if(TextUtils.isEmpty(content)){
	    content="";
	}
	String userIcon = chatBean.getUserIcon();

	// Messages whose sender id equals the current user id use the receive area. A null sender id
	// makes equals false and falls to the send area.
	if (userId.equals(sendId)) {
	    //receive
	    viewHolder.rl_receive_area.setVisibility(View.VISIBLE);
	    viewHolder.rl_send_area.setVisibility(View.GONE);
	    viewHolder.tv_receive_msg.setText(content);
	    Utility.loadImage(userIcon, viewHolder.riv_receive_private_letter_head, context.getResources().getDrawable(
		    R.drawable.default_head_bg));
	    // The listener is set again on each bind, so a recycled row opens the page of its current
	    // sender, captured in the final sendId.
	    viewHolder.riv_receive_private_letter_head.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		    UiUtils.startPersonalPage(context, sendId);

		}
	    });
	} else {
	    //send
	    viewHolder.rl_receive_area.setVisibility(View.GONE);
	    viewHolder.rl_send_area.setVisibility(View.VISIBLE);
	    viewHolder.tv_send_msg.setText(content);
	    // With an icon, the image is loaded and the avatar opens the sender's page. Without one,
	    // the default image is set and the listener is removed, so a recycled row does not keep an
	    // old click target.
	    if (!TextUtils.isEmpty(userIcon)) {
		Utility.loadImage(userIcon, viewHolder.riv_send_private_letter_head, context.getResources().getDrawable(
			R.drawable.default_head_bg));
		viewHolder.riv_send_private_letter_head.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			UiUtils.startPersonalPage(context, sendId);
		    }
		});
	    } else {
		viewHolder.riv_send_private_letter_head.setImageDrawable(context.getResources().getDrawable(
			R.drawable.default_head_bg));
		viewHolder.riv_send_private_letter_head.setOnClickListener(null);
	    }
	}
	return convertView;
    }

    class ViewHolder {
	RoundImageView riv_send_private_letter_head;// send头像
	RoundImageView riv_receive_private_letter_head;// receive头像
	
	TextView tv_receive_msg; //receive消息内容
	TextView tv_send_msg; //send消息内容
	
	RelativeLayout rl_send_area, rl_receive_area;
	
	
	RelativeLayout rl_send_head_bg, rl_receive_head_bg;
    }
}
