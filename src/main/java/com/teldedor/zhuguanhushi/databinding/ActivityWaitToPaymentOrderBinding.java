// 手写的ViewBinding（与生成的一致），布局 activity_wait_to_payment_order.xml
package com.teldedor.zhuguanhushi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.teldedor.zhuguanhushi.R;

/**
 * Holds the inflated payment-order layout and direct references to its four text views and its pay
 * button, so callers read views through fields instead of repeated lookups; instances come only
 * from bind or the inflate methods, because the constructor is private.
 */
public final class ActivityWaitToPaymentOrderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvOrderName;

    @NonNull
    public final TextView tvOrderPrice;

    @NonNull
    public final TextView tvOrderNo;

    @NonNull
    public final TextView tvOrderPayStatus;

    @NonNull
    public final Button btnPayOrder;

    private ActivityWaitToPaymentOrderBinding(@NonNull LinearLayout rootView, @NonNull TextView tvOrderName, @NonNull TextView tvOrderPrice, @NonNull TextView tvOrderNo, @NonNull TextView tvOrderPayStatus, @NonNull Button btnPayOrder) {
        this.rootView = rootView;
        this.tvOrderName = tvOrderName;
        this.tvOrderPrice = tvOrderPrice;
        this.tvOrderNo = tvOrderNo;
        this.tvOrderPayStatus = tvOrderPayStatus;
        this.btnPayOrder = btnPayOrder;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWaitToPaymentOrderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching so the parent's layout parameters still apply, then attaches only
     * when asked; a true attachToParent needs a non-null parent, since parent.addView is called on
     * it.
     */
    @NonNull
    public static ActivityWaitToPaymentOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_wait_to_payment_order, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each required view in turn; the first lookup that returns null breaks out of the
     * labeled block, and id still holds that view's id, so the exception names exactly the first
     * missing view. findViewById also matches rootView itself, not only its descendants.
     */
    @NonNull
    public static ActivityWaitToPaymentOrderBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tvOrderName;
            TextView tvOrderName = rootView.findViewById(id);
            if (tvOrderName == null) {
                break missingId;
            }

            id = R.id.tvOrderPrice;
            TextView tvOrderPrice = rootView.findViewById(id);
            if (tvOrderPrice == null) {
                break missingId;
            }

            id = R.id.tvOrderNo;
            TextView tvOrderNo = rootView.findViewById(id);
            if (tvOrderNo == null) {
                break missingId;
            }

            id = R.id.tvOrderPayStatus;
            TextView tvOrderPayStatus = rootView.findViewById(id);
            if (tvOrderPayStatus == null) {
                break missingId;
            }

            id = R.id.btnPayOrder;
            Button btnPayOrder = rootView.findViewById(id);
            if (btnPayOrder == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout; any other root type throws
            // ClassCastException here even when every view was found.
            return new ActivityWaitToPaymentOrderBinding((LinearLayout) rootView, tvOrderName, tvOrderPrice, tvOrderNo, tvOrderPayStatus, btnPayOrder);
        }
        // Turns the numeric id into its resource name, for example
        // com.teldedor.zhuguanhushi:id/tvOrderNo when that view is absent, so the error message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
