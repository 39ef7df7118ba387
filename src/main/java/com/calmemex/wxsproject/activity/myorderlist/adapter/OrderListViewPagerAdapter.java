/*
 * Feeds a tabbed pager of order lists. There is one page per title string, and each page is a new
 * OrderListZiFragment that gets its index through the "mTitle" argument. The title list gives both
 * the page count and the tab labels.
 */
package com.calmemex.wxsproject.activity.myorderlist.adapter;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.calmemex.wxsproject.activity.myorderlist.view.OrderListZiFragment;

import java.util.List;

public class OrderListViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<String> list;

    public OrderListViewPagerAdapter(List<String> list, FragmentManager fm) {
        super(fm);
        this.list = list;
    }


    @Override
    public Fragment getItem(int i) {
        Fragment fragment = new OrderListZiFragment();
        Bundle bundle = new Bundle();
        // The index, not the title text, is passed as a string, so the third tab gets "2".
        bundle.putString("mTitle", i + "");
        fragment.setArguments(bundle);
        return fragment;
    }
/**
 * Returns total number of pages
 */
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position);
    }

}
