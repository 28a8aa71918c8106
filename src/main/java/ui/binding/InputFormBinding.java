/*
 * Binds the input_form layout: a submit button, a Material text input with its wrapping layout,
 * and a text view. bind checks the four ids in that order and casts the root to ConstraintLayout;
 * each field then refers to a child of the same inflated tree, fixed for the binding's lifetime.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.res2.ResourceIdsF;
import app.res2.ResourceIdsG;

public final class InputFormBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button submitButton;

    /**
     * The editable field itself, found under w2InputField, distinct from inputLayout, the
     * TextInputLayout container found under w2InputLayout.
     */
    @NonNull
    public final TextInputEditText inputField;

    @NonNull
    public final TextInputLayout inputLayout;

    /**
     * Bound from the messageDescription id, the last one checked, so it is named in the exception
     * only when the button, field and layout were all found.
     */
    @NonNull
    public final TextView errorText;

    private InputFormBinding(@NonNull ConstraintLayout rootView, @NonNull Button submitButton,
        @NonNull TextInputEditText inputField, @NonNull TextInputLayout inputLayout,
        @NonNull TextView errorText) {
        this.rootView = rootView;
        this.submitButton = submitButton;
        this.inputField = inputField;
        this.inputLayout = inputLayout;
        this.errorText = errorText;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InputFormBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The tree is inflated detached and then optionally added, so the view given to bind is
        // the layout root; passing true with a null parent throws from addView.
        View root = inflater.inflate(ResourceIdsG.input_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InputFormBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ResourceIdsF.btnConfirmSubmit;
            Button submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            id = ResourceIdsF.w2InputField;
            TextInputEditText inputField = ViewBindings.findChildViewById(rootView, id);
            if (inputField == null) {
                break missingId;
            }

            id = ResourceIdsF.w2InputLayout;
            TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
            if (inputLayout == null) {
                break missingId;
            }

            id = ResourceIdsF.messageDescription;
            TextView errorText = ViewBindings.findChildViewById(rootView, id);
            if (errorText == null) {
                break missingId;
            }

            return new InputFormBinding((ConstraintLayout) rootView, submitButton, inputField, inputLayout, errorText);
        }
        // Only the break reaches here, with id holding the one lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
