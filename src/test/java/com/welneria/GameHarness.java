package com.welneria;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.welneria.desktop.DesktopFiles;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Files;

import zennerel.SaladGame;
import zennerel.SettingsStore;

/**
 * Runs the real game without a display: libGDX headless, a GL that accepts every call, a
 * 600 x 1024 screen, and the desktop start's PlatformFiles on a fresh folder. Frames run on the
 * test thread with simulated time.
 */
public final class GameHarness
{
	public final CrazyCasinoGame game;
	private static HeadlessApplication app;
	private final Field lastFrameNanos;

	private GameHarness(CrazyCasinoGame game) throws Exception
	{
		this.game = game;
		lastFrameNanos = SaladGame.class.getDeclaredField("lastFrameNanos");
		lastFrameNanos.setAccessible(true);
	}

	/** Boots the game as the desktop start does, with fresh settings, up to the main menu. */
	public static GameHarness start() throws Exception
	{
		return start(Files.createTempDirectory("casino").toString());
	}

	/** Boots the game on the given settings folder, up to the main menu. */
	public static GameHarness start(String settingsFolder) throws Exception
	{
		if (app == null)
		{
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			config.updatesPerSecond = -1;
			app = new HeadlessApplication(new ApplicationAdapter() {}, config);
		}
		GL20 gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[] { GL20.class }, (proxy, method, args) -> {
			// Every query answers "done": shaders compile and programs link, with no attributes.
			if (method.getName().startsWith("glGet") && args != null && args[args.length - 1] instanceof IntBuffer)
				((IntBuffer) args[args.length - 1]).put(0, (int) args[1] == GL20.GL_ACTIVE_ATTRIBUTES || (int) args[1] == GL20.GL_ACTIVE_UNIFORMS ? 0 : 1);
			Class<?> type = method.getReturnType();
			if (type == int.class) return method.getName().equals("glGetError") ? 0 : 1;
			if (type == boolean.class) return false;
			if (type == float.class) return 0f;
			if (type == String.class) return "";
			return null;
		});
		Gdx.gl = Gdx.gl20 = gl;
		Gdx.graphics = new MockGraphics() {
			@Override public int getWidth() { return 600; }
			@Override public int getHeight() { return 1024; }
			@Override public GL20 getGL20() { return Gdx.gl20; }
		};
		SaladGame.sharedService = new DesktopFiles(settingsFolder);
		// Settings are only replaced when none are held, so a fresh start drops the last ones.
		SettingsStore.appSettings = null;
		SettingsStore.settings = null;
		// Scores go to this machine: to a test's own server, or to a port where nothing listens.
		if (System.getProperty("scores.url") == null) System.setProperty("scores.url", "http://127.0.0.1:9");
		GameHarness h = new GameHarness(new CrazyCasinoGame());
		h.game.create();
		for (int i = 0; i < 2000 && !"mainMenu".equals(h.screen()); i++) h.advance(16);
		h.advance(1000);
		if (!"mainMenu".equals(h.screen())) throw new IllegalStateException("main menu not reached: " + h.screen());
		return h;
	}

	/** Renders frames of 16 ms simulated time until ms have passed (at least one frame). */
	public void advance(float ms) throws Exception
	{
		do
		{
			lastFrameNanos.setLong(game, System.nanoTime() - 16000000L);
			game.render();
			ms -= 16;
		} while (ms > 0);
	}

	/** A press and a release at design coordinates, a frame after each. */
	public void tap(float x, float y) throws Exception
	{
		game.touchInput.touchDown((int) x, (int) y, 0, 0);
		advance(16);
		game.touchInput.touchUp((int) x, (int) y, 0, 0);
		advance(16);
	}

	public void backKey() throws Exception
	{
		game.touchInput.keyDown(Input.Keys.DEL);
		advance(16);
	}

	public String screen()
	{
		return game.currentScreen;
	}

	@SuppressWarnings("unchecked")
	public <T> T component(String key)
	{
		return (T) game.getComponent(key);
	}
}
