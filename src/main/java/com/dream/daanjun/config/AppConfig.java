package com.dream.daanjun.config;

import com.bumptech.glide.request.RequestOptions;
import com.dream.daanjun.config.helper.StringUtils;
import com.dream.daanjun.mstart.model.bean.UserDataBean;

import java.io.File;

/**
 * The app's settings in memory. MyApp fills the hosts and folders from res/values/settings.xml at
 * start; StartActivity fills the request headers in settings, and sign-in fills userData.
 * Java reads the one instance through getInstance(), Kotlin through the instance field.
 */
public class AppConfig {

    public static final AppConfig instance = new AppConfig();

    /**
     * -1 until StartActivity has run; the API facades send nothing and screens restart the app
     * while it is -1.
     */
    public static int networkState = -1;

    /** Code of a successful reply. */
    public final String REQUEST_SUCESS_CODE = "0";

    /** States of the ErrorHintView a list screen shows. */
    public final int ET_NORMAL = 1;
    public final int ET_WIFI_FAILURE = 2;
    public final int ET_LOAD_FAILURE = 3;
    public final int ET_LOADING_DEFAULT = 4;
    public final int ET_EMPTY = 5;

    /** Targets of a book list item: its detail page (value "...id=bookId") or an H5 page. */
    public final String bookDetailRoute = "bookDetail";
    public final String h5Route = "h5";

    /** Build time in ms; a device clock before it is reported as wrong. */
    public final String versionStamp = "1672531200000";

    /** Backend base URL, the partner-book search host, the picture upload host and the text
     * recognition (OCR) host, from settings.xml. */
    public String baseUrl;
    public String shengCaiUrl;
    public String uploadUrl;
    public String ocrUrl;
    /** The app's WeChat registration, under the placeholder names the code gives them elsewhere. */
    public String wechatAppId = "YOUR_WECHAT_APP_ID";
    public String wechatMiniId = "YOUR_MINI_PROGRAM_ID";

    /** Free answer views a day and the views one ad adds (set from the dictionary). */
    public int defaultPageSize = 10;
    public int maxPageSize = 10;
    /** Time an answer page must stay open before the view counts. */
    public int timeoutMillis = 5000;

    /** App folder, its image folder and the path of a downloaded update (set by MyApp). */
    public String rootDir = "";
    public String imageDir = "";
    public String apkDir = "";

    /** Qiniu upload token, cached after the first request. */
    public String qiNiuToken = "";

    public final RequestOptions glideOptions = new RequestOptions();

    private final Settings settings = new Settings();
    private UserDataBean.DataBean userData = new UserDataBean.DataBean("", "", "", "", -1, "", "", "", "", 0);

    public static AppConfig getInstance() {
        return instance;
    }

    public Settings getSettings() {
        return settings;
    }

    public UserDataBean.DataBean getUserData() {
        return userData;
    }

    public void setUserData(UserDataBean.DataBean userData) {
        this.userData = userData;
    }

    public boolean isLoggedIn() {
        return !StringUtils.isEmpty(settings.userToken);
    }

    public void createDirectories() {
        new File(imageDir).mkdirs();
        new File(apkDir).getParentFile().mkdirs();
    }

    /**
     * The headers of every request (RetrofitClient). OkHttp refuses null header values, so each
     * one starts empty.
     */
    public static class Settings {
        public String uid = "";
        public String userToken = "";
        public String userResource = "2";
        public String versionCode = "";
        public String versionName = "";
        public String channel = "";
        public String deviceId = "";
        public String ua = "";
        public String os = "";
        public String osv = "";
        public String brand = "";
        public String dm = "";
        public String lat = "";
        public String lon = "";
        public String cityCode = "";
        public String ip = "";
        public String deviceModel = "";
    }
}
