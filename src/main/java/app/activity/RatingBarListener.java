/*
 * Reacts to any rating change by storing ratingDone, animating the activity's ratingView and, for
 * high ratings, calling IntentHelper.onHighRating.
 */
package app.activity;

import android.view.animation.Animation;
import android.widget.RatingBar;

import com.draritro.bookmarkmanagerfree.activities.MainActivity;
import com.draritro.bookmarkmanagerfree.mainApp;

import utils.IntentHelper;

public final class RatingBarListener implements RatingBar.OnRatingBarChangeListener {

	public final MainActivity activity;
	public final Animation animation;

	public RatingBarListener(MainActivity activity, Animation animation) {
		this.activity = activity;
		this.animation = animation;
	}

	public @Override final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		mainApp.prefs.edit().putBoolean("ratingDone", true).commit();

		activity.ratingView.startAnimation(animation);
		// Reads the activity's ratingBar rather than the rating argument, and fromUser is not
		// checked. For example, 4 or 5 passes, while 3 does not.
		if (activity.ratingBar.getRating() > 3) {
			IntentHelper.onHighRating(activity);
		}
	}
}
