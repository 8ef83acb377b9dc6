/*
 * Holds typed references to the twelve required views of the fragment_home layout, under a
 * ConstraintLayout root. The inflate overloads inflate that layout unattached, optionally add it
 * to a parent, and call bind. bind resolves each ID in order and throws a NullPointerException
 * naming the first one not found; otherwise it builds the binding through the private constructor.
 */
package purple.night.videopriva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeFrameLayout;

import purple.night.videopriva.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  /**
   * A ConstraintLayout Barrier, a helper view that positions others and draws nothing. It is still
   * required, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Barrier banner;

  @NonNull
  public final FrameLayout flMainVipApply;

  /**
   * A ScrollView nested inside the root, separate from the root itself and found by its own ID.
   */
  @NonNull
  public final ScrollView nsvContainer;

  @NonNull
  public final LinearLayout playerEncryptLayout;

  /**
   * Both privacy layouts are the shape library's ShapeFrameLayout, so the layout must use that
   * class or a subclass at each ID.
   */
  @NonNull
  public final ShapeFrameLayout privacyFilmLayout;

  @NonNull
  public final ShapeFrameLayout privacyGalleryLayout;

  @NonNull
  public final LinearLayout replaceAppIconLayout;

  @NonNull
  public final RecyclerView rvHotVideoTab;

  /**
   * Declared as ImageView, so the view at titleTv must be an ImageView or a subclass, or bind
   * throws ClassCastException.
   */
  @NonNull
  public final ImageView titleTv;

  @NonNull
  public final TextView tvHot;

  @NonNull
  public final AppCompatTextView tvMainVipTip;

  /**
   * Positional arguments: the two ShapeFrameLayout and two LinearLayout parameters are easy to
   * swap without a compile error, so the order must match the call in bind.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout adContainer,
      @NonNull Barrier banner, @NonNull FrameLayout flMainVipApply,
      @NonNull ScrollView nsvContainer, @NonNull LinearLayout playerEncryptLayout,
      @NonNull ShapeFrameLayout privacyFilmLayout, @NonNull ShapeFrameLayout privacyGalleryLayout,
      @NonNull LinearLayout replaceAppIconLayout, @NonNull RecyclerView rvHotVideoTab,
      @NonNull ImageView titleTv, @NonNull TextView tvHot,
      @NonNull AppCompatTextView tvMainVipTip) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.banner = banner;
    this.flMainVipApply = flMainVipApply;
    this.nsvContainer = nsvContainer;
    this.playerEncryptLayout = playerEncryptLayout;
    this.privacyFilmLayout = privacyFilmLayout;
    this.privacyGalleryLayout = privacyGalleryLayout;
    this.replaceAppIconLayout = replaceAppIconLayout;
    this.rvHotVideoTab = rvHotVideoTab;
    this.titleTv = titleTv;
    this.tvHot = tvHot;
    this.tvMainVipTip = tvMainVipTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the binding's root is always the inflated ConstraintLayout; parent,
    // when given, only supplies LayoutParams.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Example: if only tv_main_vip_tip is absent, eleven lookups succeed, id ends as
    // R.id.tv_main_vip_tip, and the thrown message names it.
    missingId: {
      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.banner;
      Barrier banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.fl_main_vip_apply;
      FrameLayout flMainVipApply = ViewBindings.findChildViewById(rootView, id);
      if (flMainVipApply == null) {
        break missingId;
      }

      id = R.id.nsv_container;
      ScrollView nsvContainer = ViewBindings.findChildViewById(rootView, id);
      if (nsvContainer == null) {
        break missingId;
      }

      id = R.id.playerEncryptLayout;
      LinearLayout playerEncryptLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerEncryptLayout == null) {
        break missingId;
      }

      id = R.id.privacyFilmLayout;
      ShapeFrameLayout privacyFilmLayout = ViewBindings.findChildViewById(rootView, id);
      if (privacyFilmLayout == null) {
        break missingId;
      }

      id = R.id.privacyGalleryLayout;
      ShapeFrameLayout privacyGalleryLayout = ViewBindings.findChildViewById(rootView, id);
      if (privacyGalleryLayout == null) {
        break missingId;
      }

      id = R.id.replaceAppIconLayout;
      LinearLayout replaceAppIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (replaceAppIconLayout == null) {
        break missingId;
      }

      id = R.id.rv_hot_video_tab;
      RecyclerView rvHotVideoTab = ViewBindings.findChildViewById(rootView, id);
      if (rvHotVideoTab == null) {
        break missingId;
      }

      id = R.id.titleTv;
      ImageView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.tvHot;
      TextView tvHot = ViewBindings.findChildViewById(rootView, id);
      if (tvHot == null) {
        break missingId;
      }

      id = R.id.tv_main_vip_tip;
      AppCompatTextView tvMainVipTip = ViewBindings.findChildViewById(rootView, id);
      if (tvMainVipTip == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed; the root must be a ConstraintLayout or this
      // cast throws ClassCastException.
      return new FragmentHomeBinding((ConstraintLayout) rootView, adContainer, banner,
          flMainVipApply, nsvContainer, playerEncryptLayout, privacyFilmLayout, privacyGalleryLayout,
          replaceAppIconLayout, rvHotVideoTab, titleTv, tvHot, tvMainVipTip);
    }
    // Looks up the full resource name of the ID whose lookup failed, so the message shows a
    // readable name instead of the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
