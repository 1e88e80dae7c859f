package com.dream.daanjun.manswer.view.camear

import android.content.Context
import android.hardware.Camera
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View

/**
 * The camera's picture in the photo-search screen (the back camera, upright in portrait). It takes
 * a JPEG for the listener, toggles the flash light and focuses on request, showing the focus view
 * while it does.
 */
@Suppress("DEPRECATION")
class CameraPreview(context: Context, attrs: AttributeSet?) : SurfaceView(context, attrs), SurfaceHolder.Callback {

    interface OnCameraStatusListener {
        fun onPictureTaken(data: ByteArray?)
    }

    private var camera: Camera? = null
    private var listener: OnCameraStatusListener? = null
    private var focusView: View? = null
    private var flashOn = false

    init {
        holder.addCallback(this)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        camera = try {
            Camera.open()
        } catch (e: RuntimeException) {
            null // no camera, or another app holds it
        }
        camera?.run {
            setDisplayOrientation(90)
            parameters = parameters.apply { setRotation(90) }
            setPreviewDisplay(holder)
            startPreview()
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        camera?.run {
            stopPreview()
            release()
        }
        camera = null
    }

    fun takePicture() {
        camera?.takePicture(null, null) { data, _ -> listener?.onPictureTaken(data) }
    }

    /** Turns the flash light on or off and tells whether it is on now. */
    fun toggleFlashLight(): Boolean {
        val camera = camera ?: return false
        flashOn = !flashOn
        camera.parameters = camera.parameters.apply {
            flashMode = if (flashOn) Camera.Parameters.FLASH_MODE_TORCH else Camera.Parameters.FLASH_MODE_OFF
        }
        return flashOn
    }

    fun setFocusView(view: View) {
        focusView = view
    }

    fun setOnCameraStatusListener(listener: OnCameraStatusListener) {
        this.listener = listener
    }

    fun setFocus() {
        val camera = camera ?: return
        focusView?.visibility = View.VISIBLE
        try {
            camera.autoFocus { _, _ -> focusView?.visibility = View.INVISIBLE }
        } catch (e: RuntimeException) {
            focusView?.visibility = View.INVISIBLE // focusing while a picture is taken
        }
    }
}
