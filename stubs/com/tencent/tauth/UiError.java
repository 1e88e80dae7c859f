// Stand-in for the QQ SDK's UiError (com.tencent.tauth): a failed QQ share, as a test or a run
// hands it to Tencent.nextResult.
package com.tencent.tauth;

public class UiError {

    public final int errorCode;
    public final String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
