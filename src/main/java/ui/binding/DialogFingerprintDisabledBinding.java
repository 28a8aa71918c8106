/*
 * Gives typed access to the dialog_fingerprint_disabled layout. inflate creates the
 * ConstraintLayout tree, bind looks up its three required children in order and builds the
 * instance, and getRoot returns that same root.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import fortuna.vegas.android.R;

/**
 * Binding for dialog_fingerprint_disabled.xml: title, text and an OK button.
 */
public final class DialogFingerprintDisabledBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final Button okButton;

  /**
   * Private; only bind constructs it, once all three views have been found.
   */
  private DialogFingerprintDisabledBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titleText, @NonNull TextView contentText, @NonNull Button okButton) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.contentText = contentText;
    this.okButton = okButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFingerprintDisabledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; when attachToParent is true, the root is attached
    // by hand below.
    View root = inflater.inflate(R.layout.dialog_fingerprint_disabled, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFingerprintDisabledBinding bind(@NonNull View rootView) {
    int id;
    // On a null lookup the break leaves id at that view's id. If okButton alone is absent,
    // titleText and contentText are found first, and the message then names okButton.
    missingId: {
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.contentText;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.okButton;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new DialogFingerprintDisabledBinding((ConstraintLayout) rootView, titleText,
          contentText, okButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
