package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Drives the top-level screens. Each pass builds the screen chosen by game.screen and runs its
 * blocking loop. If frame is unchanged when that loop returns, the same screen is built again.
 */
public final class ScreenLoop
  implements Runnable
{
  public GameScreen game;
  public Graphics graphics;
  private boolean stopped;
  /**
   * This field is never assigned, so it stays 0 and each pass follows the last with no pause.
   */
  private long frameDelay;

  public ScreenLoop(GameScreen paramGameCanvas, Graphics paramGraphics)
  {
    this.game = paramGameCanvas;
    this.graphics = paramGraphics;

    // With optionFlag set, the loop starts at the title screen (screen 2).
    if (paramGameCanvas.optionFlag == true) {
      paramGameCanvas.screen = 2;
      GameScreen.launchMode = 5;
    }
  }

  public final void start()
  {
    this.stopped = false;
    Thread localThread;
    (localThread = new Thread(this)).start();
  }

  public final void run()
  {
    while (!this.stopped)
    {
      runCurrentScreen();
      try
      {
        Thread.sleep(this.frameDelay);
      } catch (InterruptedException localInterruptedException) {
        System.out.println(new StringBuffer().append("main: ").append(localInterruptedException).toString());
      }
    }
  }

  private void runCurrentScreen()
  {
    try
    {
      Object localObject;
      switch (this.game.screen) {
      case 0:
    	  ErrorScreen o = new ErrorScreen(this.game, this.graphics);
    	  o.runLoop();
    	  break;
      case 1: localObject = new ErrorScreen(this.game, this.graphics);
        ((ErrorScreen)localObject).runLoop();
        break;
      case 2:
        localObject = new TitleScreen(this.game, this.graphics);
        ((TitleScreen)localObject).runLoop();
        break;
      case 3: localObject = new InputHandler(this.game, this.graphics);
        ((InputHandler)localObject).runLoop();
        break;
      case 5:
        localObject = new ErrorScreen(this.game, this.graphics);
        ((ErrorScreen)localObject).runLoop();
        break;
      // Frame 4, and any other unlisted value, runs nothing, and the loop comes straight back.
      default:
        break;
      }
    }
    catch (Exception localException)
    {
      // Frees memory first, then switches to the error screen (screen 5) with "e:" plus the
      // exception text in errorMessage.
      System.gc();
      this.game.screen = 5;
      localException.printStackTrace();
      this.game.errorMessage = new StringBuffer().append("e:").append(localException).toString();
    }

    System.gc();
  }
}
