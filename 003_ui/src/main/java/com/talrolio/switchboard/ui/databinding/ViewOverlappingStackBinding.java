/*
 * Holds the FrameLayout root of view_overlapping_stack behind the ViewBinding interface. Callers
 * inflate, optionally into a parent, or bind an existing view; every path reaches bind, which
 * validates and casts the root.
 */
package com.talrolio.switchboard.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrolio.switchboard.ui.R;

/**
 * Exposes only the root FrameLayout, which draws its children over each other.
 */
public final class ViewOverlappingStackBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private ViewOverlappingStackBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewOverlappingStackBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent: the root is built without parent
        // LayoutParams and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewOverlappingStackBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_overlapping_stack, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewOverlappingStackBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            // The @NonNull annotation is not enforced at runtime, so a null from Java is caught
            // here with the parameter name as the message.
            throw new NullPointerException("rootView");
        }

        return new ViewOverlappingStackBinding((FrameLayout) rootView);
    }
}
