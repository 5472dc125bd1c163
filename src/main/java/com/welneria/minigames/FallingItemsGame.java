/*
 * Keeps the score, ticket and coin counters of a falling-items game, with one list of FallingItem
 * objects and one of FloatingText labels. resetItems zeroes the counters, empties both lists and
 * refills the item list through spawnItem. spawnItem gives each item a random position, speed,
 * kind and point value.
 */
package com.welneria.minigames;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

import zennerel.SaladGame;

public class FallingItemsGame extends MiniGameBase
{
   // ******************************************************************************* ******   PRIVATE CONSTANTS   ****** *******************************************************************************
   public final int spawnDelay = 3000;
   public final int maxItems = 40;
   /**
    * Rare gets its 1% roll only after the 30% special roll fails, so about 0.7% of items are rare,
    * and every rare item is also special.
    */
   public final float specialChance = .3f;
   public final float rareChance = .01f;
   
   // ******************************************************************************* ******   PUBLIC FIELDS   ****** *******************************************************************************
   public int score;
   
   public int tickets;
   
   public int coins;
   
   public List<FallingItem> fallingItems = new ArrayList<FallingItem>();
   
   public List<FloatingText> collectedItems = new ArrayList<FloatingText>();
   
   public FallingItemsGame(SaladGame game)
   {
      super(game);
   }
   
   /**
    * Spawns a new falling item.
    */
   public final void spawnItem()
   {
      FallingItem newItem = new FallingItem(this);
      newItem.position = new Vector2((float)random.nextInt(600), -(float)random.nextInt(325));
      // Vertical speed runs from 2/30 to just under 8/30, about 0.067 to 0.267, and x speed starts
      // at 0.
      newItem.velocity = new Vector2(0, (float)(2.0 + random.nextDouble() * 6.0) / 30f);
      if (random.nextDouble() < specialChance) { newItem.isSpecial = true; }
      else if (random.nextDouble() < rareChance) { newItem.isSpecial = true; newItem.isRare = true; }
      
      // Both values are cut down to a multiple of 5, so a roll of 37 becomes 35. Special items
      // give 5 to 35 and the others 5 to 25.
      if (newItem.isSpecial) { newItem.specialPoints = random.nextInt(35) + 5; newItem.specialPoints -= (newItem.specialPoints % 5); }
      else { newItem.points = random.nextInt(25) + 5; newItem.points -= (newItem.points % 5); }
      newItem.acceleration = new Vector2(0, 0);
      fallingItems.add(newItem);
   }
   
   // ******************************************************************************* ******   PUBLIC METHODS   ****** *******************************************************************************
   /**
    * Resets the game. This will also spawn a new set of falling items
    */
   public void resetItems()
   {
      score = 0;
      tickets = 0;
      coins = 0;
      fallingItems.clear();
      collectedItems.clear();
      
      // spawn the initial falling items
      for (int x = 0; x < maxItems; x++)
      {
         this.spawnItem();
      }
   }
}
