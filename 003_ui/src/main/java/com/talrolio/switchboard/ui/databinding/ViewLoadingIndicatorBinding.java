/*
 * Wraps the view_loading_indicator layout, whose root is a single ProgressBar; bind casts the root
 * instead of searching children, so progressBar and the root are the same view.
 */
package com.talrolio.switchboard.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrolio.switchboard.ui.R;

public final class ViewLoadingIndicatorBinding implements ViewBinding {
    @NonNull
    private final ProgressBar rootView;

    @NonNull
    public final ProgressBar progressBar;

    private ViewLoadingIndicatorBinding(@NonNull ProgressBar rootView,
            @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public ProgressBar getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewLoadingIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewLoadingIndicatorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The returned view is the ProgressBar itself because attachment is deferred to addView,
        // which needs a non-null parent.
        View root = inflater.inflate(R.layout.view_loading_indicator, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewLoadingIndicatorBinding bind(@NonNull View rootView) {
        // The explicit null test matters because the annotation on the parameter is not enforced,
        // and a root of another type fails the cast below with ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        ProgressBar progressBar = (ProgressBar) rootView;

        return new ViewLoadingIndicatorBinding((ProgressBar) rootView, progressBar);
    }
}
