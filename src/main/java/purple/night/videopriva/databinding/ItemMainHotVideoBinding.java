/*
 * Binds one row layout, item_main_hot_video, which holds a preview image and a title text under a
 * ConstraintLayout root. inflate creates the row, attaches it to a parent only if asked, then
 * calls bind. bind finds both children by ID and throws naming the first one absent, so callers
 * get either a complete binding or an exception.
 */
package purple.night.videopriva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import purple.night.videopriva.R;

public final class ItemMainHotVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivHotPreview;

  @NonNull
  public final AppCompatTextView tvHotTitle;

  private ItemMainHotVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivHotPreview, @NonNull AppCompatTextView tvHotTitle) {
    this.rootView = rootView;
    this.ivHotPreview = ivHotPreview;
    this.tvHotTitle = tvHotTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMainHotVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMainHotVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the row take layout params built for that parent
    // while it stays detached, unless attachToParent calls addView.
    View root = inflater.inflate(R.layout.item_main_hot_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMainHotVideoBinding bind(@NonNull View rootView) {
    int id;
    // If iv_hot_preview is missing, id keeps that value and tv_hot_title is never looked up. If
    // only tv_hot_title is missing, the first lookup succeeds and the message names tv_hot_title.
    missingId: {
      id = R.id.iv_hot_preview;
      AppCompatImageView ivHotPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivHotPreview == null) {
        break missingId;
      }

      id = R.id.tv_hot_title;
      AppCompatTextView tvHotTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHotTitle == null) {
        break missingId;
      }

      // The cast requires the root of item_main_hot_video to be a ConstraintLayout; otherwise it
      // raises ClassCastException.
      return new ItemMainHotVideoBinding((ConstraintLayout) rootView, ivHotPreview, tvHotTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
