/*
 * Builds looping property animations for a view and converts dp to pixels. Each builder wraps
 * several ObjectAnimators in one AnimatorSet that plays them together. Every child repeats forever
 * in REVERSE mode, so the view swings from start to end and back without stopping. The set is
 * returned unstarted, so the caller must start it and later cancel or end it, since it never
 * finishes on its own. dpToPx supplies the pixel offsets for the ring-toss builder.
 */
package purple.night.videopriva.component;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;

public class AnimationUtils {

    /**
     * Pulses the view's size: scaleX and scaleY run in lockstep between their start and end
     * values, and each half-cycle takes duration ms.
     */
    public static Animator scaleAnimation(View view, float scaleStartX, float scaleEndX, float scaleStartY, float scaleEndY, long duration) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "scaleX", scaleStartX, scaleEndX);
        animator.setDuration(duration);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "scaleY", scaleStartY, scaleEndY);
        animator2.setDuration(duration);
        animator2.setRepeatCount(ObjectAnimator.INFINITE);
        animator2.setRepeatMode(ObjectAnimator.REVERSE);

        animatorSet.playTogether(animator, animator2);
        return animatorSet;
    }

    /**
     * Moves the view back and forth between (startX, startY) and (endX, endY), both given in
     * pixels, while rocking its rotation.
     */
    public static Animator translationAndRotationAnimation(View view, float startX, float endX, float startY, float endY, int rotationAngle, long duration) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "translationX", startX, endX);
        animatorX.setDuration(duration);
        animatorX.setRepeatCount(ObjectAnimator.INFINITE);
        animatorX.setRepeatMode(ObjectAnimator.REVERSE);

        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "translationY", startY, endY);
        animatorY.setDuration(duration);
        animatorY.setRepeatCount(ObjectAnimator.INFINITE);
        animatorY.setRepeatMode(ObjectAnimator.REVERSE);

        // With only one value given, the rotation starts from whatever rotation the view has when
        // the set starts, turns to rotationAngle degrees, then turns back.
        ObjectAnimator animatorRotation = ObjectAnimator.ofFloat(view, "rotation", rotationAngle);
        animatorRotation.setDuration(duration);
        animatorRotation.setRepeatCount(ObjectAnimator.INFINITE);
        animatorRotation.setRepeatMode(ObjectAnimator.REVERSE);

        animatorSet.playTogether(animatorX, animatorY, animatorRotation);
        return animatorSet;
    }

    /**
     * Grows the view to 113% while it shifts 8dp left and 15dp down, then returns, looping.
     */
    public static Animator getRingTossAnimation(View view, long duration) {
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.13f);
        animatorScaleX.setDuration(duration);
        animatorScaleX.setRepeatCount(ObjectAnimator.INFINITE);
        animatorScaleX.setRepeatMode(ObjectAnimator.REVERSE);

        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.13f);
        animatorScaleY.setDuration(duration);
        animatorScaleY.setRepeatCount(ObjectAnimator.INFINITE);
        animatorScaleY.setRepeatMode(ObjectAnimator.REVERSE);

        ObjectAnimator animatorTranslationX = ObjectAnimator.ofFloat(view, "translationX", 0f, -dpToPx(8, view.getContext()));
        animatorTranslationX.setDuration(duration);
        animatorTranslationX.setRepeatCount(ObjectAnimator.INFINITE);
        animatorTranslationX.setRepeatMode(ObjectAnimator.REVERSE);

        ObjectAnimator animatorTranslationY = ObjectAnimator.ofFloat(view, "translationY", 0f, dpToPx(15, view.getContext()));
        animatorTranslationY.setDuration(duration);
        animatorTranslationY.setRepeatCount(ObjectAnimator.INFINITE);
        animatorTranslationY.setRepeatMode(ObjectAnimator.REVERSE);

        animatorSet.playTogether(animatorScaleX, animatorScaleY, animatorTranslationY, animatorTranslationX);
        return animatorSet;
    }


    /**
     * Multiplies dp by the display density and truncates toward zero; with density 1.5, 15dp is
     * 22.5 and becomes 22 px.
     */
    public static int dpToPx(int dp, Context context) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
