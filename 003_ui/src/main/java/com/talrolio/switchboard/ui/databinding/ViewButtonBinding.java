/*
 * Wraps the view_button layout, whose root is itself the Button, so no child lookup is needed and
 * startButton is the same object as the root.
 */
package com.talrolio.switchboard.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrolio.switchboard.ui.R;

public final class ViewButtonBinding implements ViewBinding {
    @NonNull
    private final Button rootView;

    @NonNull
    public final Button startButton;

    private ViewButtonBinding(@NonNull Button rootView, @NonNull Button startButton) {
        this.rootView = rootView;
        this.startButton = startButton;
    }

    @Override
    @NonNull
    public Button getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewButtonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view the Button itself; parent is needed only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.view_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewButtonBinding bind(@NonNull View rootView) {
        // The NonNull annotation is not checked at run time, so a null root is rejected here with
        // a NullPointerException naming rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other view type fails this cast with a ClassCastException.
        Button startButton = (Button) rootView;

        return new ViewButtonBinding((Button) rootView, startButton);
    }
}
