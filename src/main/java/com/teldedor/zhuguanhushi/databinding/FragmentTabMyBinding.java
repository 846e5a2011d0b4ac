// 手写的ViewBinding（与生成的一致），布局 fragment_tab_my.xml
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
 * Binding for a personal tab layout with a LinearLayout root and eight TextViews; every field is
 * final and non-null because the private constructor is reached only after bind has found each
 * view.
 */
public final class FragmentTabMyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvMyUserName;

    @NonNull
    public final TextView tvMyVipState;

    @NonNull
    public final TextView tvMyLogin;

    @NonNull
    public final TextView tvMyOpenVip;

    @NonNull
    public final TextView tvMyErrorRecord;

    @NonNull
    public final TextView tvMyCollection;

    @NonNull
    public final TextView tvMyNotes;

    @NonNull
    public final TextView tvMyFeedback;

    /**
     * Arguments arrive in the same order bind looks the views up, which is also the field order.
     */
    private FragmentTabMyBinding(@NonNull LinearLayout rootView, @NonNull TextView tvMyUserName, @NonNull TextView tvMyVipState, @NonNull TextView tvMyLogin, @NonNull TextView tvMyOpenVip, @NonNull TextView tvMyErrorRecord, @NonNull TextView tvMyCollection, @NonNull TextView tvMyNotes, @NonNull TextView tvMyFeedback) {
        this.rootView = rootView;
        this.tvMyUserName = tvMyUserName;
        this.tvMyVipState = tvMyVipState;
        this.tvMyLogin = tvMyLogin;
        this.tvMyOpenVip = tvMyOpenVip;
        this.tvMyErrorRecord = tvMyErrorRecord;
        this.tvMyCollection = tvMyCollection;
        this.tvMyNotes = tvMyNotes;
        this.tvMyFeedback = tvMyFeedback;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTabMyBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent: the root is inflated without parent layout parameters
        // and left detached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflation never attaches directly; the root is added to parent afterwards only when
     * attachToParent is true, so that case needs a non-null parent, while a null parent with false
     * is fine.
     */
    @NonNull
    public static FragmentTabMyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_tab_my, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each of the eight findViewById calls is checked right after it runs; a null result breaks
     * out of the labeled block, leaving id set to that view's id. Later lookups are skipped, so
     * only the first missing view is reported, even if several are absent.
     */
    @NonNull
    public static FragmentTabMyBinding bind(@NonNull View rootView) {
        // Declared outside the block so its last value survives the break and reaches the error
        // path.
        int id;
        missingId: {
            id = R.id.tvMyUserName;
            TextView tvMyUserName = rootView.findViewById(id);
            if (tvMyUserName == null) {
                break missingId;
            }

            id = R.id.tvMyVipState;
            TextView tvMyVipState = rootView.findViewById(id);
            if (tvMyVipState == null) {
                break missingId;
            }

            id = R.id.tvMyLogin;
            TextView tvMyLogin = rootView.findViewById(id);
            if (tvMyLogin == null) {
                break missingId;
            }

            id = R.id.tvMyOpenVip;
            TextView tvMyOpenVip = rootView.findViewById(id);
            if (tvMyOpenVip == null) {
                break missingId;
            }

            id = R.id.tvMyErrorRecord;
            TextView tvMyErrorRecord = rootView.findViewById(id);
            if (tvMyErrorRecord == null) {
                break missingId;
            }

            id = R.id.tvMyCollection;
            TextView tvMyCollection = rootView.findViewById(id);
            if (tvMyCollection == null) {
                break missingId;
            }

            id = R.id.tvMyNotes;
            TextView tvMyNotes = rootView.findViewById(id);
            if (tvMyNotes == null) {
                break missingId;
            }

            id = R.id.tvMyFeedback;
            TextView tvMyFeedback = rootView.findViewById(id);
            if (tvMyFeedback == null) {
                break missingId;
            }

            // The cast to LinearLayout runs only after all lookups pass and throws
            // ClassCastException if the root is another view type.
            return new FragmentTabMyBinding((LinearLayout) rootView, tvMyUserName, tvMyVipState, tvMyLogin, tvMyOpenVip, tvMyErrorRecord, tvMyCollection, tvMyNotes, tvMyFeedback);
        }
        // Converts the failing id into its full resource name, for instance
        // com.teldedor.zhuguanhushi:id/tvMyFeedback, before building the NullPointerException
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
