/*
 * Builds a row in which each position is BLANK with probability blankChance and otherwise a
 * uniform pick from symbols. It redraws the whole row until no rule's matcher accepts it, so the
 * result matches none of the given rules.
 */
package com.welneria.slots;

import java.util.List;
import java.util.Random;

public final class RuledPieceGenerator
  implements PieceGenerator
{
  private int reelCount;
  private double blankChance;
  private SlotPiece[] symbols;
  private List rules;

  public RuledPieceGenerator(int reelCount, double blankChance, SlotPiece[] symbols, List list)
  {
    this.reelCount = reelCount;
    this.blankChance = blankChance;
    this.symbols = symbols;
    this.rules = list;
  }

  @Override
  public final SlotPiece[] generatePieces(Random random)
  {
    // The same array is overwritten on each redraw and returned once accepted.
    SlotPiece[] pieces = new SlotPiece[this.reelCount];
    /* regenerate until no rule matches */
    for (;;)
    {
      for (int index = 0; index < this.reelCount; index++)
      {
        if (random.nextDouble() < this.blankChance) {
          pieces[index] = SlotPiece.BLANK;
        } else {
          pieces[index] = SlotRule.pickRandomPiece(random, this.symbols);
        }
      }

      boolean matched = false;
      // rules must hold SlotRule objects, and rules with a null matcher are skipped. The loop ends
      // only when a draw matches no rule, so the rules must leave some reachable row unmatched.
      for (Object entry : this.rules)
      {
        SlotRule rule = (SlotRule)entry;
        if ((rule.matcher != null) && (rule.matcher.matchPieces(pieces) != null))
        {
          matched = true; break;
        }
      }

      if (!matched)
      {
        return pieces;
      }
    }
  }
}
