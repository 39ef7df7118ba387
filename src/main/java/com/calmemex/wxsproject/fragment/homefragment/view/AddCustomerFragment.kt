/*
 * Provides a form for adding a customer. initView wires a two-option gender picker, a submit
 * button that checks the form before asking AddCustomerPresenter to add the customer, and a
 * character counter for the address field. The picker writes its choice into sexType, which the
 * submit handler reads later. The presenter answers through setData: a response code of 200 clears
 * every field and resets sexType, and other codes only show the message.
 */
package com.calmemex.wxsproject.fragment.homefragment.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.alibaba.fastjson.JSON
import com.bigkoo.pickerview.view.OptionsPickerView
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.addcustomerfragment.contract.AddCustomerContract
import com.calmemex.wxsproject.activity.addcustomerfragment.model.AddCustomerBeans
import com.calmemex.wxsproject.base.BaseFragment
import com.calmemex.wxsproject.fragment.homefragment.presenter.AddCustomerPresenter
import com.calmemex.wxsproject.utils.PickViewUtils
import com.calmemex.wxsproject.utils.StatusBarUtil
import com.calmemex.wxsproject.utils.back.PickviewCallBackT

class AddCustomerFragment : BaseFragment(), AddCustomerContract.View {

    /**
     * Built by lazy on first access, which normally happens on the first valid submit.
     */
    private val mPresenter: AddCustomerPresenter? by lazy {
        AddCustomerPresenter(this)
    }

    private var mTitle: String? = null
    private var num = 1

    override fun hideLoading() {
        super<BaseFragment>.hideLoading()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_customer_layout
    }

    companion object {
        /**
         * The title is kept only in the mTitle field of this instance and is not written into the
         * arguments Bundle, so the Bundle stays empty.
         */
        fun getInstance(title: String): AddCustomerFragment {
            val sf = AddCustomerFragment()
            sf.arguments = Bundle()
            sf.mTitle = title
            return sf
        }

    }

    override fun lazyLoad() {

    }

    override fun initView() {


        // Both calls run only while the fragment is attached, because activity is null otherwise.
        activity?.let { StatusBarUtil.darkMode(it, R.color.white, 0f) }
        activity?.let { StatusBarUtil.setPaddingSmart(it, requireView().findViewById<Toolbar>(R.id.toolbar)) }

        requireView().findViewById<RelativeLayout>(R.id.sex_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The list is rebuilt on every click, and its order fixes the positions handled in
                // itemClick.
                val list = arrayListOf<String>()
                list.add("男")
                list.add("女")

                val pickView: OptionsPickerView<String>? = PickViewUtils.show(list, activity, "请选择性别", object : PickviewCallBackT {
                    override fun itemClick(item: String?, position: Int) {
                        // First option maps to "1", second to "2"
                        if (position == 0) {
                            sexType = "1"
                        } else if (position == 1) {
                            sexType = "2"
                        }
                        // The label shows the chosen text, while sexType keeps the code that will
                        // be submitted.
                        requireView().findViewById<TextView>(R.id.add_sex).setText(item)
                    }

                })

                // If PickViewUtils.show returns null, no picker appears and sexType keeps its
                // previous value.
                pickView?.show()

            }

        })

        requireView().findViewById<Button>(R.id.addbtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The fields are read when the button is clicked, not cached earlier.
                val khName = requireView().findViewById<EditText>(R.id.add_name).text.toString()
                val khPhone = requireView().findViewById<EditText>(R.id.add_phone).text.toString()
                val khSex = sexType
                val khAddress = requireView().findViewById<EditText>(R.id.add_address).text.toString()

                // The checks run in order and stop at the first failure, so each click shows at
                // most one toast.
                if (khName == "") {
                    showToast("请输入客户名称")
                    return
                }
                // Only the length is checked. A 10-character entry is rejected, while any 11
                // characters pass.
                if (khPhone == "" || khPhone.length != 11) {
                    showToast("客户手机号有误")
                    return
                }
                // -1 means no choice has been made yet, either on first open or after a successful
                // add.
                if (khSex == "-1") {
                    showToast("请选择性别")
                    return
                }
                // The form is not cleared here. It is cleared only when setData receives a
                // code-200 TYPEAdd response.
                mPresenter?.addCustomer(userid, khName, khSex, khPhone, khAddress, "")
            }

        })

        requireView().findViewById<EditText>(R.id.add_address).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // The counter refreshes only while the length is under 300. For example, at 299
            // characters it reads 299/300, and at 300 or more the label keeps its last value.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (requireView().findViewById<EditText>(R.id.add_address).text.length < 300) {
                    requireView().findViewById<TextView>(R.id.address_zs).text = "${requireView().findViewById<EditText>(R.id.add_address).text.length}/300"
                }
            }

        })

    }

    /**
     * Starts at "-1" until a picker choice sets "1" or "2"; a successful add sets it back to "-1".
     */
    var sexType: String = "-1"

    /**
     * msg is parsed with fastjson into AddCustomerBeans. Type values other than TYPEAdd are
     * ignored.
     */
    override fun setData(msg: String, type: Int) {
        when (type) {
            AddCustomerContract.TYPEAdd -> {
                Log.i("info", "msg=" + msg)
                var bean = JSON.parseObject(msg, AddCustomerBeans::class.java)
                // On code 200 the form is emptied so that another customer can be entered straight
                // away. Any other code only shows the bean's info text and keeps the input.
                if (bean.getCode() == 200) {
                    showToast(bean.info)
                    requireView().findViewById<EditText>(R.id.add_name).setText("")
                    requireView().findViewById<EditText>(R.id.add_phone).setText("")
                    requireView().findViewById<TextView>(R.id.add_sex).setText("")
                    sexType = "-1"
                    requireView().findViewById<EditText>(R.id.add_address).setText("")
                } else {
                    showToast(bean.info)
                }
            }
        }
    }

    /**
     * Reading mPresenter here triggers the lazy initializer if the presenter was never used, so
     * detachView can run on a presenter created just now.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mPresenter != null) {
            mPresenter!!.detachView()
        }

    }


}
