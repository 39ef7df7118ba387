/*
 * Shows a two-column grid of goods fetched page by page from the server's goodsIndex endpoint,
 * asking for is_gold_conversion=1 and keeping only entries whose is_gold_conversion is "1".
 * initData loads page 1, scrolling to the bottom requests the next page and appends, and
 * pull-to-refresh resets the paging state. mShopAdapter doubles as a mode flag: while it is null
 * the next successful response replaces resultList and builds a new adapter, otherwise entries are
 * appended. loadingMore and lastPage are shared between the scroll listener and the request
 * callbacks to stop overlapping or pointless page requests.
 */
package com.calmemex.wxsproject.activity.Invitor.view

import android.content.Intent
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.Invitor.adapter.JinbiAdapter
import com.calmemex.wxsproject.activity.Invitor.beans.JinbiBeans
import com.calmemex.wxsproject.base.BaseActivity
import com.calmemex.wxsproject.base.api.RequestApi
import com.calmemex.wxsproject.okhttp.UrlModel
import com.calmemex.wxsproject.okhttp.UrlModelImp
import com.calmemex.wxsproject.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_jin_bi.*

class JinBiActivity : BaseActivity() {

    var mShopAdapter: JinbiAdapter?= null
    private var sortType = "sort"
    private var pageIndex = 1
    // Set true before a next-page request and cleared in both the error and success callbacks, so
    // only one scroll-triggered request is in flight at a time.
    private var loadingMore = false
    // Becomes true only when a page after the first comes back empty or with a non-200 code; only
    // a refresh clears it.
    private var lastPage = false
    private var pageSize = "20"
    private var fenleiType = ""
    var resultList: ArrayList<JinbiBeans.DataBean.ListBean> =  ArrayList<JinbiBeans.DataBean.ListBean>()

    // Created once on first use and reused when a refresh rebuilds the adapter.
    val gridLayoutManager: GridLayoutManager by lazy {
        GridLayoutManager(this,2)
    }

    override fun initView() {
        StatusBarUtil.darkMode(this@JinBiActivity, R.color.white,0.0f)
        StatusBarUtil.setPaddingSmart(this@JinBiActivity, toolbar)

        swipelayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark)
        // The spinner is hidden at once, and showLoading covers the request instead; nulling the
        // adapter makes the response clear resultList rather than append to it.
        swipelayout.setOnRefreshListener {
            pageIndex = 1
            lastPage = false
            swipelayout.isRefreshing = false
            mShopAdapter = null
            initList(sortType,pageIndex.toString(),pageSize,fenleiType,"1")
        }

        shoprecycview.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                //判断是否滚动到底部
                if (!shoprecycview.canScrollVertically(1)) {
                    Log.i("info", "direction 1: false")
                    // Paging starts only after more than 10 kept entries; for example, if page 1
                    // returns 20 goods but only 8 pass the filter, reaching the bottom requests
                    // nothing.
                    if (!loadingMore && !lastPage && resultList.size>10){
                        //滚动到底
                        loadingMore = true
                        pageIndex++
                        initList(sortType,pageIndex.toString(),pageSize,fenleiType,"1")
                    }
                } else {
                    Log.i("info", "direction 1: true")
                }
                // The top-of-list check only logs.
                if (!shoprecycview.canScrollVertically(-1)) {
                    Log.i("info", "direction -1: false")
                    //滚动到顶
                } else {
                    Log.i("info", "direction -1: true")
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

            }
        })

    }

    override fun initListener() {
        back_layout.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                finish()
            }

        })

        duhuan_jl_layout.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // Opens DuihuanListActivity without any extras.
                var intent: Intent = Intent(this@JinBiActivity,DuihuanListActivity::class.java)
                startActivity(intent)
            }

        })
    }

    override fun initData() {
        initList(sortType,pageIndex.toString(),pageSize,fenleiType,"1")

    }

    override fun getContentView(): Int {
        return R.layout.activity_jin_bi
    }

    /**
     * 商品列表
     */
    fun initList(orderly: String,page:String,pagesize:String,type: String,isGold :String){

        showLoading()
        // For example, initList("sort", "2", "20", "", "1") requests
        // goodsIndex?orderly=sort&page=2&pagesize=20&type=&is_gold_conversion=1, with an empty
        // type because fenleiType is "".
        var url = RequestApi.getHOOT6005()+"/ApiConsole/index/goodsIndex?orderly="+orderly + "&page="+page+"&pagesize="+pagesize+"&type="+type+"&is_gold_conversion="+isGold
        UrlModel.getInstance(this).HttpGet(url, 1, object : UrlModelImp{
            override fun showError(msg: String?) {
                hideLoading()
                loadingMore = false
            }

            override fun showSuccess(result: String?, type: Int) {
                // Parsing and all list and adapter changes run on the UI thread because they touch
                // views.
                runOnUiThread (object : Runnable{
                    override fun run() {
                        hideLoading()
                        loadingMore = false
                        Log.i("info","result="+result)
                        var bean: JinbiBeans? = JSON.parseObject(result,JinbiBeans::class.java)
                        // A non-200 code, a missing body or an empty list leaves resultList and
                        // the adapter as they were; on a next page it stops the paging until a
                        // refresh.
                        if (bean != null && bean.code == 200 && bean.data != null && bean.data.list != null && bean.data.list.size > 0){
                            // A null adapter here means a first load or a refresh, so the list is
                            // rebuilt and the grid set up again.
                            if (mShopAdapter == null){
                                resultList.clear()
                                for (entry in bean.data.list) {
                                    // Filtering is done on the client as well, so a page can add
                                    // fewer than pagesize items, or none.
                                    if (entry.is_gold_conversion == "1") {
                                        resultList.add(entry)
                                    }
                                }
                                mShopAdapter = JinbiAdapter(this@JinBiActivity,resultList,R.layout.jinbi_item_layout)
                                shoprecycview.layoutManager = gridLayoutManager
                                shoprecycview.adapter = mShopAdapter
                            }else{
                                for (entry in bean.data.list) {
                                    if (entry.is_gold_conversion == "1") {
                                        resultList.add(entry)
                                    }
                                }
                                // Refreshes the whole grid, not only the appended range.
                                mShopAdapter!!.notifyDataSetChanged()
                            }
                        } else if (pageIndex > 1) {
                            // An empty first page leaves lastPage false, so a later refresh or
                            // scroll can still load.
                            lastPage = true
                        }

                    }

                })


            }

        })

    }

}
