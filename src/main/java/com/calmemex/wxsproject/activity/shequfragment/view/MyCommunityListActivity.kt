/*
 * Shows the current user's own community posts in a paged list, with pull-to-refresh, paging when
 * the list reaches the bottom, liking and deleting. Requests go through MyCommunityListPresenter.
 * Every reply comes back as a JSON string to setData, where the type code picks how it is parsed
 * and what it updates. Paging state lives in pageIndex, lastPage and loadingMore, and a null
 * communityziAdapter marks the next list reply as a first page. The adapter calls back into
 * changeAgree and deleteItem, which store the tapped item so the like reply can update it in
 * place.
 */
package com.calmemex.wxsproject.activity.shequfragment.view

import android.util.Log
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.alibaba.fastjson.JSON
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.shequfragment.adapter.MyCommunityListAdapter
import com.calmemex.wxsproject.activity.shequfragment.callback.MyCommunityListAdapterCallBack
import com.calmemex.wxsproject.activity.shequfragment.contract.MyCommunitylISTContract
import com.calmemex.wxsproject.activity.shequfragment.model.CommunityDeleteBeans
import com.calmemex.wxsproject.activity.shequfragment.model.CommunityDynamicAgreeBeans
import com.calmemex.wxsproject.activity.shequfragment.model.SelfDynamicListBeans
import com.calmemex.wxsproject.activity.shequfragment.presenter.MyCommunityListPresenter
import com.calmemex.wxsproject.base.BaseActivity
import com.calmemex.wxsproject.utils.ConfirmDialogUtils
import com.calmemex.wxsproject.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_my_community_list.*

class MyCommunityListActivity : BaseActivity(), MyCommunitylISTContract.View, MyCommunityListAdapterCallBack {
    // Sets up the status bar, the refresh listener and the scroll listener that drives paging. The
    // list data itself arrives later through setData.
    override fun initView() {
        StatusBarUtil.darkMode(this, R.color.white, 0f)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        swipelayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark)
        swipelayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // A refresh resets paging the same way initData does. Clearing the adapter makes
                // the next reply replace communityList rather than be appended to it.
                pageIndex = 1
                lastPage = false
                // The spinner is hidden at once, not when the reply arrives.
                swipelayout.isRefreshing = false
                communityziAdapter = null
                mPresenter.GetSelfDynamicList(userid, pageIndex.toString(), pageSize)
            }

        })
        community_recycview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // canScrollVertically(1) is false only when the list cannot move further down, so
                // the last row is in view.
                if (community_recycview.canScrollVertically(1)) {
                    Log.i("info", "direction 1: " + "true")
                } else {
                    Log.i("info", "direction 1: " + "false")
                    // Reached the bottom: load the next page
                    if (communityList != null) {
                        // The next page is requested only once more than 10 items are held, while
                        // none is on its way and none has come back empty.
                        if (!loadingMore && !lastPage && communityList.size > 10) {
                            // loadingMore blocks further requests while scroll events keep firing,
                            // and setData clears it when any list reply arrives. For example, with
                            // pageSize 20 a first page of 20 rows passes the size check, so
                            // reaching the bottom requests page 2. A first page of 8 rows never
                            // pages.
                            loadingMore = true
                            pageIndex++
                            mPresenter.GetSelfDynamicList(userid, pageIndex.toString(), pageSize)
                        }
                    }
                }

                // The upward check only logs and triggers no loading.
                if (community_recycview.canScrollVertically(-1)) {
                    Log.i("info", "direction -1: " + "true")
                } else {
                    Log.i("info", "direction -1: " + "false")
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
    }

    // Loads page 1 with no adapter, so the reply installs a fresh one. This also runs again after
    // a successful delete.
    override fun initData() {
        pageIndex = 1
        lastPage = false
        communityziAdapter = null
        mPresenter.GetSelfDynamicList(userid, pageIndex.toString(), pageSize)
    }

    override fun initListener() {
        back_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
    }

    override fun getContentView(): Int {
        return R.layout.activity_my_community_list
    }

    // Created on first use, which is the first request made from initData or a listener.
    private val mPresenter: MyCommunityListPresenter by lazy {
        MyCommunityListPresenter(this)
    }

    // Holds every row shown so far. After a first page it is the list object from the reply
    // itself, which is also handed to the adapter, so rows appended here later appear after
    // notifyDataSetChanged.
    var communityList: ArrayList<SelfDynamicListBeans.DataBean.ListBean> = ArrayList()
    var communityziAdapter: MyCommunityListAdapter? = null
    private var pageIndex: Int = 1
    var loadingMore = false
    var lastPage = false
    // Sent as a string. With 20 rows a full first page holds more than the 10 rows that paging
    // needs.
    private var pageSize: String = "20"
    override fun setData(msg: String, type: Int) {
        if (type == MyCommunitylISTContract.TYPESelfDynamicList) {
            // Cleared before parsing, so a reply that fails to parse still lets the next page be
            // requested.
            loadingMore = false
            try {
                var beans: SelfDynamicListBeans? = JSON.parseObject(msg, SelfDynamicListBeans::class.java)
                if (beans != null) {
                    if (beans.code == 200) {
                        if (beans!!.data != null) {
                            if (beans.data.list != null) {
                                if (beans.data.list.size > 0) {
                                    // A null adapter marks a first page: the response list becomes
                                    // communityList and a new adapter and layout manager are
                                    // installed. Later pages are appended and redrawn. An empty or
                                    // missing list changes nothing, save that an empty later page
                                    // ends the paging until page 1 is loaded again.
                                    if (communityziAdapter == null) {
                                        // If the parsed list is not an ArrayList, this cast throws
                                        // ClassCastException. The catch below swallows it and the
                                        // adapter stays null.
                                        communityList = beans.data.list as ArrayList<SelfDynamicListBeans.DataBean.ListBean>
                                        communityziAdapter = MyCommunityListAdapter(this@MyCommunityListActivity,
                                                communityList,
                                                R.layout.my_community_list_item_layout,
                                                this@MyCommunityListActivity)
                                        community_recycview.setLayoutManager(LinearLayoutManager(this@MyCommunityListActivity, LinearLayoutManager.VERTICAL, false))
                                        community_recycview.setAdapter(communityziAdapter)
                                    } else {
                                        communityList.addAll(beans.data.list)
                                        communityziAdapter!!.notifyDataSetChanged()
                                    }
                                } else if (pageIndex > 1) {
                                    lastPage = true
                                }
                            }
                        }
                    } else {
                        // Any code other than 200 only shows the server's info text.
                        showToast(beans!!.info)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (type == MyCommunitylISTContract.typeDynamicAgree) {
            // Reopens the like gate closed in changeAgree, whatever the reply holds.
            isDianzan = true
            try {
                var beans: CommunityDynamicAgreeBeans? = JSON.parseObject(msg, CommunityDynamicAgreeBeans::class.java)
                if (beans != null) {
                    if (beans.code == 200) {
                        showToast(beans!!.info)
                        // fragmentType "1" counts as a like and any other value as an unlike, so
                        // agree_number "5" becomes "6" or "4". A count that is not a number throws
                        // in toInt after the toast and is caught below.
                        if (fragmentType.equals("1")) {
                            if (this.fragmentData != null) {
                                this.fragmentData!!.dynamic_agree = 1
                                this.fragmentData!!.agree_number = (this.fragmentData!!.agree_number.toInt() + 1).toString()
                            }
                        } else {
                            if (this.fragmentData != null) {
                                this.fragmentData!!.dynamic_agree = 0
                                this.fragmentData!!.agree_number = (this.fragmentData!!.agree_number.toInt() - 1).toString()
                            }
                        }
                        // The item was changed in place, so a full redraw is enough to show the
                        // new count.
                        if (communityziAdapter != null) {
                            communityziAdapter!!.notifyDataSetChanged()
                        }
                    } else {
                        showToast(beans!!.info)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (type == MyCommunitylISTContract.TYPEDynamicDelete) {
            try {
                var beans: CommunityDeleteBeans? = JSON.parseObject(msg, CommunityDeleteBeans::class.java)
                if (beans != null) {
                    if (beans.code == 200) {
                        showToast(beans!!.info)
                        // After a successful delete the shown rows are dropped and the list is reloaded from page 1.
                        community_recycview.adapter = null
                        initData()
                    } else {
                        showToast(beans!!.info)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    // Lets only one like request run at a time. While it is false, like taps are ignored.
    private var isDianzan = true
    var fragmentData: SelfDynamicListBeans.DataBean.ListBean? = null
    var fragmentType = ""
    // The tapped item and type are stored so setData can update them when the reply comes.
    override fun changeAgree(data: SelfDynamicListBeans.DataBean.ListBean?, type: String?) {
        if (isDianzan) {
            isDianzan = false
            this.fragmentData = data
            this.fragmentType = type!!
            mPresenter.dynamicAgree(userid, data!!.id)
        }
    }

    // The delete request goes out only from doCancel, and doConfirm just closes the dialog. The
    // reply is handled under TYPEDynamicDelete in setData.
    override fun deleteItem(data: SelfDynamicListBeans.DataBean.ListBean?, type: String?) {
        var confirmDialog = ConfirmDialogUtils(this, "确定删除该动态么", "取消", "删除")
        confirmDialog.show()
        confirmDialog.setClicklistener(object : ConfirmDialogUtils.ClickListenerInterface {
            override fun doConfirm() {
                confirmDialog.dismiss()
            }

            override fun doCancel() {
                mPresenter.setDynamicDelete(userid, data!!.id)
                confirmDialog.dismiss()
            }

        })
    }

}
