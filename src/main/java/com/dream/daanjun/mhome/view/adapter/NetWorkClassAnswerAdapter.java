/*
 * Shows question-and-answer rows in a RecyclerView, numbers each row from its list position, and
 * wires two actions per row. The copy button puts that row's answer on the clipboard. Tapping the
 * row layout opens a ShareDialog whose result Intent names a share target in its "action" extra.
 * The callback then logs the share and sends a fixed webpage card through the WeChatShare helper,
 * or hands a Bundle with the same title, summary and link to the Tencent QQ SDK.
 */
package com.dream.daanjun.mhome.view.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dream.daanjun.R;
import com.dream.daanjun.config.dialog.ShareDialog;
import com.dream.daanjun.config.helper.AnalyticsEvents;
import com.dream.daanjun.config.helper.StringUtils;
import com.dream.daanjun.config.helper.WeChatShare;
import com.dream.daanjun.config.other.ResultCallback;
import com.dream.daanjun.mhome.model.bean.NetWorkClassAnswerBean;
import com.alrevio.applibrary.brvah.BaseQuickAdapter;
import com.alrevio.applibrary.brvah.BaseViewHolder;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.List;

public class NetWorkClassAnswerAdapter extends BaseQuickAdapter<NetWorkClassAnswerBean.DataBean, BaseViewHolder> {
    /**
     * This host activity serves the clipboard, the toast, the dialog and shareToQQ; the analytics,
     * WeChat and Tencent.createInstance calls use the base class's mContext instead.
     */
    private AppCompatActivity activity;

    public NetWorkClassAnswerAdapter(int layoutResId, List<NetWorkClassAnswerBean.DataBean> data, AppCompatActivity context) {
        super(layoutResId, data);
        activity = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, NetWorkClassAnswerBean.DataBean item) {
        // Numbering is one-based from the layout position, so the first row shows "1". The
        // empty-string concatenation turns the int into text.
        helper.setText(R.id.tvNumber, (helper.getLayoutPosition() + 1) + "");
        // tvTitle comes from the library's R, not the app's.
        helper.setText(com.alrevio.applibrary.R.id.tvTitle, StringUtils.nullToEmpty(item.getQuestion()));
        helper.setText(R.id.tvAnswer, StringUtils.nullToEmpty(item.getAnswer()));
        // Listeners are set again on each bind, so a recycled row acts on the item bound last,
        // which the lambda captures.
        helper.setOnClickListener(R.id.btnCopy, view -> {
            copyAnswer(item, view);
        });
        helper.setOnClickListener(R.id.idViewLayout, view -> {
            showShareDialog(view);
        });
    }

    private void copyAnswer(NetWorkClassAnswerBean.DataBean item, final View v) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip holds only the answer as plain text labelled "answer", and it replaces the
        // current primary clip.
        ClipData clipData = ClipData.newPlainText("answer", StringUtils.nullToEmpty(item.getAnswer()));
        clipboard.setPrimaryClip(clipData);
        Toast.makeText(activity, "已复制", Toast.LENGTH_SHORT).show();
    }

    private void showShareDialog(View view) {
        new ShareDialog(activity, null, new ResultCallback() {
            @Override
            public void onResult(Intent data) {
                // Nothing happens when the dialog returns no Intent or an empty action. Any action
                // other than "firend", "circle" or "qq" is also ignored.
                if (data != null) {
                    if (!StringUtils.isEmpty(data.getStringExtra("action"))) {
                        if ("firend".equals(data.getStringExtra("action"))) {
                            // Both WeChat branches build the same card. They differ only in the
                            // analytics tag and the scene passed to share: 0 here and 1 for
                            // "circle".
                            AnalyticsEvents.share(mContext, "firend");
                            //微信好友
                            WeChatShare.WebpageContent content = (WeChatShare.WebpageContent) WeChatShare.getInstance(mContext).createWebpageContent("就是这题了", "不收费不助力，全网最全网课答案随便查", "https://a.app.qq.com/o/simple.jsp?pkgname=com.dream.daanjun", R.mipmap.ic_launcher);
                            WeChatShare.getInstance(mContext).share(content, 0);
                        } else if ("circle".equals(data.getStringExtra("action"))) {
                            AnalyticsEvents.share(mContext, "circle");
                            //微信朋友圈
                            WeChatShare.WebpageContent content = (WeChatShare.WebpageContent) WeChatShare.getInstance(mContext).createWebpageContent("就是这题了", "不收费不助力，全网最全网课答案随便查", "https://a.app.qq.com/o/simple.jsp?pkgname=com.dream.daanjun", R.mipmap.ic_launcher);
                            WeChatShare.getInstance(mContext).share(content, 1);
                        } else if ("qq".equals(data.getStringExtra("action"))) {
                            // Unlike the WeChat branches, this branch logs no analytics event; it
                            // builds its share from these Bundle entries.
                            final Bundle bundle = new Bundle();
                            bundle.putInt("req_type", 1);
                            bundle.putString("targetUrl", "https://a.app.qq.com/o/simple.jsp?pkgname=com.dream.daanjun");
                            bundle.putString("title", "就是这题了");
                            bundle.putString("summary", "不收费不助力，全网最全网课答案随便查");
                            bundle.putString("appName", "大学答案君");
                            bundle.putString("imageUrl", "https://assets.example/icon.png");
                            // A new Tencent instance is created on every QQ share.
                            Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext);
                            tencent.shareToQQ(activity, bundle, new IUiListener() {
                                @Override
                                public void onComplete(Object o) {

                                }

                                @Override
                                public void onError(UiError uiError) {

                                }

                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onWarning(int code) {
                                }
                            });
                        }
                    }
                }
            }
        }).setCancelOptions(true, true).show();
    }
}
