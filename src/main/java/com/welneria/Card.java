/*
 * Represents a playing card as a rank and a suit. Each enum constant also carries the sprite-sheet
 * index used to draw it, and each rank carries its point value.
 */
package com.welneria;

public class Card {
	
	/**
	 * This card is shared by all callers, and its NoCard suit has texture index -1.
	 */
	public static Card placeholderCard = new Card(Rank.Ace, Suit.NoCard);
	public Suit suit;        //a member of Suit enum
	public Rank rank;        //a member of Rank enum

	public Card(Rank rank, Suit suit)
	{
		this.suit = suit;
		this.rank = rank;
	}
	
	public final int getValue()
	{
		return this.rank.value;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		Card card = (Card)obj;
		if (obj == null) {
			return false;
		}
		
		// Equality uses rank and suit only, so two separate card objects with the same rank and
		// suit are equal.
		return (suit == card.suit && rank == card.rank);
	}
	
	@Override
	public String toString()
	{
		return "[" + this.rank + " " + this.suit + "]";
	}

	public enum Rank {

		/**
		 * Ace stores -1 as its value. Jack, Queen and King all count 10.
		 */
		Ace(0,0,-1),
		Two(1,1,2),
		Three(2,2,3),
		Four(3,3,4),
		Five(4,4,5),
		Six(5,5,6),
		Seven(6,6,7),
		Eight(7,7,8),
		Nine(8,8,9),
		Ten(9,9,10),
		Jack(10,10,10),
		Queen(11,11,10),
		King(12,12,10);
		
		public int index;
		public int textureIndex;
		public int value;
		
		Rank(int index, int textureIndex, int value) {
			this.index = index;
			this.textureIndex = textureIndex;
			this.value = value;
		}
	}

	public enum Suit {

		Clubs(2),
		Diamonds(0),
		Hearts(1),
		Spades(3),
		NoCard(-1);
		
		public int textureIndex;
		
		Suit(int textureIndex) {
			this.textureIndex = textureIndex;
		}
	}
}
