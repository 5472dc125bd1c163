/*
 * Runs slot spins for one of four layouts by choosing the outcome first and then stopping the
 * reels to show it. setGameType loads the strips and paytable and must come before spin. spin
 * charges the stake to SettingsStore.appSettings.CoinBankroll, draws a paytable entry by weight or
 * forces the minigame when its countdown runs out, and stops each reel on a stop holding the
 * generated piece. It then scores each active payline against every matcher. collectWins pays the
 * recorded line wins, so it must follow a spin. The bet methods lower betLevel and then
 * paylineCount when their product exceeds the bankroll.
 */
package com.welneria.slots;

import com.welneria.MainMenu;
import com.welneria.CrazyCasinoGame;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import zennerel.SaladGame;
import zennerel.SaladGameComponent;
import zennerel.SettingsStore;

public class SlotMachine extends SaladGameComponent {
    protected static Random random = new Random();

    protected int gameType;

    protected List[] reelStrips;
    protected List paytable;

    /**
     * Indexed by payline and sized to all seven offset rows; only the first paylineCount slots can
     * be filled, and a null slot means that line won nothing.
     */
    protected SlotRule[] winningPrizes;
    protected List[] winningLines;
    protected int[] reelPositions;

    protected int maxBetLevel;
    protected int[][] reelOffsets;

    protected int betLevel;
    protected int paylineCount;
    public int lastWin;

    public SlotMachine(SaladGame context) {
        super(context);

        // Each row is a payline and each column a reel; a value is the number of stops added to
        // reelPositions, wrapping at either end. Row 3, for example, reads the stop before on the
        // outer reels, the stop itself on the second and fourth, and the stop after on the middle
        // reel.
        reelOffsets = new int[][]{
                {0, 0, 0, 0, 0},
                {1, 1, 1, 1, 1},
                {-1, -1, -1, -1, -1},
                {-1, 0, 1, 0, -1},
                {1, 0, -1, 0, 1},
                {0, 1, 0, -1, 0},
                {0, -1, 0, 1, 0}
        };

        betLevel = 1;
        paylineCount = 5;
        lastWin = 0;
    }

    /**
     * A reel counts when MINIGAME is on any of the three stops around its position, wrapping by
     * strip size: at position 0 on a 17-stop strip it checks stops 16, 0 and 1.
     */
    private int countReelsShowingMinigame() {
        int reelsWithMinigame = 0;
        SlotPiece piece1;
        SlotPiece piece2;
        SlotPiece piece3;

        for (int i = 0; i < 5; i++) {
            piece1 = (SlotPiece) reelStrips[i].get((reelPositions[i] - 1 + reelStrips[i].size()) % reelStrips[i].size());
            piece2 = (SlotPiece) reelStrips[i].get(reelPositions[i]);
            piece3 = (SlotPiece) reelStrips[i].get((reelPositions[i] + 1) % reelStrips[i].size());

            if (piece1 == SlotPiece.MINIGAME || piece2 == SlotPiece.MINIGAME || piece3 == SlotPiece.MINIGAME) {
                reelsWithMinigame++;
            }
        }

        return reelsWithMinigame;
    }

    /**
     * Codes 0 to 3 set the strips, paytable and bet ceiling; any other code leaves the previous
     * ones in place.
     */
    public void setGameType(int gameType) {
        this.gameType = gameType;

        if(gameType == 0) {
            maxBetLevel = 5;
            reelStrips = SlotPrize.getReelStrips();
            paytable = SlotPrize.getOutcomes();
        } else if(gameType == 1) {
            maxBetLevel = 3;
            reelStrips = CircusPaytable.getReelStrips();
            paytable = CircusPaytable.getAllTiers();
        } else if(gameType == 2) {
            maxBetLevel = 10;
            reelStrips = EgyptianPrizes.createReelStrips();
            paytable = EgyptianPrizes.getAllPrizes();
        } else if(gameType == 3) {
            maxBetLevel = 15;
            reelStrips = KnightPaytable.getReelStrips();
            paytable = KnightPaytable.getAllTiers();
        }
    }

    /**
     * Example: with a bankroll of 7, bet 3 on 5 lines costs 15, so the bet drops to 2 (cost 10)
     * and then 1 (cost 5). With a bankroll of 2, the lines then go from 5 to 3 to 1, for a cost of
     * 1.
     */
    protected final void fitStakeToBankroll() {
        int stakeCost = betLevel * paylineCount;

        while (stakeCost > SettingsStore.appSettings.CoinBankroll && betLevel != 1) {
            --betLevel;
            stakeCost = betLevel * paylineCount;
        }

        // Still too expensive at the lowest bet: reduce the number of paylines.
        while (stakeCost > SettingsStore.appSettings.CoinBankroll) {
            if (paylineCount == 5) {
                paylineCount = 3;
            } else if (paylineCount == 3) {
                paylineCount = 1;
            } else {
                break;
            }

            stakeCost = betLevel * paylineCount;
        }
    }

    public final void spin() {
        fitStakeToBankroll();

        int stakeCost = betLevel * paylineCount;

        // The stake is charged once, before any respin; only collectWins credits wins.
        SettingsStore.appSettings.CoinBankroll -= stakeCost;
        ++SettingsStore.appSettings.SlotsPlayed;

        boolean minigameWasHit = false;
        int attempts = 0;
        int reelOffsetsIndex;

        do {
            reelPositions = new int[reelStrips.length];

            lastWin = 0;

            // Weighted draw in which each entry's probability is its share of [0,1), and the value
            // is reduced by each weight it passes. With weights 0.005 and 0.0175, a draw of 0.01
            // lands on the second entry. Zero-weight entries are never drawn, and if the weights
            // run out first drawnOutcome stays null.
            double draw = random.nextDouble();

            winningPrizes = new SlotRule[reelOffsets.length];
            winningLines = new List[reelOffsets.length];

            SlotRule drawnOutcome = null;

            for (int i = 0; i < paytable.size(); i++) {
                if (draw < ((SlotRule) paytable.get(i)).probability) {
                    drawnOutcome = (SlotRule) paytable.get(i);
                    break;
                } else {
                    draw -= ((SlotRule) paytable.get(i)).probability;
                }
            }

            List stopPositions = new ArrayList();

            reelOffsetsIndex = random.nextInt(reelOffsets.length);

            // Tested on every attempt, so respins also count the minigame down.
            boolean hasActiveMinigame = SettingsStore.appSettings.MinigameCountdown == 0;

            evaluateSpin:
            {
                if (!hasActiveMinigame) {
                    --SettingsStore.appSettings.MinigameCountdown;
                } else {
                    if (gameType == 0) {
                        drawnOutcome = SlotPrize.MINIGAME_TRIGGER;
                    } else if (gameType == 1) {
                        drawnOutcome = CircusPaytable.minigameEntry;
                    } else if (gameType == 2) {
                        drawnOutcome = EgyptianPrizes.minigameTrigger;
                    } else if (gameType == 3) {
                        drawnOutcome = KnightPaytable.minigameEntry;
                    } else {
                        break evaluateSpin;
                    }

                    // The forced minigame goes on an active payline so the scoring loop below
                    // reads it. The countdown restarts at 70 to 89, since nextInt(20) gives 0 to
                    // 19.
                    reelOffsetsIndex = random.nextInt(paylineCount);
                    SettingsStore.appSettings.MinigameCountdown = random.nextInt(20) + 70;
                }

                // The generator must return at least five pieces, one per reel.
                SlotPiece[] targetPieces = drawnOutcome.generator.generatePieces(random);

                reelPositions = new int[targetPieces.length];

                for (int reelIndex = 0; reelIndex < 5; reelIndex++) {
                    stopPositions.clear();

                    for (int i = 0; i < reelStrips[reelIndex].size(); i++) {

                        if (reelStrips[reelIndex].get(i).equals(targetPieces[reelIndex])) {

                            stopPositions.add(i);

                        }
                    }

                    // If the piece occurs more than once, a stop is picked at random; on Egyptian
                    // strip 0, PHARAOH sits at stops 1, 6 and 15. If it occurred nowhere,
                    // nextInt(0) would throw IllegalArgumentException.
                    int pickedStop = (Integer) stopPositions.get(random.nextInt(stopPositions.size()));

                    // Line reelOffsetsIndex reads the picked stop: a strip of 16, stop 0 and offset 1 give (0 - 1 + 16) % 16 = 15.
                    reelPositions[reelIndex] = (pickedStop - reelOffsets[reelOffsetsIndex][reelIndex] + reelStrips[reelIndex].size()) % reelStrips[reelIndex].size();
                }

                for (int lineIndex = 0; lineIndex < paylineCount; lineIndex++) {
                    SlotPiece[] slotPieces = new SlotPiece[5];

                    for (int reelIndex = 0; reelIndex < 5; reelIndex++) {
                        // Adding the strip size before the modulo keeps the index non-negative:
                        // position 0 with offset -1 on a 17-stop strip reads (0 - 1 + 17) % 17 =
                        // 16.
                        slotPieces[reelIndex] = (SlotPiece) reelStrips[reelIndex].get((reelPositions[reelIndex] + reelOffsets[lineIndex][reelIndex] + reelStrips[reelIndex].size()) % reelStrips[reelIndex].size());
                    }

                    // Starting at -1 lets a zero-payout match count, and the strict comparison
                    // keeps the earliest entry when payouts tie.
                    int highestPayout = -1;
                    List highestMatchedIndices = null;
                    SlotRule highestPayoutRule = null;

                    for (Object paytableEntry : paytable) {
                        SlotRule outcome = (SlotRule) paytableEntry;

                        if (outcome.matcher != null) {
                            List matchedIndices = outcome.matcher.matchPieces(slotPieces);

                            if (matchedIndices != null && outcome.payout > highestPayout) {
                                highestPayout = outcome.payout;
                                highestMatchedIndices = matchedIndices;
                                highestPayoutRule = outcome;
                            }
                        }
                    }

                    if (highestPayoutRule != null) {
                        winningPrizes[lineIndex] = highestPayoutRule;
                        winningLines[lineIndex] = highestMatchedIndices;
                    }
                }
            }

            ++attempts;

            minigameWasHit = false;

            // A minigame entry from any of the four layouts on any line ends the respin loop;
            // empty slots are null and compare unequal.
            for (var prize : winningPrizes) {
                if (prize != SlotPrize.MINIGAME_TRIGGER && prize != CircusPaytable.minigameEntry && prize != KnightPaytable.minigameEntry && prize != EgyptianPrizes.minigameTrigger) {
                    continue;
                }

                minigameWasHit = true;
                break;
            }

            // Respin (at most five attempts) while three or more reels show a minigame symbol without the minigame being won.
        } while (!minigameWasHit && countReelsShowingMinigame() >= 3 && attempts < 5);

        onSpinFinished();
    }

    /**
     * Empty hook for subclasses; spin calls it once, after its last attempt.
     */
    protected void onSpinFinished() {
    }

    /**
     * Each call adds 2 tickets and credits the line payouts times betLevel: lines paying 5 and 8
     * at bet level 3 give 39 coins, which replaces LargestJackpot when larger.
     */
    public final void collectWins() {
        SettingsStore.appSettings.TicketBankroll += 2;

        lastWin = 0;

        for (SlotRule slotRule : winningPrizes) {
            if (slotRule != null) {
                lastWin += slotRule.payout * betLevel;
            }
        }

        SettingsStore.appSettings.CoinBankroll += lastWin;

        if (lastWin > SettingsStore.appSettings.LargestJackpot) {
            SettingsStore.appSettings.LargestJackpot = lastWin;
        }

        // A bankroll at or below zero is refilled through the mainMenu component; otherwise the
        // stake is shrunk if it no longer fits.
        if (SettingsStore.appSettings.CoinBankroll <= 0) {
            ((MainMenu) context.getComponent("mainMenu")).refillBankroll();
        } else if (betLevel * paylineCount > SettingsStore.appSettings.CoinBankroll) {
            fitStakeToBankroll();
        }

        ((CrazyCasinoGame) context).updateStatus(false);
    }

    /**
     * Cycles betLevel from 1 up to maxBetLevel and back to 1 (with a ceiling of 5, a bet of 5
     * becomes 1), then caps it at the bankroll before fitting the stake.
     */
    public final void increaseBet() {
        ++betLevel;

        if (betLevel > maxBetLevel) {
            betLevel = 1;
        }

        betLevel = Math.min(betLevel, SettingsStore.appSettings.CoinBankroll);

        fitStakeToBankroll();
    }

    public final void setBetToMax() {
        betLevel = Math.min(maxBetLevel, SettingsStore.appSettings.CoinBankroll);

        fitStakeToBankroll();
    }

}
