/*
 * Shows the user's saved addresses and handles editing, setting a default, deleting and picking
 * one. Every action goes through AddressPresenter, whose responses come back as JSON strings to
 * setData, where a type constant selects how to parse them. A list load builds a fresh adapter. A
 * successful default or delete response triggers another list load, and onResume reloads too, so
 * edits made in AddAddressActivity appear on return. The adapter calls back into updata,
 * setDefault, delete and selectItem with the tapped row.
 */
package com.calmemex.wxsproject.activity.addressactivity.view

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.addcustomerfragment.contract.AddressContract
import com.calmemex.wxsproject.activity.addressactivity.adapter.AddressListAdapter
import com.calmemex.wxsproject.activity.addressactivity.model.AddAddressBeans
import com.calmemex.wxsproject.activity.addressactivity.model.GetAddressListBeans
import com.calmemex.wxsproject.base.BaseActivity
import com.calmemex.wxsproject.fragment.homefragment.presenter.AddressPresenter
import com.calmemex.wxsproject.utils.ConfirmDialogUtils
import com.calmemex.wxsproject.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_address.*
import java.util.ArrayList

class AddressActivity : BaseActivity(), AddressContract.View {

    /**
     * Three-argument callback of the contract; this screen ignores it, since all of its responses
     * arrive through the two-argument setData.
     */
    override fun setData(msg: String, type: Int, cityType: Int) {
    }


    /**
     * Launch extra "type"; selectItem only returns a result when it equals
     * "CommodityOrderInfoActivity".
     */
    var activityType: String = ""
    private val mPresenter: AddressPresenter by lazy {
        AddressPresenter(this)
    }


    override fun initView() {
        StatusBarUtil.darkMode(this, R.color.white, 0f)
        val toolbar = findViewById(R.id.toolbar) as Toolbar
        StatusBarUtil.setPaddingSmart(this, toolbar)
        activityType = intent.getStringExtra("type")

        swipelayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark)
        // The spinner is hidden at once rather than when the response arrives; the pull only
        // starts another list load.
        swipelayout.setOnRefreshListener {
            swipelayout.isRefreshing = false
            initData()
        }
    }

    override fun initListener() {
        bottom_addbtn.setOnClickListener {
            val intent = Intent()
            intent.setClass(this@AddressActivity, AddAddressActivity::class.java)
            intent.putExtra("titleString", "add")
            startActivity(intent)
        }

        back_layout.setOnClickListener {
            finish()
        }


    }

    override fun initData() {
        // Shared reload path, called from onResume, pull-to-refresh and after a successful default
        // or delete.
        mPresenter.getUserAddressList(userid)
    }

    override fun getContentView(): Int {
        return R.layout.activity_address
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to this screen, so changes made in AddAddressActivity are shown.
        initData()
    }

    override fun setData(msg: String, type: Int) {
        // Only code 200 fills the list; any other code leaves the current list as it is.
        if (type == AddressContract.TYPEGETUSERADDRESSLIST) {
            try {
                val beans = JSON.parseObject(msg, GetAddressListBeans::class.java)
                if (beans != null) {
                    if (beans.code == 200) {
                        val data: GetAddressListBeans.DataBean = beans.data
                        // If the parsed list is not an ArrayList, this cast throws, the catch
                        // below logs it and nothing is shown.
                        val list: ArrayList<GetAddressListBeans.DataBean.ListBean> = data.list as ArrayList<GetAddressListBeans.DataBean.ListBean>
                        // A new adapter replaces the previous one on each load instead of updating
                        // it.
                        val mAdapter: AddressListAdapter = AddressListAdapter(this, list, R.layout.address_list_item_layout)
                        address_recycview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                        address_recycview.adapter = mAdapter
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (type == AddressContract.TYPESETUSERADDRESSDEFAULT) {
            try {
                val beans: AddAddressBeans? = JSON.parseObject(msg, AddAddressBeans::class.java)
                if (beans != null) {

                    // The server's info text is shown either way, but only success reloads the
                    // list to reflect the new default.
                    if (beans.code == 200) {
                        val info: String = beans.info
                        showToast(info)
                        initData()
                    } else {
                        val info: String = beans.info
                        showToast(info)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (type == AddressContract.TYPEDELETEUSERADDRESS) {
            try {
                val beans: AddAddressBeans? = JSON.parseObject(msg, AddAddressBeans::class.java)
                if (beans != null) {

                    // Same handling as setting a default: the list is reloaded only after a 200
                    // response.
                    if (beans.code == 200) {
                        val info: String = beans.info
                        showToast(info)
                        initData()
                    } else {
                        val info: String = beans.info
                        showToast(info)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Opens the edit form in "updata" mode, passing the tapped row as a Serializable under
     * "beans".
     */
    fun updata(data: GetAddressListBeans.DataBean.ListBean) {

        val intent = Intent()
        intent.setClass(this@AddressActivity, AddAddressActivity::class.java)
        intent.putExtra("titleString", "updata")
        val bundle = Bundle()
        bundle.putSerializable("beans", data)// Bundle方式
        intent.putExtras(bundle)
        startActivity(intent)
    }

    fun setDefault(data: GetAddressListBeans.DataBean.ListBean) {
        mPresenter.setUserAddressDefault(userid, data.id)
    }


    fun delete(data: GetAddressListBeans.DataBean.ListBean) {
        // Deletion is only requested after the user answers this dialog.
        val confirmDialog = ConfirmDialogUtils(this@AddressActivity, "确定刪除该地址么?", "取消", "删除")
        confirmDialog.show()
        confirmDialog.setClicklistener(object : ConfirmDialogUtils.ClickListenerInterface {
            override fun doCancel() {
                // The delete request is sent from doCancel; doConfirm only closes the dialog.
                mPresenter.deleteUserAddress(userid, data.id)
                confirmDialog.dismiss()
            }

            override fun doConfirm() {
                confirmDialog.dismiss()
            }
        })
    }

    fun selectItem(data: GetAddressListBeans.DataBean.ListBean) {
        if (activityType == "CommodityOrderInfoActivity") {
            val intent = Intent()
            val bundle = Bundle()
            bundle.putSerializable("beans", data)
            intent.putExtras(bundle)
            // Result code 18 carries the row under "beans" back to the caller; when the activity
            // was launched with any other type, a tap does nothing.
            setResult(18, intent)
            finish()
        }
    }

}
