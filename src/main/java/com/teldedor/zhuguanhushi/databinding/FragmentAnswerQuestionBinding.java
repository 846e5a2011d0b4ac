/*
 * Gives typed, lookup-free access to a question-answering screen whose root is a ScrollView
 * holding one Button, one ConstraintLayout, one LinearLayout and ten TextViews. inflate creates
 * the view tree detached, optionally adds it to a parent, and passes it to bind; bind resolves all
 * thirteen children by id in field order and builds the instance only if every one exists. A
 * failed lookup ends in a NullPointerException naming the missing id, so a layout edit that drops
 * or renames an id shows up at bind time rather than at first use.
 */
package com.teldedor.zhuguanhushi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.teldedor.zhuguanhushi.R;

// 布局 fragment_answer_question.xml 的 ViewBinding（无 Android Gradle 插件，按生成代码的格式手写）
public final class FragmentAnswerQuestionBinding implements ViewBinding {
    /**
     * Root of the hierarchy; bind requires it to be a ScrollView, which a cast enforces.
     */
    @NonNull private final ScrollView rootView;
    /**
     * Every public field below is final and, because bind checks each lookup, never null once an
     * instance exists; callers may use them without null checks.
     */
    @NonNull public final Button btnMultipleChooseSure;
    @NonNull public final ConstraintLayout clQuestionResolveLayout;
    @NonNull public final LinearLayout llQuestionOptions;
    @NonNull public final TextView tvQuestionAnswerAddNote;
    @NonNull public final TextView tvQuestionAnswerFeedback;
    @NonNull public final TextView tvQuestionAnswerNoteContent;
    @NonNull public final TextView tvQuestionAnswerResolveContent;
    @NonNull public final TextView tvQuestionCurrentIndex;
    @NonNull public final TextView tvQuestionRightAnswerText;
    @NonNull public final TextView tvQuestionStem;
    @NonNull public final TextView tvQuestionTotalCount;
    @NonNull public final TextView tvQuestionType;
    @NonNull public final TextView tvQuestionUserAnswerText;

    /**
     * Private so that instances exist only after bind has confirmed every child; arguments follow
     * the same order as the field declarations.
     */
    private FragmentAnswerQuestionBinding(@NonNull ScrollView rootView, @NonNull Button btnMultipleChooseSure, @NonNull ConstraintLayout clQuestionResolveLayout, @NonNull LinearLayout llQuestionOptions, @NonNull TextView tvQuestionAnswerAddNote, @NonNull TextView tvQuestionAnswerFeedback, @NonNull TextView tvQuestionAnswerNoteContent, @NonNull TextView tvQuestionAnswerResolveContent, @NonNull TextView tvQuestionCurrentIndex, @NonNull TextView tvQuestionRightAnswerText, @NonNull TextView tvQuestionStem, @NonNull TextView tvQuestionTotalCount, @NonNull TextView tvQuestionType, @NonNull TextView tvQuestionUserAnswerText) {
        this.rootView = rootView;
        this.btnMultipleChooseSure = btnMultipleChooseSure;
        this.clQuestionResolveLayout = clQuestionResolveLayout;
        this.llQuestionOptions = llQuestionOptions;
        this.tvQuestionAnswerAddNote = tvQuestionAnswerAddNote;
        this.tvQuestionAnswerFeedback = tvQuestionAnswerFeedback;
        this.tvQuestionAnswerNoteContent = tvQuestionAnswerNoteContent;
        this.tvQuestionAnswerResolveContent = tvQuestionAnswerResolveContent;
        this.tvQuestionCurrentIndex = tvQuestionCurrentIndex;
        this.tvQuestionRightAnswerText = tvQuestionRightAnswerText;
        this.tvQuestionStem = tvQuestionStem;
        this.tvQuestionTotalCount = tvQuestionTotalCount;
        this.tvQuestionType = tvQuestionType;
        this.tvQuestionUserAnswerText = tvQuestionUserAnswerText;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAnswerQuestionBinding inflate(@NonNull LayoutInflater inflater) {
        // The single-argument form inflates with no parent, so the root gets no parent layout
        // parameters and is left unattached.
        return inflate(inflater, null, false);
    }

    /**
     * The layout is inflated with attachToRoot false so the parent only supplies layout
     * parameters; adding happens afterwards and only when attachToParent is true, which therefore
     * needs a non-null parent.
     */
    @NonNull
    public static FragmentAnswerQuestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_answer_question, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Uses ViewBindings.findChildViewById, which searches within the root's children rather than
     * matching the root itself; a root that is not a ViewGroup finds nothing and fails on the
     * first id.
     */
    @NonNull
    public static FragmentAnswerQuestionBinding bind(@NonNull View rootView) {
        // id holds the id most recently looked up, so after a break it identifies the view that
        // was missing.
        int id;
        // Labeled block: each failed lookup breaks out to the throw below, skipping the remaining
        // lookups and the constructor. Lookups run in field order, so if both tvQuestionStem and
        // tvQuestionType were absent, the block stops at tvQuestionStem and only that id is
        // reported.
        missingId: {
            id = R.id.btnMultipleChooseSure;
            Button btnMultipleChooseSure = ViewBindings.findChildViewById(rootView, id);
            if (btnMultipleChooseSure == null) {
                break missingId;
            }
            id = R.id.clQuestionResolveLayout;
            ConstraintLayout clQuestionResolveLayout = ViewBindings.findChildViewById(rootView, id);
            if (clQuestionResolveLayout == null) {
                break missingId;
            }
            id = R.id.llQuestionOptions;
            LinearLayout llQuestionOptions = ViewBindings.findChildViewById(rootView, id);
            if (llQuestionOptions == null) {
                break missingId;
            }
            id = R.id.tvQuestionAnswerAddNote;
            TextView tvQuestionAnswerAddNote = ViewBindings.findChildViewById(rootView, id);
            if (tvQuestionAnswerAddNote == null) {
                break missingId;
            }
            id = R.id.tvQuestionAnswerFeedback;
            TextView tvQuestionAnswerFeedback = ViewBindings.findChildViewById(rootView, id);
            if (tvQuestionAnswerFeedback == null) {
                break missingId;
            }
            id = R.id.tvQuestionAnswerNoteContent;
            TextView tvQuestionAnswerNoteContent = ViewBindings.findChildViewById(rootView, id);
            if (tvQuestionAnswerNoteContent == null) {
                break missingId;
            }
            id = R.id.tvQuestionAnswerResolveContent;
            TextView tvQuestionAnswerResolveContent = ViewBindings.findChildViewById(rootView, id);
            if (tvQuestionAnswerResolveContent == null) {
                break missingId;
            }
            id = R.id.tvQuestionCurrentIndex;
            TextView tvQuestionCurrentIndex = ViewBindings.findChildViewById(rootView, id);
            if (tvQuestionCurrentIndex == null) {
                break missingId;
            }
            id = R.id.tvQuestionRightAnswerText;
            TextView tvQuestionRightAnswerText = ViewBindings.findChildViewById(rootView, id);
            if (tvQuestionRightAnswerText == null) {
                break missingId;
            }
            id = R.id.tvQuestionStem;
            TextView tvQuestionStem = ViewBindings.findChildViewById(rootView, id);
            if (tvQuestionStem == null) {
                break missingId;
            }
            id = R.id.tvQuestionTotalCount;
            TextView tvQuestionTotalCount = ViewBindings.findChildViewById(rootView, id);
            if (tvQuestionTotalCount == null) {
                break missingId;
            }
            id = R.id.tvQuestionType;
            TextView tvQuestionType = ViewBindings.findChildViewById(rootView, id);
            if (tvQuestionType == null) {
                break missingId;
            }
            id = R.id.tvQuestionUserAnswerText;
            TextView tvQuestionUserAnswerText = ViewBindings.findChildViewById(rootView, id);
            if (tvQuestionUserAnswerText == null) {
                break missingId;
            }
            // Reached only when all thirteen lookups succeeded; the ScrollView cast throws
            // ClassCastException for any other root type.
            return new FragmentAnswerQuestionBinding((ScrollView) rootView, btnMultipleChooseSure, clQuestionResolveLayout, llQuestionOptions, tvQuestionAnswerAddNote, tvQuestionAnswerFeedback, tvQuestionAnswerNoteContent, tvQuestionAnswerResolveContent, tvQuestionCurrentIndex, tvQuestionRightAnswerText, tvQuestionStem, tvQuestionTotalCount, tvQuestionType, tvQuestionUserAnswerText);
        }
        // getResourceName turns the int id into a readable name such as
        // com.teldedor.zhuguanhushi:id/tvQuestionStem for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
