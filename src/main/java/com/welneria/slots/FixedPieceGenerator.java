/*
 * Fills all reelCount positions with the same piece and ignores the Random, so every call gives a
 * uniform row.
 */
package com.welneria.slots;

import java.util.Random;

public final class FixedPieceGenerator
  implements PieceGenerator
{
  private int reelCount;
  private SlotPiece piece;

  public FixedPieceGenerator(int reelCount, SlotPiece piece)
  {
    this.reelCount = reelCount;
    this.piece = piece;
  }

  @Override
  public final SlotPiece[] generatePieces(Random random)
  {
    SlotPiece[] pieces = new SlotPiece[this.reelCount];
    for (int index = 0; index < this.reelCount; index++) {
      pieces[index] = this.piece;
    }
    return pieces;
  }
}
