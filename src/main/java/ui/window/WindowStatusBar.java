/*
 * Implements light status bar icons for WindowHolder by setting or clearing the light status bar
 * bit in the decor view's system UI visibility, keeping every other bit.
 */
package ui.window;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class WindowStatusBar extends WindowHolder {

	public WindowStatusBar(Window window) {
		super(window);
	}

	// Switches the status bar between light and dark icons.
	public @Override final void setAppearanceLightStatusBars(boolean enabled) {
		if (enabled) {
			// Enabling also drops translucency and asks the window to draw bar backgrounds, which
			// the light flag needs in order to have any effect.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

			View decorView = window.getDecorView();
			int flags = decorView.getSystemUiVisibility();
			flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			decorView.setSystemUiVisibility(flags);
		} else {
			View decorView = window.getDecorView();
			int flags = decorView.getSystemUiVisibility();
			flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			decorView.setSystemUiVisibility(flags);
		}
	}
}
