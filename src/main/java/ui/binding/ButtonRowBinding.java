/*
 * Binds an already-built LinearLayout row to its divider and title children and exposes them as
 * final fields; bind resolves each child in a fixed order and builds the binding only after every
 * lookup has succeeded.
 */
package ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import res.ViewIds;

public final class ButtonRowBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView title;

  private ButtonRowBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.divider = divider;
    this.title = title;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonRowBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with the current id is missing.
    int id;
    // The labelled block sends each failed lookup straight to the error path while id still holds
    // the failing id. For example, if the divider is found but the title is not, id equals
    // button_row_title when the message is built.
    missingId: {
      id = ViewIds.button_row_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.button_row_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ButtonRowBinding((LinearLayout) rootView, divider, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
