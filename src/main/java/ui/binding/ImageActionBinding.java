/*
 * Binds an existing view whose ConstraintLayout root holds an image, a title and a button, looked
 * up by id in that order. With no inflate or getRoot, the root is reachable only through
 * contentLayout, which bind fills with the same cast root it passes as rootView.
 */
package ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.res2.ResourceIdsF;

public final class ImageActionBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView titleText;

    private ImageActionBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionButton,
        @NonNull ConstraintLayout contentLayout, @NonNull ImageView imageView,
        @NonNull TextView titleText) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.contentLayout = contentLayout;
        this.imageView = imageView;
        this.titleText = titleText;
    }

    @NonNull
    public static ImageActionBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Field names differ from the resource ids: imageView is found under backgroundCircle,
            // titleText under cardTitle and actionButton under textHint, so renaming an id in the
            // layout means changing the matching constant here.
            id = ResourceIdsF.backgroundCircle;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = ResourceIdsF.cardTitle;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The cast runs only after both earlier lookups succeed, so a missing image or title
            // is reported before the root type is checked.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = ResourceIdsF.textHint;
            Button actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            return new ImageActionBinding(contentLayout, actionButton,
                contentLayout, imageView, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
