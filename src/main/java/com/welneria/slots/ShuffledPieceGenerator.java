/*
 * Fills reelCount positions by random draws from otherPieces, then places the piece at count
 * distinct positions taken from a shuffled index list, so it can land anywhere in the row. A count
 * above reelCount returns null.
 */
package com.welneria.slots;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public final class ShuffledPieceGenerator
  implements PieceGenerator
{
  private SlotPiece piece;
  private int count;
  private int reelCount;
  private SlotPiece[] pieces;
  private RandomPieceGenerator randomFill;

  public ShuffledPieceGenerator(SlotPiece piece, int count, int reelCount, SlotPiece... otherPieces)
  {
    this.piece = piece;
    this.count = count;
    this.reelCount = reelCount;
    this.pieces = otherPieces;

    this.randomFill = new RandomPieceGenerator(reelCount, otherPieces);
  }

  @Override
  public final SlotPiece[] generatePieces(Random random)
  {
    if (this.count <= this.reelCount)
    {
      SlotPiece[] items = this.randomFill.generatePieces(random);

      /* place the piece at randomly chosen positions */
      List indices = new ArrayList();
      for (int index = 0; index < this.reelCount; index++) {
        indices.add(Integer.valueOf(index));
      }
      Collections.shuffle(indices);

      // Taking the first count shuffled indices keeps the positions distinct. With reelCount 5 and
      // count 2, the shuffled list [3, 0, 4, 1, 2] sets positions 3 and 0.
      for (int index = 0; index < this.count; index++) {
        items[((Integer)indices.get(index)).intValue()] = this.piece;
      }

      return items;
    }

    return null;
  }
}
