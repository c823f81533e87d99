package ui.window;

import android.view.Window;

/**
 * Base window wrapper whose light-bar setters do nothing. Subclasses override them.
 */
public class WindowHolder {

	public final Window window;

	public WindowHolder(Window window) {
		this.window = window;
	}

	// Light status bar icons; nothing to do below the API that sets the flag.
	public void setAppearanceLightStatusBars(boolean enabled) {}

	// Light navigation bar icons; likewise.
	public void setAppearanceLightNavigationBars(boolean enabled) {}
}
