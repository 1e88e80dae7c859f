/*
 * Builds the two ShengCai detail requests as Observables. Each asks RetrofitClient for a
 * ShengCaiApiService, posts the request object, wraps the result with the inherited
 * applySchedulers, and maps it through a mapper that returns its input.
 */
package com.dream.daanjun.api2;

import com.dream.daanjun.config.network.RetrofitClient;
import com.dream.daanjun.config.network.SchedulerTransformer;
import com.dream.daanjun.mhome.model.bean.ShengCaiBean;
import com.dream.daanjun.mhome.model.bean.ShengCaiInfoBean;
import com.dream.daanjun.mhome.model.request.RequestSCBook;
import com.dream.daanjun.mhome.model.request.RequestSCQuestion;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

public class ShengCaiModel extends SchedulerTransformer {

    private static ShengCaiModel instance;

    /**
     * Creates the ShengCaiModel on the first call and returns that same object afterwards.
     */
    public static ShengCaiModel getInstance(){
        if (instance == null){
            instance = new ShengCaiModel();
        }
        return instance;
    }
    public interface ShengCaiApiService{
        /**
         * Declared with Retrofit's Call, not Observable, and sends its six arguments as query
         * parameters on a GET. Neither load method below uses it.
         */
        @GET("App/ZhishiShopHandler/Search.ashx")
        Call<ShengCaiBean> searchShengCai(@Query("method") String method, @Query("name") String name, @Query("meUserId") String meUserId, @Query("businessType") String businessType,@Query("pageIndex") int pageNum,@Query("pageSize") int pageSize);
        @POST("api/v1/scbook/book/detail")
        Observable<ShengCaiInfoBean> loadBookDetail(@Body RequestSCBook params);
        @POST("api/v1/scbook/question/detail")
        Observable<ShengCaiInfoBean> loadQuestionDetail(@Body RequestSCQuestion params);
    }

    /**
     * The first argument goes unchanged to getJsonService, and ShengCaiBookMapper passes each
     * reply through unchanged.
     */
    public Observable<ShengCaiInfoBean> loadScBook(String appApiUrl, RequestSCBook params) {
        return applySchedulers(RetrofitClient.getInstance().getJsonService(appApiUrl, ShengCaiApiService.class)
                .loadBookDetail(params))
                .map(ShengCaiBookMapper.instance);
    }


    public Observable<ShengCaiInfoBean> loadScQuestion(String appApiUrl, RequestSCQuestion params) {
        return applySchedulers(RetrofitClient.getInstance().getJsonService(appApiUrl, ShengCaiApiService.class)
                .loadQuestionDetail(params))
                .map(ShengCaiQuestionMapper.instance);
    }

}
