package com.welneria.minigames;

import zennerel.SaladGame;

/**
 * stage and levels stay 0 until resetLevels runs; the constructor does not set them.
 */
public class LevelGame extends MiniGameBase
{
   // ******************************************************************************* ******   PUBLIC FIELDS   ****** *******************************************************************************
   public int stage;
   public int multiplier;
   public int spinsLeft;
   
   public LevelGame(SaladGame game)
   {
      super(game);
   }

   /**
    * Resets the game.
    */
   public void resetLevels()
   {
      // Reset game state variables
      stage = 0;
      // The multiplier starts at 1 and the spins left at 3.
      multiplier = 1;
      spinsLeft = 3;
   }
}
