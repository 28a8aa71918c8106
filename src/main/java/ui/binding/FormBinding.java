/*
 * Gives typed access to a form layout under a ConstraintLayout root: three TextInputLayout and
 * TextInputEditText pairs, a Button, a ContentLoadingProgressBar and a TextView. inflate produces
 * the view tree and optionally attaches it before calling bind. bind resolves the nine children in
 * a fixed order and returns a binding only when every one is found; otherwise it reports the id of
 * the first child that was absent. The binding only stores references and adds no behavior to the
 * views.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.res2.ResourceIdsF;
import app.res2.ResourceIdsG;
import androidx.viewbinding.ViewBindings;

public final class FormBinding {
    private final ConstraintLayout root;

    public final Button button;

    public final TextInputEditText confirmPasswordField;

    public final TextInputLayout confirmPasswordLayout;

    public final TextInputEditText oldPasswordField;

    public final TextInputLayout oldPasswordLayout;

    public final ContentLoadingProgressBar progress;

    public final TextInputEditText newPasswordField;

    public final TextInputLayout newPasswordLayout;

    public final TextView label;

    /**
     * Private, so instances come only from bind, which has checked every child for null. The
     * parameters follow the same order as the lookups in bind, with the root first; keep both in
     * step when adding a view.
     */
    private FormBinding(ConstraintLayout root, Button button,
            TextInputEditText confirmPasswordField, TextInputLayout confirmPasswordLayout,
            TextInputEditText oldPasswordField, TextInputLayout oldPasswordLayout,
            ContentLoadingProgressBar progress,
            TextInputEditText newPasswordField, TextInputLayout newPasswordLayout,
            TextView label) {
        this.root = root;
        this.button = button;
        this.confirmPasswordField = confirmPasswordField;
        this.confirmPasswordLayout = confirmPasswordLayout;
        this.oldPasswordField = oldPasswordField;
        this.oldPasswordLayout = oldPasswordLayout;
        this.progress = progress;
        this.newPasswordField = newPasswordField;
        this.newPasswordLayout = newPasswordLayout;
        this.label = label;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static FormBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(ResourceIdsG.form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in the order the fields are declared, so the exception names the earliest
     * missing view. For example, if both the progress bar and the label are absent, the message
     * carries the progress bar's resource name. The casts assume each id maps to the stated widget
     * type; a view of another type with the same id raises ClassCastException instead.
     */
    public static FormBinding bind(View rootView) {
        int id;
        // A failed lookup leaves the block with the id of the missing view.
        missingId: {
            id = ResourceIdsF.formButton;
            Button button = (Button) ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }
            id = ResourceIdsF.formField;
            // Field names and id names do not line up one to one. confirmPasswordField is read
            // from formField, oldPasswordField from formField2 and newPasswordField from
            // formField3, and the layouts follow the same numbering.
            TextInputEditText confirmPasswordField = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (confirmPasswordField == null) {
                break missingId;
            }
            id = ResourceIdsF.formFieldLayout;
            TextInputLayout confirmPasswordLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (confirmPasswordLayout == null) {
                break missingId;
            }
            id = ResourceIdsF.formField2;
            TextInputEditText oldPasswordField = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (oldPasswordField == null) {
                break missingId;
            }
            id = ResourceIdsF.formFieldLayout2;
            TextInputLayout oldPasswordLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (oldPasswordLayout == null) {
                break missingId;
            }
            id = ResourceIdsF.formProgress;
            ContentLoadingProgressBar progress = (ContentLoadingProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }
            id = ResourceIdsF.formField3;
            TextInputEditText newPasswordField = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (newPasswordField == null) {
                break missingId;
            }
            id = ResourceIdsF.formFieldLayout3;
            TextInputLayout newPasswordLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (newPasswordLayout == null) {
                break missingId;
            }
            id = ResourceIdsF.formLabel;
            TextView label = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            return new FormBinding((ConstraintLayout) rootView, button, confirmPasswordField, confirmPasswordLayout,
                    oldPasswordField, oldPasswordLayout, progress, newPasswordField, newPasswordLayout, label);
        }
        // getResourceName turns the numeric id into its package:type/entry form for the message.
        // It throws Resources.NotFoundException if the id is unknown to rootView's resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
