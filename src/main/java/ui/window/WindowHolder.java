package ui.window;

import android.view.Window;

import androidx.activity.k_2;

public class WindowHolder extends k_2 {

	public final Window window;

	public WindowHolder(Window window) {
		this.window = window;
	}
}
