/*
 * Gives typed access to a LinearLayout-rooted row made of a title text and two icons. inflate
 * inflates the row and passes it to bind, which looks up the three children by ID and throws,
 * naming the first one that is missing.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import res.LayoutIds;
import res.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class ImageRowBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView startIcon;

  @NonNull
  public final ImageView endIcon;

  private ImageRowBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText,
      @NonNull ImageView startIcon, @NonNull ImageView endIcon) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.startIcon = startIcon;
    this.endIcon = endIcon;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false; the parent only supplies layout params unless
    // attachToParent asks for an explicit addView.
    View root = inflater.inflate(LayoutIds.image_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageRowBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below when its view is missing.
    int id;
    // id always holds the ID being looked up, so a break leaves it naming the missing view, for
    // example row_end_icon when both earlier views exist.
    missingId: {
      id = ViewIds.row_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.row_start_icon;
      ImageView startIcon = ViewBindings.findChildViewById(rootView, id);
      if (startIcon == null) {
        break missingId;
      }

      id = ViewIds.row_end_icon;
      ImageView endIcon = ViewBindings.findChildViewById(rootView, id);
      if (endIcon == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ImageRowBinding((LinearLayout) rootView, titleText, startIcon, endIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
