package com.welneria.minigames;

import zennerel.SaladGame;

/**
 * Round-based game. The round tier sets the value range of one side and the cannon count.
 */
public class CannonGame extends MiniGameBase
{
   // ******************************************************************************* ******   PROTECTED FIELDS   ****** *******************************************************************************
   /**
    * The current round.
    */
   protected int round;
   
   /**
    * How many shots were expended
    */
   protected int shots;
   
   /**
    * How many hits were scored.
    */
   protected int hits;
   
   /**
    * The number of cannons on the current round
    */
   protected int targetCount;
   
   /**
    * The current round, the target is on the left side?
    */
   protected boolean isLeft;
   
   /**
    * The current round, is bonus time?
    */
   protected boolean isBonus;
   
   /**
    * The current round's left value
    */
   protected int leftValue;
   
   /**
    * The current round's right value
    */
   protected int rightValue;
   
   /**
    * The current round's bonus value
    */
   protected int bonusValue;
   
   // ******************************************************************************* ******   PUBLIC CONSTANTS   ****** *******************************************************************************
   public final int maxScore = 1000;
   public final int minValue = 0;
   public final int penalty = 6;
   public final int maxMisses = 3;
   public final int lightCount = 8;
   public final float speedFactor = 400;
   
   // ******************************************************************************* ****  CONSTRUCTOR   ************ *******************************************************************************
   /**
    * Creates a new game score
    */
   public CannonGame(SaladGame game)
   {
      super(game);
      score = 0;
   }
   
   // ******************************************************************************* ******   PUBLIC PROPERTIES   **** *******************************************************************************
   /**
    * The current score.
    */
   protected int score;
   
   // ******************************************************************************* ******   PUBLIC METHODS   ****** *******************************************************************************
   /**
    * Resets the game.
    */
   public void resetGame()
   {
      score = 0;
      round = 0;
      shots = 0;
      hits = 0;
      targetCount = 0;
      bonusValue = 0;
      rightValue = 0;
      leftValue = 0;
   }
   
   // ******************************************************************************* ******   PUBLIC METHODS   ****** *******************************************************************************
   /**
    * Advance one round
    */
   public final void advanceRound()
   {
      round++; 
      // Round is raised first, and exponent uses integer division. Rounds 1-2 add 64, 3-5 add 32,
      // 6-8 add 16. From round 18 on it adds 1, with max keeping negative exponents at 1.
      score += (int)Math.max(1, Math.pow(2, 6 - (round / 3)));
   }
   
   // ******************************************************************************* ******   PUBLIC METHODS   ****** *******************************************************************************
   /**
    * Prepares the values of the current round
    */
   public final void prepareRound()
   {
      isBonus = false;
      isLeft = random.nextInt(2) == 0;
      int room = 0;
      
      // if it's the first 10 rounds. The stakes are low
      if (round < 10)
      {
         // Range 30..95 in steps of 5. nextInt(1) is always 0, so there is always 1 target.
         room = random.nextInt(70) + 30; room = room - (room % 5);
         targetCount = random.nextInt(1) + 1;
      }
      else if (round < 20)
      {
         // Range 100..195 with 2..3 targets.
         room = random.nextInt(100) + 100; room = room - (room % 5);
         targetCount = random.nextInt(2) + 2;
      }
      else if (round < 30)
      {
         // Range 200..270 with 4..5 targets.
         room = random.nextInt(75) + 200; room = room - (room % 5);
         targetCount = random.nextInt(2) + 4;
      }
      else
      {
         // 1 in 4 bonus round with 8 targets. room stays 0, so the chosen side is set to 0.
         if (random.nextInt(4) == 0)
         {
            isBonus = true;
            targetCount = 8;
            bonusValue = 1000;
         }
         else
         {
            // Range 275..345 with 6 targets.
            room = random.nextInt(75) + 275; room = room - (room % 5);
            targetCount = 6;
         }
      }
      
      // Only the chosen side is written; the other keeps its previous round's value.
      if (isLeft) { leftValue = room; }
      else        { rightValue = room; }
   }
}
