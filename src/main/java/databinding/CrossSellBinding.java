/*
 * Collects typed references to the eight views of the cross-sell screen. inflate creates the view
 * tree and hands it to bind, which searches for the views one after another and builds the binding
 * only when all are present. The first missing id stops the search and is reported by resource
 * name in a NullPointerException. Fields are final and set once, so a binding stays tied to the
 * tree it was built from.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import fortuna.vegas.android.R;

/**
 * Binding for cross_sell.xml, the sportsbook or poker cross-sell page. primaryButton is the
 * clickable frame around primaryButtonText.
 */
public final class CrossSellBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final ImageView appLogo;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final ImageView phoneImagePreview;

  @NonNull
  public final TextView installationInstructions;

  /**
   * A FrameLayout, not a Button, so it has no text of its own; label changes go through
   * primaryButtonText, which is bound separately.
   */
  @NonNull
  public final FrameLayout primaryButton;

  @NonNull
  public final TextView primaryButtonText;

  /**
   * Reached only from bind, once every one of the eight lookups has returned a view.
   */
  private CrossSellBinding(@NonNull ConstraintLayout rootView, @NonNull Button closeButton,
      @NonNull ImageView appLogo, @NonNull TextView headerText, @NonNull TextView descriptionText,
      @NonNull ImageView phoneImagePreview, @NonNull TextView installationInstructions,
      @NonNull FrameLayout primaryButton, @NonNull TextView primaryButtonText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.appLogo = appLogo;
    this.headerText = headerText;
    this.descriptionText = descriptionText;
    this.phoneImagePreview = phoneImagePreview;
    this.installationInstructions = installationInstructions;
    this.primaryButton = primaryButton;
    this.primaryButtonText = primaryButtonText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CrossSellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the cross-sell root itself, which bind then casts.
    // addView attaches it afterwards only when asked, and that call requires a non-null parent.
    View root = inflater.inflate(R.layout.cross_sell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CrossSellBinding bind(@NonNull View rootView) {
    int id;
    // If the layout lacks primaryButtonText, the first seven lookups succeed, the break leaves id
    // at R.id.primaryButtonText, and the message after the block names that id.
    missingId: {
      id = R.id.closeButton;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.appLogo;
      ImageView appLogo = ViewBindings.findChildViewById(rootView, id);
      if (appLogo == null) {
        break missingId;
      }

      id = R.id.headerText;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.phoneImagePreview;
      ImageView phoneImagePreview = ViewBindings.findChildViewById(rootView, id);
      if (phoneImagePreview == null) {
        break missingId;
      }

      id = R.id.installationInstructions;
      TextView installationInstructions = ViewBindings.findChildViewById(rootView, id);
      if (installationInstructions == null) {
        break missingId;
      }

      id = R.id.primaryButton;
      // Looked up before its label; both ids must be present for bind to succeed.
      FrameLayout primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.primaryButtonText;
      TextView primaryButtonText = ViewBindings.findChildViewById(rootView, id);
      if (primaryButtonText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed, or bind fails with
      // ClassCastException.
      return new CrossSellBinding((ConstraintLayout) rootView, closeButton, appLogo, headerText,
          descriptionText, phoneImagePreview, installationInstructions, primaryButton,
          primaryButtonText);
    }
    // getResourceName gives the package:type/entry form, so a missing close button yields a
    // message ending in id/closeButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
