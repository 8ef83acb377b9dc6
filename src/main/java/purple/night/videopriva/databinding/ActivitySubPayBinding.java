/*
 * Holds typed references to the views of the activity_sub_pay layout so calling code can reach
 * them without doing its own ID lookups. Either inflate overload inflates that layout unattached,
 * optionally adds it to a parent, and passes the result to bind. bind finds each of the
 * twenty-eight required child views by ID and hands them, with the root, to the private
 * constructor. Nothing else can create an instance, so every public field is non-null once a
 * binding exists. A missing view ends binding with a NullPointerException naming the absent
 * resource, and a root that is not a ScrollView ends it with a ClassCastException.
 */
package purple.night.videopriva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.hjq.shape.view.ShapeTextView;

import purple.night.videopriva.R;

public final class ActivitySubPayBinding implements ViewBinding {
  /**
   * The inflated layout root. It is kept private and exposed through getRoot, which narrows the
   * ViewBinding return type to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView dayTv;

  /**
   * Typed as the shape library's ShapeTextView, so the layout must declare that class or a
   * subclass at this ID; a plain TextView there would fail the cast in bind.
   */
  @NonNull
  public final ShapeTextView firstItemPromoteTv;

  @NonNull
  public final ImageView handImageView;

  @NonNull
  public final ConstraintLayout itemLay1;

  @NonNull
  public final FrameLayout itemLay2;

  @NonNull
  public final FrameLayout marginView;

  @NonNull
  public final ImageView maskPicIv;

  @NonNull
  public final TextView memberName1Tv;

  @NonNull
  public final TextView memberName2Tv;

  /**
   * Declared as a plain View, so any widget type placed at this ID in the layout satisfies bind.
   */
  @NonNull
  public final View memberPrice1BellowDecoration;

  @NonNull
  public final TextView memberPrice1BellowTv;

  @NonNull
  public final TextView memberPrice1Tv;

  @NonNull
  public final TextView memberPrice2Tv;

  @NonNull
  public final TextView memberPriceDay1Tv;

  @NonNull
  public final TextView memberProtocolTv;

  @NonNull
  public final TextView memberTv;

  @NonNull
  public final TextView openTv;

  @NonNull
  public final FrameLayout openTvLayout;

  @NonNull
  public final ImageView pagePicIv;

  @NonNull
  public final ImageView picBeautyIv;

  @NonNull
  public final VideoView playView;

  /**
   * shimmer1 and shimmer2 are separate ShimmerFrameLayout instances, and nothing here starts or
   * stops their animation.
   */
  @NonNull
  public final ShimmerFrameLayout shimmer1;

  @NonNull
  public final ShimmerFrameLayout shimmer2;

  @NonNull
  public final ImageView styleImage1;

  @NonNull
  public final RecyclerView styleRecyclerView;

  @NonNull
  public final TextView styleText1;

  /**
   * Private so that bind, which has already checked every view, is the only way to build an
   * instance. Arguments are positional and many share the TextView or ImageView type, so
   * reordering parameters or call-site arguments would still compile but wire fields to the wrong
   * views.
   */
  private ActivitySubPayBinding(@NonNull ScrollView rootView, @NonNull ImageView closeIv,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView dayTv,
      @NonNull ShapeTextView firstItemPromoteTv, @NonNull ImageView handImageView,
      @NonNull ConstraintLayout itemLay1, @NonNull FrameLayout itemLay2,
      @NonNull FrameLayout marginView, @NonNull ImageView maskPicIv,
      @NonNull TextView memberName1Tv, @NonNull TextView memberName2Tv,
      @NonNull View memberPrice1BellowDecoration, @NonNull TextView memberPrice1BellowTv,
      @NonNull TextView memberPrice1Tv, @NonNull TextView memberPrice2Tv,
      @NonNull TextView memberPriceDay1Tv, @NonNull TextView memberProtocolTv,
      @NonNull TextView memberTv, @NonNull TextView openTv, @NonNull FrameLayout openTvLayout,
      @NonNull ImageView pagePicIv, @NonNull ImageView picBeautyIv, @NonNull VideoView playView,
      @NonNull ShimmerFrameLayout shimmer1, @NonNull ShimmerFrameLayout shimmer2,
      @NonNull ImageView styleImage1, @NonNull RecyclerView styleRecyclerView,
      @NonNull TextView styleText1) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.contentLayout = contentLayout;
    this.dayTv = dayTv;
    this.firstItemPromoteTv = firstItemPromoteTv;
    this.handImageView = handImageView;
    this.itemLay1 = itemLay1;
    this.itemLay2 = itemLay2;
    this.marginView = marginView;
    this.maskPicIv = maskPicIv;
    this.memberName1Tv = memberName1Tv;
    this.memberName2Tv = memberName2Tv;
    this.memberPrice1BellowDecoration = memberPrice1BellowDecoration;
    this.memberPrice1BellowTv = memberPrice1BellowTv;
    this.memberPrice1Tv = memberPrice1Tv;
    this.memberPrice2Tv = memberPrice2Tv;
    this.memberPriceDay1Tv = memberPriceDay1Tv;
    this.memberProtocolTv = memberProtocolTv;
    this.memberTv = memberTv;
    this.openTv = openTv;
    this.openTvLayout = openTvLayout;
    this.pagePicIv = pagePicIv;
    this.picBeautyIv = picBeautyIv;
    this.playView = playView;
    this.shimmer1 = shimmer1;
    this.shimmer2 = shimmer2;
    this.styleImage1 = styleImage1;
    this.styleRecyclerView = styleRecyclerView;
    this.styleText1 = styleText1;
  }

  /**
   * Returns the same root instance that was passed to bind, not a fresh inflation.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument overload with no parent and no attachment; with a null parent
   * the inflater creates no LayoutParams for the root.
   */
  @NonNull
  public static ActivitySubPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always passed as false, even when the caller asked to attach. parent only
    // supplies LayoutParams here, and attaching is done by hand below so that root stays the
    // inflated view rather than the parent the inflater returns when it attaches.
    View root = inflater.inflate(R.layout.activity_sub_pay, parent, false);
    // attachToParent true with a null parent throws NullPointerException here, after inflation has
    // already happened.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing the exception is thrown while the root
    // stays added to parent.
    return bind(root);
  }

  /**
   * Also usable directly on a view inflated elsewhere; that view must be a ScrollView whose
   * descendants carry all twenty-eight IDs. Example: if dayTv is absent, closeIv and contentLayout
   * are found and discarded, id holds R.id.dayTv when the block breaks, and the message names that
   * resource.
   */
  @NonNull
  public static ActivitySubPayBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Labeled block: each failed lookup breaks out with id still set to the ID just tried,
    // skipping construction. Control only reaches the code after the block through a break,
    // because the block ends in a return.
    missingId: {
      id = R.id.closeIv;
      // findChildViewById is generic, so its result is cast to the declared type at this
      // assignment; a view of an incompatible class at this ID throws ClassCastException instead
      // of reaching the null check.
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.dayTv;
      TextView dayTv = ViewBindings.findChildViewById(rootView, id);
      if (dayTv == null) {
        break missingId;
      }

      id = R.id.firstItemPromoteTv;
      ShapeTextView firstItemPromoteTv = ViewBindings.findChildViewById(rootView, id);
      if (firstItemPromoteTv == null) {
        break missingId;
      }

      id = R.id.handImageView;
      ImageView handImageView = ViewBindings.findChildViewById(rootView, id);
      if (handImageView == null) {
        break missingId;
      }

      id = R.id.itemLay1;
      ConstraintLayout itemLay1 = ViewBindings.findChildViewById(rootView, id);
      if (itemLay1 == null) {
        break missingId;
      }

      id = R.id.itemLay2;
      FrameLayout itemLay2 = ViewBindings.findChildViewById(rootView, id);
      if (itemLay2 == null) {
        break missingId;
      }

      id = R.id.marginView;
      FrameLayout marginView = ViewBindings.findChildViewById(rootView, id);
      if (marginView == null) {
        break missingId;
      }

      id = R.id.maskPicIv;
      ImageView maskPicIv = ViewBindings.findChildViewById(rootView, id);
      if (maskPicIv == null) {
        break missingId;
      }

      id = R.id.memberName1Tv;
      TextView memberName1Tv = ViewBindings.findChildViewById(rootView, id);
      if (memberName1Tv == null) {
        break missingId;
      }

      id = R.id.memberName2Tv;
      TextView memberName2Tv = ViewBindings.findChildViewById(rootView, id);
      if (memberName2Tv == null) {
        break missingId;
      }

      id = R.id.memberPrice1BellowDecoration;
      View memberPrice1BellowDecoration = ViewBindings.findChildViewById(rootView, id);
      if (memberPrice1BellowDecoration == null) {
        break missingId;
      }

      id = R.id.memberPrice1BellowTv;
      TextView memberPrice1BellowTv = ViewBindings.findChildViewById(rootView, id);
      if (memberPrice1BellowTv == null) {
        break missingId;
      }

      id = R.id.memberPrice1Tv;
      TextView memberPrice1Tv = ViewBindings.findChildViewById(rootView, id);
      if (memberPrice1Tv == null) {
        break missingId;
      }

      id = R.id.memberPrice2Tv;
      TextView memberPrice2Tv = ViewBindings.findChildViewById(rootView, id);
      if (memberPrice2Tv == null) {
        break missingId;
      }

      id = R.id.memberPriceDay1Tv;
      TextView memberPriceDay1Tv = ViewBindings.findChildViewById(rootView, id);
      if (memberPriceDay1Tv == null) {
        break missingId;
      }

      id = R.id.memberProtocolTv;
      TextView memberProtocolTv = ViewBindings.findChildViewById(rootView, id);
      if (memberProtocolTv == null) {
        break missingId;
      }

      id = R.id.memberTv;
      TextView memberTv = ViewBindings.findChildViewById(rootView, id);
      if (memberTv == null) {
        break missingId;
      }

      id = R.id.openTv;
      TextView openTv = ViewBindings.findChildViewById(rootView, id);
      if (openTv == null) {
        break missingId;
      }

      id = R.id.openTvLayout;
      FrameLayout openTvLayout = ViewBindings.findChildViewById(rootView, id);
      if (openTvLayout == null) {
        break missingId;
      }

      id = R.id.pagePicIv;
      ImageView pagePicIv = ViewBindings.findChildViewById(rootView, id);
      if (pagePicIv == null) {
        break missingId;
      }

      id = R.id.picBeautyIv;
      ImageView picBeautyIv = ViewBindings.findChildViewById(rootView, id);
      if (picBeautyIv == null) {
        break missingId;
      }

      id = R.id.playView;
      VideoView playView = ViewBindings.findChildViewById(rootView, id);
      if (playView == null) {
        break missingId;
      }

      id = R.id.shimmer1;
      ShimmerFrameLayout shimmer1 = ViewBindings.findChildViewById(rootView, id);
      if (shimmer1 == null) {
        break missingId;
      }

      id = R.id.shimmer2;
      ShimmerFrameLayout shimmer2 = ViewBindings.findChildViewById(rootView, id);
      if (shimmer2 == null) {
        break missingId;
      }

      id = R.id.styleImage1;
      ImageView styleImage1 = ViewBindings.findChildViewById(rootView, id);
      if (styleImage1 == null) {
        break missingId;
      }

      id = R.id.styleRecyclerView;
      RecyclerView styleRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (styleRecyclerView == null) {
        break missingId;
      }

      id = R.id.styleText1;
      TextView styleText1 = ViewBindings.findChildViewById(rootView, id);
      if (styleText1 == null) {
        break missingId;
      }

      // Reached only when all lookups succeed. The cast to ScrollView comes last, so a wrong root
      // type is reported only after every child has been found.
      return new ActivitySubPayBinding((ScrollView) rootView, closeIv, contentLayout, dayTv,
          firstItemPromoteTv, handImageView, itemLay1, itemLay2, marginView, maskPicIv,
          memberName1Tv, memberName2Tv, memberPrice1BellowDecoration, memberPrice1BellowTv,
          memberPrice1Tv, memberPrice2Tv, memberPriceDay1Tv, memberProtocolTv, memberTv, openTv,
          openTvLayout, pagePicIv, picBeautyIv, playView, shimmer1, shimmer2, styleImage1,
          styleRecyclerView, styleText1);
    }
    // Turns the numeric ID into its full resource name in package:type/entry form for the message,
    // for example a name ending in id/closeIv when the first lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException, so callers that want to handle it must
    // catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
