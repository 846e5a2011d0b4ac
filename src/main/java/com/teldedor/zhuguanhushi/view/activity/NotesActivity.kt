/*
 * Edits one note for a question, starting from the text in the questionNote extra. Saving inserts
 * a new Notes row when no questionNoteId extra is given; otherwise it loads that row and updates
 * its text, in both cases on an I/O thread. On completion the trimmed text and "add" or "update"
 * go back as the activity result.
 */
package com.teldedor.zhuguanhushi.view.activity

import android.content.Intent
import android.text.TextUtils
import com.teldedor.zhuguanhushi.database.business.room.BusinessDatabase
import com.teldedor.zhuguanhushi.database.business.room.entity.Notes
import com.teldedor.zhuguanhushi.databinding.ActivityNotesBinding
import com.teldedor.zhuguanhushi.utils.PreferenceUtils
import com.teldedor.zhuguanhushi.utils.TimeUtils
import com.teldedor.zhuguanhushi.utils.toast
import com.teldedor.zhuguanhushi.view.base.BaseActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * 笔记编辑页
 */
class NotesActivity : BaseActivity<ActivityNotesBinding>() {

    override fun setLayoutViewBinding(): ActivityNotesBinding = ActivityNotesBinding.inflate(layoutInflater)

    override fun initData() {
        initTitleBar("笔记", true, true)
        binding.etNotes.setText(intent.getStringExtra("questionNote"))
        binding.btnNotesSave.setOnClickListener { saveNote() }
    }

    /**
     * 保存笔记：无笔记id时新增，否则修改
     */
    private fun saveNote() {
        // Trimmed before the check, so whitespace-only input is rejected and saved text never has
        // outer spaces.
        val note = binding.etNotes.text.toString().trim()
        if (TextUtils.isEmpty(note)) {
            "请输入笔记内容".toast()
            return
        }
        val notesDao = BusinessDatabase.getInstance(this).notesDao
        val noteId = intent.getStringExtra("questionNoteId")
        if (noteId == null) {
            val notes = Notes()
            // toLong needs a numeric user id; an empty or non-numeric id throws
            // NumberFormatException here.
            notes.userId = PreferenceUtils.getInstance().userId.toLong()
            // A missing questionId extra stores 0.
            notes.questionId = intent.getIntExtra("questionId", 0).toLong()
            notes.itemCode = intent.getStringExtra("chapterCode") ?: ""
            notes.note = note
            notes.rawAddTime = TimeUtils.millisecondConvertFullDate(System.currentTimeMillis())
            notesDao.addNotes(notes)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { _ -> finishWithNote(note, "add") }
        } else {
            // questionNoteId is parsed as a number; the fetched row keeps its other fields, and
            // only its note text changes before the update.
            notesDao.getNotesById(noteId.toLong())
                .flatMapCompletable {
                    it.note = note
                    notesDao.updateNotes(it)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { finishWithNote(note, "update") }
        }
    }

    // 返回笔记内容给答题页
    private fun finishWithNote(note: String, type: String) {
        val data = Intent()
        // typeQuestionNote tells the caller whether the note was added or updated.
        data.putExtra("questionNote", note)
        data.putExtra("typeQuestionNote", type)
        setResult(RESULT_OK, data)
        finish()
    }

    override fun onBack() {
        super.onBack()
        finish()
    }
}
