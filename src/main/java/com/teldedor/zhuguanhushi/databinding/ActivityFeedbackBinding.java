/*
 * Binds the feedback layout's LinearLayout root to its submit button and text field. bind checks
 * the button first, then the field, and throws naming whichever is missing first; both inflate
 * overloads route through it.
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

// 布局 activity_feedback.xml 的 ViewBinding（无 Android Gradle 插件，按生成代码的格式手写）
public final class ActivityFeedbackBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final Button btnFeedbackSubmit;
    @NonNull public final EditText etFeedback;

    private ActivityFeedbackBinding(@NonNull LinearLayout rootView, @NonNull Button btnFeedbackSubmit, @NonNull EditText etFeedback) {
        this.rootView = rootView;
        this.btnFeedbackSubmit = btnFeedbackSubmit;
        this.etFeedback = etFeedback;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, layout params declared on the layout root are not applied, and the view
        // is returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent passed here for layout params is the same one used by addView below when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_feedback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFeedbackBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.btnFeedbackSubmit;
            Button btnFeedbackSubmit = ViewBindings.findChildViewById(rootView, id);
            if (btnFeedbackSubmit == null) {
                break missingId;
            }
            // Reached only when the button was found; id switches here so that a failure now
            // reports etFeedback instead.
            id = R.id.etFeedback;
            EditText etFeedback = ViewBindings.findChildViewById(rootView, id);
            if (etFeedback == null) {
                break missingId;
            }
            return new ActivityFeedbackBinding((LinearLayout) rootView, btnFeedbackSubmit, etFeedback);
        }
        // The message is built from the id that broke out of the block, not from the view type, so
        // the text has the same form for either missing widget.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
