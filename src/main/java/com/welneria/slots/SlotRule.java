/*
 * Holds a rule's probability, payout, matcher and generator as public fields. It also supplies a
 * shared uniform picker that returns null for a null Random or a null or empty piece list.
 */
package com.welneria.slots;

import java.util.Random;

public abstract class SlotRule
{
  public double probability;
  public int payout;
  public PieceMatcher matcher;
  public PieceGenerator generator;

  protected SlotRule(double probability, int payout, PieceMatcher matcher, PieceGenerator generator)
  {
    this.probability = probability;
    this.payout = payout;
    this.matcher = matcher;
    this.generator = generator;
  }

  protected static SlotPiece pickRandomPiece(Random random, SlotPiece... pieces)
  {
    if ((random == null) || (pieces == null) || (pieces.length == 0))
    {
      return null;
    }
    return pieces[random.nextInt(pieces.length)];
  }
}
