// Stand-in for androidx.viewbinding (ViewBindings), which no registry serves.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

/** Lookups the generated bindings use. */
public final class ViewBindings {
    private ViewBindings() {
    }

    /**
     * Finds the view with the given id among rootView's children and their descendants, skipping
     * rootView itself; null when rootView is no ViewGroup or nothing matches.
     */
    @Nullable
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup rootViewGroup = (ViewGroup) rootView;
        for (int i = 0; i < rootViewGroup.getChildCount(); i++) {
            T view = rootViewGroup.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
