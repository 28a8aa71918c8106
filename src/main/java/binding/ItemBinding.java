/*
 * Binds a FrameLayout-rooted item view that holds two ImageViews, and ContentBinding uses it for
 * its nested item. bind checks the icon, then the close view, and throws naming the first missing
 * ID.
 */
package binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import res.ViewIds;

public final class ItemBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final ImageView closeView;

    private ItemBinding(
            @NonNull FrameLayout rootView,
            @NonNull ImageView iconView,
            @NonNull ImageView closeView
    ) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.closeView = closeView;
    }

    @NonNull
    public static ItemBinding bind(@NonNull View root) {
        // Set to the ID of the missing child on every path that falls through to the throw.
        int ident;

        int id = ViewIds.itemIcon;
        ImageView icon = ViewBindings.findChildViewById(root, id);
        if (icon == null) {
            ident = id;
        } else {
            id = ViewIds.itemClose;
            ImageView close = ViewBindings.findChildViewById(root, id);
            if (close == null) {
                ident = id;
            } else {
                // The cast comes only after both children are found, so a missing child is
                // reported before a wrong root type.
                return new ItemBinding((FrameLayout) root, icon, close);
            }
        }

        String resName = root.getResources().getResourceName(ident);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }
}
