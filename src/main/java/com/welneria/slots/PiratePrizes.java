/*
 * Builds a prize table and three reel strips for a three-piece pirate layout, using the same
 * pattern as EgyptianPrizes. Each static field creates an entry that its private constructor
 * appends to allPrizes, so the list follows field order. Under a draw like SlotMachine.spin's,
 * which subtracts each weight in turn, the weights before noWin total 0.265 and leave noWin the
 * remaining 0.735.
 */
package com.welneria.slots;

import java.util.ArrayList;
import java.util.List;

public final class PiratePrizes extends SlotRule {
    /**
     * Must stay above the entries, since static fields initialize in textual order and the
     * constructor adds to this list.
     */
    private static List allPrizes = new ArrayList();

    /**
     * Holds neither CHERRY nor BLANK, although both occur on the strips below.
     */
    private static SlotPiece[] pirateSymbols = {SlotPiece.SABER, SlotPiece.PARROT, SlotPiece.GOLD_BAR, SlotPiece.SILVER_BAR, SlotPiece.BLACK_BAR, SlotPiece.MINIGAME, SlotPiece.COIN};

    /**
     * Weight 0.0 means a subtract-as-you-go draw passes over this entry without changing the
     * remaining value.
     */
    public static PiratePrizes minigameTrigger = new PiratePrizes(0.0, 5, new AnyPieceMatcher(SlotPiece.MINIGAME), new FixedPieceGenerator(3, SlotPiece.MINIGAME));

    public static PiratePrizes coinThree = new PiratePrizes(0.01, 15, new AnyPieceMatcher(SlotPiece.COIN), new FixedPieceGenerator(3, SlotPiece.COIN));
    public static PiratePrizes saberThree = new PiratePrizes(0.025, 10, new AnyPieceMatcher(SlotPiece.SABER), new FixedPieceGenerator(3, SlotPiece.SABER));
    /**
     * The coin-and-saber pairs split three positions between the two pieces: two sabers and one
     * coin here, one saber and two coins next. Each generator gets {COIN} as its only other piece,
     * and the parrot pairs below use the same split.
     */
    public static PiratePrizes coinSaberTwo = new PiratePrizes(0.025, 8, new ExactCountMatcher(SlotPiece.COIN, 1, SlotPiece.SABER, 2), new ShuffledPieceGenerator(SlotPiece.SABER, 2, 3, new SlotPiece[]{SlotPiece.COIN}));
    public static PiratePrizes coinSaberOne = new PiratePrizes(0.025, 5, new ExactCountMatcher(SlotPiece.COIN, 2, SlotPiece.SABER, 1), new ShuffledPieceGenerator(SlotPiece.SABER, 1, 3, new SlotPiece[]{SlotPiece.COIN}));
    public static PiratePrizes parrotThree = new PiratePrizes(0.025, 8, new AnyPieceMatcher(SlotPiece.PARROT), new FixedPieceGenerator(3, SlotPiece.PARROT));
    public static PiratePrizes coinParrotTwo = new PiratePrizes(0.025, 6, new ExactCountMatcher(SlotPiece.COIN, 1, SlotPiece.PARROT, 2), new ShuffledPieceGenerator(SlotPiece.PARROT, 2, 3, new SlotPiece[]{SlotPiece.COIN}));
    public static PiratePrizes coinParrotOne = new PiratePrizes(0.025, 4, new ExactCountMatcher(SlotPiece.COIN, 2, SlotPiece.PARROT, 1), new ShuffledPieceGenerator(SlotPiece.PARROT, 1, 3, new SlotPiece[]{SlotPiece.COIN}));

    /**
     * Under a strict greater-than scan like spin's, equal payouts resolve by list order. coinThree
     * and goldBarThree both pay 15, so coinThree, registered first, would be kept.
     */
    public static PiratePrizes goldBarThree = new PiratePrizes(0.005, 15, new AnyPieceMatcher(SlotPiece.GOLD_BAR), new FixedPieceGenerator(3, SlotPiece.GOLD_BAR));
    public static PiratePrizes silverBarThree = new PiratePrizes(0.01, 10, new AnyPieceMatcher(SlotPiece.SILVER_BAR), new FixedPieceGenerator(3, SlotPiece.SILVER_BAR));
    public static PiratePrizes blackBarThree = new PiratePrizes(0.02, 5, new AnyPieceMatcher(SlotPiece.BLACK_BAR), new FixedPieceGenerator(3, SlotPiece.BLACK_BAR));
    public static PiratePrizes mixedBarsThree = new PiratePrizes(0.03, 5, new AnyPieceMatcher(SlotPiece.GOLD_BAR, SlotPiece.BLACK_BAR, SlotPiece.SILVER_BAR), new RandomPieceGenerator(3, SlotPiece.BLACK_BAR, SlotPiece.SILVER_BAR, SlotPiece.GOLD_BAR));

    public static PiratePrizes cherryThree = new PiratePrizes(0.005, 12, new ExactCountMatcher(SlotPiece.CHERRY, 3), new FixedPieceGenerator(3, SlotPiece.CHERRY));
    public static PiratePrizes cherryTwo = new PiratePrizes(0.01, 8, new ExactCountMatcher(SlotPiece.CHERRY, 2), new ShuffledPieceGenerator(SlotPiece.CHERRY, 2, 3, pirateSymbols));
    public static PiratePrizes cherryOne = new PiratePrizes(0.025, 2, new ExactCountMatcher(SlotPiece.CHERRY, 1), new ShuffledPieceGenerator(SlotPiece.CHERRY, 1, 3, pirateSymbols));

    /**
     * Last, with weight 1.0 and a null matcher, so it takes the rest of a draw and is skipped by a
     * matcher scan like spin's. When its generator is built, allPrizes holds the fifteen entries
     * above.
     */
    public static PiratePrizes noWin = new PiratePrizes(1.0, 0, null, new RuledPieceGenerator(3, 0.15D, pirateSymbols, allPrizes));

    private PiratePrizes(double probability, int payout, PieceMatcher matcher, PieceGenerator generator) {
        super(probability, payout, matcher, generator);
        allPrizes.add(this);
    }

    public static List getAllPrizes() {
        return allPrizes;
    }

    /**
     * Builds three new lists of 16 stops each, with BLANK at every odd index and each of the eight
     * other pieces once at an even index. A piece found by searching a strip, as spin does,
     * therefore has exactly one stop.
     */
    public static List[] createReelStrips() {
        List[] reelStrips = new ArrayList[3];

        (reelStrips[0] = new ArrayList()).add(SlotPiece.BLACK_BAR);
        reelStrips[0].add(SlotPiece.BLANK);
        reelStrips[0].add(SlotPiece.CHERRY);
        reelStrips[0].add(SlotPiece.BLANK);
        reelStrips[0].add(SlotPiece.COIN);
        reelStrips[0].add(SlotPiece.BLANK);
        reelStrips[0].add(SlotPiece.GOLD_BAR);
        reelStrips[0].add(SlotPiece.BLANK);
        reelStrips[0].add(SlotPiece.MINIGAME);
        reelStrips[0].add(SlotPiece.BLANK);
        reelStrips[0].add(SlotPiece.PARROT);
        reelStrips[0].add(SlotPiece.BLANK);
        reelStrips[0].add(SlotPiece.SILVER_BAR);
        reelStrips[0].add(SlotPiece.BLANK);
        reelStrips[0].add(SlotPiece.SABER);
        reelStrips[0].add(SlotPiece.BLANK);

        (reelStrips[1] = new ArrayList()).add(SlotPiece.CHERRY);
        reelStrips[1].add(SlotPiece.BLANK);
        reelStrips[1].add(SlotPiece.BLACK_BAR);
        reelStrips[1].add(SlotPiece.BLANK);
        reelStrips[1].add(SlotPiece.COIN);
        reelStrips[1].add(SlotPiece.BLANK);
        reelStrips[1].add(SlotPiece.SABER);
        reelStrips[1].add(SlotPiece.BLANK);
        reelStrips[1].add(SlotPiece.PARROT);
        reelStrips[1].add(SlotPiece.BLANK);
        reelStrips[1].add(SlotPiece.SILVER_BAR);
        reelStrips[1].add(SlotPiece.BLANK);
        reelStrips[1].add(SlotPiece.MINIGAME);
        reelStrips[1].add(SlotPiece.BLANK);
        reelStrips[1].add(SlotPiece.GOLD_BAR);
        reelStrips[1].add(SlotPiece.BLANK);

        (reelStrips[2] = new ArrayList()).add(SlotPiece.CHERRY);
        reelStrips[2].add(SlotPiece.BLANK);
        reelStrips[2].add(SlotPiece.MINIGAME);
        reelStrips[2].add(SlotPiece.BLANK);
        reelStrips[2].add(SlotPiece.BLACK_BAR);
        reelStrips[2].add(SlotPiece.BLANK);
        reelStrips[2].add(SlotPiece.PARROT);
        reelStrips[2].add(SlotPiece.BLANK);
        reelStrips[2].add(SlotPiece.SILVER_BAR);
        reelStrips[2].add(SlotPiece.BLANK);
        reelStrips[2].add(SlotPiece.SABER);
        reelStrips[2].add(SlotPiece.BLANK);
        reelStrips[2].add(SlotPiece.COIN);
        reelStrips[2].add(SlotPiece.BLANK);
        reelStrips[2].add(SlotPiece.GOLD_BAR);
        reelStrips[2].add(SlotPiece.BLANK);

        return reelStrips;
    }
}
