/*
 * Implementations here return matching positions, or null on failure.
 */
package com.welneria.slots;

import java.util.List;

public abstract interface PieceMatcher
{
  public abstract List matchPieces(SlotPiece[] pieces);
}
