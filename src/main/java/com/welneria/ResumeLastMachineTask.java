/*
 * Restores the last machine the player used, then switches to the main menu. It reads
 * lastUsedMachineName and takes the number before the first comma as a mode index. It passes that
 * index to whichever of the four game components the name mentions, then asks that component to
 * load its resources.
 */
package com.welneria;

import com.welneria.bj.BlackjackTableView;
import com.welneria.poker.VideoPokerScreen;
import com.welneria.slots.FiveSlotsMachine;
import com.welneria.slots.ThreeSlotMachine;

import zennerel.Entity;
import zennerel.SaladGame;
import zennerel.SettingsStore;

final class ResumeLastMachineTask extends Entity {
	
	ResumeLastMachineTask(CrazyCasinoGame owner,SaladGame game) {
		super(game);
		this.owner = owner;
	}
	
	final CrazyCasinoGame owner;
	
	@Override
	public final void update() {
            
            String machine = SettingsStore.appSettings.lastUsedMachineName;
            
            if (machine != null)
            {
                try
                {
                    // Expects text such as 3,threeSlots. Without a comma, indexOf returns -1 and
                    // substring throws; a non-numeric prefix makes parseInt throw. In either case
                    // the catch skips the restore.
                    int index = Integer.parseInt(machine.substring(0,machine.indexOf(",")));

                    // Names are tested with contains in this order, so a name containing both
                    // threeSlots and blackjack goes to threeSlots.
                    if (machine.contains("threeSlots")) 
                    {
                            ((ThreeSlotMachine)game.getComponent("threeSlots")).setMode(index);
                            game.getComponent("threeSlots").loadResources();
                    } else if (machine.contains("fiveSlots")) {
                            ((FiveSlotsMachine)game.getComponent("fiveSlots")).setGameType(index);
                            game.getComponent("fiveSlots").loadResources();
                    } else if (machine.contains("blackjack")) {
                            ((BlackjackTableView)game.getComponent("blackjack")).setMode(index);
                            game.getComponent("blackjack").loadResources();
                    } else if (machine.contains("videoPoker")) {
                            ((VideoPokerScreen)game.getComponent("videoPoker")).setVariant(index);
                            game.getComponent("videoPoker").loadResources();
                    }
                } catch (Exception e) 
                {}
            }
            
            // Runs whether or not the restore succeeded, and also when no machine name is saved.
            game.switchScreen("mainMenu");            
        }
}
