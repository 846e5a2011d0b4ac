/*
 * Pages over a replaceable list of fragments; setFragments swaps the whole list and notifies the
 * pager.
 */
package com.teldedor.zhuguanhushi.view.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * 答题页 - ViewPagerAdapter（只有当前页进入 onResume）
 */
class AnswerQuestionAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments = ArrayList<Fragment>()

    /** 替换全部页面 */
    fun setFragments(list: List<Fragment>) {
        fragments.clear()
        fragments.addAll(list)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]

    /**
     * POSITION_NONE makes the pager drop and rebuild every page after notifyDataSetChanged, so a
     * replaced list is actually shown.
     */
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE
}
