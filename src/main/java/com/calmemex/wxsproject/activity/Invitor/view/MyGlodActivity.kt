/*
 * Shows the withdrawable gold amount passed in the intent and lists the withdrawal records fetched
 * for the current user. initView shows the gold_withdraw extra, and the withdraw button forwards
 * that same value to MyGlodTixianActivity. initData posts member_id to the Withdrawalrecord
 * endpoint and parses the JSON reply into MyGlodBeans. For code 200 with a non-empty data list, it
 * either builds the adapter and a vertical RecyclerView or appends to resultList and refreshes.
 * The loading indicator is shown before the request and hidden on both success and error.
 */
package com.calmemex.wxsproject.activity.Invitor.view

import android.content.Intent
import android.util.Log

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSON
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.Invitor.adapter.MyGlodAdapter
import com.calmemex.wxsproject.activity.Invitor.beans.MyGlodBeans
import com.calmemex.wxsproject.base.BaseActivity
import com.calmemex.wxsproject.base.api.RequestApi
import com.calmemex.wxsproject.okhttp.UrlModel
import com.calmemex.wxsproject.okhttp.UrlModelImp
import com.calmemex.wxsproject.utils.StatusBarUtil

import kotlinx.android.synthetic.main.activity_my_glod.*

class MyGlodActivity : BaseActivity() {
    private var mGlodAdapter: MyGlodAdapter? = null
    private var sortType = "sort"//排序方式
    private var pageIndex = 1; //页标
    private var pageSize = "20"//每页条数
    private var fenleiType = ""
    var gold_withdraw = ""
    // List backing the adapter. The first non-empty response replaces it; later responses append
    // to it, and notifyDataSetChanged makes the adapter show the added rows.
    private var resultList = ArrayList<MyGlodBeans.DataBean>()
    override fun getContentView(): Int = R.layout.activity_my_glod

    override fun initView() {
        StatusBarUtil.darkMode(this, R.color._ff8723, 0f)

        // This amount is displayed here and passed unchanged to the withdrawal screen.
        gold_withdraw  = intent.getStringExtra("gold_withdraw")
        tixian_jinbi.setText(gold_withdraw)

    }

    override fun initListener() {
        back_layout.setOnClickListener {
            this.finish()
        }

        tixian_btn.setOnClickListener {
            var intent = Intent(this,MyGlodTixianActivity::class.java)
            // Uses the same key that MyGlodTixianActivity reads in its initView.
            intent.putExtra("gold_withdraw",gold_withdraw)
            startActivity(intent)

        }

    }

    override fun initData() {
        var hashMap = HashMap<String, String>()
        // The only request parameter is the current user's id from getUserid.
        hashMap.put("member_id", getUserid())
        showLoading();
        var url: String =
            RequestApi.HOOT6005 + "/ApiConsole/mp/Withdrawalrecord";
        UrlModel.getInstance(this@MyGlodActivity).HttpPost(
            url,
            hashMap,
            1,
            object : UrlModelImp {
                override fun showSuccess(result: String?, type: Int) {
                    Log.i("info",result)
                    hideLoading()
                    try {
                        val myGlodBeans = JSON.parseObject(result, MyGlodBeans::class.java)
                        if (myGlodBeans != null) {
                            // Only code 200 with a non-empty data list changes the list. Any other
                            // code, or null or empty data, leaves the screen as it was and shows
                            // no message.
                            if (myGlodBeans.code == 200) {
                                if (myGlodBeans.data != null && myGlodBeans.data.size > 0) {
                                    if (mGlodAdapter == null) {
                                        // The first non-empty response creates the adapter. The
                                        // cast needs data to be an ArrayList; if it is not, the
                                        // exception below shows "数据异常" and nothing is listed.
                                        resultList = myGlodBeans.data as ArrayList<MyGlodBeans.DataBean>
                                        mGlodAdapter = MyGlodAdapter(
                                            this@MyGlodActivity,
                                            resultList,
                                            R.layout.my_glod_recyc_list_item
                                        )
                                        shoprecycview.layoutManager = LinearLayoutManager(
                                            this@MyGlodActivity,
                                            LinearLayoutManager.VERTICAL,
                                            false
                                        );
                                        shoprecycview.adapter = mGlodAdapter

                                    } else {
                                        // Appends the new records to the list the adapter already
                                        // holds, instead of replacing it.
                                        resultList.addAll((myGlodBeans.data))
                                        mGlodAdapter!!.notifyDataSetChanged()
                                    }
                                }
                            }

                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Any parse or cast failure ends here: the stack trace is printed and a
                        // toast is shown, and the loading indicator is already hidden.
                        showToast("数据异常")
                    }

                }

                override fun showError(msg: String?) {
                    // On error the loading indicator is hidden; msg is not shown.
                    hideLoading()
                }
            })
    }

}
