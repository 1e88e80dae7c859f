/*
 * Shows a confirm prompt: createView inflates the layout and keeps the title, message and two
 * buttons, and fillData sets their texts from the Intent extras "title", "info", "cancelText" and
 * "confirmText", with built-in fallbacks passed to StringUtils.orDefault, and may recolor the
 * buttons. Tapping either button calls dismiss() and then reports "cancel" or "confirm" under the
 * "action" extra to the callback. createView must run before fillData and bindListeners, since the
 * view fields are only set there.
 */
package com.dream.daanjun.config.dialog;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ColorUtils;
import com.dream.daanjun.R;
import com.dream.daanjun.config.base.BaseDialog;
import com.dream.daanjun.config.other.ResultCallback;
import com.dream.daanjun.config.helper.StringUtils;

/**
 * 简单弹窗dialog
 */
public class SimpleDialog extends BaseDialog {

    /**
     * 标题
     */
    private TextView titleText;
    /**
     * 内容
     */
    private TextView infoText;
    /**
     * 取消button
     */
    private TextView cancelButton;
    /**
     * 确定button
     */
    private TextView confirmButton;
    /**
     * 默认的button字体颜色
     */
    public static int defaultStyle = 0;
    /**
     * Value of the "style" extra that turns both buttons blue; any other value, including the
     * default 0, leaves the layout's colors.
     */
    public static int highlightStyle = 1;


    public SimpleDialog(@NonNull AppCompatActivity activity, Intent intent, @NonNull ResultCallback callback) {
        super(activity, intent, callback);
    }

    /**
     * 配置的数据
     */
    @Override
    public void fillData() {
        // A null Intent skips all filling, so the layout's own texts and colors are shown.
        if (intent == null) {
            return;
        }
        titleText.setText(StringUtils.orDefault(intent.getStringExtra("title"), "提示"));
        infoText.setText(StringUtils.orDefault(intent.getStringExtra("info"), "是否确认操作?"));
        cancelButton.setText(StringUtils.orDefault(intent.getStringExtra("cancelText"), "取消"));
        confirmButton.setText(StringUtils.orDefault(intent.getStringExtra("confirmText"), "确定"));
        // A missing "style" extra reads as defaultStyle 0, which fails this check; passing 1 takes
        // this branch and both buttons become R.color.blue.
        if (intent.getIntExtra("style", defaultStyle) == highlightStyle) {
            //蓝色
            cancelButton.setTextColor(ColorUtils.getColor(R.color.blue));
            confirmButton.setTextColor(ColorUtils.getColor(R.color.blue));

        }
    }
    /**
     * 添加监听
     */
    @Override
    public void bindListeners() {
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * 绑定资源
     *
     * @return 返回需要绑定的view
     */
    @Override
    public View createView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_simple2, null);
        titleText = view.findViewById(com.alrevio.applibrary.R.id.tvTitle);
        infoText = view.findViewById(R.id.tvInfo);
        cancelButton = view.findViewById(R.id.tvCancel);
        confirmButton = view.findViewById(R.id.tvConfirm);
        return view;
    }

    /**
     * 写监听处理
     *
     * @param v 被点击的view
     */
    @Override
    public void onClick(View v) {
        // Only the two buttons have this listener, so other ids fall through the switch and
        // nothing is reported.
        switch (v.getId()) {
            case R.id.tvCancel:
                dismiss();
                if (callback != null) {
                    Intent intent = new Intent();
                    intent.putExtra("action", "cancel");
                    callback.onResult(intent);
                }
                break;
            case R.id.tvConfirm:
                dismiss();
                if (callback != null) {
                    Intent intent = new Intent();
                    intent.putExtra("action", "confirm");
                    callback.onResult(intent);
                }
                break;
        }
    }
    @Override
    public void onClosed() {

    }
}
