/*
 * Static helpers that send book-related requests through the shared BookRepository singleton and
 * report the outcome to a caller-supplied ProgressCallback. Each method first reads the global
 * AppConfig.networkState, then checks the string arguments it requires, builds the matching
 * request object and hands it to one repository method. The anonymous RequestCallback passes
 * repository failures, errors and success payloads straight on to the caller's callback. No state
 * is kept between calls. Callers can reorder nothing: the guard and the checks always run before
 * any request is built.
 */
package com.dream.daanjun.book.request;

import com.dream.daanjun.config.AppConfig;
import com.dream.daanjun.config.base.BaseApi;
import com.dream.daanjun.config.callback.ProgressCallback;
import com.dream.daanjun.config.callback.RequestCallback;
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
import com.dream.daanjun.network.book.BookRepository;

/**
 * Contains only static methods and no fields, so concurrent calls share nothing except the
 * AppConfig.networkState value each one reads. Every method has the same four steps: network
 * guard, optional argument checks, building the request object, and relaying callbacks.
 */
public class BookRequestHelper extends BaseApi {

    /**
     * Fetches the hot-collected book list. It takes no caller data, so nothing is checked and an
     * empty RequestNoParam is sent.
     */
    public static void getHotCollectBooks(final String requestTag, final ProgressCallback<HotCollectBookBean> callback) {
        // When networkState is -1 the method returns before touching the callback, so the caller
        // gets no onError, onFailure or onResult at all. Any loading state the caller shows must
        // be cleared by the caller. Every method here starts with this guard.
        if (AppConfig.networkState == -1) return;
        callback.onCancel();
        // requestTag is passed to the repository unchanged. This class never reads it.
        BookRepository.getInstance().getHotCollectBooks(requestTag, new RequestNoParam(), new RequestCallback<HotCollectBookBean>() {
            @Override
            public void onFailure(String code, String msg) {
                // Failures that come with a code are relayed with both code and message exactly as
                // received.
                callback.onFailure(code, msg);
            }

            @Override
            public void onError(String msg) {
                // Repository errors carry only a message and use the same onError channel as the
                // local argument checks. A caller therefore cannot tell a local validation error
                // from a repository error by the callback alone.
                callback.onError(msg);
            }

            @Override
            public void onSuccess(HotCollectBookBean data) {
                // The payload reaches onResult untouched, so a null payload from the repository is
                // passed on as null.
                callback.onResult(data);
            }

            @Override
            public void onStart() {
                callback.onFinish();
            }

            @Override
            public void onComplete() {
                callback.onStart();
            }

        });
    }

    /**
     * Fetches BookDataBean for one book id using the same RequestBookDetail shape as getBookDetail. Only
     * getBookData is called here.
     */
    public static void getBookData(final String requestTag, String id, final ProgressCallback<BookDataBean> callback) {
        if (AppConfig.networkState == -1) return;
        // An empty id stops the call with onError and no request is made. The message is built
        // from the field name, a pattern most checks below follow.
        if (StringUtils.isEmpty(id)) {
            callback.onError("id为空");
            return;
        }
        callback.onCancel();
        BookRepository.getInstance().getBookData(requestTag, new RequestBookDetail(id), new RequestCallback<BookDataBean>() {
            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }

            @Override
            public void onSuccess(BookDataBean data) {
                // The BookDataBean is forwarded as is. This class never inspects it.
                callback.onResult(data);
            }

            @Override
            public void onStart() {
                callback.onFinish();
            }

            @Override
            public void onComplete() {
                callback.onStart();
            }

        });
    }

    /**
     * Fetches BookDetailBean for one book id. It validates input exactly as getBookData does but calls
     * getBookDetail.
     */
    public static void getBookDetail(final String requestTag, String id, final ProgressCallback<BookDetailBean> callback) {
        if (AppConfig.networkState == -1) return;
        if (StringUtils.isEmpty(id)) {
            callback.onError("id为空");
            return;
        }
        callback.onCancel();
        // This is the only difference from getBookData: the same RequestBookDetail goes to
        // getBookDetail, and the result is typed BookDetailBean.
        BookRepository.getInstance().getBookDetail(requestTag, new RequestBookDetail(id), new RequestCallback<BookDetailBean>() {
            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }

            @Override
            public void onSuccess(BookDetailBean data) {
                callback.onResult(data);
            }

            @Override
            public void onStart() {
                callback.onFinish();
            }

            @Override
            public void onComplete() {
                callback.onStart();
            }

        });
    }

    /**
     * Loads one document belonging to a book and requires both ids. bookId is checked first, so
     * with bookId "" and docId "" only the bookId message reaches onError.
     */
    public static void loadBookDocDetail(final String requestTag, final String bookId, String docId, final ProgressCallback<BookDocDetailBean> callback) {
        if (AppConfig.networkState == -1) return;
        if (StringUtils.isEmpty(bookId)) {
            callback.onError("bookId为空");
            return;
        }
        if (StringUtils.isEmpty(docId)) {
            callback.onError("docId为空");
            return;
        }
        callback.onCancel();
        // Uses getBookDocDetail with the two-argument RequestBookDocDetail. The two other document
        // loaders below call getUserDocDetail instead.
        BookRepository.getInstance().getBookDocDetail(requestTag, new RequestBookDocDetail(bookId, docId), new RequestCallback<BookDocDetailBean>() {
            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }

            @Override
            public void onSuccess(BookDocDetailBean data) {
                callback.onResult(data);
            }

            @Override
            public void onStart() {
                callback.onFinish();
            }

            @Override
            public void onComplete() {
                callback.onStart();
            }

        });
    }

    /**
     * Fetches a document detail through getUserDocDetail using the three-argument
     * RequestBookDocDetail. None of the ids is checked, so empty or null values reach the request
     * object as given.
     */
    public static void loadBookDocDetailByUploader(final String requestTag, final String bookId, String uploadUserId, String userDocId, final ProgressCallback<BookDocDetailBean> callback) {
        if (AppConfig.networkState == -1) return;
        callback.onCancel();
        // bookId, uploadUserId and userDocId go into RequestBookDocDetail in that order. Callers
        // must pass them in this order, because all three are plain Strings and a swap would not
        // fail to compile.
        BookRepository.getInstance().getUserDocDetail(requestTag, new RequestBookDocDetail(bookId, uploadUserId, userDocId), new RequestCallback<BookDocDetailBean>() {
            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }

            @Override
            public void onSuccess(BookDocDetailBean data) {
                callback.onResult(data);
            }

            @Override
            public void onStart() {
                callback.onFinish();
            }

            @Override
            public void onComplete() {
                callback.onStart();
            }

        });
    }

    /**
     * Uses the same getUserDocDetail endpoint as loadBookDocDetailByUploader, but with the single-argument
     * RequestBookDocDetail built from docId alone. docId is not checked.
     */
    public static void loadBookDocDetailByDocId(final String requestTag, String docId, final ProgressCallback<BookDocDetailBean> callback) {
        if (AppConfig.networkState == -1) return;
        callback.onCancel();
        // Here only docId is sent. No book or uploader id is involved.
        BookRepository.getInstance().getUserDocDetail(requestTag, new RequestBookDocDetail(docId), new RequestCallback<BookDocDetailBean>() {
            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }

            @Override
            public void onSuccess(BookDocDetailBean data) {
                callback.onResult(data);
            }

            @Override
            public void onStart() {
                callback.onFinish();
            }

            @Override
            public void onComplete() {
                callback.onStart();
            }

        });
    }

    /**
     * Adds a bookmark, and all three strings must be non-empty. page stays a String and is never
     * parsed, so values such as "0" or "abc" pass the check and are sent as given.
     */
    public static void addBookmark(final String requestTag, String docId, String page, String name, final ProgressCallback<BaseBean> callback) {
        if (AppConfig.networkState == -1) return;
        // The checks run in the order docId, page, name, and only the first empty field is
        // reported. For example, docId "7" with page "" and name "" yields only the page message.
        if (StringUtils.isEmpty(docId)) {
            callback.onError("docId为空");
            return;
        }
        if (StringUtils.isEmpty(page)) {
            callback.onError("page为空");
            return;
        }
        if (StringUtils.isEmpty(name)) {
            callback.onError("name为空");
            return;
        }
        callback.onCancel();
        // RequestBookMarkAdd receives docId, page and name in the order they were checked.
        BookRepository.getInstance().addBookMark(requestTag, new RequestBookMarkAdd(docId, page, name), new RequestCallback<BaseBean>() {
            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }

            @Override
            public void onSuccess(BaseBean data) {
                callback.onResult(data);
            }

            @Override
            public void onStart() {
                callback.onFinish();
            }

            @Override
            public void onComplete() {
                callback.onStart();
            }

        });
    }

    /**
     * Deletes one bookmark of a document. docId is checked before bookmarkId, so only the first
     * empty one is reported.
     */
    public static void removeBookmark(final String requestTag, String docId, String bookmarkId, final ProgressCallback<BaseBean> callback) {
        if (AppConfig.networkState == -1) return;
        if (StringUtils.isEmpty(docId)) {
            callback.onError("docId为空");
            return;
        }
        if (StringUtils.isEmpty(bookmarkId)) {
            callback.onError("bookmarkId为空");
            return;
        }
        callback.onCancel();
        // The repository call is deleteBookMark. It uses the same BaseBean result type as
        // addBookmark, so callers can share one handler for both.
        BookRepository.getInstance().deleteBookMark(requestTag, new RequestBookMarkDelete(docId, bookmarkId), new RequestCallback<BaseBean>() {
            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }

            @Override
            public void onSuccess(BaseBean data) {
                callback.onResult(data);
            }

            @Override
            public void onStart() {
                callback.onFinish();
            }

            @Override
            public void onComplete() {
                callback.onStart();
            }

        });
    }

    /**
     * Fetches a book's catalogue. Neither uploadUserId nor bookId is checked, so empty or null
     * values go into RequestCatalogu as given.
     */
    public static void getCatalogue(final String requestTag, String uploadUserId, String bookId, final ProgressCallback<CataloguBean> callback) {
        if (AppConfig.networkState == -1) return;
        callback.onCancel();
        // The argument order is uploadUserId first and then bookId, the reverse of getDocType's
        // parameter list. Both are plain Strings, so a swap would still compile.
        BookRepository.getInstance().getCatalogue(requestTag, new RequestCatalogu(uploadUserId, bookId), new RequestCallback<CataloguBean>() {
            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }

            @Override
            public void onSuccess(CataloguBean data) {
                callback.onResult(data);
            }

            @Override
            public void onStart() {
                callback.onFinish();
            }

            @Override
            public void onComplete() {
                callback.onStart();
            }

        });
    }

    /**
     * Collects an item identified by type and id. It shares RequestCollectBook and its validation
     * with cancelCollectBook, and only the repository call differs.
     */
    public static void collectBook(final String requestTag, String type, String id, final ProgressCallback<BaseBean> callback) {
        if (AppConfig.networkState == -1) return;
        // type is checked before id, so with both empty only the type message is reported.
        if (StringUtils.isEmpty(type)) {
            callback.onError("type为空");
            return;
        }
        if (StringUtils.isEmpty(id)) {
            callback.onError("id为空");
            return;
        }
        callback.onCancel();
        // Only this repository call separates collectBook from cancelCollectBook. The request
        // object and the checks are identical.
        BookRepository.getInstance().collectBook(requestTag, new RequestCollectBook(type, id), new RequestCallback<BaseBean>() {
            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }

            @Override
            public void onSuccess(BaseBean data) {
                callback.onResult(data);
            }

            @Override
            public void onStart() {
                callback.onFinish();
            }

            @Override
            public void onComplete() {
                callback.onStart();
            }

        });
    }

	/**
	 * This is the reverse of collectBook. It validates type and id the same way, then calls uncollectBook.
	 */
	public static void cancelCollectBook(final String requestTag, String type, String id, final ProgressCallback<BaseBean> callback) {
		if (AppConfig.networkState == -1) return;
		if (StringUtils.isEmpty(type)) {
			callback.onError("type为空");
			return;
		}
		if (StringUtils.isEmpty(id)) {
			callback.onError("id为空");
			return;
		}
		callback.onCancel();
		// uncollectBook receives the same RequestCollectBook(type, id) that collectBook sends.
		BookRepository.getInstance().uncollectBook(requestTag, new RequestCollectBook(type, id), new RequestCallback<BaseBean>() {
			@Override
			public void onFailure(String code, String msg) {
				callback.onFailure(code, msg);
			}

			@Override
			public void onError(String msg) {
				callback.onError(msg);
			}

			@Override
			public void onSuccess(BaseBean data) {
				callback.onResult(data);
			}

			@Override
			public void onStart() {
				callback.onFinish();
			}

			@Override
			public void onComplete() {
				callback.onStart();
			}

		});
	}

	/**
	 * Fetches the document types for a book. Unlike the other methods, bookId and uploadUserId are
	 * passed to the repository as raw arguments rather than wrapped in a request object, and
	 * neither one is checked.
	 */
	public static void getDocType(final String requestTag, final String bookId, String uploadUserId, final ProgressCallback<DocTypeBean> callback) {
        if (AppConfig.networkState == -1) return;
        callback.onCancel();
        BookRepository.getInstance().getDocType(requestTag, bookId, uploadUserId, new RequestCallback<DocTypeBean>() {
            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }

            @Override
            public void onSuccess(DocTypeBean data) {
                callback.onResult(data);
            }

            @Override
            public void onStart() {
                callback.onFinish();
            }

            @Override
            public void onComplete() {
                callback.onStart();
            }

        });
    }

    /**
     * Sends feedback on a book. bookId and content must be non-empty, while cover is not checked,
     * so an empty or null cover goes into RequestFeedBack as given.
     */
    public static void submitFeedback(final String requestTag, final String bookId, String content, String cover, final ProgressCallback<BaseBean> callback) {
        if (AppConfig.networkState == -1) return;
        if (StringUtils.isEmpty(bookId)) {
            // Unlike the other checks, this message does not contain the field name.
            callback.onError("获取试卷信息失败");
            return;
        }
        // This check runs only after bookId passed. With bookId "" and content "" only the first
        // message appears.
        if (StringUtils.isEmpty(content)) {
            callback.onError("反馈内容为空");
            return;
        }
        callback.onCancel();
        // The request is built from bookId, content and cover in that order.
        BookRepository.getInstance().submitFeedback(requestTag, new RequestFeedBack(bookId, content, cover), new RequestCallback<BaseBean>() {
            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }

            @Override
            public void onSuccess(BaseBean data) {
                callback.onResult(data);
            }

            @Override
            public void onStart() {
                callback.onFinish();
            }

            @Override
            public void onComplete() {
                callback.onStart();
            }

        });
    }

    /**
     * Fetches one page of bought books. page and pageSize are Strings checked only for emptiness,
     * so values like "0" or "-1" pass and are sent unchanged.
     */
    public static void getBuyList(final String requestTag, String page, String pageSize, final ProgressCallback<MineBuyBookBean> callback) {
		if (AppConfig.networkState == -1) return;
		if (StringUtils.isEmpty(page)) {
			callback.onError("page为空");
			return;
		}
		// pageSize is checked only after page passed, so with both empty only the page message is
		// reported.
		if (StringUtils.isEmpty(pageSize)) {
			callback.onError("pageSize为空");
			return;
		}
		callback.onCancel();
		// RequestMeBuyBook takes page before pageSize. Both are Strings, so swapped arguments
		// would still compile.
		BookRepository.getInstance().getMineBuyBooks(requestTag, new RequestMeBuyBook(page, pageSize), new RequestCallback<MineBuyBookBean>() {
			@Override
			public void onFailure(String code, String msg) {
				callback.onFailure(code, msg);
			}

			@Override
			public void onError(String msg) {
				callback.onError(msg);
			}

			@Override
			public void onSuccess(MineBuyBookBean data) {
				callback.onResult(data);
			}

			@Override
			public void onStart() {
				callback.onFinish();
			}

			@Override
			public void onComplete() {
				callback.onStart();
			}

		});
	}

	/**
	 * Fetches a page of collected books with the same page and pageSize rules as getBuyList.
	 */
	public static void getCollectList(final String requestTag, String page, String pageSize, final ProgressCallback<MeCollectBookBean> callback) {
		if (AppConfig.networkState == -1) return;
		if (StringUtils.isEmpty(page)) {
			callback.onError("page为空");
			return;
		}
		if (StringUtils.isEmpty(pageSize)) {
			callback.onError("pageSize为空");
			return;
		}
		callback.onCancel();
		// The call goes to getMeCollectBooks with RequestMeCollectBook(page, pageSize). The result
		// type is MeCollectBookBean, not the MineBuyBookBean that getBuyList returns.
		BookRepository.getInstance().getMeCollectBooks(requestTag, new RequestMeCollectBook(page, pageSize), new RequestCallback<MeCollectBookBean>() {
			@Override
			public void onFailure(String code, String msg) {
				callback.onFailure(code, msg);
			}

			@Override
			public void onError(String msg) {
				callback.onError(msg);
			}

			@Override
			public void onSuccess(MeCollectBookBean data) {
				callback.onResult(data);
			}

			@Override
			public void onStart() {
				callback.onFinish();
			}

			@Override
			public void onComplete() {
				callback.onStart();
			}

		});
	}

	/**
	 * Fetches a read URL for a book. bookId and bookType are both required, and bookId is checked
	 * first.
	 */
	public static void getReadUrl(final String requestTag, String bookId, String bookType, final ProgressCallback<ReadUrlBean> callback) {
        if (AppConfig.networkState == -1) return;
        if (StringUtils.isEmpty(bookId) || bookId == null) {
            callback.onError("bookId为空");
            return;
        }
        if (StringUtils.isEmpty(bookType) || bookType == null) {
            callback.onError("bookType为空");
            return;
        }
        callback.onCancel();
        // RequestReadUrl receives bookId and bookType in that order.
        BookRepository.getInstance().getReadUrl(requestTag, new RequestReadUrl(bookId, bookType), new RequestCallback<ReadUrlBean>() {
            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }

            @Override
            public void onSuccess(ReadUrlBean data) {
                // The ReadUrlBean is forwarded unchanged. Any URL inside it is not checked here.
                callback.onResult(data);
            }

            @Override
            public void onStart() {
                callback.onFinish();
            }

            @Override
            public void onComplete() {
                callback.onStart();
            }

        });
    }

    /**
     * Fetches term classes for a book. bookId is not checked, so an empty or null id is sent as
     * given.
     */
    public static void getTermClasses(final String requestTag, String bookId, final ProgressCallback<TermClassBean> callback) {
        if (AppConfig.networkState == -1) return;
        callback.onCancel();
        // The second value of RequestTerm is the fixed string "2" on every call, and callers have
        // no way to change it.
        BookRepository.getInstance().getTermClasses(requestTag, new RequestTerm(bookId, "2"), new RequestCallback<TermClassBean>() {
            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }

            @Override
            public void onSuccess(TermClassBean data) {
                callback.onResult(data);
            }

            @Override
            public void onStart() {
                callback.onFinish();
            }

            @Override
            public void onComplete() {
                callback.onStart();
            }

        });
    }

    /**
     * Submits a user answer with a remark, an array of URLs and a book id. Nothing is checked, so
     * null or empty values, including a null or empty urls array, go into RequestUserAnswer as
     * given.
     */
    public static void submitUserAnswer(final String requestTag, String remark, String[] urls, String bookId, final ProgressCallback<BaseBean> callback) {
        if (AppConfig.networkState == -1) return;
        callback.onCancel();
        // RequestUserAnswer takes remark, urls and bookId in that order, which matches the
        // parameter order of this method.
        BookRepository.getInstance().submitUserAnswer(requestTag, new RequestUserAnswer(remark, urls, bookId), new RequestCallback<BaseBean>() {
            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }

            @Override
            public void onSuccess(BaseBean data) {
                // A successful submission is reported with the BaseBean exactly as the repository
                // returned it.
                callback.onResult(data);
            }

            @Override
            public void onStart() {
                callback.onFinish();
            }

            @Override
            public void onComplete() {
                callback.onStart();
            }

        });
    }

}
