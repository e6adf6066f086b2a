/*
 * FragmentPagerAdapter over a caller-owned fragment list in which only the visible page is
 * resumed.
 */
package com.jaldelia.jaldelia.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的页面适配器: 每页一个 Fragment, 页面列表由调用方持有并可追加或替换后 notifyDataSetChanged
 */
public class VpAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;

    public VpAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentList = fragmentList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    // 页面被换掉时按新 Fragment 取页, 旧页随之移除
    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter builds each page's fragment tag from this id, so a different
        // fragment object at the same position gets a new tag and is added instead of the old one
        // being reattached.
        return fragmentList.get(position).hashCode();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // NONE makes the pager destroy pages whose fragment has left the list when
        // notifyDataSetChanged runs.
        return fragmentList.contains(object) ? POSITION_UNCHANGED : POSITION_NONE;
    }
}
