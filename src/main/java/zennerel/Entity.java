/*
 * Base for objects that hold a game reference and implement update().
 */
package zennerel;

public abstract class Entity
{
	protected SaladGame game;

	public Entity(SaladGame g)
	{
		game = g;
	}

	public abstract void update();
}
