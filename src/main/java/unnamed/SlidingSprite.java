/*
 * Holds a sprite at a fixed x that can be raised at most 5 pixels above its starting y and lowered
 * back. Each rise or fall call moves it by one pixel, and draw paints it at the current y.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class SlidingSprite {
   public final int startY;
   public Sprite sprite;
   public final int x;
   public final int minY;
   public int currentY;

   public SlidingSprite(int x, int y, Sprite sprite) {
      this.x = x;
      this.currentY = y;
      this.startY = y;
      this.minY = y - 5;
      this.sprite = sprite;
   }

   public final void fall() {
      if (this.currentY < this.startY) {
         ++this.currentY;
      } else {
         this.currentY = this.startY;
      }

   }

   /**
    * Returns false once the 5-pixel limit is reached, so callers can stop rising.
    */
   public final boolean rise() {
      if (this.currentY > this.minY) {
         --this.currentY;
         return true;
      } else {
         this.currentY = this.minY;
         return false;
      }
   }

   public final void draw(Graphics g) {
      this.sprite.setPosition(this.x, this.currentY);
      this.sprite.paint(g);
   }
}
