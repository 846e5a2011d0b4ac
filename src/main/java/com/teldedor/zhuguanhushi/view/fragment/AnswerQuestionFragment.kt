/*
 * Shows one question inside an AnswerQuestionActivity, grades the user's choice and records the
 * result. lazyLoad reads the Bundle that newInstance builds, then starts independent loads: the
 * collection row and the note row from BusinessDatabase, which are observed on the main thread,
 * and the question row from the activity's SQLiteDatabase. The question is drawn by
 * setQuestionResult, or by setErrorQuestionResult for a single-choice question opened in error
 * mode; each builds one option row per parsed QuestionOptionBean and gives every row a click
 * listener that holds this fragment. A graded answer is written into the activity's current
 * history record, inserted as a Records row and a PBRecords row, and added to the activity's
 * listNum and parentChapterListNum counters. Fields such as answer, resolve, currentQuestionType
 * and userErrorAnswer are filled while drawing and read by later clicks, so a click only grades
 * correctly after the question has been drawn.
 */
package com.teldedor.zhuguanhushi.view.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import com.google.gson.Gson
import com.teldedor.zhuguanhushi.R
import com.teldedor.zhuguanhushi.database.business.room.BusinessDatabase
import com.teldedor.zhuguanhushi.database.business.room.dao.CollectionDao
import com.teldedor.zhuguanhushi.database.business.room.dao.NotesDao
import com.teldedor.zhuguanhushi.database.business.room.entity.Collection
import com.teldedor.zhuguanhushi.database.business.room.entity.Notes
import com.teldedor.zhuguanhushi.database.business.room.entity.PBRecords
import com.teldedor.zhuguanhushi.database.business.room.entity.Records
import com.teldedor.zhuguanhushi.database.question.room.dao.QuestionDatabaseDao
import com.teldedor.zhuguanhushi.database.question.room.entity.Question
import com.teldedor.zhuguanhushi.databinding.FragmentAnswerQuestionBinding
import com.teldedor.zhuguanhushi.entity.QuestionOptionBean
import com.teldedor.zhuguanhushi.network.CommonNetworkRequestUtils
import com.teldedor.zhuguanhushi.network.base.BaseObserver
import com.teldedor.zhuguanhushi.network.exception.HandleHttpException
import com.teldedor.zhuguanhushi.utils.AESUtils
import com.teldedor.zhuguanhushi.utils.AndroidUtils
import com.teldedor.zhuguanhushi.utils.ConstantUtils
import com.teldedor.zhuguanhushi.utils.HtmlUtils
import com.teldedor.zhuguanhushi.utils.PreferenceUtils
import com.teldedor.zhuguanhushi.utils.TimeUtils
import com.teldedor.zhuguanhushi.utils.toast
import com.teldedor.zhuguanhushi.view.activity.AnswerQuestionActivity
import com.teldedor.zhuguanhushi.view.activity.AnswerResolveFeedBackActivity
import com.teldedor.zhuguanhushi.view.activity.DismissDialogListener
import com.teldedor.zhuguanhushi.view.activity.IgnoreErrorConsumer
import com.teldedor.zhuguanhushi.view.activity.LoginActivity
import com.teldedor.zhuguanhushi.view.activity.NotesActivity
import com.teldedor.zhuguanhushi.view.base.BaseLazyFragment
import com.teldedor.zhuguanhushi.view.helper.LoginSingleton
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicReference

class AnswerQuestionFragment : BaseLazyFragment<FragmentAnswerQuestionBinding>() {
    /**
     * Starts as true but is replaced from the arguments, where a missing key gives false. When
     * true, drawing hides the confirm button and shows the explanation, and pressing the button
     * moves to another page instead of revealing the explanation.
     */
    private var isAnswerResolve = true
    /**
     * Shown as "/N" beside the index and compared with the activity's index + 1 to find the last
     * question.
     */
    private var totalCount = 0
    /**
     * Stays 0 until lazyLoad reads the arguments; collectionQuestion returns null while it is 0.
     * Its string form is the key for the note and collection lookups.
     */
    private var questionId = 0
    /**
     * Holds the chosen single option's itemDesc, or the current multi-choice selection such as
     * "A,C,". Once it is not empty, setSingleChoice and setSingleChoiceError ignore further
     * choices. setErrorQuestionResult treats it as the answer already given.
     */
    private var userErrorAnswer = ""
    /**
     * A copy of the activity's index taken at load time and used only for the on-screen number;
     * the last-question checks read the activity's index again.
     */
    private var currentIndex = 0
    /**
     * Assigned only when arguments exist; generateRecord reads it, and a lateinit read before
     * assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var questionKeMuCode: String
    /**
     * Id of the stored note for this question and user, passed to NotesActivity; it stays null
     * when no note row was delivered.
     */
    internal var noteId: String? = null
    /**
     * Set by the collection lookup or by collectionQuestion, cleared by removeCollection, and read
     * through collectionBean.
     */
    internal var collection: Collection? = null
    /**
     * The question delivered by getQuestion; the confirm button in error mode draws it again.
     */
    private var resultData: Question? = null
    internal var isErrorComein = false
    /**
     * The values -1 and 3 change the drawing: with no answer, the explanation stays hidden and the
     * correct single option keeps its normal background.
     */
    private var sourceType = 0
    /**
     * 1 is single choice, 2 and 3 are multiple choice, and any higher value gets the third label
     * and a button that shows the explanation. Grading in onClick compares it with
     * TYPE_QUESTION_UNDEFINED_3.
     */
    internal var currentQuestionType = TYPE_QUESTION_SINGLE
    /**
     * The correct answer as stored on the question; for multiple choice it is split on commas,
     * e.g. "A,C".
     */
    private var answer = ""
    /**
     * The concatenation with "" turns the nullable Bundle value into a String. When this value is
     * not empty, it replaces the history answer in setQuestionResult.
     */
    private var singleUserAnswer = ""
    /**
     * The explanation text, with a placeholder when the question has none.
     */
    private var resolve = ""
    private var itemCode = ""

    override fun setLayoutViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentAnswerQuestionBinding {
        return FragmentAnswerQuestionBinding.inflate(inflater, container, false)
    }

    /**
     * Fills the view once the base class decides the page is visible. The collection icon is reset
     * before the lookup that may turn it on, and the three loads may finish in any order because
     * each one is asynchronous.
     */
    override fun lazyLoad() {
        val arguments = arguments
        if (arguments != null) {
            questionId = arguments.getInt(KEY_QUESTION_ID)
            singleUserAnswer = arguments.getString(KEY_USER_ANSWER) + ""
            totalCount = arguments.getInt(KEY_QUESTION_TOTAL_COUNT)
            binding.tvQuestionTotalCount.text = "/$totalCount"
            isAnswerResolve = arguments.getBoolean(KEY_ANSWER_RESOLVE_FLAG, false)
            // The !! throws if the key is absent; newInstance always stores both strings, because
            // its parameters are non-null.
            questionKeMuCode = arguments.getString(KEY_QUESTION_KE_MU_CODE)!!
            itemCode = arguments.getString(KEY_QUESTION_ITEM_CODE)!!
            sourceType = arguments.getInt(KEY_SOURCE_TYPE)
            isErrorComein = arguments.getBoolean(KEY_USER_ERROR)
        }
        if (activity != null) {
            // The cast requires the host to be AnswerQuestionActivity, otherwise a
            // ClassCastException is thrown; the same holds for every later cast in this class.
            currentIndex = (activity as AnswerQuestionActivity).getCurrentIndex()
            binding.tvQuestionCurrentIndex.text = (currentIndex + 1).toString()
        }
        // Shows the icon as not collected first, because getCollectionInfo only ever turns it on.
        // If no row arrives, the icon stays off.
        setParentCollectionStyle(false)
        getCollectionInfo()
        getQuestion()
        getQuestionNoteInfo()
        // The fragment itself is the click listener; onClick routes by view id.
        binding.tvQuestionAnswerAddNote.setOnClickListener(this)
        binding.tvQuestionAnswerFeedback.setOnClickListener(this)
        binding.btnMultipleChooseSure.setOnClickListener(this)
    }

    /**
     * The confirm button serves three modes: error mode, practice mode and resolve mode. The note
     * and feedback buttons only open other screens.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tvQuestionAnswerAddNote -> skipToAddNotePage()
            R.id.tvQuestionAnswerFeedback -> skipToFeedbackPage()
            R.id.btnMultipleChooseSure -> {
                // In error mode, a press draws the question again with every option disabled
                // (isEnableStatus false) and the explanation shown, using userErrorAnswer as the
                // answer. Nothing is recorded on this path.
                if (isErrorComein) {
                    setErrorQuestionResult(resultData, false)
                    return
                }
                // In practice mode the press reveals the explanation. In resolve mode it
                // navigates: a VIP on the last question goes to the exam result, e.g. totalCount
                // 20 and activity index 19 gives 20 == 20; anyone else goes to the next page.
                if (!isAnswerResolve) {
                    binding.clQuestionResolveLayout.visibility = View.VISIBLE
                    binding.btnMultipleChooseSure.visibility = View.GONE
                } else {
                    val mKMActivity = requireActivity() as AnswerQuestionActivity
                    if (PreferenceUtils.getInstance().isVip && totalCount == mKMActivity.getCurrentIndex() + 1) {
                        mKMActivity.skipToExamResultPage()
                    } else {
                        mKMActivity.skipNextQuestionPage()
                    }
                }
                // Gathers the titles of options whose tag is "1", the selection mark kept by
                // setUndefinedChoice, each followed by a comma, e.g. "A,C,".
                val userAnswer = StringBuilder()
                val optionChildCount = binding.llQuestionOptions.childCount
                for (j in 0 until optionChildCount) {
                    val tvItem = binding.llQuestionOptions.getChildAt(j)
                        .findViewById<TextView>(R.id.tvItemOptionTitle)
                    val itemTitle = tvItem.text.toString()
                    if (TextUtils.equals("1", AndroidUtils.getViewStringTag(tvItem))) {
                        userAnswer.append(itemTitle).append(",")
                    }
                }
                // Types 1 to 3 are graded here. Higher types fall to the else branch, which
                // records them as wrong, and only outside resolve mode.
                if (currentQuestionType <= TYPE_QUESTION_UNDEFINED_3) {
                    // With nothing selected the method returns before any record is written or any
                    // answer text is set.
                    if ("" == userAnswer.toString()) {
                        toast("请至少选择一项")
                        return
                    }
                    // Colours every option: a title found in answer is right, a selected title not
                    // in answer is an error, and all others are normal. Matching uses
                    // String.contains, so answer "A,C" marks both A and C.
                    val optionChild = binding.llQuestionOptions.childCount
                    for (h in 0 until optionChild) {
                        val tvItem = binding.llQuestionOptions.getChildAt(h)
                            .findViewById<TextView>(R.id.tvItemOptionTitle)
                        val itemTitle = tvItem.text.toString()
                        if (answer.contains(itemTitle)) {
                            tvItem.setBackgroundResource(R.mipmap.question_options_right_dx)
                        } else if (userAnswer.contains(itemTitle) && !answer.contains(itemTitle)) {
                            tvItem.setBackgroundResource(R.mipmap.question_options_error_dx)
                        } else {
                            tvItem.setBackgroundResource(R.mipmap.question_options_normal_dx)
                        }
                    }
                    // Drops the trailing comma, e.g. "A,C," becomes "A,C"; the builder cannot be
                    // empty here because that case returned above.
                    val userAnswerString = userAnswer.substring(0, userAnswer.length - 1)
                    val uaStringList = userAnswerString.split(",")
                    val answerStringList = answer.split(",")
                    // 选项数量一致且每个所选项都在正确答案中才算答对
                    var isRight = false
                    // Example with answer "A,C": the user's "C,A" has equal size and both items
                    // match, so it is right. "A" fails the size check, and with "A,B" the item B
                    // has no match, so isRight is reset to false and the loop stops.
                    if (uaStringList.size == answerStringList.size) {
                        for (uaItem in uaStringList) {
                            var matchCount = 0
                            for (answerItem in answerStringList) {
                                if (uaItem == answerItem) {
                                    matchCount++
                                }
                            }
                            if (matchCount == 0) {
                                isRight = false
                                break
                            }
                            isRight = true
                        }
                    }
                    // The history record, the two database rows and the counters are each updated
                    // once per press, using the answer string with its trailing comma.
                    updatePractiseHistoryQuestionRecord(isRight, userAnswer.toString())
                    generateRecord(userAnswer.toString(), isRight)
                    updateListNum(isRight)
                } else if (!isAnswerResolve) { //解析模式下查看问答题解析不记作答
                    updatePractiseHistoryQuestionRecord(false, userAnswer.toString())
                    generateRecord(userAnswer.toString(), false)
                    updateListNum(false)
                }
                // Fills the answer panel on every press that reaches this point, including resolve
                // mode, from the answer and resolve fields set while drawing.
                binding.tvQuestionRightAnswerText.text =
                    HtmlUtils.convertHtmlText(
                        "正确答案 ",
                        answer,
                        "#FF018786"
                    )
                binding.tvQuestionUserAnswerText.text =
                    HtmlUtils.convertHtmlText(
                        "您的答案",
                        userAnswer.toString(),
                        "#FE3E4F"
                    )
                binding.tvQuestionAnswerResolveContent.text = HtmlUtils.convertHtml(
                    resolve,
                    requireContext(),
                    binding.tvQuestionAnswerResolveContent
                )
            }

            else -> {}
        }
    }

    /**
     * Returns silently when the fragment has no context. The question id goes as a string under
     * "questionBackId"; a user who is not logged in is sent to LoginActivity instead.
     */
    private fun skipToFeedbackPage() {
        val mContext: Context = context ?: return
        if (PreferenceUtils.getInstance().isLogin) {
            val intent = Intent(mContext, AnswerResolveFeedBackActivity::class.java)
            intent.putExtra("questionBackId", questionId.toString())
            startActivity(intent)
        } else {
            startActivity(Intent(requireActivity(), LoginActivity::class.java))
        }
    }

    /**
     * Sends the note text currently on screen and the known note id, so NotesActivity can edit the
     * existing note; its reply comes back through startAddNoteLauncher.
     */
    private fun skipToAddNotePage() {
        val intent = Intent(requireContext(), NotesActivity::class.java)
        intent.putExtra(KEY_QUESTION_ID, questionId)
        intent.putExtra("chapterCode", chapterCode)
        intent.putExtra("questionNoteId", noteId)
        intent.putExtra(
            "questionNote",
            binding.tvQuestionAnswerNoteContent.text.toString()
        )
        startAddNoteLauncher.launch(intent)
    }

    /**
     * 接收 添加笔记页面 返回的数据
     */
    private val startAddNoteLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult<Intent, ActivityResult>(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The launcher is created in a property initializer because
                // registerForActivityResult has to be called before the fragment is started. Only
                // RESULT_OK with data is handled.
                val data = result.data
                if (data != null) {
                    // Only the "add" reply counts a new note, adding one to noteNum on each
                    // counter the activity holds.
                    if (data.getStringExtra("typeQuestionNote") == "add") {
                        if ((requireActivity() as AnswerQuestionActivity).listNum != null) {
                            (requireActivity() as AnswerQuestionActivity).listNum!!.noteNum += 1
                        }
                        if ((requireActivity() as AnswerQuestionActivity).parentChapterListNum != null) {
                            (requireActivity() as AnswerQuestionActivity).parentChapterListNum!!.noteNum += 1
                        }
                    }
                    // Any returned text replaces the note shown, whether it was added or edited.
                    val questionNote = data.getStringExtra("questionNote")
                    if (questionNote != null) {
                        binding.tvQuestionAnswerNoteContent.text = questionNote
                    }
                }
            }
        }

    /**
     * 获取笔记内容
     */
    private fun getQuestionNoteInfo() {
        // Returns when detached. The note is looked up by question id string and user id. A
        // delivered row sets noteId and the text; errors go to IgnoreErrorConsumer and leave both
        // unchanged.
        val context: Context = context ?: return
        val mNotesDao: NotesDao =
            BusinessDatabase.getInstance(context).notesDao
        mNotesDao.getNotes(
            questionId.toString(),
            PreferenceUtils.getInstance().userId
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer<Notes> { notesData ->
                    noteId = notesData.id.toString()
                    binding.tvQuestionAnswerNoteContent.text = notesData.note
                },
                IgnoreErrorConsumer
            )
    }

    /**
     * 获取收藏详情
     */
    private fun getCollectionInfo() {
        // Uses requireContext, so it throws when detached, unlike getQuestionNoteInfo. A delivered
        // row is kept in collection and turns the activity's icon on.
        val mCollectionDao: CollectionDao =
            BusinessDatabase.getInstance(requireContext()).collectionDao
        mCollectionDao.getCollection(
            questionId.toString(),
            PreferenceUtils.getInstance().userId
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer<Collection> { rows ->
                    collection = rows
                    setParentCollectionStyle(true)
                },
                IgnoreErrorConsumer
            )
    }

    /**
     * 获取题目详情
     */
    private fun getQuestion() {
        // Returns without drawing when the activity has no open question database.
        val mActivity = requireActivity() as AnswerQuestionActivity
        val database: SQLiteDatabase? = mActivity.database
        if (database == null) {
            return
        }
        // queryQuestion runs on the calling thread while the argument of Observable.just is built.
        // Only the delivery goes through the transform from CommonNetworkRequestUtils.
        Observable.just(QuestionDatabaseDao.getInstance().queryQuestion(database, questionId))
            .compose(
                CommonNetworkRequestUtils.getInstance()
                    .schedulersTransform(object : BaseObserver<Question>() {
                        override fun onSuccess(data: Question) {
                            resultData = data
                            // Only a single-choice question in error mode uses the error drawing,
                            // with options enabled and the explanation hidden until a choice is
                            // made. Every other type draws normally even in error mode.
                            if (data.questionType == TYPE_QUESTION_SINGLE && isErrorComein) {
                                setErrorQuestionResult(
                                    resultData,
                                    true,
                                    true
                                )
                            } else {
                                setQuestionResult(data)
                            }
                        }

                        // Failures are ignored, leaving the page without question content.
                        override fun onFail(e: HandleHttpException.ResponseException) {}
                    })
            )
    }

    /**
     * Draws the question in practice or resolve mode and shows any answer already given. The
     * answer is looked up in the activity's history record, and a non-empty singleUserAnswer from
     * the arguments replaces it.
     */
    private fun setQuestionResult(mQuestion: Question?) {
        if (mQuestion == null) {
            return
        }
        currentQuestionType = mQuestion.questionType
        val questionType = when (currentQuestionType) {
            TYPE_QUESTION_SINGLE -> "单选题/判断题"
            TYPE_QUESTION_UNDEFINED_2, TYPE_QUESTION_UNDEFINED_3 -> "多选题/不定项选择题"
            else -> "问答题"
        }
        // The confirm button is only for multiple choice; for other types it is hidden here, and
        // higher types show it again further down.
        if (mQuestion.questionType != TYPE_QUESTION_UNDEFINED_2 && mQuestion.questionType != TYPE_QUESTION_UNDEFINED_3) {
            binding.btnMultipleChooseSure.visibility = View.GONE
        }
        // In resolve mode the confirm button is always hidden. The explanation is shown unless the
        // fragment is in error mode.
        if (isAnswerResolve) {
            binding.btnMultipleChooseSure.visibility = View.GONE
            if (isErrorComein) {
                binding.clQuestionResolveLayout.visibility = View.GONE
            } else {
                binding.clQuestionResolveLayout.visibility = View.VISIBLE
            }
        }
        binding.tvQuestionType.text = questionType
        answer = mQuestion.answer
        resolve = mQuestion.resolve.toString()
        if (resolve == "") {
            resolve = "暂无解析"
        }
        // The stem is stored encoded and is decoded before HTML conversion.
        val questionStem = AESUtils.decode(mQuestion.question)
        binding.tvQuestionStem.text = HtmlUtils.convertHtml(
            questionStem,
            requireContext(),
            binding.tvQuestionStem
        )
        // The QuestionOptionListType subclass keeps the generic element type for Gson; a null
        // result, which Gson gives for empty JSON input, skips the option loop.
        val listType: Type = QuestionOptionListType().type
        val questionOptions = Gson().fromJson<List<QuestionOptionBean>>(
            mQuestion.answerJson, listType
        )
        // Clears old rows so drawing the question again does not duplicate the options.
        binding.llQuestionOptions.removeAllViews()
        // The same AtomicReference object is given to every row's OptionClickListener, so all rows
        // share one answer value.
        val userAnswer = AtomicReference<String?>("")

        // 针对已经答题的做单选判断回显；
        if (activity != null) {
            userAnswer.set((activity as AnswerQuestionActivity).getUserAnswerByHistoryRecord(mQuestion.id.toInt()))
        }
        if (singleUserAnswer != "") {
            userAnswer.set(singleUserAnswer)
        }
        if (questionOptions != null) {
            for (i in questionOptions.indices) {
                val optionItem = questionOptions[i]
                val addView =
                    layoutInflater.inflate(
                        R.layout.item_question_options,
                        binding.llQuestionOptions,
                        false
                    )
                val tvOptionTitle = addView.findViewById<TextView>(R.id.tvItemOptionTitle)
                val tvOptionContent = addView.findViewById<TextView>(R.id.tvItemOptionContent)
                tvOptionTitle.text = optionItem.itemDesc

                //设置item Content
                if (!TextUtils.isEmpty(optionItem.answer)) {
                    tvOptionContent.text = HtmlUtils.convertHtml(
                        optionItem.answer,
                        requireContext(),
                        tvOptionContent
                    )
                } else {
                    tvOptionTitle.visibility = View.GONE
                }
                if (mQuestion.questionType == TYPE_QUESTION_UNDEFINED_2 || mQuestion.questionType == TYPE_QUESTION_UNDEFINED_3) {
                    //对多选项和不定项进行用户选中状态回显
                    val answerList = userAnswer.get()!!.split(",")
                    if (userAnswer.get() != "") {
                        for (answerIndex in answerList) {
                            val isSelected = answerIndex == optionItem.itemDesc
                                    && optionItem.answer.contains(answerIndex)
                            val isError = answerIndex == optionItem.itemDesc
                                    && !optionItem.answer.contains(answerIndex)
                            if (isSelected) {
                                tvOptionTitle.setBackgroundResource(R.mipmap.question_options_right_dx)
                                break
                            } else if (isError) {
                                tvOptionTitle.setBackgroundResource(R.mipmap.question_options_error_dx)
                                break
                            }
                        }
                        // An option whose title appears in the correct answer is forced to the
                        // right background, overriding the choice made in the loop above.
                        if (mQuestion.answer.contains(optionItem.itemDesc)) {
                            tvOptionTitle.setBackgroundResource(R.mipmap.question_options_right_dx)
                        }
                    } else {
                        tvOptionTitle.setBackgroundResource(R.mipmap.question_options_normal_dx)
                    }
                } else if (mQuestion.questionType == TYPE_QUESTION_SINGLE) {
                    //对单选题进行回显；
                    var stateRes = R.mipmap.question_options_right
                    // Example with answer "B" and user answer "A": option A is an error, B takes
                    // the third branch (the answer is not empty) and is right, and C is normal.
                    // With no answer and sourceType -1, B takes the fourth branch and stays
                    // normal; with another sourceType, no branch matches and B keeps the initial
                    // right background.
                    val isResSelected =
                        optionItem.isSelected || (TextUtils.equals(optionItem.itemDesc, userAnswer.get())
                                && TextUtils.equals(mQuestion.answer, userAnswer.get()))
                    val isResError =
                        TextUtils.equals(optionItem.itemDesc, userAnswer.get()) && !TextUtils.equals(
                            mQuestion.answer, userAnswer.get()
                        )
                    if (isResSelected) {
                        stateRes = R.mipmap.question_options_right
                    } else if (isResError) {
                        stateRes = R.mipmap.question_options_error
                    } else if (TextUtils.equals(optionItem.itemDesc, mQuestion.answer)
                        && "" != userAnswer.get()
                    ) {
                        stateRes = R.mipmap.question_options_right
                    } else if (TextUtils.equals(optionItem.itemDesc, mQuestion.answer)
                        && (sourceType == -1 || sourceType == 3)
                    ) {
                        stateRes = R.mipmap.question_options_normal
                    } else if (!TextUtils.equals(optionItem.itemDesc, mQuestion.answer)) {
                        stateRes = R.mipmap.question_options_normal
                    }
                    tvOptionTitle.setBackgroundResource(stateRes)
                }

                // Rows are always enabled in this mode; taps go to OptionClickListener with the
                // shared answer reference.
                addView.setEnabled(true)
                addView.setOnClickListener(
                    OptionClickListener(
                        optionItem,
                        tvOptionTitle,
                        userAnswer,
                        this,
                        mQuestion
                    )
                )
                binding.llQuestionOptions.addView(addView)
            }
        }

        //问答题显示查看解析按钮
        if (currentQuestionType > TYPE_QUESTION_UNDEFINED_3) {
            binding.btnMultipleChooseSure.visibility = View.VISIBLE
            binding.btnMultipleChooseSure.text = "查看解析"
        }
        val questionSingle = (requireActivity() as AnswerQuestionActivity).getQuestionSingle()

        // 未做答、来源类型为-1或3且不是单题模式时，不显示解析
        if ((TextUtils.isEmpty(userAnswer.get()) && (sourceType == -1 || sourceType == 3)) && questionSingle != "single") {
            return
        }
        binding.clQuestionResolveLayout.visibility = View.VISIBLE
        if (mQuestion.questionType == TYPE_QUESTION_UNDEFINED_2 || mQuestion.questionType == TYPE_QUESTION_UNDEFINED_3) {
            binding.btnMultipleChooseSure.visibility = View.GONE
        }
        binding.tvQuestionRightAnswerText.text = HtmlUtils.convertHtmlText(
            "正确答案 ",
            answer,
            "#FF018786"
        )
        // The placeholder is written into the same AtomicReference the row listeners hold, so they
        // read the placeholder from then on.
        if (userAnswer.get() == "") {
            userAnswer.set("未作答")
        }
        binding.tvQuestionUserAnswerText.text = HtmlUtils.convertHtmlText(
            "你的答案 ",
            userAnswer.get(),
            "#FF0000"
        )
        binding.tvQuestionAnswerResolveContent.text = HtmlUtils.convertHtml(
            resolve,
            requireContext(),
            binding.tvQuestionAnswerResolveContent
        )
    }

    /**
     * Draws the question for error mode. The answer already given comes from userErrorAnswer,
     * isEnableStatus decides whether the rows take taps, and isSingleError hides the explanation.
     * getQuestion calls it with (true, true) and the confirm button with (false, false).
     */
    private fun setErrorQuestionResult(
        mQuestion: Question?,
        isEnableStatus: Boolean,
        isSingleError: Boolean = false
    ) {
        if (mQuestion == null) {
            return
        }
        currentQuestionType = mQuestion.questionType
        val questionType = when (currentQuestionType) {
            TYPE_QUESTION_SINGLE -> "单选题/判断题"
            TYPE_QUESTION_UNDEFINED_2, TYPE_QUESTION_UNDEFINED_3 -> "多选题/不定项选择题"
            else -> "问答题"
        }
        // As in setQuestionResult, the confirm button is kept only for multiple choice.
        if (mQuestion.questionType != TYPE_QUESTION_UNDEFINED_2 && mQuestion.questionType != TYPE_QUESTION_UNDEFINED_3) {
            binding.btnMultipleChooseSure.visibility = View.GONE
        }
        if (isSingleError) {
            binding.clQuestionResolveLayout.visibility = View.GONE
        } else {
            binding.clQuestionResolveLayout.visibility = View.VISIBLE
        }
        binding.tvQuestionType.text = questionType
        answer = mQuestion.answer
        resolve = mQuestion.resolve.toString()
        if (resolve == "") {
            resolve = "暂无解析"
        }
        val questionStem = AESUtils.decode(mQuestion.question)
        binding.tvQuestionStem.text = HtmlUtils.convertHtml(
            questionStem,
            requireContext(),
            binding.tvQuestionStem
        )
        val listType: Type = QuestionOptionListType().type
        val questionOptions = Gson().fromJson<List<QuestionOptionBean>>(
            mQuestion.answerJson, listType
        )
        binding.llQuestionOptions.removeAllViews()

        // 针对已经答题的做单选判断回显；
        val userAnswer = AtomicReference<String?>(userErrorAnswer)
        if (questionOptions != null) {
            for (i in questionOptions.indices) {
                val optionItem = questionOptions[i]
                val addView =
                    layoutInflater.inflate(
                        R.layout.item_question_options,
                        binding.llQuestionOptions,
                        false
                    )
                val tvOptionTitle = addView.findViewById<TextView>(R.id.tvItemOptionTitle)
                val tvOptionContent = addView.findViewById<TextView>(R.id.tvItemOptionContent)
                tvOptionTitle.text = optionItem.itemDesc

                //设置item Content
                if (!TextUtils.isEmpty(optionItem.answer)) {
                    tvOptionContent.text = HtmlUtils.convertHtml(
                        optionItem.answer,
                        requireContext(),
                        tvOptionContent
                    )
                } else {
                    tvOptionTitle.visibility = View.GONE
                }
                if (mQuestion.questionType == TYPE_QUESTION_UNDEFINED_2 || mQuestion.questionType == TYPE_QUESTION_UNDEFINED_3) {
                    //对多选项和不定项进行用户选中状态回显
                    val answerList = userAnswer.get()!!.split(",")
                    if (userAnswer.get() != "") {
                        for (answerIndex in answerList) {
                            val isSelected = answerIndex == optionItem.itemDesc
                                    && optionItem.answer.contains(answerIndex)
                            val isError = answerIndex == optionItem.itemDesc
                                    && !optionItem.answer.contains(answerIndex)
                            if (isSelected) {
                                tvOptionTitle.setBackgroundResource(R.mipmap.question_options_right_dx)
                                break
                            } else if (isError) {
                                tvOptionTitle.setBackgroundResource(R.mipmap.question_options_error_dx)
                                break
                            }
                        }
                        if (mQuestion.answer.contains(optionItem.itemDesc)) {
                            tvOptionTitle.setBackgroundResource(R.mipmap.question_options_right_dx)
                        }
                    } else {
                        tvOptionTitle.setBackgroundResource(R.mipmap.question_options_normal_dx)
                    }
                } else if (mQuestion.questionType == TYPE_QUESTION_SINGLE) {
                    //对单选题进行回显；
                    var stateRes = R.mipmap.question_options_right
                    val isResSelected =
                        optionItem.isSelected || (TextUtils.equals(optionItem.itemDesc, userAnswer.get())
                                && TextUtils.equals(mQuestion.answer, userAnswer.get()))
                    val isResError =
                        TextUtils.equals(optionItem.itemDesc, userAnswer.get()) && !TextUtils.equals(
                            mQuestion.answer, userAnswer.get()
                        )
                    if (isResSelected) {
                        stateRes = R.mipmap.question_options_right
                    } else if (isResError) {
                        stateRes = R.mipmap.question_options_error
                    } else if (TextUtils.equals(optionItem.itemDesc, mQuestion.answer)
                        && "" != userAnswer.get()
                    ) {
                        stateRes = R.mipmap.question_options_right
                    } else if (TextUtils.equals(optionItem.itemDesc, mQuestion.answer)
                        && (sourceType == -1 || sourceType == 3)
                    ) {
                        stateRes = R.mipmap.question_options_normal
                    } else if (!TextUtils.equals(optionItem.itemDesc, mQuestion.answer)) {
                        stateRes = R.mipmap.question_options_normal
                    }
                    tvOptionTitle.setBackgroundResource(stateRes)
                }

                // Decides whether a row takes taps. Rows use ErrorOptionClickListener, which gets
                // no answer reference; the answer lives in userErrorAnswer instead.
                addView.setEnabled(isEnableStatus)
                addView.setOnClickListener(
                    ErrorOptionClickListener(
                        optionItem,
                        tvOptionTitle,
                        this,
                        mQuestion
                    )
                )
                binding.llQuestionOptions.addView(addView)
            }
        }

        //问答题显示查看解析按钮
        if (currentQuestionType > TYPE_QUESTION_UNDEFINED_3) {
            binding.btnMultipleChooseSure.visibility = View.VISIBLE
            binding.btnMultipleChooseSure.text = "查看解析"
        }
        val questionSingle = (requireActivity() as AnswerQuestionActivity).getQuestionSingle()

        // 未做答、来源类型为-1或3且不是单题模式时，不显示解析
        if ((TextUtils.isEmpty(userAnswer.get()) && (sourceType == -1 || sourceType == 3)) && questionSingle != "single") {
            return
        }
        if (mQuestion.questionType == TYPE_QUESTION_UNDEFINED_2 || mQuestion.questionType == TYPE_QUESTION_UNDEFINED_3) {
            binding.btnMultipleChooseSure.visibility = View.GONE
        }
        binding.tvQuestionRightAnswerText.text = HtmlUtils.convertHtmlText(
            "正确答案 ",
            answer,
            "#FF018786"
        )
        if (userAnswer.get() == "") {
            userAnswer.set("未作答")
        }
        binding.tvQuestionUserAnswerText.text = HtmlUtils.convertHtmlText(
            "你的答案 ",
            userAnswer.get(),
            "#FF0000"
        )
        binding.tvQuestionAnswerResolveContent.text = HtmlUtils.convertHtml(
            resolve,
            requireContext(),
            binding.tvQuestionAnswerResolveContent
        )
    }

    /**
     * 针对单选题的点击事件  做相关判断
     */
    internal fun setSingleChoice(
        optionData: QuestionOptionBean, tvOption: TextView,
        isResRight: Boolean, questionData: Question, userAnswer: String
    ) {
        // Acts only on the first answer: the answer given by the caller and userErrorAnswer must
        // both be empty, so a question answered before, or already chosen on this page, is
        // ignored. Recording comes before the view update.
        if (TextUtils.isEmpty(userAnswer) && TextUtils.isEmpty(userErrorAnswer)) {
            //结束记录、错题、错题判断使用
            updatePractiseHistoryQuestionRecord(isResRight, tvOption.text.toString())
            //科目数据记录
            generateRecord(tvOption.text.toString(), isResRight)
            //目录题目记录
            updateListNum(isResRight)
            // Storing itemDesc in userErrorAnswer also blocks any further call from recording
            // again.
            optionData.isSelected = true
            userErrorAnswer = optionData.itemDesc
            //设置用户答案
            binding.tvQuestionUserAnswerText.text =
                HtmlUtils.convertHtmlText(
                    "您的答案 ",
                    optionData.itemDesc,
                    if (isResRight) "#52b370" else "#FE3E4F"
                )
            //设置正确答案
            binding.tvQuestionRightAnswerText.text = HtmlUtils.convertHtmlText(
                "正确答案 ",
                questionData.answer,
                "#FF018786"
            )

            //显示解析
            var resolve = questionData.resolve
            // This local copy of the explanation hides the resolve field; only the text drawn here
            // gets the placeholder.
            if ("" == resolve) {
                resolve = "暂无解析"
            }
            binding.tvQuestionAnswerResolveContent.text = HtmlUtils.convertHtml(
                resolve,
                requireContext(),
                binding.tvQuestionAnswerResolveContent
            )

            //设置当前试题的回答状态
            tvOption.setBackgroundResource(if (isResRight) R.mipmap.question_options_right else R.mipmap.question_options_error)

            //判断如果回答错误，则遍历查看正确答案
            if (!isResRight) {
                // On a wrong choice every row is painted again. Example with answer "C" and choice
                // "A": row C turns right, row A turns error, and the rest turn normal, so A keeps
                // the error background set just above.
                val optionChildCount = binding.llQuestionOptions.childCount
                for (j in 0 until optionChildCount) {
                    val tvItem = binding.llQuestionOptions.getChildAt(j)
                        .findViewById<TextView>(R.id.tvItemOptionTitle)
                    val itemTitle = tvItem.text.toString()
                    if (TextUtils.equals(itemTitle, questionData.answer)) {
                        tvItem.setBackgroundResource(R.mipmap.question_options_right)
                    } else if (!TextUtils.equals(optionData.itemDesc, questionData.answer)
                        && TextUtils.equals(itemTitle, optionData.itemDesc)
                    ) {
                        tvItem.setBackgroundResource(R.mipmap.question_options_error)
                    } else {
                        tvItem.setBackgroundResource(R.mipmap.question_options_normal)
                    }
                }
            }

            //设置选项状态 禁用
            val optionChildCount = binding.llQuestionOptions.childCount
            // Disables every row so no second choice can be made.
            for (i in 0 until optionChildCount) {
                val child = binding.llQuestionOptions.getChildAt(i)
                child.isEnabled = false
            }

            // 是否显示题目完整信息；
            if (ConstantUtils.DEFAULT_QUESTION_TYPE_CURRENT_MODE == 1) {
                binding.clQuestionResolveLayout.visibility = View.VISIBLE
            } else {
                binding.clQuestionResolveLayout.visibility = View.GONE

                //判断当前显示最后一题的时候 跳转到考卷结果显示停留页面；
                val mKMActivity = requireActivity() as AnswerQuestionActivity
                if (PreferenceUtils.getInstance().isVip && totalCount == mKMActivity.getCurrentIndex() + 1) {
                    mKMActivity.skipToExamResultPage()
                } else {
                    mKMActivity.skipNextQuestionPage()
                }
            }
        }
    }

    /**
     * 针对单选题的点击事件  做相关判断
     */
    internal fun setSingleChoiceError(
        optionData: QuestionOptionBean, tvOption: TextView,
        isResRight: Boolean, questionData: Question
    ) {
        // The error-mode version of setSingleChoice: it records nothing and never navigates. Its
        // only guard is userErrorAnswer, and it always ends with the explanation shown.
        if (!TextUtils.isEmpty(userErrorAnswer)) {
            return
        }
        optionData.isSelected = true
        //结束记录、错题、错题判断使用
        userErrorAnswer = optionData.itemDesc
        //设置用户答案
        binding.tvQuestionUserAnswerText.text = HtmlUtils.convertHtmlText(
            "您的答案 ",
            optionData.itemDesc,
            if (isResRight) "#52b370" else "#FE3E4F"
        )
        //设置正确答案
        binding.tvQuestionRightAnswerText.text = HtmlUtils.convertHtmlText(
            "正确答案 ",
            questionData.answer,
            "#FF018786"
        )

        //显示解析
        var resolve = questionData.resolve
        // As in setSingleChoice, the local copy gets the placeholder; the resolve field is left
        // unchanged.
        if ("" == resolve) {
            resolve = "暂无解析"
        }
        binding.tvQuestionAnswerResolveContent.text = HtmlUtils.convertHtml(
            resolve,
            requireContext(),
            binding.tvQuestionAnswerResolveContent
        )

        //设置当前试题的回答状态
        tvOption.setBackgroundResource(if (isResRight) R.mipmap.question_options_right else R.mipmap.question_options_error)

        //判断如果回答错误，则遍历查看正确答案
        if (!isResRight) {
            // Same painting as in setSingleChoice: the correct row turns right, the chosen wrong
            // row turns error, and the others turn normal.
            val optionChildCount = binding.llQuestionOptions.childCount
            for (j in 0 until optionChildCount) {
                val tvItem = binding.llQuestionOptions.getChildAt(j)
                    .findViewById<TextView>(R.id.tvItemOptionTitle)
                val itemTitle = tvItem.text.toString()
                if (TextUtils.equals(itemTitle, questionData.answer)) {
                    tvItem.setBackgroundResource(R.mipmap.question_options_right)
                } else if (!TextUtils.equals(optionData.itemDesc, questionData.answer)
                    && TextUtils.equals(itemTitle, optionData.itemDesc)
                ) {
                    tvItem.setBackgroundResource(R.mipmap.question_options_error)
                } else {
                    tvItem.setBackgroundResource(R.mipmap.question_options_normal)
                }
            }
        }

        //设置选项状态 禁用
        val optionChildCount = binding.llQuestionOptions.childCount
        // Disabling the rows, together with the userErrorAnswer guard, makes the first choice
        // final.
        for (i in 0 until optionChildCount) {
            val child = binding.llQuestionOptions.getChildAt(i)
            child.isEnabled = false
        }
        binding.clQuestionResolveLayout.visibility = View.VISIBLE
    }

    /**
     * 针对多选、不定选
     * 点击选项后设置是否高亮；
     */
    internal fun setUndefinedChoice(optionData: QuestionOptionBean?, tvOptionTitle: TextView) {
        // The view tag is the only selection state: "1" means selected and is what onClick and the
        // loop below read; any other tag counts as not selected.
        if (TextUtils.equals(AndroidUtils.getViewStringTag(tvOptionTitle), "1")) {
            tvOptionTitle.setBackgroundResource(R.mipmap.question_options_normal_dx)
            tvOptionTitle.tag = "0"
        } else {
            tvOptionTitle.setBackgroundResource(R.mipmap.question_options_selected_dx)
            tvOptionTitle.tag = "1"
        }

        //收集已选中的选项
        val userAnswer = StringBuilder()
        // Rebuilds the whole selection in row order, e.g. tapping C and then A gives "A,C,".
        val optionChildCount = binding.llQuestionOptions.childCount
        for (j in 0 until optionChildCount) {
            val tvItem = binding.llQuestionOptions.getChildAt(j)
                .findViewById<TextView>(R.id.tvItemOptionTitle)
            val itemTitle = tvItem.text.toString()
            if (TextUtils.equals("1", AndroidUtils.getViewStringTag(tvItem))) {
                userAnswer.append(itemTitle).append(",")
            }
        }
        // The confirm button appears only while something is selected. Clearing the last selection
        // hides the button but leaves userErrorAnswer at its previous value.
        if ("" == userAnswer.toString()) {
            binding.btnMultipleChooseSure.visibility = View.GONE
        } else {
            userErrorAnswer = userAnswer.toString()
            binding.btnMultipleChooseSure.visibility = View.VISIBLE
        }
    }

    /**
     * 显示是否购买vip的对话框
     */
    internal fun showBuyVipDialog() {
        // Returns when detached. This check uses LoginSingleton, while skipToFeedbackPage uses
        // PreferenceUtils.
        val mContext: Context = context ?: return
        val isLoginFlag = LoginSingleton.getInstance().isLogin()
        if (isLoginFlag) {
            AlertDialog.Builder(mContext)
                .setTitle("您尚未开通题库，加入VIP进行授权")
                .setMessage("购买后有效期内可以无限制使用APP的所有功能，独享APP里所有的题目和内容")
                .setPositiveButton("立即购买", BuyVipClickListener(mContext, this))
                .setNegativeButton("取消", DismissDialogListener)
                .create()
                .show()
        } else {
            // Stores the "questionLogin" flow marker before the login dialog opens;
            // LoginClickListener receives the context and this fragment.
            PreferenceUtils.getInstance().setLoginFlow("questionLogin")
            AlertDialog.Builder(mContext)
                .setTitle("您未登录，前往【登录】页面进行登录")
                .setMessage("")
                .setNegativeButton("取消", DismissDialogListener)
                .setPositiveButton("登录/注册", LoginClickListener(mContext, this))
                .create()
                .show()
        }
    }

    /**
     * 更新答题数量
     */
    private fun updateListNum(isResRight: Boolean) {
        //目录题目记录
        if (activity != null) {
            // Every answer adds one to readyNum. A wrong answer also adds one to errorNum and
            // pbErrorNum; e.g. readyNum 4 and errorNum 1 become 5 and 2. A null counter is
            // skipped.
            val listNum = (activity as AnswerQuestionActivity).listNum
            if (listNum != null) {
                listNum.readyNum += 1
                if (!isResRight) {
                    listNum.errorNum += 1
                    listNum.pbErrorNum += 1
                }
            }
        }
        if (activity != null) {
            // The parent chapter counter gets the same additions, so one answer counts at both
            // levels.
            val parentChapterListNum = (activity as AnswerQuestionActivity).parentChapterListNum
            if (parentChapterListNum != null) {
                parentChapterListNum.readyNum += 1
                if (!isResRight) {
                    parentChapterListNum.errorNum += 1
                    parentChapterListNum.pbErrorNum += 1
                }
            }
        }
    }

    /**
     * 单个问题答题记录 是否答错、用户选中答案 查看解析等
     */
    private fun updatePractiseHistoryQuestionRecord(
        isAnswerRight: Boolean,
        userAnswerResult: String
    ) {
        //找到对象 设置状态
        if (activity != null) {
            // Changes the activity's record object in place and writes nothing to the database; a
            // null record is skipped.
            val currentAnswerQuestionRecord =
                (activity as AnswerQuestionActivity)
                    .getCurrentAnswerQuestionRecord()
            if (currentAnswerQuestionRecord != null) {
                currentAnswerQuestionRecord.isAnswer = true
                currentAnswerQuestionRecord.isRight = isAnswerRight
                currentAnswerQuestionRecord.userAnswer = userAnswerResult
            }
        }
    }

    /**
     * 生成记录和全局记录
     */
    private fun generateRecord(result: String, isAnswerRight: Boolean) {
        // Builds the two rows from the same values. Only Records gets isRight, and the item code
        // and study type come from the activity and are copied to PBRecords.
        val recordsData = Records()
        val pbRecordData = PBRecords()
        recordsData.userId = PreferenceUtils.getInstance().userId.toLong()
        pbRecordData.userId = PreferenceUtils.getInstance().userId.toLong()
        recordsData.questionId = questionId.toLong()
        pbRecordData.questionId = questionId.toLong()
        recordsData.qsType = currentQuestionType
        pbRecordData.qsType = currentQuestionType
        recordsData.isRight = if (isAnswerRight) 1 else 0
        recordsData.userAnswer = result
        pbRecordData.userAnswer = result
        if (activity != null) {
            recordsData.itemCode = (activity as AnswerQuestionActivity).getChapterCode()
            pbRecordData.itemCode = recordsData.itemCode
        }
        recordsData.typeCode = questionKeMuCode
        pbRecordData.typeCode = questionKeMuCode
        recordsData.rawAddTime = TimeUtils.millisecondConvertFullDate(System.currentTimeMillis())
        pbRecordData.rawAddTime = TimeUtils.millisecondConvertFullDate(System.currentTimeMillis())
        if (activity != null) {
            recordsData.studyType = (activity as AnswerQuestionActivity).getQuestionMode()
            pbRecordData.studyType = recordsData.studyType
        }
        // Without a context the method returns after building both rows, so nothing is inserted,
        // although the history record and counters may already have been updated by the caller.
        val mContext: Context = context ?: return
        // The two inserts run on the io scheduler independently of each other; RecordAddObserver
        // and GlobalRecordAddObserver receive their outcomes.
        BusinessDatabase.getInstance(mContext).recordsDao.generateQuestionRecord(recordsData)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RecordAddObserver())
        BusinessDatabase.getInstance(mContext).pbRecordsDao
            .generateGlobalQuestionRecord(pbRecordData)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(GlobalRecordAddObserver())
    }

    /**
     * 生成收藏记录
     */
    fun collectionQuestion(): Collection? {
        // Returns null until lazyLoad has read a question id.
        if (questionId == 0) {
            return null
        }
        // The new Collection is only built and kept in the field; nothing here writes it to the
        // database or changes the icon.
        val mCollection = Collection()
        mCollection.questionId = questionId.toLong()
        mCollection.userId = PreferenceUtils.getInstance().userId.toLong()
        mCollection.rawAddTime = TimeUtils.millisecondConvertFullDate(System.currentTimeMillis())
        if (activity != null) {
            mCollection.itemCode = (activity as AnswerQuestionActivity)
                .getChapterCode()
        }
        mCollection.qsType = currentQuestionType
        collection = mCollection
        return mCollection
    }

    /**
     * Read-only view of collection, which is null after removeCollection.
     */
    val collectionBean: Collection?
        get() = collection

    /**
     * 删除收藏记录
     */
    fun removeCollection() {
        // Only forgets the row in memory; the database and the icon are left unchanged.
        collection = null
    }

    /**
     * 获取父类的 节Code
     */
    private val chapterCode: String
        get() {
            // Gives an empty string when detached; otherwise it asks the activity, as
            // generateRecord and collectionQuestion do.
            val mActivity = activity
            return if (mActivity != null) (mActivity as AnswerQuestionActivity).getChapterCode() else ""
        }

    /**
     * 设置父类的收藏状态
     *
     * @param isAdd 是否是收藏
     */
    private fun setParentCollectionStyle(isAdd: Boolean) {
        // Does nothing when detached, so a lookup that finishes after detach leaves the icon
        // unchanged.
        val mActivity = activity
        if (mActivity != null) {
            (mActivity as AnswerQuestionActivity).setCollectionStyle(isAdd)
        }
    }

    /**
     * Argument keys shared with newInstance, and the question type codes compared throughout the
     * class.
     */
    companion object {
        const val KEY_QUESTION_ID = "questionId"
        /**
         * Types 2 and 3 are handled the same way everywhere; any value above 3 counts as neither
         * single nor multiple choice.
         */
        internal const val TYPE_QUESTION_SINGLE = 1
        internal const val TYPE_QUESTION_UNDEFINED_2 = 2
        internal const val TYPE_QUESTION_UNDEFINED_3 = 3

        //是否是解析进入
        const val KEY_ANSWER_RESOLVE_FLAG = "answerResolveFlag"

        //是否是做答过来
        private const val KEY_USER_ANSWER = "userAnswer"
        private const val KEY_QUESTION_TOTAL_COUNT = "questionTotalCount"

        //科目code使用
        private const val KEY_QUESTION_KE_MU_CODE = "keMuCode"
        private const val KEY_QUESTION_ITEM_CODE = "itemCode"
        private const val KEY_SOURCE_TYPE = "sourceType"
        private const val KEY_USER_ERROR = "userAnswerError"

        /**
         * Passes every value through the arguments Bundle, which the platform keeps when it
         * recreates the fragment. Because the parameters are non-null, both strings and the answer
         * key are always present.
         */
        fun newInstance(
            questionId: Int,
            totalCount: Int,
            isResolveFlag: Boolean = false,
            keMuCode: String,
            itemCode: String,
            sourceType: Int,
            userAnswer: String,
            isErrorComein: Boolean = false
        ): AnswerQuestionFragment {
            val args = Bundle()
            val fragment = AnswerQuestionFragment()
            // The Bundle is attached before it is filled; the puts below still reach the fragment
            // because it holds the same Bundle object.
            fragment.arguments = args
            args.putInt(KEY_QUESTION_ID, questionId)
            args.putInt(KEY_QUESTION_TOTAL_COUNT, totalCount)
            args.putBoolean(KEY_ANSWER_RESOLVE_FLAG, isResolveFlag)
            args.putString(KEY_QUESTION_KE_MU_CODE, keMuCode)
            args.putString(KEY_QUESTION_ITEM_CODE, itemCode)
            args.putInt(KEY_SOURCE_TYPE, sourceType)
            args.putString(KEY_USER_ANSWER, userAnswer)
            args.putBoolean(KEY_USER_ERROR, isErrorComein)
            return fragment
        }
    }
}
