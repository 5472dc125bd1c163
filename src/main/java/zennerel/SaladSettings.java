/*
 * Serializable player preferences, saved by SettingsStore; a fresh instance gets a new random
 * player id, both volumes at 0.5, and sound and music enabled.
 */
package zennerel;

import java.io.Serializable;

public class SaladSettings implements Serializable
{
	private static final long serialVersionUID = -3677995749776547784L;
	
	public String PlayerId = null;
	public String PlayerName = "Player";
	public int AllTimeRankFlag = 0;
	public int WeeklyRankFlag = 0;
	public boolean SFXEnabled = true;
	public boolean MusicEnabled = true;
	public float MusicVolume = 0.5f;
	public float SFXVolume = 0.5f;
	
	public SaladSettings() {
		PlayerId = SettingsStore.generatePlayerId();
	}
}
