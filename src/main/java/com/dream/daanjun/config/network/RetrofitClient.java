package com.dream.daanjun.config.network;

import com.dream.daanjun.config.AppConfig;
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
 * is cached per instance. The first get*Service call fixes the base URL, content type and log
 * prefix for all later calls.
 */
public class RetrofitClient {

  private static RetrofitClient instance;
  private static Gson gson;
  private Retrofit retrofit;

  /**
   * Writes a fallback base URL into the shared AppConfig when it is empty, so later client builds
   * always have one. The static Gson is replaced on every construction.
   */
  public RetrofitClient() {
    gson = new Gson();

    if (StringUtils.isEmpty(AppConfig.getInstance().baseUrl)) {
      Logger.logDebug(RetrofitClient.class.getSimpleName() + ":HOST_URL:", "null");
      AppConfig.getInstance().baseUrl = "http://192.168.31.52:1028/";
    }
  }

  private OkHttpClient.Builder createClientBuilder(final String urlName, final String contentType) {
    OkHttpClient.Builder builder = new OkHttpClient.Builder();

    //拦截器 添加http 头
    builder.c(new Interceptor() {
      @Override
      public Response intercept(Chain chain) throws IOException {

        // Settings are read on every intercept, so a changed token or location reaches the next
        // request without rebuilding the client. Only the content type is fixed when the builder
        // is made.
        return chain.proceed(chain.S()
          .n()
          .a("Content-Type", contentType)
          .a("Content-Language", "zn-CN")
          .a("uid", AppConfig.getInstance().getSettings().uid)
          .a("userToken", AppConfig.getInstance().getSettings().userToken)
          .a("userResource", AppConfig.getInstance().getSettings().userResource)
          .a("versionCode", AppConfig.getInstance().getSettings().versionCode)
          .a("versionName", AppConfig.getInstance().getSettings().versionName)
          .a("channel", AppConfig.getInstance().getSettings().channel)
          .a("deviceID", AppConfig.getInstance().getSettings().deviceId)
          .a("ua", AppConfig.getInstance().getSettings().ua)
          .a("os", AppConfig.getInstance().getSettings().os)
          .a("osv", AppConfig.getInstance().getSettings().osv)
          .a("brand", AppConfig.getInstance().getSettings().brand)
          .a("dm", AppConfig.getInstance().getSettings().dm)
          .a("lat", AppConfig.getInstance().getSettings().lat)
          .a("lon", AppConfig.getInstance().getSettings().lon)
          .a("cityCode", AppConfig.getInstance().getSettings().cityCode)
          .a("ip", AppConfig.getInstance().getSettings().ip)
          .b());
      }
    });
    builder.proxySelector(new ProxySelector() {
      // Every URI gets a direct connection, ignoring any system proxy. connectFailed does nothing,
      // so there is no fallback route.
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
    builder.k(15, TimeUnit.SECONDS);
    builder.R0(15, TimeUnit.SECONDS);
    builder.j0(15, TimeUnit.SECONDS);

    //添加log输出Body
    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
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
          if (message.contains("{")) {
            Logger.logVerbose(urlName + ":", message);
          }
        }else if(message.isEmpty()) {

        }else{
          Logger.logVerbose(urlName + ":", message);
        }
      }
    });
    loggingInterceptor.f(HttpLoggingInterceptor.Level.BODY);
    builder.c(loggingInterceptor);

    return builder;
  }

  /**
   * Created lazily on the first call, with no locking.
   */
  public static RetrofitClient getInstance() {
    if (instance == null) {
      instance = new RetrofitClient();
    }

    return instance;
  }

  private Retrofit buildFormRetrofit(final String urlName) {
    // urlName only serves as the log prefix.
    OkHttpClient.Builder builder = createClientBuilder(urlName, "application/x-www-form-urlencoded; charset=utf-8");

    // Limited to HTTP/1.1, so HTTP/2 is never negotiated.
    return new Retrofit.Builder()
      .addConverterFactory(GsonConverterFactory.create(gson))
      .addCallAdapterFactory(RxJavaCallAdapterFactory.d())
      .j(builder
        .protocols(Collections.singletonList(Protocol.HTTP_1_1))
        .f())
      .baseUrl(AppConfig.getInstance().baseUrl)
      .f();
  }

  private Retrofit buildFormRetrofitWithBaseUrl(String baseUrl, final String urlName) {
    OkHttpClient.Builder builder = createClientBuilder(urlName, "application/x-www-form-urlencoded; charset=utf-8");

    return new Retrofit.Builder()
      .addConverterFactory(GsonConverterFactory.create(gson))
      .addCallAdapterFactory(RxJavaCallAdapterFactory.d())
      .j(builder
        .protocols(Collections.singletonList(Protocol.HTTP_1_1))
        .f())
      .baseUrl(baseUrl)
      .f();
  }

  private Retrofit buildJsonRetrofit(final String urlName) {
    OkHttpClient.Builder builder = createClientBuilder(urlName, "application/json; charset=utf-8");

    return new Retrofit.Builder()
      .addConverterFactory(GsonConverterFactory.create(gson))
      .addCallAdapterFactory(RxJavaCallAdapterFactory.d())
      .j(builder
        .protocols(Collections.singletonList(Protocol.HTTP_1_1))
        .f())
      .baseUrl(AppConfig.getInstance().baseUrl)
      .f();
  }

  private Retrofit buildJsonRetrofitWithBaseUrl(String baseUrl, final String urlName) {
    OkHttpClient.Builder builder = createClientBuilder(urlName, "application/json; charset=utf-8");

    return new Retrofit.Builder()
      .addConverterFactory(GsonConverterFactory.create(gson))
      .addCallAdapterFactory(RxJavaCallAdapterFactory.d())
      .j(builder
        .protocols(Collections.singletonList(Protocol.HTTP_1_1))
        .f())
      .baseUrl(baseUrl)
      .f();
  }

  /**
   * Returns a service from the cached client if there is one, even if a JSON or base-URL variant
   * built it. In that case urlName and the form content type have no effect.
   */
  public <T> T getFormService(String urlName, Class<T> service) {
    if (retrofit == null) {
      retrofit = buildFormRetrofit(urlName);
    }

    return retrofit.create(service);
  }

  /**
   * baseUrl is used only when no client is cached yet. Otherwise services go to the first client's
   * base URL.
   */
  public <T> T getFormServiceWithBaseUrl(String baseUrl, String urlName, Class<T> service) {
    if (retrofit == null) {
      retrofit = buildFormRetrofitWithBaseUrl(baseUrl, urlName);
    }

    return retrofit.create(service);
  }

  /**
   * A cached form client is reused here, keeping its form content type.
   */
  public <T> T getJsonService(String urlName, Class<T> service) {
    if (retrofit == null) {
      retrofit = buildJsonRetrofit(urlName);
    }

    return retrofit.create(service);
  }

  /**
   * As with the form variant, baseUrl is ignored once any client is cached.
   */
  public <T> T getJsonServiceWithBaseUrl(String baseUrl, String urlName, Class<T> service) {
    if (retrofit == null) {
      retrofit = buildJsonRetrofitWithBaseUrl(baseUrl, urlName);
    }

    return retrofit.create(service);
  }

}
