/*
 * The "My" tab wires its entry points in initData: login, member center, the three record lists
 * and feedback. It refreshes its header from PreferenceUtils on every onResume, so returning from
 * another screen shows the current login and VIP state. The error, collection and notes lists all
 * open the same CommonRecordListActivity and differ only in the record-type extra. Subject changes
 * are received through the listener but ignored.
 */
package com.teldedor.zhuguanhushi.view.fragment

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import com.teldedor.zhuguanhushi.databinding.FragmentTabMyBinding
import com.teldedor.zhuguanhushi.entity.KeMuBean
import com.teldedor.zhuguanhushi.utils.PreferenceUtils
import com.teldedor.zhuguanhushi.view.activity.CommonRecordListActivity
import com.teldedor.zhuguanhushi.view.activity.FeedbackActivity
import com.teldedor.zhuguanhushi.view.activity.LoginActivity
import com.teldedor.zhuguanhushi.view.activity.MainActivity
import com.teldedor.zhuguanhushi.view.activity.MemberCenterActivity
import com.teldedor.zhuguanhushi.view.base.BaseFragment

/**
 * 我的
 */
class TabMyFragment : BaseFragment<FragmentTabMyBinding>(), MainActivity.IKeMuChangedListener {

    override fun setLayoutViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentTabMyBinding =
        FragmentTabMyBinding.inflate(inflater, container, false)

    override fun initData() {
        binding.tvMyLogin.setOnClickListener { LoginActivity.skipToLoginActivityPage(requireContext()) }
        binding.tvMyOpenVip.setOnClickListener { MemberCenterActivity.skipToMemberCenterActivityPage(requireContext()) }
        binding.tvMyErrorRecord.setOnClickListener { skipToRecordList(CommonRecordListActivity.TYPE_ERROR_RECORD) }
        binding.tvMyCollection.setOnClickListener { skipToRecordList(CommonRecordListActivity.TYPE_COLLECTION) }
        binding.tvMyNotes.setOnClickListener { skipToRecordList(CommonRecordListActivity.TYPE_NOTES) }
        binding.tvMyFeedback.setOnClickListener { startActivity(Intent(requireContext(), FeedbackActivity::class.java)) }
    }

    override fun onResume() {
        super.onResume()
        // 刷新用户信息
        val preference = PreferenceUtils.getInstance()
        // This runs in onResume rather than initData so the header follows changes made on other
        // screens, such as loginSuccess setting isLogin and userName. A visitor always shows 游客,
        // even if a userName is stored.
        binding.tvMyUserName.text = if (preference.isLogin) preference.userName else "游客"
        binding.tvMyVipState.text = if (preference.isVip) "会员" else "非会员"
    }

    // 打开错题、收藏、笔记列表
    private fun skipToRecordList(recordType: Int) {
        // recordType is passed through unchanged as KEY_RECORD_TYPE; the target activity picks its
        // list from that value.
        val intent = Intent(requireContext(), CommonRecordListActivity::class.java)
        intent.putExtra(CommonRecordListActivity.KEY_RECORD_TYPE, recordType)
        startActivity(intent)
    }

    // 我的页面不显示科目，无需刷新
    override fun onSecondKeMuChanged(keMuBean: KeMuBean?) {
    }
}
