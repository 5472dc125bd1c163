/*
 * Lists reel pieces; indexes run 0 to 21 in alphabetical name order, with BLANK at -1.
 */
package com.welneria.slots;

public enum SlotPiece {
	BLANK(-1),
	BLACK_BAR(0),
	BRONZE_BAR(1),
	SILVER_BAR(19),
	GOLD_BAR(7),
	SEVEN(17),
	CHERRY(3),
	COIN(5),
	TICKET(21),
	
	
	MINIGAME(11),
	PARROT(13),
	SABER(15),
	ELEPHANT(6),
	CIRCUS_WILD(4),
	
	GUITAR(8),
	MIC(10),
	CAT(2),
	MUMMY(12),
	PHARAOH(14),
	SCARAB(16),
	KNIGHT(9),
	SHIELD_WILD(18),
	SWORD(20);
	
	public int index;
	
	SlotPiece(int index) {
		this.index = index;
	}
	
	public final int getReelWeight() {
		// Only BLANK gets 20; every other piece gets 82.
		return index == -1 ? 20 : 82;
	}

}
