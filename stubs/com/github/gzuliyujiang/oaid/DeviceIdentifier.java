// Stand-in for the OAID library's device identifier (com.github.gzuliyujiang.oaid), under the
// library's names: getAndroidID(context) gives an id of this device, here its Settings.Secure.ANDROID_ID.
package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.provider.Settings;

public class DeviceIdentifier {

    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
