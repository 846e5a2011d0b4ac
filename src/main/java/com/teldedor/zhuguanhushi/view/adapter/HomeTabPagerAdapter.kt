/*
 * Backs the home ViewPager2 with a fixed list of tab fragments; createFragment hands back the
 * listed instance for each position.
 */
package com.teldedor.zhuguanhushi.view.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * 首页底部Tab - ViewPager2Adapter
 */
class HomeTabPagerAdapter(activity: FragmentActivity, private val fragments: List<Fragment>) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]
}
