/*
 * Pager adapter over fragments the caller builds. The titles give the page count and the tab
 * labels. Each request returns the matching prebuilt CommunityZiFragment after setting its
 * "mTitle" argument to the page index.
 */
package com.calmemex.wxsproject.activity.shequfragment.adapter;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.calmemex.wxsproject.activity.shequfragment.view.CommunityZiFragment;

import java.util.List;

public class MyViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<String> list;
    private List<CommunityZiFragment> fragmentlist;


    /**
     * fragmentlist needs at least as many entries as list, or getItem indexes past its end.
     */
    public MyViewPagerAdapter(List<String> list, List<CommunityZiFragment> fragmentlist, FragmentManager fm) {
        super(fm);
        this.list = list;
        this.fragmentlist = fragmentlist;
    }


    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("mTitle", position + "");
        fragmentlist.get(position).setArguments(bundle);
        return fragmentlist.get(position);
    }


    @Override
    public int getCount() {
        return list.size();
    }


    @Override
    public Parcelable saveState() {
        // Returning null gives the pager no saved state to restore.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position);
    }
}
