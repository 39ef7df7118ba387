/*
 * Shows a member's order list from the getmygoldlist endpoint page by page, with pull-to-refresh
 * and load-more on scroll. initData fetches page 1 through initList. The scroll listener asks for
 * the next page when the list can't scroll further down, and the refresh listener resets paging to
 * page 1. Each successful response either builds the adapter on the first load or appends to
 * resultList. The loadingMore and lastPage flags are shared between the listeners and the network
 * callbacks; they stop the scroll listener from starting a second request while one is pending,
 * and stop paging after an empty later page.
 */
package com.calmemex.wxsproject.activity.Invitor.view

import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.fastjson.JSON
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.base.BaseActivity
import com.calmemex.wxsproject.base.api.RequestApi
import com.calmemex.wxsproject.okhttp.UrlModel
import com.calmemex.wxsproject.okhttp.UrlModelImp
import com.calmemex.wxsproject.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_duihuan_list.*

class DuihuanListActivity : BaseActivity() {

    // Page number of the last request, starting at 1; it is raised before each load-more request
    // and reset to 1 on refresh.
    private var pageIndex:Int=1
    // True from a load-more request until its success or error callback runs, so further bottom
    // scrolls don't start another request.
    private var loadingMore = false
    // Set when a page after the first returns no items; it stays set until a pull-to-refresh
    // clears it.
    private var lastPage = false
    private var pageSize="20"
    private var resultList= arrayListOf<DuihuanListBeans.DataBean.ListBean>()
    private var mduihuanAdapter: duihuanAdapter? =null
    override fun getContentView(): Int {
        return R.layout.activity_duihuan_list
    }

    override fun initView() {
        StatusBarUtil.darkMode(this, R.color.white, 0.0f)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        
        swipelayout!!.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary,
            R.color.colorPrimaryDark)
        swipelayout!!.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                pageIndex= 1
                lastPage = false
                // The swipe spinner is hidden at once; the showLoading call in initList is the
                // progress indicator while page 1 loads.
                swipelayout.isRefreshing = false
                // Dropping the adapter makes the next successful response build a new list and
                // adapter instead of appending to the old rows.
                mduihuanAdapter=null
                initList(pageIndex.toString(),pageSize)
            }

        })

        //监听RecyclerView是否滚动到了最底部或顶部
        shoprecycview!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val canScrollVertically1 = shoprecycview.canScrollVertically(1)
                if (canScrollVertically1) {  //方向1返回ture，表示还可以向上滚动
                    Log.i("info", "direction 1: true")
                } else { //方向1返回false，表示不可以向上滚动
                    Log.i("info", "direction 1: false")
                    // Load-more needs more than 10 rows already loaded: with a first page of 20,
                    // reaching the bottom requests page 2, but a first page of 8 never pages
                    // further.
                    if(!loadingMore && !lastPage && resultList != null && resultList.size>10){
                        loadingMore = true
                        pageIndex+=1
                        initList(pageIndex.toString(),pageSize)
                    }
                }
                val canScrollVertically2 = shoprecycview.canScrollVertically(-1)
                if (canScrollVertically2) {   //方向-1返回ture，表示还可以向下滚动
                    Log.i("info", "direction -1: true")
                } else { //方向-1返回false，表示不可以向下滚动
                    Log.i("info", "direction -1: false")
                }
            }

            //newState
            //SCROLL_STATE_IDLE=0            新的状态为没有滚动时  停止滚动状态时候也会执行newState=0和canScrollVertically(1)也为false
            //SCROLL_STATE_DRAGGING=1        由于用户的操作，屏幕产生的滚动状态
            //SCROLL_STATE_SETTLING=2        一个滚动动画的状态（猛地滑一下屏幕等于=1时候也会执行下面）

            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
    }

    override fun initListener() {
        back_layout.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                finish()
            }
        })

    }

    override fun initData() {
        initList(pageIndex.toString(),pageSize)
    }

    fun initList(page:String,pagesize:String){
        showLoading()
        val params= HashMap<String,String>()
        params.put("member_id",userid)
        params.put("page",page)
        params.put("pagesize",pagesize)
        // Results arrive through showSuccess or showError; both call hideLoading and clear
        // loadingMore, so scrolling to the bottom again can start another request.
        UrlModel.getInstance(this).HttpPost(RequestApi.HOOT6005+"/ApiConsole/order/getmygoldlist",params,1,object :UrlModelImp{
            override fun showSuccess(result: String?, type: Int) {
                hideLoading()
                loadingMore = false
                Log.i("info","------------"+result)
                val mDuihuanListBeans= JSON.parseObject(result, DuihuanListBeans::class.java)
                // A null, empty or unparsable response leaves the list and adapter unchanged; an
                // empty next page stops the paging until a refresh.
                if(mDuihuanListBeans!=null && mDuihuanListBeans.data!=null && mDuihuanListBeans.data.list!=null && mDuihuanListBeans.data.list.size>0){
                    // The first page after start or refresh takes the parsed list itself as
                    // resultList and sets up the layout manager and adapter once; later pages
                    // append to that list and redraw the whole adapter.
                    if(mduihuanAdapter==null){
                        resultList=mDuihuanListBeans.data.list as ArrayList<DuihuanListBeans.DataBean.ListBean>
                        mduihuanAdapter= duihuanAdapter(this@DuihuanListActivity,resultList,R.layout.duihuan_list_item_layout)
                        shoprecycview.layoutManager= LinearLayoutManager(this@DuihuanListActivity,RecyclerView.VERTICAL,false)
                        shoprecycview.adapter=mduihuanAdapter
                    }else{
                        resultList.addAll(mDuihuanListBeans.data.list)
                        mduihuanAdapter!!.notifyDataSetChanged()
                    }
                }else if(pageIndex>1){
                    lastPage = true
                }
            }
            override fun showError(msg: String?) {
                hideLoading()
                loadingMore = false
            }
        })
    }

}
