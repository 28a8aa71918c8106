/*
 * Gives typed access to the button and two text views of the action_text layout. inflate builds
 * the tree and passes its root to bind, which looks up each child by id in a fixed order and
 * either returns a binding or throws naming the first id it could not find.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.res2.ResourceIdsF;
import app.res2.ResourceIdsG;

public final class ActionTextBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    private ActionTextBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionButton,
        @NonNull TextView subtitleText, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActionTextBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the call returns the layout's own root rather than parent,
        // which is what bind needs; passing parent still lets the root get matching layout params.
        // With attachToParent true, parent must not be null because addView is called on it.
        View root = inflater.inflate(ResourceIdsG.action_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActionTextBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup first stores its id, so a break leaves id naming the view that was not
        // found. For example, with actionButton present but no betDescription child, the message
        // carries betDescription's resource name.
        missingId: {
            id = ResourceIdsF.actionButton;
            Button actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = ResourceIdsF.betDescription;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ResourceIdsF.noDataMessage;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            return new ActionTextBinding((ConstraintLayout) rootView, actionButton, subtitleText, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
