package com.welneria.minigames;

public interface GameCallback
{
   /**
    * Each minigame calls this once, when its game is over.
    */
   public void onComplete();
}
