/*
 * Tests boot the game through GameHarness to the main menu, check the fresh settings and the sound
 * toggle, and check that settings written by pause are read back by a later start on the same
 * folder.
 */
package com.welneria;

import static org.junit.Assert.*;

import java.nio.file.Files;

import org.junit.Test;

import zennerel.AssetLoader;
import zennerel.SettingsStore;

public class StartTest
{
	@Test
	public void startReachesMainMenuWithSettingsLoadedAndSoundButtonToggles() throws Exception
	{
		GameHarness h = GameHarness.start();
		assertEquals("mainMenu", h.screen());
		assertTrue(AssetLoader.isDone());
		assertEquals(100, SettingsStore.appSettings.CoinBankroll);
		assertTrue(SettingsStore.settings.SFXEnabled);
		// The button at (34, 988) flips SFXEnabled, so two taps bring it back to true.
		h.tap(34, 988);
		assertFalse(SettingsStore.settings.SFXEnabled);
		h.tap(34, 988);
		assertTrue(SettingsStore.settings.SFXEnabled);
	}

	@Test
	public void settingsSavedOnPauseAreBackAtTheNextStart() throws Exception
	{
		String folder = Files.createTempDirectory("casino").toString();
		GameHarness h = GameHarness.start(folder);
		SettingsStore.appSettings.CoinBankroll = 1234;
		SettingsStore.settings.PlayerName = "Ada";
		h.game.pause();
		// This start nulls the held settings before loading, so the asserted values can only come
		// from what pause wrote to the folder.
		GameHarness.start(folder);
		assertEquals(1234, SettingsStore.appSettings.CoinBankroll);
		assertEquals("Ada", SettingsStore.settings.PlayerName);
	}
}
