/*
 * Wraps an inflated check-box form layout and exposes its seven child views as typed final fields.
 * A caller either calls inflate, which inflates the layout and hands the root to bind, or calls
 * bind directly on an existing root. bind looks up every child by ID and fails on the first one
 * that is missing, so a constructed instance never holds a null view.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import res.LayoutIds;
import res.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class CheckBoxFormBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button leftButton;

  @NonNull
  public final Button rightButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView errorText;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private CheckBoxFormBinding(@NonNull ConstraintLayout rootView, @NonNull Button leftButton,
      @NonNull Button rightButton, @NonNull TextView titleText, @NonNull CheckBox checkBox,
      @NonNull TextView label, @NonNull TextView hintText, @NonNull TextView errorText) {
    this.rootView = rootView;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.titleText = titleText;
    this.checkBox = checkBox;
    this.label = label;
    this.hintText = hintText;
    this.errorText = errorText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckBoxFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but attaching
    // stays false and is done by hand on the next lines, so the same path serves both attach
    // choices.
    View root = inflater.inflate(LayoutIds.check_box_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckBoxFormBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below when its view is missing.
    int id;
    // id is updated before each lookup, so after a break it holds the ID of the first missing
    // view; for example, if left_button is found and cancel_button is not, the message names
    // cancel_button.
    missingId: {
      id = ViewIds.left_button;
      Button leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = ViewIds.cancel_button;
      // rightButton is taken from the view with ID cancel_button.
      Button rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = ViewIds.form_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.form_check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = ViewIds.form_label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = ViewIds.form_hint;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = ViewIds.form_error;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type makes this cast throw
      // ClassCastException.
      return new CheckBoxFormBinding((ConstraintLayout) rootView, leftButton, rightButton,
          titleText, checkBox, label, hintText, errorText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
