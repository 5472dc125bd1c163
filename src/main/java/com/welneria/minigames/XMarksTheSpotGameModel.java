package com.welneria.minigames;

import zennerel.SaladGame;

/**
 * This is the game controller.  It does not have any awareness about UI, rendering, or user input.  It
 * simply provides the ability to keep track of game state information.
 */
public class XMarksTheSpotGameModel extends MiniGameBase
{
   // ********************************************************************* ******  INNER CLASSES   *********** ********************************************************************* 
   public static final class GameItem
   {
      // ******************************************************************************* *****   ENUMERATIONS   ****** *******************************************************************************
      public enum ItemType
      {
         SkullAndCrossBones,
         Coins,
         Tickets;
      }
      
      // ******************************************************************************* *******   CONSTANTS   ******** *******************************************************************************
      public static ItemType[] types = { ItemType.SkullAndCrossBones, ItemType.Coins, ItemType.Tickets };
      
      // ******************************************************************************* ******   PUBLIC FIELDS   ****** *******************************************************************************
      /**
       * The type of item
       */
      public ItemType type;
      
      /**
       * The number of coins or tickets associated with this type.
       */
      public int value;
      
      /**
       * Whether this item has been revealed by the player.
       */
      public boolean revealed;
      
      // ******************************************************************************* ****  CONSTRUCTOR   ************ *******************************************************************************
      /**
       * Constructs a new game item.
       * @param type The type of tile
       * @param value How much the tile is worth
       */
      public GameItem(ItemType type, int value)
      {
         this.type = type;
         this.value = value;
         this.revealed = false;
      }
   }
   
   // ********************************************************************* *******   CONSTANTS   *********** ********************************************************************* 
   public final int gridSize = 4;
   /**
    * rowCount (4) also bounds the number of skulls placed in resetBoard.
    */
   public final int winSkulls = 3;
   public final int rowCount = winSkulls + 1;
   public final int itemLimit = 8;
   public final int scoreLimit = 500;
   
   // ********************************************************************* *******   PUBLIC FIELDS   *********** ********************************************************************* 
   public int coins;
   public int tickets;
   public int skullCount;
   public int itemsAfterSkull;
   /**
    * Indexed [row][col] in reveal and [x][y] in resetBoard. Both work only because the grid is
    * square.
    */
   public GameItem[][] grid = new GameItem[gridSize][gridSize];
   
   public XMarksTheSpotGameModel(SaladGame game)
   {
      super(game);
      resetBoard();
   }
   
   // ********************************************************************* *******   PUBLIC METHODS   *********** ********************************************************************* 
   /**
    * Reveals the item at the coordinates.
    * @param row The row
    * @param col The column
    * @return true if the item has not been revealed before
    */
   public boolean reveal(int row, int col)
   {
      // row and col must be in 0..gridSize-1. A repeat reveal returns false and changes no stats.
      boolean success = true;
      
      // if it hasn't been revealed yet ..
      if (!grid[row][col].revealed)
      {
         // reveal it
         grid[row][col].revealed = true;
         
         // check if it's a skull and crossbones. If so, record it
         if     (grid[row][col].type.equals(GameItem.ItemType.SkullAndCrossBones)) { skullCount++; } 
         // else, record after skull, if there's a skull
         else if (skullCount > 0)                                                  { itemsAfterSkull++; }
         
         // if it's coins, add the amount
         if     (grid[row][col].type.equals(GameItem.ItemType.Coins))         { coins += grid[row][col].value; }
         // else if it's tickets, add the amount
         else if (grid[row][col].type.equals(GameItem.ItemType.Tickets))       { tickets += grid[row][col].value; }
      }
      // else the item was already revealed
      else { success = false; }
      
      // return if the reveal was a success
      return success;
   }
   
   /**
    * Whether the required number of skulls has been found.
    */
   public final boolean isComplete()
   {
      // Exact match, so a fourth skull revealed makes this false again.
      return skullCount == winSkulls;
   }
   
   /**
    * Whether the game is complete without revealing anything after the first skull.
    */
   public final boolean isPerfect()
   {
      return isComplete() && itemsAfterSkull == 0;
   }
   
   /**
    * Resets the game stats and fills a new board.
    */
   public void resetBoard()
   { 
      // reset the game stats
      coins = 0;
      tickets = 0;
      skullCount = 0;
      itemsAfterSkull = 0;
      
      // clear the grid
      for (int x = 0; x < gridSize; x++)
      {
         for (int y = 0; y < gridSize; y++)
         {
            grid[x][y] = null;
         }
      }
      
      // get a random number of spaces to fill, then fill those first with a skull
      int spaces = random.nextInt(rowCount) + 4;
      int placed = 0;
      while (placed < spaces)
      {
         int x = random.nextInt(gridSize); int y = random.nextInt(gridSize);
         if (grid[x][y] == null)
         {
            grid[x][y] = new GameItem(GameItem.ItemType.SkullAndCrossBones, 0);
            placed++;
         }
      }
      
      // then fill the rest with random items
      for (int x = 0; x < gridSize; x++)
      {
         for (int y = 0; y < gridSize; y++)
         {
            if (grid[x][y] == null)
            {
               // Normal value is 15..70 in steps of 5. With a 1 in 10 chance it becomes (0..5 + 5)
               // * 25, that is 125..250.
               int val = (random.nextInt(itemLimit + 4) + 3) * 5;
               if (random.nextInt(itemLimit + 2) == 0) { val = (random.nextInt(itemLimit * 3/4) + itemLimit * 5/8) * 25; }
               // nextInt(5) % 2 + 1 maps 0..4 to 1,2,1,2,1. That gives Coins 3/5 and Tickets 2/5,
               // and never a skull.
               grid[x][y] = new GameItem(GameItem.types[random.nextInt(5) % 2 + 1], val);
            }
         }
      }
   }
}
