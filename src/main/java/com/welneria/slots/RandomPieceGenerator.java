/*
 * Fills reelCount positions with independent uniform picks from symbols. A null or empty symbol
 * list gives a row of nulls. This class serves as the filler for the forced, chance and shuffled
 * generators.
 */
package com.welneria.slots;

import java.util.Random;

public final class RandomPieceGenerator
  implements PieceGenerator
{
  private int reelCount;
  private SlotPiece[] symbols;

  public RandomPieceGenerator(int reelCount, SlotPiece... symbols)
  {
    this.reelCount = reelCount;
    this.symbols = symbols;
  }

  @Override
  public final SlotPiece[] generatePieces(Random random)
  {
    SlotPiece[] pieces = new SlotPiece[this.reelCount];
    for (int index = 0; index < this.reelCount; index++)
    {
      pieces[index] = SlotRule.pickRandomPiece(random, this.symbols);
    }
    return pieces;
  }
}
