/*
 * Edits the signed-in user's profile. The form is first filled from the cached AppConfig user
 * data, then initData fetches the profile with ApiRequests.getUserData and fills it again. Saving
 * sends the trimmed fields with updateUserInfo; on success the profile is read again with saved
 * set, which stores it in AppConfig, posts the sticky userDataUpdate event and closes the screen.
 * Both requests share the Request callback base for the loading dialog and error toasts.
 */
package com.dream.daanjun.maccount.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.dream.daanjun.R;
import com.dream.daanjun.api.ApiService;
import com.dream.daanjun.config.AppConfig;
import com.dream.daanjun.config.EventConstants;
import com.dream.daanjun.config.base.BaseActivity;
import com.dream.daanjun.config.callback.ProgressCallback;
import com.dream.daanjun.config.helper.StringUtils;
import com.dream.daanjun.config.other.MessageEvent;
import com.dream.daanjun.maccount.model.request.RequestUserInfo;
import com.dream.daanjun.mstart.model.bean.BaseBean;
import com.dream.daanjun.mstart.model.bean.UserDataBean;
import com.dream.daanjun.network.api2.ApiRequests;

/**
 * 个人资料：shows the signed-in user's profile, fresh from the backend, and saves the edits
 * (updateUserInfo). After a save the profile is read again and the 我的 tab hears userDataUpdate.
 */
public class UserDataActivity extends BaseActivity {
    private ImageView portraitImage;
    private EditText nickNameEdit, schoolEdit, majorEdit, gradeEdit, descEdit;
    private RadioGroup genderGroup;
    private TextView saveButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_data);
        initStatusBarAndTitle("个人资料", true, true);
        portraitImage = findViewById(R.id.ivPortrait);
        nickNameEdit = findViewById(R.id.etNickName);
        schoolEdit = findViewById(R.id.etSchool);
        majorEdit = findViewById(R.id.etMajor);
        gradeEdit = findViewById(R.id.etGrade);
        descEdit = findViewById(R.id.etDesc);
        genderGroup = findViewById(R.id.rgGender);
        saveButton = findViewById(R.id.tvSave);
        saveButton.setOnClickListener(v -> saveUserInfo());
        initView();
    }

    @Override
    protected void initView() {
        // The cached data fills the form at once, before the fresh copy from initData arrives.
        showUserData(AppConfig.getInstance().getUserData());
        checkNetwork();
    }

    /**
     * Gender 1 is male, 2 female; any other value leaves both unchecked.
     */
    private void showUserData(UserDataBean.DataBean user) {
        // Without an avatar URL the default head picture is shown.
        if (StringUtils.isEmpty(user.getAvatarurl())) {
            portraitImage.setImageResource(R.mipmap.img_head_default);
        } else {
            Glide.with(this).load(user.getAvatarurl()).into(portraitImage);
        }
        // Null fields appear as empty text.
        nickNameEdit.setText(StringUtils.nullToEmpty(user.getNickName()));
        schoolEdit.setText(StringUtils.nullToEmpty(user.getSchool()));
        majorEdit.setText(StringUtils.nullToEmpty(user.getMajor()));
        gradeEdit.setText(StringUtils.nullToEmpty(user.getGrade()));
        descEdit.setText(StringUtils.nullToEmpty(user.getDesc()));
        if (user.getGender() == 1) {
            genderGroup.check(R.id.rbMale);
        } else if (user.getGender() == 2) {
            genderGroup.check(R.id.rbFemale);
        } else {
            genderGroup.clearCheck();
        }
    }

    private int checkedGender() {
        int id = genderGroup.getCheckedRadioButtonId();
        // getCheckedRadioButtonId gives -1 when nothing is checked, which maps to 0, the same
        // value showUserData shows as unchecked.
        return id == R.id.rbMale ? 1 : id == R.id.rbFemale ? 2 : 0;
    }

    private void saveUserInfo() {
        // The avatar is not edited here: the cached avatar URL is sent back unchanged. Text fields
        // are trimmed, so "  abc " is sent as "abc".
        RequestUserInfo info = new RequestUserInfo(nickNameEdit.getText().toString().trim(), AppConfig.getInstance().getUserData().getAvatarurl(),
                checkedGender(), schoolEdit.getText().toString().trim(), majorEdit.getText().toString().trim(),
                gradeEdit.getText().toString().trim(), descEdit.getText().toString().trim());
        ApiService.updateUserInfo(logTag + "修改用户信息", info, new Request<BaseBean>() {
            @Override
            public void onResult(BaseBean bean) {
                showToast("保存成功");
                // The saved profile is read back rather than built from the form, so the cache
                // holds what the backend returns.
                loadUserData(true);
            }
        });
    }

    /**
     * Reads the profile; after a save it is handed on to the 我的 tab and the screen closes.
     */
    private void loadUserData(final boolean saved) {
        ApiRequests.getUserData(logTag + "用户信息", new Request<UserDataBean>() {
            @Override
            public void onResult(UserDataBean bean) {
                // A reply without data changes nothing; after a save the screen then stays open.
                if (bean == null || bean.getData() == null) return;
                // The cache is updated before the event goes out, so it is current when
                // userDataUpdate is posted.
                AppConfig.getInstance().setUserData(bean.getData());
                if (saved) {
                    postStickyEvent(EventConstants.getInstance().userDataUpdate);
                    finish();
                } else {
                    showUserData(bean.getData());
                }
            }
        });
    }

    /**
     * The loading dialog, error toasts and the facades' event order shared by this screen's requests.
     */
    private abstract class Request<T> implements ProgressCallback<T> {
        /**
         * onCancel is where the loading dialog opens and onStart is where it closes, for both
         * requests that use this class.
         */
        @Override
        public void onCancel() {
            showLoadingDialog();
        }

        @Override
        public void onStart() {
            dismissLoadingDialog();
        }

        @Override
        public void onError(String message) {
            showToast(message);
        }

        @Override
        public void onFailure(String errorCode, String errorMsg) {
            showToast(errorMsg);
        }

        @Override
        public void onFinish() {
            // onFinish is handled as a failure and shows the generic request error toast.
            showRequestErrorToast();
        }
    }

    @Override
    protected void initData() {
        // A fresh read without the saved flag only refills the form.
        loadUserData(false);
    }

    @Override
    protected void requestData() {
        initData();
    }

    @Override
    protected void onNetworkUnavailable() {
    }

    @Override
    public void onResult(Intent data) {
    }

    @Override
    protected boolean consumePendingEvent(String prefixedMessageId) {
        return false;
    }

    @Override
    protected void handleMessage(MessageEvent messageEvent) {
    }
}
