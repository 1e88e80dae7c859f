/*
 * Offers three share targets and a cancel button; each tap calls dismiss() and then, if a callback
 * is set, reports an Intent whose "action" extra names the choice. The llWeChat item sends
 * "firend", llFriend sends "circle", llQQ sends "qq" and tvShareCancel sends "cancel", so callers
 * must match on these exact strings. fillData and onClosed do nothing here, and createView must
 * run before bindListeners because it assigns all four view fields.
 */
package com.dream.daanjun.config.dialog;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.dream.daanjun.R;
import com.dream.daanjun.config.base.BaseDialog;
import com.dream.daanjun.config.other.ResultCallback;

public class ShareDialog extends BaseDialog {

    /**
     * Tap targets for the three share choices; these fields stay null until createView assigns
     * them.
     */
    private LinearLayout wechatLayout;
    private LinearLayout friendLayout;
    private LinearLayout qqLayout;
    private TextView cancelButton;

    public ShareDialog(@NonNull AppCompatActivity activity, Intent intent, @NonNull ResultCallback callback) {
        super(activity, intent, callback);
    }


    @Override
    public void fillData() {

    }

    @Override
    public void bindListeners() {
        wechatLayout.setOnClickListener(this);
        friendLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }


    @Override
    public View createView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_share_new, null);
        wechatLayout = view.findViewById(R.id.llWeChat);
        friendLayout = view.findViewById(R.id.llFriend);
        qqLayout = view.findViewById(R.id.llQQ);
        cancelButton = view.findViewById(R.id.tvShareCancel);
        return view;
    }

    @Override
    public void onClosed() {

    }

    @Override
    public void onClick(View v) {
        // Clicks from views other than these four fall to the default branch and report nothing.
        switch (v.getId()) {
            case R.id.llWeChat:
                // dismiss() is called before the callback in every branch, so the callback always
                // runs after dismiss() has returned.
                dismiss();
                if (callback != null) {
                    Intent intent = new Intent();
                    intent.putExtra("action", "firend");
                    callback.onResult(intent);
                }
                break;
            case R.id.llFriend:
                dismiss();
                if (callback != null) {
                    Intent intent = new Intent();
                    intent.putExtra("action", "circle");
                    callback.onResult(intent);
                }
                break;
            case R.id.llQQ:
                dismiss();
                if (callback != null) {
                    Intent intent = new Intent();
                    intent.putExtra("action", "qq");
                    callback.onResult(intent);
                }
                break;
            case R.id.tvShareCancel:
                dismiss();
                if (callback != null) {
                    Intent intent = new Intent();
                    intent.putExtra("action", "cancel");
                    callback.onResult(intent);
                }
                break;
            default:
                break;
        }
    }


}
