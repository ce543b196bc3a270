/*
 * Inflates view_vu_meter and binds its root plus two children found by id, a TextView and a
 * ProgressBar. Both inflate overloads funnel into bind, which looks up the children, throws naming
 * the first missing one, and only then casts the root and builds the binding.
 */
package com.talrolio.switchboard.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrolio.switchboard.ui.R;

/**
 * Binds view_vu_meter: a label and a meter under a LinearLayout root; both are non-null once bind
 * returns.
 */
public final class ViewVuMeterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView label;

    @NonNull
    public final ProgressBar meter;

    private ViewVuMeterBinding(@NonNull LinearLayout rootView, @NonNull TextView label,
            @NonNull ProgressBar meter) {
        this.rootView = rootView;
        this.label = label;
        this.meter = meter;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewVuMeterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewVuMeterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_vu_meter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewVuMeterBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so the id last tried is still readable after a break.
        int id;
        // Id is reassigned before each lookup, so on failure it names the first absent view, and
        // meter is not checked.
        missingId: {
            id = R.id.label;
            // The search covers rootView's descendants only; a child with this id of another class
            // throws ClassCastException at this assignment.
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = R.id.meter;
            ProgressBar meter = ViewBindings.findChildViewById(rootView, id);
            if (meter == null) {
                break missingId;
            }

            // The root is cast only after both children are found, so a root that is not a
            // LinearLayout still fails with ClassCastException here.
            return new ViewVuMeterBinding((LinearLayout) rootView, label, meter);
        }
        // getResourceName gives the package-qualified name, for example package:id/meter when the
        // label is found but the meter is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
