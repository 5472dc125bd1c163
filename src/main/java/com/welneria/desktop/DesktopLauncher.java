package com.welneria.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.welneria.CrazyCasinoGame;

import zennerel.SaladGame;

/**
 * Starts the game in a window of the 600 x 1024 design size. The settings folder is
 * ~/.casino unless the system property casino.data names another.
 */
public final class DesktopLauncher
{
	public static void main(String[] args)
	{
		SaladGame.sharedService = new DesktopFiles(System.getProperty("casino.data", System.getProperty("user.home") + "/.casino"));
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Casino");
		config.setWindowedMode(600, 1024);
		config.setResizable(false);
		new DesktopTextInput(new CrazyCasinoGame(), config);
	}
}
