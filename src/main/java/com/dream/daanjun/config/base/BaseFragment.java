/*
 * Base for the app's fragments. It keeps the host activity from onAttach, builds the root view
 * once and reuses it, and stays registered with EventBus from onCreateView to onDestroyView.
 * onActivityCreated, onResume and setUserVisibleHint together decide when dispatchLazyLoad fires,
 * so loadData runs once, after the view exists and the fragment is visible. Incoming events go to
 * handleMessageEvent, then to consumePendingEvent with pendingEventSuffix appended. It also
 * supplies loading dialogs, centred custom toasts, title-bar setup and launches made from the
 * fragment.
 */
package com.dream.daanjun.config.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dream.daanjun.R;
import com.dream.daanjun.config.helper.Logger;
import com.dream.daanjun.config.helper.NetworkUtils;
import com.dream.daanjun.config.helper.StringUtils;
import com.dream.daanjun.config.other.MessageEvent;
import com.dream.daanjun.mstart.view.activity.NewLoginActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment {
    private QMUITipDialog loadingDialog;
    /**
     * Set in onAttach by casting the context, so the host must be an AppCompatActivity or onAttach
     * throws ClassCastException. Dialogs, toasts and launches check it for null.
     */
    public AppCompatActivity activity;
    /**
     * Outlives its view: onCreateView builds it only while it is null, so a fragment that returns
     * from the back stack shows the same view.
     */
    protected View rootView;//view
    public final String logTag = getClass().getSimpleName() + ":";//log开头

    /**
     * firstLoadPending starts true and is cleared after loadData runs. viewCreated becomes true in
     * onActivityCreated and is never reset in this class.
     */
    public boolean firstLoadPending = true, viewCreated;//首次加载
    /**
     * Mirrors the last hint handled by setUserVisibleHint.
     */
    protected boolean visibleToUser;//可见
    /**
     * Appended to incoming event ids before consumePendingEvent, and reset to "" when that returns
     * true.
     */
    public String pendingEventSuffix = "";

    public abstract void handleIntent(Intent intent);

    protected abstract void loadData();

    protected abstract void initView();

    /**
     * Called only while rootView is null.
     */
    protected abstract View createContentView(LayoutInflater inflater, @Nullable ViewGroup container,
                                              @Nullable Bundle savedInstanceState);

    protected abstract void onNetworkUnavailable();

    protected abstract void initListener();

    protected abstract void requestData();

    protected abstract boolean consumePendingEvent(String prefixedMessageId);

    protected abstract void onInvisible();


    //--------------------------------lifecircle------------------------------------
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (AppCompatActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {//view
        if (null == rootView) rootView = createContentView(inflater, container, savedInstanceState);
        // Registers on every onCreateView and unregisters in onDestroyView, so the calls stay
        // paired even when rootView is reused.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view exists from here on, so a later visible hint can load data. initView runs each
        // time this callback does.
        viewCreated = true;
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resends a true hint so that dispatchLazyLoad gets another chance once the view exists.
        // The hint defaults to true, so a fragment not hidden by its host loads on its first
        // resume.
        if (getUserVisibleHint()) setUserVisibleHint(true);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //---------------------------------post event------------------------------
    protected void postMessageEvent(MessageEvent event) {
        EventBus.getDefault().post(event);
    }

    protected void postStickyMessageEvent(MessageEvent event) {
        EventBus.getDefault().postSticky(event);
    }

    protected void postStickyEventId(Object msgId) {
        EventBus.getDefault().postSticky(new MessageEvent(msgId));
    }

    protected void postEventId(Object msgId) {
        EventBus.getDefault().post(new MessageEvent(msgId));
    }

    //-------------------------------post event--------------------------------

    //-------------------------------customize method------------------------------------------
    protected void showLoadingDialog() {
        // Skipped when the fragment is detached or the host is going away, because the dialog
        // needs a live activity window.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) return;
        if (loadingDialog == null) {
            loadingDialog = new QMUITipDialog.Builder(activity)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord("正在加载")
                    .create();
        }
        if (!loadingDialog.isShowing()) loadingDialog.show();
    }

    protected void showLoadingDialogWithText(String text) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) return;
        // Replaces any stored dialog, dismissing it first, so none is left on screen.
        dismissLoadingDialog();
        loadingDialog = new QMUITipDialog.Builder(activity)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(text)
                .create();
        if (!loadingDialog.isShowing()) loadingDialog.show();
    }

    public void logInfo(String method, String msg) {
        Logger.logDebug(logTag, method + msg);
    }

    private void showToast(String msg, int length) {
        // Touches views and must run on the main thread, which is why the toast methods below post
        // through runOnUiThread. The custom layout is shown centred on screen.
        @SuppressLint("InflateParams") View view = activity.getLayoutInflater().inflate(R.layout.layout_new_toast, null);
        TextView tvToast = view.findViewById(R.id.tvToast);
        tvToast.setText(msg);
        Toast toast = new Toast(activity.getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(length);
        toast.setView(view);
        toast.show();
    }

    protected void showShortToast(@NonNull final String msg) {
        // Does nothing when detached. Because the toast is built on the UI thread, this can be
        // called from a background callback.
        if (activity != null) activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(msg, Toast.LENGTH_SHORT);
            }
        });
    }

    protected void showRequestErrorToast() {
        if (activity != null) activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(activity.getString(R.string.request_error), Toast.LENGTH_SHORT);
            }
        });
    }

    protected void showLongToast(@NonNull final String msg) {
        if (activity != null) activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(msg, Toast.LENGTH_LONG);
            }
        });
    }

    public boolean checkNetwork() {
        // Uses the host activity for the check. The toast and onNetworkUnavailable run only when
        // offline, and requestData only when online.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            showShortToast("网络不可用!");
            onNetworkUnavailable();
            return false;
        } else {
            requestData();
            return true;
        }
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog == null) return;
        // The dialog stays stored, so the next showLoadingDialog shows it again with whatever text
        // it last had.
        loadingDialog.dismiss();
    }

    public void checkUserLogin() {
        Bundle bundle = new Bundle();
        bundle.putString("action", "checkUserLogin");
        launchActivityWithBundle(NewLoginActivity.class, bundle);
    }

    /**
     * Unlike BaseActivity's version, the back icon is always hidden. The status-bar mode is set
     * even when rootView is null, but the title views are looked up only inside rootView.
     */
    public void initStatusBarAndTitle(String statusTitle, boolean isBlackFont) {
        if (isBlackFont) {
            QMUIStatusBarHelper.setStatusBarLightMode(activity);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(activity);
        }
        if (rootView == null) return;
        View viewStatusBar = rootView.findViewById(R.id.viewStatusBar);
        ImageView ivLeft = rootView.findViewById(R.id.ivLeft);
        TextView tvTitle = rootView.findViewById(R.id.tvTitle);
        if (viewStatusBar != null) viewStatusBar.setVisibility(View.VISIBLE);
        if (ivLeft != null) ivLeft.setVisibility(View.GONE);
        if (tvTitle != null) {
            if (statusTitle != null) {
                tvTitle.setText(statusTitle);
            } else tvTitle.setText("");
        }
    }

    //----------------------------event bus-------------------------------------------
    protected abstract void handleMessageEvent(MessageEvent messageEvent);

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        if (StringUtils.isNull(messageEvent)) {
            logInfo("onMessageEvent:", "event:null");
            return;
        }
        // Ids must be Strings; an id of any other type fails this cast with ClassCastException.
        if (StringUtils.isEmpty((String) messageEvent.getMsgId())) {
            logInfo("onMessageEvent:", "event.getMsgId:null");
            return;
        }
        // Unlike BaseActivity, no id gets handling here beyond the two hooks; backHomeEvent does
        // nothing to a fragment.
        handleMessageEvent(messageEvent);
        String effectiveId = messageEvent.getMsgId() + pendingEventSuffix;
        if (consumePendingEvent(effectiveId)) pendingEventSuffix = "";
    }
    //----------------------------event bus-------------------------------------------

    //----------------------------fragment lifecircle-----------------------------
    public boolean isFirstLoad() {
        return firstLoadPending;
    }

    //---------------------------------activity launch-------------------------
    public void launchActivity(Class<?> cls) {
        launchActivityInternal(cls, null, false, 0);
    }

    public void launchActivityWithBundle(Class<?> cls, Bundle extras) {
        launchActivityInternal(cls, extras, false, 0);
    }

    public void launchActivityInternal(Class<?> cls, Bundle extras, boolean whetherForResult, int requestCode) {
        // A null class or a detached fragment makes the launch a no-op.
        if (cls == null || activity == null) return;
        Intent intent = new Intent();
        intent.setClass(activity, cls);
        if (extras != null) intent.putExtras(extras);
        if (whetherForResult) {
            // Started through the fragment, so a result comes back to this fragment's
            // onActivityResult.
            startActivityForResult(intent, requestCode);
        } else startActivity(intent);
        String currentName = cls.getSimpleName();
        // Listed targets open without an animation, as in BaseActivity.
        if ("PhotoViewActivity".equals(currentName) || "ViewPagerPhotoViewActivity".equals(currentName)
                || "NewLoginActivity".equals(currentName) || "StartActivity".equals(currentName)
                || "MainActivity".equals(currentName) || "WXEntryActivity".equals(currentName)
                || "WXPayEntryActivity".equals(currentName) || "LoginRegisterActivity".equals(currentName)) {
            activity.overridePendingTransition(0, 0);
        }
    }

    public void launchActivityForResult(Class<?> cls, boolean whetherForResult, int requestCode) {
        launchActivityInternal(cls, null, whetherForResult, requestCode);
    }

    public void launchActivityForResultWithBundle(Class<?> cls, boolean whetherForResult, Bundle bundle,
                                                  int requestCode) {
        launchActivityInternal(cls, bundle, whetherForResult, requestCode);
    }
    //---------------------------------activity launch-------------------------

    //lazy load: loadData() runs once, when the view is created and the fragment is visible
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A false hint calls onInvisible every time, even before any load has happened.
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            visibleToUser = true;
            dispatchLazyLoad();
        } else {
            visibleToUser = false;
            onInvisible();
        }
    }

    /**
     * For example, if a host sets the fragment visible before its view exists, viewCreated is
     * false and nothing loads until onResume resends the hint. loadData runs before the flag is
     * cleared, so if it throws, the load stays pending.
     */
    protected void dispatchLazyLoad() {
        if (viewCreated && visibleToUser) {
            if (firstLoadPending) {
                loadData();
                firstLoadPending = false;
            }
        }
    }
}
