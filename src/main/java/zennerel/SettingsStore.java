/*
 * Static holder that reads and writes the game settings and the app settings as two serialized
 * objects, in that order, in one file opened through the shared service. loaded is true only after
 * a read that yields both objects. If either object ends up missing, both are replaced with fresh
 * defaults.
 */
package zennerel;

import com.badlogic.gdx.Gdx;
import com.welneria.AppSettings;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.SecureRandom;

public final class SettingsStore
{
	public static SaladSettings settings;
	public static AppSettings appSettings;

	public static boolean loaded = false;
	
	private static String settingsFileName = "settings.dat";

	private static final SecureRandom idRandom = new SecureRandom();

	public static void loadSettings()
	{
		try (ObjectInputStream stream = new ObjectInputStream(SaladGame.sharedService.openRead(settingsFileName))) {
			
			Object obj = stream.readObject();
			if (obj != null)
			{
				settings = (SaladSettings)obj;
			}
			
			obj = stream.readObject();
			if (obj != null)
			{
				appSettings = (AppSettings)obj;
			}
			
			loaded = true;
		}
		catch (Exception e) {
			Gdx.app.log("tombstoning", "Could not load settings, " + e.getMessage());
			loaded = false;
		}
		if (appSettings == null || settings == null) {
			appSettings = new AppSettings();
			settings = new SaladSettings();
			loaded = false;
		}
	}

	public static void saveSettings()
	{
		try {
			// The write order matches loadSettings, which reads settings first; the stream is
			// closed only when both writes succeed.
			ObjectOutputStream stream = new ObjectOutputStream(SaladGame.sharedService.openWrite(settingsFileName));
			stream.writeObject(settings);
			stream.writeObject(appSettings);
			stream.close();
		}
		catch (Exception e) {
			Gdx.app.log("tombstoning", "Could not save settings, " + e.getMessage());
		}
	}

	// 25 random lowercase letters
	public static String generatePlayerId()
	{
		char id[] = new char[25];

		for (int i = 0; i < id.length; i++) {
			id[i] = (char)('a' + idRandom.nextInt(26));
		}
		
		return new String(id);
	}
}
