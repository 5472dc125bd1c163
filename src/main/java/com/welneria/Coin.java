/*
 * Simulates and draws one spinning coin sprite. update advances position, then velocity, then
 * rotation by the elapsed milliseconds. draw renders the current frame slice of a texture shared
 * by every Coin, rotated about the slice's centre.
 */
package com.welneria;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

import zennerel.AssetLoader;
import zennerel.ScaledBatch;
import zennerel.base.FloatMath;
import zennerel.base.TimeSpanPair;

public final class Coin
{
	/**
	 * Loaded on the first draw of any Coin, then reused by all of them.
	 */
	private static Texture coinTexture = null;

	public Vector2 position;
	public Vector2 velocity;
	public Vector2 acceleration;
	public float rotation;
	public float spin;
	public int frame;
	public float tintColor;

	public Coin(
			final Vector2 position,
			final Vector2 velocity,
			final Vector2 acceleration,
			final float spin,
			final int frame,
			final float tintColor)
	{
		// The vectors are stored as given, not copied, so update changes the caller's objects too.
		this.position = position;
		this.velocity = velocity;
		this.acceleration = acceleration;
		this.spin = spin;
		this.frame = frame;
		this.tintColor = tintColor;
	}

	public final void update(final TimeSpanPair timeSpan)
	{
		// Position moves with the velocity from before this step's acceleration is added: 0.1
		// units per ms over 16 ms moves 1.6.
		position.x += velocity.x * timeSpan.elapsed.getTotalMilliseconds();
		position.y += velocity.y * timeSpan.elapsed.getTotalMilliseconds();

		velocity.x += acceleration.x * timeSpan.elapsed.getTotalMilliseconds();
		velocity.y += acceleration.y * timeSpan.elapsed.getTotalMilliseconds();

		rotation += spin * timeSpan.elapsed.getTotalMilliseconds();
		// Java's % keeps the dividend's sign, so a negative spin keeps rotation in (-2π, 0].
		rotation %= FloatMath.Pi * 2;
	}

	public final void draw(final ScaledBatch renderer)
	{
		if (coinTexture == null)
		{
			coinTexture = AssetLoader.getTexture("minicoins");
		}

		// The texture holds eight equal frames side by side along getWidth(). For example, with getWidth() =
		// 256, frame 3 starts at 96 and is 32 wide, and the pivot is that frame's centre.
		renderer.drawTextureRegionRotated(
				coinTexture,
				position.x,
				position.y,
				(frame * coinTexture.getWidth()) / 8,
				0,
				coinTexture.getWidth() / 8,
				coinTexture.getHeight(),
				rotation,
				coinTexture.getWidth() / 8 / 2,
				coinTexture.getHeight() / 2,
				tintColor);
	}

}
