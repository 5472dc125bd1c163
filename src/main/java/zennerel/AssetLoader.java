/*
 * Loads game assets from a list in order, one entry per call, so the work can be spread over
 * frames and shown as progress. initialize disposes whatever the previous run loaded and takes the
 * new list. loadNext then walks the list: entries of load type Demand are parked by name for
 * loadDemandAsset, and every other entry is loaded at once. Loaded objects share one map keyed by
 * asset name, which the typed getters read back with a cast. All state is static, so only one list
 * is in use at a time.
 */
package zennerel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AssetLoader
{
	private static SaladGame game;
	private static int loadIndex;
	/**
	 * Becomes true once loadNext has handled any entry whose load type is not PreLoad, Demand
	 * included, and stays true until the next initialize.
	 */
	private static boolean hasDeferredLoadsFlag;
	
	private static Map<String, Object> loadedAssets;
	private static Map<String, Asset> demandAssets;
	private static List<Asset> assetQueue;
	
	public static Texture getTexture(String name)
	{
		// Returns null for an unknown or not-yet-loaded name, and the cast throws if the name
		// holds another kind of asset.
		return (Texture) loadedAssets.get(name);
	}
	
	private static void loadAsset(Asset asset)
	{
		if (asset.type == Asset.Type.Texture)
		{
			Texture texture = new Texture(Gdx.files.internal(asset.name + ".png"), false);
			texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			loadedAssets.put(asset.name, texture);
		}
		else if (asset.type == Asset.Type.SpriteFont)
		{
			Texture texture = new Texture(Gdx.files.internal(asset.name + ".png"), false);
			texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			// The final true flips the glyphs for a y-down layout, which matches the flipped
			// transform in ScaledBatch. Scaling reads game, so initialize must have run first.
			BitmapFont bitmapFont = new BitmapFont(Gdx.files.internal(asset.name + ".fnt"), new TextureRegion(texture), true);
			bitmapFont.getData().setScale(game.scaleX, game.scaleY);
			// With this flag, disposing the font in initialize also frees its texture.
			bitmapFont.setOwnsTexture(true);
			loadedAssets.put(asset.name, bitmapFont);
		}
		else if (asset.type == Asset.Type.SoundEffect)
		{
			Sound sound = Gdx.audio.newSound(Gdx.files.internal(asset.name + ".wav"));
			loadedAssets.put(asset.name, sound);
		}
		else if (asset.type == Asset.Type.Song)
		{
			Music musicTrack = Gdx.audio.newMusic(Gdx.files.internal(asset.name + ".mp3"));
			loadedAssets.put(asset.name, musicTrack);
		}
		else if (asset.type == Asset.Type.Call)
		{
			// A Call entry runs its entity's update and stores nothing, so no getter will find it
			// by name.
			asset.entity.update();
		}
	}
	
	public static void initialize(SaladGame owner, List<Asset> assets)
	{
		// Anything Disposable from the last run is freed before the maps are replaced.
		if (loadedAssets != null)
		{
			for (Object obj: loadedAssets.values())
				if (obj instanceof Disposable)
					((Disposable) obj).dispose();
		}
		
		loadIndex = 0;
		demandAssets = new HashMap<>();
		loadedAssets = new HashMap<>();
		// The caller's list is kept as given, not copied.
		assetQueue = assets;
		
		game = owner;
		hasDeferredLoadsFlag = false;
	}
	
	public static boolean hasDeferredLoads()
	{
		return hasDeferredLoadsFlag;
	}
	
	public static int getProgress()
	{
		// This is integer division, so 3 of 8 entries gives 37.
		return loadIndex * 100 / assetQueue.size();
	}
	
	public static BitmapFont getFont(String loadedName)
	{
		return (BitmapFont) loadedAssets.get(loadedName);
	}
	
	public static Sound getSound(String loadedName)
	{
		return (Sound) loadedAssets.get(loadedName);
	}
	
	public static boolean isDone()
	{
		return loadIndex >= assetQueue.size();
	}
	
	public static Music getSong(String loadedName)
	{
		return (Music) loadedAssets.get(loadedName);
	}

	/**
	 * Returns true only when the list was already used up before the call. The call that handles
	 * the last entry still returns false, and the one after it returns true.
	 */
	public static boolean loadNext()
	{
		boolean done = false;
		
		if (loadIndex >= assetQueue.size())
		{
			done = true;
		}
		else
		{
			Asset nextAsset = assetQueue.get(loadIndex);
			if (nextAsset.loadType == Asset.LoadType.Demand)
				demandAssets.put(nextAsset.name, nextAsset);
			else
				loadAsset(nextAsset);
			loadIndex++;
			done = false;
			
			if (nextAsset.loadType != Asset.LoadType.PreLoad)
				hasDeferredLoadsFlag = true;
		}
		
		return done;
	}
	
	public static boolean loadDemandAsset(String name)
	{
		boolean found;
		if (demandAssets.containsKey(name))
		{
			loadAsset(demandAssets.get(name));
			// The entry is removed after loading, so a second call for the same name returns false
			// and loads nothing.
			demandAssets.remove(name);
			found = true;
		}
		else
		{
			found = false;
		}
		
		return found;
	}
}
