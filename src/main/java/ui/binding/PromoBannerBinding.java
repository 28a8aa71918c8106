/*
 * Exposes the eight views of a promotion banner so code filling it can set texts, images and
 * button actions directly. inflate builds the banner detached, optionally attaches it, and passes
 * its root to bind. bind looks up each view in layout order, from the header through the image and
 * texts to the two buttons. Any id not found ends the lookup at once and throws
 * NullPointerException with that id's resource name.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import fortuna.vegas.android.R;

/**
 * Binding for promo_banner.xml, a promotion: optional header, image, title, description and two
 * buttons.
 */
public final class PromoBannerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * However optional the header is on screen, bind requires headerLayout, titleIcon and headerText
   * to exist. Hiding the header therefore has to keep these views in the layout.
   */
  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final ImageView titleIcon;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final ImageView promoImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final Button infoButton;

  private PromoBannerBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout headerLayout,
      @NonNull ImageView titleIcon, @NonNull TextView headerText, @NonNull ImageView promoImage,
      @NonNull TextView titleText, @NonNull TextView descriptionText, @NonNull Button actionButton,
      @NonNull Button infoButton) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.titleIcon = titleIcon;
    this.headerText = headerText;
    this.promoImage = promoImage;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
    this.actionButton = actionButton;
    this.infoButton = infoButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromoBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the return value as the banner root that bind expects,
    // while parent still provides its layout params.
    View root = inflater.inflate(R.layout.promo_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromoBannerBinding bind(@NonNull View rootView) {
    // id holds the id of the most recent lookup, so after a break it identifies the absent view.
    // For example, with no infoButton, all seven earlier lookups pass and the message names
    // infoButton's resource.
    int id;
    missingId: {
      id = R.id.headerLayout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.titleIcon;
      ImageView titleIcon = ViewBindings.findChildViewById(rootView, id);
      if (titleIcon == null) {
        break missingId;
      }

      id = R.id.headerText;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.promoImage;
      ImageView promoImage = ViewBindings.findChildViewById(rootView, id);
      if (promoImage == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.actionButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.infoButton;
      Button infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all eight views have been found.
      return new PromoBannerBinding((ConstraintLayout) rootView, headerLayout, titleIcon,
          headerText, promoImage, titleText, descriptionText, actionButton, infoButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
