/*
 * Wraps the LinearLayout root of view_stack so it can be handled as a ViewBinding. inflate builds
 * the view and may add it to a parent; bind then checks and casts it.
 */
package com.talrolio.switchboard.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrolio.switchboard.ui.R;

/**
 * Exposes only the root LinearLayout; children are added in code.
 */
public final class ViewStackBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private ViewStackBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewStackBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root's layout_ attributes are not turned into LayoutParams, and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewStackBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_stack, parent, false);
        if (attachToParent) {
            // Only reached when attachToParent is true, which needs a non-null parent or this
            // throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewStackBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ViewStackBinding((LinearLayout) rootView);
    }
}
