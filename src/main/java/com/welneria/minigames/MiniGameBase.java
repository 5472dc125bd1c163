package com.welneria.minigames;

import java.util.Random;

import zennerel.GameContext;
import zennerel.SaladGameComponent;

public abstract class MiniGameBase extends SaladGameComponent
{
   // ******************************************************************************* ******   STATIC FIELDS   ****** *******************************************************************************
   /**
    * The randomizer for the game.
    */
   public static Random random = new Random();

   public GameCallback listener;
   
   public MiniGameBase(GameContext game)
   {
      super(game);
   }

   @Override
   public final void onActiveChanged()
   {
      super.onActiveChanged();
      // sharedService is optional. On entering it is reset after onEnter; on leaving only onExit
      // runs.
      if (GameContext.sharedService != null)
      {
         if (isActive())
         {
            GameContext.sharedService.onEnter();
            GameContext.sharedService.reset();
         }
         else
         {
            GameContext.sharedService.onExit();
         }
      }
   }
}
