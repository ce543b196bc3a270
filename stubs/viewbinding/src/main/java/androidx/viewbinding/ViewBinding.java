// Stand-in for androidx.viewbinding (ViewBinding), which no registry serves.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A generated binding of a layout: gives the layout's root view. */
public interface ViewBinding {
    @NonNull
    View getRoot();
}
