/*
 * Builds the agreement dialog on BaseDialog's hooks. createView inflates the layout and keeps the
 * four text views in fields, and bindListeners sends all their clicks to this dialog's onClick.
 * onClick turns the clicked id into an action word and hands it to the callback in a fresh Intent.
 * bindListeners uses the fields that createView fills, so createView has to run before it.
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
 * The user agreement shown on first launch. Agreeing reports "confirm" and refusing "cancel", and
 * both close the dialog; the two links report "agree1" (user agreement) and "agree2" (privacy
 * policy) and leave it open, so the user still has to choose after reading.
 */
public class AgreementDialog extends BaseDialog {

    private TextView agreementLink;
    private TextView privacyLink;
    private TextView cancelButton;
    private TextView confirmButton;

    public AgreementDialog(@NonNull AppCompatActivity activity, Intent intent, @NonNull ResultCallback callback) {
        super(activity, intent, callback);
    }

    @Override
    public void fillData() {
    }

    @Override
    public void bindListeners() {
        agreementLink.setOnClickListener(this);
        privacyLink.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public View createView() {
        // The view is inflated with no parent, so the root's layout parameters from the XML are
        // not applied here.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_agreement, null);
        agreementLink = view.findViewById(R.id.tvAgreement);
        privacyLink = view.findViewById(R.id.tvPrivacy);
        cancelButton = view.findViewById(R.id.tvCancel);
        confirmButton = view.findViewById(R.id.tvConfirm);
        return view;
    }

    @Override
    public void onClosed() {
    }

    @Override
    public void onClick(View v) {
        String action;
        switch (v.getId()) {
            case R.id.tvAgreement:
                action = "agree1";
                break;
            case R.id.tvPrivacy:
                action = "agree2";
                break;
            case R.id.tvCancel:
                action = "cancel";
                dismiss();
                break;
            case R.id.tvConfirm:
                action = "confirm";
                dismiss();
                break;
            // A click from any other view reports nothing and leaves the dialog open.
            default:
                return;
        }
        // For the two buttons, dismiss has already run by the time the callback hears the action.
        // The Intent carries only the action extra, so a tap on tvPrivacy yields action=agree2 and
        // nothing else.
        if (callback != null) {
            Intent intent = new Intent();
            intent.putExtra("action", action);
            callback.onResult(intent);
        }
    }
}
