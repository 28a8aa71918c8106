/*
 * Binds a ConstraintLayout row holding two buttons, a check box and two labels, so callers reach
 * them through typed final fields. inflate creates the row from its layout and delegates to bind.
 * bind looks the children up in declaration order and either returns a complete binding or throws
 * naming the first absent id.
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
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

public final class CheckBoxRowBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonA;

  @NonNull
  public final Button buttonB;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView label1;

  @NonNull
  public final TextView label2;

  private CheckBoxRowBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonA,
      @NonNull Button buttonB, @NonNull CheckBox checkBox, @NonNull TextView label1,
      @NonNull TextView label2) {
    this.rootView = rootView;
    this.buttonA = buttonA;
    this.buttonB = buttonB;
    this.checkBox = checkBox;
    this.label1 = label1;
    this.label2 = label2;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckBoxRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets the parent supply layout params without being modified.
    // When attachToParent is true the view is added by hand, so that case needs a non-null parent.
    View root = inflater.inflate(LayoutIds.check_box_row_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckBoxRowBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with the current id is missing.
    int id;
    // Lookups run buttonA, buttonB, checkBox, label1, label2. If buttonB is the first one absent,
    // id holds check_box_row_button_b when control leaves the block, and the later views are never
    // searched.
    missingId: {
      id = ViewIds.check_box_row_button_a;
      Button buttonA = ViewBindings.findChildViewById(rootView, id);
      if (buttonA == null) {
        break missingId;
      }

      id = ViewIds.check_box_row_button_b;
      Button buttonB = ViewBindings.findChildViewById(rootView, id);
      if (buttonB == null) {
        break missingId;
      }

      id = ViewIds.check_box_row_check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = ViewIds.check_box_row_label1;
      TextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = ViewIds.check_box_row_label2;
      TextView label2 = ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      return new CheckBoxRowBinding((ConstraintLayout) rootView, buttonA, buttonB, checkBox,
          label1, label2);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. It
    // throws Resources.NotFoundException instead if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
