/*
 * Inflates view_text_title and keeps its TextView root; the binding holds nothing else. All
 * creation runs through bind, because the constructor is private.
 */
package com.talrolio.switchboard.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrolio.switchboard.ui.R;

/**
 * Exposes only the root TextView of the title; no child views are bound.
 */
public final class ViewTextTitleBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private ViewTextTitleBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewTextTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewTextTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not forwarded: the inflater gets false, and the root is added to
        // parent afterwards only when asked.
        View root = inflater.inflate(R.layout.view_text_title, parent, false);
        if (attachToParent) {
            // Needs a non-null parent; attachToParent true with a null parent throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewTextTitleBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Accepts any TextView, not just one from view_text_title; other view classes throw
        // ClassCastException.
        return new ViewTextTitleBinding((TextView) rootView);
    }
}
