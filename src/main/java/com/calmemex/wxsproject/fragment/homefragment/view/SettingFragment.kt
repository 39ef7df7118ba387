/*
 * Builds the "my" tab: the user's avatar, nickname and VIP badge, plus rows that open address,
 * order, community, language, help, service, about, invite and coin screens. It also handles
 * logout and account deletion, changing the avatar, and checking for a new version. Network
 * results come back through UrlModel callbacks, an OkHttp callback and the imageHandler, and these
 * update the views and the stored keys. Avatar changes follow setPermiss, then selectPhote,
 * onActivityResult, postDataWithParame and imageHandler. Account deletion follows setMima, then
 * login, then outLogin. The version check follows setPermiss2, then initBanben, getDataTwo and
 * downloadApk.
 */
package com.calmemex.wxsproject.fragment.homefragment.view

import android.Manifest
import android.app.Activity.RESULT_OK
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.Invitor.beans.InvitorBenas
import com.calmemex.wxsproject.activity.Invitor.view.InvitorActivity
import com.calmemex.wxsproject.activity.Invitor.view.JinBiActivity
import com.calmemex.wxsproject.activity.addcustomerfragment.contract.SettingContract
import com.calmemex.wxsproject.activity.addressactivity.view.AddressActivity
import com.calmemex.wxsproject.activity.loginactivity.model.RegisterAndLoginBeans
import com.calmemex.wxsproject.activity.loginactivity.view.LoginActivity
import com.calmemex.wxsproject.activity.myactivitys.view.AboutActivity
import com.calmemex.wxsproject.activity.myactivitys.view.AfterSaleServiceActivity
import com.calmemex.wxsproject.activity.myactivitys.view.CustomerActivity
import com.calmemex.wxsproject.activity.myactivitys.view.HelpCenterActivity
import com.calmemex.wxsproject.activity.myactivitys.view.LanguageActivity
import com.calmemex.wxsproject.activity.myorderlist.view.OrderListActivity
import com.calmemex.wxsproject.activity.rootactivity.activity.RootActivity
import com.calmemex.wxsproject.activity.rootactivity.model.BanbenGenxinBeans
import com.calmemex.wxsproject.activity.settingfragment.model.UpLoadImageHeadBeans
import com.calmemex.wxsproject.activity.settingfragment.view.ConfirmDialogUtilsTwo
import com.calmemex.wxsproject.activity.settingfragment.view.UpdataNameActivity
import com.calmemex.wxsproject.activity.shequfragment.view.MyCommunityListActivity
import com.calmemex.wxsproject.base.BaseFragment
import com.calmemex.wxsproject.base.api.RequestApi
import com.calmemex.wxsproject.base.api.RequestApiJava
import com.calmemex.wxsproject.bluetooth.activity.MainActivity
import com.calmemex.wxsproject.bluetooth.utils.APKVersionCodeUtils
import com.calmemex.wxsproject.fragment.homefragment.presenter.SettingPresenter
import com.calmemex.wxsproject.okhttp.UrlModel
import com.calmemex.wxsproject.okhttp.UrlModelImp
import com.calmemex.wxsproject.utils.ConfirmDialogUtils
import com.calmemex.wxsproject.utils.RoundImageView
import com.calmemex.wxsproject.utils.StatusBarUtil
import com.calmemex.wxsproject.utils.upload.DownloadApk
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

import org.json.JSONObject

import com.vise.utils.handler.HandlerUtil

/**
 * Acts as the View of SettingContract. The SettingPresenter it creates gets this fragment as its
 * view and is detached in onDestroy.
 */
class SettingFragment : BaseFragment(), SettingContract.View {

    /**
     * Set only by getInstance and kept in this field. It is not stored in the arguments Bundle.
     */
    private lateinit var mTitle: String
    /**
     * Created the first time it is used. That happens in lazyLoad, or in onDestroy if lazyLoad
     * never ran.
     */
    private val mPresenter by lazy { SettingPresenter(this) }
    /**
     * Passed as the argument to SettingPresenter.requestData and not changed in this file, so
     * every request sends 1.
     */
    private var num: Int = 1

    //判断权限
    private val MY_PERMISSIONS_REQUEST_CALL_CAMERA = 2
    /**
     * The six permissions checked before opening the image picker for a new avatar. Any that are
     * not granted are collected into mPermissionList.
     */
    var permissions = arrayOf(
        Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE
    )
    /**
     * Holds only the permissions that were missing on the last setPermiss call. It is cleared at
     * the start of each call, so entries never build up across clicks.
     */
    internal var mPermissionList: MutableList<String> = ArrayList()

    //判断权限2
    private val MY_PERMISSIONS_REQUEST_CALL_CAMERA2 = 3
    /**
     * The same six permissions, checked before the version request. Denied ones go to
     * mPermissionList2 and are requested with code 3.
     */
    var permissions2 = arrayOf(
        Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE
    )
    /**
     * Rebuilt on each setPermiss2 call in the same way as mPermissionList.
     */
    internal var mPermissionList2: MutableList<String> = ArrayList()
    /**
     * Filled from the server reply only when initBanben gets code 202. getDataTwo reads the
     * content and version for the dialog, and downloadApk receives the path.
     */
    var apkPath = ""
    var apkContent = ""
    var apkVerison = ""
    /**
     * Set to the installed app's version code as a string when initBanben gets code 202.
     */
    var versionCode = ""


    companion object {
        /**
         * Gives an empty arguments Bundle and puts the title straight into mTitle.
         */
        fun getInstance(title: String): SettingFragment {
            val fragment = SettingFragment()
            fragment.arguments = Bundle()
            fragment.mTitle = title
            return fragment
        }
    }

    /**
     * The base fragment inflates this layout. Every requireView().findViewById below looks up IDs
     * inside it.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_setting_layout
    }

    /**
     * Runs once the view exists, because every step uses requireView. It colours the status bar
     * and loads the avatar from the stored "face" URL. It then starts the VIP-level request and
     * wires up all click listeners.
     */
    override fun initView() {
        activity?.let {
            StatusBarUtil.darkMode(
                it,
                R.color._FA6C78,
                0.0f
            )
            //头像
            Glide.with(it).load(getShareKey("face").toString()).into(
                requireView().findViewById<RoundImageView>(
                    R.id.headimage
                )
            )
        }

        //会员等级
        initVipLevel()

        initListener()
    }

    /**
     * Sets the nickname again on every resume, so a nickname saved while another screen was open
     * shows up on return.
     */
    override fun onResume() {
        super.onResume()
        requireView().findViewById<TextView>(R.id.headusername).text =
            getShareKey("nickname")
    }

    /**
     * Sends the data request through the presenter with num, which is always 1 here.
     */
    override fun lazyLoad() {
        mPresenter.requestData(num)
    }

    /**
     * Each row's listener starts the matching activity. Most use the host activity and assume the
     * fragment is still attached. The language row uses startActivityForResult with request code
     * 17, so the result comes back to this fragment's onActivityResult.
     */
    fun initListener() {
        // 添加监听
        requireView().findViewById<RelativeLayout>(R.id.setting_layotu1).setOnClickListener {
            ////需要连接蓝牙的状态
            var intent = Intent(activity, MainActivity::class.java)
            // Tells MainActivity which screen opened it.
            intent.putExtra("activity", "HomeFragment")
            startActivity(intent)
        }
        //地址
        requireView().findViewById<RelativeLayout>(R.id.setting_layotu_address)
            .setOnClickListener {
                val intent = Intent(activity, AddressActivity::class.java)
                // The "type" extra tells AddressActivity that it was opened from this screen.
                intent.putExtra("type", "SettingFragment")
                activity!!.startActivity(intent)
            }
        //订单
        requireView().findViewById<RelativeLayout>(R.id.setting_layotu_order)
            .setOnClickListener {
                val intent = Intent(activity, OrderListActivity::class.java)
                activity!!.startActivity(intent)
            }
        //我的社区
        requireView().findViewById<RelativeLayout>(R.id.setting_layotu_fabu)
            .setOnClickListener {
                val intent = Intent(activity, MyCommunityListActivity::class.java)
                activity!!.startActivity(intent)
            }
        //语言切换
        requireView().findViewById<RelativeLayout>(R.id.setting_layotu2).setOnClickListener {
            val intent = Intent(activity, LanguageActivity::class.java)
            //讲从LanguageActivity返回时数据回传到Main这边，我们需要用startActivityForResult而不是startActivity
            startActivityForResult(intent, 17)
        }
        //帮助中心
        requireView().findViewById<RelativeLayout>(R.id.setting_layotu3).setOnClickListener {
            val intent = Intent(activity, HelpCenterActivity::class.java)
            activity!!.startActivity(intent)
        }
        //客服
        requireView().findViewById<RelativeLayout>(R.id.setting_layotu4).setOnClickListener {
            val intent = Intent(activity, CustomerActivity::class.java)
            activity!!.startActivity(intent)
        }

        //售后服务
        requireView().findViewById<RelativeLayout>(R.id.setting_layotu5).setOnClickListener {
            val intent = Intent(activity, AfterSaleServiceActivity::class.java)
            activity!!.startActivity(intent)
        }
        //清理缓存
        requireView().findViewById<RelativeLayout>(R.id.setting_layotu6).setOnClickListener {
        }
        //关于我们
        requireView().findViewById<RelativeLayout>(R.id.setting_layotu7).setOnClickListener {
            val intent = Intent(activity, AboutActivity::class.java)
            activity!!.startActivity(intent)
        }
        //邀请
        requireView().findViewById<RelativeLayout>(R.id.yaoqing_layotu7).setOnClickListener {
            val intent = Intent(activity, InvitorActivity::class.java)
            activity!!.startActivity(intent)
        }
        //金币
        requireView().findViewById<RelativeLayout>(R.id.jinbi_layotu7).setOnClickListener {
            val intent = Intent(activity, JinBiActivity::class.java)
            activity!!.startActivity(intent)
        }
        //退出登录
        requireView().findViewById<RelativeLayout>(R.id.setting_layotu8).setOnClickListener {
            // Builds the dialog with the message, then the doConfirm label, then the doCancel
            // label. The code below shows which callback does which job.
            val dialog1 = ConfirmDialogUtils(activity, "确定要退出登录吗?", "取消", "退出")
            dialog1.show()
            dialog1.setClicklistener(object : ConfirmDialogUtils.ClickListenerInterface {
                // This callback only closes the dialog; the account stays logged in.
                override fun doConfirm() {
                    dialog1.dismiss()
                }

                // This callback logs the user out. It clears the login flag, the user ID and ten
                // stored keys to empty strings. It then opens LoginActivity and finishes the host
                // activity if it is still attached.
                override fun doCancel() {
                    setIsLogin(false)//更改状态
                    setUserid("")
                    setShareKey("nickname", "")
                    setShareKey("type_id", "")
                    setShareKey("face", "")
                    setShareKey("onlinecode", "")
                    setShareKey("autograph", "")
                    setShareKey("mobile", "")
                    setShareKey("sex", "")
                    setShareKey("is_mobilecheck", "")
                    setShareKey("token", "")
                    setShareKey("usersign", "")

                    val intent =
                        Intent().setClass(
                            activity,
                            LoginActivity::class.java
                        )
                    startActivity(intent)
                    if (activity != null)
                        activity!!.finish()
                }
            })
        }
        //版本更新
        requireView().findViewById<RelativeLayout>(R.id.banben_layotu7).setOnClickListener {
            // Shows a fixed message and makes no request. The real version check lives in
            // setPermiss2 and initBanben.
            showToast("已是最新版本")
        }

        //点击头像
        requireView().findViewById<RoundImageView>(R.id.headimage).setOnClickListener {
            // Tapping the avatar starts the avatar change: check permissions, pick an image, then
            // upload.
            setPermiss()
        }
        //点击用户名
        requireView().findViewById<TextView>(R.id.headusername).setOnClickListener {
            val intent = Intent(activity, UpdataNameActivity::class.java)
            activity!!.startActivity(intent)
        }
        //注销
        requireView().findViewById<RelativeLayout>(R.id.setting_layotu9).setOnClickListener {
            // As with logout, doConfirm only closes the dialog and doCancel goes on to ask for the
            // password.
            val dialog1 =
                ConfirmDialogUtils(activity, "注销账户后将失去所有已有信息?", "取消", "注销")
            dialog1.show()
            dialog1.setClicklistener(object : ConfirmDialogUtils.ClickListenerInterface {
                override fun doConfirm() {
                    dialog1.dismiss()
                }

                override fun doCancel() {
                    //讲手机号和密码传回服务器
                    setMima()
                    dialog1.dismiss()
                }
            })
        }
    }

    //输入密码
    fun setMima() {
        // Asks for the password before deleting the account. The text typed by the user reaches
        // doCancel.
        val confirmDialog =
            ConfirmDialogUtilsTwo(
                context,
                "请输入登录密码", "取消", "确定"
            )
        confirmDialog.show()
        confirmDialog.setClicklistener(object :
            ConfirmDialogUtilsTwo.ClickListenerInterface {
            // If the text is not empty, it is used to log in again. The dialog is closed either
            // way.
            override fun doCancel(text: String?) {
                if (!text.equals("")) {
                    login(text!!)
                }
                confirmDialog.dismiss()
            }

            override fun doConfirm() {
                confirmDialog.dismiss()
            }
        })
    }

    //登录
    fun login(pas: String) {
        // Logs in again with the stored mobile number, the typed password and an empty code. The
        // member_id returned is what outLogin needs. For a wrong password the server answers with
        // a non-200 code, and its info text is shown as a toast.
        val maps = mutableMapOf<String, String>()
        maps["mobile"] = getShareKey("mobile")
        maps["password"] = pas
        maps["code"] = ""
        val logins: String = RequestApi.HOOT6005 + "/ApiConsole/mp/reglogin"
        UrlModel.getInstance(activity).HttpPost(logins, maps, 1, object : UrlModelImp {
            override fun showError(msg: String?) {
                // On a network error it only hides the loading indicator. No message is shown.
                hideLoading()
            }

            override fun showSuccess(result: String?, type: Int) {
                Log.i("info", result)
                try {
                    val gson = JSON.parseObject(result, RegisterAndLoginBeans::class.java)
                    // outLogin runs only when the code is 200 and both data and data.personal are
                    // present. If parsing fails, the exception is printed and nothing else
                    // happens.
                    if (gson.code == 200) {
                        //登录成功
                        if (gson.data != null) {
                            if (gson.data.personal != null) {
                                outLogin(gson.data.personal.member_id.toString())
                            }
                        }
                    } else {
                        showToast(gson.info)
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    //注销登录
    fun outLogin(id: String) {
        // Sends the member_id to the account-destroy endpoint. The code is read as a string, so
        // only a code of exactly "200" clears the login state and goes back to LoginActivity.
        // Unlike logout, it resets only the login flag and the user ID.
        val maps = mutableMapOf<String, String>()
        maps["member_id"] = id
        val logins: String = RequestApi.HOOT6005 + "/ApiConsole/mp/Userdestroy"
        UrlModel.getInstance(activity).HttpPost(logins, maps, 1, object : UrlModelImp {
            override fun showError(msg: String?) {
                hideLoading()
            }

            override fun showSuccess(result: String?, type: Int) {
                Log.i("info", result)
                try {
                    //注销登录成功
                    val jsonObject = JSONObject(result)
                    val code = jsonObject.optString("code")
                    if (code == "200") {
                        setIsLogin(false)
                        setUserid("")
                        startActivity(
                            Intent().setClass(
                                activity,
                                LoginActivity::class.java
                            )
                        )
                        if (activity != null)
                            activity!!.finish()
                    }

                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        })
    }


    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.detachView()
    }


    /**
     * Handles two kinds of result. A result code of 17 (from the language screen) restarts from
     * RootActivity whatever the request code was. A successful image-picker result starts the
     * avatar upload.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //来自LanguageActivity的返回参数
        if (resultCode == 17) {
            //清空曾经所有活动栈 防止重启后退之前语言页面
            val intent = Intent(activity, RootActivity::class.java)
            // CLEAR_TASK with NEW_TASK makes RootActivity the only activity in a fresh task.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // Picker results arrive as a list. The picker allows exactly one image, and
            // compression is on, so the first item's compressPath is the file to upload.
            val imgPath: List<LocalMedia>? = PictureSelector.obtainMultipleResult(data)
            if (imgPath != null && imgPath.size > 0) {
                // The upload is tied to the user through the stored "userid" key.
                val member_id = getShareKey("userid")
                postDataWithParame(member_id, imgPath[0].compressPath)
            }
        }
    }

    //选择器选择
    fun setPermiss() {
        // Collects the permissions not yet granted. For example, if only the two storage
        // permissions are missing, the list holds two items and they are requested with code 2. If
        // nothing is missing, the picker opens straight away.
        mPermissionList.clear()
        for (i in permissions.indices) {
            //进入到这里代表没有权限
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    permissions[i]
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                mPermissionList.add(permissions[i])
            }
        }
        if (mPermissionList.isEmpty()) {
            //说明这些权限都已获得

            selectPhote()
        } else {
            //请求权限
            requestPermissions(
                mPermissionList.toTypedArray(),
                MY_PERMISSIONS_REQUEST_CALL_CAMERA
            )
        }
    }

    //重写onRequestPermissionsResult
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Request code 2 comes from setPermiss and code 3 from setPermiss2. Any other code is
        // ignored.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // requestCode即所声明的权限获取码，在checkSelfPermission时传入
        when (requestCode) {
            MY_PERMISSIONS_REQUEST_CALL_CAMERA -> {
                // 如果请求被拒绝，那么通常grantResults数组为空

                //判断申请成功
                run {
                    // Goes through each result. A denied permission shows a toast only when
                    // shouldShowRequestPermissionRationale is true. After "don't ask again" it
                    // returns false, so no toast is shown in that case.
                    var i = 0
                    val length = grantResults.size
                    while (i < length) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        } else {
                            //判断是否勾选禁止后不再询问
                            val showRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                                activity!!,
                                permissions[i]
                            )
                            if (showRationale) {
                                showToast("权限未申请")
                            }
                        }
                        i++
                    }
                }
                // Opens the picker after the loop whatever the results were. The denied
                // permissions are not checked again here.
                selectPhote()
            }
            // Starts the version request whatever the user chose in the permission dialog.
            MY_PERMISSIONS_REQUEST_CALL_CAMERA2 ->                 //判断申请成功
                initBanben()
        }
    }

    //选择图片
    fun selectPhote() {
        // 进入相册 以下是例子：不需要的api可以不写
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage()) // 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .maxSelectNum(1) // 最大图片选择数量
            .minSelectNum(1) // 最小选择数量
            .imageSpanCount(4) // 每行显示个数
            .selectionMode(PictureConfig.SINGLE) // 多选 or 单选PictureConfig.MULTIPLE : PictureConfig.SINGLE
            .previewImage(true) // 是否可预览图片
            .previewVideo(true) // 是否可预览视频
            .enablePreviewAudio(false) // 是否可播放音频
            .isCamera(false) // 是否显示拍照按钮
            .imageFormat(PictureMimeType.JPEG) // 拍照保存图片格式后缀,默认jpeg
            .isZoomAnim(true) // 图片列表点击 缩放效果 默认true
            .sizeMultiplier(0.5f) // glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
            .setOutputCameraPath("/CustomPath") // 自定义拍照保存路径
            .enableCrop(false) // 是否裁剪
            .compress(true) // 是否压缩
            .freeStyleCropEnabled(true) // 裁剪框是否可拖拽具体可参考下面注意事项
            .circleDimmedLayer(false) // 是否圆形裁剪
            .openClickSound(false) // 是否开启点击声音
            .selectionMedia(null) // 是否传入已选图片
            .previewEggs(true) // 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
            .minimumCompressSize(100) // 小于多少kb的图片不压缩
            .synOrAsy(true) // 同步true或异步false 压缩 默认同步
            .rotateEnabled(false) //是否可旋转图片
            .scaleEnabled(true)// 裁剪是否可放大缩小图片
            .recordVideoSecond(60) //录制视频秒数
            .isDragFrame(false) // 是否可拖动裁剪框(固定)
            .forResult(
                PictureConfig.CHOOSE_REQUEST
            ) //结果回调onActivityResult code = 188
    }

    //使用Okhttp上传图片
    private fun postDataWithParame(
        member_id: String,
        face: String
    ) {
        // Sends the avatar as a multipart form. The parts are member_id and a "face" file part,
        // sent as image/jpeg under the local file name.
        showLoading()
        val client =
            OkHttpClient()
        val builder = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
        builder.addFormDataPart("member_id", member_id)
        val file = File(face)
        val fileBody = RequestBody.create(MediaType.parse("image/jpeg"), file)
        builder.addFormDataPart("face", file.name, fileBody)
        val request: Request = Request.Builder()
            .url(RequestApiJava.upPicture()) //必须添加
            .post(builder.build()!!)
            .build()
        // OkHttp runs these callbacks on its own worker thread. Both paths send a Message to
        // imageHandler: what 18 with a failure text, or what 17 with the raw response body. The
        // views are only touched inside the handler.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(
                call: Call,
                e: IOException
            ) {
                hideLoading()
                val message = Message.obtain()
                message.obj = "头像上传失败"
                message.what = 18
                imageHandler.sendMessage(message)
            }

            @Throws(IOException::class)
            override fun onResponse(
                call: Call,
                response: Response
            ) {
                // The body can be read only once, so the string is saved and passed on whole in
                // message.obj.
                val msg = response.body()!!.string()
                Log.i("info", "msg=$msg")
                hideLoading()
                val message = Message.obtain()
                message.obj = msg
                message.what = 17
                imageHandler.sendMessage(message)
            }
        })
    }

    /**
     * Handles the upload results. Handler() with no arguments is bound to the looper of the thread
     * that builds the fragment. What 17 means the response body and what 18 means the failure
     * text. Any other what value is ignored.
     */
    var imageHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 17) {
                try {
                    val result = msg.obj as String
                    // The reply is a single JSON object. A code of 200 with a non-empty data.face
                    // URL crossfades the new avatar into headimage and stores the URL under
                    // "face", so the next initView loads it. Any other code shows the server's
                    // info text. Parse errors are printed and otherwise ignored.
                    val beans = JSON.parseObject(result, UpLoadImageHeadBeans::class.java)
                    //服务器返回的数据是单个json
                    if (beans != null) {
                        if (beans.code == 200) {
                            if (beans.data != null) {
                                //保存face
                                if (beans.data.face != null) {
                                    if (beans.data.face != "") {
                                        if (activity != null) {
                                            Glide.with(activity!!).load(beans.data.face)
                                                .transition(
                                                    DrawableTransitionOptions()
                                                        .crossFade()
                                                ).into(
                                                    requireView().findViewById<RoundImageView>(
                                                        R.id.headimage
                                                    )
                                                )
                                            setShareKey("face", beans.data.face)
                                        }
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(activity!!, beans.info, Toast.LENGTH_SHORT).show()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (msg.what == 18) {
                val result = msg.obj as String
                Toast.makeText(activity!!, result, Toast.LENGTH_SHORT).show()
            }
        }
    }


    /**
     * 检查版本更新所需权限
     */
    fun setPermiss2() {
        // Works like setPermiss but for the version check. An empty list of missing permissions
        // calls initBanben directly. Otherwise the missing ones are requested with code 3, and
        // onRequestPermissionsResult then calls initBanben.
        mPermissionList2.clear()
        var i = 0
        val size = permissions2.size
        while (i < size) {
            //进入到这里代表没有权限
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    permissions2[i]
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                mPermissionList2.add(permissions2[i])
            }
            i++
        }
        if (!mPermissionList2.isEmpty()) {
            //请求权限
            requestPermissions(
                mPermissionList2.toTypedArray(),
                MY_PERMISSIONS_REQUEST_CALL_CAMERA2
            )
        } else {
            initBanben()
        }
    }

    /**
     * Sends the installed version name to the Version endpoint. Code 202 means an update exists:
     * the local version code and the server's URL, notes and version are stored, then the update
     * dialog is shown. Code 200 shows the server's info text. Any other code, and any parse error,
     * does nothing.
     */
    fun initBanben() {
        val maps = mutableMapOf<String, String>()
        maps["version"] = APKVersionCodeUtils.getVerName(activity) + ""
        val types: String = RequestApi.HOOT6005 + "/ApiConsole/index/Version"
        UrlModel.getInstance(activity).HttpPost(types, maps, 1, object : UrlModelImp {
            override fun showError(msg: String?) {
                hideLoading()
            }

            override fun showSuccess(result: String?, type: Int) {
                Log.i("info", result)
                try {
                    var gson: BanbenGenxinBeans? = JSON.parseObject(
                        result, BanbenGenxinBeans::class.java
                    )
                    if (gson != null) {
                        if (gson.code == 202) {
                            versionCode = APKVersionCodeUtils.getVersionCode(activity).toString() + ""
                            apkPath = gson.data.version_urldownload.toString() + ""
                            apkContent = gson.data.version_content.toString() + ""
                            apkVerison = gson.data.version_code.toString() + ""
                            getDataTwo()
                        } else if (gson.code == 200) {
                            showToast(gson.info.toString() + "")
                        }
                    }
                } catch (e: java.lang.Exception) {
                }
            }
        })
    }

    //平台更新提示框
    private fun getDataTwo() {
        // setCancelable(false) means back or tapping outside cannot close the dialog, so the user
        // must choose one of the two buttons. "Cancel" just closes it, and "Download" passes
        // apkPath to downloadApk.
        AlertDialog.Builder(activity).setCancelable(false)
            .setTitle("更新到 $apkVerison")
            .setMessage(apkContent)
            .setPositiveButton("下载") { dialog, which -> downloadApk(apkPath) }
            .setNegativeButton("取消") { dialog, which -> }
            .create().show()
    }

    /**
     * 下载Apk
     *
     * @param apkPath Apk的下载地址
     */
    private fun downloadApk(apkPath: String) {
        // The progress dialog is set up here but not shown here. It is given to the DownloadApk
        // runnable, which runs on a new thread so the download stays off the UI thread.
        val pd = ProgressDialog(activity)
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        pd.setCancelable(true)
        // 开启线程下载
        Thread(DownloadApk(activity, pd, apkPath)).start()
    }

    //会员等级
    fun initVipLevel() {
        // Asks for the user's own info with the base class's userid. A loading indicator is shown,
        // and it is hidden in both the error and the success callback.
        val maps = mutableMapOf<String, String>()
        maps["member_id"] = userid
        showLoading()
        val members: String = RequestApi.HOOT6005 + "/ApiConsole/mp/myinfo"
        UrlModel.getInstance(activity)
            .HttpPost(members, maps, 1, object : UrlModelImp {
                override fun showError(msg: String?) {
                    hideLoading()
                }

                override fun showSuccess(result: String?, type: Int) {
                    Log.i("info", result)
                    // The parsing and the badge update go through HandlerUtil.runOnUiThread,
                    // because they change views.
                    HandlerUtil.runOnUiThread {
                        hideLoading()
                        val infoBean =
                            JSON.parseObject(result, InvitorBenas::class.java)
                        if (infoBean != null) {
                            if (infoBean.code == 200) {
                                if (infoBean.data != null) {
                                    if (infoBean.data.personal != null) {
                                        // The level is compared as a string. "1" sets the
                                        // wx_tw_baiyin background and "2" sets wx_tw_huangjing.
                                        // Any other level, or a missing data, personal or non-200
                                        // reply, leaves the default background in place.
                                        if (infoBean.data.personal.level.equals("1")) {//白银
                                            requireView().findViewById<View>(R.id.o_view1)
                                                .setBackgroundResource(R.drawable.wx_tw_baiyin)
                                        } else if (infoBean.data.personal.level.equals("2")) {//黄金
                                            requireView().findViewById<View>(R.id.o_view1)
                                                .setBackgroundResource(R.drawable.wx_tw_huangjing)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            })
    }

    /**
     * Errors reported by the presenter are ignored here, and no message is shown.
     */
    override fun showError(msg: String, errorCode: Int) {
    }
}
