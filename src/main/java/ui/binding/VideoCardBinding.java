/*
 * Binds the video_card layout, a CardView root with an ImageView and a SurfaceView, looked up with
 * the same loadingLogo and video id constants as TextureGameBinding.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import app.res2.ResourceIdsF;
import app.res2.ResourceIdsG;

public final class VideoCardBinding {
    @NonNull
    private final CardView rootView;

    /**
     * Same object as rootView, which has no getter, so container is the root's only public handle.
     */
    @NonNull
    public final CardView container;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final SurfaceView surfaceView;

    private VideoCardBinding(@NonNull CardView rootView, @NonNull ImageView icon,
        @NonNull CardView container, @NonNull SurfaceView surfaceView) {
        this.rootView = rootView;
        this.container = container;
        this.icon = icon;
        this.surfaceView = surfaceView;
    }

    @NonNull
    public static VideoCardBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIdsG.video_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoCardBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ResourceIdsF.loadingLogo;
            // findChildViewById is generic, so the child under loadingLogo must be an ImageView
            // for this assignment to succeed.
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            CardView container = (CardView) rootView;

            id = ResourceIdsF.video;
            // The child under video must be a SurfaceView here; a different view class at that id
            // fails with ClassCastException rather than the missing-view message.
            SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
            if (surfaceView == null) {
                break missingId;
            }

            return new VideoCardBinding(container, icon, container, surfaceView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
