/*
 * Shows a feedback-success view with one button. Tapping it calls dismiss() and then reports an
 * Intent to the callback whose "action" extra is "cancel", and the onClosed hook finishes the host
 * activity. createView must run before bindListeners, because the button field is only assigned
 * there.
 */
package com.dream.daanjun.config.dialog;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.dream.daanjun.R;
import com.dream.daanjun.config.base.BaseDialog;
import com.dream.daanjun.config.other.ResultCallback;

/**
 * 反馈成功dialog
 */
public class FeedbackSuccessDialog extends BaseDialog {

    public FeedbackSuccessDialog(@NonNull AppCompatActivity activity, Intent intent, @NonNull ResultCallback callback) {
        super(activity, intent, callback);
    }
    private TextView confirmButton;


    @Override
    public void fillData() {

    }

    @Override
    public void bindListeners() {
        confirmButton.setOnClickListener(this);
    }


    @Override
    public View createView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_feedback_success, null);
        confirmButton=view.findViewById(R.id.btnKnown);
        return view;
    }

    @Override
    public void onClosed() {
        // Ends the hosting activity whenever this hook runs, not just the dialog.
        activity.finish();
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // The single button reports "cancel", the same value the other dialogs use for a plain
        // dismissal.
        if (callback != null) {
            Intent intent = new Intent();
            intent.putExtra("action", "cancel");
            callback.onResult(intent);
        }
    }
}
