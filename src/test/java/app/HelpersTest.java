/*
 * Robolectric tests for small helpers: LruCache ordering, equality and iterators under removal,
 * SampledPathInterpolator on a straight and a curved path, and ButtonBackgroundHelper's drawables.
 * Also tests the window status and navigation bar setters, the pane title and screen reader tags,
 * and IdentityTransformer. Each test builds its own objects, so the tests share no state.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipData;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.RippleDrawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.ContentInfoCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Iterator;
import java.util.Map;

import app.anim.path.SampledPathInterpolator;
import app.lru.IterableLinkedMap;
import app.lru.LruCache;
import button.ButtonBackgroundHelper;
import ui.window.IdentityTransformer;
import ui.window.PaneTitleTag;
import ui.window.ScreenReaderFocusTag;
import ui.window.WindowNavBar;
import ui.window.WindowStatusBar;

/**
 * NATIVE graphics mode runs Path and drawables on real native graphics, which the path sampling
 * and shape drawables below depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpersTest {

    /**
     * Each letter maps to its place in the alphabet, in string order: "abc" gives a=1, b=2, c=3.
     */
    private static LruCache<String, Integer> cache(String keys) {
        LruCache<String, Integer> cache = new LruCache<>();
        for (char k : keys.toCharArray()) cache.put(String.valueOf(k), k - 'a' + 1);
        return cache;
    }

    @Test
    public void lruCacheKeepsFirstValueAndOrder() {
        LruCache<String, Integer> cache = cache("abc");
        // put on an existing key returns the old value, and the printout below shows it keeps 1
        // and its first position.
        assertEquals(Integer.valueOf(1), cache.put("a", 9));
        assertEquals("[a=1, b=2, c=3]", cache.toString());
        // remove returns the removed value, and null once the key is gone.
        assertEquals(Integer.valueOf(2), cache.remove("b"));
        assertNull(cache.remove("b"));
        assertEquals("[a=1, c=3]", cache.toString());
        // Equality and hash follow the entries and their order: "ca" holds the same pairs as "ac"
        // but in another order, and "a" has fewer entries.
        assertEquals(cache("ac"), cache);
        assertEquals(cache("ac").hashCode(), cache.hashCode());
        assertNotEquals(cache("ca"), cache);
        assertNotEquals(cache("a"), cache);
    }

    @Test
    public void iteratorsSurviveRemovals() {
        // Removing b after a was returned makes the iterator skip straight to c.
        LruCache<String, Integer> cache = cache("abc");
        Iterator<Map.Entry<String, Integer>> it = cache.iterator();
        assertEquals("a", it.next().getKey());
        cache.remove("b");
        assertEquals("c", it.next().getKey());
        assertFalse(it.hasNext());

        // Removing the tail after a was returned leaves b as the last entry.
        cache = cache("abc");
        it = cache.iterator();
        it.next();
        cache.remove("c");
        assertEquals("b", it.next().getKey());
        assertFalse(it.hasNext());

        cache = cache("abc");
        // An inner-class iterator bound to this cache. Removing the entry it just returned, or one
        // already passed, still lets it reach the entries that follow.
        IterableLinkedMap<String, Integer>.WeakIterator weak = cache.new WeakIterator();
        assertEquals("a", ((Map.Entry<?, ?>) weak.next()).getKey());
        cache.remove("a");
        assertEquals("b", ((Map.Entry<?, ?>) weak.next()).getKey());
        cache.remove("b");
        assertTrue(weak.hasNext());
        assertEquals("c", ((Map.Entry<?, ?>) weak.next()).getKey());
        assertFalse(weak.hasNext());
    }

    @Test
    public void sampledPathInterpolatorFollowsPath() {
        Path line = new Path();
        line.lineTo(1f, 1f);
        SampledPathInterpolator straight = new SampledPathInterpolator(line);
        // A line from (0,0) to (1,1) maps x to the same y; the 0.005 tolerance allows for
        // sampling.
        assertEquals(0.25f, straight.getInterpolation(0.25f), 0.005f);
        Path curve = new Path();
        curve.quadTo(1f, 0f, 1f, 1f);
        SampledPathInterpolator curved = new SampledPathInterpolator(curve);
        // x = 2t - t^2 and y = t^2: x 0.75 is t 0.5.
        assertEquals(0.25f, curved.getInterpolation(0.75f), 0.005f);
        // Inputs below 0 clamp to 0, and 1 maps exactly to 1, so the tolerance is zero.
        assertEquals(0f, curved.getInterpolation(-1f), 0f);
        assertEquals(1f, curved.getInterpolation(1f), 0f);
    }

    @Test
    public void buttonBackgroundHelperBuildsStrokedRipple() {
        // MaterialButton needs a MaterialComponents theme, so the application context is wrapped
        // in one.
        MaterialButton button = new MaterialButton(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents_Light));
        ShapeAppearanceModel shape = ShapeAppearanceModel.builder().setAllCornerSizes(4f).build();
        ButtonBackgroundHelper helper = new ButtonBackgroundHelper(button, shape);
        // Stroke and ripple colors are set before createBackground so the new drawables take them.
        helper.strokeWidth = 3;
        helper.strokeColor = ColorStateList.valueOf(Color.RED);
        helper.rippleColor = ColorStateList.valueOf(Color.GREEN);
        helper.createBackground();
        assertTrue(button.getBackground() instanceof RippleDrawable);
        MaterialShapeDrawable background = helper.getMaterialShapeDrawable(false);
        assertEquals(3f, background.getStrokeWidth(), 0f);
        assertEquals(Color.RED, background.getStrokeColor().getDefaultColor());
        // The drawable returned for true keeps a transparent stroke, while the one for false takes
        // the red stroke.
        assertEquals(Color.TRANSPARENT, helper.getMaterialShapeDrawable(true).getStrokeColor().getDefaultColor());

        int top = button.getPaddingTop();
        int bottom = button.getPaddingBottom();
        // Insets add to the padding already there: top + 5 and bottom + 7.
        helper.setInsets(5, 7);
        assertEquals(top + 5, button.getPaddingTop());
        assertEquals(bottom + 7, button.getPaddingBottom());

        ShapeAppearanceModel rounder = ShapeAppearanceModel.builder().setAllCornerSizes(12f).build();
        // The same model instance must reach both shape drawables and the ripple mask.
        helper.updateShapeAppearance(rounder);
        assertSame(rounder, helper.getMaterialShapeDrawable(false).getShapeAppearanceModel());
        assertSame(rounder, helper.getMaterialShapeDrawable(true).getShapeAppearanceModel());
        assertSame(rounder, ((MaterialShapeDrawable) helper.getMaskDrawable()).getShapeAppearanceModel());

        helper.strokeWidth = 6;
        helper.strokeColor = ColorStateList.valueOf(Color.BLUE);
        // After createBackground, changed fields only reach the drawables through
        // updateTintColors.
        helper.updateTintColors();
        assertEquals(6f, helper.getMaterialShapeDrawable(false).getStrokeWidth(), 0f);
        assertEquals(Color.BLUE, helper.getMaterialShapeDrawable(false).getStrokeColor().getDefaultColor());
    }

    @Test
    public void windowBarsAndViewTags() {
        // A real activity's window, created and set up by Robolectric, so the decor view and its
        // flags exist.
        Window window = Robolectric.buildActivity(Activity.class).setup().get().getWindow();
        View decor = window.getDecorView();
        new WindowStatusBar(window).setAppearanceLightStatusBars(true);
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        // Setting a light status bar must not turn on the translucent status flag.
        assertEquals(0, window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        new WindowStatusBar(window).setAppearanceLightStatusBars(false);
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        new WindowNavBar(window).setAppearanceLightNavigationBars(true);
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR) != 0);
        // Light navigation bars also require the window to draw the system bar backgrounds.
        assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0);
        new WindowNavBar(window).setAppearanceLightNavigationBars(false);
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);

        View view = new View(RuntimeEnvironment.getApplication());
        new PaneTitleTag().writeValue(view, "Bookmarks");
        // readValue returns a CharSequence, so it is compared by its text.
        assertEquals("Bookmarks", new PaneTitleTag().readValue(view).toString());
        new ScreenReaderFocusTag().writeValue(view, true);
        assertEquals(true, new ScreenReaderFocusTag().readValue(view));

        ContentInfoCompat payload = new ContentInfoCompat.Builder(ClipData.newPlainText("url", "https://www.bing.com"),
                ContentInfoCompat.SOURCE_CLIPBOARD).build();
        // The transformer returns the very payload it receives.
        assertSame(payload, new IdentityTransformer().onReceiveContent(payload));
    }
}
