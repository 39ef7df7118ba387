/*
 * Presents a phone-number sign-in screen with two modes, password and SMS code, and passes the
 * entered values to a LoginPresenter. Clicking topt1 or topt2 flips the loginType flag and shows
 * or hides the code row, the forget-password link and the code button. The login button then
 * validates the input and calls getRegister, passing either an empty code or the typed one. The
 * code button starts a one-second countdown driven by the Handler and, for a valid number,
 * requests a code using an MD5 digest of the number. Results arrive through setData, keyed by a
 * LoginContrct type constant: a successful login or register stores the profile and opens
 * RootActivity, while a code response fills the code field.
 */
package com.calmemex.wxsproject.activity.loginactivity.view

import android.Manifest
import android.content.res.Configuration
import android.os.Handler
import android.os.Message
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.loginactivity.contract.LoginContrct
import com.calmemex.wxsproject.activity.loginactivity.model.RegisterAndLoginBeans
import com.calmemex.wxsproject.activity.loginactivity.model.SendMsgBeans
import com.calmemex.wxsproject.activity.loginactivity.presenter.LoginPresenter
import com.calmemex.wxsproject.activity.rootactivity.activity.RootActivity
import com.calmemex.wxsproject.base.BaseActivity
import com.calmemex.wxsproject.utils.Md5Utils
import com.calmemex.wxsproject.utils.StatusBarUtil
import java.util.Locale
import pub.devrel.easypermissions.EasyPermissions

/**
 * 登录界面
 */
class LoginActivity : BaseActivity(), LoginContrct.View {

    /**
     * Set in initView and detached in onDestroy; every use goes through a safe call, so while it
     * is null a request does nothing.
     */
    var presenter: LoginPresenter? = null
    /**
     * Read only by the login button's listener to choose which fields are required and what code
     * is passed to getRegister.
     */
    var loginType = true//true账号密码登陆，false验证码
    val countdownNum = 60//验证码倒计时时间
    /**
     * Counts down while the code button is locked; the handler puts it back to countdownNum when
     * the countdown finishes, so the next countdown starts from 60 again.
     */
    var yamCountdownNum = countdownNum//验证码倒计时时间
    /**
     * Message code for one countdown tick; handlerType2 is the message code that unlocks the code
     * button.
     */
    var handlerType1 = 0x11
    var handlerType2 = 0x12
    /**
     * The code button's listener only acts while this is true, so repeated taps during a countdown
     * cannot start a second chain of tick messages.
     */
    var yamIsClick = true//true可点击，false不可点击
    /**
     * Each tick message reposts itself one second later until the count runs out. Example: the
     * first tap sends a tick at once, showing 59; ticks then show 58, 57 and so on down to 0 at
     * about 59 seconds, after which the unlock message restores the label.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            val what = msg?.what
            if (what != null && what == handlerType1) {//点击获取验证码
                yamIsClick = false
                yamCountdownNum -= 1
                findViewById<TextView>(R.id.yzm_text)
                    .text = yamCountdownNum.toString()
                // Below 1 the unlock message is queued instead of another tick, which ends the
                // chain.
                if (yamCountdownNum < 1) {
                    sendEmptyMessage(handlerType2)
                } else {
                    sendEmptyMessageDelayed(handlerType1, 1000)
                }
            } else if (what != null && what == handlerType2) {//激活验证码点击状态
                // Restores the button text from resources, so the label follows the locale applied
                // in initView.
                findViewById<TextView>(R.id.yzm_text)
                    .text = resources.getString(R.string.log_str4)
                yamIsClick = true
                yamCountdownNum = countdownNum
            }
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_login
    }

    override fun initView() {
        // The language code comes from the shared key "langcher", falling back to "zh" when
        // nothing is stored.
        val locale = Locale(getShareKeyT("langcher", "zh"))
        Locale.setDefault(locale)
        val configuration = Configuration()
        configuration.locale = locale
        // Pushing the locale into the resource configuration makes later getString lookups, such
        // as the button labels set by the tab listeners, resolve in that language.
        resources.updateConfiguration(configuration, resources.displayMetrics)
        presenter = LoginPresenter(this)
        // Darkens the status bar against the colour resource _00000000, with 0f as the final
        // argument.
        StatusBarUtil.darkMode(this, R.color._00000000, 0f)
    }

    override fun initListener() {
        // Password tab: highlights topt1 (dark colour, 20sp) and dims topt2, hides the code row
        // and the code button, and shows the forget-password link.
        findViewById<TextView>(R.id.topt1)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    findViewById<TextView>(R.id.topt1)
                        .setTextColor(resources.getColor(R.color._333333))
                    findViewById<TextView>(R.id.topt2)
                        .setTextColor(resources.getColor(R.color._999999))
                    findViewById<TextView>(R.id.topt1)
                        .setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                    findViewById<TextView>(R.id.topt2)
                        .setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                    findViewById<RelativeLayout>(R.id.loglayout3)
                        .setVisibility(View.GONE)
                    findViewById<TextView>(R.id.wjmm_text)
                        .setVisibility(View.VISIBLE)
                    findViewById<Button>(R.id.login_btn)
                        .setText(resources.getString(R.string.log_str1))
                    findViewById<TextView>(R.id.yzm_text)
                        .setVisibility(View.GONE)
                    loginType = true
                }
            })
        // Code tab: the mirror image of the password tab, showing the code row and the code button
        // and hiding the forget-password link.
        findViewById<TextView>(R.id.topt2)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    findViewById<TextView>(R.id.topt1)
                        .setTextColor(resources.getColor(R.color._999999))
                    findViewById<TextView>(R.id.topt2)
                        .setTextColor(resources.getColor(R.color._333333))
                    findViewById<TextView>(R.id.topt1)
                        .setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                    findViewById<TextView>(R.id.topt2)
                        .setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                    findViewById<RelativeLayout>(R.id.loglayout3)
                        .setVisibility(View.VISIBLE)
                    findViewById<TextView>(R.id.wjmm_text)
                        .setVisibility(View.GONE)
                    findViewById<Button>(R.id.login_btn)
                        .setText(resources.getString(R.string.log_str2))
                    findViewById<TextView>(R.id.yzm_text)
                        .setVisibility(View.VISIBLE)
                    loginType = false
                }
            })
        // Both modes call getRegister; the only difference is the third argument, which is an
        // empty string for password login and the typed code otherwise.
        findViewById<Button>(R.id.login_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (loginType) {
                        val phone = findViewById<EditText>(R.id.login_edit).text.toString()//editText不会转的，在kotlin里需要text属性，java是get方法
                        val pass = findViewById<EditText>(R.id.pass_edit).text.toString()
                        // Only the length is checked, so any 11 characters pass, digits or not.
                        if (phone.equals("") || phone.length != 11) {
                            showToast("手机号有误")
                            return
                        }
                        if (pass.equals("")) {
                            showToast("请输入密码")
                            return
                        }
                        if (presenter != null) {
                            //登陆
                            presenter?.getRegister(phone, pass, "")
                        }
                    } else {
                        val phone = findViewById<EditText>(R.id.login_edit).text.toString()
                        val pass = findViewById<EditText>(R.id.pass_edit).text.toString()
                        val yam = findViewById<EditText>(R.id.yzm_edit).text.toString()
                        if (phone.equals("") || phone.length != 11) {
                            showToast("手机号有误")
                            return
                        }
                        // The code mode also requires a password, because getRegister always
                        // receives one.
                        if (pass.equals("")) {
                            showToast("请输入密码")
                            return
                        }
                        if (yam.equals("")) {
                            showToast("请输入验证码")
                            return
                        }
                        if (presenter != null) {
                            //注册
                            presenter?.getRegister(phone, pass, yam)
                        }
                    }
                }
            })
        // Taps are ignored while yamIsClick is false, which is the case from the first tick until
        // the unlock message.
        findViewById<TextView>(R.id.yzm_text)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (yamIsClick) {
                        handler.sendEmptyMessage(handlerType1)
                        val phone = findViewById<EditText>(R.id.login_edit).text.toString()
                        if (!phone.equals("") && phone.length == 11) {
                            //获取验证码
                            var md5=Md5Utils.getMd5(phone)
                            // getYzm receives the literal "1", the plain number, and its MD5
                            // digest.
                            presenter?.getYzm("1", phone,md5)
                        } else {
                            showToast("手机号有误")
                        }
                    }
                }
            })
        findViewById<TextView>(R.id.wjmm_text)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    startActivity(ForgetPassActivity::class.java)
                }

            })

        findViewById<TextView>(R.id.yinsi_text)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    startActivity(MyProjectActivity::class.java);
                }
            })

        findViewById<TextView>(R.id.wenben_text)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    startActivity(MyProjectActivity2::class.java);
                }
            })

    }

    override fun initData() {
    }

    /**
     * Handles a raw JSON response string together with a LoginContrct type constant that selects
     * how the string is parsed and what happens on success.
     */
    override fun setData(msg: String, type: Int) {
        Log.i("info", "setData type = " + type)
        if (type == LoginContrct.TYPELOGIN) {
            try {
                // Any parse failure or null field access inside this try is caught at the bottom
                // and only printed, so a malformed response leaves the screen unchanged with no
                // toast.
                var data = JSON.parseObject(msg, RegisterAndLoginBeans::class.java)
                // A code other than 200 only shows the server's info message; a 200 whose data or
                // personal is null does nothing at all.
                if (data.code == 200) {
                    if (data.data != null) {
                        if (data.data.personal != null) {
                            val personal = data.data.personal
                            // Marks the session as logged in and stores the member id before the
                            // profile fields.
                            setIsLogin(true)
                            setUserid(personal.member_id)
                            // Each value is prefixed with an empty string to make it a String; in
                            // Kotlin a null field becomes the text "null" rather than failing.
                            setShareKey("nickname", "" + personal.nickname)
                            setShareKey("type_id", "" + personal.type_id)
                            setShareKey("face", "" + personal.face)
                            setShareKey("onlinecode", "" + personal.onlinecode)
                            setShareKey("autograph", "" + personal.autograph)
                            setShareKey("mobile", "" + personal.mobile)
                            setShareKey("sex", "" + personal.sex)
                            setShareKey("is_mobilecheck", "" + personal.is_mobilecheck)
                            setShareKey("token", "" + personal.token)
                            setShareKey("usersign", "" + personal.usersign)
                            setShareKey("Invitor", "" + personal.invitor)
                            setShareKey("Invitor_url", "" + personal.invitor_url)
                            // Stored from the same invitor field as the "Invitor" key.
                            setShareKey("Invitor_code", "" + personal.invitor)

                            showToast(data.info)
                            startActivity(RootActivity::class.java)
                            // Finishing after starting RootActivity removes the login screen from
                            // the back stack.
                            finish()
                        }
                    }

                } else {
                    showToast(data.info)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (type == LoginContrct.TYPEREGISTER) {
            Log.i("info", "setData = TYPEREGISTER")
            try {
                // The register response is handled exactly like login: the same bean, the same
                // stored keys and the same navigation on success.
                var data = JSON.parseObject(msg, RegisterAndLoginBeans::class.java)
                if (data.code == 200) {
                    if (data.data != null) {
                        if (data.data.personal != null) {
                            val personal = data.data.personal
                            setIsLogin(true)
                            setUserid(personal.member_id)
                            setShareKey("nickname", "" + personal.nickname)
                            setShareKey("type_id", "" + personal.type_id)
                            setShareKey("face", "" + personal.face)
                            setShareKey("onlinecode", "" + personal.onlinecode)
                            setShareKey("autograph", "" + personal.autograph)
                            setShareKey("mobile", "" + personal.mobile)
                            setShareKey("sex", "" + personal.sex)
                            setShareKey("is_mobilecheck", "" + personal.is_mobilecheck)
                            setShareKey("token", "" + personal.token)
                            setShareKey("usersign", "" + personal.usersign)
                            setShareKey("Invitor", "" + personal.invitor)
                            setShareKey("Invitor_url", "" + personal.invitor_url)
                            setShareKey("Invitor_code", "" + personal.invitor)


                            showToast(data.info)
                            startActivity(RootActivity::class.java)
                            finish()
                        }
                    }

                } else {
                    showToast(data.info)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (type == LoginContrct.TYPESENGMSG) {
            Log.i("info", "setData = TYPESENGMSG")
            // Unlike the other two branches, this parse is not inside a try, so an exception from
            // parsing or reading the fields propagates to the caller.
            var data = JSON.parseObject(msg, SendMsgBeans::class.java)
            if (data.code == 200) {
                if (data.data != null) {
                    // The returned code is written straight into the code field, so the user does
                    // not have to type it; an empty code only skips the fill and the toast.
                    var code = data.data.code.toString()
                    if (code.length > 0) {
                        findViewById<EditText>(R.id.yzm_edit)
                            .setText(code)
                        showToast(data.info)
                    }
                }
            } else {
                showToast(data.info)
            }
        }
    }

    override fun onDestroy() {
        // The base class cleanup runs first, then the presenter is detached.
        super.onDestroy()
        if (presenter != null) {
            presenter?.detachView()

        }
    }

    /**
     * Asks for the camera permission with request code 0, showing the permissions_ts1 text as the
     * rationale.
     */
    private fun checkPermission() {
        val perms = arrayOf<String>(Manifest.permission.CAMERA)
        EasyPermissions.requestPermissions(
            this,
            this.getResString(R.string.permissions_ts1),
            0, *perms
        )
    }


    override fun onPermissionsGranted(requestCode: Int, perms: List<String?>) {
        // The base class handles the result first; this override then looks only at request code 0
        // and walks the granted list for the camera entry.
        super.onPermissionsGranted(requestCode, perms)
        if (requestCode == 0) {
            if (perms.isNotEmpty()) {
                for (mPermission in perms) {
                    if (mPermission.equals(Manifest.permission.CAMERA)) {
                    }
                }

            }
        }
    }
}
