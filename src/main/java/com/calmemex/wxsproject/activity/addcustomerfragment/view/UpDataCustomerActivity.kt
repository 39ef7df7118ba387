/*
 * Edits an existing customer record: it loads the record by id through the presenter, fills the
 * form and the front and back image and video views, lets the user add or remove media, and posts
 * the whole form as one multipart request. Loaded data lands in qianimagelist, houimagelist and
 * the video id and path fields. onActivityResult adds picked media with id "-1", and
 * postDataWithParame uploads only those entries plus any video flagged as newly picked. Deleting
 * an item already on the server goes through deleteDialog and initDelete, whose success reaches
 * the UI as deleteHandler message codes 17 to 20. Submit results from the OkHttp callback thread
 * are handed to handler, so widget changes and finish run on the main thread's looper.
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
import android.util.Log
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.addcustomerfragment.adapter.CustomerUpDataHouAdapter
import com.calmemex.wxsproject.activity.addcustomerfragment.adapter.CustomerUpDataQianAdapter
import com.calmemex.wxsproject.activity.addcustomerfragment.contract.CustomerDeteilsContract
import com.calmemex.wxsproject.activity.addcustomerfragment.model.AddCustomerBeans
import com.calmemex.wxsproject.activity.addcustomerfragment.model.CustomerDeleteBeans
import com.calmemex.wxsproject.activity.addcustomerfragment.model.CustomerDetailsBeans
import com.calmemex.wxsproject.base.BaseActivity
import com.calmemex.wxsproject.base.api.RequestApi
import com.calmemex.wxsproject.base.api.RequestApiJava
import com.calmemex.wxsproject.fragment.homefragment.presenter.CustomerDetailsPresenter
import com.calmemex.wxsproject.okhttp.UrlModel
import com.calmemex.wxsproject.okhttp.UrlModelImp
import com.calmemex.wxsproject.utils.ConfirmDialogUtils
import com.calmemex.wxsproject.utils.StatusBarUtil
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia

import java.io.File
import java.io.IOException

import kotlinx.android.synthetic.main.activity_customer_updata.*

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

/**
 * Implements CustomerDeteilsContract.View so the presenter can deliver the customer detail JSON
 * through setData. It overrides BaseActivity's initView, initListener and initData hooks, and
 * getContentView supplies the layout.
 */
class UpDataCustomerActivity : BaseActivity(), CustomerDeteilsContract.View {
    /**
     * Created on first use in initData, with this activity passed as the view that receives
     * results.
     */
    private val mPresenter: CustomerDetailsPresenter by lazy { CustomerDetailsPresenter(this) }
    /**
     * Customer id read from the "id" intent extra in initView. It is sent as "id" in the submit
     * form and as "customer_id" in image delete requests.
     */
    var id = ""
    /**
     * Server id of the front video. It becomes "-1" when a local video is picked and is reset to
     * "" when deleteHandler handles message 19.
     */
    var stringVedio1id: String = ""
    var stringVedio2id: String = ""
    /**
     * Local file path of a newly picked front video. It is uploaded as "svideo" only while
     * qianVedioIsUpdata is true and the path is not empty.
     */
    var wxqVedioString: String = ""
    var wxhVedioString: String = ""
    /**
     * Starts at "-1", is replaced by the server's sex value in setData, and is submitted as the
     * "sex" form field.
     */
    var sexType = "-1"
    /**
     * selectQhType "1" selects the front side and any other value the back. selectLbType "0" picks
     * images and "1" picks a video; any other value leaves the picker in all-media mode with a
     * limit of 3.
     */
    var selectQhType = "-1"
    var selectLbType = "-1"
    /**
     * Both adapters stay null until a list with items is shown, and the delete and result paths
     * check for null before notifying them.
     */
    var qianAdapter: CustomerUpDataQianAdapter? = null
    var houAdapter: CustomerUpDataHouAdapter? = null
    /**
     * Last picker result for front images. It is passed back to the picker as preselected media,
     * so earlier picks come back ticked.
     */
    var wxqselectList: List<LocalMedia>? = null
    /**
     * Last picker result for the front video, kept apart from the image result.
     */
    var wxqspselectList: List<LocalMedia>? = null
    var wxhselectList: List<LocalMedia>? = null
    var wxhspselectList: List<LocalMedia>? = null
    /**
     * Scratch list of file paths taken from one picker result. It is cleared before and after each
     * use.
     */
    private var wxqimageList: ArrayList<String> = ArrayList()
    private var wxhimageList: ArrayList<String> = ArrayList()
    /**
     * Rows shown in the front image list. Entries from the server keep their server id, and
     * entries picked on this screen carry "-1". setData swaps in the server list, so the adapter
     * and this field share one list object.
     */
    var qianimagelist: ArrayList<CustomerDetailsBeans.DataBean.FrontImgBean> = ArrayList()
    var houimagelist: ArrayList<CustomerDetailsBeans.DataBean.LaterImgBean> = ArrayList()
    /**
     * True while a front video is present, whether it came from the server or was picked locally.
     */
    var qian_img_iscz = false
    var hou_img_iscz = false
    /**
     * True only after a local front video is picked. It decides whether the front video file goes
     * into the submit request.
     */
    private var qianVedioIsUpdata = false
    private var houVedioIsUpdata = false
    /**
     * Adapter position of the image waiting for server deletion. It is set in adapterDeleteImage
     * and read by deleteHandler once the request succeeds, so it always holds the most recent
     * position passed in.
     */
    var tempPosition = 0
    /**
     * Applies successful server deletes. Message 17 removes the front image at tempPosition and 18
     * removes the back image; 19 and 20 clear the front or back video state. Every case shows the
     * matching add button again.
     */
    var deleteHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (msg?.what == 17) {
                // The size check keeps the removal from going out of range if the list shrank
                // after the position was stored.
                if (qianimagelist.size > tempPosition && qianAdapter != null) {
                    qianimagelist.removeAt(tempPosition)
                    qianAdapter?.notifyDataSetChanged()
                }
                wxq_add.visibility = View.VISIBLE
            } else if (msg?.what == 18) {
                if (houimagelist.size > tempPosition && houAdapter != null) {
                    houimagelist.removeAt(tempPosition)
                    houAdapter?.notifyDataSetChanged()
                }
                wxh_add.visibility = View.VISIBLE
            } else if (msg?.what == 19) {
                wxq_add.visibility = View.VISIBLE
                wxq_vedio.visibility = View.GONE
                wxqVedioString = ""
                stringVedio1id = ""
                qian_img_iscz = false
            } else if (msg?.what == 20) {
                wxh_add.visibility = View.VISIBLE
                wxh_vedio.visibility = View.GONE
                wxhVedioString = ""
                stringVedio2id = ""
                hou_img_iscz = false
            }
        }
    }

    /**
     * Request code for the permission request. onRequestPermissionsResult reacts only to this
     * code.
     */
    private val MY_PERMISSIONS_REQUEST_CALL_CAMERA = 2
    /**
     * Permissions checked every time setPermiss runs. Only those not yet granted are requested.
     */
    var permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
    /**
     * Rebuilt on each setPermiss call with the permissions still missing.
     */
    internal var mPermissionList: MutableList<String> = ArrayList()

    @SuppressLint("HandlerLeak")
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                // On success it clears the fields, shows the server message, returns result code
                // 17 to the calling activity and closes this screen.
                add_name.setText("")
                add_phone.setText("")
                add_sex.setText("")
                add_address.setText("")
                val info = msg.obj as String
                showToast(info)
                setResult(17)
                finish()
            } else if (msg.what == 2) {
                val info = msg.obj as String
                showToast(info)
            }
        }
    }

    override fun initView() {
        StatusBarUtil.darkMode(this, R.color.white, 0f)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        // Both !! operators throw if the intent has no extras or no "id" string, so this screen
        // must be started with that extra.
        id = intent.extras!!.getString("id")!!
    }

    /**
     * Wires the back button, the front and back add buttons, the video thumbnails, the sex picker
     * and the submit button. The listener classes handle the popups and delete prompts.
     */
    override fun initListener() {
        //返回点击事件
        back_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        //添加前期纹理
        wxq_add.setOnClickListener(QianPopupClickListener(this))
        //添加后期纹理
        wxh_add.setOnClickListener(HouPopupClickListener(this))
        //查看前期纹理视频
        wxq_vedio_view.setOnClickListener(DeleteQianVideoClickListener(this))

        //性别选择
        sex_layout.setOnClickListener(SexPickClickListener(this))

        // Validation runs in order: name, phone, sex, then the image counts on each side. The
        // first failure shows a toast and stops. For example, the 10-character phone "1380013800"
        // fails the length check before the sex check is reached.
        addbtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val name = add_name.text.toString()
                val phone = add_phone.text.toString()
                val sex = sexType
                if (name == "") {
                    showToast("请输入客户名称")
                    return
                }
                if (phone == "" || phone.length != 11) {
                    showToast("客户手机号有误")
                    return
                }
                if (sex == "") {
                    showToast("请选择性别")
                    return
                }
                // The count includes both server images and this session's "-1" entries, so 2
                // server images plus 2 new picks give 4 and block the submit.
                if (qianimagelist.size > 3) {
                    showToast("纹绣前:图片上传不能超过3张")
                    return
                }
                if (houimagelist.size > 3) {
                    showToast("纹绣后:图片上传不能超过3张")
                    return
                }
                val wxqEdit = wxq_edit.text.toString()
                val wxhEdit = wxh_edit.text.toString()
                postDataWithParame(name, sex, phone, wxqEdit, wxhEdit)
            }
        })

        //查看后期纹理视频
        wxh_vedio_view.setOnClickListener(DeleteHouVideoClickListener(this))
    }

    /**
     * Asks the presenter for the customer details. The answer comes back through setData with type
     * TYPEDETAILS.
     */
    override fun initData() {
        mPresenter.customerDetails(id, getUserid())
    }

    /**
     * Only TYPEDETAILS results are handled. Any exception in parsing or filling the views is
     * printed and swallowed, so the fields set before the failing line stay filled.
     */
    override fun setData(msg: String, type: Int) {
        if (type == CustomerDeteilsContract.TYPEDETAILS) {
            try {
                val beans = JSON.parseObject(msg, CustomerDetailsBeans::class.java)
                if (beans != null) {
                    if (beans.data != null) {
                        add_name.setText(Editable.Factory.getInstance().newEditable(beans.data.name.toString()))
                        add_phone.setText(Editable.Factory.getInstance().newEditable(beans.data.phone_number.toString()))
                        sexType = beans.data.sex
                        // Any sex value other than "1" shows the female label.
                        if (beans.data.sex == "1") {
                            add_sex.setText("男")
                        } else {
                            add_sex.setText("女")
                        }
                        wxq_edit.setText(Editable.Factory.getInstance().newEditable(beans.data.scontent.toString()))
                        wxh_edit.setText(Editable.Factory.getInstance().newEditable(beans.data.econtent.toString()))

                        // With no front video, the add button always shows. With a video, it hides
                        // only when the server has 3 or more front images: a video plus 2 images
                        // keeps it visible, and a video plus 3 images hides it.
                        if (beans.data.front_video == null || beans.data.front_video.size <= 0) {
                            wxq_add.isVisible = true
                        } else {
                            if (beans.data.front_img != null && beans.data.front_img.size >= 3) {
                                wxq_add.isVisible = false
                            } else {
                                wxq_add.isVisible = true
                            }
                        }

                        if (beans.data.later_video == null || beans.data.later_video.size <= 0) {
                            wxh_add.isVisible = true
                        } else {
                            if (beans.data.later_img != null && beans.data.later_img.size >= 3) {
                                wxh_add.isVisible = false
                            } else {
                                wxh_add.isVisible = true
                            }
                        }

                        // Only the first video entry is used. Its id is kept for later deletion,
                        // and Glide loads its thumbnail from the server base address joined with
                        // the entry's path.
                        if (beans.data.front_video != null && beans.data.front_video.size > 0) {
                            wxq_vedio.visibility = View.VISIBLE
                            qian_img_iscz = true
                            stringVedio1id = beans.data.front_video.get(0).id
                            Glide.with(this).load("http://203.0.113.10:80/" + beans.data.front_video.get(0).path).into(wxq_vedio_view)
                        } else {
                            qian_img_iscz = false
                        }
                        if (beans.data.later_video != null && beans.data.later_video.size > 0) {
                            wxh_vedio.visibility = View.VISIBLE
                            hou_img_iscz = true
                            stringVedio2id = beans.data.later_video.get(0).id
                            Glide.with(this).load("http://203.0.113.10:80/" + beans.data.later_video.get(0).path).into(wxh_vedio_view)
                        } else {
                            hou_img_iscz = false
                        }
                        // The server list becomes the adapter's backing list, and later adds and
                        // removals change this same object before notifying the adapter. If the
                        // parsed list is not an ArrayList, the cast throws and the catch below
                        // skips the rest. With no server images, qianAdapter stays null.
                        if (beans.data.front_img != null && beans.data.front_img.size > 0) {
                            q_img_layout.visibility = View.VISIBLE
                            qianimagelist = beans.data.front_img as ArrayList<CustomerDetailsBeans.DataBean.FrontImgBean>
                            qianAdapter = CustomerUpDataQianAdapter(this, qianimagelist, R.layout.customerupdata_item_layout)
                            updata_recyc_qian.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
                            updata_recyc_qian.adapter = qianAdapter
                        }

                        if (beans.data.later_img != null && beans.data.later_img.size > 0) {
                            h_img_layout.visibility = View.VISIBLE
                            houimagelist = beans.data.later_img as ArrayList<CustomerDetailsBeans.DataBean.LaterImgBean>
                            houAdapter = CustomerUpDataHouAdapter(this, houimagelist, R.layout.customerupdata_item_layout)
                            updata_recyc_hou.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
                            updata_recyc_hou.adapter = houAdapter
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Called with the row position, the side (1 front, 2 back) and the image id. A "-1" id is a
     * local pick and is removed at once; any other id goes through a confirm dialog and a server
     * request. tempPosition is stored first so deleteHandler can find the row later.
     */
    fun adapterDeleteImage(position: Int, type: Int, imgid: String) {
        tempPosition = position
        if (type == 1) {  //前
            if (imgid == "-1") {
                if (qianimagelist.size > position && qianAdapter != null) {
                    qianimagelist.removeAt(position)
                    qianAdapter?.notifyDataSetChanged()
                }
            } else {
                deleteDialog(imgid, 1)
            }
        } else if (type == 2) { //后
            if (imgid == "-1") {
                if (houimagelist.size > position && houAdapter != null) {
                    houimagelist.removeAt(position)
                    houAdapter?.notifyDataSetChanged()
                }
            } else {
                deleteDialog(imgid, 2)
            }
        }
    }

    /**
     * The delete request starts from the doCancel callback, while doConfirm only closes the
     * dialog.
     */
    fun deleteDialog(imgid: String, type: Int) {
        val confirmDialog = ConfirmDialogUtils(this, "确定要删除该图片么", "取消", "确定")
        confirmDialog.show()
        confirmDialog.setClicklistener(object : ConfirmDialogUtils.ClickListenerInterface {
            override fun doConfirm() {
                confirmDialog.dismiss()
            }

            override fun doCancel() {
                confirmDialog.dismiss()
                initDelete(imgid, id, type)
            }
        })
    }

    /**
     * Posts img_id, customer_id and member_id to the delete endpoint. The type passes through
     * UrlModel and comes back to showSuccess, where 1 to 4 map to deleteHandler messages 17 to 20.
     * Any reply other than code 200, a parse error or a request error only hides the loading view.
     */
    fun initDelete(img_id: String, customer_id: String, type: Int) {
        showLoading()
        val map = HashMap<String, String>()
        map["img_id"] = img_id
        map["customer_id"] = customer_id
        map["member_id"] = getUserid()
        val url = RequestApi.HOOT6005 + "/ApiConsole/customer/delimg"
        UrlModel.getInstance(this).HttpPost(url, map, type, object : UrlModelImp {
            override fun showSuccess(result: String?, type: Int) {
                hideLoading()
                try {
                    val beans = JSON.parseObject(result, CustomerDeleteBeans::class.java)
                    if (beans != null) {
                        if (beans.code == 200) {
                            if (type == 1) {
                                deleteHandler.sendEmptyMessage(17)
                            } else if (type == 2) {
                                deleteHandler.sendEmptyMessage(18)
                            } else if (type == 3) {
                                deleteHandler.sendEmptyMessage(19)
                            } else if (type == 4) {
                                deleteHandler.sendEmptyMessage(20)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun showError(msg: String?) {
                hideLoading()
            }
        })
    }

    //检查权限
    fun setPermiss(activity: Activity) {
        // Builds the list of missing permissions. If none are missing, the picker opens at once;
        // otherwise the system request is shown and the picker opens from
        // onRequestPermissionsResult.
        mPermissionList.clear()
        for (i in permissions.indices) {
            if (ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i])
            }
        }
        if (mPermissionList.isEmpty()) {
            selectPhote()
        } else {
            ActivityCompat.requestPermissions(activity, mPermissionList.toTypedArray(), MY_PERMISSIONS_REQUEST_CALL_CAMERA)
        }
    }

    /**
     * The picker opens once the request finishes, whatever the outcome. A toast appears for each
     * denied permission for which a rationale should be shown.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_CAMERA) {
            for (i in grantResults.indices) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        showToast("权限未申请")
                    }
                }
            }
            selectPhote()
        }
    }

    //选择照片
    fun selectPhote() {
        // These defaults apply when selectLbType is neither "0" nor "1": all media types, up to 3
        // items, and selection mode 0.
        var chooseMode: Int = PictureMimeType.ofAll() // 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
        var maxSelectNum = 3
        var selectionMode: Int = 0 // 单选 or 多选
        // For images, the limit is whatever the chosen side's server images leave of 3; this
        // session's picks come back ticked and count within it. With 2 front images on the
        // server, maxSelectNum is 1. With 3 there, it is 0.
        if (selectLbType == "0") {  // 图片
            maxSelectNum = 3 - if (selectQhType.equals("1")) {
                qianimagelist.count { it.id != "-1" }
            } else {
                houimagelist.count { it.id != "-1" }
            }
            chooseMode = PictureMimeType.ofImage()
            selectionMode = PictureConfig.MULTIPLE
        } else if (selectLbType == "1") { //视频
            // A video pick is limited to a single item.
            maxSelectNum = 1
            chooseMode = PictureMimeType.ofVideo()
            selectionMode = PictureConfig.SINGLE
        }

        // Earlier image picks for the chosen side are preselected in the gallery. A video pick
        // always starts with nothing selected.
        val pictureSelectionModel = PictureSelector.create(this).openGallery(chooseMode)
        if (selectQhType.equals("1")) { //前期纹理
            if (selectLbType.equals("0")) { // 图片
                pictureSelectionModel.selectionMedia(wxqselectList)
            }
        } else {  //后期纹理
            if (selectLbType.equals("0")) { // 图片
                pictureSelectionModel.selectionMedia(wxhselectList)
            }
        }
        // The request code must match the case handled in onActivityResult.
        pictureSelectionModel
                .maxSelectNum(maxSelectNum)         // 最大图片选择数量
                .minSelectNum(1)                    // 最小选择数量
                .imageSpanCount(4)                  // 每行显示个数
                .selectionMode(selectionMode)       // 多选 or 单选
                .previewImage(true)                 // 是否可预览图片
                .previewVideo(true)                 // 是否可预览视频
                .enablePreviewAudio(false)          // 是否可播放音频
                .isCamera(false)                    // 是否显示拍照按钮
                .imageFormat(".JPEG")    // 拍照保存图片格式后缀,默认jpeg
                .isZoomAnim(true)                 // 图片列表点击 缩放效果 默认true
                .sizeMultiplier(0.5f)                // glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .setOutputCameraPath("/CustomPath")               // 自定义拍照保存路径
                .enableCrop(false)                   // 是否裁剪
                .compress(true)                     // 是否压缩
                .freeStyleCropEnabled(true)       // 裁剪框是否可拖拽
                .circleDimmedLayer(false)           // 是否圆形裁剪
                .openClickSound(false)                // 是否开启点击声音
                .previewEggs(true)              // 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .minimumCompressSize(100)      // 小于多少kb的图片不压缩
                .synOrAsy(true)        //同步true或异步false 压缩 默认同步
                .rotateEnabled(false) // 裁剪是否可旋转图片
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .recordVideoSecond(60)// 录制视频秒数 默认60s
                .isDragFrame(false)// 是否可拖动裁剪框(固定)
                .forResult(PictureConfig.CHOOSE_REQUEST)  // 结果回调onActivityResult code
    }

    /**
     * Only RESULT_OK with CHOOSE_REQUEST is handled. Cancelling the picker leaves every list and
     * flag unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    if (selectQhType.equals("1")) { //前期纹理
                        // Front video result: a compressed JPEG contributes its compressed path,
                        // and an MP4 contributes androidQToPath when set, else path. Other mime
                        // types add nothing.
                        if (selectLbType == "1") {
                            wxqspselectList = PictureSelector.obtainMultipleResult(data)
                            wxqimageList.clear()
                            for (j in wxqspselectList!!.indices) {
                                if (wxqspselectList!![j].mimeType.equals("image/jpeg")) {
                                    if (wxqspselectList!![j].isCompressed) {
                                        wxqimageList.add(wxqspselectList!![j].compressPath)
                                    }
                                } else if (wxqspselectList!![j].mimeType.equals("video/mp4")) {
                                    if (wxqspselectList!![j].androidQToPath != null && wxqspselectList!![j].androidQToPath != "") {
                                        wxqimageList.add(wxqspselectList!![j].androidQToPath)
                                    } else {
                                        wxqimageList.add(wxqspselectList!![j].path)
                                    }
                                }
                            }
                            // Only the first collected path becomes the front video.
                            // stringVedio1id "-1" marks it as a local file, and qianVedioIsUpdata
                            // makes the submit upload it.
                            if (wxqimageList.size > 0) {
                                wxq_vedio.visibility = View.VISIBLE
                                qian_img_iscz = true
                                qianVedioIsUpdata = true
                                stringVedio1id = "-1"
                                wxqVedioString = wxqimageList.get(0)
                                Glide.with(this).load("file://" + wxqimageList.get(0)).into(wxq_vedio_view)
                            } else {
                                // If the result held no usable path, the video view is hidden and
                                // no front video will be uploaded.
                                wxq_vedio.visibility = View.GONE
                                qian_img_iscz = false
                                qianVedioIsUpdata = false
                            }
                            wxqimageList.clear()
                        } else {
                            // Front image result: only image/jpeg items that were compressed keep
                            // a path. A PNG pick falls into neither branch and is dropped.
                            wxqselectList = PictureSelector.obtainMultipleResult(data)
                            wxqimageList.clear()
                            for (i in wxqselectList!!.indices) {
                                if (wxqselectList!![i].mimeType.equals("image/jpeg")) {
                                    if (wxqselectList!![i].isCompressed) {
                                        wxqimageList.add(wxqselectList!![i].compressPath)
                                    }
                                } else if (wxqselectList!![i].mimeType.equals("video/mp4")) {
                                    if (wxqspselectList!![i].androidQToPath != null && wxqspselectList!![i].androidQToPath != "") {
                                        wxqimageList.add(wxqspselectList!![i].androidQToPath)
                                    } else {
                                        wxqimageList.add(wxqspselectList!![i].path)
                                    }
                                }
                            }

                            // New entries get id "-1". This makes postDataWithParame upload them
                            // and lets adapterDeleteImage remove them without a server call. The
                            // picker hands back this session's earlier picks with the new ones, so
                            // they replace the earlier "-1" entries.
                            qianimagelist.removeAll { it.id == "-1" }
                            for (k in wxqimageList) {
                                val imgbean = CustomerDetailsBeans.DataBean.FrontImgBean()
                                imgbean.path = k
                                imgbean.id = "-1"
                                qianimagelist.add(imgbean)
                            }
                             // The adapter is created here the first time the front side gets
                             // images, which is the case when the server sent none.
                             if (qianAdapter != null) {
                                 qianAdapter?.notifyDataSetChanged()
                             } else {
                                 q_img_layout.visibility = View.VISIBLE
                                 qianAdapter = CustomerUpDataQianAdapter(this, qianimagelist, R.layout.customerupdata_item_layout)
                                 updata_recyc_qian.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
                                 updata_recyc_qian.adapter = qianAdapter
                             }
                        }
                    } else {
                        // Back video result, handled the same way as the front: the first usable
                        // path becomes the back video, and houVedioIsUpdata marks it for upload.
                        if (selectLbType == "1") {
                            wxhspselectList = PictureSelector.obtainMultipleResult(data)
                            wxhimageList.clear()
                            for (j in wxhspselectList!!.indices) {
                                if (wxhspselectList!![j].mimeType.equals("image/jpeg")) {
                                    if (wxhspselectList!![j].isCompressed) {
                                        wxhimageList.add(wxhspselectList!![j].compressPath)
                                    }
                                } else if (wxhspselectList!![j].mimeType.equals("video/mp4")) {
                                    if (wxhspselectList!![j].androidQToPath != null && wxhspselectList!![j].androidQToPath != "") {
                                        wxhimageList.add(wxhspselectList!![j].androidQToPath)
                                    } else {
                                        wxhimageList.add(wxhspselectList!![j].path)
                                    }
                                }
                            }
                            if (wxhimageList.size > 0) {
                                stringVedio2id = "-1"
                                wxhVedioString = wxhimageList.get(0)
                                hou_img_iscz = true
                                houVedioIsUpdata = true
                                wxh_vedio.visibility = View.VISIBLE
                                Glide.with(this).load("file://" + wxhimageList.get(0)).into(wxh_vedio_view)
                            } else {
                                // With no usable path, the back video view is hidden and nothing
                                // will be uploaded for it.
                                wxh_vedio.visibility = View.GONE
                                hou_img_iscz = false
                                houVedioIsUpdata = false
                            }
                            wxhimageList.clear()
                        } else {
                            // Back image result: only compressed JPEG items keep a path, and an
                            // MP4 item takes androidQToPath when set, else path.
                            wxhselectList = PictureSelector.obtainMultipleResult(data)
                            wxhimageList.clear()
                            for (i in wxhselectList!!.indices) {
                                if (wxhselectList!![i].mimeType.equals("image/jpeg")) {
                                    if (wxhselectList!![i].isCompressed) {
                                        wxhimageList.add(wxhselectList!![i].compressPath)
                                    }
                                } else if (wxhselectList!![i].mimeType.equals("video/mp4")) {
                                    if (wxhselectList!![i].androidQToPath != null && wxhselectList!![i].androidQToPath != "") {
                                        wxhimageList.add(wxhselectList!![i].androidQToPath)
                                    } else {
                                        wxhimageList.add(wxhselectList!![i].path)
                                    }
                                }
                            }
                            // Back images picked here also get id "-1", so they are uploaded on
                            // submit and removed locally without a request. They replace the
                            // earlier "-1" entries, as on the front.
                            houimagelist.removeAll { it.id == "-1" }
                            for (k in wxhimageList) {
                                val imgbean = CustomerDetailsBeans.DataBean.LaterImgBean()
                                imgbean.path = k
                                imgbean.id = "-1"
                                houimagelist.add(imgbean)
                            }
                            // The back adapter is created on the first local pick when the server
                            // sent no back images.
                            if (houAdapter != null) {
                                houAdapter?.notifyDataSetChanged()
                            } else {
                                h_img_layout.visibility = View.VISIBLE
                                houAdapter = CustomerUpDataHouAdapter(this, houimagelist, R.layout.customerupdata_item_layout)
                                updata_recyc_hou.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
                                updata_recyc_hou.adapter = houAdapter
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one multipart form holding the text fields, any newly picked videos and only the "-1"
     * images. Server images are left out. For example, a front list of [server id 7, "-1", "-1"]
     * sends spictures[0] and spictures[1] only.
     */
    private fun postDataWithParame(name: String, sex: String, phone_number: String, wxq_edit: String, wxh_edit: String) { // OkHttp上传多个文件
        showLoading()
        // A new OkHttpClient is built for each submit.
        val client = OkHttpClient()
        // form 表单形式上传
        val requestBody: MultipartBody.Builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        requestBody.addFormDataPart("id", id)
        requestBody.addFormDataPart("member_id", getUserid())
        requestBody.addFormDataPart("name", name)
        requestBody.addFormDataPart("sex", sex)
        requestBody.addFormDataPart("phone_number", phone_number)
        requestBody.addFormDataPart("scontent", wxq_edit)
        requestBody.addFormDataPart("econtent", wxh_edit)
        // The video part is added only when a local video was picked in this session and its path
        // is not empty.
        if (qianVedioIsUpdata) {
            if (wxqVedioString != "") {
                val file = File(wxqVedioString)
                requestBody.addFormDataPart("svideo", file.name, RequestBody.create(MediaType.parse("video/mp4"), file))
            }
        }
        if (houVedioIsUpdata) {
            if (wxhVedioString != "") {
                val file = File(wxhVedioString)
                requestBody.addFormDataPart("evideo", file.name, RequestBody.create(MediaType.parse("video/mp4"), file))
            }
        }
        // Indexes count only the uploaded items, so the part names run from 0 with no gaps even
        // when server images sit between local ones.
        var spictureid = 0
        for (snames in qianimagelist) { // 多张图片参数
            if (snames.id == "-1") {
                val file = File(snames.path)
                requestBody.addFormDataPart("spictures[$spictureid]", file.name, RequestBody.create(MediaType.parse("image/jpeg"), file))
                spictureid++
            }
        }
        var epictureid = 0
        for (enames in houimagelist) { // 多张图片参数
            if (enames.id == "-1") {
                val file = File(enames.path)
                requestBody.addFormDataPart("epictures[$epictureid]", file.name, RequestBody.create(MediaType.parse("image/jpeg"), file))
                epictureid++
            }
        }
        // The request goes to the URL returned by RequestApiJava.editData() and runs
        // asynchronously through enqueue.
        val request: Request = Request.Builder().url(RequestApiJava.editData()).post(requestBody.build()).build()
        val call: Call = client.newCall(request)
        call.enqueue(object : Callback {
            // A network failure only hides the loading view. No message is shown and the screen
            // stays open.
            override fun onFailure(call: Call, e: IOException) {
                hideLoading()
            }

            override fun onResponse(call: Call, response: Response) {
                // onResponse runs on an OkHttp worker thread, so the outcome is passed to handler
                // as a Message instead of touching views here. A parse error is printed and no
                // message is sent.
                val msg = response.body()!!.string()
                Log.i("info", "msg=$msg")
                hideLoading()
                try {
                    val beans = JSON.parseObject(msg, AddCustomerBeans::class.java)
                    if (beans.code == 200) {
                        val message = Message.obtain()
                        message.what = 1
                        message.obj = beans.info
                        handler.sendMessage(message)
                    } else {
                        val message = Message.obtain()
                        message.what = 2
                        message.obj = beans.info
                        handler.sendMessage(message)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Layout inflated for this screen, whose views the synthetic imports reach by id.
     */
    override fun getContentView(): Int {
        return R.layout.activity_customer_updata
    }
}
