// 手写的ViewBinding（与生成的一致），布局 fragment_tab_home_page.xml
package com.teldedor.zhuguanhushi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.teldedor.zhuguanhushi.R;

/**
 * Binding for a home tab layout: a LinearLayout root and three TextViews, each resolved once in
 * bind and exposed as a final, non-null field.
 */
public final class FragmentTabHomePageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvHomeKeMu;

    @NonNull
    public final TextView tvHomeChapterPractice;

    @NonNull
    public final TextView tvHomeDailyPractice;

    private FragmentTabHomePageBinding(@NonNull LinearLayout rootView, @NonNull TextView tvHomeKeMu, @NonNull TextView tvHomeChapterPractice, @NonNull TextView tvHomeDailyPractice) {
        this.rootView = rootView;
        this.tvHomeKeMu = tvHomeKeMu;
        this.tvHomeChapterPractice = tvHomeChapterPractice;
        this.tvHomeDailyPractice = tvHomeDailyPractice;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTabHomePageBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the root is built with no parent layout parameters
        // and is not attached.
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot stays false during inflation and the add is done by hand, so the returned root
     * is the inflated layout itself; a true attachToParent with a null parent fails at addView.
     */
    @NonNull
    public static FragmentTabHomePageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_tab_home_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up tvHomeKeMu, tvHomeChapterPractice and tvHomeDailyPractice in that order with
     * findViewById, which also checks the root itself; the first null breaks out, and id then
     * names that view in the thrown exception. For example, a layout lacking only
     * tvHomeDailyPractice passes two lookups and reports that id.
     */
    @NonNull
    public static FragmentTabHomePageBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tvHomeKeMu;
            TextView tvHomeKeMu = rootView.findViewById(id);
            if (tvHomeKeMu == null) {
                break missingId;
            }

            id = R.id.tvHomeChapterPractice;
            TextView tvHomeChapterPractice = rootView.findViewById(id);
            if (tvHomeChapterPractice == null) {
                break missingId;
            }

            id = R.id.tvHomeDailyPractice;
            TextView tvHomeDailyPractice = rootView.findViewById(id);
            if (tvHomeDailyPractice == null) {
                break missingId;
            }

            return new FragmentTabHomePageBinding((LinearLayout) rootView, tvHomeKeMu, tvHomeChapterPractice, tvHomeDailyPractice);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
