/*
 * Wraps the view_collapsible_vstack layout: a ConstraintLayout root with a LinearLayout
 * containerView and a TextView title. inflate builds the view tree and hands its root to bind,
 * which resolves containerView first and title second and fails on the first one absent, so a
 * returned binding always has both.
 */
package com.talrolio.switchboard.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrolio.switchboard.ui.R;

public final class ViewCollapsibleVstackBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout containerView;

    @NonNull
    public final TextView title;

    private ViewCollapsibleVstackBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout containerView, @NonNull TextView title) {
        this.rootView = rootView;
        this.containerView = containerView;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewCollapsibleVstackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewCollapsibleVstackBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the inflater returns the layout root instead of parent, which
        // bind needs. parent still supplies layout params, and addView below attaches only when
        // requested, so a null parent with attachToParent true fails there.
        View root = inflater.inflate(R.layout.view_collapsible_vstack, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewCollapsibleVstackBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.containerView;
            LinearLayout containerView = ViewBindings.findChildViewById(rootView, id);
            if (containerView == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new ViewCollapsibleVstackBinding((ConstraintLayout) rootView, containerView,
                    title);
        }
        // getResourceName turns the failing id into its package:type/entry name, so a layout
        // lacking containerView yields a message ending in id/containerView; on the success path
        // the cast instead throws ClassCastException if the root is not a ConstraintLayout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
