/*
 * Lets the user add a new delivery address or edit or delete an existing one, with the mode taken
 * from the "titleString" intent extra ("add" or "updata"). initView sets up the status bar and
 * title, and in edit mode fills the form from the serialized bean passed in the intent.
 * initListener wires the back, save, region picker, default toggle and delete buttons. Region
 * names come back from SelectCityActivity through onActivityResult, and save checks them and the
 * text fields before calling AddressPresenter. The presenter answers through setData, keyed by a
 * request type, where success shows a toast and usually closes the screen.
 */
package com.calmemex.wxsproject.activity.addressactivity.view

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.alibaba.fastjson.JSON
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.addcustomerfragment.contract.AddressContract
import com.calmemex.wxsproject.activity.addressactivity.model.AddAddressBeans
import com.calmemex.wxsproject.activity.addressactivity.model.GetAddressListBeans
import com.calmemex.wxsproject.base.BaseActivity
import com.calmemex.wxsproject.fragment.homefragment.presenter.AddressPresenter
import com.calmemex.wxsproject.utils.ConfirmDialogUtils
import com.calmemex.wxsproject.utils.StatusBarUtil

/**
 * Implements AddressContract.View so that AddressPresenter can report server replies back through
 * the setData overloads below.
 */
class AddAddressActivity : BaseActivity(), AddressContract.View{


    /**
     * Boolean form of the default switch; the click handler and setUpdataText change it together
     * with is_default and the switch background.
     */
    var isDefault =false
    var titleString :String = ""     // add新增地址 updata编辑地址

    /**
     * Only set in edit mode; it stays null when adding, which is why the save and delete handlers
     * check it before using its id.
     */
    var beans:GetAddressListBeans.DataBean.ListBean?  =null

    /**
     * Province, city and county names start empty and are filled either from the edited bean or
     * from the region picker; save refuses to run while any of them is empty.
     */
    var shengName = ""     //省
    var shiName = ""   //市
    var xianName  ="" //区县

    override fun initView() {
        // If the extra is neither "add" nor "updata", neither branch below runs and the title and
        // delete row keep their layout defaults.
        titleString = intent.getStringExtra("titleString")
        StatusBarUtil.darkMode(this, R.color.white,0f)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)          //换成自己布局的toolbar id
        StatusBarUtil.setPaddingSmart(this, toolbar);           //使用沉浸式状态栏后，防止toolbar内容与手机状态栏重叠

        if(titleString  == "add"){
            findViewById<TextView>(R.id.address_top_title).text = resources.getString(R.string.address_str14)
            // A new address has nothing stored on the server yet, so the delete row is hidden.
            findViewById<RelativeLayout>(R.id.delete_layout).visibility = View.GONE

        }else if(titleString == "updata"){
            findViewById<TextView>(R.id.address_top_title).text = resources.getString(R.string.address_str15)
            findViewById<RelativeLayout>(R.id.delete_layout).visibility = View.VISIBLE
            setUpdataText()
        }
    }

    /**
     * Created on first use, so no presenter exists until a save or delete request is made.
     */
    private val mPresenter : AddressPresenter by lazy { AddressPresenter(this) }
    /**
     * String form of the default flag sent to the server: "1" means default and "0" means not.
     */
    var is_default:String = "0"  //是否是默认地址  1是 0否

    //赋值
    fun setUpdataText() {
        beans = intent.getSerializableExtra("beans")  as  GetAddressListBeans.DataBean.ListBean
        if(beans != null){
            beans.let {
                findViewById<EditText>(R.id.address_name).setText(it!!.consignee)
                findViewById<EditText>(R.id.address_phone).setText(it!!.phone)
                // Shows the region as "province - city - county", the same format onActivityResult
                // uses after a new pick.
                findViewById<TextView>(R.id.address_address).text = StringBuilder()
                    .append(it!!.province_name)
                    .append(" - ")
                    .append(it!!.city_name)
                    .append(" - ")
                    .append(it!!.county_name).toString()
                findViewById<EditText>(R.id.address_details).setText(it!!.detailed_address)
                // Copying the stored names lets an edit be saved without picking the region again;
                // a null name becomes the text "null" through toString and so passes the empty
                // check.
                shengName = it!!.province_name.toString()   //省
                shiName = it!!.city_name.toString()   //市
                xianName = it!!.county_name.toString()   //区县
                // Only the exact value "0" counts as not default; any other value, including null,
                // turns the switch on.
                if(it!!.is_default =="0"){
                    findViewById<View>(R.id.address_isdefaule).setBackgroundResource(R.drawable.wx_addressclose)
                    isDefault =false
                    is_default ="0"
                }else{
                    findViewById<View>(R.id.address_isdefaule).setBackgroundResource(R.drawable.wx_addressopen)
                    isDefault =true
                    is_default ="1"
                }

            }
        }
    }
    override fun getContentView(): Int {
        return R.layout.activity_add_address
    }

    override fun initListener() {
        findViewById<RelativeLayout>(R.id.back_layout).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

        //保存
        findViewById<RelativeLayout>(R.id.right_layout).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Fields are read when save is clicked, so they reflect the latest edits.
                var name = findViewById<EditText>(R.id.address_name).text.toString()  //收货人姓名
                var phone = findViewById<EditText>(R.id.address_phone).text.toString()  //收货人电话
                var details = findViewById<EditText>(R.id.address_details).text.toString()  //收货人详细地址

                // Checks run in order and the first failure shows its toast and returns, so only
                // one message appears; because the test is an exact match with "", text made only
                // of spaces passes.
                if(name ==""){
                    showToast("请输入收货人地址")
                    return
                }
                if(phone ==""){
                    showToast("请输入电话号码")
                    return
                }
                if(details ==""){
                    showToast("请输入详细地址")
                    return
                }
                // Any missing region level gives the same toast, asking the user to choose an
                // address.
                if(shengName ==""){
                    showToast("请选择地址")
                    return
                }else{
                    if(shiName ==""){
                        showToast("请选择地址")
                        return
                    }else{
                        if(xianName ==""){
                            showToast("请选择地址")
                            return
                        }
                    }
                }

                // In add mode a new address is created; otherwise, if a bean was loaded, it is
                // updated by its id. With neither, nothing is sent.
                if(titleString =="add"){  //添加地址
                    mPresenter.setUserAddress(
                        userid,
                        shengName,
                        shiName,
                        xianName,
                        details,
                        phone,
                        name,
                        is_default)

                }else if(beans != null){  //编辑地址
                    beans.let {
                        mPresenter.editUserAddress(
                            it!!.id,
                            userid,
                            shengName,
                            shiName,
                            xianName,
                            details,
                            phone,
                            name,
                            is_default)
                    }

                }
            }
        })

//        所在地区列表页面
        findViewById<RelativeLayout>(R.id.address_address_layout).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Opens the region picker; the chosen names arrive in onActivityResult.
                startActivityForResult(SelectCityActivity::class.java,AddressContract.resultGetCityCode)
            }
        })

        findViewById<View>(R.id.address_isdefaule).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Flips only the local state and the switch image; the server learns of it only
                // when save is clicked.
                if(isDefault){
                    isDefault =false
                    is_default ="0"
                    findViewById<View>(R.id.address_isdefaule).setBackgroundResource(R.drawable.wx_addressclose)
                }else{
                    isDefault =true
                    is_default ="1"
                    findViewById<View>(R.id.address_isdefaule).setBackgroundResource(R.drawable.wx_addressopen)
                }
            }
        })


        findViewById<RelativeLayout>(R.id.delete_layout).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Arguments are the message, then the cancel label, then the delete label.
                var dialog:ConfirmDialogUtils = ConfirmDialogUtils(this@AddAddressActivity, "确定刪除该地址么?", "取消", "删除");
                dialog.show()
                dialog.setClicklistener(object :ConfirmDialogUtils.ClickListenerInterface{
                    // The confirm callback only closes the dialog; the delete request is sent from
                    // doCancel.
                    override fun doConfirm() {
                        dialog.dismiss()
                    }
                    override fun doCancel() {
                        if(beans != null){
                            mPresenter.deleteUserAddress(userid, beans!!.id)

                        }else{
                            showToast("")
                        }
                        dialog.dismiss()
                    }
                })

            }
        })
    }

    /**
     * Nothing to load here; all setup happens in initView and initListener.
     */
    override fun initData() {

    }

    /**
     * Picks the handling by the request type the presenter passes; a reply code of 200 means
     * success and anything else shows the server's info text.
     */
    override fun setData(msg: String, type: Int) {
        if(type== AddressContract.TYPESETUSERADDRESS){   //添加地址
            // In the add branch, as in the delete branch, a parse exception is caught and only
            // printed, so the screen stays open without a message.
            try {
                val beans = JSON.parseObject(msg, AddAddressBeans::class.java)
                beans.let {
                    if(beans !=null){
                        if(beans.code == 200){
                            showToast("添加成功")
                            finish()
                        }else{
                            showToast(beans!!.info)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }else if(type==AddressContract.TYPESETUSERADDRESSDEFAULT){ //设为默认
            // The set-default reply is parsed without a try block; on success it turns the switch
            // image on and sets isDefault.
            val beans = JSON.parseObject(msg, AddAddressBeans::class.java)
            beans.let {
                if(beans !=null){
                    if(beans.code == 200){
                        showToast(beans!!.info)
                        isDefault = true
                        findViewById<View>(R.id.address_isdefaule).setBackgroundResource(R.drawable.wx_addressopen)
                    }else{
                        showToast(beans!!.info)
                    }
                }
            }
        }else if(type == AddressContract.TYPEEDITUSERADDRESS){
            // A successful edit shows the server's message and closes the screen.
            val beans = JSON.parseObject(msg, AddAddressBeans::class.java)
            beans.let {
                if(beans !=null){
                    if(beans.code == 200){
                        showToast(beans!!.info)
                        finish()
                    }else{
                        showToast(beans!!.info)
                    }
                }
            }
        }else if(type == AddressContract.TYPEDELETEUSERADDRESS){  //删除地址
            try {
                val beans = JSON.parseObject(msg, AddAddressBeans::class.java)
                beans.let {
                    if(beans !=null){
                        if(beans.code == 200){
                            showToast(beans!!.info)
                            finish()
                        }else{
                            showToast(beans!!.info)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The test is on resultCode, not requestCode, so SelectCityActivity must return
        // resultGetCityCode as its result code for the names to be read.
        if(resultCode == AddressContract.resultGetCityCode){
            shengName = data!!.getStringExtra("shengName")
            shiName = data!!.getStringExtra("shiName")
            xianName = data!!.getStringExtra("xianName")
            // For example, picks A, B and C show as "A - B - C".
            findViewById<TextView>(R.id.address_address).text =shengName+" - "+shiName+" - "+xianName



        }
    }

    /**
     * Replies that carry a cityType are not handled by this screen.
     */
    override fun setData(msg: String, type: Int, cityType: Int) {

    }
}
