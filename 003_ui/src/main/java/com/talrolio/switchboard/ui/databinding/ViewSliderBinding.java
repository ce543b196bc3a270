/*
 * Wraps the view_slider layout: a LinearLayout root with a TextView label, a SeekBar slider and a
 * TextView sliderValue. The inflate overloads produce the root and pass it to bind, which looks
 * the three children up in order; the binding exists only when all three are found, and otherwise
 * an exception names the first missing id.
 */
package com.talrolio.switchboard.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrolio.switchboard.ui.R;

public final class ViewSliderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView label;

    @NonNull
    public final SeekBar slider;

    @NonNull
    public final TextView sliderValue;

    private ViewSliderBinding(@NonNull LinearLayout rootView, @NonNull TextView label,
            @NonNull SeekBar slider, @NonNull TextView sliderValue) {
        this.rootView = rootView;
        this.label = label;
        this.slider = slider;
        this.sliderValue = sliderValue;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSliderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewSliderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // False keeps the inflater from attaching and makes it return the layout root; parent
        // still shapes the layout params, and attaching is done explicitly below.
        View root = inflater.inflate(R.layout.view_slider, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSliderBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this labeled block jumps straight to the throw with id unchanged, so if
        // label and slider exist but sliderValue does not, the message ends in id/sliderValue.
        missingId: {
            id = R.id.label;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = R.id.slider;
            SeekBar slider = ViewBindings.findChildViewById(rootView, id);
            if (slider == null) {
                break missingId;
            }

            id = R.id.sliderValue;
            TextView sliderValue = ViewBindings.findChildViewById(rootView, id);
            if (sliderValue == null) {
                break missingId;
            }

            // A root that is not a LinearLayout throws ClassCastException here.
            return new ViewSliderBinding((LinearLayout) rootView, label, slider, sliderValue);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
