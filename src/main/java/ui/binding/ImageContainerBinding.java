/*
 * Binds a LinearLayout-rooted layout holding one required ImageView, and exposes the root twice:
 * as the private rootView and as the public container. inflate inflates the layout detached,
 * attaches it on request, and delegates to bind.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.res2.ResourceIdsF;
import app.res2.ResourceIdsG;
import androidx.viewbinding.ViewBindings;

public final class ImageContainerBinding {
    private final LinearLayout rootView;

    public final ImageView image;

    /**
     * Same object as rootView; callers reach the root through this public field.
     */
    public final LinearLayout container;

    private ImageContainerBinding(LinearLayout rootView, ImageView image,
            LinearLayout container) {
        this.rootView = rootView;
        this.image = image;
        this.container = container;
    }

    public static ImageContainerBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIdsG.imageContainer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A missing containerImage makes this method throw a NullPointerException naming that id; no
     * other child is required.
     */
    public static ImageContainerBinding bind(View rootView) {
        int id;
        // A failed lookup leaves the block with the id of the missing view.
        missingId: {
            id = ResourceIdsF.containerImage;
            ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }
            // Cast separately from the constructor argument but from the same rootView, so
            // container and rootView always point at one view.
            LinearLayout _container = (LinearLayout) rootView;

            return new ImageContainerBinding((LinearLayout) rootView, image, _container);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
