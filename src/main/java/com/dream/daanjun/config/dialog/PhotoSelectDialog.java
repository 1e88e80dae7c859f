/*
 * Builds the picture-source dialog on BaseDialog's hooks. createView inflates the layout and keeps
 * the three buttons, and bindListeners points all of them at onClick. onClick closes the dialog
 * and turns the clicked id into a source word for the callback.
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
 * Asks where a picture comes from. The choice is reported in the "callBack" extra, "camera" or
 * "photoAlbum"; cancelling reports nothing. Every choice closes the dialog.
 */
public class PhotoSelectDialog extends BaseDialog {

    private TextView cameraButton;
    private TextView albumButton;
    private TextView cancelButton;

    public PhotoSelectDialog(@NonNull AppCompatActivity activity, Intent intent, @NonNull ResultCallback callback) {
        super(activity, intent, callback);
    }

    @Override
    public void fillData() {
    }

    @Override
    public void bindListeners() {
        cameraButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public View createView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_photo_select, null);
        cameraButton = view.findViewById(R.id.tvCamera);
        albumButton = view.findViewById(R.id.tvAlbum);
        cancelButton = view.findViewById(R.id.tvCancel);
        return view;
    }

    @Override
    public void onClosed() {
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, whatever was clicked, so a cancel or an unexpected view
        // also closes it.
        dismiss();
        if (callback == null || v.getId() == R.id.tvCancel) return;
        Intent intent = new Intent();
        // Any id other than tvCamera counts as the album, so a listener added to another view
        // would report photoAlbum.
        intent.putExtra("callBack", v.getId() == R.id.tvCamera ? "camera" : "photoAlbum");
        callback.onResult(intent);
    }
}
