/*
 * Binds an image panel layout: a title, three icons, a subtitle and an inner ConstraintLayout
 * looked up by id, all under a ConstraintLayout root. inflate produces the view from its layout
 * and calls bind. bind resolves the six children in order and throws on the first one that is
 * missing, so a returned binding always has every field set.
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

public final class ImagePanelBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView icon1;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final ImageView icon3;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final ConstraintLayout panel;

  /**
   * The three icons share one type, as do the title and subtitle, so argument order must match the
   * field order by hand; the compiler will not catch a swap.
   */
  private ImagePanelBinding(@NonNull ConstraintLayout rootView, @NonNull TextView title,
      @NonNull ImageView icon1, @NonNull ImageView icon2, @NonNull ImageView icon3,
      @NonNull TextView subtitle, @NonNull ConstraintLayout panel) {
    this.rootView = rootView;
    this.title = title;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.icon3 = icon3;
    this.subtitle = subtitle;
    this.panel = panel;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImagePanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the parent only lends layout params; addView below does the attaching,
    // and that path needs a non-null parent.
    View root = inflater.inflate(LayoutIds.image_panel_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImagePanelBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with the current id is missing.
    int id;
    // The order is title, icon1, icon2, icon3, subtitle, panel. If, say, icon3 is the first one
    // absent, id is image_panel_icon3 on exit and the message names that id.
    missingId: {
      id = ViewIds.image_panel_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.image_panel_icon1;
      ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = ViewIds.image_panel_icon2;
      ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      id = ViewIds.image_panel_icon3;
      ImageView icon3 = ViewBindings.findChildViewById(rootView, id);
      if (icon3 == null) {
        break missingId;
      }

      id = ViewIds.image_panel_subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = ViewIds.image_panel;
      ConstraintLayout panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a ConstraintLayout, even after all
      // six lookups succeeded.
      return new ImagePanelBinding((ConstraintLayout) rootView, title, icon1, icon2, icon3,
          subtitle, panel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
