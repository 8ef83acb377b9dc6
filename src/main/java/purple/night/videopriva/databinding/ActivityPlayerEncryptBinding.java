/*
 * Collects the eleven views of activity_player_encrypt behind one object so screens can address
 * them as fields. Creation always funnels into bind: inflate builds the tree and optionally adds
 * it to a parent, then bind resolves each id in turn, from backIv to titleTv. The first id not
 * found stops the sequence and raises a NullPointerException naming it, so no binding is ever
 * built with a null field.
 */
package purple.night.videopriva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import purple.night.videopriva.component.PinInputView;
import purple.night.videopriva.R;

/**
 * Binding for activity_player_encrypt, the password screen: set a 4-digit password,
     or enter it to unlock.
 */
public final class ActivityPlayerEncryptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final ImageView closeTipsIv;

  /**
   * Typed as the app's PinInputView. The generic lookup in bind must find a view of that class at
   * this id, or the assignment fails with a ClassCastException.
   */
  @NonNull
  public final PinInputView pwInputView;

  @NonNull
  public final TextView pwTipsTv;

  /**
   * A container rather than a text view. bind fetches it the same way as the leaf views.
   */
  @NonNull
  public final LinearLayout setPwLay;

  @NonNull
  public final TextView setPwResultTv;

  @NonNull
  public final TextView setPwSuccessTv;

  @NonNull
  public final TextView setPwTv;

  @NonNull
  public final TextView startPwTv;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView titleTv;

  /**
   * Private, so instances come only from bind, after every argument has been checked for null.
   */
  private ActivityPlayerEncryptBinding(@NonNull LinearLayout rootView, @NonNull ImageView backIv,
      @NonNull ImageView closeTipsIv, @NonNull PinInputView pwInputView,
          @NonNull TextView pwTipsTv, @NonNull LinearLayout setPwLay,
              @NonNull TextView setPwResultTv, @NonNull TextView setPwSuccessTv,
                  @NonNull TextView setPwTv, @NonNull TextView startPwTv, @NonNull TextView text1,
                      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.closeTipsIv = closeTipsIv;
    this.pwInputView = pwInputView;
    this.pwTipsTv = pwTipsTv;
    this.setPwLay = setPwLay;
    this.setPwResultTv = setPwResultTv;
    this.setPwSuccessTv = setPwSuccessTv;
    this.setPwTv = setPwTv;
    this.startPwTv = startPwTv;
    this.text1 = text1;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayerEncryptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerEncryptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false here, so the parent, if any, supplies layout params without the tree
    // being added twice.
    View root = inflater.inflate(R.layout.activity_player_encrypt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayerEncryptBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any lookup jump straight to the error path, with id naming the
    // culprit.
    missingId: {
      id = R.id.backIv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.closeTipsIv;
      ImageView closeTipsIv = ViewBindings.findChildViewById(rootView, id);
      if (closeTipsIv == null) {
        break missingId;
      }

      // For example, if the layout gives the pin field a different id, this lookup returns null.
      // The binding then fails here, before pwTipsTv is tried.
      id = R.id.pwInputView;
      PinInputView pwInputView = ViewBindings.findChildViewById(rootView, id);
      if (pwInputView == null) {
        break missingId;
      }

      id = R.id.pwTipsTv;
      TextView pwTipsTv = ViewBindings.findChildViewById(rootView, id);
      if (pwTipsTv == null) {
        break missingId;
      }

      id = R.id.setPwLay;
      LinearLayout setPwLay = ViewBindings.findChildViewById(rootView, id);
      if (setPwLay == null) {
        break missingId;
      }

      id = R.id.setPwResultTv;
      TextView setPwResultTv = ViewBindings.findChildViewById(rootView, id);
      if (setPwResultTv == null) {
        break missingId;
      }

      id = R.id.setPwSuccessTv;
      TextView setPwSuccessTv = ViewBindings.findChildViewById(rootView, id);
      if (setPwSuccessTv == null) {
        break missingId;
      }

      id = R.id.setPwTv;
      TextView setPwTv = ViewBindings.findChildViewById(rootView, id);
      if (setPwTv == null) {
        break missingId;
      }

      id = R.id.startPwTv;
      TextView startPwTv = ViewBindings.findChildViewById(rootView, id);
      if (startPwTv == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned views. The root itself must be a
      // LinearLayout.
      return new ActivityPlayerEncryptBinding((LinearLayout) rootView, backIv, closeTipsIv,
          pwInputView, pwTipsTv, setPwLay, setPwResultTv, setPwSuccessTv, setPwTv, startPwTv,
              text1, titleTv);
    }
    // Builds the message from the resource name rather than the raw int, so the failing id is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
