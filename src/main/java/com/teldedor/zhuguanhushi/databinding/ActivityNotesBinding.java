// 手写的ViewBinding（与生成的一致），布局 activity_notes.xml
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
import com.teldedor.zhuguanhushi.R;

/**
 * Holds the LinearLayout root of the notes layout with its EditText and save button; only bind
 * creates it, after both views are found.
 */
public final class ActivityNotesBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText etNotes;

    @NonNull
    public final Button btnNotesSave;

    private ActivityNotesBinding(@NonNull LinearLayout rootView, @NonNull EditText etNotes, @NonNull Button btnNotesSave) {
        this.rootView = rootView;
        this.etNotes = etNotes;
        this.btnNotesSave = btnNotesSave;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNotesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNotesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false makes the return value the layout root in every case,
        // which bind then casts to LinearLayout.
        View root = inflater.inflate(R.layout.activity_notes, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityNotesBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.etNotes;
            // View.findViewById searches rootView and its whole subtree, including rootView
            // itself, and yields null when the id is absent.
            EditText etNotes = rootView.findViewById(id);
            if (etNotes == null) {
                break missingId;
            }

            // The text field is checked before the button, so with both absent the message names
            // etNotes.
            id = R.id.btnNotesSave;
            Button btnNotesSave = rootView.findViewById(id);
            if (btnNotesSave == null) {
                break missingId;
            }

            return new ActivityNotesBinding((LinearLayout) rootView, etNotes, btnNotesSave);
        }
        // Every break lands here with id set to the lookup that failed, and the result is thrown
        // as a NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
