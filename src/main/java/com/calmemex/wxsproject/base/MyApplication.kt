/*
 * Sets up process-wide state at startup. It stores the context and the instance in companion
 * fields, then initializes the speech, analytics and social-sharing SDKs. getResources resets the
 * configuration to defaults on every call. The class also keeps click state in plain mutable
 * fields and a shared Bluetooth device list that is loaded and saved through SPUtils, with new
 * devices merged by address.
 */
package com.calmemex.wxsproject.base

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import androidx.multidex.MultiDex
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.bluetooth.utils.SPUtils
import com.iflytek.cloud.SpeechUtility
import com.squareup.leakcanary.RefWatcher
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.vise.baseble.model.BluetoothLeDevice
import kotlin.properties.Delegates

class MyApplication : Application() {


    companion object {

        private val TAG: String? = "MyApplication"

        /**
         * Delegates.notNull makes any read before onCreate assigns this throw.
         */
        var context: Context by Delegates.notNull()
            private set

        /**
         * app and myApp are both set to the same instance in onCreate and stay null before it.
         */
        var app: MyApplication? = null

        var myApp: MyApplication? = null

        /**
         * The JvmName annotations give the property accessors different JVM names, so they do not
         * clash with the explicit getTypeResult and setTypeResult below.
         */
        @get:JvmName("typeResultValue") @set:JvmName("typeResultValue")
        var typeResult = ""
        fun getTypeResult(): String = typeResult
        fun setTypeResult(result: String) { typeResult = result }


        /**
         * Stays null until the first load; setBluetoothLeDeviceList checks for that null to decide
         * whether to load.
         */
        var bluetoothLeDeviceList: MutableList<BluetoothLeDevice>? = null

        fun getRefWatcher(context: Context): RefWatcher? {
            // Throws ClassCastException if the application context is not a MyApplication.
            val myApplication = context.applicationContext as MyApplication
            return myApplication.refWatcher
        }
    }

    private var refWatcher: RefWatcher? = null

    override fun onCreate() {
        super.onCreate()
        // Must be assigned before the speech setup below, which reads context.
        context = applicationContext
        app = this
        myApp = this
        MultiDex.install(this)
        SpeechUtility.createUtility(context,"appid="+getString(R.string.app_id))

        UMConfigure.init(this, "YOUR_UMENG_APP_KEY","umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        //微信 appid appsecret
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        //QQ appid appsecret
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        //设置为与系统字体大小无关
        val resources = resources
        super.onConfigurationChanged(newConfig)
    }

    override fun getResources(): Resources {
        val resources = super.getResources()
        // A Configuration set to defaults has a font scale of 1, so the user's system font size
        // never reaches the returned resources.
        val configuration = Configuration()
        configuration.setToDefaults()//设置默认
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return resources
    }


    /**
     * Only clickid lacks a getter rename, because no explicit getClickid is declared to clash
     * with.
     */
    @get:JvmName("clicktypeValue") @set:JvmName("clicktypeValue")
    var clicktype = "";
    @set:JvmName("clickidValue")
    var clickid = "";
    @get:JvmName("clickpositionValue") @set:JvmName("clickpositionValue")
    var clickposition = -1;
    @get:JvmName("clickisZanValue") @set:JvmName("clickisZanValue")
    var clickisZan = false
    @get:JvmName("clickisZanNumValue") @set:JvmName("clickisZanNumValue")
    var clickisZanNum = "0"
    fun getClicktype(): String = clicktype
    fun setClicktype(type: String) { clicktype = type }
    fun setClickid(id: String) { clickid = id }
    fun getClickposition(): Int = clickposition
    fun setClickposition(position: Int) { clickposition = position }
    fun getClickisZan(): Boolean = clickisZan
    fun setClickisZan(isZan: Boolean) { clickisZan = isZan }
    fun getClickisZanNum(): String = clickisZanNum
    fun setClickisZanNum(num: String) { clickisZanNum = num }

    /**
     * Reloads from storage on each call and replaces the shared list; nothing saved, or any load exception, leaves an
     * empty list instead.
     */
    fun getBluetoothLeDeviceList(): List<BluetoothLeDevice>? {
        try {
            bluetoothLeDeviceList = SPUtils.load(applicationContext) ?: ArrayList()
        } catch (e: Exception) {
            e.printStackTrace()
            bluetoothLeDeviceList = ArrayList()
        }

        // Both branches above assign a non-null list, so this assertion cannot fail.
        return bluetoothLeDeviceList!!
    }

    fun changeBluetoothLeDeviceList(btList: List<BluetoothLeDevice>?) {
        // Writes btList straight to storage without touching the in-memory list. The getter
        // reloads from storage, but setBluetoothLeDeviceList reuses the in-memory list if it is
        // already loaded.
        SPUtils.save(this, btList)
    }


    /**
     * Loads the saved list first if this process has not, adds only devices whose address is not
     * yet listed, including repeats within btList, then saves the whole merged list. btList must
     * not be null.
     */
    fun setBluetoothLeDeviceList(btList: List<BluetoothLeDevice>?) {

        if (bluetoothLeDeviceList == null) {
            getBluetoothLeDeviceList()
        }
        // For a saved list [A] and btList [A, B, B], only the first B is added, which leaves [A,
        // B].
        for (i in btList!!.indices) {
            var isTrue = false
            for (j in 0 until bluetoothLeDeviceList!!.size) {
                // Devices are matched by address alone, so a device with the same address but
                // other fields is not added.
                if (btList[i].address == bluetoothLeDeviceList!![j].getAddress()) {
                    isTrue = true
                }
            }
            if (!isTrue) {
                bluetoothLeDeviceList!!.add(btList[i])
            }

        }
        SPUtils.save(this, bluetoothLeDeviceList)


    }

    fun getApplication(): MyApplication {
        // Throws if called before onCreate has assigned app.
        return app!!
    }


}
