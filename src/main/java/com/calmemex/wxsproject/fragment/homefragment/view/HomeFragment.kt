/*
 * Drives the home screen, where lazyLoad asks the presenter for banners, goods types and a page of
 * posts, and the presenter hands each raw reply back through setData with a type code that picks
 * how it is parsed. Banner replies feed an auto-playing image carousel, goods types are stored raw
 * on the application object, and a non-empty post list replaces homeList and gets a new adapter. A
 * like tap goes from the adapter to changeAgree, which saves the item and direction and calls the
 * presenter; setData then changes the count, and isDianzan blocks further taps until a reply
 * comes. onResume applies like state that the application object recorded for a post opened
 * elsewhere. The city header is read from and saved to shared storage, and one of the two city
 * entry points first checks permissions.
 */
package com.calmemex.wxsproject.fragment.homefragment.view

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.addcustomerfragment.contract.AddressContract
import com.calmemex.wxsproject.activity.homefragment.adapter.HomeListAdapter
import com.calmemex.wxsproject.activity.homefragment.callback.HomeAdapterCallBack
import com.calmemex.wxsproject.activity.homefragment.model.HomeBannerBeans
import com.calmemex.wxsproject.activity.homefragment.view.ZxingActivity
import com.calmemex.wxsproject.activity.map.LocationModeSourceActivity
import com.calmemex.wxsproject.activity.myactivitys.view.CustomerActivity
import com.calmemex.wxsproject.activity.rootactivity.activity.RootActivity
import com.calmemex.wxsproject.activity.shequfragment.model.CommunityDynamicAgreeBeans
import com.calmemex.wxsproject.activity.shequfragment.model.CommunityListBeans
import com.calmemex.wxsproject.base.BaseFragment
import com.calmemex.wxsproject.base.MyApplication
import com.calmemex.wxsproject.bluetooth.activity.MainActivity
import com.calmemex.wxsproject.fragment.homefragment.contract.HomeContract
import com.calmemex.wxsproject.fragment.homefragment.presenter.HomePresenter
import com.calmemex.wxsproject.utils.StatusBarUtil
import com.calmemex.wxsproject.utils.UnitUtil
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.loader.ImageLoader
import kotlinx.android.synthetic.main.fragment_home_layout.*

@SuppressLint("WrongConstant")
class HomeFragment : BaseFragment(), HomeContract.View, HomeAdapterCallBack {


    // Set only by getInstance; nothing in this class reads it afterwards.
    private var mTitle: String? = null
    // Created on first use and bound to this view, so every reply from its requests comes back
    // through setData.
    private val mPresenter: HomePresenter by lazy { HomePresenter(this) }


    fun setClickNum() {
    }


    companion object {
        /**
         * The title goes into the field, not into the empty arguments bundle.
         */
        fun getInstance(title: String): HomeFragment {
            val sf = HomeFragment()
            sf.arguments = Bundle()
            sf.mTitle = title
            return sf
        }

    }

    // Also run again by swipe refresh. The three requests are independent and each reply reaches
    // setData with its own type. The list call sends fixed string arguments plus the current user
    // id.
    override fun lazyLoad() {
        mPresenter.getBannerList()
        mPresenter.getGoodsType()
        mPresenter.GetList("", "0", "1", "20", getUserid())
    }

    // Replaced as a whole by each non-empty list reply; the adapter is built on the same instance,
    // and onResume indexes into it.
    var homeList = ArrayList<CommunityListBeans.DataBean.ListBean>()
    var mHomeListAdapter: HomeListAdapter? = null
    private var num = 1
    override fun initView() {
        activity?.let {
            StatusBarUtil.darkMode(it, R.color.white, 0.0f)
        }
        swipelayout.setColorSchemeResources(
            R.color.colorAccent,
            R.color.colorPrimary,
            R.color.colorPrimaryDark
        );
        // The spinner is stopped at once rather than when replies arrive, and all three requests
        // are sent again.
        swipelayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                swipelayout.setRefreshing(false)
                lazyLoad()
            }

        })
        initLintener()


        // Shows the city that onActivityResult last saved under this same key.
        var title = getShareKey("HomeCity")
        home_top_title.text = title.toString()

        // Splits the width left after the fixed dp margins into three equal squares; with a 1080
        // px screen and dp2Px giving 45 and 30, (1080 - 90 - 60) / 3 = 310 px each side.
        val twidth=(activity!!.resources.displayMetrics.widthPixels.toFloat()- UnitUtil.dp2Px(activity,15.0f)*2-UnitUtil.dp2Px(activity,10.0f)*2)/3
        val twidthInt = twidth.toInt()
        // One LayoutParams instance is shared by all three tiles.
        var params = LinearLayout.LayoutParams(twidthInt, twidthInt)
        cen_layout1.layoutParams = params
        cen_layout2.layoutParams = params
        cen_layout3.layoutParams = params
        recycler.isFocusable=false


    }

    /**
     * 监听
     */
    fun initLintener() {
        message_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: android.view.View?) {
                var intent = Intent(activity, ZxingActivity::class.java)
                activity!!.startActivity(intent)

            }

        })
        xm_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: android.view.View?) {
                (activity as RootActivity).setPageChange(1)

            }

        })
        cen_layout1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: android.view.View?) {
                var intent = Intent(activity, MainActivity::class.java)
                intent.putExtra("activity", "HomeFragment")
                startActivity(intent)

            }

        })
        cen_layout2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: android.view.View?) {
                var intent = Intent(activity, CustomerActivity::class.java)
                activity!!.startActivity(intent)
            }

        })
        cen_layout3.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: android.view.View?) {
                showToast("该功能暂未开放")
            }

        })
        //定位到地图
        right_address_layout.setOnClickListener(object : View.OnClickListener {
            // Unlike the title tap below, this path checks permissions first and only then opens
            // the map.
            override fun onClick(p0: android.view.View?) {
                setPermiss()
            }

        })

        //定位到地图
        home_top_title_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: android.view.View?) {
                var intent = Intent(activity, LocationModeSourceActivity::class.java)
                // The request code is the same constant that onActivityResult compares against
                // resultCode.
                startActivityForResult(intent, AddressContract.resultGetCityCode)
            }

        })
        //搜索
        search_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: android.view.View?) {
                showToast("该功能暂未开放")
            }

        })

    }

    override fun onResume() {
        super.onResume()
        if (MyApplication().getApplication().clicktype.equals("home")) {
            // The position must lie inside the current list and still hold the opened post. A
            // refresh may have replaced the list since the click was recorded. It is applied once.
            if (homeList.size > MyApplication().getApplication().clickposition
                && homeList.get(MyApplication().getApplication().clickposition).id.toString() == MyApplication().getApplication().clickid) {
                MyApplication().getApplication().setClicktype("")
                // Both branches take the count recorded on the application object; only the agree
                // flag differs, 1 or 0.
                if (MyApplication().getApplication().clickisZan) {
                    homeList.get(MyApplication().getApplication().clickposition).dynamic_agree = 1
                    homeList.get(MyApplication().getApplication().clickposition).agree_number =
                        MyApplication().getApplication().clickisZanNum.toString()
                } else {
                    homeList.get(MyApplication().getApplication().clickposition).dynamic_agree = 0
                    homeList.get(MyApplication().getApplication().clickposition).agree_number =
                        MyApplication().getApplication().clickisZanNum.toString()
                }


            }

            // Runs whenever clicktype was "home", even when the position check above failed.
            if (mHomeListAdapter != null) {
                mHomeListAdapter!!.notifyDataSetChanged()
            }


        }

    }

    // Dispatches on the type the presenter passes. Parse errors in the banner and list branches
    // are caught and only printed, so the screen keeps what it showed before.
    override fun setData(msg: String, type: Int) {
        if (type == HomeContract.TYPEBANNER) {
            try {
                var HomeBannerBeans: HomeBannerBeans =
                    JSON.parseObject(msg, HomeBannerBeans::class.java)
                // A non-200 code shows the server's info text; a null data block returns quietly.
                if (HomeBannerBeans.getCode() == 200) {
                    if (HomeBannerBeans.getData() == null) {
                        return
                    }
                    var bannnerList = ArrayList<HomeBannerBeans.DataBean.BannerlistBean>()


                    // A null banner list makes this loop throw, which lands in the catch below.
                    for (item in HomeBannerBeans.getData().getBannerlist()) {
                        bannnerList.add(item)
                    }

                    // An empty banner list leaves the carousel as it was.
                    if (bannnerList!!.size > 0) {
                        setBannnerList(bannnerList)
                    }

                } else {
                    showToast(HomeBannerBeans.getInfo())
                }
            } catch (e: Exception) {
                e.printStackTrace()

            }
        } else if (type == HomeContract.TYPEGOODSTYPE) {
            // Stored unparsed for other screens to read from the application object.
            MyApplication.setTypeResult(msg)
        } else if (type == HomeContract.TYPEList) {
            try {
                var CommunityListBeans: CommunityListBeans? =
                    JSON.parseObject(msg, CommunityListBeans::class.java)
                if (CommunityListBeans != null && CommunityListBeans.getCode() == 200) {

                    if (CommunityListBeans.getData() != null) {

                        // A null or empty list leaves the old list and adapter in place, so a
                        // refresh that returns nothing does not clear the screen.
                        if (CommunityListBeans.getData().getList() != null && CommunityListBeans.getData()
                                .getList().size > 0
                        ) {
                            // The cast needs the parsed list to be an ArrayList; any other List
                            // type throws ClassCastException, which the catch below takes.
                            homeList = CommunityListBeans.getData().getList() as ArrayList<CommunityListBeans.DataBean.ListBean>


                            // A new adapter is built on every list reply, with this fragment as
                            // its callback, so like taps on rows come back into changeAgree.
                            mHomeListAdapter =
                                HomeListAdapter(
                                    activity!!,
                                    homeList,
                                    R.layout.home_list_item_layout,
                                    this
                                );

                            // The same lazily created manager is reused across rebuilds.
                            recycler.layoutManager = linearLayoutManager
                            recycler.adapter = mHomeListAdapter
                        }

                    } else {
                        // Reached only when data is null; a non-200 code in this branch shows
                        // nothing.
                        showToast(CommunityListBeans.getInfo())
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()

            }
        }

        else if (type == HomeContract.TYPEtypeDynamicAgree) {//点赞
            // Re-enables changeAgree as soon as any parsed reply arrives, whether it succeeded or
            // not.
            isDianzan=true
            var CommunityDynamicAgreeBeans: CommunityDynamicAgreeBeans? =
                com.alibaba.fastjson.JSON.parseObject(
                    msg,
                    CommunityDynamicAgreeBeans::class.java
                )
            if (CommunityDynamicAgreeBeans != null) {
                if (CommunityDynamicAgreeBeans.code == 200) {

                    showToast(CommunityDynamicAgreeBeans.info)

                    // Type "1" adds a like, so an agree_number of "5" becomes "6"; any other type
                    // removes one, so "5" becomes "4".
                    if (fragmentType.equals("1")) {
                        if (fragmentData != null) {
                            // Changes the object the adapter passed to changeAgree, and the notify
                            // below redraws the rows.
                            fragmentData!!.setDynamic_agree(1)
                            var number =
                                fragmentData!!.getAgree_number()
                                    .toInt() + 1
                            fragmentData!!.setAgree_number(number.toString())
                        }
                    } else {
                        if (fragmentData != null) {
                            fragmentData!!.setDynamic_agree(0)
                            var number =
                                fragmentData!!.getAgree_number()
                                    .toInt() - 1
                            fragmentData!!.setAgree_number(number.toString())
                        }
                    }
                    if (mHomeListAdapter != null) {
                        mHomeListAdapter!!.notifyDataSetChanged()
                    }


                } else {
                    showToast(CommunityDynamicAgreeBeans.info)
                }
            }
        }

    }


    // Collects each banner's image into a list of Any because the loader receives each path as
    // Any.
    private fun setBannnerList(bannnerList: ArrayList<HomeBannerBeans.DataBean.BannerlistBean>) {
        val images = ArrayList<Any>()//图片url
        for (item in bannnerList) {
            images.add(item.image)
        }


        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
        banner.setImageLoader(MyLoader())
        banner.setImages(images)
        banner.setBannerAnimation(Transformer.Default)
        // Waits 3000 ms between slides.
        banner.setDelayTime(3000)
        banner.isAutoPlay(true)
        banner.setIndicatorGravity(BannerConfig.CENTER)
            .setOnBannerListener(object : OnBannerListener {
                override fun OnBannerClick(position: Int) {

                }
            })
            .start()
    }

    /**
     * 自定义图片加载框架
     */
    private class MyLoader : ImageLoader() {
        /**
         * Casts each path to String, so every banner image value must be a String or this throws
         * ClassCastException; images fade in as they load.
         */
        override fun displayImage(context: Context, path: Any, imageView: ImageView) {
            //Glide 加载图片简单用法
             Glide.with(context).load(path as String).transition(
                 DrawableTransitionOptions().crossFade()
             ).into(imageView)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A lazy non-null property, so this check always passes; reading it here creates the
        // presenter if nothing used it before.
        if (mPresenter != null) {
            mPresenter.detachView()
        }
    }

    // Vertical and not reversed; lazy so it is first built when a list reply arrives and the
    // activity is attached.
    private val linearLayoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(
            activity,
            LinearLayout.VERTICAL, false
        )

    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Matches the code passed to startActivityForResult, and a null intent throws here.
        if (resultCode == AddressContract.resultGetCityCode) {
            if (data == null) throw NullPointerException()
            var xianName = data.getStringExtra("xianName")

            home_top_title.text = xianName.toString()

            // Saved under the key initView reads, so the chosen city shows again the next time the
            // view is built.
            setShareKey("HomeCity", xianName)

        }

    }

    // Links the requestPermissions call below to its result in onRequestPermissionsResult.
    private val MY_PERMISSIONS_REQUEST_LOCATION = 2
    // Location, storage and phone-state permissions, all checked together before the map opens.
    var permissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE

    )
    //申请定位
    internal var mPermissionList = mutableListOf<String>()
    // Requests only the permissions not yet granted; if only the two location ones are granted,
    // the request array holds the other three.
    fun setPermiss() {
        mPermissionList.clear()
        for (i in permissions.indices) {
            if (ContextCompat.checkSelfPermission(activity!!, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i])
            }
        }
        if (mPermissionList.isEmpty()) {//未授予的权限为空，表示都授予了
            nextMapActivity()

        } else {//请求权限方法
            val requestPermissions = mPermissionList.toTypedArray() //将List转为数组
            // The fragment's own requestPermissions, so the answer arrives in this fragment's
            // onRequestPermissionsResult.
            requestPermissions(requestPermissions, MY_PERMISSIONS_REQUEST_LOCATION)

        }

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION) {
            // A toast shows only for a denied permission whose rationale can still be shown; after
            // the user chooses not to be asked again, nothing is shown.
            for (i in grantResults.indices) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity!!, permissions[i])) {
                        showToast("权限未申请")

                    }

                }

            }
            // The map opens whatever the grant results were.
            nextMapActivity()

        }

    }

    fun nextMapActivity() {
        var intent = Intent(activity, LocationModeSourceActivity::class.java)
        startActivityForResult(intent, AddressContract.resultGetCityCode)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_layout
    }

    // The item and direction of the like request in flight; setData reads both when the reply
    // arrives.
    var fragmentData:CommunityListBeans.DataBean.ListBean?=null
    var fragmentType=""
    var isDianzan=true
    // Ignored while a like request is in flight. A null type or data throws here before any
    // request is sent, and isDianzan stays false.
    override fun changeAgree(data: CommunityListBeans.DataBean.ListBean?, type: String?) {
        if (isDianzan) {
            isDianzan=false
            fragmentData = data
            fragmentType = type!!

            mPresenter.dynamicAgree(getUserid(), data!!.getId())
        }
    }

}
