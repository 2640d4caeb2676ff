/*
 * Hosts five tab fragments in one container and switches between them with a column of image tabs.
 * onCreate builds the fragment list once, with a car info fragment, three web pages and a feedback
 * fragment, and shows index 0. A tab click goes through setTab, which restyles the old and new tab
 * images, and then through setIndexSelected, which hides the old fragment and adds or shows the
 * new one. Both methods read mCurrentTab, which starts at -1 to mean that nothing is shown yet.
 * Tapping the location text opens a search screen, and its result updates the label and is passed
 * to the car info fragment.
 */
package cn.calnovo.zc.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.calnovo.zc.R;
import cn.calnovo.zc.common.ApiService;
import cn.calnovo.zc.support.BaseActivity;
import cn.calnovo.zc.ui.fragment.CarInfoFragment;
import cn.calnovo.zc.ui.fragment.FeedbackFragment;
import cn.calnovo.zc.ui.fragment.WebFragment;
import cn.calnovo.zc.util.UserUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 描述：首页-内容
 */
public class HomeActivity extends BaseActivity {

    @BindView(R.id.tv_location)
    TextView mTvLocation;
    @BindView(R.id.iv_tab0)
    ImageView mIvTab0;
    @BindView(R.id.iv_tab1)
    ImageView mIvTab1;
    @BindView(R.id.iv_tab2)
    ImageView mIvTab2;
    @BindView(R.id.iv_tab3)
    ImageView mIvTab3;
    @BindView(R.id.iv_tab4)
    ImageView mIvTab4;
    /**
     * Index into mFragmentList of the fragment now shown. It stays -1 until the first
     * setIndexSelected call, and both methods treat -1 as having no previous tab.
     */
    private int mCurrentTab = -1;
    /**
     * Indexes 0 to 4 match mIvTab0 to mIvTab4 and the switch cases in setTab; onActivityResult
     * casts index 0 to CarInfoFragment, so the order must be kept.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Saved fragments are not restored: every tab is added again below, and restored ones
        // would stay in the container and overlap them.
        super.onCreate(null);
        setContentView(R.layout.activity_home);
        mFragmentList.add(new CarInfoFragment());
        mFragmentList.add(WebFragment.newInstance("http://www.carshare.example/htm/notice.htm"));
        mFragmentList.add(WebFragment.newInstance("http://www.carshare.example/htm/standard.htm"));
        mFragmentList.add(WebFragment.newInstance("http://www.carshare.example/htm/concatus.htm"));
        mFragmentList.add(new FeedbackFragment());
        // Called directly rather than through setTab, so tab 0's image keeps its layout styling; a
        // later setTab call still resets it, because mCurrentTab is then 0.
        setIndexSelected(0);

        mTvLocation.setText(getIntent().getStringExtra("poiName"));//上个页面出示的地址

    }

    /**
     * 若上次选择的标签不等于当前选择的标签
     */
    private void setTab(int num) {
        // Tapping the tab that is already selected does nothing.
        if (mCurrentTab != num) {
            // Resets the previous tab to its normal icon, color and weight 1; -1 matches no case,
            // so nothing is reset before the first selection.
            switch (mCurrentTab) {
                case 0:
                    mIvTab0.setImageResource(R.mipmap.icon_car_info_nor);
                    mIvTab0.setBackgroundColor(getResources().getColor(R.color.red_nor));
                    mIvTab0.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
                    break;
                case 1:
                    mIvTab1.setImageResource(R.mipmap.icon_user_note_nor);
                    mIvTab1.setBackgroundColor(getResources().getColor(R.color.red_nor));
                    mIvTab1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
                    break;
                case 2:
                    mIvTab2.setImageResource(R.mipmap.icon_billing_standards_nor);
                    mIvTab2.setBackgroundColor(getResources().getColor(R.color.red_nor));
                    mIvTab2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
                    break;
                case 3:
                    mIvTab3.setImageResource(R.mipmap.icon_contact_us_nor);
                    mIvTab3.setBackgroundColor(getResources().getColor(R.color.red_nor));
                    mIvTab3.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
                    break;
                case 4:
                    mIvTab4.setImageResource(R.mipmap.icon_feedback_repair_nor);
                    mIvTab4.setBackgroundColor(getResources().getColor(R.color.red_nor));
                    mIvTab4.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
                    break;
            }
            // Highlights the chosen tab with weight 2 and height 0, so in the vertical row it
            // takes a weighted share: with five tabs, 1+1+1+1+2 = 6 gives it 2/6 of the height and
            // each other tab 1/6.
            switch (num) {
                case 0:
                    mIvTab0.setImageResource(R.mipmap.icon_car_info_pre);
                    mIvTab0.setBackgroundColor(getResources().getColor(R.color.red_pre));
                    mIvTab0.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 2));
                    break;
                case 1:
                    mIvTab1.setImageResource(R.mipmap.icon_user_note_pre);
                    mIvTab1.setBackgroundColor(getResources().getColor(R.color.red_pre));
                    mIvTab1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 2));
                    break;
                case 2:
                    mIvTab2.setImageResource(R.mipmap.icon_billing_standards_pre);
                    mIvTab2.setBackgroundColor(getResources().getColor(R.color.red_pre));
                    mIvTab2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 2));
                    break;
                case 3:
                    mIvTab3.setImageResource(R.mipmap.icon_contact_us_pre);
                    mIvTab3.setBackgroundColor(getResources().getColor(R.color.red_pre));
                    mIvTab3.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 2));
                    break;
                case 4:
                    mIvTab4.setImageResource(R.mipmap.icon_feedback_repair_pre);
                    mIvTab4.setBackgroundColor(getResources().getColor(R.color.red_pre));
                    mIvTab4.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 2));
                    break;
            }
            // mCurrentTab changes only inside setIndexSelected, so the first switch above still
            // saw the old tab.
            setIndexSelected(num);
        }
    }

    /**
     * 若上次选择的标签不等于当前选择的标签
     */
    private void setIndexSelected(int index) {
        if (mCurrentTab != index) {//上次选择的标签不等于当前选择的标签
            FragmentManager fragmentManager = getFragmentManager();//界面管理器
            FragmentTransaction transaction = fragmentManager.beginTransaction();//开始管理fragment
            if (mCurrentTab != -1) {//上次所选的标签
                transaction.hide(mFragmentList.get(mCurrentTab));//隐藏上次选中的标签
            }
            // Each fragment is added on its first selection and only hidden or shown afterwards,
            // so it is not recreated when the user switches tabs.
            if (!mFragmentList.get(index).isAdded()) {//未增加？
                transaction.add(R.id.frameLayout, mFragmentList.get(index)).show(mFragmentList.get(index));//增加并显示现在选中的标签
            } else {
                transaction.show(mFragmentList.get(index));//显示现在选中的标签
            }
            // The platform FragmentManager runs the commit later, but mCurrentTab is updated at
            // once, so a quick second tap already compares against the new index.
            transaction.commit();
            mCurrentTab = index;
        }
    }

    @OnClick(R.id.iv_tab0)
    public void clickTab0() {
        setTab(0);
    }

    @OnClick(R.id.iv_tab1)
    public void clickTab1() {
        setTab(1);
    }

    @OnClick(R.id.iv_tab2)
    public void clickTab2() {
        setTab(2);
    }

    @OnClick(R.id.iv_tab3)
    public void clickTab3() {
        setTab(3);
    }

    @OnClick(R.id.iv_tab4)
    public void clickTab4() {
        setTab(4);
    }

    @OnClick(R.id.tv_cancel)
    public void clickCancel() {
        finish();
    }

    @OnClick(R.id.iv_user_info)
    public void clickUserinfo() {
        // Logged-in users still go through the server check in initData; anyone else is sent to
        // phone registration.
        if (UserUtil.isLogin()) {
            initData();
        } else {
            startActivity(new Intent(HomeActivity.this, PhoneRegisterActivity.class));// 跳转
        }
    }

    /**
     * 调用网关，返回登录成功才能打开个人资料界面
     */
    private void initData() {
        // The callback overrides only onSuccess, and the user info screen opens only when
        // UserUtil.checkJump accepts the response map.
        ApiService.userstate(new ApiService.GetHttpCallback() {
            @Override
            public void onSuccess(Object data) {
                if (UserUtil.checkJump((Map) data, false)) {
                    startActivity(new Intent(HomeActivity.this, UserInfoActivity.class));
                }
            }
        });
    }

    /**
     * 跳转至地址选择页面
     */
    @OnClick(R.id.tv_location)
    public void clickTvLocation() {
        Intent intent = new Intent(this, SearchActivity.class);
        // Passes on the coordinates from this activity's own intent, with 0 used for any that are
        // missing.
        intent.putExtra("IsLocation", true);
        intent.putExtra("lng", getIntent().getDoubleExtra("lng", 0));
        intent.putExtra("lat", getIntent().getDoubleExtra("lat", 0));
        intent.putExtra("SearchPlace", getIntent().getStringExtra("SearchPlace"));//上个页面出示的地址
        // Request code 1 is matched in onActivityResult.
        startActivityForResult(intent, 1);//后面带回选好的地址数据
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed, so a cancelled search or some other request leaves the label and
        // the fragment unchanged.
        if (resultCode == RESULT_OK && requestCode == 1) {
            // Updates the label, then hands the whole result intent to the fragment at index 0,
            // which relies on the list order set in onCreate.
            mTvLocation.setText(data.getStringExtra("poiName"));//地址选择页面，地址
            ((CarInfoFragment) mFragmentList.get(0)).result(data);// 回调传值

        }
    }
}
