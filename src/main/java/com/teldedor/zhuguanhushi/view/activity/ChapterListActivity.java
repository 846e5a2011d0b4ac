/*
 * Shows the child chapters of the chapter code passed in the intent, filtered by the question type
 * id stored in preferences. Rows are loaded off the main thread into a ChapterListAdapter. Tapping
 * a row with flag 1 checks the user's unfinished study-practice records, then either opens
 * AnswerQuestionActivity or offers to clear that chapter's records. Any other row opens another
 * instance of this screen one level deeper. Both launches go through one result launcher. onResume
 * calls initData again, so the title bar, adapter and query are rebuilt each time the screen
 * returns to the foreground.
 */
package com.teldedor.zhuguanhushi.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.teldedor.zhuguanhushi.R;
import com.teldedor.zhuguanhushi.database.business.room.BusinessDatabase;
import com.teldedor.zhuguanhushi.database.business.room.entity.Records;
import com.teldedor.zhuguanhushi.database.question.DatabaseUtils;
import com.teldedor.zhuguanhushi.database.question.room.dao.ListBeanDatabaseDao;
import com.teldedor.zhuguanhushi.database.question.room.entity.ListBean;
import com.teldedor.zhuguanhushi.databinding.ActivityTopicListBinding;
import com.teldedor.zhuguanhushi.utils.ConstantUtils;
import com.teldedor.zhuguanhushi.utils.LogUtils;
import com.teldedor.zhuguanhushi.utils.PreferenceUtils;
import com.teldedor.zhuguanhushi.view.adapter.ChapterListAdapter;
import com.teldedor.zhuguanhushi.view.base.BaseActivity;
import com.teldedor.zhuguanhushi.widget.dialog.QuestionModeDialog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class ChapterListActivity extends BaseActivity<ActivityTopicListBinding> {

    /**
     * 章节Code
     */
    public static final String KEY_CHAPTER_CODE = "topicCode";
    /**
     * 本章节题目总数
     */
    public static final String KEY_CHAPTER_QUESTION_TOTAL_COUNT = "questionTotalCount";
    /**
     * 已做章节用户答题进度,
     */
    public static final String KEY_CHAPTER_QUESTION_USER_ANSWER = "userAnswer";
    /**
     * 章节名称
     */
    public static final String KEY_CHAPTER_TITLE = "topicTitle";

    /**
     * 上阶章节Code
     */
    private String parentChapterCode = "";
    /**
     * Question type id read from preferences in initData and passed with the chapter code to the
     * chapter query.
     */
    private String typeId = "";
    private ChapterListAdapter adapter;
    /**
     * Registered as a field initializer so registration happens before the activity starts. On
     * RESULT_OK it only redraws the current rows and does not query again; the fresh query comes
     * from onResume calling initData.
     */
    private final ActivityResultLauncher<Intent> startToAnswerQuestion = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == RESULT_OK) {
            adapter.notifyDataSetChanged();
        }
    });

    @Override
    public ActivityTopicListBinding setLayoutViewBinding() {
        return ActivityTopicListBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initData() {
        // Replaces the empty default and becomes null when the intent has no chapter code extra.
        parentChapterCode = getIntent().getStringExtra(KEY_CHAPTER_CODE);
        typeId = PreferenceUtils.getInstance().getTypeId();
        Log.d("", "initData: "+ typeId);
//        章节列表名称
        String chapterTitle = getIntent().getStringExtra(KEY_CHAPTER_TITLE);
        // A missing title becomes an empty string. The end title "模式" is handled by
        // doClickTitleBarEndTitle.
        initTitleBar(chapterTitle != null ? chapterTitle : "", true, true, "模式");
        // Must run before getChapterList, because the query's subscriber writes into the adapter
        // created here.
        initRecyclerView();
//        获取章节列表
        getChapterList(parentChapterCode, typeId);
    }

    /**
     * Runs the query on the io scheduler and hands the resulting list to the adapter on the main
     * thread, replacing its rows.
     */
    private void getChapterList(String topicCode, String typeId) {
        ListBeanDatabaseDao.getInstance()
                .getChapterList(DatabaseUtils.getInstance().getDatabase(this), topicCode, typeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listBeans -> adapter.setList(listBeans));
    }

    private void initRecyclerView() {
        // Maps the global mode to 1 when it equals 1 and to 2 for any other value, so 0 or 3 both
        // give 2.
        int mode = ConstantUtils.DEFAULT_QUESTION_TYPE_CURRENT_MODE != 1 ? 2 : 1;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        binding.rvTopicList.setLayoutManager(layoutManager);
        adapter = new ChapterListAdapter(R.layout.item_chapter_list);
        adapter.setAnswerQuestionMode(mode);
        binding.rvTopicList.setAdapter(adapter);
        // The lambda's adapter parameter shadows the field and refers to the adapter that
        // delivered the click.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            ListBean listBean = (ListBean) adapter.getData().get(position);
            String itemName = listBean.getTitle();
            String itemCode = listBean.getCode();
            // Only flag 1 counts. A row with flag 0 or 2 takes the else branch and opens a
            // sub-chapter list.
            int isCompleted = listBean.getFlag() == 1 ? 1 : 0;
            int itemTotalQuestionCount = listBean.getSubjectNum();
            // Set to "0" before the asynchronous lookup. The subscriber acts only while the value
            // is still "0", and the launch branch sets it to "1".
            PreferenceUtils.getInstance().setChapterTime("0");
            if (isCompleted != 0) {
                // The completed count comes from the row's on-screen text, not from the bean.
                // Integer.parseInt below throws NumberFormatException if that text is not a plain
                // integer.
                String itemCompletedQuestionCount = ((TextView) view.findViewById(R.id.tvItemCategoryCompleteNum)).getText().toString();
                /*
                 * flag==1 的章节直接进入答题
                 *
                 * 如果已做题数达到总题数，并且没有未完成的练习记录，则弹出重做提示
                 *
                 * 否则进入答题页面
                 */
                BusinessDatabase.getInstance(this).getMKQuestionDao()
                        .getUncompletedPractiseHistoryList(AnswerQuestionActivity.MODE_PRACTISE_STUDY, itemCode, PreferenceUtils.getInstance().getUserId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(recordsEntities -> {
                            if (PreferenceUtils.getInstance().getChapterTime().equals("0")) {
                                // With 20 completed of 20 total and no unfinished records, the
                                // redo dialog appears. With 15 of 20, or with any unfinished
                                // record, the answer screen opens.
                                if (Integer.parseInt(itemCompletedQuestionCount) >= itemTotalQuestionCount && recordsEntities.size() == 0) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(ChapterListActivity.this).setTitle("温馨提示").setMessage("您已做完本章节，是否需要重新答题？");
                                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            LogUtils.logInfo("*********clear**************");
                                            // Confirming clears this user's study-mode records for
                                            // the chapter and resets its count.
                                            removeRecordByUserIdAndItemCode(itemCode);
                                        }
                                    });
                                    // A null listener means cancel only dismisses the dialog.
                                    builder.setNegativeButton("取消", null);
                                    builder.create();
                                    builder.show();
                                } else {
                                    // Marks the launch so that a repeated emission from the same
                                    // lookup does not open the answer screen twice.
                                    PreferenceUtils.getInstance().setChapterTime("1");
                                    Intent intent = new Intent(ChapterListActivity.this, AnswerQuestionActivity.class);
                                    intent.putExtra(KEY_CHAPTER_CODE, itemCode);
                                    intent.putExtra(KEY_CHAPTER_TITLE, itemName);
                                    intent.putExtra(KEY_CHAPTER_QUESTION_TOTAL_COUNT, itemTotalQuestionCount);
                                    intent.putExtra(AnswerQuestionActivity.KEY_TYPE_QUESTION_RECORD_MODE, AnswerQuestionActivity.MODE_PRACTISE_STUDY);
                                    intent.putExtra(AnswerQuestionActivity.KEY_PARENT_CHAPTER_CODE, parentChapterCode);
                                    intent.putExtra(AnswerQuestionActivity.KEY_QUESTION_SINGLE, "all");
                                    startToAnswerQuestion.launch(intent);
                                }
                            }
                        });
            } else {
                /*
                 * 否则打开下一级章节列表
                 */
                Intent intent = new Intent(ChapterListActivity.this, ChapterListActivity.class);
                // Reuses this screen for the next level. Its initData reads only the chapter code
                // and title, and the parent code passed here is this screen's own chapter code.
                intent.putExtra(KEY_CHAPTER_CODE, itemCode);
                intent.putExtra(KEY_CHAPTER_TITLE, itemName);
                intent.putExtra(KEY_CHAPTER_QUESTION_TOTAL_COUNT, itemTotalQuestionCount);
                intent.putExtra(AnswerQuestionActivity.KEY_TYPE_QUESTION_RECORD_MODE, AnswerQuestionActivity.MODE_PRACTISE_STUDY);
                intent.putExtra(AnswerQuestionActivity.KEY_PARENT_CHAPTER_CODE, parentChapterCode);
                intent.putExtra(AnswerQuestionActivity.KEY_QUESTION_SINGLE, "all");
                startToAnswerQuestion.launch(intent);
            }

        });
    }

    /**
     * Loads the records matching the current user id, study mode and chapter code, then hands them
     * to removeRecord on the main thread.
     */
    private void removeRecordByUserIdAndItemCode(String itemCode) {
        BusinessDatabase.getInstance(this).getRecordsDao()
                .getQuestionListByItemCode(PreferenceUtils.getInstance().getUserId(), AnswerQuestionActivity.MODE_PRACTISE_STUDY, itemCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(recordsEntities -> {
                    removeRecord(recordsEntities, itemCode);
                });
    }

    private void removeRecord(List<Records> recordsEntities, String itemCode) {
        // Each delete is subscribed on its own and not awaited, so the count update below can
        // start before the deletes finish.
        for (Records record : recordsEntities) {
            BusinessDatabase.getInstance(this).getRecordsDao().removeRecord(record)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe();
        }
        // Adjusts the chapter's stored count for study mode. When that completes, the list is
        // redrawn without a new query.
        BusinessDatabase.getInstance(this).getListNumDao()
                .updateReadyCountByDeleteQuestion(itemCode, AnswerQuestionActivity.MODE_PRACTISE_STUDY, PreferenceUtils.getInstance().getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    @Override
    public void onBack() {
        super.onBack();
        // RESULT_OK lets a parent ChapterListActivity that launched this one redraw its rows
        // through its launcher.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void doClickTitleBarEndTitle() {
        super.doClickTitleBarEndTitle();
        // Opens the mode dialog seeded with the current global count type and mode values.
        QuestionModeDialog.create(this).setDefaultCountType(ConstantUtils.DEFAULT_QUESTION_COUNT_TYPE_CURRENT_COUNT).setDefaultModeType(ConstantUtils.DEFAULT_QUESTION_TYPE_CURRENT_MODE).show();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the adapter and reruns the query so the list reflects changes made on other
        // screens.
        initData();
    }
}
