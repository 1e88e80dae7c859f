/*
 * On the copy button, puts a fixed text on the clipboard, shows a short toast and then tries to
 * open the launcher activity of the app with package com.tencent.mm. fillData and onClosed do
 * nothing, and the dialog never reports to its callback.
 */
package com.dream.daanjun.config.dialog;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.dream.daanjun.R;
import com.dream.daanjun.config.base.BaseDialog;
import com.dream.daanjun.config.other.ResultCallback;

public class WeChatDialog extends BaseDialog {

    private Button copyButton;

    public WeChatDialog(@NonNull AppCompatActivity activity, Intent intent, @NonNull ResultCallback callback) {
        super(activity, intent, callback);
    }

    @Override
    public void fillData() {

    }

    @Override
    public void bindListeners() {
        copyButton.setOnClickListener(this);
    }

    @Override
    public View createView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_we_chat, null);
        copyButton = view.findViewById(R.id.btnCopy);
        return view;
    }

    @Override
    public void onClosed() {

    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btnCopy){
            //拿到剪贴板管理器
            ClipboardManager cm = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // Context.CLIPBOARD_SERVICE就等价于"clipboard"
            String playerId="示例服务号";
            //将文本copy到剪贴板
            ClipData playerIdData = ClipData.newPlainText("playerId", playerId);
            // The clip label "playerId" only describes the clip; the pasted content is the
            // playerId string.
            cm.setPrimaryClip(playerIdData);
            Toast.makeText(activity,"已复制",Toast.LENGTH_SHORT).show();

            //拉起微信
            try{
                Intent intent = new Intent(Intent.ACTION_MAIN);
                ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // The launch targets another app's explicit component, and NEW_TASK lets that app
                // open in its own task instead of on top of this activity's stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                activity.startActivity(intent);
            }catch (ActivityNotFoundException e){
                showToast("检查到您手机没有安装微信，请安装后使用该功能");
            }
        }
    }
}
