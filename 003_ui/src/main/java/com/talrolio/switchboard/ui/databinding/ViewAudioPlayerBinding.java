/*
 * Wraps the view_audio_player layout, a LinearLayout root holding a TextView label, a ProgressBar
 * meter and a Button startButton. The one-argument inflate delegates to the three-argument form,
 * which inflates and passes the root to bind; bind resolves the three children in order and builds
 * the binding only if all are present.
 */
package com.talrolio.switchboard.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrolio.switchboard.ui.R;

public final class ViewAudioPlayerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView label;

    @NonNull
    public final ProgressBar meter;

    @NonNull
    public final Button startButton;

    private ViewAudioPlayerBinding(@NonNull LinearLayout rootView, @NonNull TextView label,
            @NonNull ProgressBar meter, @NonNull Button startButton) {
        this.rootView = rootView;
        this.label = label;
        this.meter = meter;
        this.startButton = startButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewAudioPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewAudioPlayerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given only so layout params can be derived from it; false keeps the
        // returned view the layout root that bind expects, and the separate addView call attaches
        // it when asked.
        View root = inflater.inflate(R.layout.view_audio_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewAudioPlayerBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id set to the child just sought, so the
        // first absent view is the one reported; for example, a missing meter skips the
        // startButton lookup entirely.
        missingId: {
            id = R.id.label;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = R.id.meter;
            ProgressBar meter = ViewBindings.findChildViewById(rootView, id);
            if (meter == null) {
                break missingId;
            }

            id = R.id.startButton;
            Button startButton = ViewBindings.findChildViewById(rootView, id);
            if (startButton == null) {
                break missingId;
            }

            return new ViewAudioPlayerBinding((LinearLayout) rootView, label, meter, startButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
