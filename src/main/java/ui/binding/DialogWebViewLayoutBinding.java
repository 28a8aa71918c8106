/*
 * Gives typed access to the dialog_web_view_layout layout. inflate creates the ConstraintLayout
 * tree, and bind finds the title, the close button and the WebView in that order before building
 * the instance. It throws a NullPointerException naming the first absent id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import fortuna.vegas.android.R;

/**
 * Binding for dialog_web_view_layout.xml, a web page in a bottom sheet with a title and a close
 * button.
 */
public final class DialogWebViewLayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final Button closeButton;

  /**
   * Typed as the platform WebView, unlike the VegasWebView field of AuthorizedWebViewBinding, so
   * only WebView methods are reachable through it.
   */
  @NonNull
  public final WebView webView;

  /**
   * Private; bind is its only caller.
   */
  private DialogWebViewLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView title,
      @NonNull Button closeButton, @NonNull WebView webView) {
    this.rootView = rootView;
    this.title = title;
    this.closeButton = closeButton;
    this.webView = webView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWebViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching; parent still supplies layout params, and the
    // addView below attaches the root when asked.
    View root = inflater.inflate(R.layout.dialog_web_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWebViewLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.closeButton;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.webView;
      // The result is assigned as a WebView, so a view with this id of another type fails with
      // ClassCastException here rather than producing null.
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new DialogWebViewLayoutBinding((ConstraintLayout) rootView, title, closeButton,
          webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
