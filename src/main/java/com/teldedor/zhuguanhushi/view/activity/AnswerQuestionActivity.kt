package com.teldedor.zhuguanhushi.view.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.gson.Gson
import com.teldedor.zhuguanhushi.R
import com.teldedor.zhuguanhushi.database.business.room.BusinessDatabase
import com.teldedor.zhuguanhushi.database.business.room.entity.Collection
import com.teldedor.zhuguanhushi.database.business.room.entity.ListNum
import com.teldedor.zhuguanhushi.database.business.room.entity.MKQuestion
import com.teldedor.zhuguanhushi.database.business.room.entity.Records
import com.teldedor.zhuguanhushi.database.question.DatabaseUtils
import com.teldedor.zhuguanhushi.database.question.room.dao.ListBeanDatabaseDao
import com.teldedor.zhuguanhushi.database.question.room.entity.ListQuestionRelation
import com.teldedor.zhuguanhushi.databinding.ActivityAnswerQuestionBinding
import com.teldedor.zhuguanhushi.entity.AnswerQuestionRecordBean
import com.teldedor.zhuguanhushi.network.CommonNetworkRequestUtils
import com.teldedor.zhuguanhushi.network.base.BaseObserver
import com.teldedor.zhuguanhushi.network.exception.HandleHttpException
import com.teldedor.zhuguanhushi.utils.LogUtils
import com.teldedor.zhuguanhushi.utils.PreferenceUtils
import com.teldedor.zhuguanhushi.utils.ResourceUtils
import com.teldedor.zhuguanhushi.utils.TimeUtils
import com.teldedor.zhuguanhushi.utils.toast
import com.teldedor.zhuguanhushi.view.adapter.AnswerQuestionAdapter
import com.teldedor.zhuguanhushi.view.base.BaseActivity
import com.teldedor.zhuguanhushi.view.fragment.AnswerQuestionFragment
import com.teldedor.zhuguanhushi.view.helper.ACommonConfirmCancel
import com.teldedor.zhuguanhushi.view.helper.ACommonConfirmMode
import com.teldedor.zhuguanhushi.widget.dialog.AnswerQuestionCardDialog
import com.teldedor.zhuguanhushi.widget.dialog.ModeSettingDialog

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The activity passes itself to setOnClickListener for the bottom-bar views, so clicks come back
 * through the onClick override below, which calls the BaseActivity implementation first.
 */
class AnswerQuestionActivity : BaseActivity<ActivityAnswerQuestionBinding>() {

    /**
     * Page i of the ViewPager is fragments[i], and its answer record is
     * answerQuestionRecordMap[i]. setFragments clears and rebuilds this list; the adapter only
     * sees it after setFragments is called on it.
     */
    private val fragments = ArrayList<Fragment>()
    private lateinit var title: String
    /**
     * Total question count read from the launch intent.
     */
    private var count = 0
    /**
     * Comma-joined question IDs built by setFragments. It is lateinit, so generatePractiseRecord
     * can only run after setFragments has filled it.
     */
    private lateinit var allQuestionIds: String
    /**
     * True when the launch source type is 1 or 2. It is passed to every fragment and to the answer
     * card dialog.
     */
    private var answerResolveFlag = false
    private lateinit var adapter: AnswerQuestionAdapter
    /**
     * Last page index reported by onPageSelected; skipNextQuestionPage moves one page past it.
     */
    private var currentItemIndex = 0
    /**
     * Question database, opened in initData (single path) or initRelationData. It is handed to the
     * ListBeanDatabaseDao queries, including getChapterList.
     */
    var database: SQLiteDatabase? = null
        private set
    /**
     * Relation list restored from preference JSON for the daily mode. relationlist holds the fresh
     * query result.
     */
    private var relationlistold: List<ListQuestionRelation>? = null
    private var relationlist: List<ListQuestionRelation>? = null
    /**
     * Set to "collect" when the collection button is pressed. getChapterList only changes parent
     * collection counts while it holds that value.
     */
    private var optType = ""

    private lateinit var code:String
    /**
     * Counter row for this chapter, mode and user. iniListNumData loads it, or generateListNum
     * creates it; the collect, uncollect and reset handlers dereference it with !!.
     */
    var listNum: ListNum? = null
        private set
    /**
     * Same counter row for the parent chapter code. The collection and reset handlers change it
     * together with listNum.
     */
    var parentChapterListNum: ListNum? = null
        private set

    /**
     * Page index to answer record. Insertion order follows the page order, so values serialise
     * into allJson in question order. setFragments replaces the whole map, which drops any earlier
     * answers.
     */
    private var answerQuestionRecordMap: LinkedHashMap<Int, AnswerQuestionRecordBean> = LinkedHashMap()

    /**
     * 0 means no history record was chosen, and the unfinished record for this mode and chapter is
     * looked up. Any other value loads that exact record via getMkQuestionPractiseHistory.
     */
    private var mkquestionId = 0L
    private lateinit var parentChapterCode: String
    /**
     * The current practice history row, assigned asynchronously. onBack and
     * getUserAnswerByHistoryRecord check isInitialized before reading it.
     */
    internal lateinit var practiseRecord: MKQuestion
    private var questionCount = 0
    /**
     * Launch source type, -1 when absent. Values 1 or 3 replay allJson from a history record and
     * other values replay errorJson; -1 or 3 also turn on the exit confirmation in onBack.
     */
    private var sourceType = 0

    companion object {

        const val KEY_QUESTION_SINGLE = "questionSingle"
        const val KEY_QUESTION_ID = "questionId"
        const val KEY_MK_QUESTION_ID = "mkQuestionId"

        const val KEY_PRACTISE_ALREADY_COUNT = "alreadyCount"
        const val KEY_TYPE_QUESTION_RECORD_MODE = "questionRecordMode"
        const val KEY_SOURCE_TYPE = "sourceType"
        const val MODE_PRACTISE_STUDY = 1
        const val MODE_PRACTISE_PRACTICE = 2
        const val MODE_PRACTISE_MISTAKE = 5  //错题模式
        const val MODE_PRACTISE_EVERYDAY = 6  //每日一练模式
        const val KEY_PARENT_CHAPTER_CODE = "parentChapterCode"

        /**
         * Packs the arguments into extras under the keys that initData reads back. It does not
         * write KEY_QUESTION_ID, so an intent built here gives initData the default 0 for that
         * key.
         */
        fun skipToAnswerQuestionPage(
            c: Context,
            chapterCode: String,
            questionTotalCount:Int,
            questionRecordMode: Int,
            title: String,
            sourceType: Int,
            parentChapterCode: String,
            mkquestionId: Long,
            single:String,
            userAnswer: String) {
            val intent = Intent(c, AnswerQuestionActivity::class.java)
            intent.putExtra("topicCode", chapterCode)
            intent.putExtra("questionTotalCount", questionTotalCount)
            intent.putExtra(KEY_TYPE_QUESTION_RECORD_MODE, questionRecordMode)
            intent.putExtra("topicTitle", title)
            intent.putExtra(KEY_PARENT_CHAPTER_CODE, parentChapterCode)
            intent.putExtra(KEY_SOURCE_TYPE, sourceType)
            intent.putExtra(KEY_MK_QUESTION_ID, mkquestionId)
            intent.putExtra(KEY_QUESTION_SINGLE,single)
            intent.putExtra("userAnswer",userAnswer)
            c.startActivity(intent)
        }
    }

    /**
     * The single-question path never reassigns this field, so its ListNum lookups use
     * MODE_PRACTISE_STUDY.
     */
    private var currentQuestionMode = MODE_PRACTISE_STUDY
    private var single: String = ""

    override fun setLayoutViewBinding(): ActivityAnswerQuestionBinding =
        ActivityAnswerQuestionBinding.inflate(layoutInflater)

    /**
     * Reads the launch extras and picks one of two setup paths. In both paths initViewPager runs
     * before any code that touches the lateinit adapter.
     */
    override fun initData() {

        // The !! throws if the launching intent has no "single" extra.
        single = intent.getStringExtra(KEY_QUESTION_SINGLE)!!

        if (single == "single") {
            database = DatabaseUtils.getInstance().getDatabase(this)
            // Read as Long and narrowed with toInt below, so only the low 32 bits reach the
            // fragment.
            val questionId = intent.getLongExtra(KEY_QUESTION_ID, 0)

            code = intent.getStringExtra("topicCode")!!
            title = intent.getStringExtra("topicTitle") ?: ""

            parentChapterCode = intent.getStringExtra(KEY_PARENT_CHAPTER_CODE) ?: ""
            initTitleBar(title, true, true)
            initViewPager()
            iniListNumData()
            val userAnswer = intent.getStringExtra("userAnswer") ?: ""
            // The last argument is true only when the title equals the wrong-question list title
            // string.
            initQuestionData(questionId.toInt(), userAnswer,title == "我的错题")

            // Sets the chronometer base to now minus recordingTime. recordingTime is 0 here, so
            // the display starts at zero; showTimerPauseDialog uses the same formula to resume.
            binding.tvAnswerTime.base = SystemClock.elapsedRealtime() - recordingTime
            binding.tvAnswerTime.format = "%s"
            binding.tvAnswerTime.start()
            binding.tvAnswerCard.setOnClickListener(this)
            binding.tvAnswerTime.setOnClickListener(this)
            binding.tvAnswerCollection.setOnClickListener(this)
        } else {

            // Resets the gate that lets generateQuestionIds process its first result exactly once.
            PreferenceUtils.getInstance().execTime = "0"

            code = intent.getStringExtra("topicCode")!!
            mkquestionId = intent.getLongExtra(KEY_MK_QUESTION_ID, 0)
            count = intent.getIntExtra("questionTotalCount", 0)
            val modeValue = intent.getIntExtra(KEY_TYPE_QUESTION_RECORD_MODE, MODE_PRACTISE_STUDY)
            currentQuestionMode = modeValue
            val sourceTypeValue = intent.getIntExtra(KEY_SOURCE_TYPE, -1)
            // Example: source type 2 gives true; the default -1 gives false.
            answerResolveFlag = sourceTypeValue == 1 || sourceTypeValue == 2
            title = intent.getStringExtra("topicTitle") ?: ""
            parentChapterCode = intent.getStringExtra(KEY_PARENT_CHAPTER_CODE) ?: ""
            sourceType = intent.getIntExtra(KEY_SOURCE_TYPE, -1)
            initTitleBar(title, true, true)
            initViewPager()
            iniListNumData()
            // Runs at the same time as the ListNum queries started just above. Nothing orders
            // their callbacks against each other.
            initRelationData()
            binding.tvAnswerTime.base = SystemClock.elapsedRealtime() - recordingTime
            binding.tvAnswerTime.format = "%s"
            binding.tvAnswerTime.start()
            binding.tvAnswerCard.setOnClickListener(this)
            binding.tvAnswerTime.setOnClickListener(this)
            binding.tvAnswerSetting.setOnClickListener(this)
            binding.tvAnswerCollection.setOnClickListener(this)
        }
    }

    /**
     * Elapsed chronometer milliseconds saved when the timer is paused.
     */
    private var recordingTime = 0L

    /***系统返回键***/
    override fun onBackPressed() {
        // Routes the back key to onBack, which saves progress and calls finish itself; the default
        // back handling is not called here.
        onBack()
    }

    /**
     * Builds the single fragment with total 1, answer resolution shown, empty type and chapter
     * codes, and source type -1. It hands the fragment to the adapter directly, bypassing
     * setFragments, so answerQuestionRecordMap stays empty in this mode.
     */
    private fun initQuestionData(questionId: Int,userAnswer: String,iserrorQuestion:Boolean) {
        val fragment = AnswerQuestionFragment.newInstance(questionId, 1, true, "", "", -1,userAnswer,iserrorQuestion)
        fragments.add(fragment)
        adapter.setFragments(fragments)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tvAnswerCard -> showAnswerCardDialog()
            R.id.tvAnswerSetting -> showAnswerSetting()
            R.id.tvAnswerCollection -> {
                optType = "collect"
                // The cast works because every fragment added in this class is an
                // AnswerQuestionFragment. The fragment's collectionBean decides between adding and
                // removing.
                val currentFragment = fragments[getCurrentIndex()] as AnswerQuestionFragment
                val collectionBean = currentFragment.collectionBean
                if (collectionBean == null) {
                    doCollection()
                } else {
                    doRemoveCollection(collectionBean)
                }
            }
            R.id.tvAnswerTime -> showTimerPauseDialog()
        }
    }

    /**
     * Formats the current time as yyyy-MM-dd in the default time zone. initRelationData compares
     * it with the stored dailyTime, so two calls on the same local day return equal strings.
     */
    private fun getSystemDate(): String {
        //第一步：获取系统时间
        val d = System.currentTimeMillis()
        //第二步：设置时间格式
        val format = SimpleDateFormat("yyyy-MM-dd")
        //第三步：解析时间
        val s = format.format(Date(d))
        return s
    }

    /**
     * 获取每日做题数据
     */
    private fun initRelationData() {
        // Opens the question database here as well, because the list path does not open it in
        // initData.
        database = DatabaseUtils.getInstance().getDatabase(this)
        // Daily mode saves the day's relation list as JSON in preferences, so the same question
        // set is shown again for the rest of that day.
        if (currentQuestionMode == MODE_PRACTISE_EVERYDAY) {
            val observable = ListBeanDatabaseDao.getInstance().getEverydayQuestionList(database, code)
            observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    this.relationlist = it
                    val gson = Gson()
                    // Same day with a cached list: the cached list is used and the fresh query
                    // result is kept only in relationlist. Same day without a cache: the fresh
                    // list is stored and used.
                    if (PreferenceUtils.getInstance().dailyTime == getSystemDate()) {
                        LogUtils.logInfo("********新数据**********" + relationlistold.toString())
                        if (PreferenceUtils.getInstance().relationlist != null) {
                            relationlistold =
                                gson.fromJson(PreferenceUtils.getInstance().relationlist, ListQuestionRelationListType().type)
                            setFragments(relationlistold)
                        } else {
                            PreferenceUtils.getInstance().relationlist = gson.toJson(relationlist)
                            setFragments(relationlist)
                        }
                    } else {
                        // A new day overwrites both the stored date and the cached list with the
                        // fresh result.
                        PreferenceUtils.getInstance().dailyTime = getSystemDate()
                        PreferenceUtils.getInstance().relationlist = gson.toJson(relationlist)
                        setFragments(relationlist)
                    }
                }, ToastErrorConsumer)
        } else {
            // With no chosen history record, look for an unfinished record for this mode, chapter
            // and user.
            if (mkquestionId.toInt() == 0) {
                //未完成练题记录
                BusinessDatabase.getInstance(this).mkQuestionDao
                    .getUncompletedPractiseHistory(
                        currentQuestionMode,
                        code,
                        PreferenceUtils.getInstance().userId
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : SingleObserver<MKQuestion> {
                        override fun onSubscribe(d: Disposable) {}
                        // allJson is parsed twice, as relations to rebuild the pages and as answer
                        // records. setFragments must run first because it replaces
                        // answerQuestionRecordMap; the loop then copies stored non-empty answers
                        // into the matching positions by questionId.
                        override fun onSuccess(t: MKQuestion?) {
                            val gson = Gson()
                            val answerRecordList: List<ListQuestionRelation> =
                                gson.fromJson(t?.allJson, ListQuestionRelationListType().type)
                            setFragments(answerRecordList)
                            val records: List<AnswerQuestionRecordBean> =
                                gson.fromJson(t?.allJson, AnswerQuestionRecordListType().type)
                            for (_record in records) {
                                // Compares every stored record with every page entry. A stored
                                // record with an empty answer leaves the fresh empty record in
                                // place.
                                for ((key, value) in answerQuestionRecordMap) {
                                    if (value.questionId == _record.questionId) {
                                        if (!TextUtils.isEmpty(_record.userAnswer)) {
                                            answerQuestionRecordMap[key] = _record
                                        }
                                    }
                                }
                            }
                        }

                        // No unfinished record, or the lookup failed: the question list is rebuilt
                        // from the user's study records. The early returns only skip the log line.
                        override fun onError(e: Throwable?) {
                            generateQuestionIds()
                            if (e == null) return
                            LogUtils.logInfo(
                                "未完成练题历史记录： "
                                        + (e.message ?: return)
                            )
                        }
                    })
            } else {
                //   读取本地指定的答题记录
                PreferenceUtils.getInstance().execTime = "1"
                BusinessDatabase.getInstance(this).mkQuestionDao
                    .getMkQuestionPractiseHistory(mkquestionId.toInt())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : SingleObserver<MKQuestion> {
                        override fun onSubscribe(d: Disposable) {}
                        override fun onSuccess(t: MKQuestion?) {
                            // Source types 1 and 3 replay every question from allJson; any other
                            // source replays only the wrong-question list stored in errorJson.
                            if (sourceType == 1 || sourceType == 3) {
                                val gson = Gson()
                                val answerRecordList: List<ListQuestionRelation> =
                                    gson.fromJson(t?.allJson, ListQuestionRelationListType().type)
                                setFragments(answerRecordList)
                            } else {
                                val gson = Gson()
                                val answerRecordList: List<ListQuestionRelation> =
                                    gson.fromJson(t?.errorJson, ListQuestionRelationListType().type)
                                setFragments(answerRecordList)
                            }
                        }

                        // A failed lookup is ignored, so no fragments are built on this path.
                        override fun onError(e: Throwable?) {}
                    })
            }
        }
    }

    /**
     * Called at the end of setFragments. It binds practiseRecord, gives the rebuilt fragments to
     * the adapter and jumps to the record's saved idx. In the list path the pager receives its
     * pages only here.
     */
    private fun initPractiseRecordReport() {
        /***保存答题进度*/
        if (mkquestionId.toInt() == 0) {
            //   未完成练题记录
            BusinessDatabase.getInstance(this).mkQuestionDao
                .getUncompletedPractiseHistory(
                    currentQuestionMode,
                    code,
                    PreferenceUtils.getInstance().userId
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<MKQuestion> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onSuccess(t: MKQuestion?) {
                        // A new launch (source -1) with no stored record creates one. A found
                        // record is adopted. Otherwise the existing practiseRecord's idx is
                        // reused.
                        if (sourceType == -1 && t == null) {
                            generatePractiseRecord(t)
                        } else if (t != null) {
                            // Marks the study-record gate as used, because progress is being
                            // restored from this record.
                            PreferenceUtils.getInstance().execTime = "1"
                            practiseRecord = t
                            adapter.setFragments(fragments)
                            binding.viewPagerAnswerQuestion.currentItem = practiseRecord.idx
                        } else {
                            adapter.setFragments(fragments)
                            binding.viewPagerAnswerQuestion.currentItem = practiseRecord.idx
                        }
                    }

                    // A failed lookup also leads to a fresh record, built from the current pages.
                    override fun onError(e: Throwable?) {
                        generatePractiseRecord(null)
                        if (e == null) return
                        LogUtils.logInfo(
                            "未完成练题历史记录： "
                                    + (e.message ?: return)
                        )
                    }
                })
        } else {
            //   读取本地指定的答题记录
            BusinessDatabase.getInstance(this).mkQuestionDao
                .getMkQuestionPractiseHistory(mkquestionId.toInt())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<MKQuestion> {
                    override fun onSubscribe(d: Disposable) {}
                    // Keeps the previous practiseRecord if the lookup returned null, then copies
                    // stored non-empty answers into the freshly rebuilt map by questionId.
                    override fun onSuccess(t: MKQuestion?) {
                        if (t != null) {
                            practiseRecord = t
                        }
                        adapter.setFragments(fragments)
                        binding.viewPagerAnswerQuestion.currentItem = practiseRecord.idx
                        val gson = Gson()
                        val records: List<AnswerQuestionRecordBean> =
                            gson.fromJson(practiseRecord.allJson, AnswerQuestionRecordListType().type)
                        for (_record in records) {
                            for ((key, value) in answerQuestionRecordMap) {
                                if (value.questionId == _record.questionId) {
                                    if (!TextUtils.isEmpty(_record.userAnswer)) {
                                        answerQuestionRecordMap[key] = _record
                                    }
                                }
                            }
                        }
                    }

                    override fun onError(e: Throwable?) {
                        generatePractiseRecord(null)
                        if (e == null) return
                        LogUtils.logInfo(
                            "未完成练题历史记录： "
                                    + (e.message ?: return)
                        )
                    }
                })
        }
    }

    /**
     * Starts two independent lookups: one for this chapter's counter row and one for the parent
     * chapter's. When a lookup fails (onError), a new row is created and inserted instead.
     */
    private fun iniListNumData() {
        BusinessDatabase.getInstance(this).listNumDao //获取ListNum实例
            .getListNumByChapterCode(
                code,
                currentQuestionMode,
                PreferenceUtils.getInstance().userId
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<ListNum> {
                override fun onSubscribe(d: Disposable) {}
                override fun onSuccess(t: ListNum) {
                    generateListNum(t)
                }

                override fun onError(e: Throwable?) {
                    generateListNum(null)
                    // The early returns only skip logging when there is no error or no message.
                    if (e == null) return
                    LogUtils.logInfo("列表做题错题记录：" + (e.message ?: return))
                }
            })
        BusinessDatabase.getInstance(this).listNumDao //获取ListNum实例
            .getListNumByChapterCode(
                parentChapterCode,
                currentQuestionMode,
                PreferenceUtils.getInstance().userId
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<ListNum> {
                override fun onSubscribe(d: Disposable) {}
                override fun onSuccess(t: ListNum) {
                    generateParentChapterListNum(t)
                }

                override fun onError(e: Throwable?) {
                    generateParentChapterListNum(null)
                    if (e == null) return
                    LogUtils.logInfo("列表做题错题记录：" + (e.message ?: return))
                }
            })
    }

    /**
     * Creates the adapter, attaches it to the pager and installs a listener that tracks the first
     * and last page, updates the collection button, and opens the answer card when the user drags
     * past the last page.
     */
    private fun initViewPager() {
        adapter = AnswerQuestionAdapter(supportFragmentManager)
        binding.viewPagerAnswerQuestion.adapter = adapter
        binding.viewPagerAnswerQuestion.offscreenPageLimit = adapter.count
        binding.viewPagerAnswerQuestion.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {

            // State held by the listener: whether a drag is in progress, the last scrolled
            // position (used only for logging), and whether the current page is the first or the
            // last one.
            private var isDragPage = false
            private var mCurrentPage = 0
            private var isFirstPage = false
            private var isLastPage = false


            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                if (position > mCurrentPage) {
                    mCurrentPage = position
                    LogUtils.logInfo("******右滑*********")
                }
                if (position < mCurrentPage) {
                    mCurrentPage = position
                    LogUtils.logInfo("******左滑*********")
                }
                // On the last page, a drag that leaves the offset at 0 means the user is pulling
                // past the end. isShowFlag makes sure the answer card opens only once per drag.
                if (isLastPage && isDragPage && positionOffsetPixels == 0) {
                    if (isShowFlag) {
                        isShowFlag = false
                        showAnswerCardDialog()
                    }
                }
                // On the first page the same gesture only clears the flag and opens nothing.
                if (isFirstPage && isDragPage && positionOffsetPixels == 0) {
                    if (isShowFlag) {
                        isShowFlag = false
                    }
                }
            }

            // Re-armed by onPageScrollStateChanged whenever the scroll state changes.
            private var isShowFlag = true

            // Records whether the new page is the first or the last, stores the index for
            // skipNextQuestionPage, and sets the collection button from that page's
            // collectionBean.
            override fun onPageSelected(position: Int) {
                isLastPage = position == adapter.count - 1
                isFirstPage = position == 0
                currentItemIndex = position
                val fragment = fragments[position] as AnswerQuestionFragment
                val collectionBean = fragment.collectionBean
                setCollectionStyle(collectionBean != null)
            }

            override fun onPageScrollStateChanged(state: Int) {
                isShowFlag = true
                // Only SCROLL_STATE_DRAGGING counts as a drag. Settling and idle states clear it.
                isDragPage = state == ViewPager.SCROLL_STATE_DRAGGING
            }
        })
    }

    /***生成list_num*/
    private fun generateListNum(data: ListNum?) {
        // No stored row: build one for this user, chapter code and mode, and insert it. Its id is
        // set only when the insert returns a row id, so updates sent before that carry the unset
        // id.
        if (data == null) {
            listNum = ListNum()
            listNum!!.userId = PreferenceUtils.getInstance().userId.toLong()
            listNum!!.typeCode = code
            listNum!!.studyType = currentQuestionMode
            BusinessDatabase.getInstance(this).listNumDao
                .addListNum(
                    listNum!!
                ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<Long> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onSuccess(t: Long?) {
                        if (t != null) {
                            listNum!!.id = t
                        }
                        LogUtils.logInfo("列表做题错题记录添加成功")
                    }

                    override fun onError(e: Throwable?) {
                        if (e == null) return
                        LogUtils.logInfo("列表做题错题记录添加失败： " + (e.message ?: return))
                    }
                })
        } else {
            listNum = data
        }
    }

    /***生成ParentChapter的list_num*/
    private fun generateParentChapterListNum(data: ListNum?) {
        // Same as generateListNum, but for the parent chapter code.
        if (data == null) {
            parentChapterListNum = ListNum()
            parentChapterListNum!!.userId = PreferenceUtils.getInstance().userId.toLong()
            parentChapterListNum!!.typeCode = parentChapterCode
            parentChapterListNum!!.studyType = currentQuestionMode
            BusinessDatabase.getInstance(this).listNumDao
                .addListNum(
                    parentChapterListNum!!
                ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<Long> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onSuccess(t: Long?) {
                        if (t != null) {
                            parentChapterListNum!!.id = t
                        }
                        LogUtils.logInfo("列表做题错题记录添加成功")
                    }

                    override fun onError(e: Throwable?) {
                        if (e == null) return
                        LogUtils.logInfo("列表做题错题记录添加失败： " + (e.message ?: return))
                    }
                })

        } else {
            parentChapterListNum = data
        }
    }

    /***生成AnswerFragment实例数组*/
    private fun generateQuestionIds() {
        // Looks up the user's study-mode records for this chapter, always with MODE_PRACTISE_STUDY
        // whatever the current mode is. With no observeOn, the Consumer runs on the io scheduler.
        // The execTime gate lets only a result that arrives while it is "0" through, and then
        // flips it to "1".
        BusinessDatabase.getInstance(this).recordsDao
            .getQuestionListByItemCode(PreferenceUtils.getInstance().userId, MODE_PRACTISE_STUDY, code)
            .subscribeOn(Schedulers.io())
            .subscribe(Consumer { list ->
                if (PreferenceUtils.getInstance().execTime == "0") {
                    processQuestionIds(list)
                    PreferenceUtils.getInstance().execTime = "1"
                }
            }, IgnoreErrorConsumer)
    }

    /**
     * Joins the records' question IDs and queries the matching relations for this chapter. Null
     * data does nothing at all.
     */
    private fun processQuestionIds(data: List<Records>?) {
        var questionIds = StringBuffer()
        if (data != null) {
            if (data.isNotEmpty()) {
                for (i in data.indices) {
                    questionIds.append(data[i].questionId).append(",")
                }
                // Drops the trailing comma. Example: records 5, 8, 9 give "5,8,9,", which is cut
                // to "5,8,9".
                questionIds = StringBuffer(questionIds.toString().substring(0, questionIds.length - 1))
            } else {
                questionIds = StringBuffer("")
            }

            LogUtils.logInfo("questionIds" + " = " + questionIds.toString())
            // The query result comes back through BaseObserver.onSuccess as Any and is cast to the
            // relation list below.
            val observable = ListBeanDatabaseDao.getInstance().queryQuestionRelationList(database, code, questionIds.toString())
            Observable.just(observable)
                .compose(CommonNetworkRequestUtils.getInstance().schedulersTransform(object : BaseObserver<Any>() {
                    override fun onSuccess(o: Any?) {
                        @Suppress("UNCHECKED_CAST")
                        onSuccess(o as List<ListQuestionRelation>)
                    }

                    fun onSuccess(data: List<ListQuestionRelation>?) {
                        if (data != null) {
                            // An empty list shows a toast asking whether to start the chapter
                            // again, then still calls setFragments. That leaves zero pages and an
                            // empty allQuestionIds before the record step.
                            if (data.isEmpty()) {
                                toast("该章节已做完，是否重新做题？")
                                setFragments(data)
                            } else {
                                setFragments(data)
                            }
                        }
                    }

                    override fun onFail(e: HandleHttpException.ResponseException) {}
                }))
        }
    }

    /**
     * With no stored record, builds and inserts a new MKQuestion for this chapter, mode and user,
     * then (in either case) shows the pages and jumps to the record's idx.
     */
    private fun generatePractiseRecord(t: MKQuestion?) {
        if (t == null) {
            practiseRecord = MKQuestion()
            practiseRecord.itemCode = code
            practiseRecord.itemName = title
            practiseRecord.mkType = currentQuestionMode
            practiseRecord.userId = PreferenceUtils.getInstance().userId.toLong()
            // Taken from the pages built just before. Example: 20 relations give totalNum 20.
            practiseRecord.totalNum = fragments.size
            practiseRecord.typeCode = PreferenceUtils.getInstance().cacheKeMuCode
            practiseRecord.submit = 0
            practiseRecord.all =
                0
            val gson = Gson()
            // Called right after setFragments, so every record here still has an empty answer.
            practiseRecord.allJson = gson.toJson(this.answerQuestionRecordMap.values)
            LogUtils.logInfo("全部做题记录json： " + gson.toJson(this.answerQuestionRecordMap.values))
            practiseRecord.questionIds = allQuestionIds
            practiseRecord.addTime = TimeUtils.millisecondConvertFullDate(System.currentTimeMillis())
            BusinessDatabase.getInstance(this).mkQuestionDao
                .addPractiseHistory(practiseRecord)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<Long> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onSuccess(t: Long?) {
                        if (t != null) {
                            LogUtils.logInfo("练题历史记录添加成功")
                            // The id is assigned only after the insert finishes. submitReport
                            // reads it, so an early submit can see the unset id.
                            practiseRecord.id = t
                        }
                    }

                    override fun onError(e: Throwable?) {
                        if (e == null) return
                        LogUtils.logInfo("添加练题历史记录： " + (e.message ?: return))
                    }
                })
        } else {
            practiseRecord = t
        }
        adapter.setFragments(fragments)
        binding.viewPagerAnswerQuestion.currentItem = practiseRecord.idx
    }

    /**
     * Deletes the collection row, clears the page's collected state and lowers both counters. A
     * counter already at 0 stays at 0. When a history record was chosen, the parent-chapter chain
     * is also walked to lower the parent collection counts.
     */
    private fun doRemoveCollection(collection: Collection) {
        BusinessDatabase.getInstance(this).collectionDao
            .removeCollection(collection)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {}
                override fun onComplete() {
                    toast("取消收藏成功")
                    val fragment = fragments[getCurrentIndex()] as AnswerQuestionFragment
                    fragment.removeCollection()
                    setCollectionStyle(false)
                    if (listNum!!.collectNum > 0) {
                        listNum!!.collectNum = listNum!!.collectNum - 1
                    }
                    if (parentChapterListNum!!.collectNum > 0) {
                        parentChapterListNum!!.collectNum = parentChapterListNum!!.collectNum - 1
                    }
                    if (mkquestionId.toInt() != 0) {
                        getChapterList(parentChapterCode,"")
                    }
                }

                override fun onError(e: Throwable?) {
                    toast("取消收藏失败")
                }
            })
    }

    /**
     * The current fragment builds the collection entity; if it returns null, nothing is written.
     * Both counters rise by one with no upper bound, and the parent chain is walked with "add"
     * when a history record was chosen.
     */
    private fun doCollection() {
        val currentFragment = fragments[getCurrentIndex()] as AnswerQuestionFragment
        val collectionBean = currentFragment.collectionQuestion()
        if (collectionBean != null) {
            BusinessDatabase.getInstance(this).collectionDao
                .addCollection(collectionBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CompletableObserver {
                    override fun onSubscribe(disposable: Disposable) {}
                    override fun onComplete() {
                        toast("收藏成功")
                        setCollectionStyle(true)
                        listNum!!.collectNum = listNum!!.collectNum + 1
                        parentChapterListNum!!.collectNum = parentChapterListNum!!.collectNum + 1
                        if (mkquestionId.toInt() != 0) {
                            getChapterList(parentChapterCode,"add")
                        }
                    }

                    override fun onError(e: Throwable?) {
                        toast("收藏失败")
                        if (e == null) return
                        LogUtils.logInfo((e.message ?: return))
                    }
                })
        }
    }

    /***设置是否收藏样式*/
    fun setCollectionStyle(isCollection: Boolean) {
        binding.tvAnswerCollection.text = if (isCollection) "已收藏" else "收藏"
        binding.tvAnswerCollection.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            if (isCollection) R.mipmap.collection_selected
            else R.mipmap.collection,
            0,
            0
        )
    }

    /***显示答题设置界面*/
    private fun showAnswerSetting() {
        ModeSettingDialog
            .create(this)
            .setListener(object : ACommonConfirmMode() {
                override fun onConfirm() {
                    super.onConfirm()
                    binding.viewPagerAnswerQuestion.setBackgroundColor(Color.parseColor("#ffffff"))
                    binding.tvAnswerCard.setBackgroundColor(Color.parseColor("#2b7ce8"))
                    binding.tvAnswerCollection.setBackgroundColor(Color.parseColor("#2b7ce8"))
                    binding.tvAnswerSetting.setBackgroundColor(Color.parseColor("#2b7ce8"))
                    binding.tvAnswerTime.setBackgroundColor(Color.parseColor("#2b7ce8"))
                    binding.questionTabBar.setBackgroundColor(Color.parseColor("#2b7ce8"))
                }

                override fun onCancel() {
                    super.onCancel()
                    binding.viewPagerAnswerQuestion.setBackgroundColor(Color.parseColor("#242424"))
                    binding.tvAnswerCard.setBackgroundColor(Color.parseColor("#242424"))
                    binding.tvAnswerCollection.setBackgroundColor(Color.parseColor("#242424"))
                    binding.tvAnswerSetting.setBackgroundColor(Color.parseColor("#242424"))
                    binding.tvAnswerTime.setBackgroundColor(Color.parseColor("#242424"))
                    binding.questionTabBar.setBackgroundColor(Color.parseColor("#242424"))
                }

            })
            .show()
    }

    /**
     * findViewById on the pager returns the first matching descendant for each id, so only one
     * page's views are recoloured. Each lookup is assumed to find a view; a missing one throws
     * when its colour is set.
     */
    private fun setBackColor(color: Int) {
        val viewPager = binding.viewPagerAnswerQuestion

        val tvTitle =
            viewPager.findViewById<TextView>(R.id.tvQuestionAnswerTitle)
        val tvStem = viewPager.findViewById<TextView>(R.id.tvQuestionStem)
        val tvRightAnswer =
            viewPager.findViewById<TextView>(R.id.tvQuestionRightAnswerText)
        val tvUserAnswer =
            viewPager.findViewById<TextView>(R.id.tvQuestionUserAnswerText)
        val tvResolveTitle =
            viewPager.findViewById<TextView>(R.id.tvQuestionAnswerResolveTitle)
        val tvResolveContent =
            viewPager.findViewById<TextView>(R.id.tvQuestionAnswerResolveContent)
        val tvFeedbackTitle =
            viewPager.findViewById<TextView>(R.id.tvQuestionAnswerFeedbackTitle)
        val tvFeedback =
            viewPager.findViewById<TextView>(R.id.tvQuestionAnswerFeedback)
        val tvNoteTitle =
            viewPager.findViewById<TextView>(R.id.tvQuestionAnswerNoteTitle)
        val tvAddNote =
            viewPager.findViewById<TextView>(R.id.tvQuestionAnswerAddNote)
        val tvNoteContent =
            viewPager.findViewById<TextView>(R.id.tvQuestionAnswerNoteContent)
        val options = viewPager.findViewById<LinearLayout>(R.id.llQuestionOptions)
        val count = options.childCount
        // Recolours the title and content of every option row under the options container.
        for (i in 0 until count) {
            val tvOptionTitle = options.getChildAt(i)
                .findViewById<TextView>(R.id.tvItemOptionTitle)
            val tvOptionContent = options.getChildAt(i)
                .findViewById<TextView>(R.id.tvItemOptionContent)
            tvOptionTitle.setTextColor(color)
            tvOptionContent.setTextColor(color)
        }
        tvTitle.setTextColor(color)
        tvStem.setTextColor(color)
        tvRightAnswer.setTextColor(color)
        tvUserAnswer.setTextColor(color)
        tvResolveTitle.setTextColor(color)
        tvResolveContent.setTextColor(color)
        tvFeedbackTitle.setTextColor(color)
        tvFeedback.setTextColor(color)
        tvNoteTitle.setTextColor(color)
        tvAddNote.setTextColor(color)
        tvNoteContent.setTextColor(color)
    }

    /***显示计时暂停弹窗*/
    private fun showTimerPauseDialog() {
        // Saves the elapsed time before showing the dialog. Example: paused at 65000 ms; on
        // continue, base becomes now minus 65000, so the display resumes at 01:05.
        binding.tvAnswerTime.stop()
        recordingTime = SystemClock.elapsedRealtime() - binding.tvAnswerTime.base
        val dialog = AlertDialog.Builder(this)
            .setTitle("休息一下")
            .setMessage("已用时：" + binding.tvAnswerTime.text)
            .setNegativeButton("继续",
                DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    binding.tvAnswerTime.base =
                        SystemClock.elapsedRealtime() - recordingTime
                    binding.tvAnswerTime.start()
                }).create()
        dialog.show()
        // Touches outside the dialog do not close it, so "continue" is the way to restart the
        // timer.
        dialog.setCanceledOnTouchOutside(false)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            .setTextColor(ResourceUtils.getColor(R.color.black))
    }

    /***显示答题卡*/

    private fun showAnswerCardDialog() {
        // Both branches wire the same page switch, submit and reset actions. The single path
        // passes its question id and no data; the list path passes the answer records as JSON. The
        // chronometer is stopped after the card is shown.
        if(single == "single"){
            val cardDialog = AnswerQuestionCardDialog.create(this)
            cardDialog.setSwitchQuestionListener(object : AnswerQuestionCardDialog.ISwitchQuestionListener {
                override fun onSwitchQuestion(position: Int) {
                    binding.viewPagerAnswerQuestion.currentItem = position
                    cardDialog.dismiss()
                }
            })
                .setListener(object : ACommonConfirmCancel() {
                    override fun onConfirm() {
                        super.onConfirm()
                        skipToExamResultPage()
                    }

                    override fun onCancel() {
                        super.onCancel()
                        // Cancel resets this chapter: it deletes its records and unfinished
                        // history and closes the screen.
                        removeRecordByUserIdAndItemCode(code)
                    }
                })
                .setAnswerResolveFlag(answerResolveFlag)
                .setQuestionId(intent.getLongExtra(KEY_QUESTION_ID, 0))
                .setData(null)
                .show()
            binding.tvAnswerTime.stop()
        }else{
            val cardDialog = AnswerQuestionCardDialog.create(this)
            val gson = Gson()
            cardDialog.setSwitchQuestionListener(object : AnswerQuestionCardDialog.ISwitchQuestionListener {
                override fun onSwitchQuestion(position: Int) {
                    binding.viewPagerAnswerQuestion.currentItem = position
                    cardDialog.dismiss()
                }
            })
                .setListener(object : ACommonConfirmCancel() {
                    override fun onConfirm() {
                        super.onConfirm()
                        skipToExamResultPage()
                    }

                    override fun onCancel() {
                        super.onCancel()
                        removeRecordByUserIdAndItemCode(code)
                    }
                })
                .setAnswerResolveFlag(answerResolveFlag)
                .setData(gson.toJson(answerQuestionRecordMap.values))
                .show()
            binding.tvAnswerTime.stop()
        }

    }

    /**
     * Rebuilds the pages and a fresh answer map keyed by page index. Example: relations with ids 3
     * and 7 give map {0: record 3, 1: record 7} and allQuestionIds "3,7". Null data clears the
     * pages and resets the map, but skips initPractiseRecordReport and leaves allQuestionIds
     * unassigned.
     */
    private fun setFragments(data: List<ListQuestionRelation>?) {
        fragments.clear()
        if (data != null) {
            questionCount = data.size
        }
        answerQuestionRecordMap  = LinkedHashMap()
        val ids = StringBuilder()
        if (data != null) {
            for (i in data.indices) {
                val rels = data[i]
                // The size check inside the loop always sees a non-empty list, so each fragment
                // gets data.size as its total.
                val fragment = AnswerQuestionFragment.newInstance(
                    rels.questionId,
                    if (data.size != 0) data.size else count,
                    answerResolveFlag,
                    rels.typeCode,
                    code,
                    sourceType,
                    ""
                )
                fragments.add(fragment)
                val bean = AnswerQuestionRecordBean(
                    questionId = rels.questionId
                )
                answerQuestionRecordMap[i] = bean
                ids.append(rels.questionId)
                if (i != data.size - 1) {
                    ids.append(",")
                }
            }
            allQuestionIds = ids.toString()
            initPractiseRecordReport()
        }
    }

    /**
     * Resets a chapter. It deletes the user's records for it, zeroes both readyNum counters and
     * saves them, deletes the unfinished history row, then returns an answered count of 0 with
     * RESULT_OK and finishes. The zeroing runs before the async record deletion completes.
     */
    fun removeRecordByUserIdAndItemCode(code: String) {
        BusinessDatabase.getInstance(this@AnswerQuestionActivity)
            .recordsDao.getQuestionListByItemCode(
                PreferenceUtils.getInstance().userId,
                currentQuestionMode,
                code
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<List<Records>> {
                override fun accept(recordsList: List<Records>) {
                    removeRecord(recordsList, code)
                }
            })
        listNum!!.readyNum = 0
        parentChapterListNum!!.readyNum = 0
        doUpdateListNum()
        BusinessDatabase.getInstance(this)
            .mkQuestionDao
            .getUncompletedPractiseHistory(
                currentQuestionMode,
                code,
                PreferenceUtils.getInstance().userId
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<MKQuestion> {
                override fun onSubscribe(d: Disposable) {}
                override fun onSuccess(t: MKQuestion?) {
                    deleteMkQuestion(t)
                    val intent = Intent()
                    intent.putExtra(KEY_PRACTISE_ALREADY_COUNT, 0)
                    intent.putExtra("topicCode", code)
                    setResult(RESULT_OK, intent)
                    finish()
                }

                //没有未完成的练习记录：同样关闭答题页
                override fun onError(e: Throwable?) = onSuccess(null)
            })
    }

    /**
     * Sends one delete per record without waiting for any of them, then asks the DAO to recount
     * the ready count. No order between the deletes and the recount is enforced. The adapter
     * refresh runs in onSubscribe, not after the update finishes.
     */
    fun removeRecord(records: List<Records>, code: String) {
        for (record in records) {
            BusinessDatabase.getInstance(this)
                .recordsDao.removeRecord(record)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
        BusinessDatabase.getInstance(this)
            .listNumDao.updateReadyCountByDeleteQuestion(
                code,
                currentQuestionMode,
                PreferenceUtils.getInstance().userId
            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {
                    adapter.notifyDataSetChanged()
                }

                override fun onComplete() {}
                override fun onError(e: Throwable?) {}
            })
    }

    /**
     * Null means there is no unfinished record to delete.
     */
    fun deleteMkQuestion(mkQuestion: MKQuestion?) {
        if (mkQuestion != null) {
            BusinessDatabase.getInstance(this)
                .mkQuestionDao.removeMKQuestion(mkQuestion)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MkQuestionDeleteObserver())
        }
    }

    fun getQuestionSingle(): String {
        return single
    }

    fun getCurrentIndex(): Int {
        return binding.viewPagerAnswerQuestion.currentItem
    }

    //处理答辩过程
    fun skipNextQuestionPage() {
        // ViewPager limits the target to the adapter's range, so on the last page this leaves the
        // pager where it is.
        binding.viewPagerAnswerQuestion.currentItem = currentItemIndex + 1
    }

    //处理答辩结果
    fun skipToExamResultPage() {
        // Guests and non-VIP users get a dialog offering login or the member center and return
        // without submitting. Otherwise the answered pages are counted. Example: 18 of 20 answered
        // asks for confirmation; 20 of 20 submits at once.
        if (!PreferenceUtils.getInstance().isLogin) {
            AlertDialog.Builder(this)
                .setTitle("您当前为游客登录")
                .setMessage("为保证您的权益，方便您购买课程进行同步，建议您进行登录/注册")
                .setPositiveButton(
                    "登录/注册",
                    DialogInterface.OnClickListener { dialog, which ->
                        LoginActivity.skipToLoginActivityPage(this)
                        dialog.dismiss()
                    })
                .setNegativeButton(
                    "取消",
                    DismissDialogListener
                )
                .create().show()
            return
        } else if (!PreferenceUtils.getInstance().isVip) {
            AlertDialog.Builder(this)
                .setTitle("您当前为普通用户")
                .setMessage("成为VIP用户，即可解锁全部功能，前往会员中心开通会员。")
                .setPositiveButton(
                    "开通会员",
                    DialogInterface.OnClickListener { dialog, which ->
                        MemberCenterActivity.skipToMemberCenterActivityPage(this@AnswerQuestionActivity)
                        dialog.dismiss()
                    })
                .setNegativeButton(
                    "取消",
                    DismissDialogListener
                )
                .create().show()
            return
        }
        var questionCount = 0
        for ((key, value) in answerQuestionRecordMap) {
            if (!TextUtils.isEmpty(value.userAnswer)) {
                questionCount++
            }
        }
        if (questionCount < fragments.size) {
            AlertDialog.Builder(this)
                .setMessage("您还有题目未做完，确定交卷吗")
                .setPositiveButton(
                    "确定",
                    DialogInterface.OnClickListener { dialog, which ->
                        submitReport()
                    })
                .setNegativeButton(
                    "取消",
                    DismissDialogListener
                )
                .create().show()
        } else {
            submitReport()
        }
    }

    fun submitReport() {
        // Saves both counter rows first. The list path then stores the record with submit 1 and
        // persists it. doUpdatePractiseHistory already sets the result and calls finish, but
        // execution continues here to open the result page. The single path has no record and only
        // closes.
        doUpdateListNum()
        if (single != "single") {
            refreshPractiseRecord(true)
            doUpdatePractiseHistory()
        } else {
            // 单题没有练习记录，不进入成绩页
            finish()
            return
        }
        val intent = Intent(this, ExamResultActivity::class.java)
        intent.putExtra(ExamResultActivity.KEY_CHAPTER_CODE, code)
        intent.putExtra(ExamResultActivity.KEY_STUDY_MODE, currentQuestionMode)
        intent.putExtra("topicTitle", title)
        // practiseRecord must be initialized here, and its id is set only after its insert has
        // returned.
        intent.putExtra(ExamResultActivity.KEY_MK_QUESTION_ID, practiseRecord.id as Serializable?)
        intent.putExtra(KEY_PARENT_CHAPTER_CODE, parentChapterCode)
        startActivity(intent)
        finish()
    }

    fun getChapterCode(): String {
        return code
    }

    fun getQuestionMode(): Int {
        return currentQuestionMode
    }


    fun getCurrentAnswerQuestionRecord(): AnswerQuestionRecordBean? {
        // Answer record for the visible page. It is null when the map has no such key, as in
        // single mode where the map stays empty.
        return answerQuestionRecordMap[getCurrentIndex()]
    }

    //根据历史记录获取用户答案
    fun getUserAnswerByHistoryRecord(questionId: Int): String? {
        // Parses allJson again on every call. Returns "" when no record is loaded or the question
        // is absent. The stored answer itself may be null.
        if (!this::practiseRecord.isInitialized) return ""
        val gson = Gson()
        val records: List<AnswerQuestionRecordBean> =
            gson.fromJson(practiseRecord.allJson, AnswerQuestionRecordListType().type)
        for (bean in records) {
            if (bean.questionId == questionId) {
                return bean.userAnswer
            }
        }
        return ""
    }

    override fun onBack() {
        // List mode first checks progress: if the number of answered pages differs from the
        // record's alreadyNum, and the source is -1 or 3, it asks before leaving. Example:
        // alreadyNum 3 with 5 answered shows the dialog. A record with alreadyNum 0 is deleted as
        // empty. Single mode only walks the chapter chain before closing.
        super.onBack()
        doUpdateListNum()
        if (single != "single") {
            //练习记录尚未加载（或加载失败）时没有可保存的进度
            if (!this::practiseRecord.isInitialized) {
                finish()
                return
            }
            var questionCount = 0
            for ((_, value) in this.answerQuestionRecordMap) {
                if (!TextUtils.isEmpty(value.userAnswer)) {
                    questionCount++
                }
            }
            if (questionCount != practiseRecord.alreadyNum && (sourceType == -1 || sourceType == 3)
            ) {
                showExitDialog()
                return
            }
            if (practiseRecord.alreadyNum == 0) {
                BusinessDatabase.getInstance(this).mkQuestionDao
                    .removeMKQuestion(practiseRecord) //删除保存记录
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(EmptyPractiseRecordDeleteObserver())
            }
            finish()
        } else {
            getChapterList(parentChapterCode, "")
            finish()
        }
    }

    private fun showExitDialog() {
        AlertDialog.Builder(this)
            .setMessage("是否需要退出本次练习")
            .setNegativeButton(
                "否",
                DismissDialogListener
            )
            .setPositiveButton(
                "是",
                DialogInterface.OnClickListener { dialog, which ->
                    doExit()
                    dialog.dismiss()
                })
            .create().show()
    }

    /**
     * The "yes" path: tallies the record as not submitted, persists it, sets the result and
     * finishes.
     */
    private fun doExit() {
        if (single != "single") {
            refreshPractiseRecord(false)
        }
        doUpdatePractiseHistory()
    }

    /**
     * Writes the session into practiseRecord. It merges wrong answers into errorJson, merges
     * answers into allJson, finds the resume page, tallies counts, sets the submit state and
     * stores the elapsed seconds. flag true marks the record as submitted.
     */
    private fun refreshPractiseRecord(flag: Boolean) {
        val errorRecords: MutableList<AnswerQuestionRecordBean> = ArrayList()
        // First save: errorJson holds only wrong records that have an answer.
        if (TextUtils.isEmpty(practiseRecord.errorJson)) { //首次记录
            for ((_, record) in answerQuestionRecordMap) {
                if (!record.isRight && record.userAnswer != "") {
                    errorRecords.add(record)
                }
            }
            practiseRecord.errorJson = Gson().toJson(errorRecords)
        } else { //更新错题记录
            val gson = Gson()
            val errorJson: List<AnswerQuestionRecordBean> =
                gson.fromJson(practiseRecord.errorJson, AnswerQuestionRecordListType().type)
            // Later saves keep the stored wrong answers and add new wrong ones, skipping any
            // questionId already present.
            for (bean in errorJson) {
                if (!bean.isRight) {
                    if (bean.userAnswer != "") {
                        errorRecords.add(bean)
                    }
                }
            }
            for ((_, value) in answerQuestionRecordMap) {
                if (!value.isRight && !TextUtils.isEmpty(value.userAnswer)) {
                    var isHave = false
                    for (targetRecord in errorRecords) {
                        if (targetRecord.questionId == value.questionId) {
                            isHave = true
                            break
                        }
                    }
                    if (!isHave) { //新增错题记录
                        errorRecords.add(value)
                    }
                }
            }
            practiseRecord.errorJson = Gson().toJson(errorRecords)
        }
        if (TextUtils.isEmpty(practiseRecord.allJson)) { //首次记录
            practiseRecord.allJson = Gson().toJson(answerQuestionRecordMap.values)
        } else {
            val gson = Gson()
            val records: List<AnswerQuestionRecordBean> =
                gson.fromJson(practiseRecord.allJson, AnswerQuestionRecordListType().type)
            // Stored records with a non-empty answer replace the current map entry for the same
            // questionId. A stored answer therefore takes precedence over one given in this
            // session.
            for (_record in records) {
                for ((key, value) in answerQuestionRecordMap) {
                    if (value.questionId == _record.questionId) {
                        if (!TextUtils.isEmpty(_record.userAnswer)) {
                            answerQuestionRecordMap[key] = _record
                        }
                    }
                }
            }
            practiseRecord.allJson = Gson().toJson(answerQuestionRecordMap.values)
        }

        var idx = -1
        var rightCount = 0
        var questionCount = 0
        // Example: keys 0 to 4 with answers only at 0, 1 and 3 give idx 2 and alreadyNum 3.
        // rightCount counts every entry whose isRight is set.
        for ((key, value) in answerQuestionRecordMap) {
            if (!value.isRight) {
                if (!TextUtils.isEmpty(value.userAnswer) && errorRecords.none { it.questionId == value.questionId }) { //用户只记录做过的错题
                    errorRecords.add(value)
                }
            } else {
                rightCount++
            }
            if (TextUtils.isEmpty(value.userAnswer)) { //获取答题位置


                if (idx == -1) {
                    idx = key
                }
            } else {
                questionCount++
            }
        }

        // With every page answered, idx stays -1 and is raised to 0, so the next visit starts at
        // the first page.
        practiseRecord.idx = maxOf(idx, 0)
        val errorQuestionIds = StringBuilder()
        for (i in errorRecords.indices) {
            errorQuestionIds.append(errorRecords[i].questionId)
            if (i != errorRecords.size - 1) {
                errorQuestionIds.append(",")
            }
        }
        practiseRecord.errorQuestionIds = errorQuestionIds.toString()
        practiseRecord.rightNum = rightCount //正确题目数
        practiseRecord.alreadyNum = questionCount //已有答案题目数
        practiseRecord.submit = if (flag) 1 else 0
        // Elapsed seconds parsed from the chronometer's text.
        practiseRecord.yTime = getTotalTime()
    }

    /***更新ListNum*/
    private fun doUpdateListNum() {
        // Writes back whichever counter rows are loaded. A row still missing is skipped.
        if (listNum != null) {
            BusinessDatabase.getInstance(this).listNumDao
                .updateListNum(listNum!!)
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(ListNumUpdateObserver())
        }
        if (parentChapterListNum != null) {
            BusinessDatabase.getInstance(this).listNumDao.
                updateListNum(parentChapterListNum!!)
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(ListNumUpdateObserver())
        }



    }

    private fun doUpdatePractiseHistory() {
        // Sends the record update without waiting for it to finish. The result returned to the
        // caller carries the answered count, and the activity finishes right away.
        BusinessDatabase.getInstance(this).mkQuestionDao
            .updatePractiseHistory(practiseRecord).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                PractiseHistoryUpdateObserver()
            )
        val intent = Intent()
        intent.putExtra(KEY_PRACTISE_ALREADY_COUNT, practiseRecord.alreadyNum)
        intent.putExtra("topicCode", code)
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun getTotalTime(): Int {
        // Parses the chronometer's "%s" text. Example: "1:02:03" (length 7) gives 3723 and "12:34"
        // (length 5) gives 754; any other length, such as an 8-character hour value, gives 0.
        val string = binding.tvAnswerTime.text.toString()
        return if (string.length == 7) {
            val result = string.split(":").toTypedArray()
            result[0].toInt() * 3600 + result[1].toInt() * 60 + result[2].toInt()
        } else if (string.length == 5) {
            val result = string.split(":").toTypedArray()
            result[0].toInt() * 60 + result[1].toInt()
        } else {
            0
        }
    }

    /**
     * Asks the DAO to lower the parent's collection count, with the mode fixed to
     * MODE_PRACTISE_STUDY.
     */
    private fun updateParentCodeCollectNumByItemCode(parentCode: String) {
        BusinessDatabase.getInstance(this).listNumDao
            .updateCollectionCountByDeleteQuestionParent(
                parentCode,
                MODE_PRACTISE_STUDY,
                PreferenceUtils.getInstance().userId
            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ParentCollectNumUpdateObserver())
    }

    /**
     * Asks the DAO to raise the parent's collection count, with the same fixed mode.
     */
    private fun updateParentCodeCollectNumByItemCodeAdd(parentCode: String) {
        BusinessDatabase.getInstance(this).listNumDao
            .updateCollectionCountByAddQuestionParent(
                parentCode,
                MODE_PRACTISE_STUDY,
                PreferenceUtils.getInstance().userId
            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ParentCollectNumUpdateObserver())
    }

    /**
     * Walks up the chapter tree. Each level queries chapters by code, takes the first result's
     * parentId, changes that parent's collection count when optType is "collect", and recurses. It
     * stops at a code with no rows. Example: A to B to C, then an empty result, changes B and C.
     */
    private fun getChapterList(itemCode: String,opt:String) {
        val observable = ListBeanDatabaseDao.getInstance().getChapterListByCode(database,itemCode)
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                if(it.size > 0){
                    val parentId = it[0].parentId
                    if (optType == "collect") {
                        if(opt == "add"){
                            updateParentCodeCollectNumByItemCodeAdd(parentId)
                        }else{
                            updateParentCodeCollectNumByItemCode(parentId)
                        }
                    }
                    getChapterList(parentId,opt)
                }
            })
    }
}
