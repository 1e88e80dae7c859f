package com.dream.daanjun.mhome.view.fragment

import android.view.View
import com.dream.daanjun.R
import com.dream.daanjun.config.AppConfig
import com.dream.daanjun.config.callback.ProgressCallback
import com.dream.daanjun.mhome.model.bean.BookshelfBean

/**
 * Puts a page of a certificate category into its CertificateFragment: the first page (or a
 * refresh) replaces the list and shows the empty view when there is nothing, a further page is
 * appended; the load-more footer ends with the last page. A failed first page shows the
 * load-failure state, a failed further page the footer's retry and keeps the page number.
 */
class CertificateLoadCallback(
    private val isFirst: Boolean,
    private val fragment: CertificateFragment,
    private val isRefresh: Boolean
) : ProgressCallback<BookshelfBean> {

    override fun onCancel() {
        if (isFirst) {
            fragment.updateErrorView(AppConfig.getInstance().ET_LOADING_DEFAULT)
        }
    }

    override fun onStart() {
    }

    override fun onResult(bean: BookshelfBean?) {
        val books = bean?.data?.collections ?: emptyList()
        if (isFirst || isRefresh) {
            fragment.adapter.setList(books)
            fragment.view?.findViewById<View>(R.id.empty)?.visibility =
                if (books.isEmpty()) View.VISIBLE else View.GONE
            fragment.updateErrorView(AppConfig.getInstance().ET_NORMAL)
        } else {
            fragment.adapter.addData(books)
        }
        if (bean?.data?.hasNextPage == true) {
            fragment.adapter.loadMoreModule.loadMoreComplete()
        } else {
            fragment.adapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun onError(msg: String) {
        failed()
    }

    override fun onFailure(code: String, msg: String) {
        failed()
    }

    override fun onFinish() {
        failed()
    }

    private fun failed() {
        if (isFirst || isRefresh) {
            fragment.updateErrorView(AppConfig.getInstance().ET_LOAD_FAILURE)
        } else {
            fragment.page--
            fragment.adapter.loadMoreModule.loadMoreFail()
        }
    }
}
