package com.welneria.minigames;

import zennerel.SaladGame;

public class TargetGame extends MiniGameBase
{
   // ******************************************************************************* ******   PROTECTED FIELDS   ****** *******************************************************************************
   /**
    * The index of the current round
    */
   protected int round;
   
   /**
    * The index of the current attempt.
    */
   protected int attempts;
   
   /**
    * The current difficulty index
    */
   protected int difficulty;
   
   /**
    * The current round, the value is on the left side?
    */
   protected boolean isLeft;
   
   /**
    * The current round, is a special value? 
    */
   protected boolean isSpecial;
   
   /**
    * The left value
    */
   protected int leftValue;
   
   /**
    * The right value
    */
   protected int rightValue;
   
   /**
    * The special round's value
    */
   protected int specialValue;
   
   // ******************************************************************************* ******   CONSTANTS   ******** *******************************************************************************
   public final int specialPrize = 4000;
   
   // ******************************************************************************* ****  CONSTRUCTOR   ************ *******************************************************************************

   public TargetGame(SaladGame game)
   {
      super(game);
   }

   /**
    * Sets up the values of the current round
    */
   public final void startRound()
   {
      isSpecial = false;
      // Sides alternate: even rounds use left, odd rounds right.
      isLeft = round % 2 == 0;
      int room = 0;
      
      // Early rounds have the lowest difficulty
      if (round < 11)
      {
         // Rounds 0..10: 100..245 in steps of 5, difficulty 0.
         room = random.nextInt(150) + 100; room = room - (room % 5);
         difficulty = 0;
      }
      else if (round < 22)
      {
         // Rounds 11..21: 250..395, difficulty 1.
         room = random.nextInt(150) + 250; room = room - (room % 5);
         difficulty = 1;
      }
      else if (round < 33)
      {
         // Rounds 22..32: 300..495, difficulty 2.
         room = random.nextInt(200) + 300; room = room - (room % 5);
         difficulty = 2;
      }
      else
      {
         // 30% chance of bonus round if it's top level
         if (random.nextDouble() < .3f)
         {
            // Special round: room stays 0, so the chosen side is set to 0. specialValue becomes
            // specialPrize (4000).
            isSpecial = true;
            specialValue = specialPrize;
            difficulty = 4;
         }
         else
         {
            // 325..545 in steps of 5.
            room = random.nextInt(225) + 325; room = room - (room % 5);
            difficulty = 2;
         }
      }
      
      // Only the chosen side is written; the other keeps its previous value.
      if (isLeft) { leftValue = room; }
      else        { rightValue = room; }
   }

   // ******************************************************************************* ******   PUBLIC METHODS   ****** *******************************************************************************
   /**
    * Resets the game.
    */
   public void reset()
   {
      // isLeft and isSpecial are not cleared here; startRound sets both.
      round = 0;
      attempts = 0;
      difficulty = 0;
      specialValue = 0;
      rightValue = 0;
      leftValue = 0;
   }
}
