/*
 * Binds a layout holding six repeated item rows, each wrapped in its own ItemRowBinding, plus a
 * container, an icon, a title and two inner ConstraintLayouts. inflate builds the view from its
 * layout and calls bind. bind walks the children in a fixed order and binds each row as soon as it
 * is found. The root itself is stored both as rootView and as the public panel field, so callers
 * reach the root through panel.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

public final class MultiItemBinding {
  /**
   * bind passes the same cast root for both this field and panel, so the two always refer to one
   * object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ItemRowBinding itemA;

  @NonNull
  public final ItemRowBinding itemB;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout panel;

  @NonNull
  public final ItemRowBinding itemC;

  @NonNull
  public final ItemRowBinding itemD;

  @NonNull
  public final ConstraintLayout layoutA;

  @NonNull
  public final ConstraintLayout layoutB;

  @NonNull
  public final ItemRowBinding itemE;

  @NonNull
  public final ItemRowBinding itemF;

  /**
   * Six ItemRowBinding and three ConstraintLayout parameters share types, so the argument order in
   * bind must match this list by hand; a swap compiles silently.
   */
  private MultiItemBinding(@NonNull ConstraintLayout rootView, @NonNull ItemRowBinding itemA,
      @NonNull ItemRowBinding itemB, @NonNull LinearLayout container, @NonNull ImageView icon,
      @NonNull TextView title, @NonNull ConstraintLayout panel, @NonNull ItemRowBinding itemC,
      @NonNull ItemRowBinding itemD, @NonNull ConstraintLayout layoutA,
      @NonNull ConstraintLayout layoutB, @NonNull ItemRowBinding itemE,
      @NonNull ItemRowBinding itemF) {
    this.rootView = rootView;
    this.itemA = itemA;
    this.itemB = itemB;
    this.container = container;
    this.icon = icon;
    this.title = title;
    this.panel = panel;
    this.itemC = itemC;
    this.itemD = itemD;
    this.layoutA = layoutA;
    this.layoutB = layoutB;
    this.itemE = itemE;
    this.itemF = itemF;
  }

  @NonNull
  public static MultiItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the parent only shapes layout params; addView does the attaching and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutIds.multi_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiItemBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with the current id is missing.
    int id;
    // The lookup order is a, b, container, icon, title, c, d, layoutA, layoutB, e, f. If a and b
    // are found but container is not, id is multi_item_container on exit, and the message names
    // it.
    missingId: {
      id = ViewIds.multi_item_a;
      View itemA = ViewBindings.findChildViewById(rootView, id);
      if (itemA == null) {
        break missingId;
      }
      // Each row is bound right after it is found, so a failure inside an earlier row's own bind
      // propagates out before later ids are checked.
      ItemRowBinding binditemA = ItemRowBinding.bind(itemA);

      id = ViewIds.multi_item_b;
      View itemB = ViewBindings.findChildViewById(rootView, id);
      if (itemB == null) {
        break missingId;
      }
      ItemRowBinding binditemB = ItemRowBinding.bind(itemB);

      id = ViewIds.multi_item_container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.multi_item_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.multi_item_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // panel is the root cast to ConstraintLayout rather than a looked-up child, so it needs no
      // id check. A root of another type throws ClassCastException here, before rows c to f are
      // searched.
      ConstraintLayout panel = (ConstraintLayout) rootView;

      id = ViewIds.multi_item_c;
      View itemC = ViewBindings.findChildViewById(rootView, id);
      if (itemC == null) {
        break missingId;
      }
      ItemRowBinding binditemC = ItemRowBinding.bind(itemC);

      id = ViewIds.multi_item_d;
      View itemD = ViewBindings.findChildViewById(rootView, id);
      if (itemD == null) {
        break missingId;
      }
      ItemRowBinding binditemD = ItemRowBinding.bind(itemD);

      id = ViewIds.multi_item_layout_a;
      ConstraintLayout layoutA = ViewBindings.findChildViewById(rootView, id);
      if (layoutA == null) {
        break missingId;
      }

      id = ViewIds.multi_item_layout_b;
      ConstraintLayout layoutB = ViewBindings.findChildViewById(rootView, id);
      if (layoutB == null) {
        break missingId;
      }

      id = ViewIds.multi_item_e;
      View itemE = ViewBindings.findChildViewById(rootView, id);
      if (itemE == null) {
        break missingId;
      }
      ItemRowBinding binditemE = ItemRowBinding.bind(itemE);

      id = ViewIds.multi_item_f;
      View itemF = ViewBindings.findChildViewById(rootView, id);
      if (itemF == null) {
        break missingId;
      }
      ItemRowBinding binditemF = ItemRowBinding.bind(itemF);

      return new MultiItemBinding(panel, binditemA, binditemB, container,
          icon, title, panel, binditemC, binditemD, layoutA, layoutB, binditemE, binditemF);
    }
    // The same id variable serves every lookup, so it names only the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
