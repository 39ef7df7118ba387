/*
 * Shows a paged, pull-to-refresh list of community posts for one category, fetched through
 * CommunityPresenter and drawn by CommunityZiAdapter. Requests start from lazyLoad, a refresh, a
 * search or reaching the list's end, and every reply comes back to setData. setData either builds
 * a new adapter over a first page or appends a later page to communityList. Setting
 * communityziAdapter to null before a request is what makes its reply count as a fresh first page.
 * Like taps pass through changeAgree, which allows one request at a time, and onResume copies like
 * state held in MyApplication back into the list.
 */
package com.calmemex.wxsproject.activity.shequfragment.view

import android.content.Context
import android.util.Log

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.shequfragment.adapter.CommunityZiAdapter
import com.calmemex.wxsproject.activity.shequfragment.callback.CommunityZiAdapterCallBack
import com.calmemex.wxsproject.activity.shequfragment.contract.CommunityContract
import com.calmemex.wxsproject.activity.shequfragment.model.CommunityDynamicAgreeBeans
import com.calmemex.wxsproject.activity.shequfragment.model.CommunityListBeans
import com.calmemex.wxsproject.activity.shequfragment.model.CommunityListBeans.DataBean.ListBean
import com.calmemex.wxsproject.activity.shequfragment.presenter.CommunityPresenter
import com.calmemex.wxsproject.base.BaseFragment
import com.calmemex.wxsproject.base.MyApplication
import kotlinx.android.synthetic.main.community_zi_fragment.*

class CommunityZiFragment : BaseFragment(), CommunityContract.View, CommunityZiAdapterCallBack {
    // Created on first use and given this fragment as the view that receives every reply through
    // setData.
    private val mPresenter: CommunityPresenter by lazy { CommunityPresenter(this) }
    private var mTitle: String? = null

    var communityziAdapter: CommunityZiAdapter? = null
    // Once a first page arrives, this is the same list object the adapter shows, so appending to
    // it and calling notifyDataSetChanged is enough to show a new page.
    var communityList = ArrayList<ListBean>()
    // Sent as the page number to GetList. Each fresh load sets it back to 1, and each request made
    // by scrolling raises it by one.
    private var pageIndex: Int = 1
    // Set true by a scroll request and cleared when setData handles a list reply, so only one
    // further page is requested at a time.
    var loadingMore = false
    var lastPage = false
    private var pageSize = "20"
    // Taken from the "mTitle" argument in initView and sent as the category with every request.
    private var fenleiType = ""
    override fun getLayoutId(): Int {
        return R.layout.community_zi_fragment
    }

    override fun onResume() {
        super.onResume()
        //社区提供 的
        if (MyApplication().getApplication().getClicktype().equals("commzi")) {
            // The stored click position may be stale after a refresh, so it is checked against the
            // list size before indexing, and the row must hold the opened post. It is applied once.
            if (communityList!!.size > MyApplication().getApplication().getClickposition()
                && communityList!!.get(MyApplication().getApplication().getClickposition()).id.toString() == MyApplication().getApplication().clickid) {
                MyApplication().getApplication().setClicktype("")
                if (MyApplication().getApplication().getClickisZan()) {
                    communityList!!.get(MyApplication().getApplication().getClickposition()).dynamic_agree = 1
                    communityList!!.get(MyApplication().getApplication().getClickposition()).agree_number = MyApplication().getApplication().getClickisZanNum().toString()
                } else {
                    communityList!!.get(MyApplication().getApplication().getClickposition()).dynamic_agree = 0
                    communityList!!.get(MyApplication().getApplication().getClickposition()).agree_number = MyApplication().getApplication().getClickisZanNum().toString()
                }
            }
            // This refresh runs whenever the click type is "commzi", even when the position check
            // above fails and the type is left set.
            if (communityziAdapter != null) {
                communityziAdapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun initView() {
        // The arguments must hold "mTitle". If they don't, the !! on the next use of mTitle
        // throws.
        mTitle = arguments!!.getString("mTitle")
        Log.i("info", "mTitle=" + mTitle)
        fenleiType = mTitle!!

        //设置刷新时动画的颜色，可以设置4个
        swipelayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark)
        swipelayout.setOnRefreshListener {
            pageIndex = 1
            lastPage = false
            // The spinner is hidden as soon as the request is sent, not when the reply comes back.
            swipelayout.isRefreshing = false
            // Clearing the adapter makes setData rebuild the list from the reply instead of
            // appending it.
            communityziAdapter = null
            mPresenter.GetList("", fenleiType, pageIndex.toString(), pageSize, getUserid())
        }


        community_recycview.addOnScrollListener(object : RecyclerView.OnScrollListener() {


            //SCROLL_STATE_DRAGGING	1	被拖动
            //SCROLL_STATE_IDLE	0	停止
            //SCROLL_STATE_SETTLING	2	停止（后还会滚动一小部分）
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

            }

            // Loads the next page once the list can no longer scroll down
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A false result for direction 1 means the list is at its bottom edge.
                if (community_recycview.canScrollVertically(1)) {
                    Log.i("info", "direction 1: true")
                } else {
                    Log.i("info", "direction 1: false")
                    if (communityList != null) {
                        // The next page is requested only once more than 10 items are loaded, while
                        // none is on its way and none has come back empty.
                        if (!loadingMore && !lastPage && communityList!!.size > 10) {
                            loadingMore = true
                            // For example, after a first page of 20 items, reaching the bottom
                            // sends page 2. If that page comes back empty, lastPage stops further
                            // requests.
                            pageIndex += 1
                            mPresenter.GetList("", fenleiType, pageIndex.toString(), pageSize, getUserid())
                        }
                    }

                }
                if (community_recycview.canScrollVertically(-1)) {
                    Log.i("info", "direction -1: true")
                } else {
                    Log.i("info", "direction -1: false")
                }
            }
        })
    }

    // Runs the same reset as a refresh: page 1, paging reopened, adapter cleared.
    override fun lazyLoad() {
        pageIndex = 1
        lastPage = false
        communityziAdapter = null
        mPresenter.GetList("", fenleiType, pageIndex.toString(), pageSize, getUserid())
    }

    fun startSousuo(str: String) {
        pageIndex = 1
        lastPage = false
        communityziAdapter = null
        // Only this first request carries the search text. Refreshes and pages requested by
        // scrolling send an empty first argument.
        mPresenter.GetList(str, fenleiType, pageIndex.toString(), pageSize, getUserid())
    }

    //返回的数据
    override fun setData(msg: String, type: Int) {
        if (type == CommunityContract.TYPEList) {
            // This is cleared before parsing, so a reply that fails to parse or has a non-200 code
            // still lets paging continue.
            loadingMore = false
            try {
                val communityZiBeans = JSON.parseObject(msg, CommunityListBeans::class.java)
                if (communityZiBeans != null) {
                    if (communityZiBeans.getCode() == 200) {
                        if (communityZiBeans!!.data != null) {
                            if (communityZiBeans!!.data.list != null && communityZiBeans!!.data.list.size > 0) {
                                if (communityziAdapter == null) {
                                    // The list parsed from the reply becomes the backing store
                                    // that later pages are added to.
                                    communityList = communityZiBeans!!.data.list as ArrayList<ListBean>
                                    communityziAdapter = CommunityZiAdapter(
                                        activity as Context, communityList!!,
                                        R.layout.community_list_item_layout, this
                                    )
                                    // A new layout manager is set each time a new adapter is
                                    // built, that is, on every fresh first page.
                                    community_recycview.setLayoutManager(
                                        LinearLayoutManager(
                                            activity,
                                            RecyclerView.VERTICAL, false
                                        )
                                    )
                                    community_recycview.setAdapter(communityziAdapter)
                                } else {
                                    communityList!!.addAll(communityZiBeans!!.data.list)
                                    communityziAdapter!!.notifyDataSetChanged()
                                }
                            } else {

                                // An empty page 1 installs an empty adapter so the old rows
                                // disappear; an empty later page leaves the loaded rows in place
                                // and ends the paging until page 1 is loaded again.
                                if (pageIndex == 1) {
                                    community_recycview.setAdapter(
                                        CommunityZiAdapter(
                                            activity as Context,
                                            ArrayList(), R.layout.community_list_item_layout, this
                                        )
                                    )
                                } else {
                                    lastPage = true
                                }
                            }
                        }
                    } else {
                        // A non-200 code leaves the list as it is and only shows the server's info
                        // text.
                        showToast(communityZiBeans!!.info)
                    }
                }
            } catch (oe: Exception) {
                // Parse errors are printed and swallowed, and the list shown stays unchanged.
                oe.printStackTrace()
            }

        } else if (type == CommunityContract.typeDynamicAgree) {
            // Reopens changeAgree for the next tap as soon as any like reply arrives, whether it
            // succeeded or not.
            isDianzan = true
            val DianzanBeans = JSON.parseObject(msg, CommunityDynamicAgreeBeans::class.java)
            if (DianzanBeans != null) {
                if (DianzanBeans.getCode() == 200) {
                    showToast(DianzanBeans.getInfo())
                    // Type "1" marks a like and raises the count, for example "5" to "6". Any
                    // other type clears the flag and lowers it, so "5" becomes "4". agree_number
                    // must be numeric text or parseInt throws.
                    if (fragmentType.equals("1")) {
                        if (fragmentData != null) {
                            fragmentData!!.dynamic_agree = 1
                            fragmentData!!.agree_number =
                                (Integer.parseInt(fragmentData!!.agree_number) + 1).toString()
                        }
                    } else {
                        if (fragmentData != null) {
                            fragmentData!!.dynamic_agree = 0
                            fragmentData!!.agree_number =
                                (Integer.parseInt(fragmentData!!.agree_number) - 1).toString()
                        }
                    }
                    if (communityziAdapter != null) {
                        communityziAdapter!!.notifyDataSetChanged()
                    }
                } else {
                    showToast(DianzanBeans.getInfo())
                }
            }
        }
    }

    // The item passed to the latest changeAgree call. It is changed in place when that call's
    // reply succeeds.
    var fragmentData: CommunityListBeans.DataBean.ListBean? = null
    var fragmentType: String = ""
    // True means no like request is pending.
    private var isDianzan = true//false代表正在点赞

    // Taps made while a request is pending are ignored. Otherwise the item and type are stored for
    // setData, and both must be non-null.
    override fun changeAgree(data: CommunityListBeans.DataBean.ListBean?, type: String?) {
        if (isDianzan) {
            isDianzan = false
            fragmentData = data
            fragmentType = type!!
            mPresenter.dynamicAgree(getUserid(), data!!.id)
        }
    }
}
