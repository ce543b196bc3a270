/*
 * Wraps the view_text_field layout: a LinearLayout root holding an EditText editText and a
 * TextView title. inflate hands the inflated root to bind, which finds editText and then title by
 * id and builds the binding only if both are found, so every public field is non-null.
 */
package com.talrolio.switchboard.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrolio.switchboard.ui.R;

public final class ViewTextFieldBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText editText;

    @NonNull
    public final TextView title;

    private ViewTextFieldBinding(@NonNull LinearLayout rootView, @NonNull EditText editText,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.editText = editText;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewTextFieldBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewTextFieldBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Returning the layout root requires attachToRoot false; addView below then attaches it on
        // request, with parent required to be non-null in that case.
        View root = inflater.inflate(R.layout.view_text_field, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewTextFieldBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.editText;
            EditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root must be a LinearLayout or this cast throws ClassCastException.
            return new ViewTextFieldBinding((LinearLayout) rootView, editText, title);
        }
        // Reached only through a break; id is the lookup that failed, so a layout without the
        // EditText reports a name ending in id/editText.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
