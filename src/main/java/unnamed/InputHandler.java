package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Screen 3: the stage select, then the stage's loading bar, then the shop itself, until
 * game.leaveRequest asks to leave (1: back, exit or game over; 6: saved and left). The request is then held
 * for game.tick more frames (in the shop, half a second each) before the title's main menu
 * (screen 2, handed tick 1) takes over. A key pressed while the leave is pending is dropped, so it
 * does not reach the title's menu.
 */
public final class InputHandler {
    public GameScreen game;
    public Graphics graphics;
    private boolean exit;

    public InputHandler(GameScreen game, Graphics g) {
        this.game = game;
        this.graphics = g;
        this.exit = false;
        game.setFullScreenMode(true);
    }

    public final void runLoop() {
        // Stage select: runs until a stage is entered (game.stage) or the right soft key leaves.
        StageSelectScreen stageMenu = new StageSelectScreen(this.game);
        boolean entered = false;
        while (!entered && !this.exit) {
            stageMenu.paint(this.graphics);
            this.game.flushGraphics();
            if (this.game.leaveRequest != 0)
                countDown();
            else
                entered = stageMenu.handleInput(this);
            pause(stageMenu.frameInterval);
        }
        if (this.exit)
            return;
        stageMenu = null;
        System.gc();

        // Loading: one step a pass, from load step 10 down to 0, each one lengthening the bar.
        GameState scene = new GameState(this.game);
        this.graphics.setColor(0);
        this.graphics.fillRect(0, 0, this.game.getWidth(), this.game.getHeight());
        for (scene.loadStep = 10; scene.loadStep >= 0; scene.loadStep--) {
            scene.loadStage(this.graphics, true);
            this.game.flushGraphics();
            pause(scene.frameDelay);
        }
        System.gc();

        // Play: keys go to the shop only while no leave is pending. A pending leave holds each
        // frame half a second, so the message shown with it (farewell, game over) can be read.
        while (!this.exit) {
            scene.render(this.graphics, true);
            if (this.game.leaveRequest != 0)
                countDown();
            else
                scene.onEvent(this);
            this.game.flushGraphics();
            pause(this.game.leaveRequest != 0 ? 500L : scene.frameDelay);
        }
    }

    private void countDown() {
        this.game.keyCode = 0;
        if (this.game.tick > 0) {
            this.game.tick--;
            return;
        }
        this.game.leaveRequest = 0;
        this.game.tick = 1;
        this.game.screen = 2;
        this.exit = true;
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }
}
