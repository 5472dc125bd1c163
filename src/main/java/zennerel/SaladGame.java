/*
 * The base libGDX application. It owns the screen list and drives every frame in a fixed order:
 * advance the clock, load assets for up to 10 ms, finish a screen fade when it is due, pass input
 * to active screens, then draw the visible SaladGameComponents inside one batch. Drawing is scaled
 * from a 600 by 1024 design size to the real screen through scaleX and scaleY, which ScaledBatch
 * and AssetLoader read. switchScreen starts a fade and render completes it after fadeDuration.
 * AssetLoader.initialize must have run before create, because create loads assets.
 */
package zennerel;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zennerel.base.PlatformFiles;
import zennerel.base.Screen;
import zennerel.base.TimeSpan;
import zennerel.base.TimeSpanPair;
import zennerel.base.TouchInputHandler;

public abstract class SaladGame implements ApplicationListener
{
	public String name;
	public List<Screen> components;
	/**
	 * Only components added through addComponent are here; the audio component is in the
	 * components list alone.
	 */
	public Map<String, SaladGameComponent> componentsByName;
	
	public String currentScreen;
	public String pendingScreen;
	
	public SaladUtil util;
	public ScaledBatch renderer; 
	public TouchInputHandler touchInput;
	private Map<String, SaladScores> scoresCache;
	public AudioComponent audioComponent;
	
	public int designWidth;
	public int designHeight;
	public int screenWidth;
	public int screenHeight;
	
	public float scaleX;
	public float scaleY;
	public float invScaleX;
	public float invScaleY;
	
	private boolean backPressed;
	private boolean initialized;
	
	public static Color clearColor = Color.WHITE;
	public static Color accentColor = Color.GREEN;
	
	public final TimeSpan fadeDuration = TimeSpan.fromMilliseconds(800f);
	public TimeSpan transitionTime;
	
	public boolean transitioning;
	
	private TimeSpanPair gameTime;
	private long lastFrameNanos;
	
	public static PlatformFiles sharedService;
	
	private final String loadingScreenKey = "loadingScreen";
	
	public SaladGame(String gameName, Color clear, Color accent)
	{
		transitioning = false;
		backPressed = false;
		initialized = false;
		
		name = gameName;
		components = new ArrayList<>();
		componentsByName = new HashMap<>();
		scoresCache = new HashMap<>();
		
		designWidth = 600;
		designHeight = 1024;
		
		// These are static, so the most recently constructed game sets them for every reader.
		clearColor = clear;
		accentColor = accent;
		
		gameTime = new TimeSpanPair();
		
		transitionTime = new TimeSpan();
		
		audioComponent = new AudioComponent(this);
		components.add(audioComponent);
	}
	
	public final SaladGameComponent getComponent(String key){
		return componentsByName.get(key);
	}
	
	@Override
	public final void create() 
	{
		if (!initialized)
		{
			screenWidth = Gdx.graphics.getWidth();
			screenHeight = Gdx.graphics.getHeight();
			// For example, a 1200 by 2048 screen gives 2.0 on both axes, and the inverse scales of
			// 0.5 turn screen sizes back into design units.
			scaleX = (float) screenWidth / designWidth;
			scaleY = (float) screenHeight / designHeight;
			invScaleX = 1f / scaleX;
			invScaleY = 1f / scaleY;
			
			// initialize renderer
			renderer = new ScaledBatch(this);
			lastFrameNanos = System.nanoTime();
			
			// setup game util instance
			util = new SaladUtil(this);
			
			for (Screen screen: components)
			{
				screen.onShow();
			}
			
			// load assets until the first non-preload asset
			while (!AssetLoader.hasDeferredLoads())
			{
				AssetLoader.loadNext();
			}
			
			// setup screen touch input handler
			touchInput = new TouchInputHandler(this);
			Gdx.input.setInputProcessor(touchInput);
			Gdx.input.setCatchKey(Input.Keys.BACK, true);
			
			// mark initialized
			initialized = true;
		}
	}
	
	/* adds a component to the game and
	 * game component lists
	 */
	public final void addComponent(String key, SaladGameComponent component)
	{
		componentsByName.put(key, component);
		components.add(component);
	}
	
	public final SaladScores getScores(String key){
		if (!scoresCache.containsKey(key))
			scoresCache.put(key, new SaladScores(key));
			
		return scoresCache.get(key);
	}
	
	@Override
	public final void render()
	{
		long elapsedNanos = System.nanoTime() - lastFrameNanos;
		// Nanoseconds become ticks through microseconds, which is why the product is divided by
		// 1000.
		gameTime.elapsed.Ticks = elapsedNanos * TimeSpan.TicksPerMicrosecond / 1000;
		gameTime.total.add(gameTime.elapsed);
		// Adding the measured span, not rereading the clock, keeps the time between the two reads
		// from being lost.
		lastFrameNanos += elapsedNanos;
		
		// load assets for up to 10 ms
		long frameTime = System.nanoTime();
		boolean doneLoading = false;
		// 10,000,000 ns is 10 ms. The first check passes at once, so loadNext runs at least once
		// per frame, and once the list is done it returns true straight away.
		while (!doneLoading && System.nanoTime() - frameTime <= 10000000)
		{
			if (AssetLoader.loadNext())
			{
				doneLoading = true;
			}
		}
		
		/* update transition state */
		if (transitioning)
		{
			transitionTime.add(gameTime.elapsed);
			
			// During the fade both screens are visible but only the new one is drawn over the old;
			// after 800 ms the old one is hidden and the new one starts taking input.
			if (transitionTime.compareWith(fadeDuration) >= 0)
			{
				componentsByName.get(currentScreen).setVisible(false);
				componentsByName.get(pendingScreen).setActive(true);
				transitioning = false;
				currentScreen = pendingScreen;
			}
		}
		
		// update input
		for (int i = 0; i < components.size(); i++)
		{
			if (components.get(i).isActive())
				components.get(i).onInput(gameTime);
		}
		
		renderer.begin();
		
		// clear screen
		Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		// render components
		for (int i = 0; i < components.size(); i++)
		{
			// Only SaladGameComponents are drawn, so the audio component gets input ticks and
			// nothing else.
			if (components.get(i) instanceof SaladGameComponent && ((SaladGameComponent)components.get(i)).isVisible())
				((SaladGameComponent)components.get(i)).onUpdate(gameTime);
		}
		
		renderer.end();
	}
	
	@Override
	public final void pause()
	{
		Gdx.app.log("app", "Paused");
		onPause();
	}
	
	/**
	 * Unknown keys are ignored. currentScreen must already name a registered component, because
	 * its entry is deactivated without a check.
	 */
	public final void switchScreen(String key)
	{
		if (componentsByName.containsKey(key))
		{
			transitionTime.reset();
			transitioning = true;
			pendingScreen = key;
			
			// Resources for the new screen load here, at once and on the calling thread, before
			// the fade begins.
			componentsByName.get(pendingScreen).loadResources();
			componentsByName.get(pendingScreen).setVisible(true);
			
			componentsByName.get(currentScreen).setActive(false);
		}
	}
	
	@Override
	public final void resume()
	{
		Gdx.app.log("app", "Resumed");
		onResume();
	}
	
	@Override
	public final void dispose()
	{
		Gdx.app.log("app", "Disposed");
	}
	
	protected void onResume()
	{
		if (util != null)
		{
			// The utility texture is rebuilt and stale touches are dropped on resume.
			util.rebuildTexture();
		}
		
		if (touchInput != null)
		{
			touchInput.touches.clear();
		}
	}
	
	protected void onPause()
	{
	}
	
	public final boolean isBackPressed(){
		return backPressed;
	}
	
	/**
	 * Only sets the flag read by isBackPressed; the back key calls it. It is separate from the
	 * application lifecycle pause.
	 */
	public final void setBackPressed(){
		backPressed = true;
	}
	
	public final void clearBackPressed(){
		backPressed = false;
	}
	
	@Override
	public final void resize(int w, int h)
	{
		Gdx.app.log("resize", w + " x " + h);
		
		if (touchInput != null)
		{
			// Only the touch handler is told the new size; the scale factors from create stay as
			// they were.
			touchInput.setViewport(w, h);
		}
	}
	
	/* eased transition progress */
	public final double getTransitionProgress()
	{
		// This is a cubic ease-out of elapsed over duration: halfway through gives 1 - 0.5³ =
		// 0.875.
		return 1.0 - (Math.pow(1.0 - transitionTime.getTotalSeconds() / fadeDuration.getTotalSeconds(), 3.0));
	}
}
