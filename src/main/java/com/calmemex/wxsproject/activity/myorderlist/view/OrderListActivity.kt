/*
 * Shows the user's orders on four swipeable pages, with a custom header of four tabs whose text
 * colour and underline mark the current page. The ViewPager gets a fragment adapter built from
 * four string titles. Both ways of changing page end in changeTopLayout: a tap on a header tab and
 * a swipe. That keeps the header and the pager showing the same index, 0 to 3.
 */
package com.calmemex.wxsproject.activity.myorderlist.view

import android.content.Intent
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.myorderlist.adapter.OrderListViewPagerAdapter
import com.calmemex.wxsproject.base.BaseActivity
import com.calmemex.wxsproject.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_order_list.*

/**
 * 我的订单
 */
class OrderListActivity : BaseActivity() {
    override fun initView() {
        StatusBarUtil.darkMode(this, R.color.f1f1f1hui, 0f)
        // The adapter gets the four titles in order with supportFragmentManager, and the header
        // tab indices 0 to 3 follow that order.
        var adapter =
            OrderListViewPagerAdapter(
                arrayListOf(
                    resources.getString(R.string.orderlist_str1),
                    resources.getString(R.string.orderlist_str2),
                    resources.getString(R.string.orderlist_str3),
                    resources.getString(R.string.orderlist_str4),
                ), supportFragmentManager
            )
        viewpager.adapter = adapter
        // With four pages the farthest page is three steps from the current one, so a limit of 4
        // keeps every created page alive rather than rebuilding its fragment on each switch.
        viewpager.offscreenPageLimit = 4

        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {
                //页面状态改变

            }

            override fun onPageScrolled(position: Int, p1: Float, p2: Int) {
                //页面滚动

            }

            // This fires after a swipe and also after the setCurrentItem calls in the tab
            // listeners. Tapping a different tab therefore runs changeTopLayout twice with the
            // same index, which is harmless because the method only sets fixed colours and
            // visibilities.
            override fun onPageSelected(position: Int) {
                //页面切换

                changeTopLayout(position)
            }

        })
    }

    override fun initData() {

    }

    override fun initListener() {
        back_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                finish()
            }

        })

        // Each tab updates the header first and then moves the pager. If the pager is already on
        // that page, no page-change callback may follow, so the header is not left waiting for
        // one.
        top_layout1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                changeTopLayout(0)

                viewpager.setCurrentItem(0)
            }

        })
        top_layout2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                changeTopLayout(1)

                viewpager.setCurrentItem(1)
            }

        })
        top_layout3.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                changeTopLayout(2)
                viewpager.setCurrentItem(2)

            }

        })
        top_layout4.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                changeTopLayout(3)

                viewpager.setCurrentItem(3)
            }

        })


    }

    // Colours the chosen tab's text _FA6F7C and shows only its underline, while the other three
    // get _666666 and their underlines are GONE. For example, number 2 highlights t3 and shows
    // top_line3. Any value outside 0 to 3 matches no branch and leaves the header unchanged.
    fun changeTopLayout(number: Int) {
        if (number == 0) {
            t1.setTextColor(resources.getColor(R.color._FA6F7C))
            t2.setTextColor(resources.getColor(R.color._666666))
            t3.setTextColor(resources.getColor(R.color._666666))
            t4.setTextColor(resources.getColor(R.color._666666))
            top_line1.visibility = View.VISIBLE
            top_line2.visibility = View.GONE
            top_line3.visibility = View.GONE
            top_line4.visibility = View.GONE
        } else if (number == 1) {
            t1.setTextColor(resources.getColor(R.color._666666))
            t2.setTextColor(resources.getColor(R.color._FA6F7C))
            t3.setTextColor(resources.getColor(R.color._666666))
            t4.setTextColor(resources.getColor(R.color._666666))
            top_line1.visibility = View.GONE
            top_line2.visibility = View.VISIBLE
            top_line3.visibility = View.GONE
            top_line4.visibility = View.GONE
        } else if (number == 2) {
            t1.setTextColor(resources.getColor(R.color._666666))
            t2.setTextColor(resources.getColor(R.color._666666))
            t3.setTextColor(resources.getColor(R.color._FA6F7C))
            t4.setTextColor(resources.getColor(R.color._666666))
            top_line1.visibility = View.GONE
            top_line2.visibility = View.GONE
            top_line3.visibility = View.VISIBLE
            top_line4.visibility = View.GONE
        } else if (number == 3) {
            t1.setTextColor(resources.getColor(R.color._666666))
            t2.setTextColor(resources.getColor(R.color._666666))
            t3.setTextColor(resources.getColor(R.color._666666))
            t4.setTextColor(resources.getColor(R.color._FA6F7C))
            top_line1.visibility = View.GONE
            top_line2.visibility = View.GONE
            top_line3.visibility = View.GONE
            top_line4.visibility = View.VISIBLE
        }
    }


    // Layout that holds viewpager, the back button, the four tabs t1 to t4 and their underlines,
    // which the synthetic import resolves.
    override fun getContentView(): Int {
        return R.layout.activity_order_list
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

}
