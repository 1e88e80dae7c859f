/*
 * Builds and caches one Retrofit client at a time, reached through the instance that getInstance
 * creates on first use. Each service getter compares the base URL it needs with the cached
 * client's and only then calls one of four builders. The builders differ only in content type and
 * in where the base URL comes from, and all share createClientBuilder for headers, direct
 * connections, timeouts and filtered logging. Header values are read from AppConfig settings on
 * each request, while content type and log prefix are fixed when the client is built.
 */
package com.dream.daanjun.config.network;

import com.dream.daanjun.R;
import com.dream.daanjun.config.AppConfig;
import com.dream.daanjun.config.MyApp;
import com.dream.daanjun.config.helper.Logger;
import com.dream.daanjun.config.helper.StringUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit clients that add per-request headers, bypass proxies and log bodies. One client
 * is cached per instance and rebuilt when the base URL asked for changes. The call that builds it
 * fixes the content type and log prefix for later calls to the same base URL.
 */
public class RetrofitClient {

  /**
   * Set by the first getInstance call and returned by every later one.
   */
  private static RetrofitClient instance;
  private static Gson gson;
  /**
   * Null until the first service getter runs, then replaced whenever a getter asks for a different
   * base URL.
   */
  private Retrofit retrofit;

  /**
   * Writes the base URL setting into the shared AppConfig when it is empty, so later client builds
   * always have one. The static Gson is replaced on every construction.
   */
  public RetrofitClient() {
    gson = new Gson();

    if (StringUtils.isEmpty(AppConfig.getInstance().baseUrl)) {
      Logger.logDebug(RetrofitClient.class.getSimpleName() + ":HOST_URL:", "null");
      AppConfig.getInstance().baseUrl = MyApp.getInstance().getString(R.string.base_url);
    }
  }

  /**
   * Returns an unbuilt builder so the callers can still restrict protocols before build. urlName
   * only prefixes log lines, and contentType becomes the Content-Type header on every request from
   * the built client.
   */
  private OkHttpClient.Builder createClientBuilder(final String urlName, final String contentType) {
    OkHttpClient.Builder builder = new OkHttpClient.Builder();

    //拦截器 添加http 头
    builder.addInterceptor(new Interceptor() {
      @Override
      public Response intercept(Chain chain) throws IOException {

        // Settings are read on each request, so a new uid or token takes effect without rebuilding
        // the client. OkHttp's addHeader rejects a null value, so every settings field used here
        // must be non-null when a request is made.
        return chain.proceed(chain.request()
          .newBuilder()
          .addHeader("Content-Type", contentType)
          .addHeader("Content-Language", "zn-CN")
          .addHeader("uid", AppConfig.getInstance().getSettings().uid)
          .addHeader("userToken", AppConfig.getInstance().getSettings().userToken)
          .addHeader("userResource", AppConfig.getInstance().getSettings().userResource)
          .addHeader("versionCode", AppConfig.getInstance().getSettings().versionCode)
          .addHeader("versionName", AppConfig.getInstance().getSettings().versionName)
          .addHeader("channel", AppConfig.getInstance().getSettings().channel)
          .addHeader("deviceID", AppConfig.getInstance().getSettings().deviceId)
          .addHeader("ua", AppConfig.getInstance().getSettings().ua)
          .addHeader("os", AppConfig.getInstance().getSettings().os)
          .addHeader("osv", AppConfig.getInstance().getSettings().osv)
          .addHeader("brand", AppConfig.getInstance().getSettings().brand)
          .addHeader("dm", AppConfig.getInstance().getSettings().dm)
          .addHeader("lat", AppConfig.getInstance().getSettings().lat)
          .addHeader("lon", AppConfig.getInstance().getSettings().lon)
          .addHeader("cityCode", AppConfig.getInstance().getSettings().cityCode)
          .addHeader("ip", AppConfig.getInstance().getSettings().ip)
          .build());
      }
    });
    // Always answers with a direct connection, so a proxy configured on the device is ignored by
    // this client; connectFailed has no alternative route to record and does nothing.
    builder.proxySelector(new ProxySelector() {
      final List<Proxy> NO_PROXY = Collections.singletonList(Proxy.NO_PROXY);
      @Override
      public List<Proxy> select(URI uri) {
        return NO_PROXY;
      }
      @Override
      public void connectFailed(URI uri, SocketAddress address, IOException failure) {
      }
    });

    //超时 15s
    builder.connectTimeout(15, TimeUnit.SECONDS);
    builder.readTimeout(15, TimeUnit.SECONDS);
    builder.writeTimeout(15, TimeUnit.SECONDS);

    //添加log输出Body
    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
      // Runs for each line that HttpLoggingInterceptor emits. Because the header interceptor was
      // added first, requests reach this logger already carrying the custom headers.
      @Override
      public void log(String message) {
        // 过滤掉头信息行，但保留含 JSON 的内容
        if (message.contains("Content-Type")
          || message.contains("Content-Length")
          || message.contains("Content-Language")
          || message.contains("END")
          || message.contains("<--")
          || message.contains("Cache-Control")
          || message.contains("cache-control")
          || message.contains("Pragma")
          || message.contains("pragma")
          || message.contains("Expires")
          || message.contains("Vary")
          || message.contains("Server")
          || message.contains("server")
          || message.contains("Set-Cookie")
          || message.contains("X-Powered-By")
          || message.contains("Date")
          || message.contains("date")
          || message.contains("content-type")
          || message.contains("Keep-Alive")
          || message.contains("Connection")
          || message.contains("expires")
          || message.contains("set-cookie")
          || message.contains("x-powered-by")
          || message.contains("Transfer-Encoding")
          || message.contains("Access-Control-Allow-Origin")
          || message.contains("access-control-allow-origin")
          || message.contains("uid")
          || message.contains("userToken")
          || message.contains("userResource")
          || message.contains("versionCode")
          || message.contains("versionName")
          || message.contains("channel")
          || message.contains("deviceID")
          || message.contains("ua")
          || message.contains("os")
          || message.contains("osv")
          || message.contains("brand")
          || message.contains("dm")
          || message.contains("lat")
          || message.contains("lon")
          || message.contains("cityCode")
          || message.contains("ip")
          ) {
          // A line matching any listed word is kept only when it also contains "{": for example
          // "uid: 7" is dropped, while the body line {"uid":7} is logged.
          if (message.contains("{")) {
            Logger.logVerbose(urlName + ":", message);
          }
        }else if(message.isEmpty()) {

        }else{
          // Non-empty lines that match no listed word are logged with urlName as their prefix;
          // empty lines are skipped.
          Logger.logVerbose(urlName + ":", message);
        }
      }
    });
    // BODY level emits request and response lines, headers and bodies, so the filter above is what
    // keeps most header lines out of the log.
    loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
    builder.addInterceptor(loggingInterceptor);

    return builder;
  }

  /**
   * Creates the instance on the first call and returns the same one afterwards.
   */
  public static RetrofitClient getInstance() {
    if (instance == null) {
      instance = new RetrofitClient();
    }

    return instance;
  }

  /**
   * Reads AppConfig's base URL at build time; Retrofit throws IllegalArgumentException for a base
   * URL whose path does not end in "/". Only HTTP/1.1 is offered to servers.
   */
  private Retrofit buildFormRetrofit(final String urlName) {
    OkHttpClient.Builder builder = createClientBuilder(urlName, "application/x-www-form-urlencoded; charset=utf-8");

    return new Retrofit.Builder()
      .addConverterFactory(GsonConverterFactory.create(gson))
      .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
      .client(builder
        .protocols(Collections.singletonList(Protocol.HTTP_1_1))
        .build())
      .baseUrl(AppConfig.getInstance().baseUrl)
      .build();
  }

  /**
   * Same as buildFormRetrofit but with the caller's base URL, which must follow the same
   * trailing-slash rule.
   */
  private Retrofit buildFormRetrofitWithBaseUrl(String baseUrl, final String urlName) {
    OkHttpClient.Builder builder = createClientBuilder(urlName, "application/x-www-form-urlencoded; charset=utf-8");

    return new Retrofit.Builder()
      .addConverterFactory(GsonConverterFactory.create(gson))
      .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
      .client(builder
        .protocols(Collections.singletonList(Protocol.HTTP_1_1))
        .build())
      .baseUrl(baseUrl)
      .build();
  }

  /**
   * JSON counterpart of buildFormRetrofit; only the Content-Type handed to createClientBuilder
   * differs.
   */
  private Retrofit buildJsonRetrofit(final String urlName) {
    OkHttpClient.Builder builder = createClientBuilder(urlName, "application/json; charset=utf-8");

    return new Retrofit.Builder()
      .addConverterFactory(GsonConverterFactory.create(gson))
      .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
      .client(builder
        .protocols(Collections.singletonList(Protocol.HTTP_1_1))
        .build())
      .baseUrl(AppConfig.getInstance().baseUrl)
      .build();
  }

  private Retrofit buildJsonRetrofitWithBaseUrl(String baseUrl, final String urlName) {
    OkHttpClient.Builder builder = createClientBuilder(urlName, "application/json; charset=utf-8");

    return new Retrofit.Builder()
      .addConverterFactory(GsonConverterFactory.create(gson))
      .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
      .client(builder
        .protocols(Collections.singletonList(Protocol.HTTP_1_1))
        .build())
      .baseUrl(baseUrl)
      .build();
  }

  /**
   * Returns a service from the cached client if it has AppConfig's base URL, even if a JSON
   * variant built it. In that case urlName and the form content type have no effect.
   */
  public <T> T getFormService(String urlName, Class<T> service) {
    // The null test comes first, so isOtherBaseUrl never reads a missing client.
    if (retrofit == null || isOtherBaseUrl(AppConfig.getInstance().baseUrl)) {
      retrofit = buildFormRetrofit(urlName);
    }

    return retrofit.create(service);
  }

  /**
   * The cached client is rebuilt for a base URL other than its own.
   */
  public <T> T getFormServiceWithBaseUrl(String baseUrl, String urlName, Class<T> service) {
    if (retrofit == null || isOtherBaseUrl(baseUrl)) {
      retrofit = buildFormRetrofitWithBaseUrl(baseUrl, urlName);
    }

    return retrofit.create(service);
  }

  /**
   * Mirrors getFormService: a cached form client with the same base URL is reused, so its form
   * content type and log prefix stay in effect.
   */
  public <T> T getJsonService(String urlName, Class<T> service) {
    if (retrofit == null || isOtherBaseUrl(AppConfig.getInstance().baseUrl)) {
      retrofit = buildJsonRetrofit(urlName);
    }

    return retrofit.create(service);
  }

  /**
   * As with the form variant, the cached client is rebuilt for another base URL.
   */
  public <T> T getJsonServiceWithBaseUrl(String baseUrl, String urlName, Class<T> service) {
    if (retrofit == null || isOtherBaseUrl(baseUrl)) {
      retrofit = buildJsonRetrofitWithBaseUrl(baseUrl, urlName);
    }

    return retrofit.create(service);
  }

  private boolean isOtherBaseUrl(String baseUrl) {
    return !retrofit.baseUrl().toString().equals(baseUrl);
  }

}
