/*
 * Lets the user apply one of several image filters and an optional sticker overlay to a photo
 * whose path arrives in the launching intent, then saves the composed image to the cache and
 * returns its path. At init the full photo is decoded, a small thumbnail is scaled from it, and
 * one background task per filter renders a preview thumbnail; each finished preview rebuilds the
 * filter pager's adapter. Tapping a filter runs the same task class on the full bitmap and shows
 * the result, while tapping a sticker places one shared StickerView over the result image. Confirm
 * snapshots the result view, merges the sticker bitmap into it and finishes with the saved path.
 */
package com.welrirel.fitopia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.adapter.FilterAdapter;
import com.welrirel.fitopia.adapter.StickerAdapter;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.bean.FilterBean;
import com.welrirel.fitopia.filter.BlackWhiteFilter;
import com.welrirel.fitopia.filter.BlockFilter;
import com.welrirel.fitopia.filter.IImageFilter;
import com.welrirel.fitopia.filter.IceFilter;
import com.welrirel.fitopia.filter.InstantFilter;
import com.welrirel.fitopia.filter.SoftFilter;
import com.welrirel.fitopia.filter.SrcFilter;
import com.welrirel.fitopia.i.ItemClick2Listener;
import com.welrirel.fitopia.utils.BitmapUtils;
import com.welrirel.fitopia.utils.ImageUtils;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.widget.StickerView;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(R.layout.ac_filter)
public class FilterActivity extends DXGBaseActivity implements
        ItemClick2Listener
{

    @InjectView(R.id.iv_result)
    ImageView iv_result;

    @InjectView(R.id.ll_filter)
    LinearLayout ll_filter;

    @InjectView(R.id.ll_sticker)
    LinearLayout ll_sticker;

    @InjectView(R.id.vp_filter)
    ViewPager vp_filter;

    @InjectView(R.id.vp_sticker)
    ViewPager vp_sticker;

    @InjectView(R.id.ll_result)
    RelativeLayout ll_result;

    private String picPath;

    /**
     * Used as the offscreen page limit for both pagers, so up to this many pages on each side stay
     * alive instead of being recreated while swiping.
     */
    private static final int TOTAL_COUNT = 8;

    /**
     * Full-size decoded photo; it is shown first and is the input to every full-size filter run
     * started from item2Click.
     */
    private Bitmap bitmap;

    private Bitmap filterBitmap;

    /**
     * Thumbnail for the filter pager; each preview task gets its own copy of it.
     */
    private Bitmap src;

    /**
     * Drawable ids for the sticker pager; itemClick uses the tapped position as an index here, so
     * positions must stay below its length of nine.
     */
    private int[] stickerList = { R.drawable.sk_a1, R.drawable.sk_a2,
            R.drawable.sk_a3, R.drawable.sk_a4, R.drawable.sk_a5,
            R.drawable.sk_a6, R.drawable.sk_a7, R.drawable.sk_a8,
            R.drawable.sk_a9, };

    private String type;

    private FilterAdapter filteradapter;

    /**
     * Reference to the activity used inside processImageTask when it builds a fresh FilterAdapter.
     */
    private FilterActivity thisListener;

    /**
     * Single overlay view reused for every sticker choice; it is created here but only attached to
     * ll_result on the first sticker tap.
     */
    private StickerView stickerView;

    private List<FilterBean> filterList = new ArrayList<FilterBean>();

    @InjectInit
    public void init()
    {

        // initData decodes this path and scales the result, so it is expected to name a readable
        // image file.
        picPath = getIntent().getStringExtra("picpath");
        type = getIntent().getStringExtra("type");

        // initData must run before initViews because the views read bitmap and filterList, which
        // it fills.
        initData();
        initViews();
    }

    private void initData()
    {
        bitmap = BitmapFactory.decodeFile(picPath);
        int width = Utility.dip2px(mContext, 61);
        src = BitmapUtils.scaledBitmap(bitmap, width, width);

        // Only the first entry starts with a bitmap; the others get theirs when their preview task
        // finishes. Every entry has a filter, so the loop below starts six tasks, one of them for
        // the source filter.
        filterList.add(new FilterBean(src, "原图", new SrcFilter()));
        filterList.add(new FilterBean(null, "黑白", new BlackWhiteFilter()));
        filterList.add(new FilterBean(null, "怀旧", new InstantFilter()));
        filterList.add(new FilterBean(null, "版画", new BlockFilter()));
        filterList.add(new FilterBean(null, "冰冻", new IceFilter()));
        filterList.add(new FilterBean(null, "柔化", new SoftFilter()));

        for (FilterBean item : filterList) {
            if (item.getFilter() != null) {
                // A fresh immutable copy per task keeps the concurrent filters from working on the
                // same bitmap object.
                Bitmap cpy = src.copy(src.getConfig(), false);
                // isBig false routes the result into the bean's thumbnail rather than into the
                // main image.
                new processImageTask(FilterActivity.this, item, cpy, false)
                        .execute(new Void[] { null });
            }
        }

        thisListener = this;
        stickerView = new StickerView(FilterActivity.this);

    }

    private void initViews()
    {

        // Shows the unfiltered full-size photo until a filter result arrives.
        iv_result.setImageBitmap(bitmap);
        // 初始化贴纸viewpager
        vp_sticker.setAdapter(new StickerAdapter(mContext, stickerList, this));
        vp_sticker.setPageMargin(Utility.dip2px(mContext, 10));
        vp_sticker.setOffscreenPageLimit(TOTAL_COUNT);
        MyOnPageChangeListener myOnPageChangeListener = new MyOnPageChangeListener();
        vp_sticker.setOnPageChangeListener(myOnPageChangeListener);
        // Touches on the wider container are forwarded to the pager, so swipes in the margins
        // around the pages still scroll it.
        ll_sticker.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return vp_sticker.dispatchTouchEvent(event);
            }
        });
        // 初始化滤镜效果
        // 初始化滤镜viewpager
        filteradapter = new FilterAdapter(mContext, filterList, this);
        vp_filter.setAdapter(filteradapter);
        filteradapter.notifyDataSetChanged();
        vp_filter.setPageMargin(Utility.dip2px(mContext, 10));
        vp_filter.setOffscreenPageLimit(TOTAL_COUNT);
        vp_filter.setOnPageChangeListener(myOnPageChangeListener);
        ll_filter.setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return vp_filter.dispatchTouchEvent(event);
            }
        });
    }

    /** 页面事件 */
    @InjectMethod({
            @InjectListener(ids = { R.id.ll_title_back, R.id.ll_title_confirm }, listeners = { OnClick.class }) })
    private void click(View v)
    {
        switch (v.getId())
        {
            case R.id.ll_title_back:

                Intent i = getIntent();
                // 0 is RESULT_CANCELED; the launching intent is handed back unchanged.
                setResult(0, i);
                finish();
                break;
            case R.id.ll_title_confirm:
                // With the drawing cache on, getDrawingCache returns a bitmap of what iv_result
                // currently shows, including the latest filter result.
                iv_result.setDrawingCacheEnabled(true);
                Bitmap bmp = iv_result.getDrawingCache();
                Bitmap bitmap = null;
                // When a sticker bitmap exists it is merged onto the snapshot by
                // ImageUtils.getWaterBitmap; otherwise the snapshot is saved as is.
                Bitmap wmBmp = stickerView.getBitmap();
                if (wmBmp != null)
                {
                    bitmap = ImageUtils.getWaterBitmap(bmp, wmBmp);
                } else
                {
                    bitmap = bmp;
                }
                String resultPath = ImageUtils.saveToCache(mContext, bitmap,
                        "result.jpg");
                // After saving, the cache is switched off and the snapshot and sticker bitmaps are
                // recycled, since the saved file is what gets returned.
                iv_result.setDrawingCacheEnabled(false);
                if (!bmp.isRecycled())
                {
                    bmp.recycle();
                }
                if (wmBmp != null && !wmBmp.isRecycled())
                {
                    wmBmp.recycle();
                }
                Intent i2 = getIntent();
                i2.putExtra("picpath", resultPath);
                // -1 is RESULT_OK; the caller reads the saved file's path from the same "picpath"
                // extra used for input.
                setResult(-1, i2);
                finish();

                break;

            default:
                break;
        }

    }

    /** ItemClick Listener */
    @Override
    public void itemClick(View v, int position)
    {
        // These rules pin the sticker overlay to all four edges of iv_result so it covers exactly
        // the image area.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.iv_result);
        lp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.iv_result);
        lp.addRule(RelativeLayout.ALIGN_TOP, R.id.iv_result);
        lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.iv_result);
        // 第二次选贴纸的时候删除上次添加的
        if (ll_result.getChildCount() > 1)
        {
            ll_result.removeView(stickerView);
        }
        ll_result.addView(stickerView, lp);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                stickerList[position]);
        stickerView.setWaterMark(bitmap);
    }

    // 滤镜效果 ItemClick Listener
    @Override
    public void item2Click(View v, int position)
    {
        // The position indexes filterList directly, so the adapter's page order must match the
        // list order.
        FilterBean item = filterList.get(position);

        if (item.getFilter() != null)
        {
            // Runs on the full-size bitmap without copying, and isBig true sends the result to
            // iv_result; rapid taps start several tasks and whichever finishes last is the image
            // shown.
            new processImageTask(FilterActivity.this, item, bitmap, true)
                    .execute(new Void[] { null });
        }

    }

    /**
     * Background filter run shared by the thumbnail and full-size paths; the filter is taken from
     * the bean at construction.
     */
    public class processImageTask extends AsyncTask<Void, Void, Bitmap>
    {
        private FilterBean bean;

        private Activity activity = null;

        private Bitmap bitmap;

        private IImageFilter filter = null;

        private boolean isBig;

        public processImageTask(Activity activity, FilterBean bean,
                Bitmap bitmap, boolean isBig)
        {
            this.bean = bean;
            this.activity = activity;
            this.bitmap = bitmap;
            this.isBig = isBig;
            this.filter = bean.getFilter();
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        public Bitmap doInBackground(Void... params)
        {
            Bitmap result = null;
            // Any exception from process ends with a null result, which onPostExecute treats as no
            // change.
            try
            {
                if (filter != null)
                {
                    result = filter.process(bitmap);
                }
            } catch (Exception e)
            {
                if (result != null && result.isRecycled())
                {
                    result.recycle();
                    result = null;
                    System.gc();
                }
                result = null;
            }

            return result;
        }

        @Override
        protected void onPostExecute(Bitmap result)
        {
            // A null result changes no view, so a failed filter leaves the previous image or
            // thumbnail in place.
            if (result == null)
            {
                return;
            }
            super.onPostExecute(result);

            if (isBig)
            {
                filterBitmap = result;
                iv_result.setImageBitmap(result);
            } else
            {
                // The thumbnail is stored in the bean and the whole adapter is replaced so the
                // pager redraws with it; this happens once per finished preview.
                bean.setBitmap(result);
                vp_filter.setAdapter(new FilterAdapter(mContext, filterList,
                        thisListener));
            }
        }
    }

    /**
     * Shared by both pagers; only the scroll callback does any work.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
    {

        @Override
        public void onPageSelected(int arg0)
        {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {
            // Invalidates the sticker container on each scroll callback from either pager.
            if (ll_sticker != null) ll_sticker.invalidate();

        }

        @Override
        public void onPageScrollStateChanged(int arg0)
        {

        }

    }

}
