/*
 * Shows a paged customer list whose pages come through CustomerPresenter as raw JSON and arrive in
 * setData. A page-1 response, or any list response while the adapter is null, replaces the list;
 * later pages are appended to cusList. Page 1 is requested from onResume, pull-to-refresh, a
 * successful delete and a result code of 17. Scrolling to the bottom raises indexNum and asks for
 * the next page, gated by loadingMore and lastPage. The first successful list response is kept as
 * a string, so clearing the search box can redraw it without a request.
 */
package com.calmemex.wxsproject.activity.myactivitys.view

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.alibaba.fastjson.JSON
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.addcustomerfragment.view.AddCustomerActivity
import com.calmemex.wxsproject.activity.addcustomerfragment.view.CustomerDetailsActivity
import com.calmemex.wxsproject.activity.addcustomerfragment.view.UpDataCustomerActivity
import com.calmemex.wxsproject.activity.myactivitys.adapter.CustomerAdapter
import com.calmemex.wxsproject.activity.myactivitys.contract.CustomerContract
import com.calmemex.wxsproject.activity.myactivitys.model.CustomerDeleteBeans
import com.calmemex.wxsproject.activity.myactivitys.model.CustomerListBeans
import com.calmemex.wxsproject.activity.myactivitys.presenter.CustomerPresenter
import com.calmemex.wxsproject.base.BaseActivity
import com.calmemex.wxsproject.utils.StatusBarUtil

import kotlinx.android.synthetic.main.activity_customer.*

class CustomerActivity : BaseActivity(), CustomerContract.View {
    // Null means the next list response builds a new adapter instead of appending, which is why
    // every reset path sets it to null.
    private var customerAdapter: CustomerAdapter? = null
    // While true, the right-hand button shows a toast instead of opening the add screen.
    var isSousuo = false
    val presenter: CustomerPresenter by lazy {
        CustomerPresenter(this)
    }

    // 1-based page number sent with each request; 1 also tells setData to replace rather than
    // append.
    var indexNum: Int=1
    var loadingMore = false    //a next page is in flight
    var lastPage = false    //a next page came back empty: no more until a refresh
    // Sent as a string on every list request; it is never changed here.
    var pageSize: Int=20
    // Only the first successful list response is cached; onActivityResult sets this back to true
    // so the reloaded list becomes the new cache.
    var isFirst: Boolean=true    //true：第一次加载
    // Raw JSON of that first response, parsed again by setData when the search text is cleared.
    var customerlistbeans: String=""    //第一次加载的全部数据
    private val linearLayoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    }


    // Rows given to the adapter: a page-1 response replaces this list, and later pages are added
    // to it in place before the adapter is told to redraw.
    var cusList: ArrayList<CustomerListBeans.DataBean.ListBean>  = ArrayList()

    //初始化标题栏
    override fun initView() {
        StatusBarUtil.darkMode(this,R.color.white,0.0f)
        StatusBarUtil.setPaddingSmart(this, toolbar)

        //设置RecyclerView 布局
        customerrecycview.layoutManager = linearLayoutManager

        swipelayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark)
        // Pull-to-refresh goes back to page 1 and clears lastPage so paging can resume; the
        // spinner is hidden at once, not when the data arrives.
        swipelayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                indexNum = 1
                lastPage = false
                customerAdapter = null
                swipelayout.isRefreshing = false
                initData()

            }
        })

        //监听edittext输入
        top_sousuo_edit.addTextChangedListener(object : TextWatcher {
            // Any text switches to search mode. Clearing the text drops the adapter and re-parses
            // the cached first response, so the list shows only that first page, however many
            // pages were loaded before.
            override fun afterTextChanged(p0: Editable?) {
                if (top_sousuo_edit.getText().length > 0) {
                    right_img.visibility = View.GONE
                    right_img2.visibility = View.VISIBLE
                    isSousuo = true
                } else {
                    right_img.visibility = View.VISIBLE
                    right_img2.visibility = View.GONE
                    isSousuo = false
                    customerAdapter = null
                    setData(customerlistbeans, CustomerContract.TYPELIST)   //取消搜索显示所有列表信息
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        })

        //加载更多
        customerrecycview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                //dx代表左右滚动，dy代表上下滚动
                //向下滚动dy>0，向上滚动dy<0

                //判断是否滚动到底，

                if (customerrecycview.canScrollVertically(1)) { // 1代表检测是否可以向下滚动，如果返回false表示底部
                    Log.i("info", "direction 1: true")
                } else {
                    //滚动到底部
                    Log.i("info", "direction 1: false");
                    //判断加载更多
                    if (!loadingMore && !lastPage && cusList.size > 10) {    //加载更多
                        loadingMore = true
                        indexNum=indexNum+1
                        initData()
                    }
                }

                // Reaching the top is only logged; it does not trigger a refresh.
                if (customerrecycview.canScrollVertically(-1)) {//代表检测是否可以向上滚动，如果返回fasle代表到达顶部
                    Log.i("info", "direction -1: true")
                } else {
                    //滚动到顶部
                    Log.i("info", "direction -1: false")
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

            }
        })
    }

    override fun onResume() {
        super.onResume()
        // This reloads from page 1, which replaces the list, on first show and after every
        // return to this screen.
        indexNum = 1
        lastPage = false
        initData()
    }

    override fun initData() {
        // The result comes back to setData with TYPELIST, and indexNum is read there to choose
        // between replacing and appending.
        presenter.initCustomerInfo(getUserid(),"",indexNum.toString(),pageSize.toString())
    }


    //绑定监听
    override fun initListener() {
        back_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }
        })
        right_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Search mode has no action yet, so it only shows a toast.
                if (isSousuo) {
                    showToast("暂未开放")
                }else {
                    // Request code 17 matches the result code that onActivityResult reloads on.
                    var bundle: Bundle = Bundle()
                    bundle.putString("type","add")
                    bundle.putString("member_id","")
                    startActivityForResult(AddCustomerActivity::class.java, bundle,17)
                }
            }
        })

    }

    //页面布局
    override fun getContentView(): Int {
        return R.layout.activity_customer
    }


    //销毁页面
    override fun onDestroy() {
        super.onDestroy()
        if (presenter != null) {
            presenter?.detachView()
        }
    }


    // The presenter hides loading on every list answer and error, so a next page may be asked
    // for again.
    override fun hideLoading() {
        super.hideLoading()
        loadingMore = false
    }


    //数据返回到此
    override fun setData(msg: String, type: Int) {
        // Parse errors in the list branch are caught and only printed; the delete branch below has
        // no such guard.
        if (type == CustomerContract.TYPELIST) {
            Log.i("info", "CustomerActivity - msg=" + msg)

            try {
                val beans = JSON.parseObject(msg, CustomerListBeans::class.java)
                if (beans != null) {
                    if (beans.code == 200) {
                        // Caching here, after the code check, means a failed first response is not
                        // stored.
                        if (isFirst) {
                            isFirst = false
                            customerlistbeans = msg
                        }
                        //设置adatper数据
                        if (beans.data != null) {
                            if (beans.data.list != null) {
                                // An empty later page leaves the existing rows and the count
                                // text unchanged and stops next pages until a refresh; an empty
                                // page 1 empties the list.
                                if (beans.data.list.size > 0 || indexNum == 1) {
                                    if (customerAdapter == null || indexNum == 1) {
                                        // A null adapter or page 1 marks a reset, so this response
                                        // replaces the list. Otherwise the page is appended to cusList and
                                        // the same adapter is redrawn.
                                        cusList = beans.data.list as ArrayList<CustomerListBeans.DataBean.ListBean>
                                        customerAdapter = CustomerAdapter(this, cusList, R.layout.customer_recyc_item_layout)
                                        customerrecycview.adapter = customerAdapter
                                    } else {
                                        cusList.addAll(beans.data.list as ArrayList<CustomerListBeans.DataBean.ListBean>)
                                        customerAdapter!!.notifyDataSetChanged()
                                    }
                                    // The count text puts cusList.size between two string
                                    // resources, so it shows 40 after two full pages of 20.
                                    top_all_text.setText(this.getResources().getString(R.string.cumtomer_str4) + cusList.size + this.getResources().getString(R.string.cumtomer_str5))
                                } else {
                                    // Set only for an empty page after the first; the scroll
                                    // listener then stops requesting pages until a refresh or a
                                    // resume clears it.
                                    lastPage = true
                                }
                            }
                        }
                    }else {
                        //提示错误信息
                        showToast(beans.info)
                    }
                }
            }catch (e: Exception) {
                e.printStackTrace()
            }

        }else if (type == CustomerContract.TYPEDELETE) {
            Log.i("info", "CustomerActivity - TYPEDELETE=" + msg)
            // On success, resetting to page 1 with a null adapter makes the reloaded list replace
            // the current rows.
            val beans = JSON.parseObject(msg, CustomerDeleteBeans::class.java)
            if (beans != null) {
                if (beans.code == 200) {
                    //提示信息
                    showToast(beans.info)
                    indexNum=1
                    customerAdapter = null
                    //刷新列表
                    initData()
                }else {
                    //提示错误信息
                    showToast(beans.info)
                }
            }
        }
    }


    // The server's answer comes back through setData as TYPEDELETE, which shows its info text and
    // reloads on code 200.
    fun deleteCustomer(id: String) {
        presenter.deleteCustomer(id,getUserid())
    }


    // Only id is put in the bundle. Request code 17 is used, so a result code of 17 from the edit
    // screen reloads the list.
    fun updataCustomer(id: String, name: String, sex: String, phone_number: String, address: String) {

        var bundle: Bundle = Bundle()
        bundle.putString("id",id)
        startActivityForResult(UpDataCustomerActivity::class.java, bundle,17)
    }

    // Opens the details screen under request code 18; the list reloads afterwards only if that
    // screen returns result code 17.
    fun nextActivity(id: String, member_id: String) {

        var bundle: Bundle = Bundle()
        bundle.putString("id",id)
        bundle.putString("member_id",member_id)
        startActivityForResult(CustomerDetailsActivity::class.java, bundle,18)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This checks resultCode, not requestCode, so any screen that returns 17 reloads page 1.
        // Resetting isFirst makes that response the new cached list for clearing a search.
        if (resultCode == 17) {   //添加或修改客户跳转回来成功，刷新当前列表
            indexNum = 1
            isFirst = true
            swipelayout.isRefreshing = false
            customerAdapter = null
            initData()
        }
    }
}
