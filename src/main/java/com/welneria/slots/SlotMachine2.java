package com.welneria.slots;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.welneria.CrazyCasinoGame;
import com.welneria.MainMenu;
import zennerel.SaladGame;
import zennerel.SaladGameComponent;
import zennerel.SettingsStore;

public class SlotMachine2 extends SaladGameComponent {
	
	protected static Random random = new Random();
	
	protected List[] reelStrips;
	protected List outcomes;
	
	protected SlotRule outcome;
	protected int[] stopIndices;
	public int mode = 0;
	
	protected int maxBet;
	
	protected int bet = 1;
	public int winnings = 0;

	public SlotMachine2(SaladGame context) {
		super(context);
	}
	
	/**
	 * sets which reels will be played
	 * */
	public void setMode(int mode) {
		this.mode = mode;
		// Cleared first, and only mode 0 refills reelStrips and outcomes. spin needs both,
		// so setMode(0) must run before a spin.
		this.reelStrips = null;

		if (this.mode == 0) {
			this.maxBet = 3;
			this.reelStrips = PiratePrizes.createReelStrips();
			this.outcomes = PiratePrizes.getAllPrizes();
		}
	}
	
	/**
	 * processes the current state of the slotmachine and stores the result -> onSpinResult
	 * uses reelstrips and bet*/
	public final void spin() {
		// Allocated before the bet check, so a refused spin (empty bankroll, bet clamped to 0)
		// still leaves zeroed stops.
		this.stopIndices = new int[this.reelStrips.length];
		
		this.bet = Math.min(this.bet, SettingsStore.appSettings.CoinBankroll);
		
		if (this.bet > 0) {
			SettingsStore.appSettings.CoinBankroll -= this.bet;
			SettingsStore.appSettings.SlotsPlayed++;
			
			this.winnings = 0;

			// Weighted draw. For example, with weights 0.2 and 0.3 and num 0.35, the first is
			// skipped (num becomes 0.15) and the second is picked. The weights must cover [0,1),
			// or outcome stays null.
			double num = random.nextDouble();
			this.outcome = null;

			for (int i = 0; i < this.outcomes.size(); i++) {
				if (num < ((SlotRule) this.outcomes.get(i)).probability) {
					this.outcome = (SlotRule) this.outcomes.get(i);
					break;
				}

				num -= ((SlotRule) this.outcomes.get(i)).probability;
			}
			
			// every 70 to 89 spins the minigame is forced
			if (SettingsStore.appSettings.MinigameCountdown == 0) {
				if (this.mode == 0) {
					this.outcome = PiratePrizes.minigameTrigger;
					// nextInt(20) gives 0..19, so the countdown restarts at 70..89.
					SettingsStore.appSettings.MinigameCountdown = random.nextInt(20)
							+ 70;
				} else {
					// The bet is already charged at this point, and onSpinResult is not called.
					return;
				}
			} else {
				SettingsStore.appSettings.MinigameCountdown--;
			}
			
			SlotPiece[] symbols = this.outcome.generator.generatePieces(random);
			this.stopIndices = new int[symbols.length];
			List matchingStops = new ArrayList();

			for (int i = 0; i < 3; i++) {
				matchingStops.clear();

				// Compares by identity and picks evenly among the matching stops. A strip without
				// the symbol makes nextInt(0) throw.
				for (int j = 0; j < this.reelStrips[i].size(); j++) {
					if (this.reelStrips[i].get(j) == symbols[i])
						matchingStops.add(Integer.valueOf(j));
				}

				this.stopIndices[i] = ((Integer) matchingStops
						.get(random.nextInt(matchingStops.size())))
						.intValue();
			}
					
			this.onSpinResult();
		}
	}
	
	/**called after a spin result has been calculated*/
	public void onSpinResult() {}

	/**pays out the current outcome and updates the bankroll*/
	public final void collect() {
		// Two tickets are granted on every collect, win or not. outcome must already be set by a
		// spin.
		SettingsStore.appSettings.TicketBankroll += 2;
		this.winnings = this.bet * this.outcome.payout;
		SettingsStore.appSettings.CoinBankroll += this.winnings;

		if (this.winnings > SettingsStore.appSettings.LargestJackpot)
			SettingsStore.appSettings.LargestJackpot = this.winnings;

		if (SettingsStore.appSettings.CoinBankroll <= 0)
			((MainMenu) this.context.getComponent("mainMenu"))
					.refillBankroll();
		else if (this.bet > SettingsStore.appSettings.CoinBankroll)
			this.bet = SettingsStore.appSettings.CoinBankroll;
		
		((CrazyCasinoGame)this.context).updateStatus(false);
	}
	
	/**increments the bet and wraps around*/
	public final void increaseBet() {
		// With maxBet 3, a bet of 3 wraps to 1. An empty bankroll gives 0.
		this.bet++;

		if (this.bet > this.maxBet)
			this.bet = 1;
		
		this.bet = Math.min(this.bet, SettingsStore.appSettings.CoinBankroll);
	}

	/**set bet to maximum for the current reels*/
	public final void setMaxBet() {
		this.bet = Math.min(this.maxBet, SettingsStore.appSettings.CoinBankroll);
	}
}
