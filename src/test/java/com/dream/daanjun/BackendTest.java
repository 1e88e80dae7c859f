package com.dream.daanjun;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

/** Runs the facades against the backend stand-in on a free port, as StartActivity leaves them. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    protected BackendServer server;
    protected final ByteArrayOutputStream log = new ByteArrayOutputStream();

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0, "stubs/backend/seed.json", new PrintStream(log, true, "UTF-8"));
        AppConfig.getInstance().baseUrl = server.url();
        AppConfig.networkState = 0;
    }

    @After
    public void stopBackend() {
        server.stop();
        AppConfig.getInstance().getSettings().uid = "";
        AppConfig.getInstance().getSettings().userToken = "";
    }

    /** Records the events of one request; done once the reply (onStart) or a failure came. */
    public static class Call<T> implements ProgressCallback<T> {
        public final List<String> events = new ArrayList<>();
        public T result;

        public void onCancel() { events.add("cancel"); }
        public void onStart() { events.add("start"); }
        public void onFinish() { events.add("finish"); }
        public void onResult(T entity) { result = entity; events.add("result"); }
        public void onError(String message) { events.add("error:" + message); }
        public void onFailure(String code, String msg) { events.add("failure:" + code); }

        boolean done() {
            return events.contains("start") || events.contains("finish")
                    || (!events.isEmpty() && !events.contains("cancel"));
        }
    }

    /** Starts a request with a new Call. */
    protected static <T> Call<T> call(java.util.function.Consumer<Call<T>> request) {
        Call<T> call = new Call<>();
        request.accept(call);
        return call;
    }

    protected static <T> Call<T> await(Call<T> call) throws InterruptedException {
        idleUntil(call::done);
        return call;
    }

    /** Runs the main looper (where replies are delivered) until the condition holds. */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Phone sign-in with the code the SMS stand-in wrote to the log; sets the session headers. */
    protected UserDataBean.DataBean signIn(String phone) throws Exception {
        Call<AuthKeyBean> key = new Call<>();
        ApiRequests.getAuthKey("key", key);
        Call<BaseBean> sms = new Call<>();
        ApiRequests.sendVerificationCode("sms", phone, await(key).result.getData().getAuthKey(), sms);
        await(sms);
        Matcher m = Pattern.compile(phone + ": (\\d{6})").matcher(log.toString("UTF-8"));
        m.find();
        Call<UserDataBean> login = new Call<>();
        ApiRequests.loginWithPhone("login", phone, m.group(1), login);
        UserDataBean.DataBean user = await(login).result.getData();
        AppConfig.getInstance().getSettings().uid = user.getUid();
        AppConfig.getInstance().getSettings().userToken = user.getUserToken();
        return user;
    }
}
