package com.teldedor.zhuguanhushi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.teldedor.zhuguanhushi.R;

// 布局 activity_answer_question.xml 的 ViewBinding（无 Android Gradle 插件，按生成代码的格式手写）
public final class ActivityAnswerQuestionBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final LinearLayout questionTabBar;
    @NonNull public final TextView tvAnswerCard;
    @NonNull public final TextView tvAnswerCollection;
    @NonNull public final TextView tvAnswerSetting;
    @NonNull public final Chronometer tvAnswerTime;
    @NonNull public final ViewPager viewPagerAnswerQuestion;

    private ActivityAnswerQuestionBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout questionTabBar, @NonNull TextView tvAnswerCard, @NonNull TextView tvAnswerCollection, @NonNull TextView tvAnswerSetting, @NonNull Chronometer tvAnswerTime, @NonNull ViewPager viewPagerAnswerQuestion) {
        this.rootView = rootView;
        this.questionTabBar = questionTabBar;
        this.tvAnswerCard = tvAnswerCard;
        this.tvAnswerCollection = tvAnswerCollection;
        this.tvAnswerSetting = tvAnswerSetting;
        this.tvAnswerTime = tvAnswerTime;
        this.viewPagerAnswerQuestion = viewPagerAnswerQuestion;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAnswerQuestionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAnswerQuestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_answer_question, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAnswerQuestionBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.questionTabBar;
            LinearLayout questionTabBar = ViewBindings.findChildViewById(rootView, id);
            if (questionTabBar == null) {
                break missingId;
            }
            id = R.id.tvAnswerCard;
            TextView tvAnswerCard = ViewBindings.findChildViewById(rootView, id);
            if (tvAnswerCard == null) {
                break missingId;
            }
            id = R.id.tvAnswerCollection;
            TextView tvAnswerCollection = ViewBindings.findChildViewById(rootView, id);
            if (tvAnswerCollection == null) {
                break missingId;
            }
            id = R.id.tvAnswerSetting;
            TextView tvAnswerSetting = ViewBindings.findChildViewById(rootView, id);
            if (tvAnswerSetting == null) {
                break missingId;
            }
            id = R.id.tvAnswerTime;
            Chronometer tvAnswerTime = ViewBindings.findChildViewById(rootView, id);
            if (tvAnswerTime == null) {
                break missingId;
            }
            id = R.id.viewPagerAnswerQuestion;
            ViewPager viewPagerAnswerQuestion = ViewBindings.findChildViewById(rootView, id);
            if (viewPagerAnswerQuestion == null) {
                break missingId;
            }
            return new ActivityAnswerQuestionBinding((LinearLayout) rootView, questionTabBar, tvAnswerCard, tvAnswerCollection, tvAnswerSetting, tvAnswerTime, viewPagerAnswerQuestion);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
