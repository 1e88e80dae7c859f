// Stand-in for the Huawei account kit's AuthAccount: the signed-in Huawei account.
package com.huawei.hms.support.account.result;

public class AuthAccount {

    private final String idToken;

    public AuthAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
