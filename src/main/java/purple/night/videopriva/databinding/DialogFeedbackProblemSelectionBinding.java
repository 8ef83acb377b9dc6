/*
 * Gives typed access to the cancel and confirm texts and the options RecyclerView of
 * dialog_feedback_problem_selection. Both inflate overloads funnel into bind, which checks the
 * three ids in the order cancel, confirm, options. It constructs the binding only when all three
 * resolve. Otherwise it throws a NullPointerException carrying the first missing id's resource
 * name.
 */
package purple.night.videopriva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import purple.night.videopriva.R;

/**
 * Binding for dialog_feedback_problem_selection, the problem type sheet.
 */
public final class DialogFeedbackProblemSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelTextView;

  @NonNull
  public final TextView confirmTextView;

  /**
   * Only the view is bound here. Its adapter and layout manager are left for the caller to set.
   */
  @NonNull
  public final RecyclerView problemOptionRecyclerView;

  private DialogFeedbackProblemSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelTextView, @NonNull TextView confirmTextView,
          @NonNull RecyclerView problemOptionRecyclerView) {
    this.rootView = rootView;
    this.cancelTextView = cancelTextView;
    this.confirmTextView = confirmTextView;
    this.problemOptionRecyclerView = problemOptionRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFeedbackProblemSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFeedbackProblemSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. When attachToParent is true the root is added below, so
    // parent must not be null in that case.
    View root = inflater.inflate(R.layout.dialog_feedback_problem_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFeedbackProblemSelectionBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress so the code after the block can report it.
    missingId: {
      id = R.id.cancelTextView;
      TextView cancelTextView = ViewBindings.findChildViewById(rootView, id);
      if (cancelTextView == null) {
        break missingId;
      }

      id = R.id.confirmTextView;
      TextView confirmTextView = ViewBindings.findChildViewById(rootView, id);
      if (confirmTextView == null) {
        break missingId;
      }

      // Checked last. If cancel or confirm is missing, this lookup never runs.
      id = R.id.problemOptionRecyclerView;
      RecyclerView problemOptionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (problemOptionRecyclerView == null) {
        break missingId;
      }

      // The dialog's root must be a LinearLayout for this cast to succeed.
      return new DialogFeedbackProblemSelectionBinding((LinearLayout) rootView, cancelTextView,
          confirmTextView, problemOptionRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
