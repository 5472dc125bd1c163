/*
 * Succeeds when each listed piece appears at least its given number of times, compared by
 * reference. It returns the positions of all listed pieces. An odd-length pair list or a shortfall
 * gives null.
 */
package com.welneria.slots;

import java.util.ArrayList;
import java.util.List;

public final class MinCountMatcher
  implements PieceMatcher
{
  private Object[] countPairs;

  public MinCountMatcher(Object... objects)
  {
    this.countPairs = objects;
  }

  @Override
  public final List matchPieces(SlotPiece[] pieces)
  {
    List result = new ArrayList();

    int[] counts = new int[this.countPairs.length / 2];

    /* pairs of (piece, minimum count) */
    if (this.countPairs.length % 2 == 0)
    {
      for (int index = 0; index < this.countPairs.length; index += 2)
      {
        counts[(index / 2)] = ((Integer)this.countPairs[(index + 1)]).intValue();
      }

      int index = 0;
      for (SlotPiece piece : pieces)
      {
        for (int pairIndex = 0; pairIndex < this.countPairs.length; pairIndex += 2)
        {
          if (piece == this.countPairs[pairIndex])
          {
            counts[(pairIndex / 2)] -= 1;
            result.add(Integer.valueOf(index));
          }
        }
        index++;
      }

      for (index = 0; index < counts.length; index++)
      {
        // Only shortfalls fail. Example: pairs (A, 2) over [A, A, A] leave -1, which passes with
        // [0, 1, 2]; a single A leaves 1 and fails.
        if (counts[index] > 0) {
          return null;
        }
      }

      return result;
    }

    return null;
  }
}
