// 手写的ViewBinding（与生成的一致），布局 activity_common_record_list.xml
package com.teldedor.zhuguanhushi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.teldedor.zhuguanhushi.R;

/**
 * Holds the LinearLayout root of the record-list layout and its RecyclerView; instances come only
 * from bind, either through an inflate overload or directly on a view inflated elsewhere.
 */
public final class ActivityCommonRecordListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView rvCommonRecordList;

    private ActivityCommonRecordListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvCommonRecordList) {
        this.rootView = rootView;
        this.rvCommonRecordList = rvCommonRecordList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCommonRecordListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCommonRecordListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps the inflater from attaching to parent, so the returned view is
        // always the inflated root that bind expects.
        View root = inflater.inflate(R.layout.activity_common_record_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCommonRecordListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.rvCommonRecordList;
            // View.findViewById also checks rootView itself, not only its descendants, and returns
            // null when no view has the id.
            RecyclerView rvCommonRecordList = rootView.findViewById(id);
            if (rvCommonRecordList == null) {
                break missingId;
            }

            return new ActivityCommonRecordListBinding((LinearLayout) rootView, rvCommonRecordList);
        }
        // Reached only through break; the exception type is NullPointerException even though no
        // null was dereferenced, so callers catching it must expect that type.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
