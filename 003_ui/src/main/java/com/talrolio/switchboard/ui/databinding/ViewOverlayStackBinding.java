/*
 * Inflates view_overlay_stack and wraps its root, cast to LinearLayout, in a binding whose only
 * member is getRoot. Construction goes through bind alone, since the constructor is private.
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
 * Exposes only the root vertical LinearLayout: the bar first, then the content below it.
 */
public final class ViewOverlayStackBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private ViewOverlayStackBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewOverlayStackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewOverlayStackBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching; the parent, when given, still shapes
        // the root's LayoutParams before addView uses them.
        View root = inflater.inflate(R.layout.view_overlay_stack, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewOverlayStackBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Nothing checks that the view came from view_overlay_stack: any LinearLayout binds, and
        // other classes fail with ClassCastException.
        return new ViewOverlayStackBinding((LinearLayout) rootView);
    }
}
