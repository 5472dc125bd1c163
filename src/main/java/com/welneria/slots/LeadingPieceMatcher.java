/*
 * Matches when each of the first count pieces is the given piece or, if one is set, the alternate
 * piece, compared by reference. It returns positions 0 to count-1, or null at the first other
 * piece.
 */
package com.welneria.slots;

import java.util.ArrayList;
import java.util.List;

public final class LeadingPieceMatcher
  implements PieceMatcher
{
  private SlotPiece piece;
  private int count;
  private SlotPiece alternatePiece;

  public LeadingPieceMatcher(SlotPiece piece, int count)
  {
    this.piece = piece;
    this.count = count;

    this.alternatePiece = null;
  }

  public LeadingPieceMatcher(SlotPiece piece, int count, SlotPiece piece2)
  {
    this.piece = piece;
    this.count = count;
    this.alternatePiece = piece2;
  }

  @Override
  public final List matchPieces(SlotPiece[] pieces)
  {
    List result = new ArrayList();
    for (int index = 0; index < this.count; index++)
    {
      // pieces must hold at least count entries, or indexing throws. With count zero, every row
      // matches with an empty list.
      if ((pieces[index] != this.piece) && (
        (this.alternatePiece == null) || ((this.alternatePiece != null) && (pieces[index] != this.alternatePiece))))
      {
        return null;
      }

      result.add(Integer.valueOf(index));
    }

    return result;
  }
}
