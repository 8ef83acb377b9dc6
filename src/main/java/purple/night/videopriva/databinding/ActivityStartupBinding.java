/*
 * Binds activity_startup's FrameLayout root to its ProgressBar and a TextView. Callers use
 * inflate, which hands the new tree to bind. bind requires both progressBar and tvStartLoad under
 * the root and throws otherwise, naming the absent id.
 */
package purple.night.videopriva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import purple.night.videopriva.R;

/**
 * Binding for activity_startup: the loading bar and its percentage while the app starts.
 */
public final class ActivityStartupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvStartLoad;

  private ActivityStartupBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull TextView tvStartLoad) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.tvStartLoad = tvStartLoad;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStartupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStartupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets its layout params apply, while attaching is left to the addView below.
    View root = inflater.inflate(R.layout.activity_startup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStartupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.progressBar;
      // progressBar is checked first. If both views are missing, the message names only this one.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvStartLoad;
      TextView tvStartLoad = ViewBindings.findChildViewById(rootView, id);
      if (tvStartLoad == null) {
        break missingId;
      }

      // With both views present, this returns a binding whose getRoot is the cast FrameLayout.
      return new ActivityStartupBinding((FrameLayout) rootView, progressBar, tvStartLoad);
    }
    // Only reachable through a break, so id is always one of the two ids set above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
