/*
 * Binds the progress_only layout, whose root is the ProgressBar itself, so there are no child
 * lookups and no missing-id path.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res2.ResourceIdsG;

public final class ProgressOnlyBinding {
    @NonNull
    private final ProgressBar rootView;

    /**
     * Same object as rootView and getRoot(); bind passes the one view for both.
     */
    @NonNull
    public final ProgressBar progressBar;

    private ProgressOnlyBinding(@NonNull ProgressBar rootView,
        @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.progressBar = progressBar;
    }

    @NonNull
    public ProgressBar getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressOnlyBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIdsG.progress_only, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressOnlyBinding bind(@NonNull View rootView) {
        // The only check bind makes: a null root throws with the message rootView, while a root
        // that is not a ProgressBar fails at the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new ProgressOnlyBinding((ProgressBar) rootView, (ProgressBar) rootView);
    }
}
