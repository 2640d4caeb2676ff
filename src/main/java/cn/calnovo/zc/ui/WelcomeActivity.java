/*
 * Shows a three-image introduction in a portrait-locked ViewPager. Tapping the last image stores
 * the app's version name under "version" in the config preferences, opens MainActivity and
 * finishes. WelcomeAdapter serves the three prebuilt ImageViews from mImgs, adding each one to the
 * pager when its page is created and removing it when the page is dropped.
 */
package cn.calnovo.zc.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import cn.calnovo.zc.R;
import cn.calnovo.zc.util.AppUtil;
import cn.calnovo.zc.util.SharePreUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面
 */

public class WelcomeActivity extends Activity{
    private WelcomeAdapter adapter;
    private ViewPager viewPager;
    /**
     * Holds the pages in order; the adapter reuses these instances instead of creating a view for
     * each position.
     */
    private List<ImageView> mImgs = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if(viewPager==null){
            viewPager = new ViewPager(this);
            setContentView(viewPager);
            mImgs.clear();
            ImageView img0 = new ImageView(this);
            img0.setImageResource(R.mipmap.viewpage0);
            mImgs.add(img0);
            ImageView img1 = new ImageView(this);
            img1.setImageResource(R.mipmap.viewpage1);
            mImgs.add(img1);
            ImageView img2 = new ImageView(this);
            img2.setImageResource(R.mipmap.viewpage2);
            // Only the last page responds to taps, so the user has to page through to the third
            // image to leave.
            img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharePreUtil.getPreferences("config").putString("version", AppUtil.getVersionName(WelcomeActivity.this));
                    startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                    finish();
                }
            });
            mImgs.add(img2);
            adapter=new WelcomeAdapter();
            viewPager.setAdapter(adapter);
        }
    }
    class WelcomeAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            // Returns 3 once onCreate has filled the list.
            return mImgs!=null?mImgs.size():0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            return view==object;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ViewPager viewPager = (ViewPager) container;
            // The page's own ImageView is added and returned, and destroyItem removes that same
            // instance; this lets a page be added again when the user swipes back.
            viewPager.addView(mImgs.get(position),0);
            return mImgs.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ViewPager viewPager = (ViewPager) container;
            viewPager.removeView(mImgs.get(position));
        }

        @Override
        public void startUpdate(View container) {

        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            // No state is saved, so restoreState has nothing to read and is left empty.
            return null;
        }
    }
}
