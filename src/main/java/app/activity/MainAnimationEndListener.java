/*
 * Hides the activity's ratingView when an animation ends; the repeat and start events do nothing.
 */
package app.activity;

import android.view.View;
import android.view.animation.Animation;

import com.draritro.bookmarkmanagerfree.activities.MainActivity;

public final class MainAnimationEndListener implements Animation.AnimationListener {

	public final MainActivity activity;

	public MainAnimationEndListener(MainActivity activity) {
		this.activity = activity;
	}

	public @Override final void onAnimationEnd(Animation anim) {
		// GONE rather than INVISIBLE, so the view also stops taking up layout space.
		activity.ratingView.setVisibility(View.GONE);
	}

	public @Override final void onAnimationRepeat(Animation anim) {}

	public @Override final void onAnimationStart(Animation anim) {}
}
