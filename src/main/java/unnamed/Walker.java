package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * A walker on the stage-select screen, the mirror of FlyingBird: it walks right from its start
 * point, cycling through the walker frames, and starts over once it passes the right edge.
 */
public final class Walker {
    public short originX;
    public short originY;
    public short posX;
    public short posY;
    public byte speed;
    public byte frameIndex;
    public GameScreen game;

    public Walker(int x, int y, GameScreen ui) {
        this.game = ui;
        originY = (short) y;
        originX = (short) x;
        reset();
    }

    /**
     * Moves the walker speed px right; resets it once it passes the right edge.
     */
    private void moveRight(int right) {
        posX = (short) (posX + speed);
        if (posX > right) {
            reset();
        }
    }

    /**
     * Back to the start point, with a new speed of 1 to 3 px a step.
     */
    public final void reset() {
        posX = originX;
        posY = originY;
        speed = (byte) (game.randomInt(WALKER_SPEED_RANGE) + 1);
    }

    /**
     * Steps, then paints the next walker frame; all walkers share the frames, so the position is
     * set on each draw.
     */
    public final void render(Graphics graphics, Sprite[] frames, int right) {
        moveRight(right);
        frameIndex = (byte) ((frameIndex + 1) % frames.length);
        frames[frameIndex].setPosition(posX, posY);
        frames[frameIndex].paint(graphics);
    }

    private static final int WALKER_SPEED_RANGE = 3;
}
