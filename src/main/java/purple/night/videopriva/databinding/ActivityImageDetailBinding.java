/*
 * Binds activity_image_detail: bind finds five children under the root in a fixed order and builds
 * the binding only when all of them exist. Otherwise it throws a NullPointerException naming the
 * first one missing.
 */
package purple.night.videopriva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import purple.night.videopriva.R;

/**
 * Binding for activity_image_detail: the wallpaper with its back, set, save and copyright controls.
 */
public final class ActivityImageDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backImageView;

  @NonNull
  public final ImageView copyrightImageView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView saveButton;

  @NonNull
  public final TextView setWallpaperButton;

  /**
   * Private; bind is the only caller, after all five lookups succeeded.
   */
  private ActivityImageDetailBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView backImageView, @NonNull ImageView copyrightImageView,
          @NonNull ImageView imageView, @NonNull TextView saveButton,
              @NonNull TextView setWallpaperButton) {
    this.rootView = rootView;
    this.backImageView = backImageView;
    this.copyrightImageView = copyrightImageView;
    this.imageView = imageView;
    this.saveButton = saveButton;
    this.setWallpaperButton = setWallpaperButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the result is the layout root, then added to parent when asked; parent
    // must not be null in that case.
    View root = inflater.inflate(R.layout.activity_image_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backImageView;
      ImageView backImageView = ViewBindings.findChildViewById(rootView, id);
      if (backImageView == null) {
        break missingId;
      }

      id = R.id.copyrightImageView;
      ImageView copyrightImageView = ViewBindings.findChildViewById(rootView, id);
      if (copyrightImageView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.saveButton;
      TextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.setWallpaperButton;
      TextView setWallpaperButton = ViewBindings.findChildViewById(rootView, id);
      if (setWallpaperButton == null) {
        break missingId;
      }

      // The root view is cast, so the layout's top view must be a FrameLayout.
      return new ActivityImageDetailBinding((FrameLayout) rootView, backImageView,
          copyrightImageView, imageView, saveButton, setWallpaperButton);
    }
    // Turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
