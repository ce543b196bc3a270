/*
 * Wraps the view_audio_file layout in typed fields: a ConstraintLayout root with a Spinner
 * selector and a TextView title. Both inflate overloads end in bind, which finds each child by id
 * and either returns a binding or throws, so the fields are never null once an instance exists.
 */
package com.talrolio.switchboard.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrolio.switchboard.ui.R;

public final class ViewAudioFileBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Spinner selector;

    @NonNull
    public final TextView title;

    private ViewAudioFileBinding(@NonNull ConstraintLayout rootView, @NonNull Spinner selector,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.selector = selector;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewAudioFileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewAudioFileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent but with false gives layout params sized for the parent and
        // still returns the layout's own root. Attaching is then done by hand, so parent must be
        // non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.view_audio_file, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewAudioFileBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.selector;
            Spinner selector = ViewBindings.findChildViewById(rootView, id);
            if (selector == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new ViewAudioFileBinding((ConstraintLayout) rootView, selector, title);
        }
        // id still holds the lookup that failed, so with the selector found and the title absent
        // the message ends in id/title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
