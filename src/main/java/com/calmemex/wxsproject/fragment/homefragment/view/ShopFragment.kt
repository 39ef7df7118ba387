/*
 * Shows a paged two-column goods grid with a category filter and a sort filter, all loaded through
 * ShopPresenter. lazyLoad feeds category JSON, taken from MyApplication or requested from the
 * presenter, into setTypeData. setTypeData builds the category list, prepends an "all" row and
 * asks for the first goods page. Every presenter reply returns through setData, which either
 * builds a new ShopAdapter or appends to resultList, depending on whether mShopAdapter is null.
 * Refresh, category changes and sort changes all null the adapter and reset pageIndex to 1, so
 * their reply replaces the rows, while scroll paging appends; hideLoading clears the in-flight
 * flag.
 */
package com.calmemex.wxsproject.fragment.homefragment.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.alibaba.fastjson.JSON
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.addcustomerfragment.contract.ShopContract
import com.calmemex.wxsproject.activity.shopfragment.adapter.ShopAdapter
import com.calmemex.wxsproject.activity.shopfragment.adapter.ShopAdapter2
import com.calmemex.wxsproject.activity.shopfragment.adapter.ShopPaixuAdapter
import com.calmemex.wxsproject.activity.shopfragment.adapter.ShopTypeAdapter
import com.calmemex.wxsproject.activity.shopfragment.contract.shopFragmentCallBack
import com.calmemex.wxsproject.activity.shopfragment.model.ShopListBeans
import com.calmemex.wxsproject.activity.shopfragment.model.ShopTypeBeans
import com.calmemex.wxsproject.activity.shopfragment.view.TrolleyListActivity
import com.calmemex.wxsproject.base.BaseFragment
import com.calmemex.wxsproject.base.MyApplication
import com.calmemex.wxsproject.fragment.homefragment.presenter.ShopPresenter
import com.calmemex.wxsproject.utils.StatusBarUtil

/**
 * Implements ShopContract.View to receive presenter replies, and shopFragmentCallBack so the sort
 * and category adapters, which are given this, can report a choice through paixuChange and
 * typeChange.
 */
@SuppressLint("WrongConstant")
class ShopFragment : BaseFragment(), ShopContract.View, shopFragmentCallBack {
    /**
     * Built on first use with this fragment as its view.
     */
    private val mPresenter: ShopPresenter by lazy { ShopPresenter(this);}
    var isType = false

    // 商品Adapter
    private var mShopAdapter: ShopAdapter? = null
    private var mShopAdapter2: ShopAdapter2? = null

    /**
     * Tracks whether select_fu_layout and select_layout are showing; the category button, the sort
     * button, the backdrop and both choice callbacks all flip this one flag.
     */
    private var isSelectShow = false
    private var mTitle: String? = null
    private var num = 1
    //排序        sort  priceasc 最低价格  pricedesc 最高价格
    private var  sortType="sort"
    /**
     * One-based page number sent as a string; only the scroll listener raises it.
     */
    private var pageIndex=1
    /**
     * Set when a next-page request is sent and cleared in hideLoading, so repeated onScrolled
     * calls at the bottom send one request, not many.
     */
    private var loadingMore=false
    /**
     * Becomes true only when a page after the first comes back empty; refresh, typeChange and
     * paixuChange clear it.
     */
    private var lastPage=false
    private var pageSize="20"
    /**
     * Category id sent with every goods request; setTypeData and typeChange set it.
     */
    private var fenleiType=""

    //设置一个List集合，获取所有的数据源
    private var resultList: ArrayList<ShopListBeans.DataBean.ListBean> = arrayListOf()


    companion object {
        // The title goes into a field, not into the empty arguments Bundle.
        fun getInstance(title: String): ShopFragment {
            val fragment = ShopFragment()
            fragment.arguments = Bundle()
            fragment.mTitle = title
            return fragment
        }
    }

    private val linearLayoutManager by lazy {
        LinearLayoutManager(
            activity,
            LinearLayoutManager.VERTICAL, false
        )
    }
    /**
     * Made once and reattached each time setData builds a new adapter for shoprecycview.
     */
    private val gridLayoutManager by lazy {
        GridLayoutManager(
            activity,
            2
        )
    }

    /**
     * Either branch ends in setTypeData, which sends the first goods request; an empty cache means
     * the presenter fetches categories and its reply arrives in setData as TYPEGOODSTYPE.
     */
    override fun lazyLoad() {
        if(MyApplication.getTypeResult()==""){
            mPresenter.getGoodsType()
        }else{
            setTypeData(MyApplication.getTypeResult())
        }
    }

    /**
     * Sets up the status bar, pull-to-refresh, the filter buttons, the sort list, the search stub
     * and scroll paging, all on the already inflated view.
     */
    override fun initView() {
        activity?.let { StatusBarUtil.darkMode(it, R.color._5F99FD, 0f) }
        activity?.let {
            StatusBarUtil.setPaddingSmart(
                it,
                requireView().findViewById<Toolbar>(R.id.toolbar)
            )
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipelayout).setColorSchemeResources(
            R.color.colorAccent,
            R.color.colorPrimary,
            R.color.colorPrimaryDark
        )

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipelayout).setOnRefreshListener {
                // Resetting the page and lastPage before the request makes a refresh start again
                // from page 1, even after paging had stopped.
                pageIndex=1
                lastPage=false
                // The spinner is hidden at once, without waiting for the reply.
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipelayout).isRefreshing=false
                //加载数据
                mShopAdapter=null
                // With mShopAdapter null, the reply builds a fresh adapter from page 1 instead of
                // appending to the old rows.
                mPresenter.getGoodsIndex(sortType,pageIndex.toString(),pageSize,fenleiType)
        }
        onListeren()

        // paixuChange compares against these exact labels, so any change to the text here must
        // also be made there.
        var list=ArrayList<String>();
        list.add("默认")
        list.add("价钱升序")
        list.add("价钱降序")


        // Shares the category item layout; taps come back through paixuChange.
        var paixuAdapter=ShopPaixuAdapter(activity as Context,list,R.layout.shop_type_item_layout,this)
        requireView().findViewById<RecyclerView>(R.id.paxu_recycler).layoutManager = LinearLayoutManager(
            activity,
            LinearLayoutManager.VERTICAL, false
        )
        requireView().findViewById<RecyclerView>(R.id.paxu_recycler).adapter=paixuAdapter



        // Search only shows a notice.
        requireView().findViewById<RelativeLayout>(R.id.search_layout).setOnClickListener {
            showToast("该功能暂未开放")
        }

        // onScrolled runs many times per gesture, so the bottom check relies on loadingMore and
        // lastPage to avoid duplicate requests.
        requireView().findViewById<RecyclerView>(R.id.shoprecycview)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    //canScrollVertically(1)为false表示列表已滑到底部
                    if (requireView().findViewById<RecyclerView>(R.id.shoprecycview).canScrollVertically(1)) {
                        Log.i("info", "direction 1: true")
                    } else {
                        Log.i("info", "direction 1: false")
                        //判断，可以上拉加载更多
                        if (resultList != null) {
                            // resultList holds every page loaded so far, so this counts all of
                            // them. A scroll callback that finds the list at the bottom adds one
                            // to pageIndex and requests that page, unless a next page is in
                            // flight or the last one came back empty.
                            if (!loadingMore && !lastPage && resultList!!.size > 10) {//表示数据量未达到所有，增加加载事件
                                // Example: with 20 rows loaded, reaching the bottom raises
                                // pageIndex to 2 and requests "2". With 8 rows, size is not above
                                // 10 and nothing is requested.
                                loadingMore=true
                                pageIndex++;
                                //加载数据
                                mPresenter.getGoodsIndex(
                                    sortType,
                                    pageIndex.toString(),
                                    pageSize,
                                    fenleiType
                                )
                            }
                        }
                    }

                    //canScrollVertically(-1)为false表示列表已滑到顶部
                    if (requireView().findViewById<RecyclerView>(R.id.shoprecycview).canScrollVertically(-1)) {
                        Log.i("info", "direction -1: true")

                    } else {

                        Log.i("info", "direction -1: false")
                    }
                }
            })

    }


    /**
     * 解析商品分类数据，加载分类列表后请求商品列表
     */
    fun setTypeData(msg:String){
        try {
            // 通过JSON调用parseObject将json字符串转换为一个java对象
            val bean = JSON.parseObject(msg, ShopTypeBeans::class.java)
            // A null bean, a code other than 200, or empty type data skips building the category
            // list, but the goods request below still runs.
            if (bean != null) {
                if (bean.code == 200) {
                    if (bean.data!=null){
                        if (bean.data.type!=null && bean.data.type.size>0){
                            // The cast keeps the same list object, so after add(0)
                            // bean.data.type[0] is allType and fenleiType takes its id.
                            val list=bean.data.type as ArrayList<ShopTypeBeans.DataBean.TypeBean>
                            //第一个增加全部
                            val allType= ShopTypeBeans.DataBean.TypeBean()
                            allType.id=""
                            allType.name="全部"
                            allType.status="1"
                            // Index 0 makes "all" the first row of the category list.
                            list.add(0,allType)
                            //默认第一个是全部
                            fenleiType=bean.data.type[0].id
                            //加载分类数据
                            var mShopTypeAdapter = ShopTypeAdapter(activity as Context, list, R.layout.shop_type_item_layout,this)
                            requireView().findViewById<RecyclerView>(R.id.fenlei_recycler).layoutManager = LinearLayoutManager(
                                activity,
                                LinearLayoutManager.VERTICAL, false
                            )
                            requireView().findViewById<RecyclerView>(R.id.fenlei_recycler).adapter=mShopTypeAdapter
                        }
                    }
                }
            }
            // pageIndex is not reset here, so this request uses whatever page is current.
            mShopAdapter=null
           //加载数据
           mPresenter.getGoodsIndex(sortType,pageIndex.toString(),pageSize,fenleiType)
        } catch (e: Exception) {
            // An exception before the request line means no goods request is sent.
            e.printStackTrace()
        }
    }

    /***
     * 处理接口返回的分类数据或商品列表数据
     */
    override fun setData(msg: String,type:Int) {
        // Routes replies by the tag the presenter passes: category JSON goes to setTypeData, goods
        // JSON is parsed here.
        if (type==ShopContract.TYPEGOODSTYPE){
            //分类数据
            setTypeData(msg)
        }else if (type==ShopContract.TYPEGOODSLIST){
            //拿到商品列表数据
            try {
                val bean = JSON.parseObject(msg, ShopListBeans::class.java)
                if (bean != null) {
                    // Replies with another code or null data change nothing, and the current rows
                    // stay as they were.
                    if (bean.code == 200) {
                        if (bean.data!=null){
                            // An empty first page shows an empty list. An empty or missing next
                            // page leaves the rows as they were and ends paging until a refresh.
                            if (bean.data.list!=null && (bean.data.list.size>0 || mShopAdapter==null)){
                                // Example: after a refresh, a 20-row page 1 becomes resultList
                                // inside a new adapter; page 2 with 20 more is appended, giving 40
                                // rows.
                                if (mShopAdapter==null){
                                    // resultList becomes the parsed list itself; later pages are
                                    // added to it before notifyDataSetChanged redraws the grid.
                                    resultList=bean.data.list as ArrayList<ShopListBeans.DataBean.ListBean>
                                    mShopAdapter = ShopAdapter(activity as Context, resultList, R.layout.shop_item_layout)
                                    requireView().findViewById<RecyclerView>(R.id.shoprecycview).layoutManager = gridLayoutManager
                                    requireView().findViewById<RecyclerView>(R.id.shoprecycview).adapter = mShopAdapter
                                }else{
                                    resultList.addAll(bean.data.list)
                                    // A full redraw, since the number of inserted rows is not
                                    // passed on.
                                    mShopAdapter!!.notifyDataSetChanged()
                                }

                            } else if (pageIndex>1){
                                lastPage=true
                            }
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 初始化点击事件
     */
    fun onListeren() {
        // Opens the cart screen.
        requireView().findViewById<RelativeLayout>(R.id.right_layout).setOnClickListener {
            //跳转到购物车
            startActivity(Intent(activity,TrolleyListActivity::class.java))
        }

        // The category and sort buttons run the same code: both toggle the same two panels
        // together.
        requireView().findViewById<RelativeLayout>(R.id.fenlei_layout).setOnClickListener {
            if (isSelectShow){
               isSelectShow=!isSelectShow
                requireView().findViewById<RelativeLayout>(R.id.select_fu_layout).visibility=View.GONE
                requireView().findViewById<RelativeLayout>(R.id.select_layout).visibility=View.GONE
            }else{
                isSelectShow=!isSelectShow
                requireView().findViewById<RelativeLayout>(R.id.select_fu_layout).visibility=View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.select_layout).visibility=View.VISIBLE
            }
        }
        requireView().findViewById<RelativeLayout>(R.id.paixu_layout).setOnClickListener {

            if (isSelectShow){
                isSelectShow=!isSelectShow
                requireView().findViewById<RelativeLayout>(R.id.select_fu_layout).visibility=View.GONE
                requireView().findViewById<RelativeLayout>(R.id.select_layout).visibility=View.GONE
            }else{
                isSelectShow=!isSelectShow
                requireView().findViewById<RelativeLayout>(R.id.select_fu_layout).visibility=View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.select_layout).visibility=View.VISIBLE
            }
        }

        // Tapping black_layout hides both panels and flips the flag.
        requireView().findViewById<View>(R.id.black_layout).setOnClickListener {
            isSelectShow=!isSelectShow
            requireView().findViewById<RelativeLayout>(R.id.select_fu_layout).visibility=View.GONE
            requireView().findViewById<RelativeLayout>(R.id.select_layout).visibility=View.GONE
        }
    }

    /**
     * Every request ends here, answered or failed, so no next page is in flight after it.
     */
    override fun hideLoading() {
        // Cleared before super so that the bottom check can page again as soon as the reply is
        // handled.
        loadingMore=false
        super.hideLoading()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_shop_layout
    }

    /**
     * mPresenter is lazy, so this first access builds a presenter if none was made before
     * detachView is called.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mPresenter != null) {
            mPresenter!!.detachView()
        }
    }

    /**
     * Category choice: resets paging like a refresh, then closes the panels and shows the chosen
     * name.
     */
    override fun typeChange(typeid: String,name:String) {
        fenleiType=typeid
        mShopAdapter=null
        pageIndex=1
        lastPage=false
        mPresenter.getGoodsIndex(sortType,pageIndex.toString(),pageSize,fenleiType)

        // Flips rather than clears the flag, which matches the panels having been opened to make
        // this choice.
        isSelectShow=!isSelectShow
        requireView().findViewById<RelativeLayout>(R.id.select_fu_layout).visibility=View.GONE
        requireView().findViewById<RelativeLayout>(R.id.select_layout).visibility=View.GONE

        requireView().findViewById<TextView>(R.id.quanbu_text).setText(name)
    }

    override fun paixuChange(paixu: String) {
        // Example: the second label sets "priceasc". A label not listed keeps the previous
        // sortType, but the list still reloads.
        if (paixu=="默认"){
            sortType="sort"
        }else if (paixu=="价钱升序"){
            sortType="priceasc"
        }else if (paixu=="价钱降序"){
            sortType="pricedesc"
        }

        requireView().findViewById<TextView>(R.id.moren_text).setText(paixu)

        // Same reset as typeChange, so the reply replaces the rows under the new order.
        mShopAdapter=null
        pageIndex=1
        lastPage=false
        mPresenter.getGoodsIndex(sortType,pageIndex.toString(),pageSize,fenleiType)

        isSelectShow=!isSelectShow
        requireView().findViewById<RelativeLayout>(R.id.select_fu_layout).visibility=View.GONE
        requireView().findViewById<RelativeLayout>(R.id.select_layout).visibility=View.GONE
    }

}
