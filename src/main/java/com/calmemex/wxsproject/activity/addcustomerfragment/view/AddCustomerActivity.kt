/*
 * Adds a new customer or edits an existing one, and in add mode also uploads images or a video for
 * two media sections (wxq and wxh). initView reads the "type" extra. Add mode sends a multipart
 * OkHttp request from postDataWithParame and gets the reply back on the main thread through
 * handler. Edit mode prefills the form from extras and submits through the presenter, whose reply
 * arrives in setData. For media, a section button sets selectQhType, the popup sets selectLbType,
 * setPermiss leads to selectPhote, and onActivityResult stores the returned paths in the string
 * fields that postDataWithParame reads later.
 */
package com.calmemex.wxsproject.activity.addcustomerfragment.view

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.addcustomerfragment.contract.AddCustomerContract
import com.calmemex.wxsproject.activity.addcustomerfragment.model.AddCustomerBeans
import com.calmemex.wxsproject.base.BaseActivity
import com.calmemex.wxsproject.base.api.RequestApiJava
import com.calmemex.wxsproject.fragment.homefragment.presenter.AddCustomerPresenter
import com.calmemex.wxsproject.utils.PickViewUtils
import com.calmemex.wxsproject.utils.StatusBarUtil
import com.calmemex.wxsproject.utils.back.PickviewCallBackT
import com.calmemex.wxsproject.activity.shequfragment.callback.SpinnerPopuCallBack
import com.calmemex.wxsproject.utils.popwindow.CommunityAddPopuwindow
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia

import java.io.File
import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

/**
 * Implements the contract's View so the presenter can hand raw JSON replies back through setData
 * with a type code.
 */
class AddCustomerActivity : BaseActivity(), AddCustomerContract.View {
    private var mTitle: String? = null
    /**
     * Last image selection for the wxh section. selectPhote passes it back to the picker so that
     * reopening it shows these images already selected.
     */
    var wxhselectList: List<LocalMedia>? = null
    /**
     * Last video selection for the wxh section. It is only read while parsing the result and is
     * never passed back to the picker.
     */
    var wxhspselectList : List<LocalMedia>? = null
    /**
     * Last image selection for the wxq section, used the same way as wxhselectList for
     * preselection.
     */
    var wxqselectList : List<LocalMedia>? = null
    /**
     * Last video selection for the wxq section. It is only read while onActivityResult parses the
     * result.
     */
    var wxqspselectList : List<LocalMedia>? = null

    /*创建Presenter变量*/
    private val mPresenter: AddCustomerPresenter by lazy { AddCustomerPresenter(this) }
    private var num = 1

    /**
     * "-1" means no sex chosen yet, and initAdd refuses to submit while it holds that value. The
     * picker sets "1" or "2", and initUpdate overwrites it with the "sex" extra.
     */
    private var sexType : String = "-1";//1男2女
    /**
     * Set by the section buttons before the popup opens. selectPhote and onActivityResult treat
     * "1" as wxq and every other value as wxh, so it must still hold the same value when the
     * picker returns.
     */
    private var selectQhType:String="-1";//1微信群，2微信号
    /**
     * Set from the popup callback. "0" means images and "1" means video. Any other value leaves
     * selectPhote on its defaults, and onActivityResult takes the image branch.
     */
    private var selectLbType:String="-1";// 0图片 1视频

    /**
     * Path of the wxq video, or empty if none. postDataWithParame sends it as the "svideo" part
     * only when it is non-empty.
     */
    var wxqVedioString : String = "";//微信群视频
    /**
     * The three wxq image paths map to spictures[0], spictures[1] and spictures[2]. An empty slot
     * is left out of the request.
     */
    var wxqImageString1 : String = "";//微信群图片1
    var wxqImageString2 : String = "";//微信群图片2
    var wxqImageString3 : String = "";//微信群图片3

    /**
     * Path of the wxh video. It is sent as "evideo" only when non-empty.
     */
    var wxhVedioString : String = "";//微信号视频
    /**
     * The three wxh image paths map to epictures[0], epictures[1] and epictures[2] in the same way
     * as the wxq slots.
     */
    var wxhImageString1 : String = "";//微信号图片1
    var wxhImageString2 : String = "";//微信号图片2
    var wxhImageString3 : String = "";//微信号图片3

    /**
     * Scratch list of paths for one picker result. It is cleared before each parse and filled
     * again, so entries never carry over between picks.
     */
    private var wxqimageList = java.util.ArrayList<String>()
    private var wxhimageList = java.util.ArrayList<String>()

    /**
     * 设置相机权限码
     */
    private val MY_PERMISSIONS_REQUEST_CALL_CAMERA = 2

    /**
     * 请求的权限
     */
    var permissions =  arrayOf(Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)

    /**
     * 待申请的权限集合
     */
    internal var mPermissionList: MutableList<String> = ArrayList()

    /**
     * Moves the upload outcome from the OkHttp worker thread onto the thread that created the
     * activity. The no-argument Handler binds to that thread's looper.
     */
    @SuppressLint("HandlerLeak")
    private val handler = object : Handler() {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // what 1 is success: the form is cleared, the message is shown, result code 17 is set
            // and the screen closes. what 2 only shows the message. Any other what is ignored.
            when (msg.what) {
                1 -> {
                    findViewById<EditText>(R.id.add_name).setText("")
                    findViewById<EditText>(R.id.add_phone).setText("")
                    findViewById<TextView>(R.id.add_sex).setText("")
                    findViewById<EditText>(R.id.add_address).setText("")
                    // obj carries the info value from the parsed reply in onResponse.
                    val info = msg.obj as String

                    showToast(info)
                    setResult(17)
                    finish()
                }
                2 -> {
                    val info = msg.obj as String
                    showToast(info)
                }
                else -> {
                }
            }
        }
    }


    /**
     * Picks the mode from the "type" extra. Only an exact "add" selects add mode. Extras must
     * exist because of the !! check. A missing "type" key falls to edit mode, because Kotlin's
     * equals on a null String? returns false.
     */
    override fun initView() {
        // White status bar with dark icons, plus padding so the toolbar sits below the status bar.
        StatusBarUtil.darkMode(this, R.color.white, 0f)
        val toolbar = findViewById<Toolbar>(R.id.toolbar);
        StatusBarUtil.setPaddingSmart(this, toolbar);
        if (intent.getExtras()!!.getString("type").equals("add")){
            (findViewById<TextView>(R.id.home_top_title)).setText(resources.getString(R.string.main_addcustomer_string))
            initAdd()
        }else{
            (findViewById<TextView>(R.id.home_top_title)).setText(resources.getString(R.string.main_updacustomer_string))

           initUpdate()
        }

    }

    /**
     * Wires the back button, the sex picker, the address counter and the two media buttons. The
     * two media buttons differ only in the selectQhType they set.
     */
    override fun initListener() {
        findViewById<RelativeLayout>(R.id.back_layout).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
              finish()
            }

        })
        findViewById<RelativeLayout>(R.id.sex_layout).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The order of this list matters: itemClick position 0 becomes sexType "1" and
                // position 1 becomes "2".
                var list= arrayListOf<String>()
                list.add("男")
                list.add("女")
                var pickView = PickViewUtils.show(
                    list as MutableList<String>
                    , this@AddCustomerActivity,
                    "请选择性别"
                    ,  object : PickviewCallBackT {
                        // Stores the code for submission and shows the chosen label. A position
                        // other than 0 or 1 would leave sexType unchanged and still show the item
                        // text.
                        override fun itemClick(item: String?, position: Int) {
                            if (position==0){
                                sexType="1"
                            }else if (position==1){
                                sexType="2"
                            }
                            (findViewById<TextView>(R.id.add_sex)).setText((item))
                        }
                    })
                pickView?.show()
            }

        })
        findViewById<EditText>(R.id.add_address).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Shows the length as "n/300" only while it is under 300. For example, typing the
            // 300th character leaves the label on "299/300", because at 300 or more no update
            // happens.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (findViewById<EditText>(R.id.add_address).text.length<300){
                    (findViewById<TextView>(R.id.address_zs)).setText(findViewById<EditText>(R.id.add_address).text.length.toString()+"/"+300)
                }
            }
        })
        // Selects the wxq section before opening the popup, so the value is already set when the
        // popup callback and the picker result run.
        findViewById<RelativeLayout>(R.id.wxq_add).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                selectQhType="1"
                val popuwindow= CommunityAddPopuwindow(this@AddCustomerActivity,
                    object : SpinnerPopuCallBack{
                        // The popup returns the media kind as a string. The permission check then
                        // either opens the picker directly or asks for permissions first.
                        override fun selectType(types: String) {
                            selectLbType=types
                            setPermiss(this@AddCustomerActivity)
                        }

                    })
                popuwindow.setAnimationStyle(R.style.pop_animation)
                popuwindow.showPopupWindow(findViewById<RelativeLayout>(R.id.rootlayout))
            }

        })
        // Same flow as wxq_add, but selectQhType "2" sends the results to the wxh fields.
        findViewById<RelativeLayout>(R.id.wxh_add).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                selectQhType="2"
                val popuwindow= CommunityAddPopuwindow(this@AddCustomerActivity,
                    object : SpinnerPopuCallBack{
                        override fun selectType(types: String) {
                            selectLbType=types
                            setPermiss(this@AddCustomerActivity)
                        }

                    })
                popuwindow.setAnimationStyle(R.style.pop_animation)
                popuwindow.showPopupWindow(findViewById<RelativeLayout>(R.id.rootlayout))
            }

        })
    }


    /**
     * Layout that holds every view id this activity looks up.
     */
    override fun getContentView(): Int {
        return R.layout.activity_add_customer3
    }

    /**
     * 初始化修改数据
     */
    fun initUpdate(){
        // Edit mode reads id, name, sex, phone_number and address from the extras that started the
        // activity. keyid is captured by the submit listener below.
        var bundle = intent.extras
        val keyid=bundle.getString("id")
        val name=bundle.getString("name")
        val sex=bundle.getString("sex")
        // Seeds sexType from the record, so the current sex is resubmitted unless the picker
        // changes it.
        sexType=sex
        val phone_number=bundle.getString("phone_number")
        val address=bundle.getString("address")
        findViewById<EditText>(R.id.add_name).setText(""+name)
        findViewById<EditText>(R.id.add_phone).setText(""+phone_number)
        // Any sex value other than "1" is shown as 女.
        if (sexType=="1"){
            (findViewById<TextView>(R.id.add_sex)).setText("男")
        }else{
            (findViewById<TextView>(R.id.add_sex)).setText("女")
        }
        findViewById<EditText>(R.id.add_address).setText(""+address)
        // Submit in edit mode goes through the presenter instead of postDataWithParame. Media
        // picked on this screen is not sent.
        findViewById<Button>(R.id.addbtn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val name=findViewById<EditText>(R.id.add_name).text.toString()
                val phone = findViewById<EditText>(R.id.add_phone).text.toString()
                val sex =sexType
                val address= findViewById<EditText>(R.id.add_address).text.toString()
                // Checks run in order: name, then phone, then sex. Only the first failing check
                // shows its message.
                if (name.equals("")) {
                    showToast("请输入客户名称")
                    return
                }
                // The phone must be exactly 11 characters. For example, "1380013800" has 10 and is
                // rejected. Only the length is checked here.
                if (phone.equals("") || phone.length!=11){
                    showToast("客户手机号有误")
                    return
                }
                if (sex.equals("")){
                    showToast("请选择性别")
                    return
                }
                 // The last argument is passed as an empty string. The reply comes back through
                 // setData with TYPEUPDATE.
                 mPresenter?.editData(keyid,getUserid(),name,sex,phone,address,"")

            }

        })
        (findViewById<TextView>(R.id.address_zs)).setText(findViewById<EditText>(R.id.add_address).text.length.toString()+"/"+300)
    }
    /**
     * 初始化增加数据
     */
    fun initAdd(){
        // Add-mode submit also reads the two section text boxes. They are sent as scontent
        // (wxq_edit) and econtent (wxh_edit).
        findViewById<Button>(R.id.addbtn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val name=findViewById<EditText>(R.id.add_name).text.toString()
                val phone = findViewById<EditText>(R.id.add_phone).text.toString()
                val sex =sexType
                val viewintro= findViewById<EditText>(R.id.wxq_edit).text.toString()
                val exchange= findViewById<EditText>(R.id.wxh_edit).text.toString()
                val address= findViewById<EditText>(R.id.add_address).text.toString()
                if (name.equals("")) {
                    showToast("请输入客户名称")
                    return
                }
                if (phone.equals("") || phone.length!=11){
                    showToast("客户手机号有误")
                    return
                }
                // In add mode, an unchosen sex is the initial "-1".
                if (sex.equals("-1")){
                    showToast("请选择性别")
                    return
                }
                // This call bypasses the presenter, so the reply is handled by handler and not by
                // setData.
                postDataWithParame(name,sex,phone,address,viewintro,exchange)
            }
        })
    }

    override fun initData() {

    }

    /**
     * Parses the reply into AddCustomerBeans. Code 200 clears the form, sets result 17 and
     * finishes. Any other code only shows the info text. Type values other than TYPEAdd and
     * TYPEUPDATE are ignored.
     */
    override fun setData(msg: String, type: Int) {
        if (type == AddCustomerContract.TYPEAdd){
            Log.i("info","msg="+msg)
            val currentAddCustomer = JSON.parseObject(msg, AddCustomerBeans::class.java)
            if (currentAddCustomer.getCode()==200){//添加成功
                val info = currentAddCustomer.getInfo() as String
                showToast(info)
                findViewById<EditText>(R.id.add_name).setText("")
                findViewById<EditText>(R.id.add_phone).setText("")
                findViewById<TextView>(R.id.add_sex).setText("")
                findViewById<EditText>(R.id.add_address).setText("")
                setResult(17)
                // setResult is called before finish, so the caller receives code 17 when this
                // screen closes.
                finish()
            }else{
                val info = currentAddCustomer.getInfo() as String
                showToast(info)
            }
        }else if (type == AddCustomerContract.TYPEUPDATE) {
                val currentAddCustomer = JSON.parseObject(msg, AddCustomerBeans::class.java)
                if (currentAddCustomer.getCode() == 200) {//修改成功
                    val info = currentAddCustomer.getInfo() as String
                    showToast(info)
                    findViewById<EditText>(R.id.add_name).setText("")
                    findViewById<EditText>(R.id.add_phone).setText("")
                    findViewById<TextView>(R.id.add_sex).setText("")
                    findViewById<EditText>(R.id.add_address).setText("")
                    setResult(17)
                    finish()
                }else{
                    val info = currentAddCustomer.getInfo() as String
                    showToast(info)
                }
        }
    }

    /**
     * Detaches the view from the presenter when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mPresenter != null) {
            mPresenter.detachView()
        }
    }
    /**
     * 权限检查
     */
    fun setPermiss(activity: Activity) {
        // Cleared first so that permissions granted since the last check are not requested again.
        mPermissionList.clear()
        val length = permissions.size
        // Collects only the permissions that are not yet granted.
        for (i in 0 until length) {
            if (ContextCompat.checkSelfPermission(activity,permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i])
            }
        }
        /**
         * 判断是否为空
         */
        if (mPermissionList.isEmpty()) {//未授予的权限为空，表示都授予了
            // Everything is already granted, so the picker opens right away with no dialog.
            selectPhote()
        } else {//请求权限方法
            val array = mPermissionList.toTypedArray()//将List转为数组
            // Asks only for the missing permissions. The answer comes back in
            // onRequestPermissionsResult with request code 2.
            ActivityCompat.requestPermissions(activity,array, MY_PERMISSIONS_REQUEST_CALL_CAMERA)
        }
    }
    /**
     * Whatever the user answers, selectPhote runs afterwards. A toast appears only for a denied
     * permission whose rationale can still be shown.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if(requestCode == MY_PERMISSIONS_REQUEST_CALL_CAMERA){
            for (i in grantResults.indices) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {//未授予
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,permissions[i])) {
                        showToast("权限未申请")
                    }
                }
            }
            selectPhote()

        }
    }
    /**
     * 选择图片
     */
    fun   selectPhote(){
        //权限通过去选择图片
        var chooseMode= 0
        // Defaults used when selectLbType is neither "0" nor "1": chooseMode 0, up to 3 items,
        // selection mode 0.
        var maxSelectNum = 3
        var selectMode = 0
        if (selectLbType=="0"){
            chooseMode= PictureMimeType.ofImage()
            maxSelectNum = 3
            // With the picker library's constants, 2 is multiple selection and 1 is single
            // selection. So images allow up to 3 items and video allows 1.
            selectMode = 2
        }else if (selectLbType=="1"){
            chooseMode= PictureMimeType.ofVideo()
            maxSelectNum = 1
            selectMode = 1
        }

        var model = PictureSelector.create(this@AddCustomerActivity)
            .openGallery(chooseMode)
        // Only image picks reuse the earlier selection, so reopening shows the section's current
        // images checked. Video picks start empty.
        if(selectQhType=="1"){
            if(selectLbType=="0"){
                model.selectionMedia(wxqselectList)
            }
        }else{
            if(selectLbType=="0"){
                model.selectionMedia(wxhselectList)
            }
        }
        // The result returns to onActivityResult under PictureConfig.CHOOSE_REQUEST. That handler
        // reads selectQhType and selectLbType as they are at that moment.
        model.maxSelectNum(maxSelectNum)// 最大图片选择数量
            .minSelectNum(1)// 最小选择数量
            .imageSpanCount(4)// 每行显示个数
            .selectionMode(selectMode)// 多选 or 单选
            .previewImage(true)// 是否可预览图片
            .previewVideo(true)// 是否可预览视频
            .enablePreviewAudio(false) // 是否可播放音频
            .isCamera(false)// 是否显示拍照按钮
            .imageFormat(".JPEG")// 拍照保存图片格式后缀,默认jpeg
            .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
            .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
            .setOutputCameraPath("/CustomPath")// 自定义拍照保存路径
            .enableCrop(false)// 是否裁剪
            .compress(true)// 是否压缩
            .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
            .circleDimmedLayer(false)// 是否圆形裁剪
            .openClickSound(false)// 是否开启点击声音
            .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
            .minimumCompressSize(100)// 小于100kb的图片不压缩
            .synOrAsy(true)//同步true或异步false 压缩 默认同步
            .rotateEnabled(false) // 裁剪是否可旋转图片
            .scaleEnabled(true)// 裁剪是否可放大缩小图片
            .recordVideoSecond(60)//视频秒数录制 默认60s
            .isDragFrame(false)// 是否可拖动裁剪框(固定)
            .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
    }

    /**
     * 图片/视频选择返回结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled pick does not return RESULT_OK, so all lists, paths and views stay as they
        // were.
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    // Routing repeats selectPhote: selectQhType chooses the section and
                    // selectLbType chooses video ("1") or images.
                    if(selectQhType=="1"){
                        if(selectLbType=="1"){
                            // Builds paths from the result. A JPEG counts only if it was
                            // compressed, and then its compressPath is used. An MP4 uses
                            // androidQToPath when non-empty, otherwise path. Other mime types are
                            // skipped. For example, one MP4 with androidQToPath "" yields its
                            // path.
                            wxqspselectList = PictureSelector.obtainMultipleResult(data)
                            wxqimageList.clear()
                            for (i in wxqspselectList!!.indices) {
                                if(wxqspselectList!![i].mimeType=="image/jpeg"){
                                    if(wxqspselectList!![i].isCompressed()){
                                        wxqimageList.add(wxqspselectList!![i].compressPath)
                                    }
                                }else if(wxqspselectList!![i].mimeType=="video/mp4"){
                                    if(wxqspselectList!![i].androidQToPath!=null && wxqspselectList!![i].androidQToPath!=""){
                                        wxqimageList.add(wxqspselectList!![i].androidQToPath)
                                    }else{
                                        wxqimageList.add(wxqspselectList!![i].path)
                                    }


                                }
                            }
                            if(wxqimageList.size>0){
                                findViewById<RelativeLayout>(R.id.wxq_vedio).visibility=View.VISIBLE
                                wxqVedioString=wxqimageList[0]
                                Glide.with(this).load("file://" + wxqimageList[0]).into(findViewById<ImageView>(R.id.wxq_vedio_view))
                            }else{
                                findViewById<RelativeLayout>(R.id.wxq_vedio).visibility=View.GONE
                            }
                            // Clears the buffer after use so the next parse starts empty.
                            wxqimageList.clear()

                        }else{
                            // Saved so the next image pick for this section can preselect these
                            // items.
                            wxqselectList = PictureSelector.obtainMultipleResult(data)
                            wxqimageList.clear()
                            for (i in wxqselectList!!.indices) {
                                if(wxqselectList!![i].mimeType=="image/jpeg"){
                                    if(wxqselectList!![i].isCompressed()){
                                        wxqimageList.add(wxqselectList!![i].compressPath)
                                    }
                                }else if(wxqselectList!![i].mimeType=="video/mp4"){
                                    if(wxqspselectList!![i].androidQToPath!=null && wxqspselectList!![i].androidQToPath!=""){
                                        wxqimageList.add(wxqspselectList!![i].androidQToPath)
                                    }else{
                                        wxqimageList.add(wxqspselectList!![i].path)
                                    }


                                }
                            }

                            // Image slots follow the number of paths. For example, two paths fill
                            // slots 1 and 2, and slot 3 is set INVISIBLE so the row keeps its
                            // width and its path is emptied. With zero paths no branch runs and
                            // the views and strings keep their earlier state.
                            if(wxqimageList.size==1){
                                findViewById<LinearLayout>(R.id.q_img_layout).visibility=View.VISIBLE
                                findViewById<RelativeLayout>(R.id.image1_layout).visibility=View.VISIBLE
                                findViewById<RelativeLayout>(R.id.image2_layout).visibility=View.INVISIBLE
                                findViewById<RelativeLayout>(R.id.image3_layout).visibility=View.INVISIBLE
                                wxqImageString1=wxqimageList[0]
                                wxqImageString2=""
                                wxqImageString3=""
                                Glide.with(this).load("file://" + wxqimageList[0]).into(findViewById<ImageView>(R.id.wxq_img1))
                            }
                            if(wxqimageList.size==2){
                                findViewById<LinearLayout>(R.id.q_img_layout).visibility=View.VISIBLE
                                findViewById<RelativeLayout>(R.id.image1_layout).visibility=View.VISIBLE
                                findViewById<RelativeLayout>(R.id.image2_layout).visibility=View.VISIBLE
                                findViewById<RelativeLayout>(R.id.image3_layout).visibility=View.INVISIBLE
                                wxqImageString1=wxqimageList[0]
                                wxqImageString2=wxqimageList[1]
                                wxqImageString3=""
                                Glide.with(this).load("file://" + wxqimageList[0]).into(findViewById<ImageView>(R.id.wxq_img1))
                                Glide.with(this).load("file://" + wxqimageList[1]).into(findViewById<ImageView>(R.id.wxq_img2))
                            }
                            if(wxqimageList.size==3){
                                findViewById<LinearLayout>(R.id.q_img_layout).visibility=View.VISIBLE
                                findViewById<RelativeLayout>(R.id.image1_layout).visibility=View.VISIBLE
                                findViewById<RelativeLayout>(R.id.image2_layout).visibility=View.VISIBLE
                                findViewById<RelativeLayout>(R.id.image3_layout).visibility=View.VISIBLE
                                wxqImageString1=wxqimageList[0]
                                wxqImageString2=wxqimageList[1]
                                wxqImageString3=wxqimageList[2]
                                Glide.with(this).load("file://" + wxqimageList[0]).into(findViewById<ImageView>(R.id.wxq_img1))
                                Glide.with(this).load("file://" + wxqimageList[1]).into(findViewById<ImageView>(R.id.wxq_img2))
                                Glide.with(this).load("file://" + wxqimageList[2]).into(findViewById<ImageView>(R.id.wxq_img3))
                            }

                        }
                    }else{
                        // The wxh branch follows the wxq logic, filling wxhVedioString and the
                        // wxhImageString slots and using the wxh views.
                        if(selectLbType=="1"){
                            wxhspselectList = PictureSelector.obtainMultipleResult(data)
                            wxhimageList.clear()
                            for (i in wxhspselectList!!.indices) {
                                if(wxhspselectList!![i].mimeType=="image/jpeg"){
                                    if(wxhspselectList!![i].isCompressed()){
                                        wxhimageList.add(wxhspselectList!![i].compressPath)
                                    }
                                }else if(wxhspselectList!![i].mimeType=="video/mp4"){
                                    if(wxhspselectList!![i].androidQToPath!=null && wxhspselectList!![i].androidQToPath!=""){
                                        wxhimageList.add(wxhspselectList!![i].androidQToPath)
                                    }else{
                                        wxhimageList.add(wxhspselectList!![i].path)
                                    }

                                }
                            }
                            // The first qualifying path is the video that gets uploaded as
                            // "evideo". With none, only the preview is hidden.
                            if(wxhimageList.size>0){
                                wxhVedioString=wxhimageList[0]
                                findViewById<RelativeLayout>(R.id.wxh_vedio).visibility=View.VISIBLE
                                Glide.with(this).load("file://" + wxhimageList[0]).into(findViewById<ImageView>(R.id.wxh_vedio_view))
                            }else{
                                findViewById<RelativeLayout>(R.id.wxh_vedio).visibility=View.GONE
                            }
                            // Clears the buffer after use so the next parse starts empty.
                            wxhimageList.clear()
                        }else{
                            // Saved so that reopening the picker for wxh images preselects them.
                            wxhselectList = PictureSelector.obtainMultipleResult(data)
                            wxhimageList.clear()
                            for (i in wxhselectList!!.indices) {
                                if(wxhselectList!![i].mimeType=="image/jpeg"){
                                    if(wxhselectList!![i].isCompressed()){
                                        wxhimageList.add(wxhselectList!![i].compressPath)
                                    }
                                }else if(wxhselectList!![i].mimeType=="video/mp4"){
                                    if(wxhselectList!![i].androidQToPath!=null && wxhselectList!![i].androidQToPath!=""){
                                        wxhimageList.add(wxhselectList!![i].androidQToPath)
                                    }else{
                                        wxhimageList.add(wxhselectList!![i].path)
                                    }

                                }
                            }

                            // Same slot rule as wxq, applied to image4_layout to image6_layout and
                            // wxh_img1 to wxh_img3. These slots feed epictures[0] to epictures[2].
                            if(wxhimageList.size==1){
                                findViewById<LinearLayout>(R.id.h_img_layout).visibility=View.VISIBLE
                                findViewById<RelativeLayout>(R.id.image4_layout).visibility=View.VISIBLE
                                findViewById<RelativeLayout>(R.id.image5_layout).visibility=View.INVISIBLE
                                findViewById<RelativeLayout>(R.id.image6_layout).visibility=View.INVISIBLE
                                wxhImageString1=wxhimageList[0]
                                wxhImageString2=""
                                wxhImageString3=""
                                Glide.with(this).load("file://" + wxhimageList[0]).into(findViewById<ImageView>(R.id.wxh_img1))
                            }
                            if(wxhimageList.size==2){
                                findViewById<LinearLayout>(R.id.h_img_layout).visibility=View.VISIBLE
                                findViewById<RelativeLayout>(R.id.image4_layout).visibility=View.VISIBLE
                                findViewById<RelativeLayout>(R.id.image5_layout).visibility=View.VISIBLE
                                findViewById<RelativeLayout>(R.id.image6_layout).visibility=View.INVISIBLE
                                wxhImageString1=wxhimageList[0]
                                wxhImageString2=wxhimageList[1]
                                wxhImageString3=""
                                Glide.with(this).load("file://" + wxhimageList[0]).into(findViewById<ImageView>(R.id.wxh_img1))
                                Glide.with(this).load("file://" + wxhimageList[1]).into(findViewById<ImageView>(R.id.wxh_img2))
                            }
                            if(wxhimageList.size==3){
                                findViewById<LinearLayout>(R.id.h_img_layout).visibility=View.VISIBLE
                                findViewById<RelativeLayout>(R.id.image4_layout).visibility=View.VISIBLE
                                findViewById<RelativeLayout>(R.id.image5_layout).visibility=View.VISIBLE
                                findViewById<RelativeLayout>(R.id.image6_layout).visibility=View.VISIBLE
                                wxhImageString1=wxhimageList[0]
                                wxhImageString2=wxhimageList[1]
                                wxhImageString3=wxhimageList[2]
                                Glide.with(this).load("file://" + wxhimageList[0]).into(findViewById<ImageView>(R.id.wxh_img1))
                                Glide.with(this).load("file://" + wxhimageList[1]).into(findViewById<ImageView>(R.id.wxh_img2))
                                Glide.with(this).load("file://" + wxhimageList[2]).into(findViewById<ImageView>(R.id.wxh_img3))
                            }
                        }
                    }

                }
            }
        }

    }
    /**
     * 提交新增客户数据
     */
    private    fun postDataWithParame(name: String,sex: String, phone_number: String, address: String, scontent: String, econtent: String) {
        // The loading indicator is hidden again in both onFailure and onResponse.
        showLoading()
        // A new client is created for each submission.
        val client = OkHttpClient()

        // Form fields are always sent, even when empty. member_id comes from getUserid().
        val builder =  MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("member_id", getUserid())
            .addFormDataPart("name",name)
            .addFormDataPart("sex",sex)
            .addFormDataPart("phone_number",phone_number)
            .addFormDataPart("address",address)
            .addFormDataPart("scontent",scontent)
            .addFormDataPart("econtent",econtent)

        // Each non-empty path adds one file part, named by its file name. With two wxq images and
        // no video, for example, only spictures[0] and spictures[1] are added.
        if(wxqVedioString!=""){
            val file = File(wxqVedioString)
            // The MIME type is fixed per field ("video/mp4" for videos, "image/jpeg" for images)
            // whatever the file actually holds. The file is read when the request is sent.
            val requestFile = RequestBody.create(MediaType.parse("video/mp4"), file)
            builder.addFormDataPart("svideo", file.name, requestFile)
        }
        if(wxhVedioString!=""){
            val file = File(wxhVedioString)
            val requestFile = RequestBody.create(MediaType.parse("video/mp4"), file)
            builder.addFormDataPart("evideo", file.name, requestFile)
        }
        if(wxqImageString1!=""){
            val file = File(wxqImageString1)
            val requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file)
            builder.addFormDataPart("spictures[0]", file.name, requestFile)
        }
        if(wxqImageString2!=""){
            val file = File(wxqImageString2)
            val requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file)
            builder.addFormDataPart("spictures[1]", file.name, requestFile)
        }
        if(wxqImageString3!=""){
            val file = File(wxqImageString3)
            val requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file)
            builder.addFormDataPart("spictures[2]", file.name, requestFile)
        }
        if(wxhImageString1!=""){
            val file = File(wxhImageString1)
            val requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file)
            builder.addFormDataPart("epictures[0]", file.name, requestFile)
        }
        if(wxhImageString2!=""){
            val file = File(wxhImageString2)
            val requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file)
            builder.addFormDataPart("epictures[1]", file.name, requestFile)
        }
        if(wxhImageString3!=""){
            val file = File(wxhImageString3)
            val requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file)
            builder.addFormDataPart("epictures[2]", file.name, requestFile)
        }


        // The URL comes from RequestApiJava.setData(). enqueue runs the call off the main thread,
        // and the result comes back in the callback below.
        val request = Request.Builder().url(RequestApiJava.setData()).post(builder.build()).build()
        client.newCall(request).enqueue(object : Callback {
            // On a transport failure only the loading indicator is hidden. No handler message is
            // sent, so the form stays open as filled.
            override fun onFailure(call: Call, e: IOException) {
                hideLoading()
            }
            // This runs on an OkHttp worker thread, so the outcome goes back through handler
            // messages instead of touching views here. The body can be read only once, so it is
            // stored in body before parsing.
            override fun onResponse(call: Call, response: Response) {
                val body = response.body()!!.string()
                Log.i("info","msg="+body)
                hideLoading()
                try {
                    val currentAddCustomer = JSON.parseObject(body, AddCustomerBeans::class.java)
                    // Code 200 becomes message 1 (clear and close) and any other code becomes
                    // message 2 (toast only). Both carry getInfo() as obj.
                    if (currentAddCustomer.getCode()==200){//添加成功
                        val msg1 = Message.obtain()
                        msg1.what = 1
                        msg1.obj = currentAddCustomer.getInfo()
                        handler.sendMessage(msg1)

                    }else{//添加失败
                        val msg2 = Message.obtain()
                        msg2.what = 2
                        msg2.obj = currentAddCustomer.getInfo()
                        handler.sendMessage(msg2)
                    }
                } catch (e: Exception) {
                    // A reply that does not parse is only logged. No message is posted and the
                    // screen stays open.
                    e.printStackTrace()
                }
            }
        })
    }
}
