/*
 * Binds the image_labels layout: three image views and three text views under a ConstraintLayout
 * root. bind looks up six ids in a fixed order, stops at the first that returns null, and
 * otherwise hands the views to the private constructor, whose parameter order differs from the
 * field order.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.res2.ResourceIdsF;
import app.res2.ResourceIdsG;

public final class ImageLabelsBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView centerIcon;

    @NonNull
    public final TextView leftLabel;

    @NonNull
    public final ImageView leftIcon;

    /**
     * Filled from the constructor's rightLabel parameter, which bind obtains under the
     * ivSettingsIcon id.
     */
    @NonNull
    public final TextView loggedValue;

    /**
     * Filled from the constructor's rightIcon parameter, found under the ivStakeIcon id.
     */
    @NonNull
    public final ImageView loggedResize;

    @NonNull
    public final TextView titleText;

    /**
     * Parameters arrive as leftLabel, leftIcon, centerIcon, rightIcon, rightLabel, titleText and
     * are stored under different field names; since three share ImageView and three share
     * TextView, swapping arguments within either group in the bind call still compiles and binds
     * the wrong views.
     */
    private ImageLabelsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView leftLabel,
        @NonNull ImageView leftIcon, @NonNull ImageView centerIcon, @NonNull ImageView rightIcon,
        @NonNull TextView rightLabel, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.centerIcon = centerIcon;
        this.leftLabel = leftLabel;
        this.leftIcon = leftIcon;
        this.loggedValue = rightLabel;
        this.loggedResize = rightIcon;
        this.titleText = titleText;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageLabelsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIdsG.image_labels, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageLabelsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // findChildViewById is generic, so each view is cast to the type of the variable it is
            // assigned to; a child of another type at that id fails with ClassCastException, not
            // the missing-view message.
            id = ResourceIdsF.ivRestartIcon;
            TextView leftLabel = ViewBindings.findChildViewById(rootView, id);
            if (leftLabel == null) {
                break missingId;
            }

            id = ResourceIdsF.ivWinIcon;
            ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
            if (leftIcon == null) {
                break missingId;
            }

            id = ResourceIdsF.ivUserstIcon;
            ImageView centerIcon = ViewBindings.findChildViewById(rootView, id);
            if (centerIcon == null) {
                break missingId;
            }

            id = ResourceIdsF.ivStakeIcon;
            ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
            if (rightIcon == null) {
                break missingId;
            }

            id = ResourceIdsF.ivSettingsIcon;
            TextView rightLabel = ViewBindings.findChildViewById(rootView, id);
            if (rightLabel == null) {
                break missingId;
            }

            // tvStatus is the last id checked, so it is reported only when all five earlier views
            // were found.
            id = ResourceIdsF.tvStatus;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            return new ImageLabelsBinding((ConstraintLayout) rootView, leftLabel,
                leftIcon, centerIcon, rightIcon, rightLabel, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
