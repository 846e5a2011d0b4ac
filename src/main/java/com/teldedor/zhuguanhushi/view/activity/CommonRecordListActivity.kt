/*
 * Lists the user's wrong answers, collections or notes, chosen by the recordType extra, and lets
 * them be opened one at a time or deleted. initData picks the type and title and wires the
 * adapter, and onResume reloads the list from the matching DAO for the current user id on an I/O
 * thread. The title-bar button toggles the adapter's delete mode; leaving that mode deletes the
 * selected rows and reloads. A tap opens the answer page for one question or, in delete mode,
 * toggles the row's selection.
 */
package com.teldedor.zhuguanhushi.view.activity

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.teldedor.zhuguanhushi.R
import com.teldedor.zhuguanhushi.database.business.room.BusinessDatabase
import com.teldedor.zhuguanhushi.database.business.room.entity.Collection
import com.teldedor.zhuguanhushi.database.business.room.entity.Notes
import com.teldedor.zhuguanhushi.database.business.room.entity.Records
import com.teldedor.zhuguanhushi.database.question.DatabaseUtils
import com.teldedor.zhuguanhushi.databinding.ActivityCommonRecordListBinding
import com.teldedor.zhuguanhushi.utils.PreferenceUtils
import com.teldedor.zhuguanhushi.view.adapter.CommonRecordListAdapter
import com.teldedor.zhuguanhushi.view.base.BaseActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * 我的错题、我的收藏、我的笔记列表页
 */
class CommonRecordListActivity : BaseActivity<ActivityCommonRecordListBinding>() {

    /**
     * These are the values of the recordType extra; any value other than 1 or 2 is treated as
     * notes.
     */
    companion object {
        const val KEY_RECORD_TYPE = "recordType"
        const val TYPE_ERROR_RECORD = 1
        const val TYPE_COLLECTION = 2
        const val TYPE_NOTES = 3
    }

    private var recordType = TYPE_ERROR_RECORD
    private lateinit var recordTitle: String
    /**
     * Typed Any because one adapter shows Records, Collection or Notes rows, depending on
     * recordType.
     */
    private lateinit var adapter: CommonRecordListAdapter<Any>

    override fun setLayoutViewBinding(): ActivityCommonRecordListBinding =
        ActivityCommonRecordListBinding.inflate(layoutInflater)

    override fun initData() {
        recordType = intent.getIntExtra(KEY_RECORD_TYPE, TYPE_ERROR_RECORD)
        recordTitle = when (recordType) {
            TYPE_ERROR_RECORD -> "我的错题"
            TYPE_COLLECTION -> "我的收藏"
            else -> "我的笔记"
        }
        // The end title begins as "删除"; doClickTitleBarEndTitle flips it between that and "完成".
        initTitleBar(recordTitle, true, true, "删除")
        adapter = CommonRecordListAdapter(R.layout.item_common_record_list, DatabaseUtils.getInstance().getDatabase(this))
        binding.rvCommonRecordList.layoutManager = LinearLayoutManager(this)
        binding.rvCommonRecordList.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            // 删除状态下点击条目为选中/取消选中
            if (!adapter.isReadyDeleteStatus()) skipToAnswerQuestion(item)
            else if (adapter.isItemSelected(item)) adapter.removeSelectedItem(item)
            else adapter.addSelectedItem(item)
        }
    }

    /**
     * Loading here instead of in initData refreshes the list whenever the user comes back, for
     * example after answering a question opened from it.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }

    // 加载列表数据
    private fun loadData() {
        // Uses the login id when present, otherwise the visitor id, so visitors see their own
        // records.
        val userId = PreferenceUtils.getInstance().userId
        val database = BusinessDatabase.getInstance(this)
        when (recordType) {
            TYPE_ERROR_RECORD -> showList(database.recordsDao.getErrorRecordList(userId))
            TYPE_COLLECTION -> showList(database.collectionDao.getCollectionList(userId))
            else -> showList(database.notesDao.getNotesList(userId))
        }
    }

    /**
     * Queries run on the I/O scheduler, and the result replaces the adapter's list on the main
     * thread.
     */
    private fun <T : Any> showList(single: Single<List<T>>) {
        single.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { list -> adapter.setList(list) }
    }

    // 删除/完成：退出删除状态时删除选中的条目
    override fun doClickTitleBarEndTitle() {
        val items = adapter.getSelectedItems()
        if (adapter.isReadyDeleteStatus() && items.isNotEmpty()) {
            val database = BusinessDatabase.getInstance(this)
            // filterIsInstance copies the selected items of the current type into a new list, so
            // clearing items afterwards does not change what gets deleted.
            val completable = when (recordType) {
                TYPE_ERROR_RECORD -> database.recordsDao.removeRecords(items.filterIsInstance<Records>())
                TYPE_COLLECTION -> database.collectionDao.removeCollections(items.filterIsInstance<Collection>())
                else -> database.notesDao.removeNotes(items.filterIsInstance<Notes>())
            }
            // The selection is cleared at once, before the asynchronous delete finishes; the
            // reload on completion then shows the remaining rows.
            items.clear()
            completable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { loadData() }
        }
        // The label is chosen from the state before toggling: leaving delete mode shows "删除", and
        // entering it shows "完成".
        tvTitleBarEndTitle.text = if (adapter.isReadyDeleteStatus()) "删除" else "完成"
        adapter.setReadyDeleteItems(!adapter.isReadyDeleteStatus())
    }

    // 单题打开答题页
    private fun skipToAnswerQuestion(item: Any) {
        val intent = Intent(this, AnswerQuestionActivity::class.java)
        intent.putExtra(AnswerQuestionActivity.KEY_QUESTION_SINGLE, "single")
        intent.putExtra("topicTitle", recordTitle)
        intent.putExtra(AnswerQuestionActivity.KEY_PARENT_CHAPTER_CODE, "")
        // Every type passes its question id and chapter code; only error records also pass the
        // user's earlier answer.
        when (item) {
            is Records -> {
                intent.putExtra(AnswerQuestionActivity.KEY_QUESTION_ID, item.questionId)
                intent.putExtra("topicCode", item.itemCode)
                intent.putExtra("userAnswer", item.userAnswer)
            }
            is Collection -> {
                intent.putExtra(AnswerQuestionActivity.KEY_QUESTION_ID, item.questionId)
                intent.putExtra("topicCode", item.itemCode)
            }
            is Notes -> {
                intent.putExtra(AnswerQuestionActivity.KEY_QUESTION_ID, item.questionId)
                intent.putExtra("topicCode", item.itemCode)
            }
        }
        startActivity(intent)
    }

    override fun onBack() {
        super.onBack()
        finish()
    }
}
