/*
 * Adds screen position and a timed flight to a card. The caller calls update every frame with the
 * slot the card should occupy. When inFlight is set, update first schedules a start time, then
 * sets an arrival time in proportion to distance. It then moves the card on a cubic ease-in, with
 * a wobble, and plays a sound on landing. The static lastScheduledStart is shared by all cards and
 * delays cards launched while another start is already pending. draw renders the face or back
 * sprite from 89 by 120 cells.
 */
package com.welneria;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import zennerel.AssetLoader;
import zennerel.AudioComponent;
import zennerel.SaladGame;
import zennerel.ScaledBatch;
import zennerel.base.FloatMath;
import zennerel.base.TimeSpan;
import zennerel.base.TimeSpanPair;

public final class MovingCard extends Card {

	public MovingCard(SaladGame game, Rank rank, Suit suit) {
		super(rank, suit);
		wobbleAngle = 0.0f;
		dragging = false;
		stackPosition = 0;
		soundPlayed = false;
		bounds = new Rectangle();
		faceUp = true;
		wobbles = false;
		position = new Vector2(0.0f, 0.0f);
		startPosition = new Vector2(0.0f, 0.0f);
		targetPosition = new Vector2(0.0f, 0.0f);
		arriveTime = new TimeSpan();
		startTime = new TimeSpan();
		
		this.game = game;
	}

	/**
	 * This delay is added to the current time when a card launches while lastScheduledStart is not
	 * behind it. slowMode picks the longer delay.
	 */
	private static TimeSpan normalSitDelay = TimeSpan.fromMilliseconds(20.0f);
	private static TimeSpan slowSitDelay = TimeSpan.fromMilliseconds(70.0f);
	public static boolean slowMode = false;
	private static Vector2 scratchVector = new Vector2();
	/**
	 * Shared by every MovingCard. It holds the most recent scheduled start time.
	 */
	public static TimeSpan lastScheduledStart = TimeSpan.fromMilliseconds(0.0f);
    public boolean inFlight;
    public boolean highlighted;
    /**
     * Flight time per unit of distance, so a 200-unit move takes 300 ms.
     */
    private final float msPerUnit = 1.5f;
    public float wobbleAngle = 0.0f;
    public boolean dragging = false;
    public TimeSpan arriveTime;
    public TimeSpan startTime;
    public int stackPosition = 0;
    public boolean soundPlayed = false;
    public SaladGame game;
    private Rectangle bounds = new Rectangle();
    public boolean faceUp = true;
    public boolean wobbles = false;
    public Vector2 position = new Vector2(0.0f,0.0f);
    public Vector2 startPosition = new Vector2(0.0f,0.0f);
    public Vector2 targetPosition = new Vector2(0.0f,0.0f);
    
    public final void update(TimeSpanPair timeDelta, Vector2 targetPosition)
    {
    	boolean moveOver = false;
    	
    	if (inFlight)
    	{
    		// A zero startTime marks a flight that is not yet scheduled. startTime.reset on
    		// landing returns the card to this state for its next flight.
    		if (inFlight && startTime.getTotalMilliseconds() == 0.0f) // Not moving yet
    		{
    			// If the last scheduled start is in the past, this card starts now. Otherwise it
    			// starts one sit delay after now. The delay is added to the current time, not to
    			// lastScheduledStart, so a third card launched in the same frame gets the same
    			// start as the second.
    			if (lastScheduledStart.compareWith(timeDelta.total) < 0)
    			{
    				lastScheduledStart.set(timeDelta.total);
    			}
    			else
    			{
	    			if (MovingCard.slowMode)
	    			{
	    				lastScheduledStart.setMilliseconds(timeDelta.total.getTotalMilliseconds() + MovingCard.slowSitDelay.getTotalMilliseconds());
	    			}
	    			else
	    			{
	    				lastScheduledStart.setMilliseconds(timeDelta.total.getTotalMilliseconds() + MovingCard.normalSitDelay.getTotalMilliseconds());
	    			}
    			}
    			
    			startTime.set(lastScheduledStart);
    			startPosition.set(this.position);
    			soundPlayed = false;
    		}
    		else
    		{        				
		        // On arrival the flight ends and startTime is cleared. Position is not snapped
		        // here; the next call snaps it through the non-flight branch.
		        if (timeDelta.total.compareWith(arriveTime) >= 0) 
		        {
		        	inFlight = false;
		        	startTime.reset();
		        }
		        
		        if (inFlight) {
					float currentTime = 0.0f;
					// Before its scheduled start, the card stays at its start position with
					// currentTime 0.
					if (timeDelta.total.compareWith(startTime) < 0) 
					{
						currentTime = 0.0f;
					}
					else 
					{
						currentTime = (timeDelta.total.getTotalMilliseconds() - startTime.getTotalMilliseconds());
					}
		        	float totalFlightTime = arriveTime.getTotalMilliseconds() - startTime.getTotalMilliseconds();
		        	
		        	// Cubic ease-in: halfway through the flight time, 0.5^3 = 0.125 of the
		        	// distance is covered, so the card speeds up toward its target.
		        	this.position.x = (startPosition.x + (float)Math.pow(currentTime / totalFlightTime, 3) * (this.targetPosition.x - startPosition.x));
		        	this.position.y = (startPosition.y + (float)Math.pow(currentTime / totalFlightTime, 3) * (this.targetPosition.y - startPosition.y));
		        	// The card makes one full turn over the first totalFlightTime - 40 ms, then
		        	// the angle resets to 0. For example, a 300 ms flight completes its turn by
		        	// 260 ms.
		        	wobbleAngle = currentTime / (totalFlightTime - 40.0f) * FloatMath.Pi * 2.0f;
		        	if (wobbleAngle > 6.283185307179586) { wobbleAngle = 0.0f; }
		        } else {
		        	wobbleAngle = 0.0f;
		        	// soundPlayed keeps the landing sound to one play per flight. It is cleared
		        	// when the next flight is scheduled.
		        	if (!soundPlayed)
		        	{
		        		AudioComponent.playSound("sounds/cardsit");
		        		soundPlayed = true;
		        	}	        	
		        }
		        moveOver = true;
    		}
    	}
    	else if (!dragging) 
    	{
    		
    		// A card that is neither flying nor dragged follows the caller's target every frame. A
    		// dragged card keeps whatever position the drag code sets.
    		this.position.set(targetPosition);    		
    	}
    	
        // The arrival time is only scheduled when the flight has just been started
        if (inFlight && !moveOver) {            
        	arriveTime.set(startTime);
        	// Distance runs from the current position to the caller's target, so 200 units gives
        	// an arrival 300 ms after startTime. The target is copied into this.targetPosition,
        	// and the rest of the flight uses that copy even if later calls pass a different slot.
        	arriveTime.addMilliseconds(msPerUnit * targetPosition.dst(this.position));
        	this.targetPosition.set(targetPosition);
        }
    }
    
    public final void draw(ScaledBatch batch, float color, Vector2 offset)
    {
    	float actualColor = color;
    	if (this.highlighted) {
    		// Highlighting replaces the caller's colour with an opaque half-bright grey.
    		actualColor = Color.toFloatBits(0.5f, 0.5f, 0.5f, 1f);
    	}
    	
    	// A card whose offset y lies above game.designHeight is not drawn.
    	if (!(this.position.y + offset.y > game.designHeight))
    	{
	    	if (this.faceUp)
	    	{
	    		Texture cardTexture = AssetLoader.getTexture("cards");
	    		
	    		// The face cell starts at column rank.textureIndex * 89 and row suit.textureIndex
	    		// * 120. For example, the Three of Hearts reads from x 178, y 120.
	    		batch.drawTextureRegionRotated(cardTexture, this.position.x + offset.x, this.position.y + offset.y, this.rank.textureIndex * 89, this.suit.textureIndex * 120, 89, 120, (wobbles ? wobbleAngle : 0.0f), 0.0f, 0.0f, actualColor);
	    	}
	    	else
	    	{
	    		Texture cardBack = AssetLoader.getTexture("cardback");
	    		batch.drawTextureRegionRotated(cardBack, this.position.x + offset.x, this.position.y + offset.y, 0, 0, 89, 120, (wobbles ? wobbleAngle : 0.0f), 0.0f, 0.0f, actualColor);
	    	}
    	}	    	
    }
}
