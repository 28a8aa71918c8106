/*
 * Gives typed, non-null access to the views of the two_factor layout. inflate creates the view
 * tree and hands it to bind, and bind can also be given a tree inflated elsewhere. bind looks up
 * each required child by id in a fixed order. The first child not found stops the search and
 * raises a NullPointerException naming that id, so a binding never exists with a view missing. The
 * view passed to bind must be a ScrollView, because it is cast to one when the binding is built.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fortuna.vegas.android.R;

/**
 * Binding for two_factor.xml, the SMS code step of the login: code field, submit, resend, trusted
 * device and support.
 */
public final class TwoFactorBinding {
  /**
   * Kept private and exposed through getRoot, this is the very view bind was given, not a child
   * found by id.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextInputLayout smsCodeLayout;

  @NonNull
  public final TextInputEditText smsCodeValue;

  @NonNull
  public final TextView smsCodeError;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final TextView resendInfoBox;

  @NonNull
  public final TextView resendTitle;

  @NonNull
  public final TextView resendWaitText;

  @NonNull
  public final Button resendButton;

  @NonNull
  public final LinearLayout trustedDeviceContainer;

  @NonNull
  public final LinearLayout trustedDeviceView;

  @NonNull
  public final CheckBox trustedDeviceCheckbox;

  @NonNull
  public final TextView trustedDeviceText;

  @NonNull
  public final Button supportButton;

  /**
   * Private so that instances come only from bind, after every child lookup has succeeded; the
   * constructor itself checks nothing.
   */
  private TwoFactorBinding(@NonNull ScrollView rootView, @NonNull TextView titleText,
      @NonNull TextView descriptionText, @NonNull TextInputLayout smsCodeLayout,
      @NonNull TextInputEditText smsCodeValue, @NonNull TextView smsCodeError,
      @NonNull Button submitButton, @NonNull ProgressBar progressView,
      @NonNull TextView resendInfoBox, @NonNull TextView resendTitle,
      @NonNull TextView resendWaitText, @NonNull Button resendButton,
      @NonNull LinearLayout trustedDeviceContainer, @NonNull LinearLayout trustedDeviceView,
      @NonNull CheckBox trustedDeviceCheckbox, @NonNull TextView trustedDeviceText,
      @NonNull Button supportButton) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
    this.smsCodeLayout = smsCodeLayout;
    this.smsCodeValue = smsCodeValue;
    this.smsCodeError = smsCodeError;
    this.submitButton = submitButton;
    this.progressView = progressView;
    this.resendInfoBox = resendInfoBox;
    this.resendTitle = resendTitle;
    this.resendWaitText = resendWaitText;
    this.resendButton = resendButton;
    this.trustedDeviceContainer = trustedDeviceContainer;
    this.trustedDeviceView = trustedDeviceView;
    this.trustedDeviceCheckbox = trustedDeviceCheckbox;
    this.trustedDeviceText = trustedDeviceText;
    this.supportButton = supportButton;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * The layout is inflated with attachToParent false so that the call returns the layout's own
   * root rather than the parent, which is what bind needs; the view is then added by hand. A
   * non-null parent still supplies the root's layout params when it is not attached. Passing true
   * requires a non-null parent, since addView is called on it.
   */
  @NonNull
  public static TwoFactorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.two_factor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwoFactorBinding bind(@NonNull View rootView) {
    // id is declared outside the labelled block so that after any break it still holds the id
    // whose lookup failed.
    int id;
    // Every lookup assigns id before searching, and a break jumps past the return to the throw.
    // Example: if titleText is found but descriptionText is not, id is R.id.descriptionText at the
    // throw and the later lookups never run.
    missingId: {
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

      id = R.id.smsCodeLayout;
      TextInputLayout smsCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (smsCodeLayout == null) {
        break missingId;
      }

      id = R.id.smsCodeValue;
      TextInputEditText smsCodeValue = ViewBindings.findChildViewById(rootView, id);
      if (smsCodeValue == null) {
        break missingId;
      }

      id = R.id.smsCodeError;
      TextView smsCodeError = ViewBindings.findChildViewById(rootView, id);
      if (smsCodeError == null) {
        break missingId;
      }

      id = R.id.submitButton;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.progressView;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.resendInfoBox;
      TextView resendInfoBox = ViewBindings.findChildViewById(rootView, id);
      if (resendInfoBox == null) {
        break missingId;
      }

      id = R.id.resendTitle;
      TextView resendTitle = ViewBindings.findChildViewById(rootView, id);
      if (resendTitle == null) {
        break missingId;
      }

      id = R.id.resendWaitText;
      TextView resendWaitText = ViewBindings.findChildViewById(rootView, id);
      if (resendWaitText == null) {
        break missingId;
      }

      id = R.id.resendButton;
      Button resendButton = ViewBindings.findChildViewById(rootView, id);
      if (resendButton == null) {
        break missingId;
      }

      id = R.id.trustedDeviceContainer;
      LinearLayout trustedDeviceContainer = ViewBindings.findChildViewById(rootView, id);
      if (trustedDeviceContainer == null) {
        break missingId;
      }

      id = R.id.trustedDeviceView;
      LinearLayout trustedDeviceView = ViewBindings.findChildViewById(rootView, id);
      if (trustedDeviceView == null) {
        break missingId;
      }

      id = R.id.trustedDeviceCheckbox;
      CheckBox trustedDeviceCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (trustedDeviceCheckbox == null) {
        break missingId;
      }

      id = R.id.trustedDeviceText;
      TextView trustedDeviceText = ViewBindings.findChildViewById(rootView, id);
      if (trustedDeviceText == null) {
        break missingId;
      }

      id = R.id.supportButton;
      Button supportButton = ViewBindings.findChildViewById(rootView, id);
      if (supportButton == null) {
        break missingId;
      }

      // Reached only when all sixteen children were found; the cast throws ClassCastException if
      // the root is not a ScrollView.
      return new TwoFactorBinding((ScrollView) rootView, titleText, descriptionText, smsCodeLayout,
          smsCodeValue, smsCodeError, submitButton, progressView, resendInfoBox, resendTitle,
          resendWaitText, resendButton, trustedDeviceContainer, trustedDeviceView,
          trustedDeviceCheckbox, trustedDeviceText, supportButton);
    }
    // getResourceName gives the full package:type/entry form, so the message names the id as
    // declared, for example ending in id/descriptionText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
