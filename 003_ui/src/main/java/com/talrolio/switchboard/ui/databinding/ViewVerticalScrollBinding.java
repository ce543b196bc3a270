/*
 * Wraps the view_vertical_scroll layout: a ScrollView root with a LinearLayout containerView. bind
 * needs only one lookup, so it throws directly instead of going through a labeled block.
 */
package com.talrolio.switchboard.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrolio.switchboard.ui.R;

public final class ViewVerticalScrollBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final LinearLayout containerView;

    private ViewVerticalScrollBinding(@NonNull ScrollView rootView,
            @NonNull LinearLayout containerView) {
        this.rootView = rootView;
        this.containerView = containerView;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewVerticalScrollBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewVerticalScrollBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false returns the ScrollView itself rather than parent; addView attaches
        // it afterwards and needs a non-null parent.
        View root = inflater.inflate(R.layout.view_vertical_scroll, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewVerticalScrollBinding bind(@NonNull View rootView) {
        int id = R.id.containerView;
        // findChildViewById returns null when no child carries the id, which the check below turns
        // into an exception.
        LinearLayout containerView = ViewBindings.findChildViewById(rootView, id);
        if (containerView == null) {
            // The error names the missing child by resource name, ending in id/containerView.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // A root that is not a ScrollView throws ClassCastException in this cast.
        return new ViewVerticalScrollBinding((ScrollView) rootView, containerView);
    }
}
