/*
 * Shows one community post in full with its comments and lets the user post a comment, like or
 * unlike the post, and share a link to it. initView reads dynamic_id and loads the comments.
 * initData asks the presenter for the post, and setData then fills in the type label, media area,
 * time, author, avatar, like state and text, and wires the like button. Posting a comment, liking
 * and loading comments each call UrlModel.HttpPost directly with dynamic_id. dianzanNum and the
 * application's clickisZan/clickisZanNum hold the like state that setData and dianzan share.
 * Sharing passes a permission check before the share board opens.
 */
package com.calmemex.wxsproject.activity.shequfragment.view

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.jzvd.JZVideoPlayer
import cn.jzvd.JZVideoPlayerStandard

import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.shequfragment.adapter.CommunityPinlunAdapter
import com.calmemex.wxsproject.activity.shequfragment.adapter.CommunityZiListJiuGoneAdapter
import com.calmemex.wxsproject.activity.shequfragment.contract.CommunityDetailsContract
import com.calmemex.wxsproject.activity.shequfragment.model.CommunityDetailsBeans
import com.calmemex.wxsproject.activity.shequfragment.model.CommunityDynamicAgreeBeans
import com.calmemex.wxsproject.activity.shequfragment.model.PinlunFabuBenas
import com.calmemex.wxsproject.activity.shequfragment.model.PinlunListBeans
import com.calmemex.wxsproject.activity.shequfragment.presenter.CommunityDetailsPresenter
import com.calmemex.wxsproject.base.BaseActivity
import com.calmemex.wxsproject.base.MyApplication
import com.calmemex.wxsproject.base.api.RequestApi
import com.calmemex.wxsproject.okhttp.UrlModel
import com.calmemex.wxsproject.okhttp.UrlModelImp
import com.calmemex.wxsproject.utils.StatusBarUtil
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class CommunityDetailsActivity : BaseActivity(), CommunityDetailsContract.View {
    /**
     * Created on first use, in initData. Its results come back to this view through setData.
     */
    private val mPresenter by lazy {
        CommunityDetailsPresenter(this@CommunityDetailsActivity)
    }
    /**
     * Set once in initView from the "dynamic_id" extra, and sent with every request and share
     * link. The !! throws if the extra is missing, so the screen cannot start without it.
     */
    var dynamic_id=""
    override fun getContentView(): Int {
        return R.layout.activity_community_details
    }

    override fun initView() {
        StatusBarUtil.darkMode(this, R.color.white, 0f)
        val toolbar = this.findViewById<Toolbar>(R.id.toolbar)
        StatusBarUtil.setPaddingSmart(this, toolbar);
        dynamic_id=intent.getStringExtra("dynamic_id")!!

        // Comments load here, alongside the post load in initData. The two replies fill different
        // views, so their arrival order does not matter.
        pinlunList()
    }

    override fun initListener() {
        findViewById<RelativeLayout>(R.id.back_layout).setOnClickListener {
            finish()
        }
        findViewById<Button>(R.id.pl_btn).setOnClickListener {
            pinlunFabu()
        }
        // Sharing always goes through the permission check. The share board opens either at once
        // or after the permission dialog returns.
        findViewById<RelativeLayout>(R.id.share_layout).setOnClickListener {
            initPermission()
        }
    }

    override fun initData() {

        // The reply is handled in setData, under the typeFindDynamicInfo branch.
        mPresenter.findDynamicInfo(getUserid(), dynamic_id)

    }

    /**
     * dianzan 1 为点赞   0   为取消点赞  携带type 0、1
     */
    var isDianzan = false
    fun pinlunFabu() {
        var pinlunEdit = findViewById<EditText>(R.id.pl_edit)
        var contentStr = pinlunEdit.getText().toString()
        // Only an exactly empty string is rejected. Whitespace such as "  " passes and is sent.
        if (contentStr == "") {
            showToast("评论内容不能为空")
            return
        }
        val params = java.util.HashMap<String, String>()
        params["dynamic_id"] = "$dynamic_id"
        params["member_id"] = getUserid()
        params["comment_content"] = "$contentStr"
        val url = RequestApi.HOOT6005+"/ApiConsole/dynamic/Messageadd"
        val urlModel = UrlModel.getInstance(this)
        urlModel.HttpPost(url, params, 1, object : UrlModelImp {
            override fun showSuccess(result: String?, type: Int) {
                Log.i("info", result)
                try {
                    val searchinfoBeans = JSON.parseObject(result, PinlunFabuBenas::class.java)
                    if (null != searchinfoBeans) {
                        // The server's info message is shown before the code is checked, so a
                        // rejected post still tells the user why.
                        showToast(searchinfoBeans.getInfo())
                        // Only code 200 clears the field and reloads. Any other code keeps the
                        // typed text so it can be sent again.
                        if (searchinfoBeans.getCode() == 200) {
                            findViewById<EditText>(R.id.pl_edit).setText("")

                            // The reload builds a new adapter from the full list rather than
                            // adding the new comment to the old one.
                            pinlunList()
                        }
                    } else {
                        showToast("数据异常")
                    }
                } catch (e: Exception) {
                    // Parse failures land here, and the typed text is kept.
                    showToast("数据异常")
                }
            }

            override fun showError(msg: String?) {
                // On a network error only the loading state is hidden. No toast is shown and the
                // field keeps its text.
                hideLoading()
            }
        })
    }

    fun pinlunList() {

        val params = java.util.HashMap<String, String>()
        params["dynamic_id"] = "$dynamic_id"

        val url = RequestApi.HOOT6005+"/ApiConsole/dynamic/CommonList"
        val urlModel = UrlModel.getInstance(this)
        urlModel.HttpPost(url, params, 1, object : UrlModelImp {
            override fun showSuccess(result: String?, type: Int) {
                Log.i("info", result)
                try {
                    val searchinfoBeans = JSON.parseObject(result, PinlunListBeans::class.java)
                    if (null != searchinfoBeans) {
                        if (searchinfoBeans.getCode() == 200) {
                            // A missing or empty list leaves the RecyclerView's current adapter in
                            // place, so earlier comments stay on screen.
                            if (searchinfoBeans.getData() != null && searchinfoBeans.getData().size > 0) {
                                // If fastjson's list is not an ArrayList, the cast throws and the
                                // catch below shows the error toast.
                                val shopRecycAdapter = CommunityPinlunAdapter(
                                    this@CommunityDetailsActivity,
                                    searchinfoBeans.getData() as ArrayList<PinlunListBeans.DataBean>,
                                    R.layout.community_pinlun_item_layout
                                )
                                val shopsRecycview = findViewById<RecyclerView>(R.id.shoprecycview)
                                // The layout manager and adapter are replaced on every load,
                                // giving a vertical list.
                                shopsRecycview.setLayoutManager(LinearLayoutManager(this@CommunityDetailsActivity, LinearLayoutManager.VERTICAL, false))
                                shopsRecycview.setAdapter(shopRecycAdapter)
                            }
                        }
                    }
                } catch (e: Exception) {
                    showToast("数据异常")
                }
            }

            override fun showError(msg: String?) {
                hideLoading()
            }
        })

    }

    /**
     * The like count as a number, seeded from agree_number in setData. It stays at its old value
     * if agree_number is not an integer, so from 0 the first tap would show 1 or -1.
     */
    var dianzanNum = 0

    /**
     * Sends a like toggle for this dynamic. On success "1" adds one to dianzanNum and any other
     * value takes one off, and the new count is shown; the next tap counts from it.
     */
    fun dianzan(agreeType: String) {
        isDianzan = true
        val params = java.util.HashMap<String, String>()
        params["dynamic_id"] = "$dynamic_id"
        params["member_id"] = getUserid()
        // agreeType is not sent, so like and unlike send the same request. agreeType only decides
        // which way the local count and icon move.
        val url = RequestApi.HOOT6005+"/ApiConsole/dynamic/dynamicAgree"
        // Shown here and hidden in both callbacks, so each path ends with the indicator gone.
        showLoading()
        val urlModel = UrlModel.getInstance(this)
        urlModel.HttpPost(url, params, 1, object : UrlModelImp {
            override fun showSuccess(result: String?, type: Int) {
                Log.i("info", result)
                try {
                    // Hidden before parsing, so it goes away even when parsing throws.
                    hideLoading()
                    val searchinfoBeans = JSON.parseObject(result, CommunityDynamicAgreeBeans::class.java)
                    if (null != searchinfoBeans) {
                        // A non-200 code shows the server message and leaves the count, icon and
                        // stored state as they were. The next tap therefore sends the same
                        // agreeType again.
                        if (searchinfoBeans.getCode() == 200) {
                            showToast(searchinfoBeans.getInfo())
                            // Example: with 5 likes and not liked, a tap sends "1", and success
                            // shows 6 with wx_sq9. A second tap sends "0" and shows 5 with
                            // wx_sq_12.
                            if (agreeType == "1") {
                                var iszanNumTextView = findViewById<TextView>(R.id.item_zannum)
                                iszanNumTextView.setText("" + (++dianzanNum))
                                findViewById<View>(R.id.item_isagreeview).setBackgroundResource(R.drawable.wx_sq9)
                                // Stored so the like listener set up in setData chooses the
                                // opposite action on the next tap.
                                MyApplication().getApplication().setClickisZan(true)
                                MyApplication().getApplication().setClickisZanNum(""+dianzanNum)
                            } else {
                                var iszanNumTextView = findViewById<TextView>(R.id.item_zannum)
                                iszanNumTextView.setText("" + (--dianzanNum))
                                findViewById<View>(R.id.item_isagreeview).setBackgroundResource(R.drawable.wx_sq_12)
                                MyApplication().getApplication().setClickisZan(false)
                                MyApplication().getApplication().setClickisZanNum(""+dianzanNum)
                            }
                        } else {
                            showToast(searchinfoBeans.getInfo())
                        }
                    }
                } catch (e: Exception) {
                    // Parse errors are only printed. No toast appears and the count stays as it
                    // was.
                    e.printStackTrace()
                }
            }

            override fun showError(msg: String?) {
                hideLoading()
            }
        })
    }


    /**
     * Handles presenter replies by type. The whole body sits in one try, so an exception part way
     * through leaves the views filled up to that point.
     */
    override fun setData(msg: String, type: Int) {
        try {
            when (type) {
                CommunityDetailsContract.typeFindDynamicInfo -> {
                    val searchinfoBeans = JSON.parseObject(msg, CommunityDetailsBeans::class.java)
                    if (null != searchinfoBeans && searchinfoBeans.getData() != null) {
                        // Type codes "1", "2" and "3" map to three fixed labels. Any other value
                        // leaves item_type as the layout set it.
                        if (searchinfoBeans.getData().getType() == "1") {
                            findViewById<TextView>(R.id.item_type).setText("教学视频")
                        } else if (searchinfoBeans.getData().getType() == "2") {
                            findViewById<TextView>(R.id.item_type).setText("大师作品")
                        } else if (searchinfoBeans.getData().getType() == "3") {
                            findViewById<TextView>(R.id.item_type).setText("用户视频")
                        }

                        // dynamic_img_or_video "1" is video, "0" is images and "2" is text only.
                        // Any other value leaves all three media views as the layout set them.
                        if (searchinfoBeans.getData().getDynamic_img_or_video() == "1") {
                            findViewById<RelativeLayout>(R.id.item_video_layout).setVisibility(View.VISIBLE)
                            findViewById<RecyclerView>(R.id.item_recycler).setVisibility(View.GONE)
                            findViewById<LinearLayout>(R.id.vedio_playlayout).setVisibility(View.VISIBLE)

                            // In video mode the first entry of dynamic_img is used both as the
                            // thumbnail and as the video source; with no entry the player is left
                            // unset.
                            if (searchinfoBeans.getData().getDynamic_img() != null && searchinfoBeans.getData().getDynamic_img().size > 0) {

                                Glide.with(this@CommunityDetailsActivity).load(searchinfoBeans.getData().getDynamic_img().get(0)).into(findViewById<JZVideoPlayerStandard>(R.id.jz_video).thumbImageView)
                                findViewById<JZVideoPlayerStandard>(R.id.jz_video).setUp(searchinfoBeans.getData().getDynamic_img().get(0), cn.jzvd.JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, "")
                            }
                        } else if (searchinfoBeans.getData().getDynamic_img_or_video() == "0") {
                            // Image mode shows the image grid and hides the player strip.
                            findViewById<RelativeLayout>(R.id.item_video_layout).setVisibility(View.VISIBLE)
                            findViewById<RecyclerView>(R.id.item_recycler).setVisibility(View.VISIBLE)
                            findViewById<LinearLayout>(R.id.vedio_playlayout).setVisibility(View.GONE)
                            if (searchinfoBeans.getData().getDynamic_img() != null && searchinfoBeans.getData().getDynamic_img().size > 0) {
                                val shopRecycAdapter = CommunityZiListJiuGoneAdapter(
                                    this@CommunityDetailsActivity,
                                    searchinfoBeans.getData().getDynamic_img() as ArrayList<String>,
                                    R.layout.community_list_zi_jiugong_image_layout
                                )
                                val shopsRecycview = findViewById<RecyclerView>(R.id.item_recycler)
                                // The grid has three columns, so 5 images give one row of 3 and
                                // one of 2.
                                shopsRecycview.setLayoutManager(GridLayoutManager(this@CommunityDetailsActivity, 3))
                                shopsRecycview.setAdapter(shopRecycAdapter)
                            } else {
                                // With no images the whole media block is hidden, so the post
                                // looks the same as text-only mode "2".
                                findViewById<RelativeLayout>(R.id.item_video_layout).setVisibility(View.GONE)
                            }
                        } else if (searchinfoBeans.getData().getDynamic_img_or_video() == "2") {
                            findViewById<RelativeLayout>(R.id.item_video_layout).setVisibility(View.GONE)
                            findViewById<RecyclerView>(R.id.item_recycler).setVisibility(View.GONE)
                            findViewById<LinearLayout>(R.id.vedio_playlayout).setVisibility(View.GONE)
                        }
                        try {
                            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                            // create_time is read as seconds and multiplied by 1000 for Date's
                            // milliseconds, so "1000" becomes 1,000,000 ms. Formatting uses the
                            // device's default time zone. A non-numeric value throws here, and the
                            // inner catch lets the rest of the post still fill in.
                            val date = simpleDateFormat.format(Date(searchinfoBeans.getData().getCreate_time().toLong() * 1000))
                            findViewById<TextView>(R.id.item_time).setText(date.toString())
                        } catch (e: Exception) {

                            e.printStackTrace()
                        }

                        findViewById<TextView>(R.id.item_name).setText(searchinfoBeans.getData().getMember_name().toString())
                        var topicStr: String = "#" + searchinfoBeans.getData().getTopic() + "#"
                        var contentText: String = searchinfoBeans.getData().getContent().toString()

                        var userImageStr: String = ""
                        // An avatar value that contains "http" is used as it is. Any other value
                        // is treated as a path and prefixed with a fixed server address.
                        if (searchinfoBeans.getData().getMember_img().toString().contains("http")) {
                            userImageStr = searchinfoBeans.getData().getMember_img().toString()
                        } else {
                            userImageStr = "http://203.0.113.10/" + searchinfoBeans.getData().getMember_img().toString()
                        }
                        Glide.with(this@CommunityDetailsActivity).load(userImageStr).into(findViewById<ImageView>(R.id.item_image))

                        try {
                            // toInt throws on anything but an integer string. The fallback then
                            // shows the raw text, and dianzanNum keeps its previous value.
                            dianzanNum = searchinfoBeans.getData().getAgree_number().toInt()
                            findViewById<TextView>(R.id.item_zannum).setText(dianzanNum.toString())
                        } catch (e: Exception) {
                            findViewById<TextView>(R.id.item_zannum).setText(searchinfoBeans.getData().getAgree_number().toString())
                        }

                        // The raw agree_number text is stored here, not the parsed number.
                        MyApplication().getApplication().setClickisZanNum(searchinfoBeans.getData().getAgree_number().toString())
                        // Only dynamic_agree "1" counts as already liked. Any other value shows
                        // the unliked icon and stores false.
                        if (searchinfoBeans.getData().getDynamic_agree().toString() == "1") {
                            findViewById<View>(R.id.item_isagreeview).setBackgroundResource(R.drawable.wx_sq9)
                            MyApplication().getApplication().setClickisZan(true)
                        } else {
                            findViewById<View>(R.id.item_isagreeview).setBackgroundResource(R.drawable.wx_sq_12)
                            MyApplication().getApplication().setClickisZan(false)
                        }

                        // The choice between liking and unliking follows the shown state, which
                        // the load above and each successful tap keep in clickisZan.
                        findViewById<RelativeLayout>(R.id.item_isagreelayout).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                if (MyApplication().getApplication().getClickisZan()) {
                                    dianzan("0")
                                } else {
                                    dianzan("1")
                                }

                            }

                        })

                        // The span covers only the topic. For topic "abc" the text starts with
                        // "#abc#", so indices 0–4 are bold dark grey and the content from index 5
                        // keeps the TextView's own style.
                        var content: CharSequence = topicStr + contentText
                        val spannableString = SpannableString(content)
                        val blackSpan = ForegroundColorSpan(Color.parseColor("#333333"))
                        // With INCLUSIVE_EXCLUSIVE, text inserted at the start of the span takes
                        // its style, while text inserted right after the topic does not.
                        spannableString.setSpan(blackSpan, 0, topicStr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, topicStr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        findViewById<TextView>(R.id.item_content).setText(spannableString)


                    }

                }
                // This branch takes no action. The like count is updated in dianzan's own
                // callback.
                CommunityDetailsContract.TYPEdynamicAgree -> {

                }


            }
        } catch (e: Exception) {
            // An exception, for example from a null field, stops the remaining views from being
            // filled and is only printed.
            e.printStackTrace()
        }

    }

    override fun onResume() {
        super.onResume()
        // Lets the player continue after the activity returns to the foreground.
        JZVideoPlayer.goOnPlayOnResume()

    }

    override fun onPause() {
        super.onPause()
        // Stops and releases every player whenever the activity leaves the foreground.
        JZVideoPlayer.releaseAllVideos()
    }


    override fun onBackPressed() {
        // backPress returns true when the player consumes Back, such as when leaving full screen.
        // The activity then stays open.
        if (JZVideoPlayer.backPress()) {
            return
        }
        super.onBackPressed()
    }

    /**
     * One listener shared by all four platform shares. onStart does nothing, and the other three
     * callbacks each show a toast.
     */
    private var umShareListener = object : UMShareListener {
        override fun onStart(platform: SHARE_MEDIA?) {        }

        override fun onResult(platform: SHARE_MEDIA?) {
            showToast("分享成功啦")
        }

        override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
            showToast("分享失败啦")
        }

        override fun onCancel(platform: SHARE_MEDIA?) {
            showToast("分享取消了")
        }
    }

    /**
     * 申请动态权限
     *
     */
    private fun initPermission() {
        //友盟
        val PERMISSIONS = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )

        // Collects only the permissions not yet granted, so the dialog asks just for those.
        val mPermissionList: MutableList<String>
        mPermissionList = ArrayList()
        for (i in PERMISSIONS.indices) {
            if (ContextCompat.checkSelfPermission(this, PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {

                mPermissionList.add(PERMISSIONS[i])
            }
        }
        if (!mPermissionList.isEmpty()) {//未授予的权限为空，表示都授予了
            // The request code 123 is the value onRequestPermissionsResult matches to continue
            // with the share.
            ActivityCompat.requestPermissions(
                this,
                mPermissionList.toTypedArray(),
                123
            )//请求权限方法
        } else {//全部权限都已获取
            shareMehtod()
        }

    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // grantResults is not examined, so the share board opens once the dialog returns, whatever
        // the user chose.
        if (requestCode == 123) {
            shareMehtod()
        }
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards activity results to the share library so it can finish a share flow and call
        // umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    fun shareMehtod() {
        val image = UMImage(this, R.drawable.icon_icon8)
        // The link carries the current user id and dynamic_id as query parameters. The title,
        // thumbnail and description below are attached to it.
        val web = UMWeb("http://203.0.113.10:80/app/index.html?member_id=" + getUserid() + "&dynamic_id=" + dynamic_id)
        web.title =  "智能美妆"
        //标题
        web.setThumb(image)
        web.description = "智能美妆为你提供更好的服务"

        // The board lists four platforms. Tapping one starts a separate ShareAction for that
        // platform with the same web media and listener, and a platform outside these four does
        // nothing.
        ShareAction(this)
            .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
            .setShareboardclickCallback { snsPlatform, share_media ->
                if (share_media === SHARE_MEDIA.QQ) {
                    Log.e("info", "点击QQ")
                    ShareAction(this@CommunityDetailsActivity).setPlatform(SHARE_MEDIA.QQ).withMedia(web)
                        .setCallback(umShareListener).share()
                } else if (share_media === SHARE_MEDIA.WEIXIN) {
                    Log.e("info", "点击微信")
                    ShareAction(this@CommunityDetailsActivity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web)
                        .setCallback(umShareListener).share()

                } else if (share_media === SHARE_MEDIA.QZONE) {
                    ShareAction(this@CommunityDetailsActivity).setPlatform(SHARE_MEDIA.QZONE).withMedia(web)
                        .setCallback(umShareListener).share()
                } else if (share_media === SHARE_MEDIA.WEIXIN_CIRCLE) {
                    ShareAction(this@CommunityDetailsActivity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web)
                        .setCallback(umShareListener).share()
                }
            }.open()
    }
}
