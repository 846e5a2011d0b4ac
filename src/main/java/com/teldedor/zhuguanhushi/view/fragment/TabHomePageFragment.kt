/*
 * Home tab that shows the currently selected second-level subject and opens practice screens for
 * it. It reads the subject from its host MainActivity on every click rather than caching it. As an
 * IKeMuChangedListener it receives onSecondKeMuChanged, which refreshes the label once subjects
 * change or finish loading. Tapping the label opens the host's subject popup. Chapter practice
 * stores the subject code in PreferenceUtils and opens ChapterListActivity; daily practice opens
 * the answer screen in daily-practice mode.
 */
package com.teldedor.zhuguanhushi.view.fragment

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import com.teldedor.zhuguanhushi.databinding.FragmentTabHomePageBinding
import com.teldedor.zhuguanhushi.entity.KeMuBean
import com.teldedor.zhuguanhushi.utils.PreferenceUtils
import com.teldedor.zhuguanhushi.view.activity.AnswerQuestionActivity
import com.teldedor.zhuguanhushi.view.activity.ChapterListActivity
import com.teldedor.zhuguanhushi.view.activity.MainActivity
import com.teldedor.zhuguanhushi.view.base.BaseFragment

/**
 * 首页
 */
class TabHomePageFragment : BaseFragment<FragmentTabHomePageBinding>(), MainActivity.IKeMuChangedListener {

    override fun setLayoutViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentTabHomePageBinding =
        FragmentTabHomePageBinding.inflate(inflater, container, false)

    override fun initData() {
        // The unchecked cast throws ClassCastException if this fragment is ever hosted by another
        // activity.
        val main = activity as MainActivity
        // 科目可能还在查询中，查询完成后由onSecondKeMuChanged刷新
        onSecondKeMuChanged(main.getCurrentSecondKeMu())
        binding.tvHomeKeMu.setOnClickListener { main.showKeMuPopup(it) }
        binding.tvHomeChapterPractice.setOnClickListener {
            // Both practice buttons do nothing while getCurrentSecondKeMu returns null, for
            // example before the subject query has finished.
            val keMu = main.getCurrentSecondKeMu() ?: return@setOnClickListener
            // The subject code is saved as the preferred typeId before the chapter list opens. The
            // list itself receives the same code and its description as extras.
            PreferenceUtils.getInstance().typeId = keMu.typeCode
            val intent = Intent(main, ChapterListActivity::class.java)
            intent.putExtra(ChapterListActivity.KEY_CHAPTER_CODE, keMu.typeCode)
            intent.putExtra(ChapterListActivity.KEY_CHAPTER_TITLE, keMu.typeDesc)
            startActivity(intent)
        }
        binding.tvHomeDailyPractice.setOnClickListener {
            val keMu = main.getCurrentSecondKeMu() ?: return@setOnClickListener
            // The test dailyPracticeSameQuestionsAllDay reads this mode back as questionRecordMode
            // 6. The remaining arguments are passed exactly as written.
            AnswerQuestionActivity.skipToAnswerQuestionPage(
                main, keMu.typeCode, 0, AnswerQuestionActivity.MODE_PRACTISE_EVERYDAY,
                "每日一练", -1, "", 0L, "all", ""
            )
        }
    }

    // 科目改变，刷新显示的科目
    override fun onSecondKeMuChanged(keMuBean: KeMuBean?) {
        // A null subject clears the label instead of leaving the previous subject's text on
        // screen.
        binding.tvHomeKeMu.text = keMuBean?.typeDesc ?: ""
    }
}
