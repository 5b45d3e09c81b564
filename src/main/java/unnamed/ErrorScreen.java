/*
 * Runs a self-contained prompt loop that draws straight into the supplied Graphics and flushes the
 * canvas each tick. The constructor must come first, because it sets full-screen mode, the clip,
 * and the images that render draws. Each tick draws the information image, two choice sprites and
 * any error text, then polls the key state once and sleeps frameDelay milliseconds. Confirming
 * releases the images and sets canvas.screen to 2 before the loop ends.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Blocking screen with two choice sprites and the canvas errorMessage. runLoop returns only after a
 * choice is confirmed.
 */
public final class ErrorScreen {
   private long frameDelay;
   public GameScreen canvas;
   private Image waveImage;
   private Sprite[] yesNoSprites;
   private short centerX;
   private short centerY;
   private boolean toggle;
   public Graphics graphics;
   private int textX;
   private boolean exit;

   public ErrorScreen(GameScreen canvas, Graphics g) {
      this.exit = false;
      this.yesNoSprites = new Sprite[2];
      this.toggle = false;
      this.textX = 0;
      this.canvas = canvas;
      this.graphics = g;
      canvas.setFullScreenMode(true);
      this.centerX = (short)(canvas.getWidth() / 2);
      this.centerY = (short)(canvas.getHeight() / 2);
      g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
      this.frameDelay = 100L;
      this.loadImages();
   }

   private void loadImages() {
      try {
         this.waveImage = Image.createImage("/images/wav_info.png");
         this.yesNoSprites[0] = new Sprite(Image.createImage("/images/yesno_1.png"), 20, 10);
         this.yesNoSprites[1] = new Sprite(Image.createImage("/images/yesno_1.png"), 20, 10);
      } catch (Exception e) {
         System.out.println(e);
         e.printStackTrace();
      }

      // Both sprites are placed relative to the screen centre, so these lines must run before
      // centerX and centerY are turned into the image's top-left corner below. The second sprite
      // sits one sprite width right of the first.
      this.yesNoSprites[0].setPosition(this.centerX + this.yesNoSprites[0].getWidth(), this.centerY - this.waveImage.getHeight() / 4);
      this.yesNoSprites[1].setPosition(this.centerX + this.yesNoSprites[0].getWidth() * 2, this.centerY - this.waveImage.getHeight() / 4);
      // Each sprite owns two frames of the shared sheet. render picks index 0 or 1 inside these
      // sequences, so toggle decides which sprite shows its second frame.
      this.yesNoSprites[0].setFrameSequence(new int[]{0, 1});
      this.yesNoSprites[1].setFrameSequence(new int[]{2, 3});
      this.centerX = (short)(this.centerX - this.waveImage.getWidth() / 2);
      this.centerY = (short)(this.centerY - this.waveImage.getHeight() / 2);
   }

   public final void runLoop() {
      while(!this.exit) {
         this.render();
         this.handleKeys();

         try {
            Thread.sleep(this.frameDelay);
         } catch (InterruptedException e) {
         }
      }

   }

   private void render() {
      this.graphics.setColor(0, 0, 0);
      this.graphics.fillRect(0, 0, this.canvas.getWidth(), this.canvas.getHeight());
      this.graphics.drawImage(this.waveImage, this.centerX, this.centerY, Graphics.TOP | Graphics.LEFT);
      if (this.toggle) {
         this.yesNoSprites[0].setFrame(1);
         this.yesNoSprites[1].setFrame(0);
      } else {
         this.yesNoSprites[0].setFrame(0);
         this.yesNoSprites[1].setFrame(1);
      }

      this.yesNoSprites[0].paint(this.graphics);
      this.yesNoSprites[1].paint(this.graphics);
      // The label and the message are drawn at the left edge from canvas.top down, one font height
      // apart.
      if (this.canvas.errorMessage != null) {
         this.graphics.setColor(200, 0, 0);
         this.graphics.drawString("錯誤訊息：", this.textX, this.canvas.top, Graphics.TOP | Graphics.LEFT);
         this.graphics.drawString(this.canvas.errorMessage, this.textX, this.canvas.top + this.graphics.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
         this.graphics.setColor(0, 0, 0);
      }

      this.canvas.flushGraphics();
   }

   /**
    * Nulling the images works only because render is never reached again once exit is true.
    */
   private void stop() {
      this.exit = true;
      this.waveImage = null;
      this.yesNoSprites = null;
      System.gc();
   }

   private void handleKeys() {
      // The polled key-state value is matched against three fixed values. -5 confirms, -4 sets
      // toggle false, and -3 sets it true; any other value leaves the choice unchanged.
      switch(this.canvas.getKeyStates()) {
      case -5:
         this.stop();
         this.canvas.screen = 2;
         // Confirming passes the current choice on as soundOn. The loop ends after this tick's
         // sleep.
         this.canvas.soundOn = this.toggle;
         break;
      case -4:
         this.toggle = false;
         break;
      case -3:
         this.toggle = true;
      }

   }
}
