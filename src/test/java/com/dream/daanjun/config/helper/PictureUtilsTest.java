package com.dream.daanjun.config.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dream.daanjun.BackendTest;
import com.dream.daanjun.config.AppConfig;
import com.dream.daanjun.mstart.model.bean.QiNiuImageBean;
import com.dream.daanjun.mstart.model.bean.QiNiuTokenBean;
import com.dream.daanjun.network.api2.ApiRequests;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class PictureUtilsTest extends BackendTest {

    /** Uploads a picture with the token in AppConfig.qiNiuToken and tells what the callback heard. */
    private static List<Object> upload(File picture) throws Exception {
        List<Object> heard = new ArrayList<>();
        PictureUtils.uploadImage("upload", picture, new PictureUtils.QiNiuUploadCallback() {
            public void onShowLoading() { heard.add("loading"); }
            public void onUploadFinish() { heard.add("finish"); }
            public void onUploadSuccess(QiNiuImageBean bean) { heard.add(bean); }
            public void onError(String msg) { heard.add(msg); }
        });
        // Three callbacks end an upload here, and the test reads the third as its outcome; waitFor
        // gives up after 1000 rounds if fewer come.
        waitFor(() -> heard.size() == 3);
        return heard;
    }

    @Test
    public void uploadsToTheImageHostOfTheSettingsWithTheBackendsToken() throws Exception {
        AppConfig.getInstance().uploadUrl = AppConfig.getInstance().baseUrl;
        File picture = File.createTempFile("photo", ".jpg");
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});

        AppConfig.getInstance().qiNiuToken = "not-a-token";
        assertEquals("上传失败", upload(picture).get(2));

        AppConfig.getInstance().qiNiuToken = call((Call<QiNiuTokenBean> c) -> ApiRequests.getQiNiuToken("token", c))
                .result.getData().getQiniuToken();
        QiNiuImageBean uploaded = (QiNiuImageBean) upload(picture).get(2);
        // The key must be image_, then digits, then .jpg.
        assertTrue(uploaded.getQiNiuKey().matches("image_\\d+\\.jpg"));
        // The content comes back as Base64 and must equal this fixed value.
        assertEquals("/9gBAgM=", uploaded.getBase64());
    }
}
