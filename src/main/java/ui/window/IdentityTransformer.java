/*
 * Returns every received payload unchanged, so nothing is consumed and the platform's default
 * handling receives all of it.
 */
package ui.window;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnReceiveContentViewBehavior;

public final class IdentityTransformer implements OnReceiveContentViewBehavior {
	public @Override final ContentInfoCompat onReceiveContent(ContentInfoCompat payload) {
		return payload;
	}
}
