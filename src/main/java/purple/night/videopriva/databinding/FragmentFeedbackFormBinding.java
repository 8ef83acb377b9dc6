/*
 * Holds typed references to the fourteen required views of the fragment_feedback_form layout,
 * under a ConstraintLayout root. Inflation goes through the two inflate overloads into bind, which
 * looks up each child ID in a fixed order. bind stops at the first absent ID and throws with that
 * resource's name; otherwise it passes all the views to the private constructor. The public fields
 * are final and set once, so a binding always reflects the view tree it was built from.
 */
package purple.night.videopriva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import purple.night.videopriva.R;

public final class FragmentFeedbackFormBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backArrow;

  /**
   * The four EditText fields give direct access to the inputs; nothing here reads or checks their
   * text.
   */
  @NonNull
  public final EditText contactEmailEt;

  @NonNull
  public final EditText contactNameEt;

  @NonNull
  public final TextView evidenceForceFlag;

  @NonNull
  public final RecyclerView evidenceRecyclerView;

  @NonNull
  public final LinearLayout feedbackLayout;

  @NonNull
  public final EditText orderIdEt;

  @NonNull
  public final EditText problemDescEt;

  @NonNull
  public final TextView problemDescForceFlag;

  @NonNull
  public final ImageView problemTypeArrow;

  @NonNull
  public final TextView problemTypeForceFlag;

  @NonNull
  public final LinearLayout selectedProblemTypeLayout;

  @NonNull
  public final TextView selectedProblemTypeTextView;

  /**
   * Typed as AppCompatButton, so the layout must declare that class or a subclass at
   * submit_button.
   */
  @NonNull
  public final AppCompatButton submitButton;

  /**
   * Positional arguments: several share the EditText or TextView type, so the order here must
   * match both the field assignments and the call in bind.
   */
  private FragmentFeedbackFormBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backArrow,
      @NonNull EditText contactEmailEt, @NonNull EditText contactNameEt,
      @NonNull TextView evidenceForceFlag, @NonNull RecyclerView evidenceRecyclerView,
      @NonNull LinearLayout feedbackLayout, @NonNull EditText orderIdEt,
      @NonNull EditText problemDescEt, @NonNull TextView problemDescForceFlag,
      @NonNull ImageView problemTypeArrow, @NonNull TextView problemTypeForceFlag,
      @NonNull LinearLayout selectedProblemTypeLayout, @NonNull TextView selectedProblemTypeTextView,
      @NonNull AppCompatButton submitButton) {
    this.rootView = rootView;
    this.backArrow = backArrow;
    this.contactEmailEt = contactEmailEt;
    this.contactNameEt = contactNameEt;
    this.evidenceForceFlag = evidenceForceFlag;
    this.evidenceRecyclerView = evidenceRecyclerView;
    this.feedbackLayout = feedbackLayout;
    this.orderIdEt = orderIdEt;
    this.problemDescEt = problemDescEt;
    this.problemDescForceFlag = problemDescForceFlag;
    this.problemTypeArrow = problemTypeArrow;
    this.problemTypeForceFlag = problemTypeForceFlag;
    this.selectedProblemTypeLayout = selectedProblemTypeLayout;
    this.selectedProblemTypeTextView = selectedProblemTypeTextView;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedbackFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedbackFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater, so the binding's root is the inflated
    // ConstraintLayout even when attaching; parent only supplies LayoutParams.
    View root = inflater.inflate(R.layout.fragment_feedback_form, parent, false);
    // Requires a non-null parent when true; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resource IDs here are snake_case while the fields are camelCase, so renaming an ID in the
   * layout must be matched by the R.id reference below.
   */
  @NonNull
  public static FragmentFeedbackFormBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // If back_arrow is missing, the block breaks at once and the message names back_arrow. If
      // every view except submit_button exists, thirteen lookups succeed and the message names
      // submit_button.
      id = R.id.back_arrow;
      ImageView backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.contact_email_et;
      EditText contactEmailEt = ViewBindings.findChildViewById(rootView, id);
      if (contactEmailEt == null) {
        break missingId;
      }

      id = R.id.contact_name_et;
      EditText contactNameEt = ViewBindings.findChildViewById(rootView, id);
      if (contactNameEt == null) {
        break missingId;
      }

      id = R.id.evidence_force_flag;
      TextView evidenceForceFlag = ViewBindings.findChildViewById(rootView, id);
      if (evidenceForceFlag == null) {
        break missingId;
      }

      id = R.id.evidence_recycler_view;
      RecyclerView evidenceRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (evidenceRecyclerView == null) {
        break missingId;
      }

      id = R.id.feedback_layout;
      LinearLayout feedbackLayout = ViewBindings.findChildViewById(rootView, id);
      if (feedbackLayout == null) {
        break missingId;
      }

      id = R.id.order_id_et;
      EditText orderIdEt = ViewBindings.findChildViewById(rootView, id);
      if (orderIdEt == null) {
        break missingId;
      }

      id = R.id.problem_desc_et;
      EditText problemDescEt = ViewBindings.findChildViewById(rootView, id);
      if (problemDescEt == null) {
        break missingId;
      }

      id = R.id.problem_desc_force_flag;
      TextView problemDescForceFlag = ViewBindings.findChildViewById(rootView, id);
      if (problemDescForceFlag == null) {
        break missingId;
      }

      id = R.id.problem_type_arrow;
      ImageView problemTypeArrow = ViewBindings.findChildViewById(rootView, id);
      if (problemTypeArrow == null) {
        break missingId;
      }

      id = R.id.problem_type_force_flag;
      TextView problemTypeForceFlag = ViewBindings.findChildViewById(rootView, id);
      if (problemTypeForceFlag == null) {
        break missingId;
      }

      id = R.id.selected_problem_type_layout;
      LinearLayout selectedProblemTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectedProblemTypeLayout == null) {
        break missingId;
      }

      id = R.id.selected_problem_type_text_view;
      TextView selectedProblemTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectedProblemTypeTextView == null) {
        break missingId;
      }

      id = R.id.submit_button;
      AppCompatButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // The root cast happens only here, after every child lookup, so a root that is not a
      // ConstraintLayout surfaces as ClassCastException rather than as a missing-view error.
      return new FragmentFeedbackFormBinding((ConstraintLayout) rootView, backArrow, contactEmailEt,
          contactNameEt, evidenceForceFlag, evidenceRecyclerView, feedbackLayout, orderIdEt,
          problemDescEt, problemDescForceFlag, problemTypeArrow, problemTypeForceFlag,
          selectedProblemTypeLayout, selectedProblemTypeTextView, submitButton);
    }
    // id still holds the value from the failed step, because each step assigns it before its
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
