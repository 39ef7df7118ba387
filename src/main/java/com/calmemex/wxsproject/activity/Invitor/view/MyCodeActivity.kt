/*
 * Shows the user's invitation code and a QR image of the invitation link, and lets the user share
 * that link through a share board. initView reads two intent extras, fills the code text and
 * starts QR encoding off the main thread. The share button first checks four runtime permissions.
 * shareMehtod then builds one web link with a title, a thumbnail and a description, and opens a
 * board listing four platforms. Tapping a platform starts a second ShareAction for that platform,
 * whose outcome umShareListener reports as a toast. onActivityResult hands results on to
 * UMShareAPI.
 */
package com.calmemex.wxsproject.activity.Invitor.view

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.AsyncTask
import android.util.Log
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder

import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.base.BaseActivity
import com.calmemex.wxsproject.utils.StatusBarUtil
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.shareboard.SnsPlatform
import com.umeng.socialize.utils.ShareBoardlistener

import kotlinx.android.synthetic.main.activity_my_code.*

class MyCodeActivity : BaseActivity() {
    // Invitation code from the intent; initView shows it after the yq_string2 text.
    var invitorString = ""
    // Invitation link, used both as the QR content and as the shared web link; shareMehtod reads
    // it, so initView must have set it before sharing starts.
    var invitor_urlString = ""
    override fun getContentView(): Int = R.layout.activity_my_code
    override fun initData() {

    }

    override fun initView() {
        StatusBarUtil.darkMode(this, R.color.white, 0f)
        StatusBarUtil.setPaddingSmart(this, toolbar!!)
        invitorString = intent.getStringExtra("invitorString")
        invitor_urlString = intent.getStringExtra("invitor_urlString")
        // Joins the resource text, one space and the code; for example, code "A1B2" gives
        // "<yq_string2 text> A1B2".
        my_code_text.text = resources.getString(R.string.yq_string2) + " " + invitorString
        // Encoding runs in the background, so my_code_view stays empty until onPostExecute sets
        // the bitmap.
        createChineseQRCode(invitor_urlString)



    }

    override fun initListener() {
        back_layout.setOnClickListener {
            finish()
        }

        fenxiang_btn.setOnClickListener {
            // Sharing goes through the permission check instead of being started directly.
            initPermission()

        }

    }

    // Collects only those of the four permissions not yet granted. Any missing ones are requested
    // with code 123; if none are missing, sharing starts at once. For example, if only
    // READ_PHONE_STATE is missing, the request array holds just that one entry.
    private fun initPermission() {
        var needPermissions = arrayOf<String>(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION
            , Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE
        );
        var list = ArrayList<String>()
        for (permission in needPermissions) {
            var check = ContextCompat.checkSelfPermission(this, permission)
            if (check != PackageManager.PERMISSION_GRANTED) {
                list.add(permission)
            }
        }
        if (list.isNotEmpty()) {
            ActivityCompat.requestPermissions(this, list.toTypedArray(), 123);

        } else {
            shareMehtod()
        }

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // 123 is the request code used in initPermission; any other code is left to the super
        // call.
        if (requestCode == 123) {
            shareMehtod()
        }
    }

    // Encodes content into a QR bitmap sized 150 dp converted to pixels, for example 450 px on a
    // screen with density 3.
    private fun createChineseQRCode(content: String) {
        // 异步生成二维码图片
        object : AsyncTask<Void?, Void?, Bitmap?>() {
            override fun doInBackground(vararg params: Void?): Bitmap? {
                return QRCodeEncoder.syncEncodeQRCode(
                    content,
                    BGAQRCodeUtil.dp2px(this@MyCodeActivity, 150f)
                )
            }

            protected override fun onPostExecute(bitmap: Bitmap?) {
                // The encoder may return null, and then the failure toast is shown instead of an
                // image.
                if (bitmap != null) {
                    my_code_view.setImageBitmap(bitmap)
                } else {
                    Toast.makeText(
                        this@MyCodeActivity,
                        "生成中文二维码失败",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }.execute()
    }

    // One listener serves all four per-platform shares. onStart does nothing, and each of the
    // other three callbacks shows one toast for success, cancel or error.
    private var umShareListener = object : UMShareListener {
        override fun onStart(p0: SHARE_MEDIA?) {

        }

        //分享成功的时候回调
        override fun onResult(platform: SHARE_MEDIA?) {
            showToast("分享成功啦")
        }

        //分享取消的时候回调
        override fun onCancel(platform: SHARE_MEDIA?) {
            showToast("分享取消了")
        }

        //分享出错的时候回调
        override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
            showToast("分享失败啦")
        }
    }

    //页面回调
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the result on, so that the share library can handle results that come back to
        // this activity from the platform app it opened.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }


    // The board does not share anything itself. It only displays the four platforms, and its click
    // callback builds the actual ShareAction for the chosen target.
    fun shareMehtod() {

        //分享的图片配置
        val image = UMImage(this, R.drawable.icon_icon8)

        //分享的链接
        var web = UMWeb(invitor_urlString)
        //分享连接的标题
        web.title = "智能美妆"
        //分享连接的缩略图
        web.setThumb(image)
        //分享连接的描述内容
        web.description = "智能美妆为你提供更好的服务"


        //自定义面板
        ShareAction(this)
            .setDisplayList(
                SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE
            )
            .setShareboardclickCallback(object : ShareBoardlistener {
                // The four branches differ only in the platform passed to setPlatform. Each uses
                // the same web object and umShareListener, and a target outside these four does
                // nothing.
                override fun onclick(snsPlatform: SnsPlatform?, target: SHARE_MEDIA?) {

                    //判断是否点击的是“QQ”：
                    if (target == SHARE_MEDIA.QQ) {
                        //执行分享
                        Log.e("info", "点击QQ")
                        ShareAction(this@MyCodeActivity)
                            .setPlatform(SHARE_MEDIA.QQ)
                            .withMedia(web)
                            .setCallback(umShareListener)
                            .share()
                    } else if (target == SHARE_MEDIA.WEIXIN) {
                        Log.e("info", "点击微信")
                        ShareAction(this@MyCodeActivity)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .withMedia(web)
                            .setCallback(umShareListener)
                            .share()
                    } else if (target == SHARE_MEDIA.QZONE) {
                        ShareAction(this@MyCodeActivity)
                            .setPlatform(SHARE_MEDIA.QZONE)
                            .withMedia(web)
                            .setCallback(umShareListener)
                            .share()
                    } else if (target == SHARE_MEDIA.WEIXIN_CIRCLE) {
                        ShareAction(this@MyCodeActivity)
                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withMedia(web)
                            .setCallback(umShareListener)
                            .share()
                    }
                }
            })
            .open()

    }


}
