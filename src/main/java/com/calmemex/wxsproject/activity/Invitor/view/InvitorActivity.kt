/*
 * Shows the signed-in member's referral profile: the inviter, level badge, invite code, referral
 * counts, avatar and withdrawal figures. initData posts the member id to the myinfo endpoint, and
 * the success callback parses an InvitorBenas on the UI thread to fill the views. The same
 * callback stores three strings that the click listeners later pass as extras to MyGlodActivity
 * and MyCodeActivity. Until a response with code 200 and a non-null personal block arrives, those
 * screens receive empty strings.
 */
package com.calmemex.wxsproject.activity.Invitor.view

import android.content.Intent
import android.util.Log
import android.view.View

import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.Invitor.beans.InvitorBenas
import com.calmemex.wxsproject.base.BaseActivity
import com.calmemex.wxsproject.base.api.RequestApi
import com.calmemex.wxsproject.okhttp.UrlModel
import com.calmemex.wxsproject.okhttp.UrlModelImp
import com.calmemex.wxsproject.utils.StatusBarUtil

import kotlinx.android.synthetic.main.activity_invitor.*

class InvitorActivity : BaseActivity() {

    // These three fields start empty and are written only in the success path of initData. They
    // are read when a click happens, so a tap before the response arrives forwards empty extras.
    var invitorString = ""
    var invitor_urlString = ""
    var gold_withdrawString = ""
    override fun initView() {
        StatusBarUtil.darkMode(this, R.color.white, 0F)
        StatusBarUtil.setPaddingSmart(this, toolbar)
    }

    override fun initListener() {
        // The back row closes this screen and returns to the previous activity.
        back_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }
        })

        f_layout1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
            }
        })

        f_layout2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
            }
        })

        f_layout3.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
            }
        })

        tixian_left.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
            }
        })

        tixian_right.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Opens the gold/withdraw screen under the "gold_withdraw" key with the most
                // recently loaded value.
                var intent = Intent(this@InvitorActivity, MyGlodActivity::class.java)
                intent.putExtra("gold_withdraw",gold_withdrawString)
                startActivity(intent)
            }
        })

        f_layout4.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Sends the invite value and invite URL under keys spelled exactly as the field
                // names, so the receiving screen must read those same keys.
                var intent = Intent(this@InvitorActivity, MyCodeActivity::class.java)
                intent.putExtra("invitorString",invitorString)
                intent.putExtra("invitor_urlString",invitor_urlString)
                startActivity(intent)
            }
        })
    }

    override fun initData() {
        // The only request parameter is member_id, taken from getUserid().
        var params = HashMap<String, String>()
        params.put("member_id", getUserid())
        // The loading indicator is hidden in both callbacks, so each request path clears it.
        showLoading()
        // The request uses type 1, and showSuccess receives that type back. The raw body string is
        // parsed inside the callback.
        UrlModel.getInstance(this).HttpPost(
            RequestApi.HOOT6005 + "/ApiConsole/mp/myinfo",
            params,
            1,
            object : UrlModelImp {
                override fun showSuccess(result: String?, type: Int) {
                    Log.i("info",result)
                    // The view updates are posted with runOnUiThread so the widgets are changed on
                    // the main thread.
                    runOnUiThread(object : Runnable {
                        override fun run() {
                            hideLoading()


                            // If parsing yields null, nothing is shown. If the code is 200 but
                            // data or personal is null, the views and stored fields keep their
                            // previous values.
                            val mBean = JSON.parseObject(result, InvitorBenas::class.java)
                            if (mBean != null) {
                                if (mBean.code == 200) {
                                    if (mBean.data != null) {
                                        if (mBean.data.personal != null) {

                                            o_text3.setText(
                                                resources.getString(R.string.yq_string2)
                                                        + " " + mBean.data.personal.invitor
                                            )
                                            o_text4.setText("[" + mBean.data.personal.level_cn + "]")

                                            // Only levels "1" and "2" set a badge background. Any
                                            // other level leaves o_view1 as it was, though
                                            // level_cn is still shown in brackets.
                                            if (mBean.data.personal.level == "1") {
                                                o_view1.setBackgroundResource(R.drawable.wx_tw_baiyin)
                                            } else if (mBean.data.personal.level == "2") {
                                                o_view1.setBackgroundResource(R.drawable.wx_tw_huangjing)
                                            }

                                            // Both an empty nickname and the literal text "null"
                                            // blank the field. A real null skips this block and
                                            // leaves o_text1 unchanged.
                                            if (mBean.data.personal.invitor_nickname != null) {
                                                if (!mBean.data.personal.invitor_nickname.equals("") && !mBean.data.personal.invitor_nickname.equals(
                                                        "null"
                                                    )
                                                ) {
                                                    o_text1.setText(mBean.data.personal.invitor_nickname)
                                                } else {
                                                    o_text1.setText("")
                                                }
                                            }
                                            o_text2.setText(mBean.data.personal.invitor_code)

                                            // Counts are shown with a unit suffix appended, so an
                                            // invitor_num of "5" displays as "5人".
                                            f_layout3_text.setText(mBean.data.personal.invitor_num + "人")
                                            f_layout2_text.setText(mBean.data.personal.invitor_orderCountNumber + "笔")


                                            // The avatar is loaded through Glide only when face is
                                            // non-null. Otherwise tg_headimage keeps its current
                                            // image.
                                            if (mBean.data.personal.face != null) {
                                                Glide.with(this@InvitorActivity)
                                                    .load("${mBean.data.personal.face}").into(tg_headimage)
                                            }

                                            t_text2.setText(mBean.data.personal.gold_withdraw)
                                            // amountwithdrawn is converted with toString() before
                                            // it is displayed, while gold_withdraw is set
                                            // directly.
                                            t_text1.setText(mBean.data.personal.amountwithdrawn.toString())

                                            gold_withdrawString =
                                                mBean.data.personal.gold_withdraw
                                            invitorString = mBean.data.personal.invitor
                                            invitor_urlString = mBean.data.personal.invitor_url

                                        }
                                    }

                                } else {
                                    // For any code other than 200, the server's info message is
                                    // shown as a toast and the views are not changed.
                                    showToast(mBean.info)
                                }
                            }
                        }
                    })
                }

                // On error, only the loading indicator is hidden. No message is shown and the
                // stored fields stay empty.
                override fun showError(msg: String?) {
                    hideLoading()
                }
            })
    }

    override fun getContentView(): Int = R.layout.activity_invitor
}
