/*
 * Wraps the view_spinner layout: a ConstraintLayout root holding a Spinner selector and a TextView
 * title. Both inflate overloads reach bind, which checks selector before title and returns a
 * binding only when both children are present.
 */
package com.talrolio.switchboard.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrolio.switchboard.ui.R;

public final class ViewSpinnerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Spinner selector;

    @NonNull
    public final TextView title;

    private ViewSpinnerBinding(@NonNull ConstraintLayout rootView, @NonNull Spinner selector,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.selector = selector;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewSpinnerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated against parent for its layout params but not attached, so the
        // root itself comes back; a null parent with attachToParent true fails in addView.
        View root = inflater.inflate(R.layout.view_spinner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSpinnerBinding bind(@NonNull View rootView) {
        int id;
        // A null from either lookup leaves the block with id pointing at that child, and the code
        // after the block turns it into a named error, such as one ending in id/selector when the
        // spinner is absent.
        missingId: {
            id = R.id.selector;
            Spinner selector = ViewBindings.findChildViewById(rootView, id);
            if (selector == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new ViewSpinnerBinding((ConstraintLayout) rootView, selector, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
