/*
 * Calls ApiRequests and ApiService directly through BackendTest's call helper, checking the parsed
 * results and the list of callback events each call recorded. The calls run against the test
 * backend and cover phone sign-in, token sign-in before and after closing the account, the
 * dictionary, and the version check. A request to a second server made after the first server has
 * stopped shows that the host passed to the call is used.
 */
package com.dream.daanjun.network.api2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dream.daanjun.BackendTest;
import com.dream.daanjun.api.ApiService;
import com.dream.daanjun.mstart.model.bean.BaseBean;
import com.dream.daanjun.mstart.model.bean.CheckVersionUpdateBean;
import com.dream.daanjun.mstart.model.bean.DictionaryBean;
import com.dream.daanjun.mstart.model.bean.UserDataBean;
import com.dream.daanjun.mstart.model.bean.WeiChatAccessTokenBean;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import backend.BackendServer;

public class ApiRequestsTest extends BackendTest {

    @Test
    public void phoneSignInThenTokenSignInUntilTheAccountIsClosed() throws Exception {
        Call<UserDataBean> wrong = call(c -> ApiRequests.loginWithPhone("login", "13800000001", "abc", c));
        // A malformed code "abc" gives failure code 1002 and no result event.
        assertEquals(Arrays.asList("cancel", "failure:1002", "start"), wrong.events);

        String uid = signIn("13800000001").getUid();
        assertEquals(uid, call((Call<UserDataBean> c) -> ApiRequests.getUserData("token", c)).result.getData().getUid());

        // Once the account is closed, the same token sign-in fails with code 1001.
        assertTrue(call((Call<BaseBean> c) -> ApiService.cancelAccount("", c)).events.contains("result"));
        assertTrue(call((Call<UserDataBean> c) -> ApiRequests.getUserData("token", c)).events.contains("failure:1001"));
    }

    @Test
    public void dictionaryAndVersion() throws Exception {
        Call<DictionaryBean> dictionary = call(c -> ApiRequests.getDictionary("dictionary", c));
        assertEquals("10", dictionary.result.getData().getFirstAd());

        // Version 145 is below the backend's newest and 146 equals it, which is why
        // AppUpdateTest's starts with these codes differ.
        Call<CheckVersionUpdateBean> older = call(c -> ApiRequests.checkVersionUpdate("version", "145", "huawei", c));
        assertTrue(older.result.getData().isUpdate());
        Call<CheckVersionUpdateBean> newest = call(c -> ApiRequests.checkVersionUpdate("version", "146", "huawei", c));
        assertFalse(newest.result.getData().isUpdate());

        Call<CheckVersionUpdateBean> noVersion = call(c -> ApiRequests.checkVersionUpdate("version", "", "huawei", c));
        // An empty versionCode yields only an error event carrying the server's message, with no
        // start or cancel event.
        assertEquals(Arrays.asList("error:versionCode为空"), noVersion.events);
    }

    @Test
    public void aRequestForAnotherHostGoesThereAfterTheBackendsClientWasMade() throws Exception {
        assertTrue(call((Call<DictionaryBean> c) -> ApiRequests.getDictionary("dictionary", c)).events.contains("result"));
        // Port 0 takes any free port. The output stream discards the server's log. Because the
        // first server stops before the call, a result event shows that the request reached
        // other.url() and not the base address the earlier call was made against.
        BackendServer other = BackendServer.start(0, "stubs/backend/seed.json", new PrintStream(new ByteArrayOutputStream()));
        server.stop();
        Call<WeiChatAccessTokenBean> token = call(c -> ApiRequests.getWeChatAccessToken("token", other.url(),
                "api/v1/dictionary/query", "appId", "secret", "code", "authorization_code", c));
        other.stop();
        assertEquals(Arrays.asList("cancel", "result", "start"), token.events);
    }
}
