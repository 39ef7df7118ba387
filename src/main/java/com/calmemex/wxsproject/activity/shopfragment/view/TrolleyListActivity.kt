/*
 * Shows the user's shopping cart as a list and drives edits, deletes and checkout through
 * TrolleyListPresenter. Every server reply comes back through setData, which branches on the
 * contract's type code. The list is fetched again in onResume and after each successful delete,
 * and each fetch builds a new adapter. The adapter calls back into editTrolleyAdd,
 * editTrolleyJian, deleteTrolleClick, openCommodityDetails and changePrice. The fields updata,
 * editType and trolleys carry state from those callbacks to the later reply or to the checkout
 * tap.
 */
package com.calmemex.wxsproject.activity.shopfragment.view

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSON
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.addcustomerfragment.contract.TrolleyListContract
import com.calmemex.wxsproject.activity.shopfragment.adapter.TrolleyListAdapter
import com.calmemex.wxsproject.activity.shopfragment.model.CommodityGwcBeans
import com.calmemex.wxsproject.activity.shopfragment.model.TrolleyEditNumBeans
import com.calmemex.wxsproject.activity.shopfragment.model.TrolleyListBeans
import com.calmemex.wxsproject.base.BaseActivity
import com.calmemex.wxsproject.fragment.homefragment.presenter.TrolleyListPresenter
import com.calmemex.wxsproject.utils.ConfirmDialogUtils
import com.calmemex.wxsproject.utils.StatusBarUtil

import kotlinx.android.synthetic.main.activity_trolley_list.*

class TrolleyListActivity : BaseActivity(), TrolleyListContract.View {
    // Holds the total last passed to changePrice. Checkout is sent only while it is above zero, so
    // an empty selection or a 0.0 total sends nothing.
    var trollersTotalPrice: Double = 0.0
    // Holds the row whose quantity edit is in flight. It is set before the request, and the
    // TYPEEDIT reply changes this row's count.
    var updata:TrolleyListBeans.DataBeanX.DataBean?=null
    private val mPresenter by lazy { TrolleyListPresenter(this) }
    // Is "1" after an add and "2" after a subtract. Its initial "-1" matches neither branch, so a
    // TYPEEDIT reply before any tap only redraws the list.
    var editType = "-1"
    private var trolleyListAdapter: TrolleyListAdapter?=null
    // Holds the selected-rows string last passed to changePrice. It is sent at checkout inside
    // square brackets, so "a,b" goes out as "[a,b]".
    var trolleys = ""

    override fun initView() {
        StatusBarUtil.darkMode(this, R.color.white, 0F)
        StatusBarUtil.setPaddingSmart(this, findViewById<Toolbar>(R.id.toolbar))
        swipelayout.setColorSchemeResources(
            R.color.colorAccent, R.color.colorPrimary,
            R.color.colorPrimaryDark
        )
        // A pull only clears the spinner and requests nothing. The list is reloaded in onResume
        // and after a delete.
        swipelayout.setOnRefreshListener {
            swipelayout.isRefreshing = false
        }
    }

    override fun initListener() {
        back_layout.setOnClickListener {
            finish()
        }
        gwc_bottom_view1.setOnClickListener {
            // Before the first list reply the adapter is null, so this tap does nothing.
            if(trolleyListAdapter!=null){
                trolleyListAdapter!!.setMap()
            }
        }
        gwc_js_btn.setOnClickListener {
            if(trollersTotalPrice>0) {
                mPresenter.trolleyPlaceOrder(
                    userid, "[" + trolleys + "]"
                )
            }
        }
    }

    override fun initData() {

    }

    override fun onResume() {
        super.onResume()
        // Fetching in onResume reloads the cart each time the screen returns to the front, for
        // example after coming back from the details page.
        mPresenter.trolleyList(userid)
    }
    override fun setData(msg: String, type: Int) {
        if (type == TrolleyListContract.TYPETROLLEY) {
            // If parsing fails, the exception is printed and the screen keeps its current rows.
            try {
                val trolleyListBeans = JSON.parseObject(msg, TrolleyListBeans::class.java)
                if (trolleyListBeans != null) {
                    if (trolleyListBeans!!.data != null && trolleyListBeans.data.data != null) {
                        // A new adapter is built for every list reply, an empty one too (after the
                        // last row is deleted). A missing list leaves the previous rows on screen.
                        trolleyListAdapter = TrolleyListAdapter(this@TrolleyListActivity, trolleyListBeans!!.data.data as ArrayList<TrolleyListBeans.DataBeanX.DataBean>, R.layout.trolley_list_item_layout)
                        // The layout manager is replaced together with the adapter on every list
                        // reply.
                        trolleyrecycview!!.layoutManager = LinearLayoutManager(this@TrolleyListActivity, LinearLayoutManager.VERTICAL, false)
                        trolleyrecycview!!.adapter =trolleyListAdapter
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (type ==TrolleyListContract.TYPEDELETETROLLET) {
            try {
                val trolleyEditNumBeans = JSON.parseObject(msg, TrolleyEditNumBeans::class.java)
                if (trolleyEditNumBeans != null) {
                    // Only code 200 triggers a new fetch. The deleted row disappears when that
                    // list reply builds a new adapter.
                    if (trolleyEditNumBeans!!.code == 200) {
                        mPresenter.trolleyList(userid)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }else if (type == TrolleyListContract.TYPEEDIT) {
            try {
                //修改数量
                val trolleyEditNumBeans = JSON.parseObject(msg, TrolleyEditNumBeans::class.java)
                if (trolleyEditNumBeans != null) {
                    if (trolleyEditNumBeans!!.code == 200) {
                        // The local count changes by one only after the server accepts the change,
                        // matching the "1" or "-1" sent. For example, "3" becomes 4.0 after an add
                        // and 2.0 after a subtract, and is stored back as a string.
                        if (editType=="1") {
                            var num=0.0
                            if(updata!=null){
                                num=updata!!.trolley_purchase_number.toDouble()
                                num++
                                updata?.trolley_purchase_number=num.toString()
                            }
                        }else if (editType=="2") {
                            var num=0.0
                            if(updata!=null){
                                num=updata!!.trolley_purchase_number.toDouble()
                                num--
                                updata?.trolley_purchase_number=num.toString()
                            }
                        }
                        // The row objects are the ones the adapter holds, so a full redraw shows
                        // the changed count.
                        if(trolleyListAdapter!=null) {
                            trolleyListAdapter!!.notifyDataSetChanged()
                        }
                    }
                }
            } catch (e: Exception) {

                e.printStackTrace()
            }
        }else if(type == TrolleyListContract.TYPEPLACEORDER){
            try {
                val commodityGwcBeans = JSON.parseObject(msg, CommodityGwcBeans::class.java)
                if (commodityGwcBeans != null) {  //提交
                    // On a non-200 code the server's info is shown as a toast, and the user stays
                    // in the cart.
                    if (commodityGwcBeans.code != 200) {
                        showToast(commodityGwcBeans.info)
                        return
                    }
                    val intent = Intent()
                    intent.setClass(
                        this@TrolleyListActivity,
                        CommodityOrderInfoActivity::class.java
                    )
                    val bundle = Bundle()
                    // The whole reply is passed under "gwcbeans", along with the "gouwuche" origin
                    // flag, to the order screen.
                    bundle.putSerializable("gwcbeans", commodityGwcBeans)
                    intent.putExtras(bundle)
                    intent.putExtra("fromType", "gouwuche")
                    startActivity(intent)
                    // Finishing here takes the cart off the back stack, so Back from the order
                    // screen does not return to it.
                    finish()
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
    }

    fun editTrolleyAdd(trolley: String
        ,data:TrolleyListBeans.DataBeanX.DataBean
    ) {
        // Both the row and the direction are stored before the request, because the reply carries
        // no row identity.
        updata=data
        editType = "1"
        mPresenter.editTrolley(userid,trolley,"1")
    }

    fun editTrolleyJian(trolley: String
        ,data:TrolleyListBeans.DataBeanX.DataBean
    ) {
        updata=data
        editType = "2"
        mPresenter.editTrolley(userid,trolley,"-1")
    }

    fun deleteTrolleClick(trolley: String
    ) {
        // The list is fetched again only when the server confirms the delete with code 200.
        val dialog = ConfirmDialogUtils(
            this@TrolleyListActivity,
            "确定刪除该商品么?",
            "取消",
            "删除"
        )
        dialog.show()
        dialog.setClicklistener(object : ConfirmDialogUtils.ClickListenerInterface{
            override fun doConfirm( ) {
                dialog.dismiss()
            }
            override fun doCancel() {
                mPresenter.deleteTrolley(userid,trolley)
                dialog.dismiss()
            }
        })
    }

    fun openCommodityDetails(
        data: TrolleyListBeans.DataBeanX.DataBean
    ) {
        val commintent =  Intent(this@TrolleyListActivity, CommodityDetailsActivity::class.java)
        // Only the row's code_sn is passed to the details screen.
        commintent.putExtra("code_sn",data.code_sn)
        startActivity(commintent)
    }
    fun changePrice(isAll:Boolean,num:String,price:String,trolley:String){
        if(isAll){
            // The background image shows the select-all state that the adapter reports.
            gwc_bottom_view1.setBackgroundResource(R.drawable.wx63)
        }else{
            gwc_bottom_view1.setBackgroundResource(R.drawable.wx60)
        }
        // price must parse as a Double. The same string is shown unchanged next to the currency
        // sign.
        trollersTotalPrice=price.toDouble()
        gwc_js_text.text = "¥ " + (price)
        trolleys=trolley
        // The checkout label gets the selected count in brackets, for example "(3)" after the
        // string resource.
        gwc_js_btn.setText(getResources().getString(R.string.trolley_str4) + "(" + num + ")")
    }

    override fun getContentView(): Int {
        return R.layout.activity_trolley_list
    }
}
