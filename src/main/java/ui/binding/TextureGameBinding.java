/*
 * Binds the texture_game layout: a CardView root holding a GameImage and a TextureView. bind finds
 * the image under loadingLogo and the texture view under video, and stores the root in both
 * rootView and container.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import fortuna.vegas.android.presentation.games.GameImage;
import app.res2.ResourceIdsF;
import app.res2.ResourceIdsG;

public final class TextureGameBinding {
    @NonNull
    private final CardView rootView;

    /**
     * Same CardView as rootView; with no getRoot method, this field is how callers reach the root.
     */
    @NonNull
    public final CardView container;

    @NonNull
    public final GameImage gameImage;

    @NonNull
    public final TextureView textureView;

    /**
     * The image precedes container in the parameter list though it follows it among the fields;
     * bind passes the arguments in this order.
     */
    private TextureGameBinding(@NonNull CardView rootView, @NonNull GameImage gameImage,
        @NonNull CardView container, @NonNull TextureView textureView) {
        this.rootView = rootView;
        this.container = container;
        this.gameImage = gameImage;
        this.textureView = textureView;
    }

    @NonNull
    public static TextureGameBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIdsG.texture_game, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextureGameBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ResourceIdsF.loadingLogo;
            GameImage gameImage = ViewBindings.findChildViewById(rootView, id);
            if (gameImage == null) {
                break missingId;
            }

            // Cast between the two lookups, so a missing loadingLogo is reported before the root
            // type is checked, while a missing video is reported only for a CardView root.
            CardView container = (CardView) rootView;

            id = ResourceIdsF.video;
            TextureView textureView = ViewBindings.findChildViewById(rootView, id);
            if (textureView == null) {
                break missingId;
            }

            return new TextureGameBinding(container, gameImage, container, textureView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
