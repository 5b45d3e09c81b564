/*
 * Draws a two-leaf sliding door at a fixed spot chosen by stage, and tests exact grid coordinates
 * against it. paintDoor steps the animation toward the state set in the public opening flag,
 * unless a battle is active. It then draws frames 2–3 sixteen pixels below doorY; drawDoor draws
 * frames 0–1 at doorY without animating. As doorOffset grows, the left leaf shifts left and the
 * right leaf shifts right.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class AutoDoor {
   public GameScreen game;
   private Sprite doorSprite;
   /**
    * Pixels each leaf has slid from the closed position; updateDoor keeps it in 0..16 in steps of
    * 2.
    */
   private byte doorOffset;
   public final short doorX;
   public final short doorY;
   public boolean opening;
   public boolean doorOpen;

   public AutoDoor(GameScreen game) {
      this.doorSprite = SpriteFactory.createSpriteGrid("/images/frame/auto_door.png", 2, 2);
      this.game = game;
      // Door position per stage. Any stage above 1 uses the third set.
      if (this.game.stage == 0) {
         this.doorX = 128;
         this.doorY = 160;
      } else if (this.game.stage == 1) {
         this.doorX = 256;
         this.doorY = 144;
      } else {
         this.doorX = 112;
         this.doorY = 192;
      }
   }

   public final void paintDoor(Graphics g, int frameX, int frameY, boolean battleActive, GameState scene) {
      if (!battleActive) {
         this.updateDoor(this.opening, scene);
      }

      this.doorSprite.setPosition(frameX + this.doorX - this.doorOffset + 2, frameY + this.doorY + 16);
      this.doorSprite.setFrame(2);
      this.doorSprite.paint(g);
      this.doorSprite.setPosition(frameX + this.doorX + this.doorSprite.getWidth() + 2 + this.doorOffset, frameY + this.doorY + 16);
      this.doorSprite.setFrame(3);
      this.doorSprite.paint(g);
   }

   /**
    * From 0, eight opening calls reach 16 and the ninth sets doorOpen. The door sound is requested
    * on every opening call, even after the door is fully open. Closing clears doorOpen only while
    * the offset is still above 0.
    */
   private void updateDoor(boolean opening, GameState scene) {
      if (opening) {
         if (this.doorOffset < 16) {
            this.doorOffset = (byte)(this.doorOffset + 2);
         } else {
            this.doorOpen = true;
         }

         scene.playWav("door");
      } else if (this.doorOffset > 0) {
         this.doorOffset = (byte)(this.doorOffset - 2);
         this.doorOpen = false;
      }

   }

   public final void drawDoor(Graphics g, int frameX, int frameY) {
      this.doorSprite.setPosition(frameX + this.doorX - this.doorOffset + 2, frameY + this.doorY);
      this.doorSprite.setFrame(0);
      this.doorSprite.paint(g);
      this.doorSprite.setPosition(frameX + this.doorX + this.doorSprite.getWidth() + 2 + this.doorOffset, frameY + this.doorY);
      this.doorSprite.setFrame(1);
      this.doorSprite.paint(g);
   }

   /**
    * On stage 0 this is true only for x = 144 with y from 160 to 192 inclusive.
    */
   public final boolean isPressed(short x, short y) {
      return x == this.doorX + 16 && y >= this.doorY && y <= this.doorY + 32;
   }

   /**
    * Either column (doorX or doorX + 16) qualifies: the row at doorY + 32 gives 4, the row at
    * doorY gives 0, and anything else gives -1.
    */
   public final int getHitIndex(int x, int y) {
      if (x == this.doorX || x == this.doorX + 16) {
         if (y == this.doorY + 32) {
            return 4;
         }

         if (y == this.doorY) {
            return 0;
         }
      }

      return -1;
   }
}
