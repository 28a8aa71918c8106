/*
 * Binds a layout rooted at a MotionLayout that contains an ImageView, a LinearLayout and a
 * SeeAllGamesView, giving callers typed fields for all three. inflate builds the tree, attaches it
 * when asked, and delegates to bind, which resolves the children in the order image, container,
 * games view.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.motion.widget.MotionLayout;

import app.res2.ResourceIdsF;
import app.res2.ResourceIdsG;
import fortuna.vegas.android.presentation.seeall.gamesview.SeeAllGamesView;
import androidx.viewbinding.ViewBindings;

public final class SeeAllGamesBinding {
    /**
     * Typed as MotionLayout, so callers of getRoot can drive its transitions without a cast.
     */
    private final MotionLayout root;

    public final ImageView image;

    public final LinearLayout container;

    public final SeeAllGamesView gamesView;

    private SeeAllGamesBinding(MotionLayout root, ImageView image,
            LinearLayout container, SeeAllGamesView gamesView) {
        this.root = root;
        this.image = image;
        this.container = container;
        this.gamesView = gamesView;
    }

    public MotionLayout getRoot() {
        return root;
    }

    public static SeeAllGamesBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIdsG.seeAllGames, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * If seeAllContainer is absent while seeAllImage is present, id holds seeAllContainer when the
     * block is left, so the message names that view.
     */
    public static SeeAllGamesBinding bind(View rootView) {
        int id;
        // A failed lookup leaves the block with the id of the missing view.
        missingId: {
            id = ResourceIdsF.seeAllImage;
            ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }
            id = ResourceIdsF.seeAllContainer;
            LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }
            id = ResourceIdsF.seeAllGamesView;
            SeeAllGamesView gamesView = (SeeAllGamesView) ViewBindings.findChildViewById(rootView, id);
            if (gamesView == null) {
                break missingId;
            }

            // The cast requires the inflated root to be a MotionLayout. A plain ConstraintLayout
            // root fails here with ClassCastException, even after all three children were found.
            return new SeeAllGamesBinding((MotionLayout) rootView, image, container, gamesView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
