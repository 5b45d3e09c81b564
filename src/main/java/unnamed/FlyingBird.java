package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Animation for a flying bird in the stage menu.
 */
public final class FlyingBird {
    public short originX;
    public short originY;
    public short posX;
    public short posY;
    public byte speed;
    public GameScreen game;

    /**
     * Constructor for new flying item
     *
     * @param x Position x
     * @param y Position y
     * @param ui
     */
    public FlyingBird(int x, int y, GameScreen ui) {
        this.game = ui;
        originY = (short) y;
        originX = (short) x;
        reset();
    }

    /**
     * Moves the bird left and up; resets it once it passes the left edge.
     *
     * @param left Left side of screen
     */
    private void moveLeft(int left) {
        // Each call moves speed + 3 px left and speed px up. Speed 2 gives 5 left and 2 up. Only x
        // is checked, so a bird can pass the top before it resets.
        posX = (short) (posX - (speed + 3));
        posY = (short) (posY - speed);
        if (posX < left) {
            reset();
        }
    }

    /**
     * Reset bird to initial position
     */
    public final void reset() {
        posX = originX;
        posY = originY;
        // Every reset draws a new speed, one more than randomInt's result.
        speed = (byte) (game.randomInt(BIRD_SPEED_RANGE) + 1);
    }

    /**
     * Method to draw bird
     * @param graphics
     * @param birdSprite
     * @param left Left side of screen
     */
    public final void draw(Graphics graphics, Sprite birdSprite, int left) {
        // Moves before painting, so the first painted position is one step past the origin. All
        // birds share one sprite, so its position is set on each draw.
        moveLeft(left);
        birdSprite.setPosition(posX, posY);
        birdSprite.paint(graphics);
    }

    private static final int BIRD_SPEED_RANGE = 6;


}
