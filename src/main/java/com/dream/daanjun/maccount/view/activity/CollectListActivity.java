/*
 * Shows a two-tab screen that swaps a collect-list fragment and a buy-list fragment inside one
 * FrameLayout. Both fragments are created once in onCreate and kept in a list by position. Tab
 * clicks recolor the two labels and call switchFragment. switchFragment uses currentPosition to
 * hide the fragment that was showing, adds the chosen one the first time it is needed, and shows
 * it. Later switches only hide and show instances that are already added.
 */
package com.dream.daanjun.maccount.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dream.daanjun.R;
import com.dream.daanjun.config.base.BaseActivity;
import com.dream.daanjun.config.other.MessageEvent;
import com.dream.daanjun.maccount.view.fragment.BuyListFragment;
import com.dream.daanjun.maccount.view.fragment.CollectListFragment;

import java.util.ArrayList;

public class CollectListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled by ButterKnife.bind in onCreate. Its id is also the container that switchFragment
     * adds fragments into.
     */
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;
    //收藏
    private TextView collectButton;
    //购买
    private TextView buyButton;
    /**
     * Position matters: index 0 is CollectListFragment and index 1 is BuyListFragment, matching
     * the arguments that showCollectTab and showBuyTab pass.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Index of the fragment currently shown. It starts at 0 to match the first switchFragment(0)
     * call in onCreate.
     */
    private int currentPosition = 0;

    private void showCollectTab() {
        // The active tab label is drawn #000000 and the inactive one #999999.
        collectButton.setTextColor(Color.parseColor("#000000"));
        buyButton.setTextColor(Color.parseColor("#999999"));
        switchFragment(0);
    }

    private void showBuyTab() {
        collectButton.setTextColor(Color.parseColor("#999999"));
        buyButton.setTextColor(Color.parseColor("#000000"));
        switchFragment(1);
    }

    private void switchFragment(int selectPosition) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment selectFragment = fragments.get(selectPosition);
        // The previous fragment must be read before currentPosition is overwritten. For example,
        // tapping Buy from the start hides index 0, adds and shows index 1, and leaves
        // currentPosition at 1.
        Fragment lastFragment = fragments.get(currentPosition);
        currentPosition = selectPosition;
        fragmentTransaction.hide(lastFragment);
        // Each fragment is added only on its first selection. After that, show and hide reuse the
        // same instance instead of recreating it.
        if (!selectFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(selectFragment).commit();
            fragmentTransaction.add(R.id.frameLayout, selectFragment);
            // Lets the newly added fragment reach RESUMED while it is visible.
            fragmentTransaction.setMaxLifecycle(selectFragment, Lifecycle.State.RESUMED);
        }
        // If the tab is already selected, lastFragment and selectFragment are the same object, so
        // the hide earlier in this transaction is undone and the fragment stays visible.
        fragmentTransaction.show(selectFragment);
        fragmentTransaction.commit();
    }


    @Override
    protected void initView() {
        initStatusBarAndTitle("", true, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCollect:
                this.showCollectTab();
                break;
            case R.id.btnBuy:
                this.showBuyTab();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list_collect);
        ButterKnife.bind(this);
        initStatusBarAndTitle("", true, true);
        this.buyButton = findViewById(R.id.btnBuy);
        this.collectButton = findViewById(R.id.btnCollect);
        this.buyButton.setOnClickListener(this);
        this.collectButton.setOnClickListener(this);
        fragments.add(new CollectListFragment());
        fragments.add(new BuyListFragment());
        // On the first call, lastFragment and selectFragment are both index 0, so the collect list
        // is added and shown in one transaction.
        switchFragment(0);
    }

    @Override
    protected void handleMessage(MessageEvent messageEvent) {

    }

    @Override
    public void onResult(Intent intent) {

    }

    @Override
    protected void onNetworkUnavailable() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected boolean consumePendingEvent(String pendingAction) {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void requestData() {

    }
}
