/*
 * Draws five random pieces from otherPieces, then sets the first forcedCount of them to the forced
 * piece, so the forced pieces always lead the row. A count above five returns null.
 */
package com.welneria.slots;

import java.util.Random;

public final class ForcedPieceGenerator
  implements PieceGenerator
{
  private SlotPiece forcedPiece;
  private int forcedCount;
  private int reelCount;
  private SlotPiece[] otherPieces;
  private RandomPieceGenerator randomFill;

  public ForcedPieceGenerator(SlotPiece piece, int count, SlotPiece... otherPieces)
  {
    this.forcedPiece = piece;
    this.forcedCount = count;
    this.reelCount = 5;
    this.otherPieces = otherPieces;

    this.randomFill = new RandomPieceGenerator(5, otherPieces);
  }

  @Override
  public final SlotPiece[] generatePieces(Random random)
  {
    if (this.forcedCount <= this.reelCount)
    {
      SlotPiece[] pieces = this.randomFill.generatePieces(random);

      // Example: count 3 gives [P, P, P, r, r], where each r is a random pick.
      for (int index = 0; index < this.forcedCount; index++) {
        pieces[index] = this.forcedPiece;
      }

      return pieces;
    }

    return null;
  }
}
