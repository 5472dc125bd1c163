package com.welneria.minigames;

import com.badlogic.gdx.math.Vector2;

/**
 * This class is the model that represents a single dirt particle in the threw-out dirt animation.
 */
public final class DirtParticle {
	/**
	 * Used to reach the renderer when the particle is drawn.
	 */
	final XMarksTheSpotGame game;
	/**
	 * The position of the particle.
	 */
	public Vector2 position;
	/**
	 * The components of the velocity of the particle.
	 */
	public Vector2 velocity;
	/**
	 * The components of the acceleration of the particle.
	 */
	public Vector2 acceleration;
	/**
	 * The color of the dirt particle.
	 */
	public float color;

	/**
	 * Creates a particle with the specified characteristics.
	 * 
	 * @param game
	 *            The game that owns this particle.
	 * @param position
	 *            The initial position of the particle.
	 * @param velocity
	 *            The initial velocity of the particle.
	 * @param acceleration
	 *            The initial acceleration of the particle.
	 * @param color
	 *            The color of the particle, packed into a float.
	 */
	public DirtParticle(XMarksTheSpotGame game, Vector2 position, Vector2 velocity,
			Vector2 acceleration, float color) {
		this.game = game;
		// The vectors are stored, not copied. onInput changes position and velocity in place, so
		// each particle needs vectors of its own.
		this.position = position;
		this.velocity = velocity;
		this.acceleration = acceleration;
		this.color = color;
	}
}
