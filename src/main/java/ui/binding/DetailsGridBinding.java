/*
 * Holds typed references to the eight labels and four icons of a details grid whose root is a
 * ConstraintLayout. inflate builds the grid from its layout and passes the result to bind. bind
 * looks up all twelve children one after another, stopping at the first one it cannot find. A
 * binding object exists only when every child was present, which is why each field can be marked
 * non-null.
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

import res.LayoutIds;
import res.ViewIds;

public final class DetailsGridBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView label1;

  @NonNull
  public final TextView label2;

  @NonNull
  public final TextView label3;

  @NonNull
  public final TextView label4;

  @NonNull
  public final TextView label5;

  @NonNull
  public final TextView label6;

  @NonNull
  public final ImageView icon1;

  @NonNull
  public final TextView label7;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final TextView label8;

  @NonNull
  public final ImageView icon3;

  @NonNull
  public final ImageView icon4;

  /**
   * The parameter order interleaves labels and icons exactly as bind supplies them. Since the
   * eight labels share one type and the four icons another, swapping two same-typed arguments here
   * or at the call below still compiles but wires the wrong view to a field.
   */
  private DetailsGridBinding(@NonNull ConstraintLayout rootView, @NonNull TextView label1,
      @NonNull TextView label2, @NonNull TextView label3, @NonNull TextView label4,
      @NonNull TextView label5, @NonNull TextView label6, @NonNull ImageView icon1,
      @NonNull TextView label7, @NonNull ImageView icon2, @NonNull TextView label8,
      @NonNull ImageView icon3, @NonNull ImageView icon4) {
    this.rootView = rootView;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.label5 = label5;
    this.label6 = label6;
    this.icon1 = icon1;
    this.label7 = label7;
    this.icon2 = icon2;
    this.label8 = label8;
    this.icon3 = icon3;
    this.icon4 = icon4;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailsGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params; attach is false, so the view
    // joins the parent solely through the explicit addView, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(LayoutIds.details_grid_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailsGridBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with the current id is missing.
    int id;
    // Twelve lookups run in the order label1 to label6, icon1, label7, icon2, label8, icon3,
    // icon4. If the six labels are found but icon1 is not, id equals details_grid_icon1 and the
    // exception reports that name, whatever else is missing after it.
    missingId: {
      id = ViewIds.details_grid_label1;
      TextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = ViewIds.details_grid_label2;
      TextView label2 = ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = ViewIds.details_grid_label3;
      TextView label3 = ViewBindings.findChildViewById(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      id = ViewIds.details_grid_label4;
      TextView label4 = ViewBindings.findChildViewById(rootView, id);
      if (label4 == null) {
        break missingId;
      }

      id = ViewIds.details_grid_label5;
      TextView label5 = ViewBindings.findChildViewById(rootView, id);
      if (label5 == null) {
        break missingId;
      }

      id = ViewIds.details_grid_label6;
      TextView label6 = ViewBindings.findChildViewById(rootView, id);
      if (label6 == null) {
        break missingId;
      }

      id = ViewIds.details_grid_icon1;
      ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = ViewIds.details_grid_label7;
      TextView label7 = ViewBindings.findChildViewById(rootView, id);
      if (label7 == null) {
        break missingId;
      }

      id = ViewIds.details_grid_icon2;
      ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      id = ViewIds.details_grid_label8;
      TextView label8 = ViewBindings.findChildViewById(rootView, id);
      if (label8 == null) {
        break missingId;
      }

      id = ViewIds.details_grid_icon3;
      ImageView icon3 = ViewBindings.findChildViewById(rootView, id);
      if (icon3 == null) {
        break missingId;
      }

      id = ViewIds.details_grid_icon4;
      ImageView icon4 = ViewBindings.findChildViewById(rootView, id);
      if (icon4 == null) {
        break missingId;
      }

      // Reached only after all twelve checks pass. The cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new DetailsGridBinding((ConstraintLayout) rootView, label1, label2, label3, label4,
          label5, label6, icon1, label7, icon2, label8, icon3, icon4);
    }
    // The resource name makes the failure readable instead of a bare integer; an id unknown to
    // these resources makes this call throw Resources.NotFoundException first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
