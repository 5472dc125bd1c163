/*
 * Matches a row only when every piece equals, by equals(), one of the allowed pieces. It then
 * returns every position 0 to n-1 as Integers, and returns null at the first piece outside the
 * set.
 */
package com.welneria.slots;

import java.util.ArrayList;
import java.util.List;

public final class AnyPieceMatcher
  implements PieceMatcher
{
  private SlotPiece[] allowedPieces;

  public AnyPieceMatcher(SlotPiece... pieces)
  {
    this.allowedPieces = pieces;
  }

  @Override
  public final List matchPieces(SlotPiece[] pieces)
  {
    // An empty row passes and gives an empty list, not null.
    List result = new ArrayList();

    int index = 0;
    for (SlotPiece piece : pieces)
    {
      boolean allowed = false;

      for (int scanIndex = 0; scanIndex < this.allowedPieces.length; scanIndex++) {
        if (this.allowedPieces[scanIndex].equals(piece)) {
          allowed = true;
        }
      }
      if (!allowed)
      {
        return null;
      }

      result.add(Integer.valueOf(index));
      index++;
    }

    return result;
  }
}
