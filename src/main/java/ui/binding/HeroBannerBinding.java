/*
 * Binds hero_banner, the MotionLayout that hosts the hero carousel. Its children are images, a top
 * bar, a WebMessageView header, a text column framed by two empty views, a wrapped button, a
 * nested LinearRootBinding for static content and a HeroProgressBars indicator. bind looks up
 * fourteen children in a fixed order and stops at the first absent one, so its error always names
 * the earliest missing id in that order. inflate ends in bind, so both paths apply the same
 * checks.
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
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewbinding.ViewBindings;

import fortuna.vegas.android.R;
import fortuna.vegas.android.presentation.webmessage.WebMessageView;
import hero.banner.HeroProgressBars;

/**
 * Binding for hero_banner.xml, the hero carousel. heroContainer is the MotionLayout root itself.
 */
public final class HeroBannerBinding {
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final MotionLayout heroContainer;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final ImageView rightImage;

  @NonNull
  public final TextView topBar;

  @NonNull
  public final WebMessageView headerView;

  @NonNull
  public final LinearLayout textContainer;

  /**
   * Plain View children with no narrower type; the lookup only checks that a view with the id
   * exists, so no ClassCastException can come from these two.
   */
  @NonNull
  public final View emptyStartView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final View emptyEndView;

  @NonNull
  public final LinearLayout buttonWrapper;

  @NonNull
  public final Button button;

  /**
   * A nested binding rather than a raw view: bind resolves the staticContent view and hands it to
   * LinearRootBinding.bind, so this field exposes the static content through that binding.
   */
  @NonNull
  public final LinearRootBinding staticContent;

  @NonNull
  public final HeroProgressBars customProgressBars;

  private HeroBannerBinding(@NonNull MotionLayout rootView, @NonNull MotionLayout heroContainer,
      @NonNull ImageView backgroundImage, @NonNull ImageView leftImage,
      @NonNull ImageView rightImage, @NonNull TextView topBar, @NonNull WebMessageView headerView,
      @NonNull LinearLayout textContainer, @NonNull View emptyStartView, @NonNull TextView title,
      @NonNull TextView subtitle, @NonNull View emptyEndView, @NonNull LinearLayout buttonWrapper,
      @NonNull Button button, @NonNull LinearRootBinding staticContent,
      @NonNull HeroProgressBars customProgressBars) {
    this.rootView = rootView;
    this.heroContainer = heroContainer;
    this.backgroundImage = backgroundImage;
    this.leftImage = leftImage;
    this.rightImage = rightImage;
    this.topBar = topBar;
    this.headerView = headerView;
    this.textContainer = textContainer;
    this.emptyStartView = emptyStartView;
    this.title = title;
    this.subtitle = subtitle;
    this.emptyEndView = emptyEndView;
    this.buttonWrapper = buttonWrapper;
    this.button = button;
    this.staticContent = staticContent;
    this.customProgressBars = customProgressBars;
  }

  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeroBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached for the same reason as the other bindings: bind must receive the
    // MotionLayout itself, which the inflater returns only when it does not attach.
    View root = inflater.inflate(R.layout.hero_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeroBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup is typed by the variable it is assigned to, so a view that exists but has a
      // different class fails with ClassCastException rather than the missing-view message.
      id = R.id.backgroundImage;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.leftImage;
      ImageView leftImage = ViewBindings.findChildViewById(rootView, id);
      if (leftImage == null) {
        break missingId;
      }

      id = R.id.rightImage;
      ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
      if (rightImage == null) {
        break missingId;
      }

      id = R.id.topBar;
      TextView topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.headerView;
      WebMessageView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.textContainer;
      LinearLayout textContainer = ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      id = R.id.emptyStartView;
      View emptyStartView = ViewBindings.findChildViewById(rootView, id);
      if (emptyStartView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.emptyEndView;
      View emptyEndView = ViewBindings.findChildViewById(rootView, id);
      if (emptyEndView == null) {
        break missingId;
      }

      id = R.id.buttonWrapper;
      LinearLayout buttonWrapper = ViewBindings.findChildViewById(rootView, id);
      if (buttonWrapper == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.staticContent;
      // The included view is fetched as a plain View first so that its absence takes the
      // missing-id path; only then is it bound.
      View staticContentView = ViewBindings.findChildViewById(rootView, id);
      if (staticContentView == null) {
        break missingId;
      }
      // Any exception thrown by LinearRootBinding.bind propagates from this method unchanged and
      // skips the remaining lookup of customProgressBars.
      LinearRootBinding staticContent = LinearRootBinding.bind(staticContentView);

      id = R.id.customProgressBars;
      HeroProgressBars customProgressBars = ViewBindings.findChildViewById(rootView, id);
      if (customProgressBars == null) {
        break missingId;
      }

      // rootView is cast twice because it serves both as the private root and as heroContainer; a
      // root that is not a MotionLayout fails here.
      return new HeroBannerBinding((MotionLayout) rootView, (MotionLayout) rootView,
          backgroundImage, leftImage, rightImage, topBar, headerView, textContainer, emptyStartView, title,
          subtitle, emptyEndView, buttonWrapper, button, staticContent, customProgressBars);
    }
    // id holds the last value assigned before the break. For example, it is R.id.title when title
    // is the first absent view, even if later views such as subtitle are absent too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
