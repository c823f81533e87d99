/*
 * Builds and maintains the layered background of a MaterialButton from three parts: a filled,
 * stroked shape, a second shape that draws only a surface-coloured or transparent stroke, and a
 * ripple mask in the same shape. createBackground assembles these layers, applies the insets and
 * sets the result on the button. The getters dig back into backgroundDrawable to reach each layer,
 * so they depend on the exact layout createBackground builds for the running API level.
 * updateShapeAppearance, setInsets and updateTintColors change state, then either rebuild the
 * layers or patch them in place.
 */
package button;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.draritro.bookmarkmanagerfree.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.ripple.RippleDrawableCompat;
import com.google.android.material.ripple.RippleUtils;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.Shapeable;

public final class ButtonBackgroundHelper {

	public static final boolean IS_LOLLIPOP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

	/**
	 * True only on API 21 and 22, where updateShapeAppearance rebuilds the whole background
	 * instead of reshaping the existing layers.
	 */
	public static final boolean IS_LOLLIPOP_MR1 = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1);

	public final MaterialButton button;
	public ShapeAppearanceModel shapeAppearance;

	public int insetLeft, insetRight, insetTop, insetBottom;

	public int strokeWidth, cornerRadius;

	public ColorStateList rippleColor, backgroundTint, strokeColor;
	public PorterDuff.Mode backgroundTintMode;
	/**
	 * On API 21 and up, this is the RippleDrawable set on the button. Below that, it is the inner
	 * three-layer LayerDrawable, while the button's background is the InsetDrawable that wraps it.
	 */
	public LayerDrawable backgroundDrawable;
	/**
	 * Applied unchanged to the fill layer on every rebuild, so it should hold a value from 0 to
	 * 255 before createBackground; 0 makes the fill invisible.
	 */
	public int alpha;

	public Drawable rippleMask;

	public boolean useSurfaceColor = false;
	/**
	 * When true, setInsets stores new insets without rebuilding, and on API 21 and 22
	 * updateShapeAppearance falls back to reshaping the existing layers.
	 */
	public boolean skipBackgroundUpdate = false;
	public boolean isPressed = false;
	public boolean isEnabledBackground = true;
	public boolean isCheckable;

	public ButtonBackgroundHelper(MaterialButton button, ShapeAppearanceModel shapeAppearance) {
		this.button = button;
		this.shapeAppearance = shapeAppearance;
	}

	/**
	 * Returns the ripple mask: index 1 of the two-layer RippleDrawable on API 21 and up, or index
	 * 2 of the three-layer LayerDrawable below that. It is null before createBackground has run.
	 */
	public final Shapeable getMaskDrawable() {
		if (
			backgroundDrawable == null ||
				backgroundDrawable.getNumberOfLayers() <= 1) {
			return null;
		}

		Drawable loadedDrawable;
		if (backgroundDrawable.getNumberOfLayers() > 2) {
			loadedDrawable = backgroundDrawable.getDrawable(2);
		} else {
			loadedDrawable = backgroundDrawable.getDrawable(1);
		}
		return (Shapeable) loadedDrawable;
	}

	public final MaterialShapeDrawable getMaterialShapeDrawable(boolean surfaceColorStroke) {
		if (backgroundDrawable == null || backgroundDrawable.getNumberOfLayers() <= 0) {
			return null;
		}

		// Index 0 of the ripple is its content InsetDrawable, which wraps the two shape layers;
		// true selects the surface-stroke layer at 0, false the fill at 1.
		if (IS_LOLLIPOP) {
			// If the version is not at least API 21, the backgroundDrawable is not a
			// RippleDrawable, but just a LayerDrawable
			return (MaterialShapeDrawable) ((LayerDrawable) ((InsetDrawable) backgroundDrawable.getDrawable(0)).getDrawable()).getDrawable(!surfaceColorStroke ? 1 : 0);
		} else {
			return (MaterialShapeDrawable) backgroundDrawable.getDrawable(!surfaceColorStroke ? 1 : 0);
		}
	}

	public final void updateShapeAppearance(ShapeAppearanceModel shapeAppearance) {
		this.shapeAppearance = shapeAppearance;
		if (IS_LOLLIPOP_MR1 && !skipBackgroundUpdate) {
			// Padding is captured first because setBackground inside createBackground can replace
			// it with the new drawable's padding.
			int originalPaddingStart = ViewCompat.getPaddingStart(button);
			int originalPaddingTop = button.getPaddingTop();
			int originalPaddingEnd = ViewCompat.getPaddingEnd(button);
			int originalPaddingBottom = button.getPaddingBottom();

			createBackground();

			ViewCompat.setPaddingRelative(button, originalPaddingStart, originalPaddingTop, originalPaddingEnd, originalPaddingBottom);
		} else {
			// Layers that don't exist yet, as before the first build, are skipped.
			if (getMaterialShapeDrawable(false) != null) {
				getMaterialShapeDrawable(false).setShapeAppearanceModel(shapeAppearance);
			}
			if (getMaterialShapeDrawable(true) != null) {
				getMaterialShapeDrawable(true).setShapeAppearanceModel(shapeAppearance);
			}
			if (getMaskDrawable() != null) {
				getMaskDrawable().setShapeAppearanceModel(shapeAppearance);
			}
		}
	}

	public final void setInsets(int insetTop, int insetBottom) {
		int originalPaddingStart = ViewCompat.getPaddingStart(button);
		int originalPaddingTop = button.getPaddingTop();
		int originalPaddingEnd = ViewCompat.getPaddingEnd(button);
		int originalPaddingBottom = button.getPaddingBottom();
		int oldTop = this.insetTop;
		int oldBottom = this.insetBottom;
		this.insetBottom = insetBottom;
		this.insetTop = insetTop;
		if (!skipBackgroundUpdate) {
			createBackground();
		}
		// Shifts the padding by the change in inset so content keeps its place inside the inset
		// background. For example, top padding 20 with the inset changing from 6 to 10 becomes 24.
		ViewCompat.setPaddingRelative(
			button,
			originalPaddingStart,
			originalPaddingTop + insetTop - oldTop,
			originalPaddingEnd,
			originalPaddingBottom + insetBottom - oldBottom);
	}

	public final void createBackground() {
		MaterialShapeDrawable backgroundDrawable = new MaterialShapeDrawable(shapeAppearance);
		backgroundDrawable.initializeElevationOverlay(button.getContext());

		DrawableCompat.setTintList(backgroundDrawable, backgroundTint);
		if (backgroundTintMode != null) {
			DrawableCompat.setTintMode(backgroundDrawable, backgroundTintMode);
		}
		backgroundDrawable.setStroke(this.strokeWidth, strokeColor);

		MaterialShapeDrawable surfaceColorStrokeDrawable = new MaterialShapeDrawable(shapeAppearance);
		// This layer has a transparent fill and draws only its stroke: colorSurface when
		// useSurfaceColor is set, otherwise transparent.
		surfaceColorStrokeDrawable.setTint(Color.TRANSPARENT);
		int surfaceStrokeColor =
			useSurfaceColor ? MaterialColors.getColor(button, R.attr.colorSurface) : Color.TRANSPARENT;
		surfaceColorStrokeDrawable.setStroke(this.strokeWidth, ColorStateList.valueOf(surfaceStrokeColor));

		Drawable rippleContent;
		if (IS_LOLLIPOP) {
			rippleMask = new MaterialShapeDrawable(shapeAppearance);
			DrawableCompat.setTint(rippleMask, Color.WHITE);
			ColorStateList androidRippleColor = RippleUtils.convertToRippleDrawableColor(this.rippleColor);
			// The surface layer comes first so the fill draws over it; the inset wraps both
			// shapes, while the ripple mask is not inset.
			rippleContent =
				new LayerDrawable(new Drawable[] {surfaceColorStrokeDrawable, backgroundDrawable});
			rippleContent = new InsetDrawable(
							rippleContent,
							insetLeft,
							insetTop,
							insetRight,
							insetBottom);
			RippleDrawable androidRipple =
				new RippleDrawable(androidRippleColor, rippleContent, rippleMask);
			rippleContent = androidRipple;
			this.backgroundDrawable = androidRipple;
		} else {
			rippleMask = new RippleDrawableCompat(shapeAppearance);
			ColorStateList rippleColorStateList = RippleUtils.convertToRippleDrawableColor(this.rippleColor);
			DrawableCompat.setTintList(rippleMask, rippleColorStateList);
			rippleContent =
				new LayerDrawable(new Drawable[] {surfaceColorStrokeDrawable, backgroundDrawable, rippleMask});
			this.backgroundDrawable = (LayerDrawable) rippleContent;
			rippleContent =
				new InsetDrawable(
					rippleContent,
					insetLeft,
					insetTop,
					insetRight,
					insetBottom);
		}
		button.setBackground(rippleContent);

		// Reads the fill back through the getter, so this step relies on the layer layout built
		// above; setState syncs state-dependent tints with the button's current state.
		MaterialShapeDrawable buttonMaterialBackgroundDrawable = getMaterialShapeDrawable(false);
		if (buttonMaterialBackgroundDrawable != null) {
			buttonMaterialBackgroundDrawable.setAlpha(alpha);
			buttonMaterialBackgroundDrawable.setState(button.getDrawableState());
		}
	}

	/**
	 * Despite its name, this only refreshes stroke width and colour on the fill and surface
	 * layers; the surface layer is touched only when the fill layer exists.
	 */
	public final void updateTintColors() {
		MaterialShapeDrawable backgroundDrawable = getMaterialShapeDrawable(false);
		MaterialShapeDrawable surfaceColorStrokeDrawable = getMaterialShapeDrawable(true);
		if (backgroundDrawable != null) {
			backgroundDrawable.setStroke(strokeWidth, strokeColor);
			if (surfaceColorStrokeDrawable != null) {
				int surfaceStrokeColor =
					useSurfaceColor ? MaterialColors.getColor(button, R.attr.colorSurface) : Color.TRANSPARENT;
				surfaceColorStrokeDrawable.setStroke(strokeWidth, ColorStateList.valueOf(surfaceStrokeColor));
			}
		}
	}
}
