// Stand-in for the Huawei scan kit's HmsScanBase (com.huawei.hms.ml.scan): a scanned code's text.
package com.huawei.hms.ml.scan;

public class HmsScanBase {

    public final String originalValue;

    public HmsScanBase(String originalValue) {
        this.originalValue = originalValue;
    }
}
