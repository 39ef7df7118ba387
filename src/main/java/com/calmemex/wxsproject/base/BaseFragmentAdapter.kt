/*
 * Feeds a fixed list of fragments, and optional page titles, to a pager through
 * FragmentPagerAdapter. The three-argument constructor goes through setFragments, which removes
 * any fragments already held from the manager before swapping in the new list and notifying the
 * pager. Page count and items are read straight from the held list.
 */
package com.calmemex.wxsproject.base

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class BaseFragmentAdapter : FragmentPagerAdapter {

    private var fragmentList: List<Fragment>? = ArrayList()

    private var mTitles: List<String>? = null

    constructor(fm: FragmentManager, fragmentList: List<Fragment>) : super(fm) {
        this.fragmentList = fragmentList
    }

    constructor(fm: FragmentManager, fragmentList: List<Fragment>, mTitles: List<String>) : super(fm) {
        this.mTitles = mTitles
        setFragments(fm, fragmentList, mTitles)
    }

    override fun getItem(position: Int): Fragment {
        return fragmentList!![position]
    }

    @SuppressLint("CommitTransaction")
    private fun setFragments(fragmentManager: FragmentManager, fragments: List<Fragment>?, mTitles: List<String>) {
        this.mTitles = mTitles
        // fragmentList starts as an empty list, so when called from the constructor this loop
        // removes nothing.
        if (this.fragmentList != null) {
            val ft = fragmentManager.beginTransaction()
            for (f in this.fragmentList!!) {
                ft.remove(f)
            }
            ft.commitAllowingStateLoss()
            // Runs the removal at once, so the manager no longer holds the old fragments when the
            // new list is installed.
            fragmentManager.executePendingTransactions()
        }
        this.fragmentList = fragments
        notifyDataSetChanged()
    }


    override fun getCount(): Int {
        return fragmentList!!.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        // With titles set, the list must have an entry for every page position or this indexing
        // throws.
        return if (mTitles != null) mTitles!![position] else ""
    }
}
