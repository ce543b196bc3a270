/*
 * Wraps the ConstraintLayout root of view_vertical_spread_stack in a ViewBinding. The two inflate
 * overloads and bind form one chain: inflate builds and maybe attaches the view, bind checks it
 * and casts it.
 */
package com.talrolio.switchboard.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talrolio.switchboard.ui.R;

/**
 * Exposes only the root ConstraintLayout; children and constraints are added in code.
 */
public final class ViewVerticalSpreadStackBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private ViewVerticalSpreadStackBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewVerticalSpreadStackBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the root comes back detached and
        // without parent-made LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewVerticalSpreadStackBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; a given parent only decides the root's LayoutParams, which
        // addView then uses.
        View root = inflater.inflate(R.layout.view_vertical_spread_stack, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewVerticalSpreadStackBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Any ConstraintLayout binds; other classes throw ClassCastException.
        return new ViewVerticalSpreadStackBinding((ConstraintLayout) rootView);
    }
}
