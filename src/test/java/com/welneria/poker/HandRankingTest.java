/*
 * Checks video poker payouts for each hand class in two variants. pays() turns two-character codes
 * into cards in a fresh VideoPoker, holds all five, draws and returns the best hand's payout.
 * Variant 0 pays from a pair of jacks upward, and variant 1 lets twos complete hands and pays a
 * natural royal far above one made with a twos card.
 */
package com.welneria.poker;

import static org.junit.Assert.*;

import com.welneria.Card;

import java.util.Arrays;

import org.junit.Test;

public class HandRankingTest
{
	/** The payout of the best hand, through a draw with every card held; 0 for no win. */
	private static int pays(int variant, String cards)
	{
		VideoPoker vp = new VideoPoker(null);
		vp.setVariant(variant);
		for (String c : cards.split(" "))
			vp.hand.add(new Card(Card.Rank.values()["A23456789TJQK".indexOf(c.charAt(0))], Card.Suit.values()["cdhs".indexOf(c.charAt(1))]));
		Arrays.fill(vp.held, true);
		vp.draw();
		// A null bestHand means no paying hand.
		return vp.bestHand == null ? 0 : vp.bestHand.payout;
	}

	@Test
	public void jacksOrBetterRanksEachHandClass()
	{
		assertEquals(0, pays(0, "Th Ts 4c 7d 9s"));
		// A pair of tens pays 0 and a pair of jacks pays 1.
		assertEquals(1, pays(0, "Jh Js 4c 7d 9s"));
		assertEquals(2, pays(0, "Jh Js 4c 4d 9s"));
		assertEquals(3, pays(0, "7h 7s 7c Kd 2s"));
		// The ace counts both low (A-5) and high (T-A) in a straight.
		assertEquals(4, pays(0, "Ah 2s 3c 4d 5s"));
		assertEquals(4, pays(0, "Th Js Qc Kd As"));
		// Straights do not wrap from the king round to the ace and the low cards.
		assertEquals(0, pays(0, "Kh As 2c 3d 4s"));
		assertEquals(6, pays(0, "2h 7h 9h Jh Kh"));
		assertEquals(9, pays(0, "7h 7s 7c Kd Ks"));
		assertEquals(25, pays(0, "7h 7s 7c 7d Ks"));
		assertEquals(50, pays(0, "Ah 2h 3h 4h 5h"));
		assertEquals(50, pays(0, "9h Th Jh Qh Kh"));
		assertEquals(250, pays(0, "Th Jh Qh Kh Ah"));
	}

	@Test
	public void deucesWildRanksEachHandClass()
	{
		assertEquals(0, pays(1, "Th Ts 4c 7d 9s"));
		assertEquals(1, pays(1, "Th Ts 2c 7d 9s"));
		assertEquals(2, pays(1, "Ah 2s 3c 4d 5s"));
		assertEquals(0, pays(1, "Kh As 2c 3d 4s"));
		assertEquals(3, pays(1, "4h 7h 9h Jh 2s"));
		assertEquals(4, pays(1, "7h 7s Kc Kd 2s"));
		assertEquals(5, pays(1, "7h 7s 7c 2d Ks"));
		assertEquals(9, pays(1, "5h 6h 2c 8h 9h"));
		assertEquals(9, pays(1, "9h Th Jh Qh Kh"));
		assertEquals(15, pays(1, "7h 7s 7c 2d 2s"));
		assertEquals(25, pays(1, "Th Jh Qh Kh 2s"));
		assertEquals(30, pays(1, "2h 2s 2c 2d 5s"));
		assertEquals(600, pays(1, "Th Jh Qh Kh Ah"));
	}
}
