/*
 * Runs a volume-setting loop: runLoop alternates handleInput and drawVolume, sleeping 33 ms per
 * pass, until key -5 or -7 ends it and the volume is saved. The left and right keys move a level
 * between 0 and 5. The level is stored as level times 20 and passed straight to the MidiPlayer.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class VolumeScreen
{
  public GameScreen game;
  public Graphics graphics;
  public MidiPlayer volumeListener;
  private Sprite volumeIcon;
  private Sprite volumeBar;
  private short volumeLevel;
  private long frameDelay;
  private boolean done;

  public VolumeScreen(GameScreen paramGameCanvas, Graphics paramGraphics, MidiPlayer paramAudio)
  {
    this.game = paramGameCanvas;
    this.graphics = paramGraphics;
    this.volumeListener = paramAudio;

    paramGameCanvas.setFullScreenMode(true);
    paramGraphics.setClip(0, 0, paramGameCanvas.getWidth(), paramGameCanvas.getHeight());

    this.frameDelay = 33L;
    loadImages();
    initVolumeLevel();
  }

  private void loadImages()
  {
    try
    {
      this.volumeIcon = new Sprite(Image.createImage("/images/volume.png"));

      Image localImage = Image.createImage("/images/volume_bar.png");

      // The bar sheet is cut into six equal-width frames, one per level 0-5.
      this.volumeBar = new Sprite(localImage, localImage.getWidth() / 6, localImage.getHeight());

      System.gc();
      return;
    } catch (IOException localIOException) {
      // When loading fails, the message is printed and both sprites stay unset.
      System.err.println("Failed loading images!");
    }
  }

  private void initVolumeLevel()
  {
    // Converts the stored volume to a level, so 100 gives 5 and 59 gives 2. A level outside 0-5
    // falls back to 2.
    this.volumeLevel = (short)(GameScreen.getVolume() / 20);

    if ((this.volumeLevel > 5) || (this.volumeLevel < 0)) {
      this.volumeLevel = 2;
    }

    this.volumeIcon.setPosition((this.game.getWidth() - this.volumeIcon.getWidth()) / 2, (this.game.getHeight() - this.volumeIcon.getHeight()) / 2);
  }

  public final void runLoop()
  {
    while (!this.done)
    {
      handleInput();
      drawVolume(this.graphics);

      try {Thread.sleep(this.frameDelay);
      } catch (InterruptedException localInterruptedException)
      {
      }
    }
  }

  private void handleInput()
  {
    switch (this.game.getKeyStates()) {
    case -7:
      this.done = true;
      GameScreen.saveVolume();
      return;
    case -6:
      return;
    // Both -5 and -7 end the loop after saving; -6 and the up and down keys are ignored.
    case -5:
      this.done = true;
      GameScreen.saveVolume();
      return;
    case -4:
      // The level is clamped to 0-5 before it is applied, so the volume steps through 0, 20 and so
      // on up to 100.
      this.volumeLevel = (short)(this.volumeLevel + 1);
      if (this.volumeLevel > 5) this.volumeLevel = 5;
      GameScreen.setVolume(this.volumeLevel * 20);
      this.volumeListener.setVolume(GameScreen.getVolume());
      return;
    case -3:
      this.volumeLevel = ((short)(this.volumeLevel - 1));
      if (this.volumeLevel < 0) this.volumeLevel = 0;
      GameScreen.setVolume(this.volumeLevel * 20);
      this.volumeListener.setVolume(GameScreen.getVolume());
      return;
    case -2:
      return;
    case -1:
      return;
    default:
      return;
    }
  }

  private void drawVolume(Graphics paramGraphics)
  {
    this.volumeIcon.paint(paramGraphics);

    // Bars start 36 pixels right of the icon's left edge. Levels 0 through volumeLevel are drawn,
    // so level 0 still shows one bar.
    int i = this.volumeIcon.getX() + 36;
    int j = this.volumeIcon.getY() + 2;

    for (int k = 0; k <= this.volumeLevel; k++)
    {
      this.volumeBar.setFrame(k);
      this.volumeBar.setPosition(i + k * (this.volumeBar.getWidth() + 1), j);
      this.volumeBar.paint(paramGraphics);
    }

    this.game.flushGraphics();
  }
}
