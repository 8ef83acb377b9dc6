/*
 * Binds the views of the fragment_mine layout to typed, final fields so callers can reach them
 * without repeated lookups. A caller either inflates the layout through one of the inflate
 * overloads, which both end in bind, or passes an already inflated root to bind directly. bind
 * looks up fifteen child views by ID in a fixed order. It builds the binding only when every one
 * is found, and otherwise throws naming the first missing ID.
 */
package purple.night.videopriva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import purple.night.videopriva.R;

public final class FragmentMineBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind casts the passed view to FrameLayout, so a
   * layout whose root is another type fails with ClassCastException before any binding is built.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ImageView agreementEntryArrow;

  @NonNull
  public final LinearLayout agreementLayout;

  @NonNull
  public final ImageView avatarImageView;

  @NonNull
  public final TextView copyButton;

  @NonNull
  public final ImageView feedbackEntryArrow;

  @NonNull
  public final LinearLayout feedbackLayout;

  @NonNull
  public final ImageView privacyEntryArrow;

  @NonNull
  public final LinearLayout privacyLayout;

  @NonNull
  public final ImageView titleTextView;

  @NonNull
  public final TextView userIdTextView;

  @NonNull
  public final ConstraintLayout userInfoLayout;

  @NonNull
  public final AppCompatButton vipEntryButton;

  @NonNull
  public final ConstraintLayout vipEntryLayout;

  @NonNull
  public final ImageView vipIc;

  private FragmentMineBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout adContainer,
      @NonNull ImageView agreementEntryArrow, @NonNull LinearLayout agreementLayout,
      @NonNull ImageView avatarImageView, @NonNull TextView copyButton,
      @NonNull ImageView feedbackEntryArrow, @NonNull LinearLayout feedbackLayout,
      @NonNull ImageView privacyEntryArrow, @NonNull LinearLayout privacyLayout,
      @NonNull ImageView titleTextView, @NonNull TextView userIdTextView,
      @NonNull ConstraintLayout userInfoLayout, @NonNull AppCompatButton vipEntryButton,
      @NonNull ConstraintLayout vipEntryLayout, @NonNull ImageView vipIc) {
    // The constructor is private, so instances come only from bind, which has already checked that
    // every argument is non-null.
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.agreementEntryArrow = agreementEntryArrow;
    this.agreementLayout = agreementLayout;
    this.avatarImageView = avatarImageView;
    this.copyButton = copyButton;
    this.feedbackEntryArrow = feedbackEntryArrow;
    this.feedbackLayout = feedbackLayout;
    this.privacyEntryArrow = privacyEntryArrow;
    this.privacyLayout = privacyLayout;
    this.titleTextView = titleTextView;
    this.userIdTextView = userIdTextView;
    this.userInfoLayout = userInfoLayout;
    this.vipEntryButton = vipEntryButton;
    this.vipEntryLayout = vipEntryLayout;
    this.vipIc = vipIc;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root from it.
    // attachToRoot stays false, so the call returns the layout root itself rather than the parent.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // id always holds the ID of the last lookup tried, so when a lookup fails the break leaves it
    // set to exactly the missing view's ID for the error message.
    int id;
    // Labeled block: any failed lookup breaks out to the throw below and skips all later lookups.
    // Only a full pass reaches the return.
    missingId: {
      id = R.id.adContainer;
      // findChildViewById searches the descendants of rootView. Its generic result is cast to the
      // declared type on assignment, so a view with this ID but a different class fails with
      // ClassCastException rather than null.
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.agreement_entry_arrow;
      ImageView agreementEntryArrow = ViewBindings.findChildViewById(rootView, id);
      if (agreementEntryArrow == null) {
        break missingId;
      }

      id = R.id.agreement_layout;
      LinearLayout agreementLayout = ViewBindings.findChildViewById(rootView, id);
      if (agreementLayout == null) {
        break missingId;
      }

      // Example: if avatar_image_view is absent, the first three lookups succeed and this one
      // returns null. id stays R.id.avatar_image_view, and the remaining eleven lookups are never
      // tried.
      id = R.id.avatar_image_view;
      ImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.copy_button;
      TextView copyButton = ViewBindings.findChildViewById(rootView, id);
      if (copyButton == null) {
        break missingId;
      }

      id = R.id.feedback_entry_arrow;
      ImageView feedbackEntryArrow = ViewBindings.findChildViewById(rootView, id);
      if (feedbackEntryArrow == null) {
        break missingId;
      }

      id = R.id.feedback_layout;
      LinearLayout feedbackLayout = ViewBindings.findChildViewById(rootView, id);
      if (feedbackLayout == null) {
        break missingId;
      }

      id = R.id.privacy_entry_arrow;
      ImageView privacyEntryArrow = ViewBindings.findChildViewById(rootView, id);
      if (privacyEntryArrow == null) {
        break missingId;
      }

      id = R.id.privacy_layout;
      LinearLayout privacyLayout = ViewBindings.findChildViewById(rootView, id);
      if (privacyLayout == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      ImageView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.user_id_text_view;
      TextView userIdTextView = ViewBindings.findChildViewById(rootView, id);
      if (userIdTextView == null) {
        break missingId;
      }

      id = R.id.user_info_layout;
      ConstraintLayout userInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (userInfoLayout == null) {
        break missingId;
      }

      id = R.id.vip_entry_button;
      AppCompatButton vipEntryButton = ViewBindings.findChildViewById(rootView, id);
      if (vipEntryButton == null) {
        break missingId;
      }

      id = R.id.vip_entry_layout;
      ConstraintLayout vipEntryLayout = ViewBindings.findChildViewById(rootView, id);
      if (vipEntryLayout == null) {
        break missingId;
      }

      id = R.id.vip_ic;
      ImageView vipIc = ViewBindings.findChildViewById(rootView, id);
      if (vipIc == null) {
        break missingId;
      }

      // All fifteen references are non-null here. The cast assumes that the root element of
      // fragment_mine is a FrameLayout.
      return new FragmentMineBinding((FrameLayout) rootView, adContainer, agreementEntryArrow,
          agreementLayout, avatarImageView, copyButton, feedbackEntryArrow, feedbackLayout,
          privacyEntryArrow, privacyLayout, titleTextView, userIdTextView, userInfoLayout,
          vipEntryButton, vipEntryLayout, vipIc);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name. If vip_ic were
    // missing, for instance, the message would end in id/vip_ic.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means bind never yields a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
