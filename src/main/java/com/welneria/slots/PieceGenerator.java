/*
 * Produces one spin's row of pieces from a supplied Random.
 */
package com.welneria.slots;

import java.util.Random;

public abstract interface PieceGenerator
{
  public abstract SlotPiece[] generatePieces(Random random);
}
