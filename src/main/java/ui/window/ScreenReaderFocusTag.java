/*
 * Screen-reader-focusable flag as a ViewSupport.TagProperty with Boolean values. Reads and writes
 * go through ViewSupport.AccessibilityCalls, and the base class gets an undefined content change
 * type and API 28. shouldUpdate is true only when booleansEqual reports a difference.
 */
package ui.window;

import android.os.Build;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.R;

public final class ScreenReaderFocusTag extends ViewSupport.TagProperty {

	public ScreenReaderFocusTag() {
		super(R.id.tag_screen_reader_focusable, Boolean.class, AccessibilityEvent.CONTENT_CHANGE_TYPE_UNDEFINED, Build.VERSION_CODES.P);
	}

	public @Override final Object readValue(View view) {
		return ViewSupport.AccessibilityCalls.isScreenReaderFocusable(view);
	}

	public @Override final void writeValue(View view, Object o) {
		ViewSupport.AccessibilityCalls.setScreenReaderFocusable(view, (Boolean) o);
	}

	public @Override final boolean shouldUpdate(Object a, Object b) {
		return !ViewSupport.TagProperty.booleansEqual((Boolean) a, (Boolean) b);
	}
}
