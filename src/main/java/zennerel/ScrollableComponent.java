/*
 * A screen with vertically scrolling content and buttons, driven by a single touch. Each input
 * tick is skipped during transitions. Otherwise it refreshes bounds and reads touches. A press
 * arms a clickable button or starts a drag inside the bounds; a move updates the drag or whether
 * the finger is still on the button; a release fires the click. Afterwards inertia with friction
 * moves the content, and springs pull it back when it passes either end. Subclasses read
 * scrollOffset to place what they draw.
 */
package zennerel;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import zennerel.base.TimeSpanPair;
import zennerel.base.TouchLocationState;
import zennerel.base.TouchQueue;

public class ScrollableComponent extends SaladGameComponent
{
	protected Rectangle bounds;
	protected float contentHeight;
	protected float velocity;
	protected float dragDistance;
	/**
	 * While the content is past an edge, each tick sets velocity to a quarter of the overshoot,
	 * pointing back toward the edge.
	 */
	private final float bounceFactor = 0.25f;
	/**
	 * When not dragging, 90% of the velocity is kept each tick.
	 */
	private final float friction = 0.9f;
	/**
	 * This bounds scrollOffset to the range from -100 to contentHeight + 100.
	 */
	private final int topOverscroll = -100;
	
	protected float scrollOffset = 0;
	protected boolean dragging;
	
	public ScrollableComponent(SaladGame owner)
	{
		super(owner);
	}
	
	protected final void setBounds(Rectangle newBounds)
	{
		bounds = newBounds;
	}
	
	@Override
	public void onInput(TimeSpanPair gameTime)
	{
		if (context.transitioning || updateTransition(gameTime))
			return;
		
		// update bounds
		computeBounds();
		
		// update stage
		TouchQueue touches = context.touchInput.update();
		
		// handle touches
		if (touches.getCount() == 1)
		{
			touch = touches.getFirst();
			if (touch.state == TouchLocationState.Pressed)
			{
				// test game state buttons
				for (int i = 0; i < buttonBounds.length; i++)
				{
					if (buttonBounds[i].contains(touch.position.x, touch.position.y))
					{
						SaladUtil.GameButtonState state = getButtonState(i);
						if (state == SaladUtil.GameButtonState.ClickableNormal
								|| state == SaladUtil.GameButtonState.ClickableGrey
								|| state == SaladUtil.GameButtonState.ClickableHighlighted)
						{
							if (buttons[i].pressSound != null)
								AudioComponent.playSound(buttons[i].pressSound);
							pressedButton = i;
							pressed = true;
						}
					}
				}
				
				// A press can arm a button and start a drag at once when the button lies inside
				// the bounds.
				if (bounds.contains(touch.position.x, touch.position.y))
				{
					dragging = true;
					dragDistance = 0f;
				}
			}
			else if (touch.state == TouchLocationState.Moved)
			{
				// While a button is armed, a move only tracks whether the finger is still over it,
				// and no scrolling happens.
				if (pressedButton != -1)
				{
					pressed = buttonBounds[pressedButton].contains(touch.position.x, touch.position.y);
				}
				else if (dragging)
				{
					Vector2 previous = touch.getPrevious();
					if (previous != null)
					{
						// Moving the finger up gives a positive velocity. For example, from y 500
						// to 480 gives 20, which raises the offset by 20.
						velocity = previous.y - touch.position.y;
						scrollOffset += velocity;
						dragDistance += velocity;
					}
				}
			}
			else if (touch.state == TouchLocationState.Released)
			{
				// The last drag velocity is kept, so the content glides on after release.
				dragging = false;
				if (pressed)
				{
					onButtonClicked(pressedButton);
				}
				pressed = false;
				pressedButton = -1;
			}
		}
		
		// handle inertia
		if (!dragging)
		{
			// Velocity decays geometrically: 20 becomes 18, then 16.2 on the following ticks.
			scrollOffset += velocity;
			velocity *= friction;
		}
		if (scrollOffset < topOverscroll)
			scrollOffset = topOverscroll;
		if (scrollOffset > contentHeight - topOverscroll)
			scrollOffset = contentHeight - topOverscroll;
		// The spring replaces the velocity rather than adding to it. An offset of -40 gives a
		// velocity of 10, moving back toward 0 on the next tick.
		if (scrollOffset < 0)
		{
			// handle top boundary
			velocity = scrollOffset * -bounceFactor;
		}
		else if (scrollOffset > contentHeight)
		{
			// handle bottom boundary
			velocity = (scrollOffset - contentHeight) * -bounceFactor;
		}
	}

	@Override
	protected void onVisibilityChanged()
	{
		super.onVisibilityChanged();
		// Showing or hiding the screen puts the content back at the top with no motion.
		velocity = 0f;
		scrollOffset = 0f;
	}
	
	protected final void setContentHeight(int height)
	{
		contentHeight = (float) height;
	}
}
