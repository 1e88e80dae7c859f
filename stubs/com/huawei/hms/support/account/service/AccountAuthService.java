// Stand-in for the Huawei account kit's AccountAuthService: the intent of the Huawei sign-in screen
// (see AccountAuthManager).
package com.huawei.hms.support.account.service;

import android.content.Intent;

public class AccountAuthService {

    public Intent getSignInIntent() {
        return new Intent("com.huawei.hms.account.signIn");
    }
}
