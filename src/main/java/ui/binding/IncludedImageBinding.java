/*
 * Binds the included_image layout: an image plus a nested layout that gets its own binding. bind
 * finds gameImage, then the includedLayout view, and wraps that view with IncludedItemBinding.bind
 * so callers reach it through includedLayout.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.res2.ResourceIdsF;
import app.res2.ResourceIdsG;

public final class IncludedImageBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageView;

    /**
     * A binding object rather than a view: it is built from the child found under
     * ResourceIdsF.includedLayout.
     */
    @NonNull
    public final IncludedItemBinding includedLayout;

    private IncludedImageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
        @NonNull IncludedItemBinding includedLayout) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.includedLayout = includedLayout;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludedImageBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIdsG.included_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncludedImageBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ResourceIdsF.gameImage;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = ResourceIdsF.includedLayout;
            // Fetched as a plain View; only its presence is checked here before it is handed to
            // IncludedItemBinding.bind.
            View includedLayout = ViewBindings.findChildViewById(rootView, id);
            if (includedLayout == null) {
                break missingId;
            }
            // This call sits inside the labeled block but outside the break path, so any exception
            // it throws propagates from bind unchanged instead of producing this class's
            // missing-view message.
            IncludedItemBinding binding = IncludedItemBinding.bind(includedLayout);

            return new IncludedImageBinding((ConstraintLayout) rootView, imageView, binding);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
