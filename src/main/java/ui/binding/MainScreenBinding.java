/*
 * Binds the main screen layout by locating fifteen child views by ID and binding one included
 * layout through IncludedBarBinding. Only bind is offered, so the caller must supply a root that
 * is already inflated. bind resolves views one at a time in a fixed order and throws on the first
 * one missing, so no partly filled instance is ever returned.
 */
package ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import res.ViewIds;
import androidx.viewbinding.ViewBindings;

/**
 * Holds typed references to the main screen views, including a nested IncludedBarBinding for
 * the included bar. listContainer is the root layout itself, so it and getRoot() return the same
 * view.
 */
public final class MainScreenBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final ImageView menuIcon;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final Group emptyGroup;

  /**
   * Typed as a plain View, so any view type under divider is accepted without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ConstraintLayout overlayLayout;

  /**
   * A nested binding built from the included_bar view, not the view itself.
   */
  @NonNull
  public final IncludedBarBinding includedBar;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout listContainer;

  @NonNull
  public final ConstraintLayout bottomContainer;

  @NonNull
  public final TextView footerText;

  private MainScreenBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backIcon,
      @NonNull ImageView logoImage, @NonNull ImageView menuIcon,
      @NonNull LinearLayout headerLayout, @NonNull Group emptyGroup, @NonNull View divider,
      @NonNull ProgressBar loadingBar, @NonNull LinearLayout bottomLayout,
      @NonNull ImageView avatarImage, @NonNull ImageView closeIcon,
      @NonNull ConstraintLayout overlayLayout, @NonNull IncludedBarBinding includedBar,
      @NonNull EditText searchInput, @NonNull TextView titleText,
      @NonNull ConstraintLayout listContainer, @NonNull ConstraintLayout bottomContainer,
      @NonNull TextView footerText) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.logoImage = logoImage;
    this.menuIcon = menuIcon;
    this.headerLayout = headerLayout;
    this.emptyGroup = emptyGroup;
    this.divider = divider;
    this.loadingBar = loadingBar;
    this.bottomLayout = bottomLayout;
    this.avatarImage = avatarImage;
    this.closeIcon = closeIcon;
    this.overlayLayout = overlayLayout;
    this.includedBar = includedBar;
    this.searchInput = searchInput;
    this.titleText = titleText;
    this.listContainer = listContainer;
    this.bottomContainer = bottomContainer;
    this.footerText = footerText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Unlike most layouts here, this one has no inflate, so rootView must come from elsewhere and
   * already hold every child the lookups expect.
   */
  @NonNull
  public static MainScreenBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below when its view is missing.
    int id;
    // id is assigned before each lookup, so the error path reports exactly the first view that
    // returned null.
    missingId: {
      id = ViewIds.back_icon;
      // The generic return of the lookup is cast to the local's type, so a view of a different
      // class here throws ClassCastException instead of breaking out.
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = ViewIds.logo_image;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = ViewIds.menu_icon;
      ImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = ViewIds.header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ViewIds.empty_group;
      // A constraint Group is a View, so it is found like any other child.
      Group emptyGroup = ViewBindings.findChildViewById(rootView, id);
      if (emptyGroup == null) {
        break missingId;
      }

      id = ViewIds.divider;
      // The only type asked for is View, so this lookup can fail only by being absent.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.loading_bar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = ViewIds.bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = ViewIds.avatar_image;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = ViewIds.main_close_icon;
      // The field closeIcon is backed by the main_close_icon ID.
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = ViewIds.overlay_layout;
      ConstraintLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }

      // The included layout is found by the ID on its include root. Its own children are then
      // bound by IncludedBarBinding.
      id = ViewIds.included_bar;
      View includedBar = ViewBindings.findChildViewById(rootView, id);
      if (includedBar == null) {
        break missingId;
      }
      // This runs before the later lookups, so anything IncludedBarBinding.bind throws surfaces
      // ahead of a missing search_input or later view.
      IncludedBarBinding parameter = IncludedBarBinding.bind(includedBar);

      id = ViewIds.search_input;
      // Reached only if IncludedBarBinding.bind returned normally.
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = ViewIds.main_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast happens here, after the earlier lookups, and the result is passed twice to the
      // constructor, once as rootView and once as listContainer. A root that is not a
      // ConstraintLayout throws ClassCastException before bottom_container is searched.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = ViewIds.bottom_container;
      ConstraintLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = ViewIds.main_footer_text;
      // footerText is taken from main_footer_text.
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // Argument order must match the constructor; several neighbours share a type, for example
      // the four ImageViews, so a swap would still compile.
      return new MainScreenBinding(root, backIcon, logoImage, menuIcon,
          headerLayout, emptyGroup, divider, loadingBar, bottomLayout, avatarImage, closeIcon,
          overlayLayout, parameter, searchInput, titleText, root, bottomContainer, footerText);
    }
    // For example, if every lookup up to main_title succeeds but bottom_container is missing, id
    // is bottom_container and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
