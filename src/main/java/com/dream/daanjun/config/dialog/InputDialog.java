/*
 * Asks the user for one line of text: createView inflates the layout and stores the title, the
 * edit box and two buttons, fillData sets their texts from the Intent extras "title", "cancelText"
 * and "confirmText" and opens the soft keyboard, and bindListeners routes both buttons to onClick.
 * Both buttons call dismiss(), hide the keyboard if it is showing and report an Intent to the
 * callback: "action" is "cancel", or "confirm" plus the trimmed text under "content". createView
 * has to run before fillData and bindListeners, because the view fields are only set there.
 */
package com.dream.daanjun.config.dialog;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import com.blankj.utilcode.util.KeyboardUtils;
import com.dream.daanjun.R;
import com.dream.daanjun.config.base.BaseDialog;
import com.dream.daanjun.config.other.ResultCallback;
import com.dream.daanjun.config.helper.StringUtils;

/**
 * 输入框dialog
 */
public class InputDialog extends BaseDialog {

    /**
     * 标题
     */
    private TextView titleText;
    /**
     * 输入框
     */
    private AppCompatEditText inputEdit;
    /**
     * 取消button
     */
    private TextView cancelButton;
    /**
     * 确定button
     */
    private TextView confirmButton;


    public InputDialog(@NonNull AppCompatActivity activity, Intent intent, @NonNull ResultCallback callback) {
        super(activity, intent, callback);
    }

    /**
     * 配置的数据
     */
    @Override
    public void fillData() {
        // With no Intent the layout's own texts stay, and the edit box is neither focused nor
        // given the keyboard.
        if (intent == null) {
            return;
        }
        titleText.setText(StringUtils.orDefault(intent.getStringExtra("title"), "提示"));
        cancelButton.setText(StringUtils.orDefault(intent.getStringExtra("cancelText"), "取消"));
        confirmButton.setText(StringUtils.orDefault(intent.getStringExtra("confirmText"), "确定"));
        // Focus comes first so the soft keyboard opens for this edit box.
        inputEdit.requestFocus();
        KeyboardUtils.showSoftInput(inputEdit);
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
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_input, null);
        titleText = view.findViewById(com.alrevio.applibrary.R.id.tvTitle);
        inputEdit = view.findViewById(R.id.etInput);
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
        switch (v.getId()) {
            case R.id.tvCancel:
                dismiss();
                // toggleSoftInput flips the keyboard's state, so checking visibility first keeps
                // it from being opened when it is already hidden.
                if (KeyboardUtils.isSoftInputVisible(activity)) {
                    KeyboardUtils.toggleSoftInput();
                }
                if (callback != null) {
                    Intent intent = new Intent();
                    intent.putExtra("action", "cancel");
                    callback.onResult(intent);
                }
                break;
            case R.id.tvConfirm:
                dismiss();
                if (KeyboardUtils.isSoftInputVisible(activity)) {
                    KeyboardUtils.toggleSoftInput();
                }
                if (callback != null) {
                    Intent intent = new Intent();
                    intent.putExtra("action", "confirm");
                    // Trimmed before sending: "  hi " arrives as "hi", and an empty or blank box
                    // gives an empty string.
                    intent.putExtra("content", inputEdit.getText().toString().trim());
                    callback.onResult(intent);
                }
                break;
        }
    }
    @Override
    public void onClosed() {

    }
}
