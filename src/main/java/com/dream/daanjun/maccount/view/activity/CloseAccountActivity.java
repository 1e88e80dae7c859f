/*
 * Runs account cancellation as a three-panel screen: application, confirmation and success. Each
 * switch hides all panels first and then shows one. Next moves to confirmation. Confirm refuses to
 * run until the agreement row has been toggled on, then calls ApiService.cancelAccount. A
 * successful result shows the success panel and sets accountClosed. From then on, the top back
 * icon, system back and the Exit button all go through logout, which clears the stored session,
 * posts a sticky event, signs off analytics and finishes. onCreate must find every view before
 * initView and the listener registration run.
 */
package com.dream.daanjun.maccount.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.dream.daanjun.R;
import com.dream.daanjun.api.ApiService;
import com.dream.daanjun.config.base.BaseActivity;
import com.dream.daanjun.config.common.BrowserActivity;
import com.dream.daanjun.config.EventConstants;
import com.dream.daanjun.config.other.MessageEvent;
import com.dream.daanjun.config.callback.ProgressCallback;
import com.dream.daanjun.config.helper.ViewAnimations;
import com.dream.daanjun.config.helper.AppPrefs;
import com.dream.daanjun.mstart.model.bean.BaseBean;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * 注销账号
 */
public class CloseAccountActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private TextView tipText;

    private View applicationLayout;
    private View applicationConfirmLayout;
    private View applicationSuccessLayout;

    private QMUIRoundButton nextButton;

    private ImageView agreementCheckIcon;
    private QMUIRoundButton cancelButton;
    private QMUIRoundButton confirmButton;
    private QMUIRoundButton exitButton;
    private TextView agreementText;
    private LinearLayout agreementLayout;
    /**
     * Starts false and flips on each tap of llAgreement, so cancellation is allowed only after an
     * odd number of taps.
     */
    private boolean agreed;//协议是否阅读
    /**
     * Set true only by a successful cancellation result. It decides whether leaving the screen
     * plainly finishes or goes through logout.
     */
    private boolean accountClosed;//账号是否已注销

    /**
     * Hiding all three panels before showing one keeps two panels from ever being visible together
     * after a transition.
     */
    private void hideApplicationLayouts() {
        applicationLayout.setVisibility(View.GONE);
        applicationConfirmLayout.setVisibility(View.GONE);
        applicationSuccessLayout.setVisibility(View.GONE);
    }

    private void onBackClick(View v) {
        // Same branching as onBackPressed, so the top back icon and the system back key behave
        // alike.
        if (accountClosed) {
            logout();
        } else {
            finish();
        }
    }

    private void logout() {
        // The session is cleared before the event is posted. Posting it as sticky lets EventBus
        // hand the event to subscribers that register after this call, not only to current ones.
        AppPrefs.clearUserSession(this);
        EventBus.getDefault().postSticky(new MessageEvent(EventConstants.getInstance().escLoginEvent));
        MobclickAgent.onProfileSignOff();//友盟统计，做帐号登录统计时，统计用户退出帐号
        finish();
    }

    private void confirmCloseAccount() {
        // Returning here skips both the loading dialog and the network request, so no cancellation
        // is sent until the agreement is ticked.
        if (!agreed) {
            showToast("请阅读并同意《大学答案君账号注销协议》");
            return;
        }
        showLoadingDialogWithText("");
        ApiService.cancelAccount("", new ProgressCallback<BaseBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(String msg) {
                // Both error paths close the loading dialog and show the message they received,
                // leaving the current panel and accountClosed unchanged.
                dismissLoadingDialog();
                showToast(msg);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onResult(BaseBean bean) {
                // Switches to the success panel and sets accountClosed before closing the dialog.
                // Any later back press or Exit tap then logs out.
                hideApplicationLayouts();
                applicationSuccessLayout.setVisibility(View.VISIBLE);
                tipText.setText("");
                accountClosed = true;
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                dismissLoadingDialog();
                showToast(errorMsg);
            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
                showRequestErrorToast();
            }
        });
    }


    @Override
    protected void initView() {
        // Depends on backButton already being assigned in onCreate. Calling initView before
        // findViewById would dereference null.
        backButton.setOnClickListener(this::onBackClick);
    }

    @Override
    protected boolean consumePendingEvent(String pendingAction) {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Once the account is closed, system back no longer just pops the screen; it ends the
        // session through logout.
        if (accountClosed) {
            logout();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches the six views registered in onCreate. btnCancel finishes directly without the
        // logout branch, while btnExit always logs out.
        switch (v.getId()) {
            case R.id.btnExit:
                logout();
                break;
            case R.id.btnNext:
                hideApplicationLayouts();
                applicationConfirmLayout.setVisibility(View.VISIBLE);
                tipText.setText("确认注销重要提示");
                break;
            case R.id.btnCancel:
                finish();
                break;
            case R.id.btnConfirm:
                confirmCloseAccount();
                break;
            case R.id.tvAgreement:
                // BrowserActivity receives the agreement's title and url under the keys "title"
                // and "url".
                Bundle bundle = new Bundle();
                bundle.putString("title", "《大学答案君账号注销协议》");
                bundle.putString("url", "");
                launchActivityWithBundle(BrowserActivity.class, bundle);
                break;
            case R.id.llAgreement:
                // The icon and the flag change together, so the checkbox image always matches
                // agreed: ico_checkbox1_12 when agreed is true, ico_checkbox0_12 when it is false.
                if (agreed) {
                    agreementCheckIcon.setImageDrawable(ViewAnimations.resolveDrawable(R.mipmap.ico_checkbox0_12));
                    agreed = false;
                } else {
                    agreementCheckIcon.setImageDrawable(ViewAnimations.resolveDrawable(R.mipmap.ico_checkbox1_12));
                    agreed = true;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_account);
        ButterKnife.bind(this);
        initStatusBarAndTitle("", true, true);
        // Every view lookup comes before initView and before the listeners are attached below,
        // which both dereference these fields.
        this.backButton = findViewById(R.id.top_return_icon);
        this.tipText = findViewById(R.id.tipText);
        this.applicationLayout = findViewById(R.id.layouApplication);
        this.applicationConfirmLayout = findViewById(R.id.layouApplicationConfirm);
        this.applicationSuccessLayout = findViewById(R.id.layouApplicationSuccess);

        this.nextButton = findViewById(R.id.btnNext);
        this.agreementCheckIcon = findViewById(R.id.ivCheck);
        this.cancelButton = findViewById(R.id.btnCancel);
        this.confirmButton = findViewById(R.id.btnConfirm);
        this.exitButton = findViewById(R.id.btnExit);
        this.agreementText = findViewById(R.id.tvAgreement);
        this.agreementLayout = findViewById(R.id.llAgreement);

        ViewAnimations.applyElevation(nextButton, 2.0F, 4.0F);

        initView();


        // These six views route to onClick. The back icon uses its own method reference, set in
        // initView.
        this.nextButton.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.exitButton.setOnClickListener(this);
        this.agreementText.setOnClickListener(this);
        this.agreementLayout.setOnClickListener(this);
    }


    @Override
    protected void handleMessage(MessageEvent messageEvent) {

    }

    @Override
    public void onResult(Intent intent) {

    }

    @Override
    protected void onNetworkUnavailable() {
        initData();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void requestData() {
        initData();
    }
}
