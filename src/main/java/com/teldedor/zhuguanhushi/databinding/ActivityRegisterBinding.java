// 手写的ViewBinding（与生成的一致），布局 activity_register.xml
package com.teldedor.zhuguanhushi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.teldedor.zhuguanhushi.R;

/**
 * Holds the register layout's LinearLayout root and four required views: phone and password
 * fields, an agreement checkbox and the register button. Instances are built only by bind, which
 * both inflate overloads call.
 */
public final class ActivityRegisterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText etRegisterPhone;

    @NonNull
    public final EditText etRegisterPassword;

    @NonNull
    public final CheckBox cbRegisterAgreement;

    @NonNull
    public final Button btnRegister;

    /**
     * Parameter order matches the lookup order in bind.
     */
    private ActivityRegisterBinding(@NonNull LinearLayout rootView, @NonNull EditText etRegisterPhone, @NonNull EditText etRegisterPassword, @NonNull CheckBox cbRegisterAgreement, @NonNull Button btnRegister) {
        this.rootView = rootView;
        this.etRegisterPhone = etRegisterPhone;
        this.etRegisterPassword = etRegisterPassword;
        this.cbRegisterAgreement = cbRegisterAgreement;
        this.btnRegister = btnRegister;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent, if any, provides layout params only; the inflater leaves attaching to the step
        // below.
        View root = inflater.inflate(R.layout.activity_register, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRegisterBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.etRegisterPhone;
            // findViewById on rootView also matches rootView itself and returns null when nothing
            // in the tree has the id.
            EditText etRegisterPhone = rootView.findViewById(id);
            if (etRegisterPhone == null) {
                break missingId;
            }

            id = R.id.etRegisterPassword;
            EditText etRegisterPassword = rootView.findViewById(id);
            if (etRegisterPassword == null) {
                break missingId;
            }

            // Example: with both fields found but the checkbox and button missing, the break
            // happens here, so the message names cbRegisterAgreement rather than btnRegister.
            id = R.id.cbRegisterAgreement;
            CheckBox cbRegisterAgreement = rootView.findViewById(id);
            if (cbRegisterAgreement == null) {
                break missingId;
            }

            id = R.id.btnRegister;
            Button btnRegister = rootView.findViewById(id);
            if (btnRegister == null) {
                break missingId;
            }

            // Reached only with all four views non-null; the root cast requires a LinearLayout at
            // the top of the layout.
            return new ActivityRegisterBinding((LinearLayout) rootView, etRegisterPhone, etRegisterPassword, cbRegisterAgreement, btnRegister);
        }
        // id holds whichever of the four lookups failed, and its resource name ends the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
