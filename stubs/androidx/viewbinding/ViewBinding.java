package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Stand-in for androidx.viewbinding.ViewBinding (the view binding runtime, not served by the
 * registries): the type the app's binding classes implement, giving the root of their layout.
 */
public interface ViewBinding {
    @NonNull
    View getRoot();
}
