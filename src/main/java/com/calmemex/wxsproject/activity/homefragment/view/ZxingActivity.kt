package com.calmemex.wxsproject.activity.homefragment.view

import android.Manifest
import android.hardware.Camera
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View

import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.base.BaseActivity
import com.calmemex.wxsproject.utils.StatusBarUtil
import com.google.zxing.BinaryBitmap
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import pub.devrel.easypermissions.EasyPermissions

/**
 * 扫一扫, opened from the message icon of the home tab without extras. It shows the back camera's
 * preview, hands each preview frame to zxing and toasts the text of each QR code it reads, then
 * goes on scanning. The camera opens with the preview surface and is released with it; the back
 * button closes the screen.
 */
class ZxingActivity : BaseActivity(), SurfaceHolder.Callback, Camera.PreviewCallback {
    var camera: Camera? = null
    private var previewSize: Camera.Size? = null
    private val reader = QRCodeReader()
    // The text last shown, so a code that stays in view is toasted once.
    private var lastText = ""

    override fun getContentView(): Int {
        return R.layout.activity_zxing
    }

    override fun initView() {
        StatusBarUtil.darkMode(this, R.color.white, 0f)
        StatusBarUtil.setPaddingSmart(this, findViewById<View>(R.id.toolbar))
        findViewById<SurfaceView>(R.id.preview).holder.addCallback(this)
    }

    override fun initListener() {
        findViewById<View>(R.id.back_layout).setOnClickListener {
            finish()
        }
    }

    override fun initData() {
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            openCamera()
        } else {
            EasyPermissions.requestPermissions(this, "扫一扫需要相机权限", 0, Manifest.permission.CAMERA)
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        camera?.setPreviewCallback(null)
        camera?.release()
        camera = null
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        super.onPermissionsGranted(requestCode, perms)
        openCamera()
    }

    /** Opens the back camera onto the preview surface; a device without one shows no preview. */
    private fun openCamera() {
        val opened = Camera.open() ?: return
        camera = opened
        previewSize = opened.parameters.previewSize
        opened.setDisplayOrientation(90)
        opened.setPreviewDisplay(findViewById<SurfaceView>(R.id.preview).holder)
        opened.setPreviewCallback(this)
        opened.startPreview()
    }

    /** The frame's luminance plane (NV21, the preview default) is read as a QR code. */
    override fun onPreviewFrame(data: ByteArray, camera: Camera) {
        val size = previewSize ?: return
        val source = PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false)
        try {
            val text = reader.decode(BinaryBitmap(HybridBinarizer(source))).text
            if (text != lastText) {
                lastText = text
                showToast(text)
            }
        } catch (e: ReaderException) {
            // No QR code in this frame; the next one is tried.
        } finally {
            reader.reset()
        }
    }
}
