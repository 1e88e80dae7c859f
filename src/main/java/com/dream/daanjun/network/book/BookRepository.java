/*
 * Turns each book-related request built by BookService into calls on a RequestCallback, with one
 * public method per endpoint. Each method subscribes to the service's observable with two Action1
 * handlers. The first takes the response bean. When the bean carries both an encrypted marker and
 * a data field, it decrypts the data through ApiCrypto and re-parses the plain text with the
 * shared Gson into the same bean type. It then sorts the bean into onError, onSuccess or onFailure
 * by its code and message, and finishes with onComplete. The second handler receives stream
 * errors, logs them and calls onStart and onComplete.
 */
package com.dream.daanjun.network.book;

import androidx.annotation.NonNull;

import com.dream.daanjun.config.AppConfig;
import com.dream.daanjun.config.callback.RequestCallback;
import com.dream.daanjun.config.helper.ApiCrypto;
import com.dream.daanjun.config.helper.Logger;
import com.dream.daanjun.config.helper.StringUtils;
import com.dream.daanjun.mbookrack.model.bean.BookDataBean;
import com.dream.daanjun.mbookrack.model.bean.BookDetailBean;
import com.dream.daanjun.mbookrack.model.bean.BookDocDetailBean;
import com.dream.daanjun.mbookrack.model.bean.CataloguBean;
import com.dream.daanjun.mbookrack.model.bean.DocTypeBean;
import com.dream.daanjun.mbookrack.model.bean.HotCollectBookBean;
import com.dream.daanjun.mbookrack.model.bean.MeCollectBookBean;
import com.dream.daanjun.mbookrack.model.bean.MineBuyBookBean;
import com.dream.daanjun.mbookrack.model.bean.ReadUrlBean;
import com.dream.daanjun.mbookrack.model.bean.TermClassBean;
import com.dream.daanjun.mbookrack.model.request.RequestBookDetail;
import com.dream.daanjun.mbookrack.model.request.RequestBookDocDetail;
import com.dream.daanjun.mbookrack.model.request.RequestBookMarkAdd;
import com.dream.daanjun.mbookrack.model.request.RequestBookMarkDelete;
import com.dream.daanjun.mbookrack.model.request.RequestCatalogu;
import com.dream.daanjun.mbookrack.model.request.RequestCollectBook;
import com.dream.daanjun.mbookrack.model.request.RequestFeedBack;
import com.dream.daanjun.mbookrack.model.request.RequestMeBuyBook;
import com.dream.daanjun.mbookrack.model.request.RequestMeCollectBook;
import com.dream.daanjun.mbookrack.model.request.RequestReadUrl;
import com.dream.daanjun.mbookrack.model.request.RequestTerm;
import com.dream.daanjun.mbookrack.model.request.RequestUserAnswer;
import com.dream.daanjun.mstart.model.bean.BaseBean;
import com.dream.daanjun.mstart.model.request.RequestNoParam;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import rx.functions.Action1;

/**
 * Keeps no per-call state; the only shared state is the two static fields. Every endpoint method
 * repeats the same decode-and-dispatch body and differs only in the service call, request type and
 * bean type, except getMineBuyBooks, which converts the code with String.valueOf.
 */
public class BookRepository {
    /**
     * Set by the first getInstance call and returned unchanged afterwards; nothing in the class
     * clears it.
     */
    private static BookRepository instance;
    /**
     * Static, so every instance and every handler parses with the same object; each constructor
     * run assigns a fresh default Gson to it.
     */
    private static Gson gson;

    /**
     * Builds the instance the first time the field is found null and hands back that same object
     * on every later call.
     */
    public static BookRepository getInstance() {
        if (instance == null) {
            instance = new BookRepository();
        }
        return instance;
    }

   /**
    * Public, so callers can also build their own instances; those share the static Gson with the
    * one from getInstance rather than getting their own.
    */
   public BookRepository(){
        gson = new Gson();
    }

    /**
     * 热门收藏书籍列表
     */
    public void getHotCollectBooks(@NonNull final String tag, RequestNoParam params, @NonNull final RequestCallback<HotCollectBookBean> callback) {
        // The tag is passed to BookService and also prefixes every log line written here, so the
        // log lines of one call can be told apart by it; it is final so that both anonymous
        // handlers can read it.
        BookService.getInstance().getHotCollectBooks(tag, params).subscribe(new Action1<HotCollectBookBean>() {
            @Override
            public void call(HotCollectBookBean result) {
                // Decryption runs only when both getEncrypted and getRequestData are non-empty; if
                // either is empty, the bean from the service is used unchanged, so a plain
                // response goes straight to the code checks below.
                if (!StringUtils.isEmpty(result.getEncrypted()) && !StringUtils.isEmpty(result.getRequestData())) {
                    // ApiCrypto receives the data field first and the encrypted field second;
                    // nullToEmpty wraps both so the helper is handed strings.
                    String responseData = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(result.getRequestData()),
                            StringUtils.nullToEmpty(result.getEncrypted()));
                    // The whole decrypted text is logged at debug level under the tag followed by
                    // ":解密:".
                    Logger.logDebug(tag + ":解密:", responseData);
                    // The parsed bean replaces the outer one entirely, so any field set only on
                    // the encrypted envelope is dropped; if the decrypted text is empty, Gson
                    // returns null, which the next check turns into onError.
                    result = gson.fromJson(responseData, new TypeToken<HotCollectBookBean>() {
                    }
                            .getType());
                }
                // Outcome rule: no code gives onError("数据异常"); the success code gives onSuccess;
                // any other code gives onFailure(code, msg) when msg is present and onError
                // otherwise. For instance, code "E1" with msg "expired", E1 not being the success
                // code, ends as onFailure("E1", "expired") followed by onComplete.
                if (result == null || StringUtils.isEmpty(result.getCode())) {
                    callback.onError("数据异常");
                } else if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(result.getCode())) {
                    // equals is called on the configured code, so the response code has to match
                    // it exactly as text, with no trimming or case folding.
                    callback.onSuccess(result);
                } else {
                    // A non-success code with an empty message is reported like a malformed reply,
                    // through onError with the generic text, and the code itself is not passed to
                    // the caller.
                    if (!StringUtils.isEmpty(result.getMsg())) {
                        callback.onFailure(result.getCode(), result.getMsg());
                    } else {
                        callback.onError("数据异常");
                    }
                }
                // Runs after whichever branch was taken, so in this handler onComplete follows
                // exactly one of onError, onSuccess or onFailure.
                callback.onComplete();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Receives errors raised by the service's observable; only the throwable's message
                // goes to the log, not its stack trace.
                Logger.logDebug(tag + ":报异常:", throwable.getMessage());
                // On a stream error the callback receives onStart and then onComplete, and none of
                // the three outcome methods.
                callback.onStart();
                callback.onComplete();
            }
        });
    }

    /**
     * 图书数据
     */
    public void getBookData(@NonNull final String tag, RequestBookDetail params, @NonNull final RequestCallback<BookDataBean> callback) {
        // Takes the same RequestBookDetail as getBookDetail but goes through getBookData on the
        // service and reads the reply as BookDataBean.
        BookService.getInstance().getBookData(tag, params).subscribe(new Action1<BookDataBean>() {
            @Override
            public void call(BookDataBean result) {
                // The decision to decrypt is made from the bean as the service delivered it,
                // before any replacement, so the envelope's own fields choose the path.
                if (!StringUtils.isEmpty(result.getEncrypted()) && !StringUtils.isEmpty(result.getRequestData())) {
                    String responseData = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(result.getRequestData()),
                            StringUtils.nullToEmpty(result.getEncrypted()));
                    Logger.logDebug(tag + ":解密:", responseData);
                    // The anonymous TypeToken subclass names a plain, non-generic class, so the
                    // parsed type is simply BookDataBean.
                    result = gson.fromJson(responseData, new TypeToken<BookDataBean>() {
                    }
                            .getType());
                }
                // Example: if decryption yields {"code":""}, Gson builds a BookDataBean with an
                // empty code, and this branch calls onError("数据异常") before onComplete.
                if (result == null || StringUtils.isEmpty(result.getCode())) {
                    callback.onError("数据异常");
                } else if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(result.getCode())) {
                    // When decryption ran, onSuccess receives the re-parsed bean, not the envelope
                    // that arrived from the service.
                    callback.onSuccess(result);
                } else {
                    if (!StringUtils.isEmpty(result.getMsg())) {
                        callback.onFailure(result.getCode(), result.getMsg());
                    } else {
                        callback.onError("数据异常");
                    }
                }
                callback.onComplete();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Logs under the same tag as the decrypt step, with ":报异常:" in place of ":解密:", so
                // both kinds of entry for one call share a prefix.
                Logger.logDebug(tag + ":报异常:", throwable.getMessage());
                callback.onStart();
                callback.onComplete();
            }
        });
    }

    /**
     * 书籍详情
     */
    public void getBookDetail(@NonNull final String tag, RequestBookDetail params, @NonNull final RequestCallback<BookDetailBean> callback) {
        // Uses RequestBookDetail like getBookData; only the service method and the BookDetailBean
        // reply type differ.
        BookService.getInstance().getBookDetail(tag, params).subscribe(new Action1<BookDetailBean>() {
            @Override
            public void call(BookDetailBean result) {
                if (!StringUtils.isEmpty(result.getEncrypted()) && !StringUtils.isEmpty(result.getRequestData())) {
                    String responseData = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(result.getRequestData()),
                            StringUtils.nullToEmpty(result.getEncrypted()));
                    Logger.logDebug(tag + ":解密:", responseData);
                    // Parsing goes through the static gson, so it uses whichever default Gson the
                    // most recent constructor call stored.
                    result = gson.fromJson(responseData, new TypeToken<BookDetailBean>() {
                    }
                            .getType());
                }
                // Example: a reply whose encrypted fields are both empty and whose code equals
                // REQUEST_SUCESS_CODE skips decryption and reaches onSuccess with the bean exactly
                // as received.
                if (result == null || StringUtils.isEmpty(result.getCode())) {
                    callback.onError("数据异常");
                } else if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(result.getCode())) {
                    callback.onSuccess(result);
                } else {
                    if (!StringUtils.isEmpty(result.getMsg())) {
                        callback.onFailure(result.getCode(), result.getMsg());
                    } else {
                        callback.onError("数据异常");
                    }
                }
                callback.onComplete();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.logDebug(tag + ":报异常:", throwable.getMessage());
                callback.onStart();
                callback.onComplete();
            }
        });
    }

    /**
     * 书籍详情
     */
    public void getBookDocDetail(@NonNull final String tag, RequestBookDocDetail params, @NonNull final RequestCallback<BookDocDetailBean> callback) {
        // Shares RequestBookDocDetail and BookDocDetailBean with getUserDocDetail, so a caller's
        // handling of the result can serve both.
        BookService.getInstance().getBookDocDetail(tag, params).subscribe(new Action1<BookDocDetailBean>() {
            @Override
            public void call(BookDocDetailBean result) {
                // Example: encrypted marker set but data field empty skips decryption; the outer
                // bean's own code and msg then decide the outcome.
                if (!StringUtils.isEmpty(result.getEncrypted()) && !StringUtils.isEmpty(result.getRequestData())) {
                    String responseData = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(result.getRequestData()),
                            StringUtils.nullToEmpty(result.getEncrypted()));
                    Logger.logDebug(tag + ":解密:", responseData);
                    result = gson.fromJson(responseData, new TypeToken<BookDocDetailBean>() {
                    }
                            .getType());
                }
                if (result == null || StringUtils.isEmpty(result.getCode())) {
                    callback.onError("数据异常");
                } else if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(result.getCode())) {
                    callback.onSuccess(result);
                } else {
                    if (!StringUtils.isEmpty(result.getMsg())) {
                        // onFailure receives the code as the bean holds it, a String here,
                        // together with the non-empty message.
                        callback.onFailure(result.getCode(), result.getMsg());
                    } else {
                        callback.onError("数据异常");
                    }
                }
                callback.onComplete();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.logDebug(tag + ":报异常:", throwable.getMessage());
                callback.onStart();
                callback.onComplete();
            }
        });
    }

    /**
     * 书籍详情
     */
    public void getUserDocDetail(@NonNull final String tag, RequestBookDocDetail params, @NonNull final RequestCallback<BookDocDetailBean> callback) {
        // Identical to getBookDocDetail except that it goes through getUserDocDetail on the
        // service. Both produce the same bean type and the same callback contract.
        BookService.getInstance().getUserDocDetail(tag, params).subscribe(new Action1<BookDocDetailBean>() {
            @Override
            public void call(BookDocDetailBean result) {
                // Decryption and the outcome rule are the same as in getBookDocDetail, so a change
                // to one usually belongs in both.
                if (!StringUtils.isEmpty(result.getEncrypted()) && !StringUtils.isEmpty(result.getRequestData())) {
                    String responseData = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(result.getRequestData()),
                            StringUtils.nullToEmpty(result.getEncrypted()));
                    Logger.logDebug(tag + ":解密:", responseData);
                    // The parsed bean is assigned back to the handler parameter result, which is
                    // not final, so the checks below see the decrypted version.
                    result = gson.fromJson(responseData, new TypeToken<BookDocDetailBean>() {
                    }
                            .getType());
                }
                if (result == null || StringUtils.isEmpty(result.getCode())) {
                    callback.onError("数据异常");
                } else if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(result.getCode())) {
                    callback.onSuccess(result);
                } else {
                    if (!StringUtils.isEmpty(result.getMsg())) {
                        callback.onFailure(result.getCode(), result.getMsg());
                    } else {
                        callback.onError("数据异常");
                    }
                }
                callback.onComplete();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.logDebug(tag + ":报异常:", throwable.getMessage());
                // The error path again ends with onComplete, which callers can rely on as the last
                // call for a stream error as well.
                callback.onStart();
                callback.onComplete();
            }
        });
    }

    /**
     * 添加书签
     */
    public void addBookMark(@NonNull final String tag, RequestBookMarkAdd params, @NonNull final RequestCallback<BaseBean> callback) {
        // Replies come as BaseBean, the type shared with deleteBookMark, collectBook,
        // uncollectBook, submitFeedback and submitUserAnswer, so callers learn the outcome from
        // code and msg.
        BookService.getInstance().addBookMark(tag, params).subscribe(new Action1<BaseBean>() {
            @Override
            public void call(BaseBean result) {
                if (!StringUtils.isEmpty(result.getEncrypted()) && !StringUtils.isEmpty(result.getRequestData())) {
                    String responseData = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(result.getRequestData()),
                            StringUtils.nullToEmpty(result.getEncrypted()));
                    Logger.logDebug(tag + ":解密:", responseData);
                    // The TypeToken targets BaseBean itself, so any extra fields in the decrypted
                    // text are ignored unless BaseBean declares them.
                    result = gson.fromJson(responseData, new TypeToken<BaseBean>() {
                    }
                            .getType());
                }
                if (result == null || StringUtils.isEmpty(result.getCode())) {
                    callback.onError("数据异常");
                } else if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(result.getCode())) {
                    callback.onSuccess(result);
                } else {
                    if (!StringUtils.isEmpty(result.getMsg())) {
                        callback.onFailure(result.getCode(), result.getMsg());
                    } else {
                        callback.onError("数据异常");
                    }
                }
                // Comes after the outcome call, so work done in onSuccess or onFailure has already
                // run when onComplete fires.
                callback.onComplete();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.logDebug(tag + ":报异常:", throwable.getMessage());
                callback.onStart();
                callback.onComplete();
            }
        });
    }

    /**
     * 删除书签
     */
    public void deleteBookMark(@NonNull final String tag, RequestBookMarkDelete params, @NonNull final RequestCallback<BaseBean> callback) {
        // Mirrors addBookMark with RequestBookMarkDelete; the repository keeps no record of
        // earlier add calls.
        BookService.getInstance().deleteBookMark(tag, params).subscribe(new Action1<BaseBean>() {
            @Override
            public void call(BaseBean result) {
                if (!StringUtils.isEmpty(result.getEncrypted()) && !StringUtils.isEmpty(result.getRequestData())) {
                    String responseData = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(result.getRequestData()),
                            StringUtils.nullToEmpty(result.getEncrypted()));
                    Logger.logDebug(tag + ":解密:", responseData);
                    result = gson.fromJson(responseData, new TypeToken<BaseBean>() {
                    }
                            .getType());
                }
                // Example: a reply with code null after parsing, because the decrypted JSON lacked
                // that key, is treated like an empty code and ends in onError, provided
                // StringUtils.isEmpty counts null as empty.
                if (result == null || StringUtils.isEmpty(result.getCode())) {
                    callback.onError("数据异常");
                } else if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(result.getCode())) {
                    callback.onSuccess(result);
                } else {
                    if (!StringUtils.isEmpty(result.getMsg())) {
                        callback.onFailure(result.getCode(), result.getMsg());
                    } else {
                        callback.onError("数据异常");
                    }
                }
                callback.onComplete();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.logDebug(tag + ":报异常:", throwable.getMessage());
                callback.onStart();
                callback.onComplete();
            }
        });
    }

    /**
     * 目录列表
     */
    public void getCatalogue(@NonNull final String tag, RequestCatalogu params, @NonNull final RequestCallback<CataloguBean> callback) {
        // Fetches the catalogue for the given RequestCatalogu and delivers it as CataloguBean
        // through the shared decode-and-dispatch steps.
        BookService.getInstance().getCatalogue(tag, params).subscribe(new Action1<CataloguBean>() {
            @Override
            public void call(CataloguBean result) {
                if (!StringUtils.isEmpty(result.getEncrypted()) && !StringUtils.isEmpty(result.getRequestData())) {
                    String responseData = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(result.getRequestData()),
                            StringUtils.nullToEmpty(result.getEncrypted()));
                    Logger.logDebug(tag + ":解密:", responseData);
                    result = gson.fromJson(responseData, new TypeToken<CataloguBean>() {
                    }
                            .getType());
                }
                // A decrypted text of only whitespace also makes Gson return null here, which
                // lands in the same onError branch as a missing code.
                if (result == null || StringUtils.isEmpty(result.getCode())) {
                    callback.onError("数据异常");
                } else if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(result.getCode())) {
                    callback.onSuccess(result);
                } else {
                    if (!StringUtils.isEmpty(result.getMsg())) {
                        callback.onFailure(result.getCode(), result.getMsg());
                    } else {
                        callback.onError("数据异常");
                    }
                }
                callback.onComplete();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.logDebug(tag + ":报异常:", throwable.getMessage());
                callback.onStart();
                callback.onComplete();
            }
        });
    }

    /**
     * 用户收藏
     */
    public void collectBook(@NonNull final String tag, RequestCollectBook params, @NonNull final RequestCallback<BaseBean> callback) {
        // collectBook and uncollectBook take the same RequestCollectBook, so only the service
        // method chosen separates adding from removing.
        BookService.getInstance().collectBook(tag, params).subscribe(new Action1<BaseBean>() {
            @Override
            public void call(BaseBean result) {
                if (!StringUtils.isEmpty(result.getEncrypted()) && !StringUtils.isEmpty(result.getRequestData())) {
                    String responseData = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(result.getRequestData()),
                            StringUtils.nullToEmpty(result.getEncrypted()));
                    Logger.logDebug(tag + ":解密:", responseData);
                    result = gson.fromJson(responseData, new TypeToken<BaseBean>() {
                    }
                            .getType());
                }
                if (result == null || StringUtils.isEmpty(result.getCode())) {
                    callback.onError("数据异常");
                } else if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(result.getCode())) {
                    callback.onSuccess(result);
                } else {
                    if (!StringUtils.isEmpty(result.getMsg())) {
                        callback.onFailure(result.getCode(), result.getMsg());
                    } else {
                        callback.onError("数据异常");
                    }
                }
                callback.onComplete();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.logDebug(tag + ":报异常:", throwable.getMessage());
                callback.onStart();
                callback.onComplete();
            }
        });
    }

    /**
     * 用户取消收藏
     */
    public void uncollectBook(@NonNull final String tag, RequestCollectBook params, @NonNull final RequestCallback<BaseBean> callback) {
        // Removal counterpart of collectBook; the same params object can be passed to both.
        BookService.getInstance().uncollectBook(tag, params).subscribe(new Action1<BaseBean>() {
            @Override
            public void call(BaseBean result) {
                if (!StringUtils.isEmpty(result.getEncrypted()) && !StringUtils.isEmpty(result.getRequestData())) {
                    String responseData = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(result.getRequestData()),
                            StringUtils.nullToEmpty(result.getEncrypted()));
                    Logger.logDebug(tag + ":解密:", responseData);
                    result = gson.fromJson(responseData, new TypeToken<BaseBean>() {
                    }
                            .getType());
                }
                if (result == null || StringUtils.isEmpty(result.getCode())) {
                    callback.onError("数据异常");
                } else if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(result.getCode())) {
                    callback.onSuccess(result);
                } else {
                    if (!StringUtils.isEmpty(result.getMsg())) {
                        // The message passed to onFailure comes from the server reply, after
                        // decryption when that ran.
                        callback.onFailure(result.getCode(), result.getMsg());
                    } else {
                        callback.onError("数据异常");
                    }
                }
                callback.onComplete();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.logDebug(tag + ":报异常:", throwable.getMessage());
                callback.onStart();
                callback.onComplete();
            }
        });
    }

    /**
     * 文档类型列表
     */
    public void getDocType(@NonNull final String tag, String bookId, String userId, @NonNull final RequestCallback<DocTypeBean> callback) {
        // Takes bookId and userId as separate strings and passes them straight to the service,
        // instead of a request object like the other methods.
        BookService.getInstance().getDocType(tag, bookId, userId).subscribe(new Action1<DocTypeBean>() {
            @Override
            public void call(DocTypeBean result) {
                if (!StringUtils.isEmpty(result.getEncrypted()) && !StringUtils.isEmpty(result.getRequestData())) {
                    String responseData = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(result.getRequestData()),
                            StringUtils.nullToEmpty(result.getEncrypted()));
                    Logger.logDebug(tag + ":解密:", responseData);
                    result = gson.fromJson(responseData, new TypeToken<DocTypeBean>() {
                    }
                            .getType());
                }
                if (result == null || StringUtils.isEmpty(result.getCode())) {
                    callback.onError("数据异常");
                } else if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(result.getCode())) {
                    callback.onSuccess(result);
                } else {
                    if (!StringUtils.isEmpty(result.getMsg())) {
                        callback.onFailure(result.getCode(), result.getMsg());
                    } else {
                        callback.onError("数据异常");
                    }
                }
                callback.onComplete();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.logDebug(tag + ":报异常:", throwable.getMessage());
                callback.onStart();
                callback.onComplete();
            }
        });
    }

    /**
     * 意见反馈
     */
    public void submitFeedback(@NonNull final String tag, RequestFeedBack params, @NonNull final RequestCallback<BaseBean> callback) {
        // Sends a RequestFeedBack; a success reply carries only what BaseBean holds, so onSuccess
        // brings no extra data beyond code and msg.
        BookService.getInstance().submitFeedback(tag, params).subscribe(new Action1<BaseBean>() {
            @Override
            public void call(BaseBean result) {
                if (!StringUtils.isEmpty(result.getEncrypted()) && !StringUtils.isEmpty(result.getRequestData())) {
                    String responseData = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(result.getRequestData()),
                            StringUtils.nullToEmpty(result.getEncrypted()));
                    Logger.logDebug(tag + ":解密:", responseData);
                    result = gson.fromJson(responseData, new TypeToken<BaseBean>() {
                    }
                            .getType());
                }
                if (result == null || StringUtils.isEmpty(result.getCode())) {
                    callback.onError("数据异常");
                } else if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(result.getCode())) {
                    callback.onSuccess(result);
                } else {
                    if (!StringUtils.isEmpty(result.getMsg())) {
                        // A server refusal with a message reaches the caller through onFailure,
                        // where the code and text can be shown.
                        callback.onFailure(result.getCode(), result.getMsg());
                    } else {
                        callback.onError("数据异常");
                    }
                }
                callback.onComplete();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.logDebug(tag + ":报异常:", throwable.getMessage());
                callback.onStart();
                callback.onComplete();
            }
        });
    }

    /**
     * 我的购买书籍信息
     */
    public void getMineBuyBooks(@NonNull final String tag, RequestMeBuyBook params, @NonNull final RequestCallback<MineBuyBookBean> callback) {
        // Reads the reply as MineBuyBookBean; the code is converted with String.valueOf, unlike
        // the other methods.
        BookService.getInstance().getMineBuyBooks(tag, params).subscribe(new Action1<MineBuyBookBean>() {
            @Override
            public void call(MineBuyBookBean result) {
                if (!StringUtils.isEmpty(result.getEncrypted()) && !StringUtils.isEmpty(result.getRequestData())) {
                    String responseData = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(result.getRequestData()),
                            StringUtils.nullToEmpty(result.getEncrypted()));
                    Logger.logDebug(tag + ":解密:", responseData);
                    result = gson.fromJson(responseData, new TypeToken<MineBuyBookBean>() {
                    }
                            .getType());
                }
                // Whatever getCode returns is turned into text before each check: a String passes
                // unchanged and a number such as 0 becomes "0". If getCode returns a null
                // reference, the text is "null", which is not empty, so such a bean skips this
                // branch.
                if (result == null || StringUtils.isEmpty(String.valueOf(result.getCode()))) {
                    callback.onError("数据异常");
                } else if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(String.valueOf(result.getCode()))) {
                    callback.onSuccess(result);
                } else {
                    if (!StringUtils.isEmpty(result.getMsg())) {
                        // onFailure receives the text form of the code, so callers get a String
                        // whatever type the bean stores.
                        callback.onFailure(String.valueOf(result.getCode()), result.getMsg());
                    } else {
                        callback.onError("数据异常");
                    }
                }
                callback.onComplete();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.logDebug(tag + ":报异常:", throwable.getMessage());
                callback.onStart();
                callback.onComplete();
            }
        });
    }

    /**
     * 我收藏的书籍信息
     */
    public void getMeCollectBooks(@NonNull final String tag, RequestMeCollectBook params, @NonNull final RequestCallback<MeCollectBookBean> callback) {
        // Fetches the user's collected books as MeCollectBookBean with a RequestMeCollectBook,
        // through the common decode and dispatch.
        BookService.getInstance().getMeCollectBooks(tag, params).subscribe(new Action1<MeCollectBookBean>() {
            @Override
            public void call(MeCollectBookBean result) {
                if (!StringUtils.isEmpty(result.getEncrypted()) && !StringUtils.isEmpty(result.getRequestData())) {
                    String responseData = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(result.getRequestData()),
                            StringUtils.nullToEmpty(result.getEncrypted()));
                    Logger.logDebug(tag + ":解密:", responseData);
                    result = gson.fromJson(responseData, new TypeToken<MeCollectBookBean>() {
                    }
                            .getType());
                }
                // Example: code equal to REQUEST_SUCESS_CODE with an empty msg still reaches
                // onSuccess, because msg is checked only on the non-success path.
                if (result == null || StringUtils.isEmpty(result.getCode())) {
                    callback.onError("数据异常");
                } else if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(result.getCode())) {
                    callback.onSuccess(result);
                } else {
                    if (!StringUtils.isEmpty(result.getMsg())) {
                        callback.onFailure(result.getCode(), result.getMsg());
                    } else {
                        callback.onError("数据异常");
                    }
                }
                callback.onComplete();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.logDebug(tag + ":报异常:", throwable.getMessage());
                callback.onStart();
                callback.onComplete();
            }
        });
    }

    /**
     * 获取阅读地址
     */
    public void getReadUrl(@NonNull final String tag, RequestReadUrl params, @NonNull final RequestCallback<ReadUrlBean> callback) {
        // Requests the reading address for RequestReadUrl; the reply arrives as ReadUrlBean and is
        // delivered through onSuccess.
        BookService.getInstance().getReadUrl(tag, params).subscribe(new Action1<ReadUrlBean>() {
            @Override
            public void call(ReadUrlBean result) {
                if (!StringUtils.isEmpty(result.getEncrypted()) && !StringUtils.isEmpty(result.getRequestData())) {
                    String responseData = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(result.getRequestData()),
                            StringUtils.nullToEmpty(result.getEncrypted()));
                    Logger.logDebug(tag + ":解密:", responseData);
                    result = gson.fromJson(responseData, new TypeToken<ReadUrlBean>() {
                    }
                            .getType());
                }
                // The reply is only handed on when its code is set and equals the success code;
                // otherwise the caller gets onFailure or onError.
                if (result == null || StringUtils.isEmpty(result.getCode())) {
                    callback.onError("数据异常");
                } else if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(result.getCode())) {
                    callback.onSuccess(result);
                } else {
                    if (!StringUtils.isEmpty(result.getMsg())) {
                        callback.onFailure(result.getCode(), result.getMsg());
                    } else {
                        callback.onError("数据异常");
                    }
                }
                callback.onComplete();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.logDebug(tag + ":报异常:", throwable.getMessage());
                callback.onStart();
                callback.onComplete();
            }
        });
    }

    /**
     * 学期（年级）列表
     */
    public void getTermClasses(@NonNull final String tag, RequestTerm params, @NonNull final RequestCallback<TermClassBean> callback) {
        // Fetches term or grade classes for RequestTerm as TermClassBean, using the shared
        // decrypt-then-classify steps.
        BookService.getInstance().getTermClasses(tag, params).subscribe(new Action1<TermClassBean>() {
            @Override
            public void call(TermClassBean result) {
                if (!StringUtils.isEmpty(result.getEncrypted()) && !StringUtils.isEmpty(result.getRequestData())) {
                    String responseData = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(result.getRequestData()),
                            StringUtils.nullToEmpty(result.getEncrypted()));
                    Logger.logDebug(tag + ":解密:", responseData);
                    result = gson.fromJson(responseData, new TypeToken<TermClassBean>() {
                    }
                            .getType());
                }
                // Example: code "E2" with an empty msg ends as onError("数据异常"), not onFailure,
                // followed by onComplete.
                if (result == null || StringUtils.isEmpty(result.getCode())) {
                    callback.onError("数据异常");
                } else if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(result.getCode())) {
                    callback.onSuccess(result);
                } else {
                    if (!StringUtils.isEmpty(result.getMsg())) {
                        callback.onFailure(result.getCode(), result.getMsg());
                    } else {
                        callback.onError("数据异常");
                    }
                }
                callback.onComplete();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.logDebug(tag + ":报异常:", throwable.getMessage());
                callback.onStart();
                callback.onComplete();
            }
        });
    }

    /**
     * 用户答案
     */
    public void submitUserAnswer(@NonNull final String tag, RequestUserAnswer params, @NonNull final RequestCallback<BaseBean> callback) {
        // Submits a RequestUserAnswer; like the other write calls it reports the outcome through a
        // BaseBean reply.
        BookService.getInstance().submitUserAnswer(tag, params).subscribe(new Action1<BaseBean>() {
            @Override
            public void call(BaseBean result) {
                if (!StringUtils.isEmpty(result.getEncrypted()) && !StringUtils.isEmpty(result.getRequestData())) {
                    String responseData = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(result.getRequestData()),
                            StringUtils.nullToEmpty(result.getEncrypted()));
                    Logger.logDebug(tag + ":解密:", responseData);
                    result = gson.fromJson(responseData, new TypeToken<BaseBean>() {
                    }
                            .getType());
                }
                // The same three-way classification applies here, so an accepted answer is shown
                // by onSuccess and a rejection with a message by onFailure.
                if (result == null || StringUtils.isEmpty(result.getCode())) {
                    callback.onError("数据异常");
                } else if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(result.getCode())) {
                    callback.onSuccess(result);
                } else {
                    if (!StringUtils.isEmpty(result.getMsg())) {
                        callback.onFailure(result.getCode(), result.getMsg());
                    } else {
                        callback.onError("数据异常");
                    }
                }
                callback.onComplete();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // As in every method of the class, a stream error is only logged, then followed by
                // onStart and onComplete.
                Logger.logDebug(tag + ":报异常:", throwable.getMessage());
                callback.onStart();
                callback.onComplete();
            }
        });
    }
}
