/*
 * Binds an already inflated row whose root is a LinearLayout holding an image and a label; there
 * is no inflate method, so callers pass an existing view to bind.
 */
package ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import app.res2.ResourceIdsF;

public final class IconRowBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView labelText;

    /**
     * The same object as rootView: bind passes the cast root for both, so getRoot() and rowLayout
     * are interchangeable.
     */
    @NonNull
    public final LinearLayout rowLayout;

    private IconRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconImage,
        @NonNull LinearLayout rowLayout, @NonNull TextView labelText) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.rowLayout = rowLayout;
        this.labelText = labelText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IconRowBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ResourceIdsF.ivLogo;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            // Placed between the two lookups, so if ivLogo is missing the block breaks before this
            // cast runs, and a root that is not a LinearLayout only fails once the image has been
            // found.
            LinearLayout rowLayout = (LinearLayout) rootView;

            id = ResourceIdsF.tvDisabled;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            return new IconRowBinding(rowLayout, iconImage, rowLayout,
                labelText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
