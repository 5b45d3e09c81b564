/*
 * Rolls one digit sprite forward through frames 0..9, wrapping after 9, until it reaches
 * lastFrame. Each call draws the current digit and the next one velY pixels lower, and lifts both
 * by 4 pixels. Once frame equals lastFrame, the digit is drawn still at y = limit.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class SpriteAnimation {
    
    public byte lastFrame;
    public final short limit;
    
    public byte frame;
    public short x;
    public short frameY;
    
    //-------------------------------------------------------------------------
    
    public SpriteAnimation(final int pX, final int pY, final int pFrame, final int pLimit) {
        frame = (byte) pFrame;
        frameY = (short) pY;
        x = (short) pX;
        limit = (short) pLimit;
    }
    
    //-------------------------------------------------------------------------
    
    
    public final void animate(final Graphics g, final Sprite sprite, final int velY) {
        if (lastFrame != frame) {
            drawFrame(g, sprite, frameY, frame);

            int newFrame;

            if (frame != 9) {
                newFrame = frame + 1;
            } else {
                newFrame = 0;
            }

            final int newFrameY = frameY + velY;
            drawFrame(g, sprite, newFrameY, newFrame);

            // Example with limit 100 and velY 20, starting from frameY 96: the calls at 96, 92, 88
            // and 84 keep scrolling. At 80 the next digit reaches 100, so frame advances and
            // frameY resets to 96, or to 100 if that frame was the target.
            if (newFrameY > limit) {
                frameY -= 4;
            } else {
                frame = (byte) newFrame;

                if (frame != lastFrame) {
                    frameY = (short) (limit - 4);
                } else {
                    frameY = (short) limit;
                }
            }
        } else {
            drawFrame(g, sprite, limit, frame);
        }
    }
    
    private void drawFrame(final Graphics g, final Sprite sprite, final int frameY, final int frame) {
        sprite.setPosition(x, frameY);
        sprite.setFrame(frame);
        sprite.paint(g);
    }
    
    
}
