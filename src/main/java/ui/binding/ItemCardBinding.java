/*
 * Gives typed access to a card layout rooted at a ConstraintLayout with two ImageViews and two
 * TextViews. inflate produces the tree, optionally attaches it, and calls bind. bind checks the
 * four children in the order image, title, subtitle, icon, and returns a binding only when all of
 * them exist.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.res2.ResourceIdsF;
import app.res2.ResourceIdsG;
import androidx.viewbinding.ViewBindings;

public final class ItemCardBinding {
    private final ConstraintLayout root;

    public final ImageView image;

    public final TextView title;

    public final TextView subtitle;

    /**
     * A second ImageView, distinct from image, looked up through itemIcon.
     */
    public final ImageView icon;

    private ItemCardBinding(ConstraintLayout root, ImageView image,
            TextView title, TextView subtitle, ImageView icon) {
        this.root = root;
        this.image = image;
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static ItemCardBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIdsG.itemCard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The first absent child in the order image, title, subtitle, icon decides the error. For
     * example, a card lacking both subtitle and icon reports the subtitle's id, because id still
     * holds itemSubtitle when the block is left.
     */
    public static ItemCardBinding bind(View rootView) {
        int id;
        // A failed lookup leaves the block with the id of the missing view.
        missingId: {
            id = ResourceIdsF.itemImage;
            ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }
            id = ResourceIdsF.itemTitle;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = ResourceIdsF.itemSubtitle;
            TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }
            id = ResourceIdsF.itemIcon;
            ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            // All four children have been found by this point. The cast of rootView is the last
            // check and fails with ClassCastException for a root that is not a ConstraintLayout.
            return new ItemCardBinding((ConstraintLayout) rootView, image, title, subtitle, icon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
