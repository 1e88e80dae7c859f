// Stand-in for the Huawei account kit's AccountAuthManager (com.huawei.hms.support.account). Huawei
// sign-in is a sign-in service and is not rebuilt: the sign-in screen the service's intent names is
// not on this device, and the result Intent handed back to onActivityResult holds the signed-in
// account's ID token in the "idToken" extra, as a test or a run puts it there; without one the
// sign-in has failed.
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

public class AccountAuthManager {

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService();
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        String idToken = data == null ? null : data.getStringExtra("idToken");
        return new Task<>(idToken == null ? null : new AuthAccount(idToken));
    }
}
