/*
 * Pane-title accessibility property built on ViewSupport.TagProperty. Reads and writes go through
 * ViewSupport.AccessibilityCalls, and the base class receives the pane-title change type and API
 * 28. An update is reported only when the text differs.
 */
package ui.window;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.R;

public final class PaneTitleTag extends ViewSupport.TagProperty {

	public PaneTitleTag() {
		super(R.id.tag_accessibility_pane_title, CharSequence.class, AccessibilityEvent.CONTENT_CHANGE_TYPE_PANE_TITLE, Build.VERSION_CODES.P);
	}

	public @Override final Object readValue(View view) {
		return ViewSupport.AccessibilityCalls.getAccessibilityPaneTitle(view);
	}

	public @Override final void writeValue(View view, Object o) {
		ViewSupport.AccessibilityCalls.setAccessibilityPaneTitle(view, (CharSequence) o);
	}

	public @Override final boolean shouldUpdate(Object a, Object b) {
		// TextUtils.equals compares text content and treats two nulls as equal.
		return !TextUtils.equals((CharSequence) a, (CharSequence) b);
	}
}
