/*
 * A screen that fades the named music track in or out over a set time, changing the volume once
 * per input tick, and turns itself off once no fade is running. Its public timers and flags are
 * advanced and read here; starting a fade means setting them and making the screen active. A
 * static helper also plays one-shot sound effects at the volume from settings.
 */
package zennerel;

import com.badlogic.gdx.audio.Sound;

import zennerel.base.FloatMath;
import zennerel.base.Screen;
import zennerel.base.TimeSpan;
import zennerel.base.TimeSpanPair;

public final class AudioComponent extends Screen {
    /**
     * This is the low end of both fades.
     */
    public final float startVolume = 0f;
    public boolean fadingIn;
    public boolean fadingOut;
    public TimeSpan fadeInTimer;
    public TimeSpan fadeInDuration;
    public TimeSpan fadeOutTimer;
    public TimeSpan fadeOutDuration;
    public String musicTrack;
    public String nextTrack;
    
    public AudioComponent(final SaladGame game){
        super(game);
        fadingIn = false;
        fadingOut = false;
        fadeInTimer = new TimeSpan();
        fadeInDuration = new TimeSpan();
        fadeOutTimer = new TimeSpan();
        fadeOutDuration = new TimeSpan();
        
        musicTrack = "";
        nextTrack = "";
    }
    
    public static void playSound(final String key){
        final Sound sound = AssetLoader.getSound(key);
        if (SettingsStore.settings.SFXEnabled) {
            // Nothing plays when effects are disabled.
            sound.play(SettingsStore.settings.SFXVolume);
        }
    }
    
    @Override
    public final void onInput(final TimeSpanPair gameTime){
        super.onInput(gameTime);
        
        if (fadingIn) {
            // The fraction is timer over duration. For example, 250 of 1000 ms at a music volume
            // of 0.8 gives 0.2. The timer grows only after the volume is set, so the first tick
            // plays at 0 and a tick landing exactly on the duration plays at full volume.
            if (fadeInTimer.compareWith(fadeInDuration) <= 0) {
                final float musicVolume = FloatMath.lerp(startVolume,
                        SettingsStore.settings.MusicVolume,
                        fadeInTimer.getTotalMilliseconds()
                        / fadeInDuration.getTotalMilliseconds());
                AssetLoader.getSong(musicTrack).setVolume(musicVolume);
                fadeInTimer.add(gameTime.elapsed);
            } else {
                // The flag is cleared only on the tick after the timer passes the duration, and
                // that tick makes no volume change.
                fadingIn = false;
            }
        } else if (fadingOut) {
            if (fadeOutTimer.compareWith(fadeOutDuration) <= 0) {
                // This is MusicVolume minus the fade-in curve, so it falls from MusicVolume to 0
                // on the playing track, which the finished branch below then stops.
                final float musicVolume = SettingsStore.settings.MusicVolume
                    - FloatMath.lerp(startVolume,
                        SettingsStore.settings.MusicVolume,
                        fadeOutTimer.getTotalMilliseconds()
                        / fadeOutDuration.getTotalMilliseconds());
                AssetLoader.getSong(musicTrack).setVolume(musicVolume);
                fadeOutTimer.add(gameTime.elapsed);
            } else {
                // The track is stopped once the timer passes the duration. Clearing the flag sends
                // the next tick to the branch that deactivates the screen.
                AssetLoader.getSong(musicTrack).stop();
                fadingOut = false;
            }
        } else {
            // With both fades over, the screen switches itself off and gets no more input ticks
            // until it is made active again.
            setActive(false);
        }
    }
}
