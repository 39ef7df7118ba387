/*
 * Full-screen player for one video. initView reads the path from the "vedioPath" intent extra and
 * starts playback at once. Tapping the root view closes the screen, and the lifecycle hooks pass
 * pause, resume and back presses to JZVideoPlayer.
 */
package com.calmemex.wxsproject.activity.shequfragment.view

import android.view.View

import cn.jzvd.JZVideoPlayer

import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.base.BaseActivity
import com.calmemex.wxsproject.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_shipin.*

class ShipinActivity : BaseActivity() {
    var path: String = ""
    override fun getContentView(): Int {
        return R.layout.activity_shipin
    }

    override fun initData() {
    }

    override fun initView() {
        StatusBarUtil.darkMode(this, R.color._424242, 0f)
        this.path = intent.getStringExtra("vedioPath")
        jz_video.setUp(path, 0, "")
        jz_video.startVideo()
    }

    override fun initListener() {
        root.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
    }

    override fun onResume() {
        super.onResume()
        JZVideoPlayer.goOnPlayOnResume()
    }


    override fun onPause() {
        super.onPause()
        // Every player is released on pause, and onResume asks playback to continue.
        JZVideoPlayer.releaseAllVideos()
    }


    override fun onBackPressed() {
        // When the player handles the back press itself, the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return
        }
        super.onBackPressed()
    }
}
