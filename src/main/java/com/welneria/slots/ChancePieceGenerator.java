/*
 * Builds a five-piece row by random draws from fallbackPieces, then overwrites the first count
 * positions. Each of those positions independently becomes chancePiece with probability chance,
 * and forcedPiece otherwise. A count above five returns null.
 */
package com.welneria.slots;

import java.util.Random;

public final class ChancePieceGenerator
  implements PieceGenerator
{
  private SlotPiece forcedPiece;
  private int count;
  private int reelCount;
  private SlotPiece chancePiece;
  private double chance;
  private SlotPiece[] fallbackPieces;
  private RandomPieceGenerator randomFill;

  public ChancePieceGenerator(SlotPiece forcedPiece, int count, SlotPiece chancePiece, double chance, SlotPiece[] fallbackPieces)
  {
    this.forcedPiece = forcedPiece;
    this.count = count;
    // The reel count is fixed at five, matching the five-piece random fill built below.
    this.reelCount = 5;
    this.chancePiece = chancePiece;
    this.chance = chance;
    this.fallbackPieces = fallbackPieces;

    this.randomFill = new RandomPieceGenerator(5, fallbackPieces);
  }

  @Override
  public final SlotPiece[] generatePieces(Random random)
  {
    if (this.count <= this.reelCount)
    {
      SlotPiece[] pieces = this.randomFill.generatePieces(random);

      for (int index = 0; index < this.count; index++) {
        // Example: chance 0.25 and count 3 give each of positions 0 to 2 a one-in-four chance of
        // chancePiece.
        if (random.nextDouble() < this.chance) {
          pieces[index] = this.chancePiece; } else {
          pieces[index] = this.forcedPiece;
        }
      }
      return pieces; }
    return null;
  }
}
