/*
 * A label with text, a position and a fresh TimeSpan timer, visible from creation.
 * FallingItemsGame keeps these in its collectedItems list.
 */
package com.welneria.minigames;

import com.badlogic.gdx.math.Vector2;

import zennerel.base.TimeSpan;

public final class FloatingText
{
   final FallingItemsGame game;
   public TimeSpan timer;
   public Vector2 position;
   public String text;
   public boolean visible;
   
   public FloatingText(FallingItemsGame game, Vector2 position, String text)
   {
      this.game = game;
      timer = new TimeSpan();
      this.position = position;
      this.text = text;
      this.visible = true; 
   }
}
