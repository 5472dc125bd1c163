/*
 * Builds the weighted prize table and the five reel strips that SlotMachine.setGameType loads for
 * game type 2. Each static field creates an entry whose private constructor appends it to
 * allPrizes, so the list order is the field order. SlotMachine.spin walks that order for its
 * weighted draw and again when scanning matchers on each payline. Each entry pairs a draw weight
 * and a per-line payout with a matcher, which scores lines, and a generator, whose pieces spin
 * then looks up on these strips to stop the reels.
 */
package com.welneria.slots;

import java.util.ArrayList;
import java.util.List;

public final class EgyptianPrizes extends SlotRule {
    /**
     * Must stay declared above every entry. Java runs static initializers in textual order, so an
     * entry created before this field was assigned would call add on a null list.
     */
    private static List allPrizes = new ArrayList();

    /**
     * Declared before the entries that pass it, for the same reason: a later declaration would
     * still be null when their constructors run.
     */
    private static SlotPiece[] egyptianSymbols = {SlotPiece.SILVER_BAR, SlotPiece.MINIGAME, SlotPiece.MUMMY, SlotPiece.PHARAOH, SlotPiece.BLACK_BAR, SlotPiece.SEVEN, SlotPiece.CAT, SlotPiece.SCARAB, SlotPiece.GOLD_BAR};

    /**
     * With weight 0.0 the draw in spin never stops here, because a nextDouble value is never below
     * 0.0 and subtracting 0.0 leaves it unchanged. spin substitutes this entry directly when
     * MinigameCountdown reaches 0, and its payout of 5 counts when its matcher accepts a line.
     */
    public static EgyptianPrizes minigameTrigger = new EgyptianPrizes(0.0, 5, new MinCountMatcher(SlotPiece.MINIGAME, 3), new ShuffledPieceGenerator(SlotPiece.MINIGAME, 3, 5, egyptianSymbols));

    /**
     * The weights from here down to scarabThree sum to 0.4265 (pharaoh 0.0875, cat 0.065, seven
     * 0.073, mummy 0.118, bars 0.025, scarab 0.058). Changing one shifts how much falls through to
     * noWin.
     */
    public static EgyptianPrizes pharaohFive = new EgyptianPrizes(0.005, 200, new LeadingPieceMatcher(SlotPiece.PHARAOH, 5), new ForcedPieceGenerator(SlotPiece.PHARAOH, 5, egyptianSymbols));
    public static EgyptianPrizes pharaohFour = new EgyptianPrizes(0.0175, 20, new LeadingPieceMatcher(SlotPiece.PHARAOH, 4), new ForcedPieceGenerator(SlotPiece.PHARAOH, 4, egyptianSymbols));
    public static EgyptianPrizes pharaohThree = new EgyptianPrizes(0.025, 8, new LeadingPieceMatcher(SlotPiece.PHARAOH, 3), new ForcedPieceGenerator(SlotPiece.PHARAOH, 3, egyptianSymbols));
    public static EgyptianPrizes pharaohTwo = new EgyptianPrizes(0.04, 5, new LeadingPieceMatcher(SlotPiece.PHARAOH, 2), new ForcedPieceGenerator(SlotPiece.PHARAOH, 2, egyptianSymbols));

    public static EgyptianPrizes catFive = new EgyptianPrizes(0.005, 90, new LeadingPieceMatcher(SlotPiece.CAT, 5), new ForcedPieceGenerator(SlotPiece.CAT, 5, egyptianSymbols));
    public static EgyptianPrizes catFour = new EgyptianPrizes(0.01, 20, new LeadingPieceMatcher(SlotPiece.CAT, 4), new ForcedPieceGenerator(SlotPiece.CAT, 4, egyptianSymbols));
    public static EgyptianPrizes catThree = new EgyptianPrizes(0.02, 10, new LeadingPieceMatcher(SlotPiece.CAT, 3), new ForcedPieceGenerator(SlotPiece.CAT, 3, egyptianSymbols));
    public static EgyptianPrizes catTwo = new EgyptianPrizes(0.03, 3, new LeadingPieceMatcher(SlotPiece.CAT, 2), new ForcedPieceGenerator(SlotPiece.CAT, 2, egyptianSymbols));

    public static EgyptianPrizes sevenFive = new EgyptianPrizes(0.008, 75, new LeadingPieceMatcher(SlotPiece.SEVEN, 5), new ForcedPieceGenerator(SlotPiece.SEVEN, 5, egyptianSymbols));
    public static EgyptianPrizes sevenFour = new EgyptianPrizes(0.025, 20, new LeadingPieceMatcher(SlotPiece.SEVEN, 4), new ForcedPieceGenerator(SlotPiece.SEVEN, 4, egyptianSymbols));
    public static EgyptianPrizes sevenThree = new EgyptianPrizes(0.04, 4, new LeadingPieceMatcher(SlotPiece.SEVEN, 3), new ForcedPieceGenerator(SlotPiece.SEVEN, 3, egyptianSymbols));

    public static EgyptianPrizes mummyFive = new EgyptianPrizes(0.008, 60, new LeadingPieceMatcher(SlotPiece.MUMMY, 5), new ForcedPieceGenerator(SlotPiece.MUMMY, 5, egyptianSymbols));
    public static EgyptianPrizes mummyFour = new EgyptianPrizes(0.01, 15, new LeadingPieceMatcher(SlotPiece.MUMMY, 4), new ForcedPieceGenerator(SlotPiece.MUMMY, 4, egyptianSymbols));
    public static EgyptianPrizes mummyThree = new EgyptianPrizes(0.1, 5, new LeadingPieceMatcher(SlotPiece.MUMMY, 3), new ForcedPieceGenerator(SlotPiece.MUMMY, 3, egyptianSymbols));

    public static EgyptianPrizes goldBarFive = new EgyptianPrizes(0.005, 50, new AnyPieceMatcher(SlotPiece.GOLD_BAR), new FixedPieceGenerator(5, SlotPiece.GOLD_BAR));
    public static EgyptianPrizes silverBarFive = new EgyptianPrizes(0.005, 40, new AnyPieceMatcher(SlotPiece.SILVER_BAR), new FixedPieceGenerator(5, SlotPiece.SILVER_BAR));
    public static EgyptianPrizes blackBarFive = new EgyptianPrizes(0.005, 30, new AnyPieceMatcher(SlotPiece.BLACK_BAR), new FixedPieceGenerator(5, SlotPiece.BLACK_BAR));
    /**
     * Five entries pay 20: pharaohFour, catFour, sevenFour, this one and scarabFour. When several
     * matchers accept the same line, spin keeps the highest payout, and because it compares with a
     * strict greater-than, the earliest of equal payouts wins. So if both the goldBarFive and
     * mixedBarsFive matchers accepted a line, the 50 of goldBarFive would be paid.
     */
    public static EgyptianPrizes mixedBarsFive = new EgyptianPrizes(0.01, 20, new AnyPieceMatcher(SlotPiece.GOLD_BAR, SlotPiece.BLACK_BAR, SlotPiece.SILVER_BAR), new RandomPieceGenerator(5, SlotPiece.BLACK_BAR, SlotPiece.SILVER_BAR, SlotPiece.GOLD_BAR));

    /**
     * Payouts are per line and are multiplied by betLevel in collectWins, so a scarabFive line at
     * bet level 10 adds 500 coins.
     */
    public static EgyptianPrizes scarabFive = new EgyptianPrizes(0.008, 50, new ExactCountMatcher(SlotPiece.SCARAB, 5), new FixedPieceGenerator(5, SlotPiece.SCARAB));
    public static EgyptianPrizes scarabFour = new EgyptianPrizes(0.01, 20, new ExactCountMatcher(SlotPiece.SCARAB, 4), new ShuffledPieceGenerator(SlotPiece.SCARAB, 4, 5, egyptianSymbols));
    public static EgyptianPrizes scarabThree = new EgyptianPrizes(0.04, 5, new ExactCountMatcher(SlotPiece.SCARAB, 3), new ShuffledPieceGenerator(SlotPiece.SCARAB, 3, 5, egyptianSymbols));

    /**
     * Declared last so its weight of 1.0 takes whatever the draw has left. After the weights above
     * are subtracted, a draw from [0,1) is below 0.5735, so it stops here. Its null matcher makes
     * spin skip it when scoring lines. The allPrizes handed to its generator holds the entries
     * above, since noWin is added only after the generator is built.
     */
    public static EgyptianPrizes noWin = new EgyptianPrizes(1.0, 0, null, new RuledPieceGenerator(5, 0.0D, egyptianSymbols, allPrizes));

    /**
     * Private, so the fields above are the only instances; each registers itself after super
     * returns.
     */
    private EgyptianPrizes(double probability, int payout, PieceMatcher matcher, PieceGenerator generator) {
        super(probability, payout, matcher, generator);
        allPrizes.add(this);
    }

    /**
     * Returns the registration list itself, which setGameType stores as the paytable, so changes
     * to it change the draw.
     */
    public static List getAllPrizes() {
        return allPrizes;
    }

    /**
     * Builds five new lists on each call, with 17, 17, 16, 15 and 14 stops. spin chooses a stop
     * from those holding the target piece, so every piece a generator returns must be on each
     * strip. Each of the nine egyptianSymbols is, and MINIGAME appears exactly once per strip,
     * which is what countReelsShowingMinigame looks for.
     */
    public static List[] createReelStrips() {
        List[] reelStrips = new ArrayList[5];

        (reelStrips[0] = new ArrayList()).add(SlotPiece.MUMMY);
        reelStrips[0].add(SlotPiece.PHARAOH);
        reelStrips[0].add(SlotPiece.SEVEN);
        reelStrips[0].add(SlotPiece.BLACK_BAR);
        reelStrips[0].add(SlotPiece.CAT);
        reelStrips[0].add(SlotPiece.SILVER_BAR);
        reelStrips[0].add(SlotPiece.PHARAOH);
        reelStrips[0].add(SlotPiece.MUMMY);
        reelStrips[0].add(SlotPiece.GOLD_BAR);
        reelStrips[0].add(SlotPiece.SEVEN);
        reelStrips[0].add(SlotPiece.BLACK_BAR);
        reelStrips[0].add(SlotPiece.CAT);
        reelStrips[0].add(SlotPiece.SCARAB);
        reelStrips[0].add(SlotPiece.CAT);
        reelStrips[0].add(SlotPiece.SEVEN);
        reelStrips[0].add(SlotPiece.PHARAOH);
        reelStrips[0].add(SlotPiece.MINIGAME);

        (reelStrips[1] = new ArrayList()).add(SlotPiece.BLACK_BAR);
        reelStrips[1].add(SlotPiece.SCARAB);
        reelStrips[1].add(SlotPiece.GOLD_BAR);
        reelStrips[1].add(SlotPiece.MINIGAME);
        reelStrips[1].add(SlotPiece.CAT);
        reelStrips[1].add(SlotPiece.SILVER_BAR);
        reelStrips[1].add(SlotPiece.PHARAOH);
        reelStrips[1].add(SlotPiece.BLACK_BAR);
        reelStrips[1].add(SlotPiece.MUMMY);
        reelStrips[1].add(SlotPiece.SEVEN);
        reelStrips[1].add(SlotPiece.SILVER_BAR);
        reelStrips[1].add(SlotPiece.PHARAOH);
        reelStrips[1].add(SlotPiece.BLACK_BAR);
        reelStrips[1].add(SlotPiece.SCARAB);
        reelStrips[1].add(SlotPiece.CAT);
        reelStrips[1].add(SlotPiece.SEVEN);
        reelStrips[1].add(SlotPiece.PHARAOH);

        (reelStrips[2] = new ArrayList()).add(SlotPiece.SILVER_BAR);
        reelStrips[2].add(SlotPiece.SEVEN);
        reelStrips[2].add(SlotPiece.SCARAB);
        reelStrips[2].add(SlotPiece.GOLD_BAR);
        reelStrips[2].add(SlotPiece.BLACK_BAR);
        reelStrips[2].add(SlotPiece.SCARAB);
        reelStrips[2].add(SlotPiece.BLACK_BAR);
        reelStrips[2].add(SlotPiece.MINIGAME);
        reelStrips[2].add(SlotPiece.SILVER_BAR);
        reelStrips[2].add(SlotPiece.CAT);
        reelStrips[2].add(SlotPiece.PHARAOH);
        reelStrips[2].add(SlotPiece.SEVEN);
        reelStrips[2].add(SlotPiece.MUMMY);
        reelStrips[2].add(SlotPiece.SEVEN);
        reelStrips[2].add(SlotPiece.CAT);
        reelStrips[2].add(SlotPiece.BLACK_BAR);

        (reelStrips[3] = new ArrayList()).add(SlotPiece.PHARAOH);
        reelStrips[3].add(SlotPiece.BLACK_BAR);
        reelStrips[3].add(SlotPiece.MINIGAME);
        reelStrips[3].add(SlotPiece.MUMMY);
        reelStrips[3].add(SlotPiece.SILVER_BAR);
        reelStrips[3].add(SlotPiece.SEVEN);
        reelStrips[3].add(SlotPiece.CAT);
        reelStrips[3].add(SlotPiece.SEVEN);
        reelStrips[3].add(SlotPiece.SCARAB);
        reelStrips[3].add(SlotPiece.CAT);
        reelStrips[3].add(SlotPiece.BLACK_BAR);
        reelStrips[3].add(SlotPiece.SILVER_BAR);
        reelStrips[3].add(SlotPiece.SCARAB);
        reelStrips[3].add(SlotPiece.SEVEN);
        reelStrips[3].add(SlotPiece.GOLD_BAR);

        (reelStrips[4] = new ArrayList()).add(SlotPiece.SEVEN);
        reelStrips[4].add(SlotPiece.MINIGAME);
        reelStrips[4].add(SlotPiece.SCARAB);
        reelStrips[4].add(SlotPiece.MUMMY);
        reelStrips[4].add(SlotPiece.PHARAOH);
        reelStrips[4].add(SlotPiece.BLACK_BAR);
        reelStrips[4].add(SlotPiece.SCARAB);
        reelStrips[4].add(SlotPiece.GOLD_BAR);
        reelStrips[4].add(SlotPiece.PHARAOH);
        reelStrips[4].add(SlotPiece.CAT);
        reelStrips[4].add(SlotPiece.SILVER_BAR);
        reelStrips[4].add(SlotPiece.SCARAB);
        reelStrips[4].add(SlotPiece.SEVEN);
        reelStrips[4].add(SlotPiece.MUMMY);

        return reelStrips;
    }
}
