/*
 * Shared base for the minigames. All subclasses draw from one static Random, hold an optional
 * GameCallback listener, and tell SaladGame.sharedService when they become active or inactive.
 */
package com.welneria.minigames;

import java.util.Random;

import zennerel.SaladGame;
import zennerel.SaladGameComponent;

public abstract class MiniGameBase extends SaladGameComponent
{
   // ******************************************************************************* ******   STATIC FIELDS   ****** *******************************************************************************
   /**
    * The randomizer for the game.
    */
   public static Random random = new Random();

   public GameCallback listener;
   
   public MiniGameBase(SaladGame game)
   {
      super(game);
   }

   @Override
   public final void onActiveChanged()
   {
      super.onActiveChanged();
      // Nothing is notified while no shared service is set. On activation onEnter runs before
      // reset.
      if (SaladGame.sharedService != null)
      {
         if (isActive())
         {
            SaladGame.sharedService.onEnter();
            SaladGame.sharedService.reset();
         }
         else
         {
            SaladGame.sharedService.onExit();
         }
      }
   }
}
