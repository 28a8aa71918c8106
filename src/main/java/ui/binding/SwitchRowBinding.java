/*
 * Binds a LinearLayout row made of a SwitchButton, a title and an icon. inflate creates the row
 * from its layout and hands it to bind, which resolves the three children in order and throws on
 * the first one it cannot find, so returned fields are never null.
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
import androidx.viewbinding.ViewBindings;

import com.suke.widget.SwitchButton;

import res.LayoutIds;
import res.ViewIds;

public final class SwitchRowBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchButton switchButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView icon;

  private SwitchRowBinding(@NonNull LinearLayout rootView, @NonNull SwitchButton switchButton,
      @NonNull TextView title, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.switchButton = switchButton;
    this.title = title;
    this.icon = icon;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the parent only lends layout params; the explicit addView attaches the
    // row and requires a non-null parent in that case.
    View root = inflater.inflate(LayoutIds.switch_row_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwitchRowBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with the current id is missing.
    int id;
    // The switch is searched first. If the switch and title are found but the icon is not, id is
    // switch_row_icon when the exception is built.
    missingId: {
      id = ViewIds.switch_row_switch;
      SwitchButton switchButton = ViewBindings.findChildViewById(rootView, id);
      if (switchButton == null) {
        break missingId;
      }

      id = ViewIds.switch_row_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.switch_row_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The root must be a LinearLayout, matching the type getRoot returns; otherwise this cast
      // throws ClassCastException after all lookups have passed.
      return new SwitchRowBinding((LinearLayout) rootView, switchButton, title, icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
