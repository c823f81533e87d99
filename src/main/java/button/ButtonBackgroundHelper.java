package button;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

import androidx.activity.k_2;

import com.draritro.bookmarkmanagerfree.R;
import com.google.android.material.button.MaterialButton;

import graphics.DrawableTint;

import ripple.CompatRippleDrawable;
import ripple.RippleColors;

import shape.ShapeModel;
import shape.Shapeable;
import shape.ShapedDrawable;

import view.ViewSupport;

public final class ButtonBackgroundHelper {

	public static final boolean IS_LOLLIPOP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

	public static final boolean IS_LOLLIPOP_MR1 = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1);

	public final MaterialButton button;
	public ShapeModel shapeAppearance;

	public int insetLeft, insetRight, insetTop, insetBottom;

	public int strokeWidth, cornerRadius;

	public ColorStateList rippleColor, backgroundTint, strokeColor;
	public PorterDuff.Mode backgroundTintMode;
	public LayerDrawable backgroundDrawable;
	public int alpha;

	public Drawable rippleMask;

	public boolean useSurfaceColor = false;
	public boolean skipBackgroundUpdate = false;
	public boolean isPressed = false;
	public boolean isEnabledBackground = true;
	public boolean isCheckable;

	public ButtonBackgroundHelper(MaterialButton button, ShapeModel shapeAppearance) {
		this.button = button;
		this.shapeAppearance = shapeAppearance;
	}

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

	public final ShapedDrawable getMaterialShapeDrawable(boolean forRipple) {
		if (backgroundDrawable == null || backgroundDrawable.getNumberOfLayers() <= 0) {
			return null;
		}

		if (IS_LOLLIPOP) {
			// If the version is not at least API 21, the backgroundDrawable is not a
			// RippleDrawable, but just a LayerDrawable
			return (ShapedDrawable) ((LayerDrawable) ((InsetDrawable) backgroundDrawable.getDrawable(0)).getDrawable()).getDrawable(!forRipple ? 1 : 0);
		} else {
			return (ShapedDrawable) backgroundDrawable.getDrawable(!forRipple ? 1 : 0);
		}
	}

	public final void updateShapeAppearance(ShapeModel shapeAppearance) {
		this.shapeAppearance = shapeAppearance;
		if (IS_LOLLIPOP_MR1 && !skipBackgroundUpdate) {
			int originalPaddingStart = ViewSupport.PaddingCalls.getPaddingStart(button);
			int originalPaddingTop = button.getPaddingTop();
			int originalPaddingEnd = ViewSupport.PaddingCalls.getPaddingEnd(button);
			int originalPaddingBottom = button.getPaddingBottom();

			createBackground();

			ViewSupport.PaddingCalls.setPaddingRelative(button, originalPaddingStart, originalPaddingTop, originalPaddingEnd, originalPaddingBottom);
		} else {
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
		int originalPaddingStart = ViewSupport.PaddingCalls.getPaddingStart(button);
		int originalPaddingTop = button.getPaddingTop();
		int originalPaddingEnd = ViewSupport.PaddingCalls.getPaddingEnd(button);
		int originalPaddingBottom = button.getPaddingBottom();
		int oldTop = this.insetTop;
		int oldBottom = this.insetBottom;
		this.insetBottom = insetBottom;
		this.insetTop = insetTop;
		if (!skipBackgroundUpdate) {
			createBackground();
		}
		ViewSupport.PaddingCalls.setPaddingRelative(
			button,
			originalPaddingStart,
			originalPaddingTop + insetTop - oldTop,
			originalPaddingEnd,
			originalPaddingBottom + insetBottom - oldBottom);
	}

	public final void createBackground() {
		ShapedDrawable backgroundDrawable = new ShapedDrawable(shapeAppearance);
		backgroundDrawable.attachContext(button.getContext());

		DrawableTint.setTintList(backgroundDrawable, backgroundTint);
		PorterDuff.Mode backgroundTintMode = this.backgroundTintMode;
		if (backgroundTintMode != null) {
			DrawableTint.setTintMode(backgroundDrawable, backgroundTintMode);
		}
		ColorStateList strokeColor = this.strokeColor;
		backgroundDrawable.state.strokeWidth = this.strokeWidth;
		backgroundDrawable.invalidateSelf();
		ShapedDrawable.State backgroundState = backgroundDrawable.state;
		if (backgroundState.strokeColor != strokeColor) {
			backgroundState.strokeColor = strokeColor;
			backgroundDrawable.onStateChange(backgroundDrawable.getState());
		}

		ShapedDrawable rippleDrawable = new ShapedDrawable(shapeAppearance);
		rippleDrawable.setTint(Color.TRANSPARENT);
		int rippleColor =
			useSurfaceColor ? k_2.p(button, R.attr.colorSurface) : Color.TRANSPARENT;
		rippleDrawable.state.strokeWidth = this.strokeWidth;
		rippleDrawable.invalidateSelf();
		ColorStateList rippleStrokeColor = ColorStateList.valueOf(rippleColor);
		ShapedDrawable.State rippleState = rippleDrawable.state;
		if (rippleState.strokeColor != rippleStrokeColor) {
			rippleState.strokeColor = rippleStrokeColor;
			rippleDrawable.onStateChange(rippleDrawable.getState());
		}

		Drawable rippleContent;
		if (IS_LOLLIPOP) {
			rippleMask = new ShapedDrawable(shapeAppearance);
			DrawableTint.setTint(rippleMask, Color.WHITE);
			ColorStateList androidRippleColor = RippleColors.convert(this.rippleColor);
			rippleContent =
				new LayerDrawable(new Drawable[] {rippleDrawable, backgroundDrawable});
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
			rippleMask = new CompatRippleDrawable(new CompatRippleDrawable.State(new ShapedDrawable(shapeAppearance)));
			ColorStateList rippleColorStateList = RippleColors.convert(this.rippleColor);
			DrawableTint.setTintList(rippleMask, rippleColorStateList);
			rippleContent =
				new LayerDrawable(new Drawable[] {rippleDrawable, backgroundDrawable, rippleMask});
			this.backgroundDrawable = (LayerDrawable) rippleContent;
			rippleContent =
				new InsetDrawable(
					rippleContent,
					insetLeft,
					insetTop,
					insetRight,
					insetBottom);
		}
		button.setInternalBackground(rippleContent);

		ShapedDrawable buttonMaterialBackgroundDrawable = getMaterialShapeDrawable(false);
		if (buttonMaterialBackgroundDrawable != null) {
			buttonMaterialBackgroundDrawable.applyAlpha(alpha);
			buttonMaterialBackgroundDrawable.setState(button.getDrawableState());
		}
	}

	public final void updateTintColors() {
		ShapedDrawable rippleDrawable = getMaterialShapeDrawable(false);
		ShapedDrawable backgroundDrawable = getMaterialShapeDrawable(true);
		if (rippleDrawable != null) {
			ColorStateList strokeColor = this.strokeColor;
			rippleDrawable.state.strokeWidth = strokeWidth;
			rippleDrawable.invalidateSelf();
			ShapedDrawable.State rippleState = rippleDrawable.state;
			if (rippleState.strokeColor != strokeColor) {
				rippleState.strokeColor = strokeColor;
				rippleDrawable.onStateChange(rippleDrawable.getState());
			}
			if (backgroundDrawable != null) {
				int rippleColor =
					useSurfaceColor ? k_2.p(button, R.attr.colorSurface) : Color.TRANSPARENT;
				backgroundDrawable.state.strokeWidth = strokeWidth;
				backgroundDrawable.invalidateSelf();
				ColorStateList surfaceStrokeColor = ColorStateList.valueOf(rippleColor);
				ShapedDrawable.State backgroundState = backgroundDrawable.state;
				if (backgroundState.strokeColor != surfaceStrokeColor) {
					backgroundState.strokeColor = surfaceStrokeColor;
					backgroundDrawable.onStateChange(backgroundDrawable.getState());
				}
			}
		}
	}
}
