/*
 * Hosts five tab screens in one container and switches between them from a bottom tab bar. Each
 * screen is created on first selection, then hidden and shown by later switches. Before the tab
 * titles are built, the stored language is applied to the resources. After the tabs are set up,
 * missing runtime permissions are requested. Once that request returns, or at once if nothing is
 * missing, the app version is posted to the server; a response code of 202 opens an update dialog
 * whose download button starts a background download.
 */
package com.calmemex.wxsproject.activity.rootactivity.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.rootactivity.model.BanbenGenxinBeans
import com.calmemex.wxsproject.activity.rootactivity.model.TabEntity
import com.calmemex.wxsproject.activity.shequfragment.view.CommunityFragment
import com.calmemex.wxsproject.activity.zhinengjiaju.ZhinengjiajuFragment
import com.calmemex.wxsproject.base.BaseActivity
import com.calmemex.wxsproject.base.api.RequestApi
import com.calmemex.wxsproject.bluetooth.utils.APKVersionCodeUtils
import com.calmemex.wxsproject.fragment.homefragment.view.HomeFragment
import com.calmemex.wxsproject.fragment.homefragment.view.SettingFragment
import com.calmemex.wxsproject.fragment.homefragment.view.ShopFragment
import com.calmemex.wxsproject.okhttp.UrlModel
import com.calmemex.wxsproject.okhttp.UrlModelImp
import com.calmemex.wxsproject.utils.upload.DownloadApk
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import kotlinx.android.synthetic.main.activity_root.*
import java.util.Locale

/**
 * 主界面，通过底部CommonTabLayout切换五个Fragment
 */
class RootActivity : BaseActivity()  {
    /**
     * Each stays null until its tab is first selected; switchFragment then creates it and keeps
     * the reference, and hideFragments skips the null ones.
     */
    private var homeFragment: HomeFragment? = null
    private var communityFragment: CommunityFragment? = null
    private var shopFragment: ShopFragment? = null
    private var settingFragment: SettingFragment? = null
    private var zhinengFragment: ZhinengjiajuFragment? = null

    /**
     * Index of the tab currently shown. It is written to the saved state under "currTabIndex" and
     * read back in onCreate.
     */
    private var mIndex: Int = 0
    /**
     * Time of the last back press. Starting at 0 means the first press always lands in the toast
     * branch of onKeyDown.
     */
    private var mExitTime: Long = 0

    /**
     * Placeholder titles that onCreate replaces with localized strings. Positions 0 to 4 must
     * match the icon arrays and the cases in switchFragment.
     */
    var mTitles = arrayOf(
        "首页",
        "社区",
        "智能家居",
        "教学商城",
        "我的"
    )
    /**
     * initTab reads the icon arrays at the same index as mTitles, so each must hold at least as
     * many entries as mTitles.
     */
    private val mIconUnSelectIds =
        intArrayOf(R.drawable.wx32, R.drawable.wx_sq_13, R.drawable.wx_znjj2,  R.drawable.wx16,  R.drawable.wx25)
    private val mIconSelectIds = intArrayOf(
        R.drawable.banner11,
        R.drawable.wx_sq0,
        R.drawable.wx_znjj,
        R.drawable.wx15,
        R.drawable.wx24
    )
    /**
     * Filled by initTab; each call appends, so a second call would add the tabs again.
     */
    private val mTabEntities = ArrayList<CustomTabEntity>()


    /**
     * Reapplies the stored language and rebuilds mTitles. Only fragments created after this point
     * receive the new titles; the tab bar labels set by initTab are not changed here.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val config = Configuration()
        // Builds the Locale from the language code that getShareKeyT returns for "langcher", with
        // "zh" as its second argument.
        val locale= Locale(getShareKeyT("langcher", "zh"))
        Locale.setDefault(locale)
        config.locale= locale

        //设置给Resources
        val resources = resources
        // Must run before the getString calls below so they resolve in the chosen locale.
        resources.updateConfiguration(config, resources.displayMetrics)

        mTitles= arrayOf(
            resources.getString(R.string.main_home_string),
            resources.getString(R.string.main_community_string),
            resources.getString(R.string.zhineng_str1),
            resources.getString(R.string.main_shop_string),
            resources.getString(R.string.main_setting_string)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        //恢复保存的索引
        if (savedInstanceState != null) {
            // Restored before super.onCreate so the index is ready when the tab bar and first
            // fragment are set up further down.
            mIndex = savedInstanceState.getInt("currTabIndex")
        }
        super.onCreate(savedInstanceState)
        val config = Configuration()
        val locale= Locale(getShareKeyT("langcher", "zh"))
        Locale.setDefault(locale)
        config.locale= locale

        //设置给Resources
        val resources = resources
        resources.updateConfiguration(config, resources.displayMetrics)

        mTitles= arrayOf(
            resources.getString(R.string.main_home_string),
            resources.getString(R.string.main_community_string),
            resources.getString(R.string.zhineng_str1),
            resources.getString(R.string.main_shop_string),
            resources.getString(R.string.main_setting_string)
        )
        // Order matters: the tabs need the localized mTitles, the first fragment is shown next,
        // and the permission check, which leads to the version request, runs last.
        initTab()
        tab_layout.currentTab = mIndex
        switchFragment(mIndex)
        setPermiss(this)
    }

    private fun initTab() {
        for (i in mTitles.indices) {
            mTabEntities.add(TabEntity(mTitles.get(i), mIconSelectIds.get(i), mIconUnSelectIds.get(i)))
        }
        tab_layout.setTabData(mTabEntities);

        // Selecting a tab switches the fragment. Reselecting the current tab does nothing.
        tab_layout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                switchFragment(position)

            }

            override fun onTabReselect(position: Int) {
            }
        })
    }

    /**
     * Hides every existing fragment and shows or creates the selected one in a single transaction.
     * Example: going from tab 0 to tab 3 for the first time hides HomeFragment, creates
     * ShopFragment with mTitles[3], adds it with tag "shop", and sets mIndex to 3. A position
     * outside 0 to 4 hides everything, shows nothing, and still stores the position.
     */
    private fun switchFragment(position: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        hideFragments(transaction)

        when (position) {
            0 -> {

                // A new instance is created and added only when the field is null; otherwise the
                // existing fragment is shown.
                if (homeFragment == null || transaction.show(homeFragment!!) == null) {
                    homeFragment = HomeFragment.getInstance(mTitles[position])
                    transaction.add(R.id.fl_container, homeFragment!!, "home")
                }
            }
            1 -> {

                if (communityFragment == null || transaction.show(communityFragment!!) == null) {
                    communityFragment = CommunityFragment.getInstance(mTitles[position])
                    transaction.add(R.id.fl_container, communityFragment!!, "community")
                }
            }
            2 -> {

                if (zhinengFragment == null || transaction.show(zhinengFragment!!) == null) {
                    zhinengFragment = ZhinengjiajuFragment.getInstance(mTitles[position])
                    transaction.add(R.id.fl_container, zhinengFragment!!, "zhineng")
                }
            }
            3 -> {

                if (shopFragment == null || transaction.show(shopFragment!!) == null) {
                    shopFragment = ShopFragment.getInstance(mTitles[position])
                    transaction.add(R.id.fl_container, shopFragment!!, "shop")
                }
            }
            4 -> {

                if (settingFragment == null || transaction.show(settingFragment!!) == null) {
                    settingFragment = SettingFragment.getInstance(mTitles[position])
                    transaction.add(R.id.fl_container, settingFragment!!, "setting")
                }
            }
        }
        // Updating mIndex and the tab bar here keeps them in step when the switch comes from
        // setPageChange rather than from a tap.
        mIndex = position
        tab_layout.currentTab = mIndex
        transaction.commit()
    }

    /**
     * Adds a hide for every fragment created so far to the given transaction; the caller commits
     * it.
     */
    private fun hideFragments(transaction: FragmentTransaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment!!)
        }
        if (communityFragment != null) {
            transaction.hide(communityFragment!!)
        }
        if (zhinengFragment != null) {
            transaction.hide(zhinengFragment!!)
        }
        if (shopFragment != null) {
            transaction.hide(shopFragment!!)
        }
        if (settingFragment != null) {
            transaction.hide(settingFragment!!)
        }
    }

    /**
     * super is not called, so the base class's default state saving does not run here; only the
     * tab index is written.
     */
    @SuppressLint("MissingSuperCall")

    override fun onSaveInstanceState(outState: Bundle) {
        // The tab bar is reached through the synthetic layout lookup, so the index is saved only
        // when the view is present.
        if (tab_layout != null) {
            outState.putInt("currTabIndex", mIndex)
        }

    }

    override fun getContentView(): Int {
        return R.layout.activity_root
    }
    /**
     * Public entry for switching tabs from outside the tab bar; num follows the same 0 to 4
     * positions.
     */
    fun setPageChange(num:Int){
        switchFragment(num)
    }

    override fun initView() {

    }

    override fun initData() {
    }

    override fun initListener() {
    }

    /**
     * Back must be pressed twice within 2000 ms to finish. Example: a press at 10000 shows the
     * toast, and a press at 11500 gives 1500 ≤ 2000, so the activity finishes. Returning true
     * consumes the key, so the default back handling never runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - mExitTime <= 2000) {
                finish()
            } else {
                mExitTime = System.currentTimeMillis()
                showToast("再按一次退出程序")
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
    /**
     * Request code used by setPermiss and matched in onRequestPermissionsResult.
     */
    private val MY_PERMISSIONS_REQUEST_CALL_CAMERA = 2
    
    var permissions= arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE
    )
    
    // 所需权限
    internal var mPermissionList: MutableList<String> = ArrayList()

    /**
     * Collects the permissions not yet granted and requests them together. If none are missing, it
     * goes straight to initBanben, so the version check is reached on either path.
     */
    fun setPermiss(activity: Activity) {
        mPermissionList.clear()
        for (i in permissions.indices) {
            if (ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {//未授权
                //将需要申请授权的权限存储到mPermissionList中
                mPermissionList.add(permissions[i])
            }
        }
        if (!mPermissionList.isEmpty()) {//有权限没有通过
            ActivityCompat.requestPermissions(activity, mPermissionList.toTypedArray(), MY_PERMISSIONS_REQUEST_CALL_CAMERA)
        } else {
            initBanben()
        }
    }

    /**
     * initBanben runs for this request code whatever grantResults holds, so the version check
     * happens whether or not the user grants.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            MY_PERMISSIONS_REQUEST_CALL_CAMERA -> 
                initBanben()
        }
    }


    /**
     * Filled from the version response and read by showUpdateDialog and its download button.
     */
    var apkPath=""
    var apkContent=""
    var apkVerison=""
    var versionCode=""

    /**
     * Posts the current version name as "version" to the Version endpoint. The response is parsed
     * with fastjson, and code 202 opens the update dialog. Any exception in parsing or field
     * access is swallowed and no dialog appears.
     */
    fun initBanben(){
        val map= HashMap<String,String>()
        map["version"]= ""+APKVersionCodeUtils.getVerName(this)
        UrlModel.getInstance(this).HttpPost(RequestApi.getHOOT6005() + "/ApiConsole/index/Version",map,1,object :UrlModelImp{
            @SuppressLint("LongLogTag")
            override fun showSuccess(result: String?, type: Int) {
                Log.i("info",result)
                try {
                    val beans=com.alibaba.fastjson.JSON.parseObject(result, BanbenGenxinBeans::class.java)
                    if (beans!=null&&beans.code==202){
                        versionCode= "" + APKVersionCodeUtils.getVersionCode(this@RootActivity)
                        this@RootActivity.apkPath= "" +beans.data.version_urldownload
                        this@RootActivity.apkContent= "" +beans.data.version_content
                        this@RootActivity.apkVerison= "" +beans.data.version_code
                        this@RootActivity.showUpdateDialog()
                    }
                }catch (e:Exception){

                }

            }

            override fun showError(msg: String?) {
                // On failure the loading indicator is hidden and no dialog is shown.
                hideLoading()
            }
        })

    }

    /**
     * The dialog cannot be dismissed by back or an outside tap, so the user must pick one of the
     * two buttons. Choosing cancel only closes it.
     */
    private fun showUpdateDialog(){
        AlertDialog.Builder(this)
            .setCancelable(false)
            .setTitle("更新到 "+this.apkVerison)
            .setMessage(this.apkContent)
            .setPositiveButton("下载", object : DialogInterface.OnClickListener{
                override fun onClick(di: DialogInterface?, i: Int) {
                    downloadApk(this@RootActivity.apkPath)
                }
            })
            .setNegativeButton("取消", object : DialogInterface.OnClickListener{
                override fun onClick(dialog: DialogInterface, which: Int) {

                }
            })
            .create()
            .show()
    }
    /**
     * The ProgressDialog and the URL are handed to DownloadApk on a new thread. This method does
     * not show the dialog and does not wait for the thread.
     */
    private fun downloadApk(apkPath: String) {
// 进度条，在下载的时候实时更新进度
        var pBar = ProgressDialog(this)
        pBar?.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)//设置风格为长进度条
        pBar?.setCancelable(true)
        /** 开启线程下载 */
        Thread(DownloadApk(this, pBar, apkPath)).start()
    }
}
