/*
 * Collects a name, bank details and an amount, and submits a gold withdrawal. initView shows the
 * available gold from the intent, and tapping text_t1 copies it into the amount field. tixian
 * checks the four fields in order, stopping with a toast at the first empty one. It then posts
 * them with member_id to the Withdraw endpoint. The server's info message is shown as a toast, and
 * the screen closes only when code is 200.
 */
package com.calmemex.wxsproject.activity.Invitor.view

import android.util.Log

import com.alibaba.fastjson.JSON
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.Invitor.beans.MyGlodTixianBeans
import com.calmemex.wxsproject.base.BaseActivity
import com.calmemex.wxsproject.base.api.RequestApi
import com.calmemex.wxsproject.okhttp.UrlModel
import com.calmemex.wxsproject.okhttp.UrlModelImp
import com.calmemex.wxsproject.utils.StatusBarUtil

import kotlinx.android.synthetic.main.activity_my_glod_tixian.*

class MyGlodTixianActivity : BaseActivity() {
    // Available amount from the intent, shown as the balance and reused by the text_t1 shortcut.
    var gold_withdraw = ""

    override fun getContentView(): Int = R.layout.activity_my_glod_tixian

    override fun initView() {
        StatusBarUtil.darkMode(this, R.color._fb5d6b, 0f)
        StatusBarUtil.setPaddingSmart(this, toolbar!!)

        gold_withdraw  = intent.getStringExtra("gold_withdraw")
        jinbi_yue.setText(gold_withdraw)
    }

    override fun initListener() {
            back_layout.setOnClickListener {
                this.finish()
            }
            ok_btn.setOnClickListener {
                 tixian()
            }
            text_t1.setOnClickListener {
                // Fills the amount field with the whole balance; for example, balance "120" sets
                // edit_t4 to "120".
                edit_t4.setText(gold_withdraw)
            }
    }

    override fun initData() {

    }

    fun tixian(){
        var name = edit_t1.text.toString()
        var bankName = edit_t2.text.toString()
        var bankCode = edit_t3.text.toString()
        var withdrawGold = edit_t4.text.toString()

        // Each check compares against the empty string exactly. The first empty field in the order
        // name, bank, card number, amount stops submission with its own toast.
        if(name == ""){
            showToast("姓名不能为空")
            return
        }
        if(bankName == ""){
            showToast("所属银行不能为空")
            return
        }
        if(bankCode == ""){
            showToast("银行卡号不能为空")
            return
        }
        if(withdrawGold == ""){
            showToast("提现金额不能为空")
            return
        }
        var hashMap = HashMap<String, String>()
        hashMap.put("member_id", getUserid())
        hashMap.put("name", name)
        hashMap.put("bank_name", bankName)
        hashMap.put("bank_code",bankCode)
        // The amount is sent as the typed text under the key Withdraw_gold.
        hashMap.put("Withdraw_gold",withdrawGold)
        showLoading();
        var url: String =
            RequestApi.HOOT6005 + "/ApiConsole/mp/Withdraw";
        UrlModel.getInstance(this@MyGlodTixianActivity).HttpPost(
            url,
            hashMap,
            1,
            object : UrlModelImp {
                override fun showSuccess(result: String?, type: Int) {
                    Log.i("info",result)
                    try {
                        // Hides loading before parsing, so it is hidden even when parsing throws.
                        hideLoading()
                        var tixianBeans = JSON.parseObject(result, MyGlodTixianBeans::class.java)
                        if(tixianBeans != null){
                            // The server's info is shown whatever the code is; only code 200 also
                            // closes the screen.
                            showToast(tixianBeans.info)
                            if(tixianBeans.code == 200){
                                finish()
                            }
                        }else{
                            showToast("数据异常")
                        }

                    } catch (e: Exception) {
                        // Parse failures only print the stack trace; no toast is shown.
                        e.printStackTrace()
                    }

                }

                override fun showError(msg: String?) {
                    // On error only the loading indicator is hidden. The form keeps its entries,
                    // so the user can submit again.
                    hideLoading()

                }
            })
    }
}
