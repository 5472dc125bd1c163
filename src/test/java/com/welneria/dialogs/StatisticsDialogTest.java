/*
 * Starts a score server as a child Java process once for the class, reads its port from the first
 * output line and points the "scores.url" system property at it, restoring the old value
 * afterwards. Each test boots a GameHarness, drives the main menu and the statistics dialog with
 * taps and timed frames, and seeds or reads the server over plain HTTP through http(). Private
 * dialog state is read by reflection through field(). Because the network answers on other
 * threads, waits mix real sleeps with harness frames and poll the server until it holds the
 * expected text.
 */
package com.welneria.dialogs;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.welneria.GameHarness;
import com.welneria.MainMenu;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import zennerel.SaladScores.ScoreRecord;
import zennerel.SaladSettings;
import zennerel.SettingsStore;

/** The statistics jobs against the stand-in score server (stubs/scoreserver) on a free port. */
public class StatisticsDialogTest
{
	private static Process server;
	private static String url, before;

	@BeforeClass
	public static void startServer() throws Exception
	{
		// The trailing "0" argument is passed to the server, which prints "listening on <port>"
		// first; redirecting stderr means any error text arrives on the same stream.
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/scoreserver/ScoreServer.java", "0").redirectErrorStream(true).start();
		// Blocks until the child prints its first line, so no test runs before the server is
		// listening.
		String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		url = "http://localhost:" + line.substring("listening on ".length());
		// setProperty returns the previous value, or null if there was none, and stopServer uses
		// it to put things back.
		before = System.setProperty("scores.url", url);
	}

	@AfterClass
	public static void stopServer()
	{
		server.destroy();
		// System.setProperty rejects a null value, so an absent property has to be cleared
		// instead.
		if (before == null) System.clearProperty("scores.url"); else System.setProperty("scores.url", before);
	}

	private static String http(String path, String body) throws Exception
	{
		HttpRequest.Builder r = HttpRequest.newBuilder(URI.create(url + path));
		// Without a body the builder's default GET is sent; with one it becomes a form-encoded
		// POST.
		if (body != null) r.POST(HttpRequest.BodyPublishers.ofString(body)).header("Content-Type", "application/x-www-form-urlencoded");
		return HttpClient.newHttpClient().send(r.build(), HttpResponse.BodyHandlers.ofString()).body();
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(Object o, String name) throws Exception
	{
		// getDeclaredField searches only the runtime class itself, not its superclasses; the
		// unchecked cast fails only where the caller assigns the result.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}

	/** Frames (with real time for the network) until the server's ranks for the player hold text. */
	private static void awaitServer(GameHarness h, String text) throws Exception
	{
		// Gives up silently after 500 frames of 16 ms; callers assert on the outcome themselves.
		for (int i = 0; i < 500 && !http("/ranks?top=0&count=1&game=" + h.game.name + "&playerid=" + SettingsStore.settings.PlayerId, null).contains(text); i++)
			h.advance(16);
	}

	private static StatisticsDialog openStatistics(GameHarness h) throws Exception
	{
		h.tap(300, 936);	// main menu button 4
		StatisticsDialog dialog = field(h.component("mainMenu"), "statisticsMenu");
		assertTrue(dialog.isVisible());
		return dialog;
	}

	@Test
	public void leaderboardRanksSubmittedScoreAndFindsPlayer() throws Exception
	{
		GameHarness h = GameHarness.start();
		// Seeds 200 rivals scoring 100000 to 100199, each with a check value computed from its own
		// score.
		for (int i = 0; i < 200; i++)
			http("/scoresubmit", "game=" + h.game.name + "&playerid=rival" + i + "&name=R" + i + "&score=" + (100000 + i) + "&check=" + (233953579L * (100000 + i)) % 769750829L);
		SettingsStore.appSettings.CoinBankroll = 20000;
		StatisticsDialog dialog = openStatistics(h);
		assertEquals("updateStatus raises the gambler level with the bankroll", 2, SettingsStore.appSettings.GamblerStatus);
		awaitServer(h, "|20000");	// opening the dialog submitted the score
		List<ScoreRecord> rows = field(dialog, "scores");
		// rows is read once, so this wait relies on the dialog filling that same list; the sleep
		// gives the network thread real time.
		for (int i = 0; i < 500 && rows.size() == 0; i++) { Thread.sleep(2); h.advance(16); }
		assertEquals(180, rows.size());
		// rival199 holds the highest seeded score, 100199.
		assertEquals("rival199", rows.get(0).playerId);
		assertEquals(1, rows.get(0).rank);

		h.tap(455, 480);	// button 0: find me
		ScoreRecord me = null;
		for (int i = 0; i < 500 && me == null; i++) {
			Thread.sleep(2);
			h.advance(16);
			for (ScoreRecord r : rows) if (SettingsStore.settings.PlayerId.equals(r.playerId)) me = r;
		}
		assertNotNull(me);
		// All 200 rivals outscore 20000, so the player ranks 201st.
		assertEquals(201, me.rank);
		assertEquals(20000, me.score);
		assertEquals(SettingsStore.settings.PlayerName, me.name);
		h.advance(1500);	// the page before it loads and the list settles
		int row = 0;
		while (row < rows.size() && !SettingsStore.settings.PlayerId.equals(rows.get(row).playerId)) row++;
		// Rows start at y 561 and are 32 px apart, shifted by the scroll; for example row 3 at
		// offset 0 is at 657, and the visible window is 561 up to 813.
		float rowY = 561 + row * 32 - (Float) field(dialog, "scrollOffset");
		assertTrue("player's row in the list window: " + rowY, rowY >= 561 && rowY < 561 + 252);

		h.tap(410, 265);	// button 2: gambling status
		h.advance(1000);
		assertTrue(dialog.gamblingDialog.isVisible());
		assertEquals(2, SettingsStore.appSettings.GamblerStatus);
	}

	@Test
	public void nameIsFilteredStoredAndSubmitted() throws Exception
	{
		GameHarness h = GameHarness.start();
		Input input = Gdx.input;
		// The mock answers the text prompt at once, so the dialog's listener runs inside the tap.
		Gdx.input = new MockInput() {
			@Override
			public void getTextInput(TextInputListener listener, String title, String text, String hint)
			{
				listener.input("  Ann,\u00e9|Bobby Tables Jr ");
			}
		};
		try {
			openStatistics(h);
			h.advance(1000);
			h.tap(190, 270);	// button 1: name
		}
		finally {
			// Gdx.input is global, so it is restored even when a step throws.
			Gdx.input = input;
		}
		// Leading spaces, the comma, the accented letter and the bar are dropped while the inner
		// space stays, then 12 kept characters are taken: "Ann" plus "Bobby Tab".
		assertEquals("AnnBobby Tab", SettingsStore.settings.PlayerName);
		h.tap(300, 880);	// back to the main menu
		h.advance(1000);
		openStatistics(h);
		// The bars around the name make sure the whole name field matched, not just a prefix.
		awaitServer(h, "|AnnBobby Tab|");
		assertTrue(http("/ranks?top=0&count=1&game=" + h.game.name + "&playerid=" + SettingsStore.settings.PlayerId, null).contains("|AnnBobby Tab|"));
	}

	@Test
	public void serverTimeReachesTheTicketClockCheck() throws Exception
	{
		// Both boots share this folder, so the second one loads the settings the first saved.
		String folder = Files.createTempDirectory("casino").toString();
		GameHarness.start(folder);
		SettingsStore.appSettings.TicketsSinceTimeVerified = 1;
		SettingsStore.saveSettings();
		GameHarness h = GameHarness.start(folder);	// the main menu asks the time after a used ticket
		for (int i = 0; i < 500 && SettingsStore.appSettings.TicketsSinceTimeVerified != 0; i++) { Thread.sleep(2); h.advance(16); }
		assertEquals(0, SettingsStore.appSettings.TicketsSinceTimeVerified);
	}

	@Test
	public void nameFilter()
	{
		StatisticsDialog dialog = new StatisticsDialog(null);
		// A fresh settings object starts with the name "Player".
		SettingsStore.settings = new SaladSettings();
		dialog.input("\u00e9;,| ");
		assertEquals("nothing left keeps the old name", "Player", SettingsStore.settings.PlayerName);
		// The three accented letters, ';' and ',' are dropped before the cap, leaving
		// "ABCDEFGHIJKLMN", which is cut to 12 characters.
		dialog.input("\u00e9\u00e9\u00e9ABCDEFGHIJ;K,LMN");
		assertEquals("the cap counts kept characters only", "ABCDEFGHIJKL", SettingsStore.settings.PlayerName);
		dialog.canceled();
		assertEquals("ABCDEFGHIJKL", SettingsStore.settings.PlayerName);
	}
}
