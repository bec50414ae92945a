/*
 * Shows each post group as a list row with its tag name as the title and up to three thumbnails,
 * each loaded from IMG_HOST plus the stored image path. setData swaps in the caller's list and
 * refreshes the list view. getView builds a fresh row on every call and fills it from the item at
 * that position.
 */
package com.welrirel.fitopia.circle.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.circle.bean.PostProBean;
import com.welrirel.fitopia.utils.Utility;

import java.util.List;

public class SocialPrefectureAdapter extends BaseAdapter {

    // With the fitopia.server setting, the images come from that server too.
    private static final String IMG_HOST = System.getProperty("fitopia.server") == null ? "http://img.imagehost.example/" : System.getProperty("fitopia.server") + "/";

    private Context context;
    /**
     * headDefault is read once in the constructor and is the placeholder for all three thumbnail
     * slots.
     */
    private Drawable headDefault,picDefault;
    private List<PostProBean> postList;
    private String replyContent;
    
    public SocialPrefectureAdapter(Context context) {
        super();
        this.context = context;
        headDefault = context.getResources().getDrawable(R.drawable.social_recomment_default_icon);
    }
     
    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show up
     * after the next notifyDataSetChanged.
     */
    public void setData(List<PostProBean> postList) {
        this.postList=postList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With no list set yet the adapter reports zero rows, so getView and getItem are not
        // reached before setData.
        return postList == null ? 0 : postList.size();
    }

    @Override
    public Object getItem(int position) {
        // Needs setData to have been called and an in-range position, since it indexes postList
        // directly.
        return postList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated each time, so the holder set as tag
        // below is never read back here.
        View view = View.inflate(context, R.layout.item_socail_prefecture, null);
        ViewHolder mHolder = new ViewHolder();
        mHolder.circle_ll_iv1 = (ImageView) view.findViewById(R.id.circle_ll_iv1);
        mHolder.circle_ll_iv2 = (ImageView) view.findViewById(R.id.circle_ll_iv2);
        mHolder.circle_ll_iv3 = (ImageView) view.findViewById(R.id.circle_ll_iv3);
        mHolder.ll_iv_enter = (ImageView) view.findViewById(R.id.ll_iv_enter);
        mHolder.ll_tv_title = (TextView) view.findViewById(R.id.ll_tv_title);
        view.setTag(mHolder);
        PostProBean posts = postList.get(position);
        mHolder.ll_tv_title.setText(posts.getTagName());
        // The image count picks how many slots are filled: 5 images fill iv1 to iv3 with the first
        // three, 2 fill iv1 and iv2, 1 fills iv1, and 0 fills none. Unfilled slots keep the
        // layout's initial content because the row is new.
        if(posts.getImages().size()>2){
        	String url1 = posts.getImages().get(0);
        	// The stored path is relative, so it is appended to the host prefix to form the full
        	// URL.
        	url1=IMG_HOST+url1;
        	Utility.loadImage(url1, mHolder.circle_ll_iv1,headDefault);
        	String url2 = posts.getImages().get(1);
        	url2=IMG_HOST+url2;
        	Utility.loadImage(url2, mHolder.circle_ll_iv2,headDefault);
        	String url3 = posts.getImages().get(2);
        	url3=IMG_HOST+url3;
        	Utility.loadImage(url3, mHolder.circle_ll_iv3,headDefault);
        }else{
        	if(posts.getImages().size()>1){
            	String url1 = posts.getImages().get(0);
            	url1=IMG_HOST+url1;
            	Utility.loadImage(url1, mHolder.circle_ll_iv1,headDefault);
            	String url2 = posts.getImages().get(1);
            	url2=IMG_HOST+url2;
            	Utility.loadImage(url2, mHolder.circle_ll_iv2,headDefault);
        	}else{
        		if(posts.getImages().size()>0){
            		String url1 = posts.getImages().get(0);
                	url1=IMG_HOST+url1;
                	Utility.loadImage(url1, mHolder.circle_ll_iv1,headDefault);
        		}
        	}
        }
        mHolder.ll_iv_enter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
        return view;
    }
    
    class ViewHolder {
        public ImageView circle_ll_iv1,circle_ll_iv2,circle_ll_iv3,ll_iv_enter;
        public TextView ll_tv_title;
    }
}
