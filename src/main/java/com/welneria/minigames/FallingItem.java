/*
 * Plain holder for one falling item. FallingItemsGame.spawnItem fills its vectors and flags, and
 * sets only one of points and specialPoints, leaving the other at 0.
 */
package com.welneria.minigames;

import com.badlogic.gdx.math.Vector2;

public final class FallingItem
{
   // ******************************************************************************* ******   CONSTRUCTOR   ******* *******************************************************************************
   public FallingItem(FallingItemsGame game) { this.game = game; }
   
   final FallingItemsGame game;
   public Vector2 position;
   public Vector2 velocity;
   public Vector2 acceleration;
   public boolean isSpecial;
   public boolean isRare;
   public int points;
   public int specialPoints;
}
