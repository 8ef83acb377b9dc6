/*
 * Image view showing a hand that loops a nudge-and-tilt motion while it is attached to a window.
 * Attaching starts the looping animator, onPause and onResume pause and resume it, and detaching
 * stops it.
 */
package purple.night.videopriva.component;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import purple.night.videopriva.R;

public class HandView extends AppCompatImageView {

    private Animator animator;

    public HandView(Context context) {
        this(context, null);
    }

    public HandView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setImageResource(R.mipmap.ic_hand2);
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        play();
    }

    /**
     * Builds a new set only when none exists or the last one has stopped, so repeated attaches
     * don't stack animators. The hand moves from 1 px to 20dp on both axes and tilts to 15
     * degrees, taking 500 ms each way.
     */
    private void play() {
        if (animator == null || !animator.isRunning()) {
            animator = AnimationUtils.translationAndRotationAnimation(this, 1, AnimationUtils.dpToPx(20, getContext()), 1, AnimationUtils.dpToPx(20, getContext()), 15, 500);
            animator.start();
        }
    }

    /**
     * Same 20dp the animation travels, in pixels.
     */
    public float getHandDistance() {
        return AnimationUtils.dpToPx(20, getContext());
    }

    public void setTranslationY(float translationY) {
        super.setTranslationY(translationY);
    }

    public void onPause() {
        if (animator != null) {
            animator.pause();
        }
    }

    public void onResume() {
        if (animator != null) {
            animator.resume();
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.animator != null && this.animator.isRunning()) {
            this.animator.cancel();
            this.animator.end();
        }
    }
}
