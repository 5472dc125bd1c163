/*
 * Holds the player's saved counters, bankrolls and unlock state as one Serializable object. Other
 * classes read and write its public fields through SettingsStore.appSettings. A new instance
 * starts with 100 coins and a minigame countdown of 10.
 */
package com.welneria;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppSettings implements Serializable {
	
	private static final long serialVersionUID = -7379819894184430810L;
	public int VideoPokerPlayed;
	public int BlackjackPlayed;
	public int SlotsPlayed;
	public int LargestJackpot;
	public final int CUR_UPDATE = 1;
	public int LastUpdateShown = CUR_UPDATE;
	public int CoinBankroll = 100;
	public int TicketBankroll = 0;
	public int MinigameBankroll = 0;
	public int MinigameCountdown = 10;
	public Date LastTimeScoreUpdate = new Date(0);
	public List ItemIndicesPurchased = new ArrayList();
	public int TicketsSinceTimeVerified = 0;
	/**
	 * MainMenu compares this field with the current year times 1000 plus the day of year, so it
	 * must hold a value in that form.
	 */
	public long YearDayOfLastTicket = 0;
	public int GamblerStatus = 0;
	public String lastUsedMachineName = null;
}
