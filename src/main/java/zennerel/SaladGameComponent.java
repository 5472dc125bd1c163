/*
 * A screen that can also act as an overlay on top of another screen, with slide and fade
 * transitions, tappable buttons and demand-loaded resources. Overlays form a chain through overlay
 * and parent. The parent's onInput runs updateTransition, which advances the overlay's transition
 * state and forwards input to it, and the parent handles its own touches only when it has no
 * overlay. getOffset and getTint turn transition progress into a vertical shift and a tint for
 * drawing, covering both the whole-screen transition driven by context and the overlay slides.
 * Button hit rectangles are computed lazily from textures and dropped whenever setButtons replaces
 * the buttons.
 */
package zennerel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

import zennerel.SaladUtil.GameButtonState;
import zennerel.base.FloatMath;
import zennerel.base.Screen;
import zennerel.base.TimeSpan;
import zennerel.base.TimeSpanPair;
import zennerel.base.TouchLocationState;
import zennerel.base.TouchPoint;
import zennerel.base.TouchQueue;

public class SaladGameComponent extends Screen
{	
	/**
	 * Start states are set by slideIn, slideOut or other callers, and the parent's next
	 * updateTransition turns them into the running state with a reset timer. FadedIn and SlidIn
	 * are the settled end states, and None means no transition.
	 */
	public enum TransitionMode
	{
		None,
		StartFadingIn,
		FadingIn,
		FadedIn,
		StartFadingOut,
		FadingOut,
		StartSlidingIn,
		SlidingIn,
		SlidIn,
		StartSlidingOut,
		SlidingOut
	}
	
	/**
	 * Shared by every instance and returned by getOffset, so a caller must read the result before
	 * the next getOffset call on any component.
	 */
	private static Vector2 tmpOffset = new Vector2();
	
	protected boolean visible;
	
	protected SaladGameComponent overlay;
	protected SaladGameComponent parent;
	
	protected TransitionMode transitionMode;
	protected final TimeSpan fadeDuration = TimeSpan.fromMilliseconds(700);
	protected final TimeSpan slideDuration = TimeSpan.fromMilliseconds(700);
	/**
	 * Time spent in the current running transition; it is reset when a Start state is advanced and
	 * compared with fadeDuration or slideDuration to end it.
	 */
	protected TimeSpan transitionTimer = new TimeSpan();
	
	protected List<String> resourceNames;
	
	/**
	 * Hit rectangles parallel to buttons; null until computeBounds builds them, and set back to
	 * null by setButtons.
	 */
	protected Rectangle[] buttonBounds;
	protected ButtonInfo[] buttons;
	/**
	 * Index of the button a press began on, or -1; pressed tells whether the touch is still inside
	 * that button.
	 */
	protected int pressedButton = -1;	
	
	protected TouchPoint touch;
	protected boolean pressed;
	
	public SaladGameComponent(SaladGame g)
	{
		super(g);
		setVisible(false);
		setActive(false);
	}
	
	/**
	 * Maps mode and timer to a progress value. Fades run linearly: 350 ms into the 700 ms fade
	 * gives 0.5 both in and out. Slides use a cubic ease: 350 ms into sliding in gives (1-0.5)^3 =
	 * 0.125, and sliding out gives 0.875. Modes not listed, such as SlidIn and None, give 0.
	 */
	private float getTransitionProgress() {
		float result = 0;
		if (transitionMode == TransitionMode.FadingIn) {
			result = FloatMath.clamp(transitionTimer.getTotalSeconds() / fadeDuration.getTotalSeconds(), 0);
		}
		else {
			if (transitionMode == TransitionMode.FadingOut) {
				result = 1 - FloatMath.clamp(transitionTimer.getTotalSeconds() / fadeDuration.getTotalSeconds(), 0);
			}
			else {
				if (transitionMode == TransitionMode.FadedIn) {
					result = 1;
				}
				else {
					if (transitionMode == TransitionMode.SlidingIn) {
						result = (float)Math.pow(1.0 - transitionTimer.getTotalSeconds() / slideDuration.getTotalSeconds(), 3.0);
					}
					else {
						if (transitionMode == TransitionMode.SlidingOut) {
							result = 1 - (float)Math.pow(1.0 - transitionTimer.getTotalSeconds() / slideDuration.getTotalSeconds(), 3.0);
						}
						else {
							if (transitionMode == TransitionMode.StartSlidingIn) {
								result = 1;
							}
							else {
								if (transitionMode == TransitionMode.StartSlidingOut) {
									result = 0;
								}
							}
						}
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Invisible states are skipped. A button is drawn highlighted when it is held under the finger
	 * or its state is highlighted, and drawn as clickable only for the normal and highlighted
	 * states, so both grey states come out dimmed.
	 */
	protected final void drawButtons(float tintColor) {
		for(int i = 0; i < buttons.length; ++i) {
			GameButtonState state = getButtonState(i);
			if (state != GameButtonState.NonClickableInvisible && state != GameButtonState.ClickableInvisible) {
				context.util.drawButton(context.renderer, buttons[i],
					     (pressedButton == i && pressed) ||
					      state == GameButtonState.ClickableHighlighted ||
					      state == GameButtonState.NonClickableHighlighted,
					      state == GameButtonState.ClickableNormal ||
					      state == GameButtonState.ClickableHighlighted ||
					      state == GameButtonState.NonClickableNormal ||
					      state == GameButtonState.NonClickableHighlighted, tintColor);
			}
		}
	}
	
	public void onButtonClicked(int index) { }
	
	/**
	 * Positions are rebuilt from initialPosition on each call, so the offset is absolute rather
	 * than added up across frames; hit bounds use initialPosition and do not follow this move.
	 */
	protected final void moveButtons(Vector2 offset) {
		for (int i = 0; i < buttons.length; i++) {
			ButtonInfo button = buttons[i];
			button.position.set(button.initialPosition);
			button.position.add(offset);
		}
	}
	
	/**
	 * The overlay's parent is assigned only after onShow returns.
	 */
	protected final void openOverlay(SaladGameComponent overlay) {
		overlay.onShow();
		overlay.parent = this;
	}
	
	public void onUpdate(TimeSpanPair times) { }

	public final void setVisible(boolean value) {
		visible = value;
		onVisibilityChanged();
	}
	
	/**
	 * Names are kept in the order added, duplicates included, and are requested by loadResources
	 * when the component slides in.
	 */
	protected final void addResources(String... names) {
		if (resourceNames == null) resourceNames = new ArrayList<>();
		for (String name : names) resourceNames.add(name);
	}
	
	/**
	 * A null argument becomes an empty array; clearing buttonBounds makes the next computeBounds
	 * build hit rectangles for the new set.
	 */
	public final void setButtons(ButtonInfo... bInfos) {
		buttons = (bInfos == null ? new ButtonInfo[0] : bInfos);
		buttonBounds = null;
	}
	
	/**
	 * Subclasses override this per index; the default makes every button clickable and normal.
	 */
	protected GameButtonState getButtonState(int index) { return GameButtonState.ClickableNormal; }
	
	@Override
	public void onInput(TimeSpanPair times) {
		super.onInput(times);
		// While the whole screen is transitioning, or while any overlay exists, this component
		// takes no touches of its own.
		if (context.transitioning) return;
		if (updateTransition(times)) return;
		// Bounds are built here lazily, so buttons must be set before the first input.
		computeBounds();
		TouchQueue touches = context.touchInput.update();
		// Exactly one touch drives buttons; zero or several touches cancel any press in progress.
		if (touches.getCount() == 1) {
			touch = touches.getFirst();
			if (touch.state == TouchLocationState.Pressed) {
				// If rectangles overlap, the last matching clickable button wins, because the loop
				// keeps overwriting pressedButton.
				for (int i = 0; i < buttonBounds.length; i++) {
					if (buttonBounds[i].contains(touch.position.x, touch.position.y)) {
						GameButtonState state = getButtonState(i);
						if (state == GameButtonState.ClickableNormal ||
								state == GameButtonState.ClickableGrey ||
								state == GameButtonState.ClickableHighlighted ||
								state == GameButtonState.ClickableInvisible) {
							if (buttons[i].pressSound != null) AudioComponent.playSound(buttons[i].pressSound);
							pressedButton = i;
							pressed = true;
						}
					}
				}
			}
			else {
				// Dragging off the button clears pressed and dragging back sets it again, so the
				// click fires only if the release happens inside.
				if (touch.state == TouchLocationState.Moved) {
					if (pressedButton != -1)
						pressed = buttonBounds[pressedButton].contains(touch.position.x, touch.position.y);
				}
				else if (touch.state == TouchLocationState.Released) {
					if (pressed) onButtonClicked(pressedButton);
					pressed = false;
					pressedButton = -1;
				}
			}
		}
		else {
			pressed = false;
			pressedButton = -1;
		}
	}
	
	/**
	 * The parent calls this on a back press; the default slides the component out.
	 */
	protected void dismiss() {
		slideOut();
	}
	
	protected void onVisibilityChanged() { }
	
	/**
	 * Returns true whenever an overlay exists, telling the caller to skip its own input. A Start
	 * state is first promoted to its running state with a reset timer, and the same call then adds
	 * the elapsed time and ends the transition once the timer passes the duration. Example: a 700
	 * ms slide in with 16 ms steps ends on the 44th step, at 704 ms, and only then does the
	 * overlay become active.
	 */
	protected final boolean updateTransition(TimeSpanPair times) {
		boolean result = true;
		if (overlay != null) {
			if (overlay.transitionMode == TransitionMode.StartFadingIn) {
				overlay.transitionTimer.reset();
				overlay.transitionMode = TransitionMode.FadingIn;
			}
			else {
				if (overlay.transitionMode == TransitionMode.StartFadingOut) {
					overlay.transitionTimer.reset();
					overlay.transitionMode = TransitionMode.FadingOut;
				}
				else {
					if (overlay.transitionMode == TransitionMode.StartSlidingIn) {
						overlay.transitionTimer.reset();
						overlay.transitionMode = TransitionMode.SlidingIn;
					}
					else {
						if (overlay.transitionMode == TransitionMode.StartSlidingOut) {
							overlay.transitionTimer.reset();
							overlay.transitionMode = TransitionMode.SlidingOut;
						}
					}
				}
			}
			if (overlay.transitionMode == TransitionMode.FadingIn) {
				overlay.transitionTimer.add(times.elapsed);
				if (overlay.transitionTimer.compareWith(overlay.fadeDuration) > 0) {
					overlay.transitionMode = TransitionMode.FadedIn;
				}
			}
			else {
				if (overlay.transitionMode == TransitionMode.FadingOut) {
					overlay.transitionTimer.add(times.elapsed);
					if (overlay.transitionTimer.compareWith(overlay.fadeDuration) > 0) {
						overlay.transitionMode = TransitionMode.None;
					}
				}
				else {
					if (overlay.transitionMode == TransitionMode.SlidingIn) {
						overlay.transitionTimer.add(times.elapsed);
						if (overlay.transitionTimer.compareWith(overlay.slideDuration) > 0) {
							overlay.transitionMode = TransitionMode.SlidIn;
							// The overlay receives input only after its slide in completes,
							// because slideIn leaves it inactive.
							overlay.setActive(true);
						}
					}
					else {
						if (overlay.transitionMode == TransitionMode.SlidingOut) {
							overlay.transitionTimer.add(times.elapsed);
							if (overlay.transitionTimer.compareWith(overlay.slideDuration) > 0) {
								// Sliding out ends by hiding the overlay and unlinking it through
								// its parent reference, so overlay can be null from here on, which
								// is why the checks below test it again.
								overlay.transitionMode = TransitionMode.None;
								overlay.setVisible(false);
								overlay.parent.overlay = null;
							}
						}
					}
				}
			}
			// The back key while the topmost overlay is shown is cleared. It then dismisses that overlay
			// instead of passing input to it, unless the overlay is mid-transition.
			if (context.isBackPressed() && overlay != null && overlay.overlay == null) {
				context.clearBackPressed();
				if (!overlay.isTransitioning()) {
					overlay.dismiss();
				}
			}
			else {
				// Nested overlays get input only through this recursive call, so each level runs
				// its own overlay's transitions first.
				if (overlay != null && overlay.isActive()) {
					overlay.onInput(times);
				}
			}
		}
		else {
			result = false;
		}
		return result;
	}
	
	/**
	 * The overlay draws in its onUpdate, which this calls with the same times; nothing happens
	 * without an overlay.
	 */
	protected final void drawOverlay(TimeSpanPair times) {
		if (overlay != null) overlay.onUpdate(times);
	}

	/**
	 * Each name is requested through AssetLoader.loadDemandAsset; without an addResources call
	 * nothing is loaded.
	 */
	public void loadResources() {
		if (resourceNames != null) {
			for(String name : resourceNames) {
				AssetLoader.loadDemandAsset(name);
			}
		}
	}

	/**
	 * Rectangles come from initialPosition and texture size, so they are centred on each button's
	 * starting point.
	 */
	protected final void computeBounds() {
		if (buttonBounds == null) {
			buttonBounds = new Rectangle[buttons.length];
			for(int i = 0; i < buttons.length; i++) {
				buttonBounds[i] = SaladUtil.getBounds(buttons[i]);
			}
		}
	}

	/**
	 * Requires parent to be set, as openOverlay does. The component becomes visible but stays
	 * inactive until the parent's updateTransition finishes the slide.
	 */
	public final void slideIn() {
		parent.overlay = this;
		transitionMode = TransitionMode.StartSlidingIn;
		loadResources();
		setActive(false);
		setVisible(true);
	}
	
	/**
	 * Deactivating at once stops input during the slide; the parent's updateTransition later hides
	 * and unlinks this component.
	 */
	public final void slideOut() {
		transitionMode = TransitionMode.StartSlidingOut;
		setActive(false);
	}

	/**
	 * Unlinks and hides immediately, with no slide and without changing transitionMode.
	 */
	public final void removeOverlay() {
		parent.overlay = null;
		setActive(false);
		setVisible(false);
	}
	
	/**
	 * During a whole-screen transition the outgoing screen moves by -designHeight times progress,
	 * while the pending screen gets -yOff - designHeight. With designHeight 800, the old screen
	 * goes from 0 to -800 as progress runs from 0 to 1, while the new one goes from -800 to 0.
	 */
	public final Vector2 getOffset() {
		float yOff;
		if (context.transitioning) {
			yOff = (int)((float)context.designHeight * -context.getTransitionProgress());
			if (context.getComponent(context.pendingScreen) == this) {
				yOff = -yOff - (float)context.designHeight;
			}
			tmpOffset.x = 0;
			tmpOffset.y = yOff;
		}
		else if (transitionMode == TransitionMode.StartSlidingIn ||
				transitionMode == TransitionMode.StartSlidingOut ||
				transitionMode == TransitionMode.SlidingIn ||
				transitionMode == TransitionMode.SlidingOut) {
			// Overlay slides use this component's own progress, so sliding in starts at
			// -designHeight and eases to 0, and sliding out eases from 0 to -designHeight.
			yOff = (int)((float)context.designHeight * -this.getTransitionProgress());
			tmpOffset.x = 0;
			tmpOffset.y = yOff;
		}
		else {
			tmpOffset.x = 0;
			tmpOffset.y = 0;
		}
		return tmpOffset;
	}
	
	/**
	 * True for whole-screen transitions and for every Start or running state; None, FadedIn and
	 * SlidIn count as settled.
	 */
	public final boolean isTransitioning() {
		return (context.transitioning ||
				transitionMode == TransitionMode.FadingIn ||
				transitionMode == TransitionMode.FadingOut ||
				transitionMode == TransitionMode.SlidingOut ||
				transitionMode == TransitionMode.SlidingIn ||
				transitionMode == TransitionMode.StartFadingIn ||
				transitionMode == TransitionMode.StartFadingOut ||
				transitionMode == TransitionMode.StartSlidingIn ||
				transitionMode == TransitionMode.StartSlidingOut);
	}
	
	// Packed tint colour: darkens this component while an overlay is shown.
	public final float getTint() {
		int c;
		float shade;
		float result;
		if (overlay != null) {
			if (overlay.transitionMode == TransitionMode.FadingIn ||
					overlay.transitionMode == TransitionMode.FadingOut ||
					overlay.transitionMode == TransitionMode.FadedIn) {
				shade = FloatMath.clamp(FloatMath.lerp(1, 0.25f, overlay.getTransitionProgress()), 0.25f);
				result = Color.toFloatBits(shade, shade, shade, 1f);
			}
			else if (overlay.transitionMode == TransitionMode.SlidingIn ||
					overlay.transitionMode == TransitionMode.SlidIn ||
					overlay.transitionMode == TransitionMode.StartSlidingOut ||
					overlay.transitionMode == TransitionMode.SlidingOut) {
				// Slide modes pass 1 - progress, because slide progress falls from 1 to 0 while
				// sliding in, so the parent darkens as the overlay arrives and brightens again as
				// it slides out; StartSlidingIn is not listed and stays white.
				shade = FloatMath.clamp(FloatMath.lerp(1, 0.25f, 1 - overlay.getTransitionProgress()), 0.25f);
				result = Color.toFloatBits(shade, shade, shade, 1f);
			}
			else {
				result = Color.WHITE.toFloatBits();
			}
		}
		else {
			if (context.transitioning) {
				if (context.getComponent(context.pendingScreen) == this) {
					// With no overlay, the pending screen brightens and the outgoing one darkens:
					// progress 0.4 gives 102 for the pending screen and 153 for the outgoing one.
					c = (int)(context.getTransitionProgress() * 255.0);
				}
				else {
					c = (255 - (int)(context.getTransitionProgress() * 255.0));
				}
				result = Color.toFloatBits(c, c, c, 255);
			}
			else {
				result = Color.WHITE.toFloatBits();
			}
		}
		return result;
	}

	public final boolean isVisible() {
		return visible;
	}
}
