/*
 * Shows two course lists, bought and collected, as fragments stacked in one frame, with a banner
 * image above them. onCreate builds both fragments in a fixed order (index 0 bought, index 1
 * collected) and shows index 0. The two tab labels call selectBuyTab or selectCollectTab, which
 * recolor the labels and pass the index to switchFragment. switchFragment hides the fragment named
 * by currentPosition and shows the target, adding it to the frame the first time. A PlayerEvent of
 * type 2 also jumps back to index 0 and records 0 as the class tab index in AppFlavor.
 */
package com.dream.daanjun.maccount.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import butterknife.ButterKnife;

import cc.seldatec.playerui.event.PlayerEvent;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.dream.daanjun.R;
import com.dream.daanjun.config.base.BaseActivity;
import com.dream.daanjun.config.common.BrowserActivity;
import com.dream.daanjun.config.other.MessageEvent;
import com.dream.daanjun.config.helper.AppFlavor;
import com.dream.daanjun.config.helper.StringUtils;
import com.dream.daanjun.maccount.view.fragment.ClassBuyListFragment;
import com.dream.daanjun.maccount.view.fragment.ClassCollectListFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Describe:我的课程
 */
public class MyClassActivity extends BaseActivity implements View.OnClickListener {

    //消息事件处理
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(PlayerEvent message) {
        if (message.getType() == 2) {
            switchFragment(0);
            AppFlavor.INSTANCE.setClassTabIndex(0);
        }
    }

    @Override
    protected boolean consumePendingEvent(String action) {
        return false;
    }

    @Override
    protected void handleMessage(MessageEvent message) {

    }
    private FrameLayout frameLayout;
    private TextView buyTab;
    private TextView collectTab;
    private ImageView topImage;
    /**
     * Indexed by tab position: 0 is the bought list and 1 the collected list. It is filled once in
     * onCreate before the first switchFragment call.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Index of the fragment now shown; switchFragment hides this one before overwriting it.
     */
    private int currentPosition = 0;

    /**
     * 选择已购课程标签
     */
    private void selectBuyTab() {
        // Grey marks the inactive label and black the active one; selectCollectTab mirrors these
        // two colors.
        collectTab.setTextColor(Color.parseColor("#999999"));
        buyTab.setTextColor(Color.parseColor("#000000"));
        switchFragment(0);
    }

    /**
     * 选择收藏课程标签
     */
    private void selectCollectTab() {
        collectTab.setTextColor(Color.parseColor("#000000"));
        buyTab.setTextColor(Color.parseColor("#999999"));
        switchFragment(1);
    }

    /**
     * 切换Fragment
     */
    private void switchFragment(final int position) {
        FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
        Fragment targetFragment = fragments.get(position);
        Fragment currentFragment = fragments.get(currentPosition);
        // The index is updated before the commit, so the next call hides this target. When
        // position equals currentPosition, target and current are the same fragment, hidden and
        // then shown in one transaction.
        currentPosition = position;
        fTransaction.hide(currentFragment);
        // The first time a fragment is shown, it is added to the frame and allowed up to RESUMED.
        // Later calls only toggle visibility, so each fragment keeps its state across tab
        // switches.
        if (!targetFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(targetFragment).commit();
            fTransaction.add(R.id.frameLayout, targetFragment);
            fTransaction.setMaxLifecycle(targetFragment, Lifecycle.State.RESUMED);
        }
        fTransaction.show(targetFragment);
        fTransaction.commit();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void requestData() {

    }

    @Override
    protected void initView() {
        initStatusBarAndTitle("我的课程", true, true);
    }

    @Override
    protected void onNetworkUnavailable() {

    }

    @Override
    public void onResult(Intent intent) {

    }

    @Override
    public void onClick(View view) {
        // Only the two tab labels register this listener in onCreate, so any other id falls
        // through and does nothing.
        switch (view.getId()) {
            case R.id.btnCollect:
                selectCollectTab();
                break;
            case R.id.btnBuy:
                selectBuyTab();
                break;
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myclass);
        ButterKnife.bind(this);
        initStatusBarAndTitle("我的课程", true, true);
        frameLayout = findViewById(R.id.frameLayout);
        buyTab = findViewById(R.id.btnBuy);
        collectTab = findViewById(R.id.btnCollect);
        topImage = findViewById(R.id.ivTop);

        buyTab.setOnClickListener(this);
        collectTab.setOnClickListener(this);

        // Order matters here because the list index is the tab position that switchFragment and
        // the click handlers use.
        fragments.add(new ClassBuyListFragment());
        fragments.add(new ClassCollectListFragment());

        // Must run after the list is filled, since switchFragment reads both the target and the
        // current entry. On this first call both are index 0.
        switchFragment(0);
        // 格式：图片地址#跳转地址
        String[] imageUrls = AppFlavor.INSTANCE.getMyCourse().split("#");
        Glide.with(MyClassActivity.this)
                .load(imageUrls[0])
                .into(topImage);
        // Passes a fixed title and the link part to BrowserActivity under the keys title and url.
        topImage.setOnClickListener(view -> {
            Bundle b = new Bundle();
            b.putString("title", StringUtils.nullToEmpty("微信购买课程，怎么看？"));
            b.putString("url", StringUtils.nullToEmpty(imageUrls[1]));
            ActivityUtils.startActivity(b, BrowserActivity.class);
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
