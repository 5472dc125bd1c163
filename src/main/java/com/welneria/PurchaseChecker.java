/*
 * Allows a purchase only when the ticket bankroll covers the price and the item's index is not
 * already recorded as bought.
 */
package com.welneria;

import zennerel.SettingsStore;

public final class PurchaseChecker {

	public static boolean canPurchase(final CasinoItem item) {
		
		return SettingsStore.appSettings.TicketBankroll >= item.price && !SettingsStore.appSettings.ItemIndicesPurchased.contains(item.index);                                     
	}
}
