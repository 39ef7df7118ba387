/*
 * Walks the user through three levels of place lists, starting with a request for level 1 under an
 * empty parent id. Each list response arrives in the three-argument setData with its level, and
 * that level is handed to a freshly built adapter. changeCityList records the chosen name for the
 * level and asks the presenter for the next level under the chosen id. After a level 3 pick it
 * returns all three names as extras with AddressContract.resultGetCityCode and finishes.
 */
package com.calmemex.wxsproject.activity.addressactivity.view

import android.content.Intent
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.addcustomerfragment.contract.AddressContract
import com.calmemex.wxsproject.activity.addressactivity.adapter.SelectCityAdapter
import com.calmemex.wxsproject.activity.addressactivity.model.CityBeans
import com.calmemex.wxsproject.base.BaseActivity
import com.calmemex.wxsproject.fragment.homefragment.presenter.AddressPresenter
import com.calmemex.wxsproject.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_select_city.*
import java.util.ArrayList

class SelectCityActivity : BaseActivity(), AddressContract.View {


    /**
     * Two-argument callback of the contract, unused because city responses carry a level and use
     * the other overload.
     */
    override fun setData(msg: String, type: Int) {
    }

    private val mPresenter: AddressPresenter by lazy {
        AddressPresenter(this)
    }

    override fun initView() {
        StatusBarUtil.darkMode(this, R.color.white, 0f)
        val toolbar = findViewById(R.id.toolbar) as Toolbar
        StatusBarUtil.setPaddingSmart(this, toolbar)
    }

    override fun initListener() {
        back_layout.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        // The level fields below are set at construction, so STATETYPESHENG already holds 1 here.
        mPresenter.getAddressCity("", STATETYPESHENG)
    }

    override fun getContentView(): Int {
        return R.layout.activity_select_city
    }

    var STATETYPESHENG = 1
    var STATETYPESHI = 2
    var STATETYPEQU = 3

    override fun setData(msg: String, type: Int, cityType: Int) {
        if (type == AddressContract.TYPEGETADDRESSCITY) {
            try {
                val beans = JSON.parseObject(msg, CityBeans::class.java)
                if (beans != null) {
                    // On a non-200 code or a failed cast, the previous level's list stays on
                    // screen.
                    if (beans.code == 200) {
                        val data: CityBeans.DataBean = beans.data
                        val list: ArrayList<CityBeans.DataBean.ListBean> = data.list as ArrayList<CityBeans.DataBean.ListBean>
                        // cityType tells the adapter which level it shows, matching the level
                        // argument that changeCityList expects.
                        val mAdapter: SelectCityAdapter = SelectCityAdapter(this, list, R.layout.select_city_item_layout, cityType)
                        address_recycview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                        address_recycview.adapter = mAdapter
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    var shengName: String = ""
    var shiName: String = ""
    var xianName: String = ""
    /**
     * For example, a pick at level 2 stores shiName and requests level 3 under that id; a level
     * outside 1 to 3 does nothing.
     */
    fun changeCityList(id: String, name: String, cityType: Int) {
        if (cityType == STATETYPESHENG) {
            shengName = name
            mPresenter.getAddressCity(id, STATETYPESHI)
        } else if (cityType == STATETYPESHI) {
            shiName = name
            mPresenter.getAddressCity(id, STATETYPEQU)
        } else if (cityType == STATETYPEQU) {
            xianName = name
            val intent = Intent()
            intent.putExtra("shengName", shengName)
            intent.putExtra("shiName", shiName)
            intent.putExtra("xianName", xianName)
            setResult(AddressContract.resultGetCityCode, intent)
            finish()
        }
    }
}
