/*
 * Lays out and paints a panel: a framed rounded rectangle centred on screen, an animated "open"
 * sprite anchored above game.bottom, and a talk sprite below the frame. It also sets the inherited
 * TextPanel box to 175 by 99 above the open sprite. The constructor must set left before init,
 * because loading the open sprite positions it with left. It must load the sprites before
 * computing top and running layout, since both read the open sprite. Every paint method advances
 * the open animation by one frame per call.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class PlayingMenu extends TextPanel {
   public Sprite openSprite;
   public Sprite talkSprite;
   public final int width2;
   public final int height2;
   public final int left;
   public final int top;
   public GameScreen game;

   /**
    * The old sprite is dropped and collection requested before loading, so the previous image can
    * be reclaimed first. The 20-entry sequence shows frames 0, 1, 2, 1 for five ticks each, so one
    * cycle takes 20 calls to nextFrame.
    */
   public final void loadOpenSprite(int gifIndex) {
      this.openSprite = null;
      System.gc();
      this.openSprite = SpriteFactory.createAnimatedSprite("/images/playingMenu/open_" + gifIndex + ".png", 3, 1, new int[]{0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1});
      this.openSprite.setPosition(this.left + 10, this.game.bottom - 42 - this.openSprite.getHeight());
   }

   /**
    * Dots are 2×2 squares every 6 pixels. Length 14 gives dots at offsets 0, 6 and 12, and length
    * 0 or less draws nothing.
    */
   public static void drawDotsH(Graphics g, int x, int y, int length) {
      g.setColor(10207307);

      int step;
      for(step = 0; step < length; step += 6) {
         g.fillRect(x + step, y, 2, 2);
      }

   }

   public static void drawDotsV(Graphics g, int x, int y, int length) {
      g.setColor(10207307);

      int step;
      for(step = 0; step < length; step += 6) {
         g.fillRect(x, y + step, 2, 2);
      }

   }

   public PlayingMenu(GameScreen game, int frameWidth, int frameHeight) {
      this.width2 = frameWidth;
      this.height2 = frameHeight;
      this.left = (game.getWidth() - this.width2) / 2;
      this.game = game;
      this.init(this.game);
      // Vertically centres the frame together with the open sprite, counted as overlapping it by 6
      // pixels.
      this.top = (game.getHeight() - (this.height2 + this.openSprite.getHeight() - 6)) / 2;
      this.layout();
   }

   private void init(GameScreen game) {
      this.finished = true;
      this.loadOpenSprite(0);
      this.talkSprite = SpriteFactory.createSprite("/images/playingMenu/" + "talkItem" + ".png");
   }

   private void layout() {
      this.openSprite.setPosition(this.left + 10, this.game.bottom - 42 - this.openSprite.getHeight());
      this.talkSprite.setPosition(this.left + 100, this.top + this.height2 + 5);
      // The TextPanel box is centred horizontally and its top is placed 94 pixels above the open
      // sprite.
      super.height = 99;
      super.width = 175;
      super.x = (short)((this.game.getWidth() - 175) / 2);
      super.y = (short)(this.openSprite.getY() - 94);
   }

   public final void paintScreen(Graphics g) {
      // paintScreen draws the talk sprite 7 pixels higher than layout and paintTalk place it.
      // Because the position is left changed, each paint method resets it first.
      this.talkSprite.setPosition(this.left + 100, this.top + this.height2 - 2);
      GameScreen.fillFramedRoundRect(g, this.left, this.top, this.width2, this.height2, 10, 10, 2);
      this.openSprite.paint(g);
      this.openSprite.nextFrame();
      this.talkSprite.paint(g);
   }

   public final void paintOpen(Graphics g) {
      this.openSprite.paint(g);
      this.openSprite.nextFrame();
   }

   public final void drawFrame(Graphics g, int x, int y, int width, int height) {
      GameScreen.fillFramedRoundRect(g, x, y, width, height, 10, 10, 2);
      this.openSprite.paint(g);
      this.openSprite.nextFrame();
      this.talkSprite.paint(g);
   }

   public final void paintTalk(Graphics g) {
      this.talkSprite.setPosition(this.left + 100, this.top + this.height2 + 5);
      this.drawFrame(g, super.x, super.y, super.width, super.height);
   }
}
