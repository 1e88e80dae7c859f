package com.dream.daanjun;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.Utils;
import com.dream.daanjun.config.AppConfig;
import com.dream.daanjun.config.callback.ProgressCallback;
import com.dream.daanjun.mstart.model.bean.AuthKeyBean;
import com.dream.daanjun.mstart.model.bean.BaseBean;
import com.dream.daanjun.mstart.model.bean.UserDataBean;
import com.dream.daanjun.network.api2.ApiRequests;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

/** Runs the facades against the backend stand-in on a free port, as StartActivity leaves them. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    protected BackendServer server;
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0, "stubs/backend/seed.json", new PrintStream(log, true, "UTF-8"));
        AppConfig.getInstance().baseUrl = server.url();
        AppConfig.networkState = 0;
        Utils.init(RuntimeEnvironment.getApplication()); // utilcode would keep an earlier test's app
        // The local broadcasts would go on reaching the receivers of an earlier test's screens.
        java.lang.reflect.Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
    }

    @After
    public void stopBackend() {
        server.stop();
        AppConfig.getInstance().getSettings().userToken = "";
    }

    /** The events of one request; it is over once the reply (onStart) or an early error came. */
    public static class Call<T> implements ProgressCallback<T> {
        public final List<String> events = new ArrayList<>();
        public T result;

        public void onCancel() { events.add("cancel"); }
        public void onStart() { events.add("start"); }
        public void onFinish() { events.add("finish"); }
        public void onResult(T entity) { result = entity; events.add("result"); }
        public void onError(String message) { events.add("error:" + message); }
        public void onFailure(String code, String msg) { events.add("failure:" + code); }
    }

    protected static <T> Call<T> call(Consumer<Call<T>> request) throws InterruptedException {
        Call<T> call = new Call<>();
        request.accept(call);
        for (int i = 0; i < 1000 && !call.events.contains("start") && !call.events.contains("finish")
                && call.events.contains("cancel"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return call;
    }

    /** Lets the main looper run until the condition holds (replies come on OkHttp's threads). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last SMS code the backend stand-in wrote to its log for the phone, or null. */
    protected String smsCode(String phone) throws Exception {
        Matcher code = Pattern.compile(phone + ": (\\d{6})").matcher(log.toString("UTF-8"));
        String last = null;
        while (code.find()) last = code.group(1);
        return last;
    }

    /** The last order the billing stand-in wrote to its log for the goods, or null. */
    protected String orderId(String goodsId) {
        Matcher order = Pattern.compile("\\[order\\] (\\d+) for " + goodsId + ",")
                .matcher(new String(log.toByteArray(), java.nio.charset.StandardCharsets.UTF_8));
        String last = null;
        while (order.find()) last = order.group(1);
        return last;
    }

    /** Phone sign-in with the code the SMS stand-in wrote to the log; sets the session headers. */
    protected UserDataBean.DataBean signIn(String phone) throws Exception {
        Call<AuthKeyBean> key = call(c -> ApiRequests.getAuthKey("key", c));
        call((Call<BaseBean> c) -> ApiRequests.sendVerificationCode("sms", phone, key.result.getData().getAuthKey(), c));
        String code = smsCode(phone);
        Call<UserDataBean> login = call(c -> ApiRequests.loginWithPhone("login", phone, code, c));
        AppConfig.getInstance().getSettings().uid = login.result.getData().getUid();
        AppConfig.getInstance().getSettings().userToken = login.result.getData().getUserToken();
        return login.result.getData();
    }
}
