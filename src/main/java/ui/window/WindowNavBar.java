/*
 * Adds light-navigation-bar control to WindowStatusBar, which already handles the status bar, by
 * changing window flags and the decor view's system UI visibility bits.
 */
package ui.window;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class WindowNavBar extends WindowStatusBar {

	public WindowNavBar(Window window) {
		super(window);
	}

	// Switches the navigation bar between light and dark icons.
	public @Override final void setAppearanceLightNavigationBars(boolean enabled) {
		if (enabled) {
			// The light navigation bar flag only takes effect when the window draws system bar
			// backgrounds and is not translucent, so these window flags change first.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

			View decorView = window.getDecorView();
			int flags = decorView.getSystemUiVisibility();
			flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
			decorView.setSystemUiVisibility(flags);
		} else {
			View decorView = window.getDecorView();
			int flags = decorView.getSystemUiVisibility();
			// Clears only the light bit, leaving the other visibility bits and the window flags as
			// they are.
			flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
			decorView.setSystemUiVisibility(flags);
		}
	}
}
