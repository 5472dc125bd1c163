/*
 * Describes one load item: a named texture, font, sound or song with its load timing, or a Call
 * entry that holds an entity instead of a name.
 */
package zennerel;

public final class Asset
{
	public enum LoadType
	{
		Normal,
		PreLoad,
		Demand
	}

	public enum Type
	{
		Texture,
		SpriteFont,
		SoundEffect,
		Song,
		Call
	}

	public String name;
	public Type type;
	public LoadType loadType;
	public Entity entity;

	public Asset(String nm, Type tp)
	{
		name = nm;
		type = tp;
		loadType = LoadType.Normal;
	}

	public Asset(String nm, Type tp, LoadType lt)
	{
		name = nm;
		type = tp;
		loadType = lt;
	}

	public Asset(Entity e)
	{
		entity = e;
		type = Type.Call;
		loadType = LoadType.Normal;
	}

}
