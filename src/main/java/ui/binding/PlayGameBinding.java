/*
 * Binds the game screen: the web view, a container frame and the overlay. The one-argument inflate
 * passes no parent, so the root gets no parent-derived layout params and is never attached. The
 * three-argument form may attach it. Either way, bind looks up webView, webViewContainer and
 * overlayView in that order and throws NullPointerException naming the first one absent.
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
import fortuna.vegas.android.presentation.webview.VegasWebViewOverlayView;

/**
 * Binding for play_game.xml: the game's web view, a container for pages opened over it, and the
 * overlay with the game's navigation.
 */
public final class PlayGameBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final VegasWebView webView;

  @NonNull
  public final FrameLayout webViewContainer;

  @NonNull
  public final VegasWebViewOverlayView overlayView;

  private PlayGameBinding(@NonNull FrameLayout rootView, @NonNull VegasWebView webView,
      @NonNull FrameLayout webViewContainer, @NonNull VegasWebViewOverlayView overlayView) {
    this.rootView = rootView;
    this.webView = webView;
    this.webViewContainer = webViewContainer;
    this.overlayView = overlayView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayGameBinding inflate(@NonNull LayoutInflater inflater) {
    // This is equivalent to inflate(inflater, null, false), so it can never reach parent.addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.play_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayGameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.webView;
      // The web view and overlay have custom types. A view with the right id but another type
      // throws ClassCastException on assignment rather than the missing-view error.
      VegasWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.webViewContainer;
      FrameLayout webViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webViewContainer == null) {
        break missingId;
      }

      id = R.id.overlayView;
      VegasWebViewOverlayView overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, and the cast runs only after all three lookups succeed.
      return new PlayGameBinding((FrameLayout) rootView, webView, webViewContainer, overlayView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
