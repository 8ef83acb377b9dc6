/*
 * Holds typed references to a close icon and a submit button inside the storage-permission dialog
 * layout. inflate loads the layout and passes its root to bind, which looks up the two children by
 * ID and fails fast if either is absent.
 */
package purple.night.videopriva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeFrameLayout;
import com.hjq.shape.view.ShapeTextView;

import purple.night.videopriva.R;

public final class DialogPermissionsStorageBinding implements ViewBinding {
  @NonNull
  private final ShapeFrameLayout rootView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final ShapeTextView submitTv;

  private DialogPermissionsStorageBinding(@NonNull ShapeFrameLayout rootView,
      @NonNull ImageView closeIv, @NonNull ShapeTextView submitTv) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.submitTv = submitTv;
  }

  @NonNull
  @Override
  public ShapeFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPermissionsStorageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated unattached and added by hand afterwards; passing attachToParent
   * true with a null parent throws a NullPointerException.
   */
  @NonNull
  public static DialogPermissionsStorageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_permissions_storage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ShapeFrameLayout, otherwise the cast in the return throws a
   * ClassCastException.
   */
  @NonNull
  public static DialogPermissionsStorageBinding bind(@NonNull View rootView) {
    // Look up each required child; on a miss, id holds the one that was not found.
    int id;
    missingId: {
      id = R.id.closeIv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.submitTv;
      ShapeTextView submitTv = ViewBindings.findChildViewById(rootView, id);
      if (submitTv == null) {
        break missingId;
      }

      return new DialogPermissionsStorageBinding((ShapeFrameLayout) rootView, closeIv, submitTv);
    }
    // getResourceName turns the failing ID into its resource name, such as the closeIv entry, so
    // the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
