/*
 * Binds a layout whose root is a LinearLayout to typed references for a submit button, a text
 * field and an options container. Both inflate overloads end in bind, which checks each required
 * child in a fixed order and either builds the binding or throws an exception naming the first id
 * it could not find.
 */
package com.teldedor.zhuguanhushi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.teldedor.zhuguanhushi.R;

// 布局 activity_answer_resolve_feedback.xml 的 ViewBinding（无 Android Gradle 插件，按生成代码的格式手写）
public final class ActivityAnswerResolveFeedbackBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final Button btnAnswerFeedbackSubmit;
    @NonNull public final EditText etAnswerFeedback;
    @NonNull public final LinearLayout llAnswerFeedbackOptionsContent;

    /**
     * Private, so bind is the only caller, and every view it passes has already passed a null
     * check.
     */
    private ActivityAnswerResolveFeedbackBinding(@NonNull LinearLayout rootView, @NonNull Button btnAnswerFeedbackSubmit, @NonNull EditText etAnswerFeedback, @NonNull LinearLayout llAnswerFeedbackOptionsContent) {
        this.rootView = rootView;
        this.btnAnswerFeedbackSubmit = btnAnswerFeedbackSubmit;
        this.etAnswerFeedback = etAnswerFeedback;
        this.llAnswerFeedbackOptionsContent = llAnswerFeedbackOptionsContent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAnswerResolveFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAnswerResolveFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the inflater uses parent only for layout params
        // and returns the inflated view itself; attaching happens separately below.
        View root = inflater.inflate(R.layout.activity_answer_resolve_feedback, parent, false);
        if (attachToParent) {
            // A true attachToParent needs a non-null parent; the one-argument overload passes null
            // with false, so it never reaches this call.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAnswerResolveFeedbackBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block to the shared error path, and id
        // still holds the id last tried, which the message then names.
        missingId: {
            id = R.id.btnAnswerFeedbackSubmit;
            Button btnAnswerFeedbackSubmit = ViewBindings.findChildViewById(rootView, id);
            if (btnAnswerFeedbackSubmit == null) {
                break missingId;
            }
            id = R.id.etAnswerFeedback;
            EditText etAnswerFeedback = ViewBindings.findChildViewById(rootView, id);
            if (etAnswerFeedback == null) {
                break missingId;
            }
            // Lookups run in declaration order, so if both etAnswerFeedback and this container are
            // absent, the exception reports etAnswerFeedback.
            id = R.id.llAnswerFeedbackOptionsContent;
            LinearLayout llAnswerFeedbackOptionsContent = ViewBindings.findChildViewById(rootView, id);
            if (llAnswerFeedbackOptionsContent == null) {
                break missingId;
            }
            return new ActivityAnswerResolveFeedbackBinding((LinearLayout) rootView, btnAnswerFeedbackSubmit, etAnswerFeedback, llAnswerFeedbackOptionsContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
