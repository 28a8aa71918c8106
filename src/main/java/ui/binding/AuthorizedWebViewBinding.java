/*
 * Wraps the web_view_layout2 layout. inflate creates the FrameLayout tree, and bind finds its
 * single required VegasWebView or else throws a NullPointerException that names R.id.webView.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import fortuna.vegas.android.R;
import fortuna.vegas.android.presentation.webview.VegasWebView;

/**
 * Binding for web_view_layout2.xml, a full-screen VegasWebView.
 */
public final class AuthorizedWebViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final VegasWebView webView;

  /**
   * Private, so bind is the only path that constructs an instance.
   */
  private AuthorizedWebViewBinding(@NonNull FrameLayout rootView, @NonNull VegasWebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthorizedWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies the root's layout params here; when attachToParent is true, the root is
    // added to parent separately.
    View root = inflater.inflate(R.layout.web_view_layout2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthorizedWebViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.webView;
      VegasWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Casting to FrameLayout throws ClassCastException if bind is given a root of another type.
      return new AuthorizedWebViewBinding((FrameLayout) rootView, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
