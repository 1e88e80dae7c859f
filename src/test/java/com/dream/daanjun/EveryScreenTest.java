package com.dream.daanjun;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;

import com.blankj.utilcode.util.Utils;
import com.dream.daanjun.config.MyApp;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Each activity of the manifest opens, as its intent without extras starts it, for a signed-in user. */
public class EveryScreenTest extends BackendTest {

    @Test
    public void eachScreenOpensWithoutACrash() throws Exception {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        Utils.init(app);
        signIn("13800000001");
        List<String> failed = new ArrayList<>();
        for (ActivityInfo info : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            try {
                Class<? extends Activity> cls = Class.forName(info.name).asSubclass(Activity.class);
                Robolectric.buildActivity(cls, new Intent(app, cls)).setup();
                // waitFor runs the main looper until the wall clock passes this mark, or until its
                // 1000 rounds are spent.
                long end = System.currentTimeMillis() + 300;
                waitFor(() -> System.currentTimeMillis() > end);
            } catch (Throwable e) {
                failed.add(info.name + ": " + e);
                e.printStackTrace();
            }
        }
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}
