/*
 * Lists the items that can be bought with tickets, each with a texture name, a ticket price and an
 * index. The index, not the ordinal, is what AppSettings.ItemIndicesPurchased stores and what
 * PurchaseChecker tests. Declaration order differs from index order: PharaohsGold is fourth but
 * has index 13.
 */
package com.welneria;

public enum CasinoItem {

	WormholePoker("wormholepurchase", 600, 0),
	BigTopSlots("bigtopslotspurchase", 200, 1),
	RockMeLikeASlotMachine("rockmepurchase", 1000, 2),
	PharaohsGold("pharaohsgoldpurchase", 1500, 13),
	CamelotSlots("camelotslotspurchase", 2000, 15),
	RiverboatBlackjack("riverboatpurchase", 3600, 12),
	BigTopStrength("bigtopstrengthpurchase", 800, 3),
	RockMeMinigame("rockmeminigamepurchase", 1200, 4),
	PyramidOfPrizes("pyramidofprizespurchase", 1600, 14),
	SwordInTheStone("swordinthestonepurchase", 2000, 16),
	MediumCoinPrize("mediumcoinpurchase", 600, 5),
	LargeCoinPrize("largecoinpurchase", 1200, 6),
	MediumTicketPrize("mediumticketpurchase", 600, 7),
	LargeTicketPrize("largeticketpurchase", 1200, 8),
	SmallMiniGamePrize("smallminigamepurchase", 1200, 9),
	MediumMiniGamePrize("mediumminigamepurchase", 2400, 10),
	LargeMiniGamePrize("largeminigamepurchase", 3600, 11);
	
	public String itemTexture;
	public int index;
	public int price;
	
	CasinoItem(String itemTexture, int price, int index)
	{
		this.itemTexture = itemTexture;
		this.index = index;
		this.price = price;
	}
	
	/**
	 * Scans every constant in turn and returns the first whose index matches. The indices run 0 to
	 * 16, so 17 or -1 returns null.
	 */
	static public CasinoItem findByIndex(int index)
	{
		CasinoItem[] values;
	     for (int length = (values = CasinoItem.values()).length, i = 0; i < length; ++i) 
	     {
	            final CasinoItem item = values[i];
	            if (item.index == index) {
	                return item;
	            }
	     }
	     return null;
	}
}
