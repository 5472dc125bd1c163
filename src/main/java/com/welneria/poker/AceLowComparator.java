/*
 * Orders cards by rank index, except that an Ace always sorts before every other rank, so a sorted
 * list starts with its Aces.
 */
package com.welneria.poker;

import com.welneria.Card;
import com.welneria.Card.Rank;

import java.util.Comparator;

final class AceLowComparator implements Comparator {
      @Override
      public final int compare(Object first, Object second) {
         Card card = (Card)first;
         Card other = (Card)second;
         return card.rank == Rank.Ace?-1:(other.rank == Rank.Ace?1:card.rank.index - other.rank.index);
      }
   }
