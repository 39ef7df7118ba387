/*
 * Shows the after-sale service list. initData asks the presenter to fetch the list, and the reply
 * comes back as a JSON string through setData. setData parses it with fastjson. When the code is
 * 200 and the list is non-empty, it attaches an AfterSaleListAdapter to a vertical RecyclerView.
 * Any other code shows the reply's info text as a toast.
 */
package com.calmemex.wxsproject.activity.myactivitys.view

import android.widget.RelativeLayout

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.myactivitys.adapter.AfterSaleListAdapter
import com.calmemex.wxsproject.activity.myactivitys.contract.AfterSaleServiceContract
import com.calmemex.wxsproject.activity.myactivitys.model.AfterSaleServiceBeans
import com.calmemex.wxsproject.activity.myactivitys.presenter.AfterSaleServicePresenter
import com.calmemex.wxsproject.base.BaseActivity
import com.calmemex.wxsproject.utils.StatusBarUtil

class AfterSaleServiceActivity : BaseActivity(),AfterSaleServiceContract.View {

    /**
     * Created on first access, which in this class is initData. The presenter is given this
     * activity as its contract View.
     */
    private val mPresenter: AfterSaleServicePresenter by lazy{
        AfterSaleServicePresenter(this)
    }

    override fun getContentView(): Int = R.layout.activity_after_sale_service

    override fun initView() {
        StatusBarUtil.darkMode(this, R.color.white, 0f)
        val toolbar = this.findViewById<Toolbar>(R.id.toolbar)
        StatusBarUtil.setPaddingSmart(this, toolbar)
    }

    override fun initListener() {
        val backLayout = this.findViewById<RelativeLayout>(R.id.back_layout);
        backLayout.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        mPresenter.articleAfterServiceGetList()
    }

    /**
     * type says which request the reply answers. Only TYPELIST is handled, and any other type is
     * ignored.
     */
    override fun setData(msg: String, type: Int) {
        // A parse error, a failed cast or a null hit by !! all land in the catch, which only
        // prints the stack trace.
        try{
            if(type == AfterSaleServiceContract.TYPELIST){
                val afterSaleServiceBeans = JSON.parseObject(msg, AfterSaleServiceBeans::class.java)
                if(afterSaleServiceBeans != null){
                    if(afterSaleServiceBeans!!.code == 200){
                        // A missing or empty list leaves the RecyclerView with no adapter and
                        // shows no message.
                        if(afterSaleServiceBeans!!.data != null && afterSaleServiceBeans!!.data!!.list != null && afterSaleServiceBeans!!.data!!.list!!.size > 0){
                            val linkedBeanList = afterSaleServiceBeans!!.data!!.list as ArrayList<AfterSaleServiceBeans.DataBean.ListBean>
                            // A new adapter and layout manager are built on every successful
                            // reply.
                            val mAdapter = AfterSaleListAdapter(this,linkedBeanList,R.layout.aftersalesevice_item_layout)
                            val recyclerView = findViewById<RecyclerView>(R.id.recycler)
                            recyclerView.layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
                            recyclerView.adapter = mAdapter
                        }
                    }else{
                        // For example, code 500 with info "busy" shows "busy". A null info throws
                        // instead, so no toast appears.
                        showToast(afterSaleServiceBeans!!.info!!)
                    }
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }


}
