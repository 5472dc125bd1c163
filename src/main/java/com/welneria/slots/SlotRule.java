package com.welneria.slots;

import java.util.Random;

public abstract class SlotRule
{
  public double multiplier;
  public int payout;
  public PieceMatcher matcher;
  public PieceGenerator generator;

  protected SlotRule(double multiplier, int winnings, PieceMatcher matcher, PieceGenerator generator)
  {
    this.multiplier = multiplier;
    this.payout = winnings;
    this.matcher = matcher;
    this.generator = generator;
  }

  /**
   * Returns null for a null random source or a null or empty array; otherwise it returns a
   * uniformly chosen piece.
   */
  protected static SlotPiece pickRandomPiece(Random random, SlotPiece... pieces)
  {
    if ((random == null) || (pieces == null) || (pieces.length == 0))
    {
      return null;
    }
    return pieces[random.nextInt(pieces.length)];
  }
}
