// Stand-in for the Huawei scan kit's ScanUtil (com.huawei.hms.hmsscankit). The camera scanner is a
// device and is not rebuilt: startScan scans nothing and hands the caller's onActivityResult, on
// the main thread, the result a test or a run has put in nextResult (RESULT_OK, the HmsScan in the
// "SCAN_RESULT" extra), or RESULT_CANCELED with no data when there is none. Each result is handed
// back once.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

import java.lang.reflect.Method;

public class ScanUtil {

    public static HmsScan nextResult;

    public static void startScan(final Activity activity, final int requestCode, HmsScanAnalyzerOptions options) {
        final HmsScan result = nextResult;
        nextResult = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent data = null;
                int resultCode = Activity.RESULT_CANCELED;
                if (result != null) {
                    data = new Intent().putExtra("SCAN_RESULT", result);
                    resultCode = Activity.RESULT_OK;
                }
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod(
                            "onActivityResult", int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, requestCode, resultCode, data);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
