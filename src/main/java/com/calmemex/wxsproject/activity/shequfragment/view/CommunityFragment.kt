/*
 * Hosts the community screen: four CommunityZiFragment pages in a ViewPager, switched by four top
 * tabs whose underline views mirror the selected page. Tab clicks draw the underline through
 * changeTopLayout and then move the pager, while swipes reach the same underline through
 * onPageSelected, which also records curruntNum. curruntNum chooses which page receives search
 * text. The search button sends the edit box text to that page, and clearing the box sends it an
 * empty string. Typing swaps the add button for the search button, and the add button opens a
 * popup whose chosen type is passed as the "imgOrVedeoType" extra to CommunityAddJavaActivity.
 */
package com.calmemex.wxsproject.activity.shequfragment.view

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout

import androidx.viewpager.widget.ViewPager

import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.shequfragment.adapter.MyViewPagerAdapter
import com.calmemex.wxsproject.activity.shequfragment.callback.SpinnerPopuCallBack
import com.calmemex.wxsproject.activity.shequfragment.contract.CommunityContract
import com.calmemex.wxsproject.activity.shequfragment.presenter.CommunityPresenter
import com.calmemex.wxsproject.base.BaseFragment
import com.calmemex.wxsproject.utils.StatusBarUtil
import com.calmemex.wxsproject.utils.popwindow.CommunityAddPopuwindow

/**
 * 社区
 */
class CommunityFragment : BaseFragment(),CommunityContract.View {

    companion object{
        /**
         * The title is written straight into mTitle, and the Bundle attached as arguments carries
         * no entries.
         */
        fun getInstance(title: String): CommunityFragment {
            val fragment = CommunityFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            fragment.mTitle = title
            return fragment
        }
    }

    private var mTitle:String?=null
    /**
     * True while the search box holds at least one character and false once it is empty; only
     * afterTextChanged sets it.
     */
    var isSousuo=false
    private var fragment1:CommunityZiFragment?=null
    private var fragment2:CommunityZiFragment?=null
    private var fragment3:CommunityZiFragment?=null
    private var fragment4:CommunityZiFragment?=null
    /**
     * Index 0..3 of the page on screen; it is changed only in onPageSelected and is used to pick
     * the page that receives search text.
     */
    private var curruntNum=0 //当前显示的tablayout

    /**
     * Built on first access, with this fragment passed in as its view.
     */
    private val mPresenter by lazy {
        CommunityPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_community_layout
    }

    override fun initView() {
        activity?.let { hostActivity->
            //设置沉侵式
            StatusBarUtil.darkMode(hostActivity, R.color.white,0f)
        }
        // Tab titles in page order: title i goes with fragmentlist[i], and top_layout1..4 select
        // indices 0..3.
        var list=ArrayList<String>()
        list.add(activity!!.resources.getString(R.string.community_str1))
        list.add(activity!!.resources.getString(R.string.community_str2))
        list.add(activity!!.resources.getString(R.string.community_str3))
        list.add(activity!!.resources.getString(R.string.community_str4))
        // Four separate page instances; fragmentlist, not the fields, is what the search handlers
        // index with curruntNum.
        fragment1=CommunityZiFragment()
        fragment2=CommunityZiFragment()
        fragment3=CommunityZiFragment()
        fragment4=CommunityZiFragment()
        var fragmentlist=ArrayList<CommunityZiFragment>()
        fragmentlist.add(fragment1!!)
        fragmentlist.add(fragment2!!)
        fragmentlist.add(fragment3!!)
        fragmentlist.add(fragment4!!)
        // Pages are handed to childFragmentManager, so they are nested under this fragment rather
        // than added to the activity directly.
        var adapter= MyViewPagerAdapter(list,fragmentlist,childFragmentManager)
        view!!.findViewById<ViewPager>(R.id.viewpager).adapter=adapter
        // The limit counts pages kept on each side of the current one, so with four pages none is
        // torn down when the user switches tabs.
        view!!.findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit=4

        // Each tab redraws the underline first and then moves the pager; when the page actually
        // changes, onPageSelected then updates curruntNum and redraws the same underline.
        view!!.findViewById<RelativeLayout>(R.id.top_layout1).setOnClickListener {
            changeTopLayout(0)
            view!!.findViewById<ViewPager>(R.id.viewpager).currentItem=0
        }
        view!!.findViewById<RelativeLayout>(R.id.top_layout2).setOnClickListener {
            changeTopLayout(1)
            view!!.findViewById<ViewPager>(R.id.viewpager).currentItem=1
        }
        view!!.findViewById<RelativeLayout>(R.id.top_layout3).setOnClickListener {
            changeTopLayout(2)
            view!!.findViewById<ViewPager>(R.id.viewpager).currentItem=2
        }
        view!!.findViewById<RelativeLayout>(R.id.top_layout4).setOnClickListener {
            changeTopLayout(3)
            view!!.findViewById<ViewPager>(R.id.viewpager).currentItem=3
        }

        //添加按钮
        view!!.findViewById<RelativeLayout>(R.id.add_layout).setOnClickListener {
            // The callback runs when a type is picked in the popup; the type, which may be null,
            // is put into the intent unchanged.
            var communityAddPopuwindow=CommunityAddPopuwindow(activity,object : SpinnerPopuCallBack {
                override fun selectType(type: String?) {
                    var intent=Intent(activity,CommunityAddJavaActivity::class.java)
                    intent.putExtra("imgOrVedeoType",type)
                    startActivity(intent)
                }
            })
            // The animation style is set before showPopupWindow so that it applies to this
            // showing.
            communityAddPopuwindow!!.animationStyle=R.style.pop_animation
            communityAddPopuwindow!!.showPopupWindow(view!!.findViewById<RelativeLayout>(R.id.rootlayout))
        }

        //搜索按钮
        view!!.findViewById<RelativeLayout>(R.id.sousuo_layout).setOnClickListener {
            // Sends the box's current text to the visible page, for example the third fragment
            // when curruntNum is 2.
            if (fragmentlist.get(curruntNum) != null){
                fragmentlist.get(curruntNum)!!.startSousuo(view!!.findViewById<EditText>(R.id.top_sousuo_edit).text.toString())
            }
        }

        //viewpager滑动监听
        view!!.findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            // Fires for swipes and for currentItem changes made by the tab clicks, which keeps
            // curruntNum in step with the pager.
            override fun onPageSelected(position: Int) {
                curruntNum=position
                changeTopLayout(position)
            }

        })

        //输入框文字改变监听
        view!!.findViewById<EditText>(R.id.top_sousuo_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // Typing one character hides add and shows search; deleting back to empty restores
                // add and hides search.
                if (view!!.findViewById<EditText>(R.id.top_sousuo_edit).text.length>0){
                    view!!.findViewById<RelativeLayout>(R.id.sousuo_layout).visibility=View.VISIBLE
                    view!!.findViewById<RelativeLayout>(R.id.add_layout).visibility=View.GONE
                    isSousuo=true
                }else{
                    view!!.findViewById<RelativeLayout>(R.id.sousuo_layout).visibility=View.GONE
                    view!!.findViewById<RelativeLayout>(R.id.add_layout).visibility=View.VISIBLE
                    isSousuo=false
                    // When the box is cleared, the visible page gets an empty query without the
                    // search button being pressed; other pages keep the last query sent to them.
                    if (fragmentlist.get(curruntNum) != null){
                        fragmentlist.get(curruntNum)!!.startSousuo("")
                    }
                }
            }

            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {

            }

            override fun onTextChanged(
               s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

        })
    }

    /**
     * Shows the underline for tab number 0..3 and hides the other three; any other number leaves
     * all four underlines as they were.
     */
    fun changeTopLayout(number:Int){
        if (number==0){
            view!!.findViewById<View>(R.id.top_line1).visibility=View.VISIBLE
            view!!.findViewById<View>(R.id.top_line2).visibility=View.GONE
            view!!.findViewById<View>(R.id.top_line3).visibility=View.GONE
            view!!.findViewById<View>(R.id.top_line4).visibility=View.GONE
        }else if (number==1){
            view!!.findViewById<View>(R.id.top_line1).visibility=View.GONE
            view!!.findViewById<View>(R.id.top_line2).visibility=View.VISIBLE
            view!!.findViewById<View>(R.id.top_line3).visibility=View.GONE
            view!!.findViewById<View>(R.id.top_line4).visibility=View.GONE
        }else if (number==2){
            view!!.findViewById<View>(R.id.top_line1).visibility=View.GONE
            view!!.findViewById<View>(R.id.top_line2).visibility=View.GONE
            view!!.findViewById<View>(R.id.top_line3).visibility=View.VISIBLE
            view!!.findViewById<View>(R.id.top_line4).visibility=View.GONE
        }else if (number==3){
            view!!.findViewById<View>(R.id.top_line1).visibility=View.GONE
            view!!.findViewById<View>(R.id.top_line2).visibility=View.GONE
            view!!.findViewById<View>(R.id.top_line3).visibility=View.GONE
            view!!.findViewById<View>(R.id.top_line4).visibility=View.VISIBLE
        }
    }

    override fun lazyLoad() {
    }

    override fun setData(msg: String, type: Int) {

    }
}
