/*
 * Shows the result of a finished mock exam. It takes either a record id or a lookup by mode,
 * chapter and user from the intent, then loads one MKQuestion row from the Room DAO on the io
 * scheduler. The row is handed to setData on the main thread, which fills the title, the
 * right-answer count and a five-column answer-card grid from the row's JSON, and stores the row
 * id. Both buttons reopen AnswerQuestionActivity with the chapter fields and id kept here, so they
 * carry loaded values only after the query succeeds.
 */
package com.teldedor.zhuguanhushi.view.activity

import android.content.Context
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.teldedor.zhuguanhushi.R
import com.teldedor.zhuguanhushi.database.business.room.BusinessDatabase
import com.teldedor.zhuguanhushi.database.business.room.dao.MKQuestionDao
import com.teldedor.zhuguanhushi.database.business.room.entity.MKQuestion
import com.teldedor.zhuguanhushi.databinding.ActivityExamResultBinding
import com.teldedor.zhuguanhushi.entity.AnswerQuestionRecordBean
import com.teldedor.zhuguanhushi.utils.LogUtils
import com.teldedor.zhuguanhushi.utils.PreferenceUtils
import com.teldedor.zhuguanhushi.view.adapter.AnswerQuestionCardAdapter
import com.teldedor.zhuguanhushi.view.base.BaseActivity

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * @Description 模拟考试结果页，展示成绩和答题卡情况，支持进入解析页
 */
class ExamResultActivity : BaseActivity<ActivityExamResultBinding>() {
    /**
     * Set only in setData from the loaded row (the local of the same name in getMkQuestionData
     * does not touch it), so it stays 0 until the query returns.
     */
    var mkQuestionId = 0L
    var curChapterCode = ""
    var curChapterName = ""
    var parentChapterCode = ""
    /**
     * Created in initRecyclerView; its data list fills the grid and gives the question count both
     * buttons pass on.
     */
    private lateinit var answerQuestionAdapter: AnswerQuestionCardAdapter

    override fun setLayoutViewBinding(): ActivityExamResultBinding {
        return ActivityExamResultBinding.inflate(layoutInflater)
    }

    override fun initData() {
        initTitleBar("", true, false)

        // Runs before the query so the lateinit adapter already exists when setData calls setList.
        initRecyclerView()
        getMkQuestionData()

        // getMkQuestionData has already set curChapterCode from the intent synchronously, before
        // its query completes.
        LogUtils.logInfo(curChapterCode)
        binding.tvExamResultAllResolve.setOnClickListener {
            // The two buttons differ only in the sixth argument, 1 here and 2 below; the count is
            // the number of cards loaded, which is 0 if the query has not returned.
            AnswerQuestionActivity.skipToAnswerQuestionPage(
                this, curChapterCode, answerQuestionAdapter.data.size, AnswerQuestionActivity.MODE_PRACTISE_STUDY, curChapterName, 1,
                parentChapterCode, mkQuestionId, "all", "")
        }
        binding.tvExamResultErrorResolve.setOnClickListener {
            AnswerQuestionActivity.skipToAnswerQuestionPage(
                this, curChapterCode, answerQuestionAdapter.data.size, AnswerQuestionActivity.MODE_PRACTISE_STUDY, curChapterName, 2,
                parentChapterCode, mkQuestionId, "all", "")
        }
    }

    private fun initRecyclerView() {
        // Five cards per row, each using the dialog card layout; the cards arrive later through
        // setData.
        binding.rvExamResult.layoutManager = GridLayoutManager(this, 5)
        answerQuestionAdapter = AnswerQuestionCardAdapter(R.layout.item_answer_question_card_dialog)
        binding.rvExamResult.adapter = answerQuestionAdapter
    }

    /**
     * 获取集合数据，优先根据传入的id进行查询，如果没传，则根据模式、code、用户id进行查询
     */
    private fun getMkQuestionData() {
        // The Long extra is narrowed to Int for the DAO. When the extra is absent, -1L becomes -1
        // and selects the lookup branch.
        val mkQuestionId = intent.getLongExtra(KEY_MK_QUESTION_ID, -1L).toInt()
        curChapterCode = intent.getStringExtra(KEY_CHAPTER_CODE) ?: ""
        curChapterName = intent.getStringExtra("topicTitle") ?: ""
        parentChapterCode = intent.getStringExtra(AnswerQuestionActivity.KEY_PARENT_CHAPTER_CODE) ?: ""
        if (mkQuestionId != -1) {
            // The empty onError means a failed query leaves the title blank and the grid empty,
            // and the Disposable is not kept.
            BusinessDatabase.getInstance(this).getMKQuestionDao().getMkQuestionPractiseHistory(mkQuestionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<MKQuestion> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onError(e: Throwable) {}

                    override fun onSuccess(mkQuestion: MKQuestion) {
                        setData(mkQuestion)
                    }
                })
        } else {
            // Without an id, the row is looked up by study mode (2 when absent), the stored user
            // id and the chapter code.
            val studyMode = intent.getIntExtra(KEY_STUDY_MODE, 2)
            val chapterCode = intent.getStringExtra(KEY_CHAPTER_CODE) ?: ""
            val topicTitle = intent.getStringExtra("topicTitle") ?: ""
            val parentChapterCode = intent.getStringExtra(AnswerQuestionActivity.KEY_PARENT_CHAPTER_CODE) ?: ""
            // These assign the same extras already read above, so both branches leave the fields
            // with equal values.
            curChapterCode = chapterCode
            curChapterName = topicTitle
            this.parentChapterCode = parentChapterCode

            BusinessDatabase.getInstance(this).getMKQuestionDao().getPractiseHistory(
                studyMode, PreferenceUtils.getInstance().userId, chapterCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<MKQuestion> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onError(e: Throwable) {}

                    override fun onSuccess(t: MKQuestion) {
                        setData(t)
                    }
                })
        }
    }

    private fun setData(t: MKQuestion?) {
        if (t != null) {
            // The row's item name replaces the intent title as the name the buttons pass on.
            curChapterName = t.itemName
            initTitleBar(t.itemName, true, false)
            binding.tvExamResultRightCount.text = t.rightNum.toString()
            // A row with a null id throws here, before the grid is filled.
            mkQuestionId = t.id ?: throw NullPointerException()

            // allJson holds the answer records as a JSON array; the TypeToken keeps the element
            // type for Gson, and each record becomes one card.
            var allList = Gson().fromJson<List<AnswerQuestionRecordBean>>(t.allJson, object : TypeToken<List<AnswerQuestionRecordBean>>() {}.type)
            answerQuestionAdapter.setList(allList)
        }
    }

    /**
     * Closes the page after the base back handling.
     */
    override fun onBack() {
        super.onBack()
        finish()
    }

    companion object {
        /**
         * Intent extra keys; the title is read with the literal "topicTitle", and the parent code
         * uses AnswerQuestionActivity's key.
         */
        const val KEY_CHAPTER_CODE = "chapterCode"
        const val KEY_STUDY_MODE = "studyMode"
        const val KEY_MK_QUESTION_ID = "mkQuestionId"
    }
}
