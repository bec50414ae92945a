/*
 * Hosts the main tabbed screen: a ViewPager pages over three fragments in a fixed order (home,
 * recommended practice, history), and a RadioGroup mirrors the selected page. init registers this
 * activity with activityTaskManager under its simple class name, sets the title, and builds the
 * pager before attaching its page-change listener.
 */
package com.welrirel.fitopia.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.fragment.HistoryFragment;
import com.welrirel.fitopia.fragment.HomeFragment;
import com.welrirel.fitopia.fragment.RecommendedPracticeFragment;

import java.util.ArrayList;
import java.util.List;

/*
  *首页
 */
@InjectLayer(value = R.layout.ac_home, isTitle = false, parent = R.id.ll_body, isFull = false)
public class HomeActivity extends _BaseActivity {
    /**
     * Filled by the injection framework; the OnClick binding on rl_my_invitation is routed by name
     * to the onClick method of this activity.
     */
    @InjectAll
    ViewsUi ui;
    class ViewsUi {
        ViewPager vp_home;
        RadioGroup rg_home_page;
        @InjectBinder(listeners = OnClick.class, method = "onClick")
        RelativeLayout rl_my_invitation;
    }

    private List<Fragment> fragmentList;
    private HomeFragment homeFragment;
    private HistoryFragment historyFragment;
    private RecommendedPracticeFragment recFragment;
    public static final String History = "History";
    /** 首页标识 */
    public static final String Home = "Home";

    public static final String Rank = "Rank";

    /** 荐练（推荐）界面标识 */
    public static final String Recm = "Recm";


    @InjectInit
    private void init(){
        activityTaskManager.a(HomeActivity.class.getSimpleName(), this);
        setTitle("动享国");
        initFragment();
        ui.vp_home.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Buttons are matched by child index, so every RadioGroup child must be a
                // RadioButton in the same order as fragmentList; any child past the page count is
                // simply unchecked.
                for (int i = 0; i < ui.rg_home_page.getChildCount(); i++) {
                    RadioButton radioButton= (RadioButton) ui.rg_home_page.getChildAt(i);
                    if(i==position){
                        radioButton.setChecked(true);
                    }else{
                        radioButton.setChecked(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initFragment(){
        // The order of the adds below sets the page order: 0 is home, 1 recommended practice, 2
        // history.
        fragmentList=new ArrayList<Fragment>();
        homeFragment=new HomeFragment();
        recFragment=new RecommendedPracticeFragment();
        historyFragment=new HistoryFragment();
        fragmentList.add(homeFragment);
        fragmentList.add(recFragment);
        fragmentList.add(historyFragment);
        ui.vp_home.setAdapter(new WodePagerAdapter(getSupportFragmentManager()));
    }


    /**
     * Target of the rl_my_invitation click binding; the body does nothing.
     */
    public void onClick(View v) {

    }

    /**
     * Serves the prebuilt fragments from fragmentList, so each page keeps the single instance
     * created in initFragment.
     */
    class WodePagerAdapter extends FragmentPagerAdapter{
        public WodePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
