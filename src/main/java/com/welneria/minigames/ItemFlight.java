package com.welneria.minigames;

import com.badlogic.gdx.math.Vector2;

import zennerel.base.TimeSpan;

/**
 * This class is the model that represents a single item being dug up or heading up to the UI
 * scoreboard.
 */
public final class ItemFlight {
	/**
	 * The game that created this flight.
	 */
	final XMarksTheSpotGame game;
	/**
	 * The amount of time this object has been animating for.
	 */
	public TimeSpan age;
	/**
	 * The starting position of the item in the flight path.
	 */
	public Vector2 startPosition;
	/**
	 * The item that is being displayed.
	 */
	public XMarksTheSpotGameModel.GameItem item;

	/**
	 * Creates a flying item with the specified characteristics.
	 * 
	 * @param game
	 *            The game that owns this item.
	 * @param startPosition
	 *            The initial position of the item.
	 * @param item
	 *            The item object to display.
	 */
	public ItemFlight(XMarksTheSpotGame game, Vector2 startPosition, XMarksTheSpotGameModel.GameItem item) {
		this.game = game;
		// Each flight starts its own clock. The game advances it every frame and compares it with
		// roundLength.
		age = new TimeSpan();
		// Stored by reference. Pending items are given the static scoreboard vectors, so changing
		// this one would move the scoreboard anchor.
		this.startPosition = startPosition;
		this.item = item;
	}
}
