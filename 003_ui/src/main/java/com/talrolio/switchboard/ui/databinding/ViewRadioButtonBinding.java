/*
 * Wraps the view_radio_button layout, a lone RadioButton root with no child fields, so getRoot is
 * the only way to reach the inflated button.
 */
package com.talrolio.switchboard.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrolio.switchboard.ui.R;

public final class ViewRadioButtonBinding implements ViewBinding {
    @NonNull
    private final RadioButton rootView;

    private ViewRadioButtonBinding(@NonNull RadioButton rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RadioButton getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewRadioButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewRadioButtonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false returns the RadioButton rather than the parent; addView attaches it
        // only when attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.view_radio_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewRadioButtonBinding bind(@NonNull View rootView) {
        // A null root fails fast here, and a root that is not a RadioButton throws
        // ClassCastException in the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ViewRadioButtonBinding((RadioButton) rootView);
    }
}
