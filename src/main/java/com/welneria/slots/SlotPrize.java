/*
 * Defines the weighted table of slot prizes and the five reel strips that their symbols are drawn
 * from. Each prize pairs a weight, a payout, a matcher and a generator, and registers itself in
 * one shared list while the class initializes, so the list is complete once the class has loaded.
 * getOutcomes hands out that list, and getReelStrips builds new symbol strips on every call. Each
 * symbol in reelSymbols appears at least once on every strip, so a generated symbol can always be
 * found as a stop on any reel.
 */
package com.welneria.slots;

import java.util.ArrayList;
import java.util.List;

/**
 * Each constant adds itself to allOutcomes as it is built, so the list holds every prize in
 * declaration order and ends with NO_WIN.
 */
public final class SlotPrize extends SlotRule {
	
	/**
	 * Static initializers run in textual order, so this list must be declared above every prize
	 * constant. If it came later it would still be null when the first constructor calls add, and
	 * class loading would fail.
	 */
	private static List allOutcomes = new ArrayList();
	/**
	 * Passed to several generators below, so it too must be initialized before the constants that
	 * read it, or they would receive null.
	 */
	private static SlotPiece[] reelSymbols = new SlotPiece[] {
		SlotPiece.SILVER_BAR, SlotPiece.MINIGAME, SlotPiece.MIC, SlotPiece.SEVEN,
		SlotPiece.BLACK_BAR, SlotPiece.COIN, SlotPiece.GUITAR, SlotPiece.CHERRY,
		SlotPiece.GOLD_BAR
	};
	
	/**
	 * A weight of 0.00 is never reached by a draw that subtracts weights in list order, as
	 * SlotMachine2.spin does, because num < 0 is always false. This prize comes up only when
	 * it is chosen directly.
	 */
	public static SlotPrize MINIGAME_TRIGGER = new SlotPrize(0.00,
			5,
			new MinCountMatcher(SlotPiece.MINIGAME, 3), 
			new ShuffledPieceGenerator(SlotPiece.MINIGAME, 3, 5, reelSymbols));
	
		
	/**
	 * In an ordered draw the weights are subtracted in list order. For example, with num 0.012 the
	 * draw skips MINIGAME_TRIGGER (0.00), then compares 0.012 against 0.010 and subtracts to leave
	 * 0.002, which is below GUITAR_4's 0.020, so GUITAR_4 is chosen.
	 */
	public static SlotPrize GUITAR_5 = new SlotPrize(0.010,
			150,
			new LeadingPieceMatcher(SlotPiece.GUITAR, 5), 
			new ForcedPieceGenerator(SlotPiece.GUITAR, 5, reelSymbols));
	
	public static SlotPrize GUITAR_4 = new SlotPrize(0.020,
			15,
			new LeadingPieceMatcher(SlotPiece.GUITAR, 4), 
			new ForcedPieceGenerator(SlotPiece.GUITAR, 4, reelSymbols));
	
	public static SlotPrize GUITAR_3 = new SlotPrize(0.030,
			5,
			new LeadingPieceMatcher(SlotPiece.GUITAR, 3), 
			new ForcedPieceGenerator(SlotPiece.GUITAR, 3, reelSymbols));
	
	public static SlotPrize GUITAR_2 = new SlotPrize(0.050,
			2,
			new LeadingPieceMatcher(SlotPiece.GUITAR, 2), 
			new ForcedPieceGenerator(SlotPiece.GUITAR, 2, reelSymbols));
	
	/**
	 * The MIC group's weights sum to 0.095, and the GUITAR group's to 0.110.
	 */
	public static SlotPrize MIC_5 = new SlotPrize(0.005,
			75,
			new LeadingPieceMatcher(SlotPiece.MIC, 5), 
			new ForcedPieceGenerator(SlotPiece.MIC, 5, reelSymbols));
	
	public static SlotPrize MIC_4 = new SlotPrize(0.015,
			15,
			new LeadingPieceMatcher(SlotPiece.MIC, 4), 
			new ForcedPieceGenerator(SlotPiece.MIC, 4, reelSymbols));

	public static SlotPrize MIC_3 = new SlotPrize(0.025,
			10,
			new LeadingPieceMatcher(SlotPiece.MIC, 3), 
			new ForcedPieceGenerator(SlotPiece.MIC, 3, reelSymbols));

	public static SlotPrize MIC_2 = new SlotPrize(0.050,
			3,
			new LeadingPieceMatcher(SlotPiece.MIC, 2), 
			new ForcedPieceGenerator(SlotPiece.MIC, 2, reelSymbols));

	
	/**
	 * SEVEN and COIN have no 2-of-a-kind prize, unlike GUITAR and MIC.
	 */
	public static SlotPrize SEVEN_5 = new SlotPrize(0.008,
			65,
			new LeadingPieceMatcher(SlotPiece.SEVEN, 5), 
			new ForcedPieceGenerator(SlotPiece.SEVEN, 5, reelSymbols));
	
	public static SlotPrize SEVEN_4 = new SlotPrize(0.020,
			15,
			new LeadingPieceMatcher(SlotPiece.SEVEN, 4),
			new ForcedPieceGenerator(SlotPiece.SEVEN, 4, reelSymbols));
	
	public static SlotPrize SEVEN_3 = new SlotPrize(0.050,
			4,
			new LeadingPieceMatcher(SlotPiece.SEVEN, 3), 
			new ForcedPieceGenerator(SlotPiece.SEVEN, 3, reelSymbols));
	

	public static SlotPrize COIN_5 = new SlotPrize(0.008,
			55,
			new LeadingPieceMatcher(SlotPiece.COIN, 5), 
			new ForcedPieceGenerator(SlotPiece.COIN, 5, reelSymbols));
	
	public static SlotPrize COIN_4 = new SlotPrize(0.020,
			12,
			new LeadingPieceMatcher(SlotPiece.COIN, 4), 
			new ForcedPieceGenerator(SlotPiece.COIN, 4, reelSymbols));

	public static SlotPrize COIN_3 = new SlotPrize(0.080,
			5,
			new LeadingPieceMatcher(SlotPiece.COIN, 3), 
			new ForcedPieceGenerator(SlotPiece.COIN, 3, reelSymbols));


	/**
	 * The bar prizes use an AnyPieceMatcher and fixed or random generators instead of the
	 * leading-count pair used above. Together their weights total 0.025.
	 */
	public static SlotPrize GOLD_BAR_5 = new SlotPrize(0.005,
			45,
			new AnyPieceMatcher(SlotPiece.GOLD_BAR), 
			new FixedPieceGenerator(5, SlotPiece.GOLD_BAR));
	
	public static SlotPrize SILVER_BAR_5 = new SlotPrize(0.005,
			35,
			new AnyPieceMatcher(SlotPiece.SILVER_BAR), 
			new FixedPieceGenerator(5, SlotPiece.SILVER_BAR));
	
	public static SlotPrize BLACK_BAR_5 = new SlotPrize(0.005,
			25,
			new AnyPieceMatcher(SlotPiece.BLACK_BAR), 
			new FixedPieceGenerator(5, SlotPiece.BLACK_BAR));

	/**
	 * Lists all three bar pieces in both the matcher and the generator, so this prize covers mixed
	 * bar lines.
	 */
	public static SlotPrize BAR_MIX_5 = new SlotPrize(0.010,
			20,
			new AnyPieceMatcher(SlotPiece.GOLD_BAR, SlotPiece.BLACK_BAR, SlotPiece.SILVER_BAR), 
			new RandomPieceGenerator(5, SlotPiece.BLACK_BAR, SlotPiece.SILVER_BAR, SlotPiece.GOLD_BAR));
	
	/**
	 * The cherry prizes use ExactCountMatcher, whereas every GUITAR, MIC, SEVEN and COIN prize
	 * uses LeadingPieceMatcher.
	 */
	public static SlotPrize CHERRY_5 = new SlotPrize(0.010,
			45,
			new ExactCountMatcher(SlotPiece.CHERRY, 5), 
			new FixedPieceGenerator(5, SlotPiece.CHERRY));
	
	public static SlotPrize CHERRY_4 = new SlotPrize(0.015,
			15,
			new ExactCountMatcher(SlotPiece.CHERRY, 4), 
			new ShuffledPieceGenerator(SlotPiece.CHERRY, 4, 5, reelSymbols));
	
	public static SlotPrize CHERRY_3 = new SlotPrize(0.050,
			3,
			new ExactCountMatcher(SlotPiece.CHERRY, 3), 
			new ShuffledPieceGenerator(SlotPiece.CHERRY, 3, 5, reelSymbols));
	

	
	/**
	 * The weights of all prizes above add up to 0.491, so NO_WIN's 1.00 covers the remaining
	 * 0.509 of a [0,1) draw. As the last entry, with a weight at least as large as any leftover,
	 * it is picked whenever no earlier prize is. It pays 0 and has no matcher. Its generator is
	 * handed allOutcomes before NO_WIN itself has been added.
	 */
	public static SlotPrize NO_WIN = new SlotPrize(1.00d,
			0,
			null,
			new RuledPieceGenerator(5, 0.00d, reelSymbols, allOutcomes));
	
	/**
	 * Appending here ties list order to declaration order. A new prize must be declared before
	 * NO_WIN to be reachable in an ordered draw, and its weight comes out of NO_WIN's share.
	 */
	private SlotPrize(double probability, int payout, PieceMatcher matcher, PieceGenerator generator) {
		super(probability, payout, matcher, generator);
		// Because the constructor is private, only the constants declared in this class can add
		// entries. The list's size therefore equals the number of prize constants, twenty-two.
		allOutcomes.add(this);
	}
	
	/**
	 * Returns the shared list itself, the same object NO_WIN's generator received. Any change a
	 * caller makes to it is seen by every other holder.
	 */
	public static List getOutcomes() {
		return allOutcomes;
	}
	
	/**
	 * Builds new lists on each call, so strips returned by one caller are not shared with another.
	 */
	public static List[] getReelStrips() {
		List[] reelStrips = new List[5];
		
		// A position in a strip serves as a stop index. A symbol that occurs twice, such as CHERRY
		// here, gives a stop lookup two positions to pick between.
		reelStrips[0] = new ArrayList();
		reelStrips[0].add(SlotPiece.BLACK_BAR);
		reelStrips[0].add(SlotPiece.CHERRY);
		reelStrips[0].add(SlotPiece.GOLD_BAR);
		reelStrips[0].add(SlotPiece.MINIGAME);
		reelStrips[0].add(SlotPiece.MIC);
		reelStrips[0].add(SlotPiece.SILVER_BAR);
		reelStrips[0].add(SlotPiece.GUITAR);
		reelStrips[0].add(SlotPiece.BLACK_BAR);
		reelStrips[0].add(SlotPiece.COIN);
		reelStrips[0].add(SlotPiece.SEVEN);
		reelStrips[0].add(SlotPiece.SILVER_BAR);
		reelStrips[0].add(SlotPiece.GUITAR);
		reelStrips[0].add(SlotPiece.BLACK_BAR);
		reelStrips[0].add(SlotPiece.CHERRY);
		reelStrips[0].add(SlotPiece.MIC);
		reelStrips[0].add(SlotPiece.SEVEN);
		reelStrips[0].add(SlotPiece.GUITAR);
		
		// This strip has 17 stops, the same as strip 0. Strip 2 has 16, strip 3 has 15 and strip 4
		// has 14, so code must not assume equal lengths.
		reelStrips[1] = new ArrayList();
		reelStrips[1].add(SlotPiece.COIN);
		reelStrips[1].add(SlotPiece.GUITAR);
		reelStrips[1].add(SlotPiece.SEVEN);
		reelStrips[1].add(SlotPiece.BLACK_BAR);
		reelStrips[1].add(SlotPiece.MIC);
		reelStrips[1].add(SlotPiece.SILVER_BAR);
		reelStrips[1].add(SlotPiece.GUITAR);
		reelStrips[1].add(SlotPiece.COIN);
		reelStrips[1].add(SlotPiece.GOLD_BAR);
		reelStrips[1].add(SlotPiece.SEVEN);
		reelStrips[1].add(SlotPiece.BLACK_BAR);
		reelStrips[1].add(SlotPiece.MIC);
		reelStrips[1].add(SlotPiece.CHERRY);
		reelStrips[1].add(SlotPiece.MIC);
		reelStrips[1].add(SlotPiece.SEVEN);
		reelStrips[1].add(SlotPiece.GUITAR);
		reelStrips[1].add(SlotPiece.MINIGAME);
		
		reelStrips[2] = new ArrayList();
		reelStrips[2].add(SlotPiece.SILVER_BAR);
		reelStrips[2].add(SlotPiece.SEVEN);
		reelStrips[2].add(SlotPiece.CHERRY);
		reelStrips[2].add(SlotPiece.GOLD_BAR);
		reelStrips[2].add(SlotPiece.BLACK_BAR);
		reelStrips[2].add(SlotPiece.CHERRY);
		reelStrips[2].add(SlotPiece.BLACK_BAR);
		reelStrips[2].add(SlotPiece.MINIGAME);
		reelStrips[2].add(SlotPiece.SILVER_BAR);
		reelStrips[2].add(SlotPiece.MIC);
		reelStrips[2].add(SlotPiece.GUITAR);
		reelStrips[2].add(SlotPiece.SEVEN);
		reelStrips[2].add(SlotPiece.COIN);
		reelStrips[2].add(SlotPiece.SEVEN);
		reelStrips[2].add(SlotPiece.MIC);
		reelStrips[2].add(SlotPiece.BLACK_BAR);
		
		reelStrips[3] = new ArrayList();
		reelStrips[3].add(SlotPiece.GUITAR);
		reelStrips[3].add(SlotPiece.BLACK_BAR);
		reelStrips[3].add(SlotPiece.MINIGAME);
		reelStrips[3].add(SlotPiece.COIN);
		reelStrips[3].add(SlotPiece.SILVER_BAR);
		reelStrips[3].add(SlotPiece.SEVEN);
		reelStrips[3].add(SlotPiece.MIC);
		reelStrips[3].add(SlotPiece.SEVEN);
		reelStrips[3].add(SlotPiece.CHERRY);
		reelStrips[3].add(SlotPiece.MIC);
		reelStrips[3].add(SlotPiece.BLACK_BAR);
		reelStrips[3].add(SlotPiece.SILVER_BAR);
		reelStrips[3].add(SlotPiece.CHERRY);
		reelStrips[3].add(SlotPiece.SEVEN);
		reelStrips[3].add(SlotPiece.GOLD_BAR);		

		// MINIGAME and GOLD_BAR appear exactly once on each of the five strips. Every other symbol
		// in reelSymbols appears one or more times on each strip.
		reelStrips[4] = new ArrayList();
		reelStrips[4].add(SlotPiece.SEVEN);
		reelStrips[4].add(SlotPiece.MINIGAME);
		reelStrips[4].add(SlotPiece.CHERRY);
		reelStrips[4].add(SlotPiece.COIN);
		reelStrips[4].add(SlotPiece.GUITAR);
		reelStrips[4].add(SlotPiece.BLACK_BAR);
		reelStrips[4].add(SlotPiece.CHERRY);
		reelStrips[4].add(SlotPiece.GOLD_BAR);
		reelStrips[4].add(SlotPiece.GUITAR);
		reelStrips[4].add(SlotPiece.MIC);
		reelStrips[4].add(SlotPiece.SILVER_BAR);
		reelStrips[4].add(SlotPiece.CHERRY);
		reelStrips[4].add(SlotPiece.SEVEN);
		reelStrips[4].add(SlotPiece.COIN);
		
		// Always holds five non-empty strips. A lookup that picks a random matching position on a
		// strip therefore never draws from an empty set for any symbol in reelSymbols.
		return reelStrips;
	}

}
