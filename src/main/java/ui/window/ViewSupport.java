/*
 * Declares an abstract tag property, which pairs a view tag key and value type with read, write
 * and compare hooks for subclasses. Also groups direct calls to View's accessibility pane title
 * and screen reader focus methods.
 */
package ui.window;

import android.view.View;

public final class ViewSupport {

    /**
     * A view property kept under a tag key before the framework call that holds it exists.
     */
    public abstract static class TagProperty {
        /**
         * The key under which the value is stored with View.setTag(int, Object).
         */
        public final int tagKey;
        public final Class type;
        public final int contentChangeType;
        /**
         * The SDK level from which the framework offers the property itself.
         */
        public final int frameworkMinimumSdk;

        public TagProperty(int tagKey, Class type, int contentChangeType, int frameworkMinimumSdk) {
            this.tagKey = tagKey;
            this.type = type;
            this.contentChangeType = contentChangeType;
            this.frameworkMinimumSdk = frameworkMinimumSdk;
        }

        public abstract Object readValue(View view);

        public abstract void writeValue(View view, Object value);

        // True when the two values differ, so the new one has to be written.
        public abstract boolean shouldUpdate(Object a, Object b);

        /**
         * null counts as false: (null, false) gives true and (null, true) gives false.
         */
        public static boolean booleansEqual(Boolean a, Boolean b) {
            return (a != null && a) == (b != null && b);
        }
    }

    public static final class AccessibilityCalls {
        /**
         * View's pane title and screen reader focus methods exist only from API 28, so callers
         * must check the SDK level first.
         */
        public static CharSequence getAccessibilityPaneTitle(View view) {
            return view.getAccessibilityPaneTitle();
        }

        public static void setAccessibilityPaneTitle(View view, CharSequence title) {
            view.setAccessibilityPaneTitle(title);
        }

        public static boolean isScreenReaderFocusable(View view) {
            return view.isScreenReaderFocusable();
        }

        public static void setScreenReaderFocusable(View view, boolean focusable) {
            view.setScreenReaderFocusable(focusable);
        }
    }
}
