/*
 * Binds the content_message layout, whose root is itself a ConstraintLayout holding one required
 * text view; inflate creates the tree and bind checks for that view, throwing with its resource
 * name if it is absent.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.res2.ResourceIdsF;
import app.res2.ResourceIdsG;

public final class ContentMessageBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Refers to the same object as rootView, since bind passes the cast root for both constructor
     * arguments.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView messageText;

    private ContentMessageBinding(@NonNull ConstraintLayout rootView,
        @NonNull ConstraintLayout contentLayout,
        @NonNull TextView messageText) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.messageText = messageText;
    }

    @NonNull
    public static ContentMessageBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIdsG.content_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentMessageBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The cast happens before any lookup, so a root of another type fails with
            // ClassCastException rather than the missing-view message.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = ResourceIdsF.contentMessage;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            return new ContentMessageBinding(contentLayout, contentLayout,
                messageText);
        }
        // Reached only through the break, when id still holds ResourceIdsF.contentMessage;
        // getResourceName turns that number into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
