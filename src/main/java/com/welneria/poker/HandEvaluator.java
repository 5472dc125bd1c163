/*
 * Static helpers check whether a group of natural cards plus a list of wild cards forms a given
 * poker hand. Each helper returns the cards that make up the hand, or null if there is no such
 * hand. Straights are tried twice, once with the cards sorted Ace-high and once Ace-low, and
 * buildStraight counts how many wild cards are needed to fill the gaps. findStraightFlush builds
 * on findStraight, and findRoyalFlush builds on findStraightFlush. Rank searches walk
 * VideoPoker.RANKS from Ace's position down to Two's, so the first rank found wins.
 */
package com.welneria.poker;

import com.welneria.Card;
import com.welneria.Card.Rank;
import com.welneria.Card.Suit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Base for one payable hand type, holding the payout that subclasses supply through the
 * constructor.
 */
public abstract class HandEvaluator {
      protected int payout;

      public HandEvaluator(int payout) {
         this.payout = payout;
      }

      /**
       * Given natural cards and wild cards, subclasses return the cards forming their hand, or
       * null when the hand is absent.
       */
      public abstract List evaluate(List cards, List used);

      // Joins the sorted cards with the wild cards if the wild cards can fill every gap between the ranks.
      private static List buildStraight(List source, List used, boolean aceHigh) {
         List straight = new ArrayList();
         int sum = 0;

         // The gaps between neighbouring ranks are added up, so sum ends up as the last rank index
         // minus the first.
         for(int i = 1; i < source.size(); ++i) {
            int d1 = ((Card)source.get(i - 1)).rank.index;
            int d2 = ((Card)source.get(i)).rank.index;
            // In the Ace-high pass an Ace counts as 13 instead of its own index, so it sits above
            // the King.
            if(aceHigh) {
               if(((Card)source.get(i - 1)).rank == Rank.Ace) {
                  d1 = 13;
               }

               if(((Card)source.get(i)).rank == Rank.Ace) {
                  d2 = 13;
               }
            }

            // Two natural cards of the same rank can never be part of one straight, so the whole
            // pass fails.
            if(d1 == d2) {
               straight = null;
               return straight;
            }

            sum += d2 - d1;
         }

         // The span may be at most one less than the number of cards, counting wild cards. For
         // example 5,6,8,9 with one wild card gives a sum of 4, which is at most 3 + 1, so the
         // wild card fills the 7.
         if(sum <= source.size() - 1 + used.size()) {
            straight.addAll(source);
            straight.addAll(used);
         } else {
            straight = null;
         }

         return straight;
      }

      public static List findThreeOfKind(List cards, List used) {
         // With three or more wild cards this search gives up at once and returns null.
         if(used.size() < 3) {
            for(int i = VideoPoker.RANKS.indexOf(Rank.Ace); i >= VideoPoker.RANKS.indexOf(Rank.Two); --i) {
               List tmp = new ArrayList();
               Iterator iterator = cards.iterator();

               while(iterator.hasNext()) {
                  Card c = (Card)iterator.next();
                  if(c.rank == VideoPoker.RANKS.get(i)) {
                     tmp.add(c);
                  }
               }

               // Wild cards are added after the natural cards of the rank, so the first rank whose
               // count reaches three wins, and naturals come first in the result.
               tmp.addAll(used);
               if(tmp.size() >= 3) {
                  // The result is a subList view backed by tmp.
                  return tmp.subList(0, 3);
               }
            }
         }

         return null;
      }

      public static List findStraight(List cards, List used) {
         // Sorted copies are made so the caller's list is not reordered. The Ace-high result is
         // preferred when both passes succeed.
         List aceHigh = new ArrayList(cards);
         Collections.sort(aceHigh, new AceHighComparator());
         List aceLow = new ArrayList(cards);
         Collections.sort(aceLow, new AceLowComparator());
         aceHigh = buildStraight(aceHigh, new ArrayList(used), true);
         aceLow = buildStraight(aceLow, new ArrayList(used), false);
         List ret = null;
         if(aceHigh != null) {
            ret = aceHigh;
         } else if(aceLow != null) {
            ret = aceLow;
         }

         return ret;
      }

      public static List findFlush(List cards, List used) {
         // NoCard marks that no suit has been seen yet, so the first natural card fixes the suit.
         // With no natural cards, only the wild cards are returned.
         Suit s = Suit.NoCard;

         Card c;
         for(Iterator iterator = cards.iterator(); iterator.hasNext(); ) {
            c = (Card)iterator.next();
            if(s == Suit.NoCard) {
               s = c.suit;
            } else if(s != c.suit) {
               return null;
            }
         }

         ArrayList ret1 = new ArrayList(cards);
         ret1.addAll(used);
         return ret1;
      }

      public static List findFullHouse(List cards, List used) {
         int pairCount = 0;
         int threeCount = 0;

         // Counts how many ranks appear exactly twice and how many appear exactly three times
         // among the natural cards.
         for(int rankIndex = VideoPoker.RANKS.indexOf(Rank.Ace); rankIndex >= VideoPoker.RANKS.indexOf(Rank.Two); --rankIndex) {
            int matches = 0;

            Card c;
            for(Iterator iterator = cards.iterator(); iterator.hasNext(); ) {
               c = (Card)iterator.next();
               if(c.rank == VideoPoker.RANKS.get(rankIndex)) {
                  ++matches;
               }
            }

            if(matches == 2) {
               ++pairCount;
            } else if(matches == 3) {
               ++threeCount;
            }
         }

         // Without wild cards the hand qualifies only if there is exactly one pair and exactly one
         // triple. Any other number of wild cards except one yields null.
         if(used.size() == 0 && pairCount == 1 && threeCount == 1) {
            return cards;
         } else {
            List result = null;
            if(used.size() == 1) {
               // With one wild card and a triple, the result is the triple, any single cards, and
               // the wild card. For example K K K 5 plus a wild card gives K K K 5 W.
               if(threeCount == 1) {
                  ArrayList grouped = new ArrayList();

                  for(int rankIndex = VideoPoker.RANKS.indexOf(Rank.Ace); rankIndex >= VideoPoker.RANKS.indexOf(Rank.Two); --rankIndex) {
                     List sameRank = new ArrayList();
                     int matches = 0;

                     for(Iterator iterator = cards.iterator(); iterator.hasNext(); ) {
                        Card card = (Card)iterator.next();
                        if(card.rank == VideoPoker.RANKS.get(rankIndex)) {
                           ++matches;
                           sameRank.add(card);
                        }
                     }

                     if(matches == 3 || matches == 1) {
                        grouped.addAll(sameRank);
                     }
                  }

                  grouped.addAll(used);
                  result = grouped;
               } else if(pairCount == 2) {
                  ArrayList withWild = new ArrayList(cards);
                  withWild.addAll(used);
                  result = withWild;
               }
            }

            return result;
         }
      }

      public static List findFourOfKind(List cards, List used) {
         for(int i = VideoPoker.RANKS.indexOf(Rank.Ace); i >= VideoPoker.RANKS.indexOf(Rank.Two); --i) {
            List tmp = new ArrayList();
            Iterator iterator = cards.iterator();

            while(iterator.hasNext()) {
               Card c = (Card)iterator.next();
               if(c.rank == VideoPoker.RANKS.get(i)) {
                  tmp.add(c);
               }
            }

            // Same search as findThreeOfKind but needing four cards, with no limit on the number
            // of wild cards.
            tmp.addAll(used);
            if(tmp.size() >= 4) {
               return tmp.subList(0, 4);
            }
         }

         return null;
      }

      public static List findStraightFlush(List cards, List used) {
         List straight = findStraight(cards, used);
         if(straight != null) {
            // Only the natural cards of the straight are checked for suit; wild cards match any
            // suit.
            ArrayList outsiders = new ArrayList();

            for(int i = 0; i < straight.size(); ++i) {
               if(!used.contains(straight.get(i))) {
                  outsiders.add(straight.get(i));
               }
            }

            Iterator iterator = outsiders.iterator();

            Card c;
            // The loop returns the straight once every natural card has matched the suit of the
            // first one, and returns null at the first mismatch. An empty list returns straight
            // before outsiders.get(0) is ever read.
            do {
               if(!iterator.hasNext()) {
                  return straight;
               }

               c = (Card)iterator.next();
            } while(c.suit == ((Card)outsiders.get(0)).suit);

            return null;
         } else {
            return null;
         }
      }

      public static List findRoyalFlush(List cards, List used) {
         // Wild cards are never allowed in this hand.
         if(used.size() > 0) {
            return null;
         } else {
            List straight = findStraightFlush(cards, used);
            if(straight != null) {
               // The straight flush is accepted only if a King and an Ace of its suit are among
               // the cards, which only 10-J-Q-K-A holds.
               Iterator iterator = cards.iterator();

               // Finds the first King among the cards and returns null if there is none.
               Card c;
               do {
                  if(!iterator.hasNext()) {
                     return null;
                  }

                  c = (Card)iterator.next();
               } while(c.rank != Rank.King);

               return cards.contains(new Card(Rank.Ace, c.suit)) ? straight : null;
            } else {
               return null;
            }
         }
      }
   }
