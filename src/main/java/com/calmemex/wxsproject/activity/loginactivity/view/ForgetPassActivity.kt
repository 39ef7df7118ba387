/*
 * Password-reset screen that collects a phone number, a verification code and a new password, and
 * hands requests to the presenter, which answers through setData. Replies are told apart by the
 * contract's type constant: a send-code reply fills in the code field, and a reset reply closes
 * the screen on success. The code button starts a countdown run by a Handler that posts messages
 * to itself once per second. The flag yamIsClick blocks new requests until the countdown ends. The
 * presenter is created lazily on first access and detached in onDestroy.
 */
package com.calmemex.wxsproject.activity.loginactivity.view

import android.os.Handler
import android.os.Message
import android.text.InputType
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout

import androidx.appcompat.widget.Toolbar

import com.alibaba.fastjson.JSON
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.loginactivity.contract.ForgetPassContrct
import com.calmemex.wxsproject.activity.loginactivity.model.ForgetBeans
import com.calmemex.wxsproject.activity.loginactivity.model.SendMsgBeans
import com.calmemex.wxsproject.activity.loginactivity.presenter.FotgetPassPresenter
import com.calmemex.wxsproject.base.BaseActivity
import com.calmemex.wxsproject.utils.Md5Utils
import com.calmemex.wxsproject.utils.StatusBarUtil

class ForgetPassActivity : BaseActivity() , ForgetPassContrct.View{

    var mimaIsShow:Boolean = false    //false 隐藏  true 显示

    /**
     * Lazy, so the presenter is built the first time a listener, setData path or onDestroy touches
     * it, with this activity as its view.
     */
    val presenter by lazy { FotgetPassPresenter(this@ForgetPassActivity) }

    /**
     * Starting value of the countdown; yamCountdownNum counts down from it and is reset to it when
     * the countdown finishes.
     */
    val countdownNum:Int = 60
    var yamCountdownNum:Int = countdownNum
    /**
     * Message what-codes for the handler below: handlerType1 drives each tick, and handlerType2
     * ends the countdown.
     */
    var handlerType1 = 17
    var handlerType2 = 18
    var yamIsClick:Boolean = true

    override fun getContentView(): Int {
        return R.layout.activity_forget_pass
    }

    override fun initData() {

    }

    override fun initView() {

        StatusBarUtil.darkMode(this, R.color.white, 0F)

        StatusBarUtil.setPaddingSmart(this@ForgetPassActivity, findViewById<Toolbar>(R.id.toolbar))

    }

    override fun initListener() {

        findViewById<RelativeLayout>(R.id.back_layout).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {

                finish()

            }
        })

        //显示隐藏密码切换
        findViewById<RelativeLayout>(R.id.mima_show).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {

                // Each branch flips the flag, then swaps the eye icon and the input type together,
                // so the icon and the field's visibility stay in step.
                if(mimaIsShow){
                    // true 隐藏
                    mimaIsShow = !mimaIsShow

                    findViewById<View>(R.id.mima_showview).setBackgroundResource(R.drawable.wxl2)     //图片切换 睁眼 和 闭眼
                    findViewById<EditText>(R.id.edit_pass).setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD);    //设置密码隐藏显示

                }else{
                    mimaIsShow = !mimaIsShow

                    findViewById<View>(R.id.mima_showview).setBackgroundResource(R.drawable.wxl10)     //图片切换 睁眼 和 闭眼
                    findViewById<EditText>(R.id.edit_pass).setInputType(InputType.TYPE_CLASS_TEXT)             //设置密码隐藏显示
                }

            }
        })

        //删除手机号
        findViewById<RelativeLayout>(R.id.delete_phone).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {

                findViewById<EditText>(R.id.edit_phone).setText("")
            }
        })

        //获取验证码
        findViewById<Button>(R.id.yam_btn).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {

                // While a countdown is running, yamIsClick is false and clicks do nothing, so no
                // second code request can be sent.
                if(yamIsClick){

                    handler.sendEmptyMessage(handlerType1)

                    val phone = findViewById<EditText>(R.id.edit_phone).getText().toString()

                    // The phone must be exactly 11 characters, so the length test alone also
                    // rejects an empty field.
                    if(phone.equals("") || phone.length != 11){

                        showToast("手机号有误")
                        return
                    }

                    // The request carries the literal "3", the plain phone and its MD5 digest.
                    val phoneMd5:String = Md5Utils.getMd5(phone)
                    presenter?.getYzm("3",phone,phoneMd5)
                }
            }
        })

        //登录按钮点击
        findViewById<Button>(R.id.login_btn).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {

                val phone = findViewById<EditText>(R.id.edit_phone).getText().toString()
                val yam = findViewById<EditText>(R.id.edit_yzm).getText().toString()
                val pass = findViewById<EditText>(R.id.edit_pass).getText().toString()

                // Checks run in the order phone, password, code; the first failure shows its toast
                // and returns without calling the presenter.
                if(phone.equals("") || phone.length != 11){

                    showToast("手机号有误")
                    return
                }

                if(pass.equals("")){

                    showToast("请输入密码")
                    return
                }

                if(yam.equals("")){

                    showToast("请输入验证码")
                    return
                }

                presenter?.putForgetInfo(phone,pass,yam)

            }
        })
    }

    /**
     * The type argument picks which bean the JSON text is parsed into; a type matching neither
     * constant is ignored.
     */
    override fun setData(msg: String, type: Int){

        if(type == ForgetPassContrct.TYPEFORGET){

            Log.i("info","setData = TYPEFORGET = $msg")
            val beans = JSON.parseObject(msg, ForgetBeans::class.java)
            // Code 200 shows the server's info and closes the screen; any other code shows the
            // info and leaves the form open.
            if(beans.code == 200){

                showToast(beans.info)

                finish()

            }else{

                showToast(beans.info)
            }

        }else if(type == ForgetPassContrct.TYPESEND){

            Log.i("info","setData = TYPESEND = $msg")

            val beans = JSON.parseObject(msg, SendMsgBeans::class.java)
            if(beans.code == 200){

                val data:SendMsgBeans.DataBean? = beans.data
                // The returned code is written into the code field, and the toast appears only
                // when data is present and its text is non-empty.
                if(data != null){
                    val code:String = data.code.toString()

                    if(code.length >0){

                        findViewById<EditText>(R.id.edit_yzm).setText(code)

                        showToast(beans.info)
                    }
                }

            }else{

                showToast(beans.info)
            }
        }


    }


    //发送验证码 倒计时调用
    var handler: Handler = object : Handler() {

        // Each handlerType1 message lowers the count before showing it, so the button reads 59
        // right after a click. It then reposts itself every 1000 ms until the count drops below 1.
        // At that point handlerType2 restores the button label, re-enables clicks and resets the
        // count to 60.
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)

            val what:Int? = msg?.what

            if(what != null && what == handlerType1){

                yamIsClick = false

                yamCountdownNum -- //每次接收消息后，秒数减一

                findViewById<Button>(R.id.yam_btn).setText(yamCountdownNum.toString())    //显示变化后的秒数

                if (yamCountdownNum < 1) {

                    sendEmptyMessage(handlerType2);     //已经结束,需要在handle中做处理

                } else {

                    sendEmptyMessageDelayed(handlerType1, 1000);

                }

            }else if(what != null && what == handlerType2){

                findViewById<Button>(R.id.yam_btn).setText(resources.getString(R.string.log_str4))

                yamIsClick = true

                yamCountdownNum = countdownNum
            }
        }
    }


    /**
     * Detaches this view from the presenter when the activity is torn down.
     */
    override fun onDestroy() {
        super.onDestroy()

        if(presenter != null){
            presenter?.detachView()
        }
    }

}
