package com.dream.daanjun.config.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.dream.daanjun.BackendTest;
import com.dream.daanjun.R;
import com.dream.daanjun.mbookrack.view.activity.BookAnswerDetailActivity;
import com.dream.daanjun.mhome.model.bean.BannerBean;
import com.dream.daanjun.wxapi.WeChatApp;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shares and the mini program, built by the app and handed to WeChat's SDK or to the QQ stand-in. */
public class ShareTest extends BackendTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void theAnswerPageSharesItsLinkToAFriendMomentsOrQQ() throws Exception {
        WeChatApp.install();
        BookAnswerDetailActivity answer = Robolectric.buildActivity(BookAnswerDetailActivity.class,
                new Intent().putExtra("bookId", "B1").putExtra("docId", "D1").putExtra("position", 0)).setup().get();
        // The target's index doubles as the expected scene: 0 for llWeChat, 1 for llFriend.
        int[] targets = {R.id.llWeChat, R.id.llFriend};
        for (int scene = 0; scene < targets.length; scene++) {
            // Each share reopens the share dialog, taken as the latest dialog, before a target in
            // it is tapped.
            answer.findViewById(R.id.llShare).performClick();
            ShadowDialog.getLatestDialog().findViewById(targets[scene]).performClick();
            SendMessageToWX.Req request = new SendMessageToWX.Req(WeChatApp.nextRequest());
            assertEquals(scene, request.scene);
            assertEquals("就是这题了！", request.message.title);
            assertEquals("https://a.app.qq.com/o/simple.jsp?pkgname=com.dream.daanjun",
                    ((WXWebpageObject) request.message.mediaObject).webpageUrl);
            // A thumbnail is attached to the page share.
            assertTrue(request.message.thumbData.length > 0);
        }
        answer.findViewById(R.id.llShare).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llQQ).performClick();
        // QQ gets the same link and title under its own bundle keys.
        assertEquals("https://a.app.qq.com/o/simple.jsp?pkgname=com.dream.daanjun", Tencent.lastShare.getString("targetUrl"));
        assertEquals("就是这题了！", Tencent.lastShare.getString("title"));
    }

    @Test
    public void textImageAndMiniProgramReachWeChatOnlyWhenItIsInstalled() throws Exception {
        WeChatShare share = WeChatShare.getInstance(app);
        // WeChat is not yet installed in this test, so a toast is shown and no activity is
        // started.
        share.share(share.createTextContent("答案君"), 0);
        assertEquals("您未安装最新版本微信，请安装或升级微信版本", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        WeChatApp.install();
        share.share(share.createTextContent("答案君"), 1);
        SendMessageToWX.Req text = new SendMessageToWX.Req(WeChatApp.nextRequest());
        assertEquals("答案君", ((WXTextObject) text.message.mediaObject).text);
        assertEquals(1, text.scene);
        // An image made from the launcher icon resource, sent to scene 0.
        share.share(share.createImageContent(R.mipmap.ic_launcher, null, false), 0);
        SendMessageToWX.Req image = new SendMessageToWX.Req(WeChatApp.nextRequest());
        assertTrue(((WXImageObject) image.message.mediaObject).imageData.length > 0);

        // A banner whose target is miniProgram, built from JSON the way replies are parsed.
        BannerBean.DataBean banner = new Gson().fromJson("{\"desc\":\"小程序\",\"target\":\"miniProgram\",\"value\":\"pages/index\"}", BannerBean.DataBean.class);
        BannerClickHandler.INSTANCE.onBannerClick(app, banner);
        String[] launch = WeChatApp.queries.get("launchWXMiniprogram");
        // Index 0 of the recorded launch is not checked; indexes 1 and 2 hold the mini program id
        // and the page path.
        assertArrayEquals(new String[]{"YOUR_MINI_PROGRAM_ID", "pages/index"}, new String[]{launch[1], launch[2]});
    }
}
