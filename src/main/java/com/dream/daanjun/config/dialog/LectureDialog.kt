package com.dream.daanjun.config.dialog

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dream.daanjun.R
import com.dream.daanjun.config.AppConfig
import com.dream.daanjun.config.helper.FileDownloader
import com.github.barteksc.pdfviewer.PDFView
import com.lxj.xpopup.core.CenterPopupView
import java.io.File

/**
 * A lesson's lecture notes (a PDF) over the whole screen. The file is downloaded once into the
 * image folder, named after its address, and shown from there; the state line tells while it
 * loads and when it cannot be shown.
 */
class LectureDialog(context: Context, private val pdfUrl: String, private val title: String) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_lecture
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvLectureTitle).text = title
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismiss() }
        val file = File(AppConfig.instance.imageDir, "lecture_" + pdfUrl.hashCode().toString(16) + ".pdf")
        if (file.exists()) {
            open(file)
            return
        }
        state(R.string.lecture_loading)
        FileDownloader.getInstance().download(pdfUrl, file.absolutePath, object : FileDownloader.DownloadListener {
            override fun onProgress(progress: Int) {}
            override fun onError(e: Exception) = main { state(R.string.lecture_failed) }
            override fun onComplete(file: File) = main { open(file) }
        })
    }

    private fun open(file: File) {
        findViewById<PDFView>(R.id.pdfView).fromFile(file)
            .onLoad { findViewById<TextView>(R.id.tvState).visibility = View.GONE }
            .onPageError { _, _ -> state(R.string.lecture_failed) }
            .load()
    }

    private fun state(text: Int) {
        val view = findViewById<TextView>(R.id.tvState)
        view.visibility = View.VISIBLE
        view.setText(text)
    }

    private fun main(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }
}
