// Stand-in for the Huawei scan kit's HmsScanAnalyzerOptions (com.huawei.hms.ml.scan): the scan
// options; the app sets none, and the stand-in scanner reads none.
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {

    public static class Creator {
        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions();
        }
    }
}
