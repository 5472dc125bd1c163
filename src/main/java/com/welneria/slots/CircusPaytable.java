/*
 * Sets up a slot game as five reel strips plus a fixed set of paytable tiers, each tier handing a
 * probability, a payout, a matcher and a generator to SlotRule. Every tier is a static instance
 * whose private constructor appends it to the shared allTiers list, so class initialization fills
 * that list in field order, from minigameEntry to noWinTier. The tiers share the paylineSymbols
 * array and the wildChance value, and the last tier's generator receives allTiers itself.
 * getReelStrips stands apart from the tiers and builds new lists on each call.
 */
package com.welneria.slots;

import java.util.ArrayList;
import java.util.List;

public final class CircusPaytable extends SlotRule {
	
	/**
	 * Must stay declared above every tier field: static initializers run top to bottom, and a tier
	 * placed earlier would call add on a still-null list and abort class initialization.
	 */
	private static List allTiers = new ArrayList();
	/**
	 * A float literal widened to double, so the stored value is the float nearest 0.15 rather than
	 * the double 0.15; every ChancePieceGenerator below receives it.
	 */
	private static double wildChance = 0.15f;
	
	/**
	 * Returns the shared list itself, so edits made through it are seen by every reader; calling
	 * it runs class initialization first, which fills the list.
	 */
	public static List getAllTiers() { return allTiers; }
	/**
	 * The eight non-wild pieces given to most generators and to noWinTier; like allTiers it has to
	 * precede the tier fields, or those constructor calls would receive null.
	 */
	private static SlotPiece[] paylineSymbols = new SlotPiece[]{
		SlotPiece.SILVER_BAR,
		SlotPiece.MINIGAME,
		SlotPiece.SEVEN,
		SlotPiece.BLACK_BAR,
		SlotPiece.COIN,
		SlotPiece.ELEPHANT,
		SlotPiece.CHERRY,
		SlotPiece.GOLD_BAR
	};
	
	/**
	 * Builds five new raw ArrayLists on each call, so a caller can edit them without affecting
	 * later results; the strips hold 14, 17, 16, 15 and 16 pieces.
	 */
	public static List[] getReelStrips() {
		ArrayList[] strips = new ArrayList[5];
		strips[0] = new ArrayList();
		strips[0].add(SlotPiece.SILVER_BAR);
		strips[0].add(SlotPiece.MINIGAME);
		strips[0].add(SlotPiece.CIRCUS_WILD);
		strips[0].add(SlotPiece.SEVEN);
		strips[0].add(SlotPiece.ELEPHANT);
		strips[0].add(SlotPiece.CIRCUS_WILD);
		strips[0].add(SlotPiece.CHERRY);
		strips[0].add(SlotPiece.GOLD_BAR);
		strips[0].add(SlotPiece.BLACK_BAR);
		strips[0].add(SlotPiece.COIN);
		strips[0].add(SlotPiece.ELEPHANT);
		strips[0].add(SlotPiece.BLACK_BAR);
		strips[0].add(SlotPiece.COIN);
		strips[0].add(SlotPiece.CHERRY);
		strips[1] = new ArrayList();
		strips[1].add(SlotPiece.COIN);
		strips[1].add(SlotPiece.CHERRY);
		strips[1].add(SlotPiece.ELEPHANT);
		strips[1].add(SlotPiece.CIRCUS_WILD);
		strips[1].add(SlotPiece.BLACK_BAR);
		strips[1].add(SlotPiece.ELEPHANT);
		strips[1].add(SlotPiece.MINIGAME);
		strips[1].add(SlotPiece.SILVER_BAR);
		strips[1].add(SlotPiece.GOLD_BAR);
		strips[1].add(SlotPiece.BLACK_BAR);
		strips[1].add(SlotPiece.ELEPHANT);
		strips[1].add(SlotPiece.CHERRY);
		strips[1].add(SlotPiece.CIRCUS_WILD);
		strips[1].add(SlotPiece.COIN);
		strips[1].add(SlotPiece.SEVEN);
		strips[1].add(SlotPiece.ELEPHANT);
		strips[1].add(SlotPiece.SILVER_BAR);
		strips[2] = new ArrayList();
		strips[2].add(SlotPiece.BLACK_BAR);
		strips[2].add(SlotPiece.CIRCUS_WILD);
		strips[2].add(SlotPiece.SILVER_BAR);
		strips[2].add(SlotPiece.ELEPHANT);
		strips[2].add(SlotPiece.SEVEN);
		strips[2].add(SlotPiece.ELEPHANT);
		strips[2].add(SlotPiece.CHERRY);
		strips[2].add(SlotPiece.COIN);
		strips[2].add(SlotPiece.CIRCUS_WILD);
		strips[2].add(SlotPiece.MINIGAME);
		strips[2].add(SlotPiece.BLACK_BAR);
		strips[2].add(SlotPiece.COIN);
		strips[2].add(SlotPiece.GOLD_BAR);
		strips[2].add(SlotPiece.COIN);
		strips[2].add(SlotPiece.SILVER_BAR);
		strips[2].add(SlotPiece.ELEPHANT);
		// This strip carries three CIRCUS_WILD entries in 15 pieces, one in five, while each other
		// strip carries two.
		strips[3] = new ArrayList();
		strips[3].add(SlotPiece.CIRCUS_WILD);
		strips[3].add(SlotPiece.ELEPHANT);
		strips[3].add(SlotPiece.SEVEN);
		strips[3].add(SlotPiece.MINIGAME);
		strips[3].add(SlotPiece.SILVER_BAR);
		strips[3].add(SlotPiece.BLACK_BAR);
		strips[3].add(SlotPiece.CIRCUS_WILD);
		strips[3].add(SlotPiece.CHERRY);
		strips[3].add(SlotPiece.COIN);
		strips[3].add(SlotPiece.CIRCUS_WILD);
		strips[3].add(SlotPiece.COIN);
		strips[3].add(SlotPiece.GOLD_BAR);
		strips[3].add(SlotPiece.BLACK_BAR);
		strips[3].add(SlotPiece.ELEPHANT);
		strips[3].add(SlotPiece.SEVEN);
		strips[4] = new ArrayList();
		strips[4].add(SlotPiece.ELEPHANT);
		strips[4].add(SlotPiece.COIN);
		strips[4].add(SlotPiece.CHERRY);
		strips[4].add(SlotPiece.ELEPHANT);
		strips[4].add(SlotPiece.CHERRY);
		strips[4].add(SlotPiece.MINIGAME);
		strips[4].add(SlotPiece.ELEPHANT);
		strips[4].add(SlotPiece.SEVEN);
		strips[4].add(SlotPiece.CHERRY);
		strips[4].add(SlotPiece.SEVEN);
		strips[4].add(SlotPiece.GOLD_BAR);
		strips[4].add(SlotPiece.SILVER_BAR);
		strips[4].add(SlotPiece.CIRCUS_WILD);
		strips[4].add(SlotPiece.BLACK_BAR);
		strips[4].add(SlotPiece.SEVEN);
		strips[4].add(SlotPiece.CIRCUS_WILD);
		return strips;
	}
	
	/**
	 * Appended to allTiers first, with payout 5; it is the only tier in this class whose
	 * probability is zero.
	 */
	public static CircusPaytable minigameEntry = new CircusPaytable(
			0.000, 5, 
			new MinCountMatcher(SlotPiece.MINIGAME, 3),
			new ShuffledPieceGenerator(SlotPiece.MINIGAME, 3, 5, paylineSymbols));
	
	/**
	 * The target piece is CIRCUS_WILD itself, so the matcher gets no separate wild argument, and
	 * the generator is a ForcedPieceGenerator rather than a ChancePieceGenerator.
	 */
	public static CircusPaytable wildFiveTier = new CircusPaytable(
			0.004,
			95,
			new LeadingPieceMatcher(SlotPiece.CIRCUS_WILD, 5),
			new ForcedPieceGenerator(SlotPiece.CIRCUS_WILD, 5, paylineSymbols));
	
	
	/**
	 * Each symbol family has five-, four- and three-piece tiers built alike, the count going to
	 * both matcher and generator; for ELEPHANT the payouts fall 25, 8, 5 as the count drops.
	 */
	public static CircusPaytable elephantFiveTier = new CircusPaytable(
			0.035,
			25,
			new LeadingPieceMatcher(SlotPiece.ELEPHANT, 5, SlotPiece.CIRCUS_WILD),
			new ChancePieceGenerator(SlotPiece.ELEPHANT, 5, SlotPiece.CIRCUS_WILD, wildChance, paylineSymbols));
	public static CircusPaytable elephantFourTier = new CircusPaytable(
			0.05,
			8,
			new LeadingPieceMatcher(SlotPiece.ELEPHANT, 4, SlotPiece.CIRCUS_WILD),
			new ChancePieceGenerator(SlotPiece.ELEPHANT, 4, SlotPiece.CIRCUS_WILD, wildChance, paylineSymbols));
	public static CircusPaytable elephantThreeTier = new CircusPaytable(
			0.1,
			5,
			new LeadingPieceMatcher(SlotPiece.ELEPHANT, 3, SlotPiece.CIRCUS_WILD),
			new ChancePieceGenerator(SlotPiece.ELEPHANT, 3, SlotPiece.CIRCUS_WILD, wildChance, paylineSymbols));
	
	
	public static CircusPaytable sevenFiveTier = new CircusPaytable(
			0.025,
			10,
			new LeadingPieceMatcher(SlotPiece.SEVEN, 5, SlotPiece.CIRCUS_WILD),
			new ChancePieceGenerator(SlotPiece.SEVEN, 5, SlotPiece.CIRCUS_WILD, wildChance, paylineSymbols));
	public static CircusPaytable sevenFourTier = new CircusPaytable(
			0.035,
			5,
			new LeadingPieceMatcher(SlotPiece.SEVEN, 4, SlotPiece.CIRCUS_WILD),
			new ChancePieceGenerator(SlotPiece.SEVEN, 4, SlotPiece.CIRCUS_WILD, wildChance, paylineSymbols));
	public static CircusPaytable sevenThreeTier = new CircusPaytable(
			0.045,
			2,
			new LeadingPieceMatcher(SlotPiece.SEVEN, 3, SlotPiece.CIRCUS_WILD),
			new ChancePieceGenerator(SlotPiece.SEVEN, 3, SlotPiece.CIRCUS_WILD, wildChance, paylineSymbols));
		
		
	public static CircusPaytable coinFiveTier = new CircusPaytable(
			0.035,
			8,
			new LeadingPieceMatcher(SlotPiece.COIN, 5, SlotPiece.CIRCUS_WILD),
			new ChancePieceGenerator(SlotPiece.COIN, 5, SlotPiece.CIRCUS_WILD, wildChance, paylineSymbols));
	public static CircusPaytable coinFourTier = new CircusPaytable(
			0.035,
			6,
			new LeadingPieceMatcher(SlotPiece.COIN, 4, SlotPiece.CIRCUS_WILD),
			new ChancePieceGenerator(SlotPiece.COIN, 4, SlotPiece.CIRCUS_WILD, wildChance, paylineSymbols));
	public static CircusPaytable coinThreeTier = new CircusPaytable(
			0.065,
			3,
			new LeadingPieceMatcher(SlotPiece.COIN, 3, SlotPiece.CIRCUS_WILD),
			new ChancePieceGenerator(SlotPiece.COIN, 3, SlotPiece.CIRCUS_WILD, wildChance, paylineSymbols));
		
		
	public static CircusPaytable goldFiveTier = new CircusPaytable(
			0.005,
			25,
			new LeadingPieceMatcher(SlotPiece.GOLD_BAR, 5, SlotPiece.CIRCUS_WILD),
			new ChancePieceGenerator(SlotPiece.GOLD_BAR, 5, SlotPiece.CIRCUS_WILD, wildChance, paylineSymbols));
		
	public static CircusPaytable silverFiveTier = new CircusPaytable(
			0.005,
			20,
			new LeadingPieceMatcher(SlotPiece.SILVER_BAR, 5, SlotPiece.CIRCUS_WILD),
			new ChancePieceGenerator(SlotPiece.SILVER_BAR, 5, SlotPiece.CIRCUS_WILD, wildChance, paylineSymbols));
	
	public static CircusPaytable blackFiveTier = new CircusPaytable(
			0.005,
			15,
			new LeadingPieceMatcher(SlotPiece.BLACK_BAR, 5, SlotPiece.CIRCUS_WILD),
			new ChancePieceGenerator(SlotPiece.BLACK_BAR, 5, SlotPiece.CIRCUS_WILD, wildChance, paylineSymbols));
		
		
	/**
	 * The only tier using AnyPieceMatcher, which takes the three bars and the wild with no count;
	 * its generator gets the same four pieces in another order and no paylineSymbols.
	 */
	public static CircusPaytable mixedBarsTier = new CircusPaytable(
			0.01,
			10,
			new AnyPieceMatcher(SlotPiece.GOLD_BAR, SlotPiece.BLACK_BAR, SlotPiece.SILVER_BAR, SlotPiece.CIRCUS_WILD),
			new RandomPieceGenerator(5, SlotPiece.BLACK_BAR, SlotPiece.SILVER_BAR, SlotPiece.GOLD_BAR, SlotPiece.CIRCUS_WILD));
			
	
	public static CircusPaytable goldFourTier = new CircusPaytable(
			0.01,
			10,
			new LeadingPieceMatcher(SlotPiece.GOLD_BAR, 4, SlotPiece.CIRCUS_WILD),
			new ChancePieceGenerator(SlotPiece.GOLD_BAR, 4, SlotPiece.CIRCUS_WILD, wildChance, paylineSymbols));
		
	public static CircusPaytable silverFourTier = new CircusPaytable(
			0.01,
			8,
			new LeadingPieceMatcher(SlotPiece.SILVER_BAR, 4, SlotPiece.CIRCUS_WILD),
			new ChancePieceGenerator(SlotPiece.SILVER_BAR, 4, SlotPiece.CIRCUS_WILD, wildChance, paylineSymbols));
	
	
	public static CircusPaytable blackFourTier = new CircusPaytable(
			0.01,
			5,
			new LeadingPieceMatcher(SlotPiece.BLACK_BAR, 4, SlotPiece.CIRCUS_WILD),
			new ChancePieceGenerator(SlotPiece.BLACK_BAR, 4, SlotPiece.CIRCUS_WILD, wildChance, paylineSymbols));
	
	
	/**
	 * Cherry tiers use ExactCountMatcher and pass no wild piece to it; this five-cherry generator
	 * gets only the count 5 and CHERRY, not paylineSymbols.
	 */
	public static CircusPaytable cherryFiveTier = new CircusPaytable(
			0.035,
			12,
			new ExactCountMatcher(SlotPiece.CHERRY, 5),
			new FixedPieceGenerator(5, SlotPiece.CHERRY));
	public static CircusPaytable cherryFourTier = new CircusPaytable(
			0.035,
			8,
			new ExactCountMatcher(SlotPiece.CHERRY, 4),
			new ShuffledPieceGenerator(SlotPiece.CHERRY, 4, 5, paylineSymbols));
	public static CircusPaytable cherryThreeTier = new CircusPaytable(
			0.035,
			5,
			new ExactCountMatcher(SlotPiece.CHERRY, 3),
			new ShuffledPieceGenerator(SlotPiece.CHERRY, 3, 5, paylineSymbols));
	
	/**
	 * Declared last with probability 1.00, payout 0 and a null matcher. Its generator gets
	 * allTiers while the list holds the 21 tiers above, because the constructor's add runs only
	 * after this argument is built; their probabilities sum to 0.589.
	 */
	public static CircusPaytable noWinTier = new CircusPaytable(
			1.00f,
			0,
			null,
			new RuledPieceGenerator(5, 0, paylineSymbols, allTiers));
		
	
	/**
	 * Private, so only the static fields above create tiers; super runs before the add, and each
	 * add appends, so list order matches field order.
	 */
	private CircusPaytable(double probability, int payout, PieceMatcher matcher, PieceGenerator generator) {
		super(probability, payout, matcher, generator);
		allTiers.add(this);
	}
}
