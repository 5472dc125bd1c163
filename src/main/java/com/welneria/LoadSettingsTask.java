/*
 * Game entity that reloads the stored settings through SettingsStore whenever the engine updates
 * it, and keeps a CrazyCasinoGame owner.
 */
package com.welneria;

import zennerel.Entity;
import zennerel.SaladGame;
import zennerel.SettingsStore;

final class LoadSettingsTask extends Entity {
	
	LoadSettingsTask(final CrazyCasinoGame owner, SaladGame game) {
		super(game);
		this.owner = owner;
	}
	
	final CrazyCasinoGame owner;
	
	/**
	 * Calls SettingsStore.loadSettings on every update, not once.
	 */
	@Override
	public final void update() {
        SettingsStore.loadSettings();
    }
}
