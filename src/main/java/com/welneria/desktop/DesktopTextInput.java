package com.welneria.desktop;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The desktop application with a text input that asks the player: lwjgl3 1.11.0's getTextInput
 * cancels at once. A Swing dialog asks, and the answer reaches the listener on the GL thread.
 */
public final class DesktopTextInput extends Lwjgl3Application
{
	public DesktopTextInput(ApplicationListener listener, Lwjgl3ApplicationConfiguration config)
	{
		super(listener, config);
	}

	@Override
	public Lwjgl3Input createInput(Lwjgl3Window window)
	{
		return new DefaultLwjgl3Input(window) {
			@Override
			public void getTextInput(TextInputListener listener, String title, String text, String hint, OnscreenKeyboardType type)
			{
				SwingUtilities.invokeLater(() -> {
					String answer = JOptionPane.showInputDialog(null, title, text);
					Gdx.app.postRunnable(() -> { if (answer == null) listener.canceled(); else listener.input(answer); });
				});
			}
		};
	}
}
