/*
 * Wraps a ConstraintLayout-rooted card layout with one required ImageView, reached through the
 * image field. inflate creates the tree, attaches it to parent only when asked, and hands it to
 * bind.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.res2.ResourceIdsF;
import app.res2.ResourceIdsG;
import androidx.viewbinding.ViewBindings;

public final class ImageCardBinding {
    private final ConstraintLayout root;

    public final ImageView image;

    private ImageCardBinding(ConstraintLayout root, ImageView image) {
        this.root = root;
        this.image = image;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Passing a parent with attachToParent false is valid and leaves attaching to the caller.
     */
    public static ImageCardBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIdsG.imageCard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Only the cardImage id is required. If it is absent below rootView, the NullPointerException
     * carries its resource name, and a root that is not a ConstraintLayout triggers
     * ClassCastException at the cast.
     */
    public static ImageCardBinding bind(View rootView) {
        int id;
        // A failed lookup leaves the block with the id of the missing view.
        missingId: {
            id = ResourceIdsF.cardImage;
            ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            return new ImageCardBinding((ConstraintLayout) rootView, image);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
