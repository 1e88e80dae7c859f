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

import org.junit.Test;

import java.util.Arrays;

public class ApiRequestsTest extends BackendTest {

    @Test
    public void phoneSignInThenTokenSignInUntilTheAccountIsClosed() throws Exception {
        Call<UserDataBean> wrong = new Call<>();
        ApiRequests.loginWithPhone("login", "13800000001", "abc", wrong);
        assertEquals(Arrays.asList("cancel", "failure:1002", "start"), await(wrong).events);

        UserDataBean.DataBean user = signIn("13800000001");
        Call<UserDataBean> byToken = new Call<>();
        ApiRequests.getUserData("token", byToken);
        assertEquals(user.getUid(), await(byToken).result.getData().getUid());

        Call<BaseBean> close = new Call<>();
        ApiService.fetchUserStatus("", close);
        assertTrue(await(close).events.contains("result"));
        Call<UserDataBean> after = new Call<>();
        ApiRequests.getUserData("token", after);
        assertTrue(await(after).events.contains("failure:1001"));
    }

    @Test
    public void dictionaryAndVersion() throws Exception {
        Call<DictionaryBean> dictionary = new Call<>();
        ApiRequests.getDictionary("dictionary", dictionary);
        assertEquals("10", await(dictionary).result.getData().getFirstAd());

        Call<CheckVersionUpdateBean> older = new Call<>();
        ApiRequests.checkVersionUpdate("version", "145", "huawei", older);
        assertTrue(await(older).result.getData().isUpdate());
        Call<CheckVersionUpdateBean> newest = new Call<>();
        ApiRequests.checkVersionUpdate("version", "146", "huawei", newest);
        assertFalse(await(newest).result.getData().isUpdate());

        Call<CheckVersionUpdateBean> noVersion = new Call<>();
        ApiRequests.checkVersionUpdate("version", "", "huawei", noVersion);
        assertEquals(Arrays.asList("error:versionCode为空"), noVersion.events);
    }
}
