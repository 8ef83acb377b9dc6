/*
 * Binds the four child views of the fragment_wallpaper layout (an indicator, its container frame,
 * an image and a ViewPager2) to fields of an object rooted at a ConstraintLayout. The inflate
 * overloads create the layout and pass its root to bind. bind looks the four views up in order and
 * throws on the first one missing, so a returned binding has every field set.
 */
package purple.night.videopriva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import net.lucode.hackware.magicindicator.MagicIndicator;

import purple.night.videopriva.R;

public final class FragmentWallpaperBinding implements ViewBinding {
  /**
   * bind casts the passed view to ConstraintLayout, so the root element of the layout must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final FrameLayout magicIndicatorLayout;

  @NonNull
  public final ImageView titleImageView;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentWallpaperBinding(@NonNull ConstraintLayout rootView,
      @NonNull MagicIndicator magicIndicator, @NonNull FrameLayout magicIndicatorLayout,
      @NonNull ImageView titleImageView, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.magicIndicator = magicIndicator;
    this.magicIndicatorLayout = magicIndicatorLayout;
    this.titleImageView = titleImageView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWallpaperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWallpaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only to build layout params for the root. The addView below attaches the
    // root only when attachToParent is true, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_wallpaper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWallpaperBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out of the block with id still holding its ID. For example, if
    // viewPager is absent, the first three lookups pass and the message names the viewPager
    // resource.
    missingId: {
      id = R.id.magicIndicator;
      // The generic lookup is cast on assignment, so a view with this ID that is not a
      // MagicIndicator raises ClassCastException instead of returning null.
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.magicIndicatorLayout;
      FrameLayout magicIndicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicatorLayout == null) {
        break missingId;
      }

      id = R.id.titleImageView;
      ImageView titleImageView = ViewBindings.findChildViewById(rootView, id);
      if (titleImageView == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all four lookups have returned non-null views.
      return new FragmentWallpaperBinding((ConstraintLayout) rootView, magicIndicator,
          magicIndicatorLayout, titleImageView, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
