/*
 * Exposes the two RecyclerView children of the dual_list layout. bind looks up firstList, then
 * secondList, and casts the root to ConstraintLayout, so the layout must have that root type and
 * both ids present, or bind throws.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.res2.ResourceIdsF;
import app.res2.ResourceIdsG;

public final class DualListBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView firstList;

    @NonNull
    public final RecyclerView secondList;

    private DualListBinding(@NonNull ConstraintLayout rootView,
        @NonNull RecyclerView firstList, @NonNull RecyclerView secondList) {
        this.rootView = rootView;
        this.firstList = firstList;
        this.secondList = secondList;
    }

    @NonNull
    public static DualListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching returns the layout root itself; the optional addView after
        // it keeps that root as what bind receives.
        View root = inflater.inflate(ResourceIdsG.dual_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DualListBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in order, so when both lists are missing only firstList's id is reported.
        missingId: {
            id = ResourceIdsF.firstList;
            RecyclerView firstList = ViewBindings.findChildViewById(rootView, id);
            if (firstList == null) {
                break missingId;
            }

            id = ResourceIdsF.secondList;
            RecyclerView secondList = ViewBindings.findChildViewById(rootView, id);
            if (secondList == null) {
                break missingId;
            }

            return new DualListBinding((ConstraintLayout) rootView, firstList, secondList);
        }
        // The failure surfaces as a NullPointerException whose message is the resource name
        // appended to a fixed prefix.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
