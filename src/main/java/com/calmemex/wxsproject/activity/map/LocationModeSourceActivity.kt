package com.calmemex.wxsproject.activity.map

import android.content.Intent
import android.view.View
import android.widget.TextView

import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.addcustomerfragment.contract.AddressContract
import com.calmemex.wxsproject.activity.addressactivity.view.SelectCityActivity
import com.calmemex.wxsproject.base.BaseActivity
import com.calmemex.wxsproject.utils.StatusBarUtil

/**
 * City screen of the home tab (its title and location icon), opened without extras. It shows the
 * city saved under "HomeCity" and lets the user pick another one through the province, city and
 * county lists of SelectCityActivity. The county picked is saved under "HomeCity", which the home
 * title reads, and handed back with resultGetCityCode and the shengName/shiName/xianName extras.
 */
class LocationModeSourceActivity : BaseActivity() {

    override fun getContentView(): Int {
        return R.layout.activity_location_mode_source
    }

    override fun initView() {
        StatusBarUtil.darkMode(this, R.color.white, 0f)
        StatusBarUtil.setPaddingSmart(this, findViewById<View>(R.id.toolbar))
    }

    override fun initListener() {
        findViewById<View>(R.id.back_layout).setOnClickListener {
            finish()
        }
        findViewById<View>(R.id.select_city_layout).setOnClickListener {
            startActivityForResult(SelectCityActivity::class.java, AddressContract.resultGetCityCode)
        }
    }

    override fun initData() {
        val city = getShareKeyT("HomeCity", "")
        findViewById<TextView>(R.id.current_city).text = if (city == "") "未选择" else city
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Back from the city list without a pick keeps this screen and the saved city as they are.
        if (resultCode == AddressContract.resultGetCityCode && data != null) {
            setShareKey("HomeCity", data.getStringExtra("xianName") ?: "")
            setResult(AddressContract.resultGetCityCode, data)
            finish()
        }
    }
}
