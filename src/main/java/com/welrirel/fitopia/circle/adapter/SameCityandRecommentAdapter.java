/*
 * Drives a two-level expandable list: each group is a titled section from groupList, and its
 * children are AddGoodFriendMsgBean entries at the same index of childList. A child with a
 * non-empty user ID is a person, drawn in item_addfriend with name, avatar and follow icon. Any
 * other child is a placeholder drawn in item_addfriend_more, whose nickname selects a no-friends
 * message, a set-city prompt or a load-more row. getChildType makes this split so recycled views
 * are reused only within the same kind. Follow and load-more taps go to an
 * AddFriendAdapter.IOnItemFollowClickListener.
 */
package com.welrirel.fitopia.circle.adapter;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.circle.AddFriendActivity;
import com.welrirel.fitopia.circle.bean.AddGoodFriendMsgBean;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.user.PersonalInfoEditActivity;
import com.welrirel.fitopia.user.SettingActivity;
import com.welrirel.fitopia.utils.ImageViewUtil;
import com.welrirel.fitopia.utils.UiUtils;
import com.welrirel.fitopia.utils.UserUtils;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.widget.RoundImageView;

import java.util.List;

public class SameCityandRecommentAdapter extends BaseExpandableListAdapter {
    private AddFriendActivity activity;
    private List<String> groupList;
    private List<List<AddGoodFriendMsgBean>> childList;
 
    /**
     * Must equal the number of distinct values getChildType can return, which are LoadNormalFriend
     * and LoadMore, and every returned value must be below it.
     */
    private static final int ChildTypeCount = 2;
    //0是原来正常的一个人的item
    private static final int LoadNormalFriend = 0;
    //没有setting回出现查看更多的布局，1是查看更多
    private static final int LoadMore = 1;
    /**
     * One holder class serves both row kinds: group rows fill only the title and state icon, while
     * child rows fill the remaining fields through initView.
     */
    private class ViewHolder {
    //扩大小组
        ImageView rl_iv_state;
        TextView ll_tv_addfriendtitle;
        //好友集合item里面的数据
        //关注按钮
                ImageView iv_follow;
        TextView tv_friendname;
        //头像
        RoundImageView iv_head;
        private TextView rl_nofriend;
        private TextView rl_more;
        private ImageView rl_iv_settingl;
        private TextView rl_nofriend_add;
    }
    public SameCityandRecommentAdapter(AddFriendActivity activity) {
        super();
        this.activity=activity;
    }
    /**
     * groupList and childList are read by index together, so childList needs an entry for each
     * group unless it is empty. notifyDataSetInvalidated signals that the old data is no longer
     * valid at all, not just changed.
     */
    public void setData(List<String> groupList, List<List<AddGoodFriendMsgBean>> childList){
        this.groupList=groupList;
        this.childList=childList;
        notifyDataSetInvalidated();
    }
    private boolean isMore = false;//默认当前展示的是没有点更多之前展示的条目
    /**
     * Placeholder children are recognized only by a nickname equal to one of these exact strings,
     * so they must match the nicknames placed in placeholder beans character for character.
     */
    private String noSetCity="没有设置城市";
    private String noHaveFriend ="该地区没有好友";
    @Override
    public int getGroupCount() {
        // There is no null check, so setData must run before the list asks for counts.
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An empty childList gives 0 children for every group. Otherwise an index must exist for
        // each group: with two groups and a one-element childList, group 1 throws.
        return  childList.size()==0?0:childList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return  groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // With an empty childList this returns the boxed Integer 0 instead of a bean.
        return  childList.size()==0?0:childList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The ID is the position within the group only, so the same IDs repeat across groups;
        // hasStableIds reports false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        //是否根据id刷新数据
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder item;
        if(convertView==null){
             // Inflated with a null parent, so the layout is not attached here.
             convertView = LayoutInflater.from(activity).inflate(R.layout.item_circle_addfriend_title, null);
             item = new ViewHolder();
             item.ll_tv_addfriendtitle = (TextView) convertView.findViewById(R.id.ll_tv_addfriendtitle);
             item.rl_iv_state=(ImageView) convertView.findViewById(R.id.rl_iv_state);
             convertView.setTag(item);
        }else{
            item=(ViewHolder)convertView.getTag();
        }
        // The state icon is set on every bind because group rows are recycled between expanded and
        // collapsed groups.
        if(isExpanded){
            item.rl_iv_state.setImageResource(R.drawable.circle_choice_reducefriend);
        }else{
            item.rl_iv_state.setImageResource(R.drawable.circle_choice_addfriend);
        }
        String title=groupList.get(groupPosition);
        item.ll_tv_addfriendtitle.setText(title);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The bean is read before the view is chosen; getChildType applies the same user ID test,
        // which lets the list hand back a convertView of the matching kind.
        final AddGoodFriendMsgBean addGoodFriendMsgBean=childList.get(groupPosition).get(childPosition);
        ViewHolder item;
        if(convertView==null){
            item =  new ViewHolder();
            switch (getChildType(groupPosition, childPosition)) {
            case LoadNormalFriend:
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_addfriend, parent, false);
                   break;
            case LoadMore:
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_addfriend_more, parent, false);
                break;
            }
            // initView looks up every child id on either layout; findViewById returns null for any
            // id the inflated layout lacks.
            initView(convertView,item);	    
            convertView.setTag(item);
        }else{
            item=(ViewHolder)convertView.getTag();
        }
         initData(addGoodFriendMsgBean, item);
        // A row with a user ID opens that user's page. A placeholder with a null nickname acts as
        // load more, and only fires when a listener is set, AppConfiguration.isClickMore is false
        // and the network is available.
        convertView.setOnClickListener(new View.OnClickListener() {    
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(addGoodFriendMsgBean.getUserID())){
                    UiUtils.startPersonalPage(activity, addGoodFriendMsgBean.getUserID());
                }else{
                    if(addGoodFriendMsgBean.getNick()==null){             
                        if (mListener != null&&!AppConfiguration.isClickMore) {
                        	if(Utility.isNetworkAvailable()){
                        		Log.i("tag", "1");
                        		// The flag is set before calling onMoreFriend, so further taps are
                        		// ignored while it stays true.
                        		AppConfiguration.isClickMore=true;
                        		  mListener.onMoreFriend(groupPosition);
                        	}else{
                        		Toast.makeText(activity, "请检查网络连接", Toast.LENGTH_SHORT).show();
                        		
                        	}
                                                
                        }
                    }else if(!addGoodFriendMsgBean.getNick().equals(noHaveFriend)){
                        
                    }else if(addGoodFriendMsgBean.getNick().equals(noSetCity)){
                        
                    }
                }             
            }
       });
        return convertView;
    }
    /**
     * The branches match the row kinds: user rows bind the person views, the two sentinel
     * nicknames show their messages, and any other placeholder, including one with a null
     * nickname, shows the load-more text.
     */
    private void initData(final AddGoodFriendMsgBean addGoodFriendMsgBean,ViewHolder item) {
        if(!TextUtils.isEmpty(addGoodFriendMsgBean.getUserID())){
            String friendName=addGoodFriendMsgBean.getNick();
            item.tv_friendname.setText(friendName);
            if("1".equals(addGoodFriendMsgBean.getIsCoach())){
                UiUtils.addCoachV(activity, item.tv_friendname);
            }else{
                item.tv_friendname.setCompoundDrawables(null, null, null, null);
            }

            String avatarUrl=addGoodFriendMsgBean.getAvatarUrl();
            if(!TextUtils.isEmpty(avatarUrl)){
            	ImageViewUtil.display(item.iv_head, UserUtils.fixImageUrl(avatarUrl), activity.getResources().getDrawable(R.drawable.big_square_default_head));
            }else{
                item.iv_head.setImageResource(R.drawable.big_square_default_head);
            }
            // "0" or "1" shows the add icon and "2" the already-followed icon; every other value
            // gets the mutual icon.
            if(addGoodFriendMsgBean.getRelation().equals("0")||addGoodFriendMsgBean.getRelation().equals("1")){
                //添加关注
                item.iv_follow.setImageDrawable(activity.getResources().getDrawable(R.drawable.other_follow_add));
            }else if(addGoodFriendMsgBean.getRelation().equals("2")){
                //已经关注
                item.iv_follow.setImageDrawable(activity.getResources().getDrawable(R.drawable.other_follow_already));
            }else{
                item.iv_follow.setImageDrawable(activity.getResources().getDrawable(R.drawable.other_mutualconcern));
            }

            item.iv_follow.setOnClickListener(new View.OnClickListener() {          
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // This adapter passes "1" as the source marker, where AddFriendAdapter
                        // passes "2".
                        mListener.onRightClick(v, addGoodFriendMsgBean.getUserID(),"1");
                    }              
                }
            });
        }else if(noHaveFriend.equals(addGoodFriendMsgBean.getNick())){   
            // The no-friends row shows only its message and hides the settings link, the settings
            // icon and the more text.
            item.rl_nofriend.setVisibility(View.VISIBLE);
            item.rl_nofriend.setText(noHaveFriend);
            item.rl_nofriend_add.setVisibility(View.GONE);
            item.rl_iv_settingl.setVisibility(View.GONE);
            item.rl_more.setVisibility(View.GONE);
        }else if(noSetCity.equals(addGoodFriendMsgBean.getNick())){
            item.rl_nofriend.setVisibility(View.VISIBLE);
            item.rl_nofriend_add.setVisibility(View.VISIBLE);
            item.rl_more.setVisibility(View.GONE);
            item.rl_nofriend.setText("你还没有设置您的当前城市，");  
            item.rl_iv_settingl.setVisibility(View.VISIBLE);
            // Sets AppConfiguration.isGoSetting to 1 before starting PersonalInfoEditActivity,
            // which records that the user left for settings from this prompt.
            item.rl_nofriend_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppConfiguration.isGoSetting=1;
                      Intent intent=new Intent(activity,PersonalInfoEditActivity.class);
                      activity.startActivity(intent);
                 
                }
            });
        }else{
            // Hides both message views and shows the more text, matching the load-more handling in
            // getChildView's click listener.
            item.rl_nofriend_add.setVisibility(View.GONE);
            item.rl_nofriend.setVisibility(View.GONE);
            item.rl_iv_settingl.setVisibility(View.GONE);
            item.rl_more.setVisibility(View.VISIBLE);
        }
    }
    private void initView(View convertView,ViewHolder item) {
                item.iv_follow = (ImageView) convertView.findViewById(R.id.iv_follow);
                item.tv_friendname = (TextView) convertView.findViewById(R.id.tv_friendname);
                item.iv_head=(RoundImageView)convertView.findViewById(R.id.iv_head);
                  item.rl_nofriend=(TextView)convertView.findViewById(R.id.rl_nofriend);
                  item.rl_more=(TextView)convertView.findViewById(R.id.rl_more);
                item.rl_iv_settingl=(ImageView)convertView.findViewById(R.id.rl_iv_setting);
                                item.rl_nofriend_add=(TextView)convertView.findViewById(R.id.rl_nofriend_add);

    }
    /**
     * Returns the text "快去添加吧>>" with one clickable span over its whole length; tapping it opens
     * SettingActivity, and the text is drawn in color_n4.
     */
    private SpannableString initText() {
        // 点击事件  
        String content = "快去添加吧>>";  
        SpannableString spanText = new SpannableString(content);  
        spanText.setSpan(new ClickableSpan() {  
  
            @Override  
            public void onClick(View widget) {  
                Intent intent = new Intent(activity, SettingActivity.class);  
                activity.startActivity(intent); 
            }
            @Override  
            public void updateDrawState(TextPaint ds) {  
                ds.setColor(activity.getResources().getColor(R.color.color_n4));
            }  
        }, 0, spanText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);  
        return  spanText;
    }
    
    @Override
    public int getChildType(int groupPosition, int childPosition) {
        final AddGoodFriendMsgBean addGoodFriendMsgBean=childList.get(groupPosition).get(childPosition);
        // The empty user ID test is the same one initData uses, so the inflated layout and the
        // binding branch always agree.
        return !TextUtils.isEmpty(addGoodFriendMsgBean.getUserID())?LoadNormalFriend:LoadMore;
    }

    @Override
    public int getChildTypeCount() {
        return ChildTypeCount;
    }   
    /**
     * Returns true, so child rows can be selected and receive clicks.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        //当前列表是否能点击
        return true;
    }
    /**
     * Reuses AddFriendAdapter's interface so one listener can serve both adapters; while it is
     * null, follow and load-more taps do nothing.
     */
    private AddFriendAdapter.IOnItemFollowClickListener mListener = null;
  
    public void setOnItemFollowClickListener(AddFriendAdapter.IOnItemFollowClickListener listener) {
        mListener = listener;
    }
    
    
}
