/*
 * Wraps the home-screen and course-listing requests that CourseModel exposes, giving callers one
 * method per endpoint that takes a URL, a request object and a RequestCallback typed to the
 * expected response bean. Every request method subscribes to the loader's result with two RxJava
 * Action1 handlers. The value handler first decrypts the reply when both getEncrypted() and
 * getRequestData() are non-empty and re-parses it into the same bean type with the shared static
 * Gson. It then routes the bean to onSuccess, onFailure or onError by comparing its code with
 * AppConfig's success code, and ends with onComplete. The error handler only logs the throwable's
 * message and calls onStart then onComplete.
 */
package com.dream.daanjun.api2;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.LogUtils;
import com.dream.daanjun.config.AppConfig;
import com.dream.daanjun.config.callback.RequestCallback;
import com.dream.daanjun.config.helper.ApiCrypto;
import com.dream.daanjun.config.helper.Logger;
import com.dream.daanjun.config.helper.StringUtils;
import com.dream.daanjun.maccount.model.bean.MyClassListBean;
import com.dream.daanjun.mhome.model.bean.AdvancedSearchBean;
import com.dream.daanjun.mhome.model.bean.BannerBean;
import com.dream.daanjun.mhome.model.bean.BookshelfBean;
import com.dream.daanjun.mhome.model.bean.CetComputersTypeBean;
import com.dream.daanjun.mhome.model.bean.CommonCoursesTypeBean;
import com.dream.daanjun.mhome.model.bean.EndTermCoursesBean;
import com.dream.daanjun.mhome.model.bean.HomeBookBean;
import com.dream.daanjun.mhome.model.bean.HotSearchBean;
import com.dream.daanjun.mhome.model.bean.NetWorkClassAnswerBean;
import com.dream.daanjun.mhome.model.bean.SearchBean;
import com.dream.daanjun.mhome.model.bean.SelectSchoolBean;
import com.dream.daanjun.mhome.model.bean.SubjectDataBean;
import com.dream.daanjun.mhome.model.bean.WXFormBean;
import com.dream.daanjun.mhome.model.request.RequestAdvanced;
import com.dream.daanjun.mhome.model.request.RequestBanner;
import com.dream.daanjun.mhome.model.request.RequestBookshelf;
import com.dream.daanjun.mhome.model.request.RequestCetComputersSearch;
import com.dream.daanjun.mhome.model.request.RequestCommonCoursesSearch;
import com.dream.daanjun.mhome.model.request.RequestHotClass;
import com.dream.daanjun.mhome.model.request.RequestISBN;
import com.dream.daanjun.mhome.model.request.RequestNetWorkClassAnswer;
import com.dream.daanjun.mhome.model.request.RequestProfessionalCourses;
import com.dream.daanjun.mhome.model.request.RequestSchoolList;
import com.dream.daanjun.mhome.model.request.RequestSearch;
import com.dream.daanjun.mhome.model.request.RequestSearchMore;
import com.dream.daanjun.mstart.model.request.RequestNoParam;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import rx.functions.Action1;

/**
 * Keeps no per-request state: each call builds its own anonymous handlers, so the singleton and
 * the static Gson are the only things shared between calls.
 */
public class HomeApi {
    /**
     * Stays null until the first getInstance call creates it.
     */
    private static HomeApi instance;
    /**
     * Static and shared by every instance; each value handler below parses decrypted JSON with it,
     * so a constructor must have run before any reply is decoded.
     */
    private static Gson gson;

    /**
     * Public, so instances can also be built directly, and each construction replaces the static
     * Gson that all instances read.
     */
    public HomeApi() {
        gson = new Gson();
    }

    /**
     * Returns the same HomeApi on every call after the first; the first call runs the constructor,
     * which also sets up the Gson used by the handlers.
     */
    public static HomeApi getInstance(){
        // Only the first call finds null here; later calls skip construction.
        if (instance == null){
            instance = new HomeApi();
        }
        return instance;
    }

    /**
     * 全国计算机等级考试课程筛选类型
     */
    public void getCetComputersType(@NonNull final String url, RequestNoParam requestNoParam, @NonNull final RequestCallback<CetComputersTypeBean> requestCallback) {
        // Fetches the filter types for the computer-grade course listing with the parameterless
        // request; the method returns nothing, so results reach the caller only through
        // requestCallback.
        CourseModel.getInstance().loadCetComputersType(url, requestNoParam)
                .subscribe(new Action1<CetComputersTypeBean>() {
                    // Value handler, invoked for each response bean the loader emits.
                    @Override
                    public void call(CetComputersTypeBean response) {
                        // 响应已加密时先解密再解析
                        if (!StringUtils.isEmpty(response.getEncrypted()) && !StringUtils.isEmpty(response.getRequestData())) {
                            // Both getters must be non-empty to reach this line, so a reply with
                            // only one of them set is treated as plain; nullToEmpty still turns a
                            // null into an empty argument for the decryptor.
                            String str = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(response.getRequestData()), StringUtils.nullToEmpty(response.getEncrypted()));
                            // Logs the decrypted text with the request URL as tag, so an encrypted
                            // reply can be inspected while debugging.
                            Logger.logDebug(url + ":解密:", str);
                            // The decrypted JSON replaces the outer bean entirely; the anonymous
                            // TypeToken subclass keeps the same bean type, and a parse that yields
                            // null falls through to the onError branch below.
                            response = gson.fromJson(str, new TypeToken<CetComputersTypeBean>() {
                            }.getType());
                        }

                        // Four outcomes, each followed by onComplete: success code gives
                        // onSuccess; another non-empty code with a message gives onFailure;
                        // another code without a message, an empty code, or a null bean gives
                        // onError with the fixed text.
                        if (response != null && StringUtils.isEmpty(response.getCode()) == false) {
                            // Calling equals on the configured constant makes the match exact and
                            // case-sensitive; if the reply's code matches, the callback receives
                            // onSuccess and then onComplete, two calls in total.
                            if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(response.getCode())) {
                                requestCallback.onSuccess(response);
                            } else {
                                // A non-empty message is required to report a server-side failure;
                                // without one the code is dropped and the caller gets only the
                                // generic onError.
                                if(!StringUtils.isEmpty(response.getMsg())){
                                    requestCallback.onFailure(response.getCode(),response.getMsg());
                                }else{
                                    // Example: a reply whose code differs from the success code
                                    // and whose msg is empty ends up here, so the caller sees
                                    // onError("数据异常") then onComplete and never learns the code.
                                    requestCallback.onError("数据异常");
                                }
                            }
                        } else {
                            // Reached when the bean is null, as after a parse that produced
                            // nothing, or when it carries no code at all.
                            requestCallback.onError("数据异常");
                        }
                        // Runs after whichever of onSuccess, onFailure or onError fired, so every
                        // value response ends with exactly one onComplete.
                        requestCallback.onComplete();
                    }
                }, new Action1<Throwable>() {
                    // Error handler, invoked with any throwable the loader's stream emits in place
                    // of a value.
                    @Override
                    public void call(Throwable throwable) {
                        // Only the message is logged; the throwable's type and stack trace are
                        // not, and the message is null for exceptions created without one.
                        Logger.logDebug(url + ":报异常:", throwable.getMessage());
                        // On this path neither onError nor onFailure is called; the callback sees
                        // onStart followed by onComplete, and nothing passed to it carries the
                        // throwable.
                        requestCallback.onStart();
                        requestCallback.onComplete();
                    }
                });
    }

    /**
     * 普通课程筛选类型
     */
    public void getCommonCoursesType(@NonNull final String url, RequestNoParam requestNoParam, @NonNull final RequestCallback<CommonCoursesTypeBean> requestCallback){
        // Same flow as getCetComputersType, for the filter types of the ordinary course listing;
        // only the loader and the bean type differ.
        CourseModel.getInstance().loadCommonCoursesType(url, requestNoParam)
                .subscribe(new Action1<CommonCoursesTypeBean>() {
                    @Override
                    public void call(CommonCoursesTypeBean response) {
                        // 响应已加密时先解密再解析
                        if (!StringUtils.isEmpty(response.getEncrypted()) && !StringUtils.isEmpty(response.getRequestData())) {
                            // Decrypts only when getEncrypted() and getRequestData() both return
                            // non-empty text; argument order is requestData first, then the
                            // encrypted field.
                            String str = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(response.getRequestData()), StringUtils.nullToEmpty(response.getEncrypted()));
                            Logger.logDebug(url + ":解密:", str);
                            // The TypeToken captures CommonCoursesTypeBean at runtime so Gson
                            // builds the right class; changing this method's bean type means
                            // changing the token too.
                            response = gson.fromJson(str, new TypeToken<CommonCoursesTypeBean>() {
                            }.getType());
                        }

                        // The message is consulted only after a non-empty code that is not the
                        // success code, so a reply with an empty code but a message still gets the
                        // generic onError.
                        if (response != null && StringUtils.isEmpty(response.getCode()) == false) {
                            if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(response.getCode())) {
                                requestCallback.onSuccess(response);
                            } else {
                                if(!StringUtils.isEmpty(response.getMsg())){
                                    // Passes the server's code and message through unchanged,
                                    // letting the caller react to particular codes.
                                    requestCallback.onFailure(response.getCode(),response.getMsg());
                                }else{
                                    requestCallback.onError("数据异常");
                                }
                            }
                        } else {
                            requestCallback.onError("数据异常");
                        }
                        // Reached on every value path, after the single result callback.
                        requestCallback.onComplete();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Prefixing the tag with the URL lets failures from different endpoints be
                        // told apart in the log.
                        Logger.logDebug(url + ":报异常:", throwable.getMessage());
                        // onStart here fires after the request has already failed, directly before
                        // onComplete.
                        requestCallback.onStart();
                        requestCallback.onComplete();
                    }
                });
    }

    /**
     * 首页图书
     */
    public void getHomeBooks(@NonNull final String url, RequestNoParam requestNoParam, @NonNull final RequestCallback<HomeBookBean> requestCallback){
        // Loads the home-page book data via loadHomeBook with the parameterless request and hands
        // a HomeBookBean to the callback.
        CourseModel.getInstance().loadHomeBook(url, requestNoParam)
                .subscribe(new Action1<HomeBookBean>() {
                    @Override
                    public void call(HomeBookBean response) {
                        // 响应已加密时先解密再解析
                        if (!StringUtils.isEmpty(response.getEncrypted()) && !StringUtils.isEmpty(response.getRequestData())) {
                            // Both arguments are passed as strings that are never null, because
                            // nullToEmpty runs on each before the call.
                            String str = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(response.getRequestData()), StringUtils.nullToEmpty(response.getEncrypted()));
                            Logger.logDebug(url + ":解密:", str);
                            // Gson throws JsonSyntaxException for malformed JSON, so such a
                            // decrypted reply never reaches the code checks below.
                            response = gson.fromJson(str, new TypeToken<HomeBookBean>() {
                            }.getType());
                        }

                        // The null check runs before getCode, so getCode is never called on a bean
                        // the parse failed to produce.
                        if (response != null && StringUtils.isEmpty(response.getCode()) == false) {
                            if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(response.getCode())) {
                                // When decryption ran, the callback gets the re-parsed bean rather
                                // than the encrypted wrapper.
                                requestCallback.onSuccess(response);
                            } else {
                                if(!StringUtils.isEmpty(response.getMsg())){
                                    requestCallback.onFailure(response.getCode(),response.getMsg());
                                }else{
                                    requestCallback.onError("数据异常");
                                }
                            }
                        } else {
                            // Covers a null bean or an empty code; the fixed text is the only
                            // detail the caller receives.
                            requestCallback.onError("数据异常");
                        }
                        // Called for failures as well as successes, always after the result
                        // callback.
                        requestCallback.onComplete();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Logged with the same URL-prefixed tag as the decrypt log above, so both
                        // lines for one endpoint group together.
                        Logger.logDebug(url + ":报异常:", throwable.getMessage());
                        // No result callback precedes this onStart on the error path.
                        requestCallback.onStart();
                        requestCallback.onComplete();
                    }
                });
    }

    /**
     * 获取可选学校数据
     */
    public void getSelectSchool(@NonNull final String url, RequestNoParam requestNoParam, @NonNull final RequestCallback<SelectSchoolBean> requestCallback){
        // Fetches the schools that can be selected, with no parameters; the result type
        // SelectSchoolBean is shared with getSchoolList, which sends filter values instead.
        CourseModel.getInstance().loadSelectSchool(url, requestNoParam)
                .subscribe(new Action1<SelectSchoolBean>() {
                    @Override
                    public void call(SelectSchoolBean response) {
                        // 响应已加密时先解密再解析
                        if (!StringUtils.isEmpty(response.getEncrypted()) && !StringUtils.isEmpty(response.getRequestData())) {
                            // Skipped for plain replies, in which case the bean emitted by the
                            // loader is used as is.
                            String str = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(response.getRequestData()), StringUtils.nullToEmpty(response.getEncrypted()));
                            Logger.logDebug(url + ":解密:", str);
                            // Reassigning the handler parameter means every check below looks at
                            // the decrypted bean whenever decryption happened.
                            response = gson.fromJson(str, new TypeToken<SelectSchoolBean>() {
                            }.getType());
                        }

                        // A bean is treated as usable only when its code is non-empty.
                        if (response != null && StringUtils.isEmpty(response.getCode()) == false) {
                            if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(response.getCode())) {
                                // Only an exact match with AppConfig's success code counts as
                                // success.
                                requestCallback.onSuccess(response);
                            } else {
                                if(!StringUtils.isEmpty(response.getMsg())){
                                    // Non-success code plus message: both go to onFailure, and
                                    // onComplete follows.
                                    requestCallback.onFailure(response.getCode(),response.getMsg());
                                }else{
                                    requestCallback.onError("数据异常");
                                }
                            }
                        } else {
                            // Same generic error text as the missing-message case, so the caller
                            // cannot tell these two cases apart.
                            requestCallback.onError("数据异常");
                        }
                        // Ends the value path for this endpoint.
                        requestCallback.onComplete();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The throwable itself is not forwarded to the callback.
                        Logger.logDebug(url + ":报异常:", throwable.getMessage());
                        // The caller sees onStart and onComplete back to back for a failed
                        // request.
                        requestCallback.onStart();
                        requestCallback.onComplete();
                    }
                });
    }

    /**
     * 获取热搜列表
     */
    public void getHotSearch(@NonNull final String url, RequestNoParam requestNoParam, @NonNull final RequestCallback<HotSearchBean> requestCallback){
        // Loads the hot-search list with the parameterless request; the reply is decoded into
        // HotSearchBean.
        CourseModel.getInstance().loadHotSearch(url, requestNoParam)
                .subscribe(new Action1<HotSearchBean>() {
                    @Override
                    public void call(HotSearchBean response) {
                        // 响应已加密时先解密再解析
                        if (!StringUtils.isEmpty(response.getEncrypted()) && !StringUtils.isEmpty(response.getRequestData())) {
                            // Same decrypt step as the other methods; a reply needs both fields
                            // set to be treated as encrypted.
                            String str = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(response.getRequestData()), StringUtils.nullToEmpty(response.getEncrypted()));
                            Logger.logDebug(url + ":解密:", str);
                            // The token names HotSearchBean, matching the callback's type
                            // parameter; a mismatch would hand the callback the wrong class.
                            response = gson.fromJson(str, new TypeToken<HotSearchBean>() {
                            }.getType());
                        }

                        // From here on the bean may be the decrypted copy or the original,
                        // depending on the branch above.
                        if (response != null && StringUtils.isEmpty(response.getCode()) == false) {
                            if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(response.getCode())) {
                                requestCallback.onSuccess(response);
                            } else {
                                if(!StringUtils.isEmpty(response.getMsg())){
                                    // Server code and message are forwarded as given.
                                    requestCallback.onFailure(response.getCode(),response.getMsg());
                                }else{
                                    // A failing code without a message is collapsed into the
                                    // generic error.
                                    requestCallback.onError("数据异常");
                                }
                            }
                        } else {
                            requestCallback.onError("数据异常");
                        }
                        // Always follows the single result callback on the value path.
                        requestCallback.onComplete();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.logDebug(url + ":报异常:", throwable.getMessage());
                        // Error path: onStart then onComplete, and no error callback.
                        requestCallback.onStart();
                        requestCallback.onComplete();
                    }
                });
    }

    /**
     * 按条件获取学校列表
     */
    public void getSchoolList(@NonNull final String url, RequestSchoolList requestSchoolList, @NonNull final RequestCallback<SelectSchoolBean> requestCallback){
        // Unlike getSelectSchool, this sends a RequestSchoolList through loadSchoolList, but the
        // reply is handled identically and yields the same SelectSchoolBean type.
        CourseModel.getInstance().loadSchoolList(url, requestSchoolList)
                .subscribe(new Action1<SelectSchoolBean>() {
                    @Override
                    public void call(SelectSchoolBean response) {
                        // 响应已加密时先解密再解析
                        if (!StringUtils.isEmpty(response.getEncrypted()) && !StringUtils.isEmpty(response.getRequestData())) {
                            // The request object plays no part in decoding; only the reply's own
                            // fields decide whether decryption runs.
                            String str = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(response.getRequestData()), StringUtils.nullToEmpty(response.getEncrypted()));
                            Logger.logDebug(url + ":解密:", str);
                            // Parsed into SelectSchoolBean, the same type getSelectSchool uses, so
                            // one callback implementation can serve both methods.
                            response = gson.fromJson(str, new TypeToken<SelectSchoolBean>() {
                            }.getType());
                        }

                        // A null bean, as from a parse that produced nothing, goes to the generic
                        // error rather than throwing here.
                        if (response != null && StringUtils.isEmpty(response.getCode()) == false) {
                            if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(response.getCode())) {
                                requestCallback.onSuccess(response);
                            } else {
                                if(!StringUtils.isEmpty(response.getMsg())){
                                    // Failure case: the non-success code and its message both
                                    // reach the caller.
                                    requestCallback.onFailure(response.getCode(),response.getMsg());
                                }else{
                                    requestCallback.onError("数据异常");
                                }
                            }
                        } else {
                            // Generic error for a missing bean or empty code.
                            requestCallback.onError("数据异常");
                        }
                        requestCallback.onComplete();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only the throwable's message is logged under the URL tag.
                        Logger.logDebug(url + ":报异常:", throwable.getMessage());
                        requestCallback.onStart();
                        requestCallback.onComplete();
                    }
                });
    }

    /**
     * 获取科目数据
     */
    public void getSubjectData(@NonNull final String url, RequestNoParam requestNoParam, @NonNull final RequestCallback<SubjectDataBean> requestCallback){
        // Loads subject data through loadSubjectData with the parameterless request, producing
        // SubjectDataBean.
        CourseModel.getInstance().loadSubjectData(url, requestNoParam)
                .subscribe(new Action1<SubjectDataBean>() {
                    @Override
                    public void call(SubjectDataBean response) {
                        // 响应已加密时先解密再解析
                        if (!StringUtils.isEmpty(response.getEncrypted()) && !StringUtils.isEmpty(response.getRequestData())) {
                            // Runs only when both getters return non-empty text; otherwise the
                            // loader's bean is used as is.
                            String str = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(response.getRequestData()), StringUtils.nullToEmpty(response.getEncrypted()));
                            Logger.logDebug(url + ":解密:", str);
                            // The decrypted payload must describe a complete SubjectDataBean,
                            // since it replaces the original bean rather than being merged into
                            // it.
                            response = gson.fromJson(str, new TypeToken<SubjectDataBean>() {
                            }.getType());
                        }

                        // Same four-way dispatch as the other methods, keyed on the bean's code
                        // and message.
                        if (response != null && StringUtils.isEmpty(response.getCode()) == false) {
                            if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(response.getCode())) {
                                requestCallback.onSuccess(response);
                            } else {
                                if(!StringUtils.isEmpty(response.getMsg())){
                                    // Reached for a non-empty, non-success code that carries a
                                    // message.
                                    requestCallback.onFailure(response.getCode(),response.getMsg());
                                }else{
                                    requestCallback.onError("数据异常");
                                }
                            }
                        } else {
                            requestCallback.onError("数据异常");
                        }
                        // Fires once per value, after the outcome callback.
                        requestCallback.onComplete();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.logDebug(url + ":报异常:", throwable.getMessage());
                        // Error path signals onStart, not onError.
                        requestCallback.onStart();
                        requestCallback.onComplete();
                    }
                });
    }

    /**
     * 获取微信表单信息
     */
    public void getWxForm(@NonNull final String url, RequestNoParam requestNoParam, @NonNull final RequestCallback<WXFormBean> requestCallback){
        // Fetches the WeChat form information with the parameterless request; the reply is typed
        // as WXFormBean.
        CourseModel.getInstance().loadWxForm(url, requestNoParam)
                .subscribe(new Action1<WXFormBean>() {
                    @Override
                    public void call(WXFormBean response) {
                        // 响应已加密时先解密再解析
                        if (!StringUtils.isEmpty(response.getEncrypted()) && !StringUtils.isEmpty(response.getRequestData())) {
                            // The decryptor gets requestData first and the encrypted field second,
                            // each null-guarded.
                            String str = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(response.getRequestData()), StringUtils.nullToEmpty(response.getEncrypted()));
                            Logger.logDebug(url + ":解密:", str);
                            // Whenever decryption ran, the decrypted JSON alone determines the
                            // bean the callback receives.
                            response = gson.fromJson(str, new TypeToken<WXFormBean>() {
                            }.getType());
                        }

                        // Null and empty-code replies share the final else branch.
                        if (response != null && StringUtils.isEmpty(response.getCode()) == false) {
                            if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(response.getCode())) {
                                // Success delivers the bean and then onComplete.
                                requestCallback.onSuccess(response);
                            } else {
                                if(!StringUtils.isEmpty(response.getMsg())){
                                    requestCallback.onFailure(response.getCode(),response.getMsg());
                                }else{
                                    requestCallback.onError("数据异常");
                                }
                            }
                        } else {
                            // Covers a null bean or a missing code.
                            requestCallback.onError("数据异常");
                        }
                        requestCallback.onComplete();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.logDebug(url + ":报异常:", throwable.getMessage());
                        // onStart and then onComplete are the only callbacks on a thrown error.
                        requestCallback.onStart();
                        requestCallback.onComplete();
                    }
                });
    }

    /**
     * 获取banner列表
     */
    public void getBanners(@NonNull final String url, RequestBanner requestBanner, @NonNull final RequestCallback<BannerBean> requestCallback){
        // Loads the banner list with a RequestBanner, the first method here to send a request
        // object carrying data, and returns BannerBean.
        CourseModel.getInstance().loadBanner(url, requestBanner)
                .subscribe(new Action1<BannerBean>() {
                    @Override
                    public void call(BannerBean response) {
                        // 响应已加密时先解密再解析
                        if (!StringUtils.isEmpty(response.getEncrypted()) && !StringUtils.isEmpty(response.getRequestData())) {
                            // Only the reply's own two fields decide whether it is decrypted.
                            String str = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(response.getRequestData()), StringUtils.nullToEmpty(response.getEncrypted()));
                            Logger.logDebug(url + ":解密:", str);
                            // BannerBean is decoded from the decrypted JSON, replacing the outer
                            // bean.
                            response = gson.fromJson(str, new TypeToken<BannerBean>() {
                            }.getType());
                        }

                        // Dispatch depends solely on code and msg of the possibly decrypted bean.
                        if (response != null && StringUtils.isEmpty(response.getCode()) == false) {
                            if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(response.getCode())) {
                                requestCallback.onSuccess(response);
                            } else {
                                if(!StringUtils.isEmpty(response.getMsg())){
                                    // Forwards the non-success code together with its message.
                                    requestCallback.onFailure(response.getCode(),response.getMsg());
                                }else{
                                    requestCallback.onError("数据异常");
                                }
                            }
                        } else {
                            requestCallback.onError("数据异常");
                        }
                        // Closes the value path for the banner request.
                        requestCallback.onComplete();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.logDebug(url + ":报异常:", throwable.getMessage());
                        // The error callback sequence is the same for every method in this class.
                        requestCallback.onStart();
                        requestCallback.onComplete();
                    }
                });
    }

    /**
     * 获取书架图书列表
     */
    public void getBookshelf(@NonNull final String url, RequestBookshelf requestBookshelf, @NonNull final RequestCallback<BookshelfBean> requestCallback){
        // Loads a bookshelf page with RequestBookshelf; BookshelfBean is also the result type of
        // searchCetComputers, searchCommonCourses, getProfessionalCourses and advancedSearch.
        CourseModel.getInstance().loadBookshelf(url, requestBookshelf)
                .subscribe(new Action1<BookshelfBean>() {
                    @Override
                    public void call(BookshelfBean response) {
                        // 响应已加密时先解密再解析
                        if (!StringUtils.isEmpty(response.getEncrypted()) && !StringUtils.isEmpty(response.getRequestData())) {
                            // Decryption needs both fields non-empty, as in every other method
                            // here.
                            String str = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(response.getRequestData()), StringUtils.nullToEmpty(response.getEncrypted()));
                            Logger.logDebug(url + ":解密:", str);
                            // Parsed into BookshelfBean, so callers of all five
                            // bookshelf-returning methods receive the same structure.
                            response = gson.fromJson(str, new TypeToken<BookshelfBean>() {
                            }.getType());
                        }

                        // Null check first, then code presence.
                        if (response != null && StringUtils.isEmpty(response.getCode()) == false) {
                            if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(response.getCode())) {
                                requestCallback.onSuccess(response);
                            } else {
                                if(!StringUtils.isEmpty(response.getMsg())){
                                    // Server-reported failure with its message.
                                    requestCallback.onFailure(response.getCode(),response.getMsg());
                                }else{
                                    requestCallback.onError("数据异常");
                                }
                            }
                        } else {
                            requestCallback.onError("数据异常");
                        }
                        // Always called after the outcome callback for this request.
                        requestCallback.onComplete();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.logDebug(url + ":报异常:", throwable.getMessage());
                        // Error path: onStart precedes onComplete.
                        requestCallback.onStart();
                        requestCallback.onComplete();
                    }
                });
    }

    /**
     * 计算机等级考试课程书架图书筛选
     */
    public void searchCetComputers(@NonNull final String url, RequestCetComputersSearch requestCetComputersSearch, @NonNull final RequestCallback<BookshelfBean> requestCallback){
        // BookshelfBean again, loaded through loadCetComputersBookshelf.
        CourseModel.getInstance().loadCetComputersBookshelf(url, requestCetComputersSearch)
                .subscribe(new Action1<BookshelfBean>() {
                    // Value handler for the computer-grade bookshelf filter, which sends
                    // RequestCetComputersSearch.
                    @Override
                    public void call(BookshelfBean response) {
                        // 响应已加密时先解密再解析
                        if (!StringUtils.isEmpty(response.getEncrypted()) && !StringUtils.isEmpty(response.getRequestData())) {
                            // Decrypted only when both fields are present.
                            String str = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(response.getRequestData()), StringUtils.nullToEmpty(response.getEncrypted()));
                            Logger.logDebug(url + ":解密:", str);
                            // Same bean type as getBookshelf, so the decoded filter result has the
                            // shelf's shape.
                            response = gson.fromJson(str, new TypeToken<BookshelfBean>() {
                            }.getType());
                        }

                        // Four-way dispatch on the decoded bean's code and message.
                        if (response != null && StringUtils.isEmpty(response.getCode()) == false) {
                            if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(response.getCode())) {
                                // Success requires an exact match with the configured success
                                // code.
                                requestCallback.onSuccess(response);
                            } else {
                                if(!StringUtils.isEmpty(response.getMsg())){
                                    requestCallback.onFailure(response.getCode(),response.getMsg());
                                }else{
                                    requestCallback.onError("数据异常");
                                }
                            }
                        } else {
                            // Generic error for a null bean or an empty code.
                            requestCallback.onError("数据异常");
                        }
                        // Ends the value path.
                        requestCallback.onComplete();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.logDebug(url + ":报异常:", throwable.getMessage());
                        // On a thrown error the caller gets onStart and onComplete only.
                        requestCallback.onStart();
                        requestCallback.onComplete();
                    }
                });
    }

    /**
     * 普通课程书架图书筛选
     */
    public void searchCommonCourses(@NonNull final String url, RequestCommonCoursesSearch requestCommonCoursesSearch, @NonNull final RequestCallback<BookshelfBean> requestCallback){
        // BookshelfBean again, loaded through loadCommonCoursesBookshelf.
        CourseModel.getInstance().loadCommonCoursesBookshelf(url, requestCommonCoursesSearch)
                .subscribe(new Action1<BookshelfBean>() {
                    // Value handler for the ordinary-course bookshelf filter, which sends
                    // RequestCommonCoursesSearch.
                    @Override
                    public void call(BookshelfBean response) {
                        // 响应已加密时先解密再解析
                        if (!StringUtils.isEmpty(response.getEncrypted()) && !StringUtils.isEmpty(response.getRequestData())) {
                            // Decrypt step shared with all methods above.
                            String str = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(response.getRequestData()), StringUtils.nullToEmpty(response.getEncrypted()));
                            Logger.logDebug(url + ":解密:", str);
                            // Decoded into BookshelfBean, like the other shelf filters.
                            response = gson.fromJson(str, new TypeToken<BookshelfBean>() {
                            }.getType());
                        }

                        // A null result from the parse is caught here before getCode is called.
                        if (response != null && StringUtils.isEmpty(response.getCode()) == false) {
                            if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(response.getCode())) {
                                requestCallback.onSuccess(response);
                            } else {
                                if(!StringUtils.isEmpty(response.getMsg())){
                                    // Code and message both forwarded.
                                    requestCallback.onFailure(response.getCode(),response.getMsg());
                                }else{
                                    requestCallback.onError("数据异常");
                                }
                            }
                        } else {
                            requestCallback.onError("数据异常");
                        }
                        // Follows every outcome callback on the value path.
                        requestCallback.onComplete();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.logDebug(url + ":报异常:", throwable.getMessage());
                        // Error path: onStart, then onComplete.
                        requestCallback.onStart();
                        requestCallback.onComplete();
                    }
                });
    }

    /**
     * 获取期末课程书籍列表
     */
    public void getEndTermCourses(@NonNull final String url, RequestProfessionalCourses requestProfessionalCourses, @NonNull final RequestCallback<EndTermCoursesBean> requestCallback){
        // Sends a RequestProfessionalCourses, the same request type getProfessionalCourses uses,
        // but through loadEndTermCourses, and decodes the reply as EndTermCoursesBean rather than
        // BookshelfBean.
        CourseModel.getInstance().loadEndTermCourses(url, requestProfessionalCourses)
                .subscribe(new Action1<EndTermCoursesBean>() {
                    @Override
                    public void call(EndTermCoursesBean response) {
                        // 响应已加密时先解密再解析
                        if (!StringUtils.isEmpty(response.getEncrypted()) && !StringUtils.isEmpty(response.getRequestData())) {
                            // Each argument is null-guarded before decryption.
                            String str = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(response.getRequestData()), StringUtils.nullToEmpty(response.getEncrypted()));
                            Logger.logDebug(url + ":解密:", str);
                            // The token must stay EndTermCoursesBean even though the request type
                            // matches getProfessionalCourses, because the two replies are decoded
                            // into different beans.
                            response = gson.fromJson(str, new TypeToken<EndTermCoursesBean>() {
                            }.getType());
                        }

                        // Dispatch on the decoded bean's code.
                        if (response != null && StringUtils.isEmpty(response.getCode()) == false) {
                            if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(response.getCode())) {
                                requestCallback.onSuccess(response);
                            } else {
                                if(!StringUtils.isEmpty(response.getMsg())){
                                    // Non-success code with message goes to onFailure.
                                    requestCallback.onFailure(response.getCode(),response.getMsg());
                                }else{
                                    requestCallback.onError("数据异常");
                                }
                            }
                        } else {
                            requestCallback.onError("数据异常");
                        }
                        // Ends the value path.
                        requestCallback.onComplete();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.logDebug(url + ":报异常:", throwable.getMessage());
                        // No onError call on the throwable path.
                        requestCallback.onStart();
                        requestCallback.onComplete();
                    }
                });
    }

    /**
     * 热门班级列表
     */
    public void getHotClasses(@NonNull final String url, RequestHotClass requestHotClass, @NonNull final RequestCallback<MyClassListBean> requestCallback){
        // Sends a RequestHotClass through loadMyClassList, and the reply uses MyClassListBean from
        // the account package, so hot classes share the class-list shape.
        CourseModel.getInstance().loadMyClassList(url, requestHotClass)
                .subscribe(new Action1<MyClassListBean>() {
                    @Override
                    public void call(MyClassListBean response) {
                        // 响应已加密时先解密再解析
                        if (!StringUtils.isEmpty(response.getEncrypted()) && !StringUtils.isEmpty(response.getRequestData())) {
                            // Same two-field condition for decryption.
                            String str = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(response.getRequestData()), StringUtils.nullToEmpty(response.getEncrypted()));
                            Logger.logDebug(url + ":解密:", str);
                            // Parsed into MyClassListBean, matching the callback type.
                            response = gson.fromJson(str, new TypeToken<MyClassListBean>() {
                            }.getType());
                        }

                        // Null and empty-code replies fall to the generic error.
                        if (response != null && StringUtils.isEmpty(response.getCode()) == false) {
                            if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(response.getCode())) {
                                requestCallback.onSuccess(response);
                            } else {
                                if(!StringUtils.isEmpty(response.getMsg())){
                                    // Server failure with message.
                                    requestCallback.onFailure(response.getCode(),response.getMsg());
                                }else{
                                    requestCallback.onError("数据异常");
                                }
                            }
                        } else {
                            requestCallback.onError("数据异常");
                        }
                        // Called after the outcome callback.
                        requestCallback.onComplete();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.logDebug(url + ":报异常:", throwable.getMessage());
                        // Error path: onStart then onComplete.
                        requestCallback.onStart();
                        requestCallback.onComplete();
                    }
                });
    }

    /**
     * Sends a RequestISBN through loadIsbnSearch and returns AdvancedSearchBean, the same result
     * type as searchMore, with the same decrypt and dispatch steps as the other methods.
     */
    public void getIsbnSearch(@NonNull final String url, RequestISBN requestISBN, @NonNull final RequestCallback<AdvancedSearchBean> requestCallback){
        CourseModel.getInstance().loadIsbnSearch(url, requestISBN)
                .subscribe(new Action1<AdvancedSearchBean>() {
                    @Override
                    public void call(AdvancedSearchBean response) {
                        // 响应已加密时先解密再解析
                        if (!StringUtils.isEmpty(response.getEncrypted()) && !StringUtils.isEmpty(response.getRequestData())) {
                            // Decryption requires both fields non-empty.
                            String str = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(response.getRequestData()), StringUtils.nullToEmpty(response.getEncrypted()));
                            Logger.logDebug(url + ":解密:", str);
                            // Decoded into AdvancedSearchBean, so ISBN lookups and searchMore
                            // results share one structure.
                            response = gson.fromJson(str, new TypeToken<AdvancedSearchBean>() {
                            }.getType());
                        }

                        // Four-way dispatch on code and message.
                        if (response != null && StringUtils.isEmpty(response.getCode()) == false) {
                            if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(response.getCode())) {
                                requestCallback.onSuccess(response);
                            } else {
                                if(!StringUtils.isEmpty(response.getMsg())){
                                    // Server failure with message forwarded.
                                    requestCallback.onFailure(response.getCode(),response.getMsg());
                                }else{
                                    requestCallback.onError("数据异常");
                                }
                            }
                        } else {
                            requestCallback.onError("数据异常");
                        }
                        // Ends the value path.
                        requestCallback.onComplete();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.logDebug(url + ":报异常:", throwable.getMessage());
                        // onStart fires after the failure, just before onComplete.
                        requestCallback.onStart();
                        requestCallback.onComplete();
                    }
                });
    }

    /**
     * Sends a RequestNetWorkClassAnswer through loadNetWorkClassAnswer and yields a
     * NetWorkClassAnswerBean; decrypt and dispatch steps match the other methods.
     */
    public void getNetWorkClassAnswer(@NonNull final String url, RequestNetWorkClassAnswer requestNetWorkClassAnswer, @NonNull final RequestCallback<NetWorkClassAnswerBean> requestCallback){
        CourseModel.getInstance().loadNetWorkClassAnswer(url, requestNetWorkClassAnswer)
                .subscribe(new Action1<NetWorkClassAnswerBean>() {
                    @Override
                    public void call(NetWorkClassAnswerBean response) {
                        // 响应已加密时先解密再解析
                        if (!StringUtils.isEmpty(response.getEncrypted()) && !StringUtils.isEmpty(response.getRequestData())) {
                            // Only replies with both fields set are decrypted.
                            String str = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(response.getRequestData()), StringUtils.nullToEmpty(response.getEncrypted()));
                            Logger.logDebug(url + ":解密:", str);
                            // The decrypted JSON replaces the bean emitted by the loader.
                            response = gson.fromJson(str, new TypeToken<NetWorkClassAnswerBean>() {
                            }.getType());
                        }

                        // Code presence is checked before comparing with the success code.
                        if (response != null && StringUtils.isEmpty(response.getCode()) == false) {
                            if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(response.getCode())) {
                                requestCallback.onSuccess(response);
                            } else {
                                if(!StringUtils.isEmpty(response.getMsg())){
                                    // Non-success code and message are both passed on.
                                    requestCallback.onFailure(response.getCode(),response.getMsg());
                                }else{
                                    requestCallback.onError("数据异常");
                                }
                            }
                        } else {
                            requestCallback.onError("数据异常");
                        }
                        // Always follows the outcome callback.
                        requestCallback.onComplete();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.logDebug(url + ":报异常:", throwable.getMessage());
                        // Error path: onStart and onComplete only.
                        requestCallback.onStart();
                        requestCallback.onComplete();
                    }
                });
    }

    /**
     * Sends RequestProfessionalCourses through loadProfessionalBookshelf and returns a
     * BookshelfBean, whereas getEndTermCourses turns the same request type into an
     * EndTermCoursesBean.
     */
    public void getProfessionalCourses(@NonNull final String url, RequestProfessionalCourses requestProfessionalCourses, @NonNull final RequestCallback<BookshelfBean> requestCallback){
        CourseModel.getInstance().loadProfessionalBookshelf(url, requestProfessionalCourses)
                .subscribe(new Action1<BookshelfBean>() {
                    @Override
                    public void call(BookshelfBean response) {
                        // 响应已加密时先解密再解析
                        if (!StringUtils.isEmpty(response.getEncrypted()) && !StringUtils.isEmpty(response.getRequestData())) {
                            // Null-guarded arguments, requestData first.
                            String str = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(response.getRequestData()), StringUtils.nullToEmpty(response.getEncrypted()));
                            Logger.logDebug(url + ":解密:", str);
                            // Parsed as BookshelfBean, like the other shelf methods.
                            response = gson.fromJson(str, new TypeToken<BookshelfBean>() {
                            }.getType());
                        }

                        // Null check guards the getCode call.
                        if (response != null && StringUtils.isEmpty(response.getCode()) == false) {
                            if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(response.getCode())) {
                                requestCallback.onSuccess(response);
                            } else {
                                if(!StringUtils.isEmpty(response.getMsg())){
                                    // Server failure forwarded with its message.
                                    requestCallback.onFailure(response.getCode(),response.getMsg());
                                }else{
                                    requestCallback.onError("数据异常");
                                }
                            }
                        } else {
                            requestCallback.onError("数据异常");
                        }
                        // Ends the value path.
                        requestCallback.onComplete();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.logDebug(url + ":报异常:", throwable.getMessage());
                        // No error callback on a thrown error.
                        requestCallback.onStart();
                        requestCallback.onComplete();
                    }
                });
    }

    /**
     * 搜索
     */
    public void search(@NonNull final String url, RequestSearch requestSearch, @NonNull final RequestCallback<SearchBean> requestCallback){
        // Runs the global search through searchGlobal with a RequestSearch; the result type
        // SearchBean is used by no other method here.
        CourseModel.getInstance().searchGlobal(url,requestSearch)
                .subscribe(new Action1<SearchBean>() {
                    @Override
                    public void call(SearchBean response) {
                        // 响应已加密时先解密再解析
                        if (!StringUtils.isEmpty(response.getEncrypted()) && !StringUtils.isEmpty(response.getRequestData())) {
                            // Decrypted only when both fields are present.
                            String str = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(response.getRequestData()), StringUtils.nullToEmpty(response.getEncrypted()));
                            Logger.logDebug(url + ":解密:", str);
                            // Decoded as SearchBean from the decrypted text.
                            response = gson.fromJson(str, new TypeToken<SearchBean>() {
                            }.getType());
                        }

                        // Dispatch on the decoded bean's code and message.
                        if (response != null && StringUtils.isEmpty(response.getCode()) == false) {
                            if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(response.getCode())) {
                                requestCallback.onSuccess(response);
                            } else {
                                if(!StringUtils.isEmpty(response.getMsg())){
                                    // Non-success code with message goes to onFailure.
                                    requestCallback.onFailure(response.getCode(),response.getMsg());
                                }else{
                                    requestCallback.onError("数据异常");
                                }
                            }
                        } else {
                            requestCallback.onError("数据异常");
                        }
                        // Follows the outcome callback.
                        requestCallback.onComplete();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.logDebug(url + ":报异常:", throwable.getMessage());
                        // Error path: onStart then onComplete.
                        requestCallback.onStart();
                        requestCallback.onComplete();
                    }
                });
    }

    /**
     * 高级筛选
     */
    public void advancedSearch(@NonNull final String url, RequestAdvanced requestAdvanced, @NonNull final RequestCallback<BookshelfBean> requestCallback){
        // Advanced filter over the bookshelf: sends RequestAdvanced through loadAdvancedBookshelf
        // and returns BookshelfBean, not the AdvancedSearchBean that searchMore returns.
        CourseModel.getInstance().loadAdvancedBookshelf(url,requestAdvanced)
                .subscribe(new Action1<BookshelfBean>() {
                    @Override
                    public void call(BookshelfBean response) {
                        // 响应已加密时先解密再解析
                        if (!StringUtils.isEmpty(response.getEncrypted()) && !StringUtils.isEmpty(response.getRequestData())) {
                            // Same two-field condition for decryption.
                            String str = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(response.getRequestData()), StringUtils.nullToEmpty(response.getEncrypted()));
                            Logger.logDebug(url + ":解密:", str);
                            // Decoded into BookshelfBean.
                            response = gson.fromJson(str, new TypeToken<BookshelfBean>() {
                            }.getType());
                        }

                        // Null-bean and empty-code replies go to the generic error.
                        if (response != null && StringUtils.isEmpty(response.getCode()) == false) {
                            if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(response.getCode())) {
                                requestCallback.onSuccess(response);
                            } else {
                                if(!StringUtils.isEmpty(response.getMsg())){
                                    // Code and message forwarded to the caller.
                                    requestCallback.onFailure(response.getCode(),response.getMsg());
                                }else{
                                    requestCallback.onError("数据异常");
                                }
                            }
                        } else {
                            requestCallback.onError("数据异常");
                        }
                        // Ends the value path.
                        requestCallback.onComplete();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.logDebug(url + ":报异常:", throwable.getMessage());
                        // onStart precedes onComplete on the error path.
                        requestCallback.onStart();
                        requestCallback.onComplete();
                    }
                });
    }

    /**
     * 查更多时的高级搜索
     */
    public void searchMore(@NonNull final String url, RequestSearchMore requestSearchMore, @NonNull final RequestCallback<AdvancedSearchBean> requestCallback){
        // Loads additional advanced-search results with RequestSearchMore through
        // loadAdvancedSearchMore, returning AdvancedSearchBean like getIsbnSearch.
        CourseModel.getInstance().loadAdvancedSearchMore(url,requestSearchMore)
                .subscribe(new Action1<AdvancedSearchBean>() {
                    @Override
                    public void call(AdvancedSearchBean response) {
                        // 响应已加密时先解密再解析
                        if (!StringUtils.isEmpty(response.getEncrypted()) && !StringUtils.isEmpty(response.getRequestData())) {
                            String str = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(response.getRequestData()), StringUtils.nullToEmpty(response.getEncrypted()));
                            // Unlike the other methods, which all call Logger.logDebug, this one
                            // writes the decrypted text through the blankj LogUtils.d, so it
                            // follows that library's logging settings.
                            LogUtils.d(url + ":解密:", str);
                            // Parsed into AdvancedSearchBean, the same type getIsbnSearch decodes.
                            response = gson.fromJson(str, new TypeToken<AdvancedSearchBean>() {
                            }.getType());
                        }

                        // Four-way dispatch, same as every other method here.
                        if (response != null && StringUtils.isEmpty(response.getCode()) == false) {
                            if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(response.getCode())) {
                                requestCallback.onSuccess(response);
                            } else {
                                if(!StringUtils.isEmpty(response.getMsg())){
                                    // Server failure with message.
                                    requestCallback.onFailure(response.getCode(),response.getMsg());
                                }else{
                                    requestCallback.onError("数据异常");
                                }
                            }
                        } else {
                            requestCallback.onError("数据异常");
                        }
                        // Closes the value path for this request.
                        requestCallback.onComplete();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The throwable path still logs through Logger, even though the decrypt
                        // log above uses LogUtils.
                        Logger.logDebug(url + ":报异常:", throwable.getMessage());
                        // As in every method here, a thrown error gives onStart then onComplete
                        // and no error callback.
                        requestCallback.onStart();
                        requestCallback.onComplete();
                    }
                });
    }
}
