package com.welneria.minigames;

public interface GameCallback
{
   /**
    * Sword in the Stone calls this once, when it enters Done.
    */
   public void onComplete();
}
