/*
 * Binds a LinearLayout-rooted layout to its single required RecyclerView; inflate delegates to
 * bind, which returns the binding when that list is found and otherwise throws with its resource
 * name.
 */
package com.teldedor.zhuguanhushi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.teldedor.zhuguanhushi.R;

// 布局 activity_choose_ke_mu.xml 的 ViewBinding（无 Android Gradle 插件，按生成代码的格式手写）
public final class ActivityChooseKeMuBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final RecyclerView rvChooseKeMu;

    private ActivityChooseKeMuBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvChooseKeMu) {
        this.rootView = rootView;
        this.rvChooseKeMu = rvChooseKeMu;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityChooseKeMuBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a container and is
        // left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityChooseKeMuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_choose_ke_mu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityChooseKeMuBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.rvChooseKeMu;
            // ViewBindings.findChildViewById checks the children of rootView and their descendants
            // but not rootView itself, and returns null when nothing matches.
            RecyclerView rvChooseKeMu = ViewBindings.findChildViewById(rootView, id);
            if (rvChooseKeMu == null) {
                break missingId;
            }
            // The cast needs the layout root to be a LinearLayout; any other root type throws
            // ClassCastException here.
            return new ActivityChooseKeMuBinding((LinearLayout) rootView, rvChooseKeMu);
        }
        // Reached only when the lookup above returned null; getResourceName turns the numeric id
        // into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
