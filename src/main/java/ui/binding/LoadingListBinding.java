/*
 * Binds the loading_list layout: a MaterialButton, a progress bar, a RecyclerView and a text view
 * under a ConstraintLayout root. inflate passes the inflated root to bind, which finds the four
 * children in that order and throws naming the first missing id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.res2.ResourceIdsF;
import app.res2.ResourceIdsG;

public final class LoadingListBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton actionButton;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final RecyclerView itemsList;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Takes progressBar before itemsList and emptyText, unlike the field order; every parameter
     * after the root has a distinct type, so passing arguments in the wrong order fails to
     * compile.
     */
    private LoadingListBinding(@NonNull ConstraintLayout rootView,
        @NonNull MaterialButton actionButton, @NonNull ProgressBar progressBar,
        @NonNull RecyclerView itemsList, @NonNull TextView emptyText) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.emptyText = emptyText;
        this.itemsList = itemsList;
        this.progressBar = progressBar;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoadingListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the layout root, not parent; addView then
        // attaches it only when asked, and needs a non-null parent.
        View root = inflater.inflate(ResourceIdsG.loading_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoadingListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Order decides what is reported: with btnClose present but loadingProgress and
            // loadingEmptyText both missing, id holds loadingProgress at the break and that name
            // appears in the message.
            id = ResourceIdsF.btnClose;
            MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = ResourceIdsF.loadingProgress;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = ResourceIdsF.loadingItemsList;
            RecyclerView itemsList = ViewBindings.findChildViewById(rootView, id);
            if (itemsList == null) {
                break missingId;
            }

            id = ResourceIdsF.loadingEmptyText;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            return new LoadingListBinding((ConstraintLayout) rootView, actionButton,
                progressBar, itemsList, emptyText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
