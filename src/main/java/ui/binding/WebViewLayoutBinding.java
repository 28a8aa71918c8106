/*
 * Binds a ConstraintLayout screen holding a WebView, two buttons, a title, a subtitle and a
 * LinearLayout container. inflate builds it from its layout and calls bind. bind resolves the six
 * children in a fixed order and throws on the first one absent, so every field of a returned
 * binding is set.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

public final class WebViewLayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final WebView webView;

  /**
   * The two buttons share a type, as do title and subtitle, so argument order must track field
   * order by hand; swapping them compiles but binds the wrong views.
   */
  private WebViewLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull Button primaryButton,
      @NonNull TextView title, @NonNull LinearLayout container, @NonNull Button secondaryButton,
      @NonNull TextView subtitle, @NonNull WebView webView) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.title = title;
    this.container = container;
    this.secondaryButton = secondaryButton;
    this.subtitle = subtitle;
    this.webView = webView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the parent only supplies layout params; attaching is done by addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutIds.web_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewLayoutBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with the current id is missing.
    int id;
    // Order is primary button, title, container, secondary button, subtitle, web view. If only the
    // web view is missing, every earlier lookup succeeds and id ends as web_view.
    missingId: {
      id = ViewIds.web_view_primary_button;
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = ViewIds.web_view_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.web_view_container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.web_view_secondary_button;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = ViewIds.web_view_subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = ViewIds.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new WebViewLayoutBinding((ConstraintLayout) rootView, primaryButton, title, container,
          secondaryButton, subtitle, webView);
    }
    // The id is turned into its resource name for the message; an id unknown to these resources
    // makes this call throw Resources.NotFoundException first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
