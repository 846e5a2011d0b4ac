/*
 * Binds the login layout's LinearLayout root to a button, two text fields and a nested binding for
 * an included user-agreement layout. bind finds the three widgets and the include's view in order
 * and throws naming the first missing id; otherwise it builds the nested binding from the included
 * view before constructing this one.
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

// 布局 activity_login.xml 的 ViewBinding（无 Android Gradle 插件，按生成代码的格式手写）
public final class ActivityLoginBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final Button btnLogin;
    @NonNull public final EditText etLoginPassword;
    @NonNull public final EditText etLoginPhone;
    /**
     * A whole child binding rather than a view; its own fields give access to the widgets inside
     * the included layout.
     */
    @NonNull public final LayoutUserAgreementBinding includeUserAgreementLogin;

    private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull Button btnLogin, @NonNull EditText etLoginPassword, @NonNull EditText etLoginPhone, @NonNull LayoutUserAgreementBinding includeUserAgreementLogin) {
        this.rootView = rootView;
        this.btnLogin = btnLogin;
        this.etLoginPassword = etLoginPassword;
        this.etLoginPhone = etLoginPhone;
        this.includeUserAgreementLogin = includeUserAgreementLogin;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view as the layout root, which is what bind casts
        // to LinearLayout.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.btnLogin;
            Button btnLogin = ViewBindings.findChildViewById(rootView, id);
            if (btnLogin == null) {
                break missingId;
            }
            id = R.id.etLoginPassword;
            EditText etLoginPassword = ViewBindings.findChildViewById(rootView, id);
            if (etLoginPassword == null) {
                break missingId;
            }
            // Order example: when etLoginPassword and etLoginPhone are both missing, the password
            // check breaks first and the message names etLoginPassword.
            id = R.id.etLoginPhone;
            EditText etLoginPhone = ViewBindings.findChildViewById(rootView, id);
            if (etLoginPhone == null) {
                break missingId;
            }
            id = R.id.includeUserAgreementLogin;
            // Looked up as a plain View because only the included layout's root is needed here;
            // its own children are resolved by LayoutUserAgreementBinding.
            View includeUserAgreementLogin = ViewBindings.findChildViewById(rootView, id);
            if (includeUserAgreementLogin == null) {
                break missingId;
            }
            // Runs only after all four lookups succeed, so the nested bind never receives a null
            // view; anything it throws passes straight out of this method.
            LayoutUserAgreementBinding binding_includeUserAgreementLogin = LayoutUserAgreementBinding.bind(includeUserAgreementLogin);
            return new ActivityLoginBinding((LinearLayout) rootView, btnLogin, etLoginPassword, etLoginPhone, binding_includeUserAgreementLogin);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
