/*
 * Splash screen that goes full screen, asks for phone-state and storage permissions, and once both
 * are granted fades its background and counts down before moving on. The countdown is a chain of
 * handler messages with what 17, each decrementing num one second after the last. When num reaches
 * zero, or when the user taps the countdown text, the screen opens RootActivity if getIsLogin() is
 * true and LoginActivity otherwise, then finishes. num is shared by the tap listener and the
 * countdown, and both clear pending 17 messages before finishing.
 */
package com.calmemex.wxsproject.activity.mainActivity.view

import android.Manifest
import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.widget.RelativeLayout
import android.widget.TextView
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.loginactivity.view.LoginActivity
import com.calmemex.wxsproject.activity.rootactivity.activity.RootActivity
import com.calmemex.wxsproject.base.BaseActivity
import com.calmemex.wxsproject.utils.StatusBarUtil
import pub.devrel.easypermissions.EasyPermissions

class MainActivity : BaseActivity(){
    private var alphaAnimation: AlphaAnimation? = null
    /**
     * Seconds left in the countdown. Starting at 6, the text reads 6s, 5s and so on down to 1s at
     * one-second steps, and the launch happens on the seventh tick, about six seconds after the
     * countdown begins.
     */
    var num=6

    override fun beforeCreat() {
        super.beforeCreat()
        // Hides the status bar for the splash window.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)

    }
    override fun getContentView(): Int = R.layout.activity_main


    override fun initView() {

        // The fade and the countdown are not started here but from onPermissionsGranted.
        checkPermission()

         StatusBarUtil.darkMode(this@MainActivity, R.color._f4aaae, 0f)
    }

    fun initAnimation() {
        // Background alpha runs once from 1.0 to 0.2 over 3000 ms, so it finishes about halfway
        // through the countdown and then stays at 0.2.
        val valueAnimator = ValueAnimator.ofFloat(1.0f, 0.2f)
        valueAnimator.setDuration(3000)
        valueAnimator.setRepeatCount(0)
        valueAnimator.setRepeatMode(ValueAnimator.RESTART)
        valueAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                // 当前透明度，从 1.0 渐变到 0.2
                val currentValue = animation.getAnimatedValue() as Float
                val bgLayout = findViewById<View>(R.id.layout_bg) as RelativeLayout
                bgLayout.setAlpha(currentValue);
                Log.i("info", "currentValue=" + currentValue);
            }
        })
        /* 动画的监听器
     * **/
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator?) {

            }
            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {


            }

        })
        valueAnimator.start()
        // The first tick runs at once and shows the full count; each later tick posts the next one
        // 1000 ms after itself.
        handler.sendEmptyMessage(17)
        findViewById<TextView>(R.id.main_text).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (getIsLogin()) {
                    startActivity(RootActivity::class.java)
                } else {
                    startActivity(LoginActivity::class.java)
                }
                // Zeroing num and dropping the queued tick keep the countdown from opening another
                // screen after this tap.
                num=0
                handler.removeMessages(17)
                finish()
            }
        })

    }

    var handler: Handler = object : Handler(){
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)

            if (null!=msg){
                if (msg.what== 17){
                    // A count at or below zero ends the countdown; otherwise the current count is
                    // shown, decremented, and the next tick is posted.
                    if (num<=0){
                        if (getIsLogin()) {
                            startActivity(RootActivity::class.java)
                        } else {
                            startActivity(LoginActivity::class.java)
                        }
                        removeMessages(17)
                        finish()
                    }else{
                        val timeTv = findViewById<TextView>(R.id.main_text)
                        timeTv.setText("跳过 "+num+"s")
                        num--
                        sendEmptyMessageDelayed(17,1000)
                    }
                }
            }

        }
    }


    override fun initData() {

    }

    override fun initListener() {

    }

    override fun onDestroy() {
        // Drops the queued tick, so a splash left with back opens nothing later.
        handler.removeMessages(17)
        super.onDestroy()
    }
    private fun checkPermission() {

        val perms = arrayOf(
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // Request code 0 is the code that onPermissionsGranted checks before starting the splash.
        EasyPermissions.requestPermissions(
                this@MainActivity, getResString(R.string.permissions_ts1),
                0,
                *perms)
    }
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        super.onPermissionsGranted(requestCode, perms)

        if (requestCode == 0) {

            if (!perms.isEmpty()) {
                // The fade and countdown start only when this callback lists both requested
                // permissions.
                if (perms.contains(Manifest.permission.READ_PHONE_STATE)
                        && perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    //已允许电话权限

                    initAnimation()

                }

            }
        }
    }
}
