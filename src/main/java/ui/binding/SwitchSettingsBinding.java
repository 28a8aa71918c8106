/*
 * Binds a settings row rooted in a ConstraintLayout with an action button, an icon, a SwitchButton
 * toggle and title and subtitle texts. inflate inflates the layout and hands the root to bind.
 * bind looks up the five children by ID in order and throws NullPointerException naming the first
 * ID it cannot find.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.suke.widget.SwitchButton;
import res.LayoutIds;
import res.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class SwitchSettingsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final ImageView icon;

  /**
   * Typed as SwitchButton from an external widget library, so the view under switch_toggle must be
   * of that class.
   */
  @NonNull
  public final SwitchButton toggle;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  private SwitchSettingsBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionButton,
      @NonNull ImageView icon, @NonNull SwitchButton toggle, @NonNull TextView titleText,
      @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.icon = icon;
    this.toggle = toggle;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching to it is done explicitly when
    // attachToParent is true.
    View root = inflater.inflate(LayoutIds.switch_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwitchSettingsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below when its view is missing.
    int id;
    // The block is left by a break on the first null lookup, with id naming it; for example,
    // switch_title is named if the button, icon and toggle exist but the title does not.
    missingId: {
      id = ViewIds.switch_action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.switch_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.switch_toggle;
      SwitchButton toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      id = ViewIds.switch_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.switch_subtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // All five children were found; the root cast requires a ConstraintLayout.
      return new SwitchSettingsBinding((ConstraintLayout) rootView, actionButton, icon, toggle,
          titleText, subtitleText);
    }
    // Not reached on success, since the block above returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
