/*
 * Sets up a second slot game in the same shape: five reel strips and a fixed list of tiers, each
 * passing a probability, payout, matcher and generator to SlotRule. Building each static tier
 * appends it to allTiers through the private constructor, so initializing the class yields the
 * tiers in field order, minigameEntry first and noWinTier last. SHIELD_WILD is the substitute
 * piece for the symbol tiers, which all share paylineSymbols and wildChance. The final tier's
 * generator is handed allTiers, and getReelStrips works on its own, returning new lists per call.
 */
package com.welneria.slots;

import java.util.ArrayList;
import java.util.List;

public final class KnightPaytable extends SlotRule {
	
	/**
	 * Has to be declared before any tier field, since tier initializers run in textual order and
	 * each constructor appends here; placed later, it would still be null on the first add.
	 */
	private static List allTiers = new ArrayList();
	/**
	 * Written as a float literal, so the double holds the float value closest to 0.15; each
	 * ChancePieceGenerator in this class shares it.
	 */
	private static double wildChance = 0.15f;
	
	/**
	 * Hands out the list object itself rather than a snapshot; invoking it initializes the class
	 * first, so all tiers are already in it.
	 */
	public static List getAllTiers() { return allTiers; }
	/**
	 * Eight pieces, none of them SHIELD_WILD, passed to most generators including noWinTier's; it
	 * precedes the tiers so those calls see a built array, not null.
	 */
	private static SlotPiece[] paylineSymbols = new SlotPiece[]{
		SlotPiece.SILVER_BAR,
		SlotPiece.MINIGAME,
		SlotPiece.SWORD,
		SlotPiece.BLACK_BAR,
		SlotPiece.COIN,
		SlotPiece.KNIGHT,
		SlotPiece.CHERRY,
		SlotPiece.GOLD_BAR
	};
	
	/**
	 * Each call creates fresh raw ArrayLists, so edits by a caller never reach the next result;
	 * strip sizes are 17, 14, 16, 15 and 16.
	 */
	public static List[] getReelStrips() {
		ArrayList[] strips = new ArrayList[5];
		strips[0] = new ArrayList();
		strips[0].add(SlotPiece.COIN);
		strips[0].add(SlotPiece.CHERRY);
		strips[0].add(SlotPiece.KNIGHT);
		strips[0].add(SlotPiece.SHIELD_WILD);
		strips[0].add(SlotPiece.BLACK_BAR);
		strips[0].add(SlotPiece.KNIGHT);
		strips[0].add(SlotPiece.MINIGAME);
		strips[0].add(SlotPiece.SILVER_BAR);
		strips[0].add(SlotPiece.GOLD_BAR);
		strips[0].add(SlotPiece.BLACK_BAR);
		strips[0].add(SlotPiece.KNIGHT);
		strips[0].add(SlotPiece.CHERRY);
		strips[0].add(SlotPiece.SHIELD_WILD);
		strips[0].add(SlotPiece.COIN);
		strips[0].add(SlotPiece.SWORD);
		strips[0].add(SlotPiece.KNIGHT);
		strips[0].add(SlotPiece.SILVER_BAR);
		strips[1] = new ArrayList();
		strips[1].add(SlotPiece.SILVER_BAR);
		strips[1].add(SlotPiece.MINIGAME);
		strips[1].add(SlotPiece.SHIELD_WILD);
		strips[1].add(SlotPiece.SWORD);
		strips[1].add(SlotPiece.KNIGHT);
		strips[1].add(SlotPiece.SHIELD_WILD);
		strips[1].add(SlotPiece.CHERRY);
		strips[1].add(SlotPiece.GOLD_BAR);
		strips[1].add(SlotPiece.BLACK_BAR);
		strips[1].add(SlotPiece.COIN);
		strips[1].add(SlotPiece.KNIGHT);
		strips[1].add(SlotPiece.BLACK_BAR);
		strips[1].add(SlotPiece.COIN);
		strips[1].add(SlotPiece.CHERRY);
		strips[2] = new ArrayList();
		strips[2].add(SlotPiece.BLACK_BAR);
		strips[2].add(SlotPiece.SHIELD_WILD);
		strips[2].add(SlotPiece.SILVER_BAR);
		strips[2].add(SlotPiece.KNIGHT);
		strips[2].add(SlotPiece.SWORD);
		strips[2].add(SlotPiece.KNIGHT);
		strips[2].add(SlotPiece.CHERRY);
		strips[2].add(SlotPiece.COIN);
		strips[2].add(SlotPiece.SHIELD_WILD);
		strips[2].add(SlotPiece.MINIGAME);
		strips[2].add(SlotPiece.BLACK_BAR);
		strips[2].add(SlotPiece.COIN);
		strips[2].add(SlotPiece.GOLD_BAR);
		strips[2].add(SlotPiece.COIN);
		strips[2].add(SlotPiece.SILVER_BAR);
		strips[2].add(SlotPiece.KNIGHT);
		// Three of this strip's 15 entries are SHIELD_WILD, one in five; each of the other strips
		// has two.
		strips[3] = new ArrayList();
		strips[3].add(SlotPiece.SHIELD_WILD);
		strips[3].add(SlotPiece.KNIGHT);
		strips[3].add(SlotPiece.SWORD);
		strips[3].add(SlotPiece.MINIGAME);
		strips[3].add(SlotPiece.SILVER_BAR);
		strips[3].add(SlotPiece.BLACK_BAR);
		strips[3].add(SlotPiece.SHIELD_WILD);
		strips[3].add(SlotPiece.CHERRY);
		strips[3].add(SlotPiece.COIN);
		strips[3].add(SlotPiece.SHIELD_WILD);
		strips[3].add(SlotPiece.COIN);
		strips[3].add(SlotPiece.GOLD_BAR);
		strips[3].add(SlotPiece.BLACK_BAR);
		strips[3].add(SlotPiece.KNIGHT);
		strips[3].add(SlotPiece.SWORD);
		strips[4] = new ArrayList();
		strips[4].add(SlotPiece.KNIGHT);
		strips[4].add(SlotPiece.COIN);
		strips[4].add(SlotPiece.CHERRY);
		strips[4].add(SlotPiece.KNIGHT);
		strips[4].add(SlotPiece.CHERRY);
		strips[4].add(SlotPiece.MINIGAME);
		strips[4].add(SlotPiece.KNIGHT);
		strips[4].add(SlotPiece.SWORD);
		strips[4].add(SlotPiece.CHERRY);
		strips[4].add(SlotPiece.SWORD);
		strips[4].add(SlotPiece.GOLD_BAR);
		strips[4].add(SlotPiece.SILVER_BAR);
		strips[4].add(SlotPiece.SHIELD_WILD);
		strips[4].add(SlotPiece.BLACK_BAR);
		strips[4].add(SlotPiece.SWORD);
		strips[4].add(SlotPiece.SHIELD_WILD);
		return strips;
	}
	
	/**
	 * First tier added to allTiers, with payout 5; its probability is zero, unlike every other
	 * tier here.
	 */
	public static KnightPaytable minigameEntry = new KnightPaytable(
			0.00000, 5, 
			new MinCountMatcher(SlotPiece.MINIGAME, 3),
			new ShuffledPieceGenerator(SlotPiece.MINIGAME, 3, 5, paylineSymbols));
	
	/**
	 * Payout 250 is the largest in this class; the matcher's target is SHIELD_WILD itself, so no
	 * wild substitute is passed, and a ForcedPieceGenerator replaces the chance-based one.
	 */
	public static KnightPaytable wildFiveTier = new KnightPaytable(
			0.0005,
			250,
			new LeadingPieceMatcher(SlotPiece.SHIELD_WILD, 5),
			new ForcedPieceGenerator(SlotPiece.SHIELD_WILD, 5, paylineSymbols));
	
	
	/**
	 * The KNIGHT family runs five, four and three pieces with probabilities 0.001, 0.0015, 0.002
	 * and payouts 75, 40, 15, the count given to matcher and generator alike.
	 */
	public static KnightPaytable knightFiveTier = new KnightPaytable(
			0.001,
			75,
			new LeadingPieceMatcher(SlotPiece.KNIGHT, 5, SlotPiece.SHIELD_WILD),
			new ChancePieceGenerator(SlotPiece.KNIGHT, 5, SlotPiece.SHIELD_WILD, wildChance, paylineSymbols));
	public static KnightPaytable knightFourTier = new KnightPaytable(
			0.0015,
			40,
			new LeadingPieceMatcher(SlotPiece.KNIGHT, 4, SlotPiece.SHIELD_WILD),
			new ChancePieceGenerator(SlotPiece.KNIGHT, 4, SlotPiece.SHIELD_WILD, wildChance, paylineSymbols));
	public static KnightPaytable knightThreeTier = new KnightPaytable(
			0.002,
			15,
			new LeadingPieceMatcher(SlotPiece.KNIGHT, 3, SlotPiece.SHIELD_WILD),
			new ChancePieceGenerator(SlotPiece.KNIGHT, 3, SlotPiece.SHIELD_WILD, wildChance, paylineSymbols));
	
	
	public static KnightPaytable swordFiveTier = new KnightPaytable(
			0.002,
			60,
			new LeadingPieceMatcher(SlotPiece.SWORD, 5, SlotPiece.SHIELD_WILD),
			new ChancePieceGenerator(SlotPiece.SWORD, 5, SlotPiece.SHIELD_WILD, wildChance, paylineSymbols));
	
	public static KnightPaytable swordFourTier = new KnightPaytable(
			0.0025,
			30,
			new LeadingPieceMatcher(SlotPiece.SWORD, 4, SlotPiece.SHIELD_WILD),
			new ChancePieceGenerator(SlotPiece.SWORD, 4, SlotPiece.SHIELD_WILD, wildChance, paylineSymbols));
	
	public static KnightPaytable swordThreeTier = new KnightPaytable(
			0.004,
			15,
			new LeadingPieceMatcher(SlotPiece.SWORD, 3, SlotPiece.SHIELD_WILD),
			new ChancePieceGenerator(SlotPiece.SWORD, 3, SlotPiece.SHIELD_WILD, wildChance, paylineSymbols));
		
		
	public static KnightPaytable coinFiveTier = new KnightPaytable(
			0.003,
			50,
			new LeadingPieceMatcher(SlotPiece.COIN, 5, SlotPiece.SHIELD_WILD),
			new ChancePieceGenerator(SlotPiece.COIN, 5, SlotPiece.SHIELD_WILD, wildChance, paylineSymbols));
	public static KnightPaytable coinFourTier = new KnightPaytable(
			0.005,
			20,
			new LeadingPieceMatcher(SlotPiece.COIN, 4, SlotPiece.SHIELD_WILD),
			new ChancePieceGenerator(SlotPiece.COIN, 4, SlotPiece.SHIELD_WILD, wildChance, paylineSymbols));
	public static KnightPaytable coinThreeTier = new KnightPaytable(
			0.008,
			12,
			new LeadingPieceMatcher(SlotPiece.COIN, 3, SlotPiece.SHIELD_WILD),
			new ChancePieceGenerator(SlotPiece.COIN, 3, SlotPiece.SHIELD_WILD, wildChance, paylineSymbols));
		
		
	public static KnightPaytable goldFiveTier = new KnightPaytable(
			0.004,
			40,
			new LeadingPieceMatcher(SlotPiece.GOLD_BAR, 5, SlotPiece.SHIELD_WILD),
			new ChancePieceGenerator(SlotPiece.GOLD_BAR, 5, SlotPiece.SHIELD_WILD, wildChance, paylineSymbols));
		
	public static KnightPaytable silverFiveTier = new KnightPaytable(
			0.006,
			30,
			new LeadingPieceMatcher(SlotPiece.SILVER_BAR, 5, SlotPiece.SHIELD_WILD),
			new ChancePieceGenerator(SlotPiece.SILVER_BAR, 5, SlotPiece.SHIELD_WILD, wildChance, paylineSymbols));
	
	public static KnightPaytable blackFiveTier = new KnightPaytable(
			0.008,
			20,
			new LeadingPieceMatcher(SlotPiece.BLACK_BAR, 5, SlotPiece.SHIELD_WILD),
			new ChancePieceGenerator(SlotPiece.BLACK_BAR, 5, SlotPiece.SHIELD_WILD, wildChance, paylineSymbols));
		
		
	/**
	 * AnyPieceMatcher appears only here, taking the three bars plus SHIELD_WILD and no count; the
	 * RandomPieceGenerator receives those four pieces reordered and not paylineSymbols.
	 */
	public static KnightPaytable mixedBarsTier = new KnightPaytable(
			0.01,
			8,
			new AnyPieceMatcher(SlotPiece.GOLD_BAR, SlotPiece.BLACK_BAR, SlotPiece.SILVER_BAR, SlotPiece.SHIELD_WILD),
			new RandomPieceGenerator(5, SlotPiece.BLACK_BAR, SlotPiece.SILVER_BAR, SlotPiece.GOLD_BAR, SlotPiece.SHIELD_WILD));
			
	
	public static KnightPaytable goldFourTier = new KnightPaytable(
			0.005,
			20,
			new LeadingPieceMatcher(SlotPiece.GOLD_BAR, 4, SlotPiece.SHIELD_WILD),
			new ChancePieceGenerator(SlotPiece.GOLD_BAR, 4, SlotPiece.SHIELD_WILD, wildChance, paylineSymbols));
		
	public static KnightPaytable silverFourTier = new KnightPaytable(
			0.006,
			10,
			new LeadingPieceMatcher(SlotPiece.SILVER_BAR, 4, SlotPiece.SHIELD_WILD),
			new ChancePieceGenerator(SlotPiece.SILVER_BAR, 4, SlotPiece.SHIELD_WILD, wildChance, paylineSymbols));
	
	
	public static KnightPaytable blackFourTier = new KnightPaytable(
			0.008,
			5,
			new LeadingPieceMatcher(SlotPiece.BLACK_BAR, 4, SlotPiece.SHIELD_WILD),
			new ChancePieceGenerator(SlotPiece.BLACK_BAR, 4, SlotPiece.SHIELD_WILD, wildChance, paylineSymbols));
	
	
	/**
	 * Cherry tiers match with ExactCountMatcher and no wild piece; probabilities rise 0.008,
	 * 0.010, 0.012 as payouts fall 15, 8, 5, and only this five-piece one uses
	 * FixedPieceGenerator.
	 */
	public static KnightPaytable cherryFiveTier = new KnightPaytable(
			0.008,
			15,
			new ExactCountMatcher(SlotPiece.CHERRY, 5),
			new FixedPieceGenerator(5, SlotPiece.CHERRY));
	public static KnightPaytable cherryFourTier = new KnightPaytable(
			0.010,
			8,
			new ExactCountMatcher(SlotPiece.CHERRY, 4),
			new ShuffledPieceGenerator(SlotPiece.CHERRY, 4, 5, paylineSymbols));
	public static KnightPaytable cherryThreeTier = new KnightPaytable(
			0.012,
			5,
			new ExactCountMatcher(SlotPiece.CHERRY, 3),
			new ShuffledPieceGenerator(SlotPiece.CHERRY, 3, 5, paylineSymbols));
	
	/**
	 * Placed last with probability 1.00, payout 0 and a null matcher. When its generator is built,
	 * allTiers holds the 21 tiers above, since this tier is added only afterward in the
	 * constructor; their probabilities add to 0.1065.
	 */
	public static KnightPaytable noWinTier = new KnightPaytable(
			1.00f,
			0,
			null,
			new RuledPieceGenerator(5, 0, paylineSymbols, allTiers));
		
	
	/**
	 * Private, so tiers come only from the fields above; super runs first, then the append, which
	 * keeps allTiers in field order.
	 */
	private KnightPaytable(double probability, int payout, PieceMatcher matcher, PieceGenerator generator) {
		super(probability, payout, matcher, generator);
		allTiers.add(this);
	}
}
