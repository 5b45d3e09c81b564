/*
 * A sprite layer that animates a looping frame counter and draws from four bands of six frames
 * each (frame, +6, +12, +18). paintAnimated stacks three bands upward from the sprite's current
 * spot and advances the counter on every fourth call, while paintAt draws the fourth band at an
 * offset.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MovingLayer extends SpriteLayer {
    public byte frameTick;

public MovingLayer(String name, int left, int bottom, boolean visible, GameState gameScene) {
        super(left, bottom);
        super.imagePath = new StringBuffer().append("/images/layer/").append(name).toString();
        // imagePath keeps the path without the extension, and the .png suffix is added only for
        // loading.
        super.sprite = SpriteFactory.createSpriteGrid(new StringBuffer().append(imagePath).append(".png").toString(), 6, 4);
        super.sprite.setVisible(visible);
        this.frameTick = 0;
        // Every construction takes 100 from budget.cash.
        gameScene.budget.cash -= 100;
    }

    public final void paintAnimated(Graphics graphics) {
        // The sprite is not repositioned first, so the three frames stack upward from where it
        // stands and it ends three heights higher.
        super.sprite.move(0, -super.sprite.getHeight());
        super.sprite.setFrame(frame + 12);
        super.sprite.paint(graphics);

        super.sprite.move(0, -super.sprite.getHeight());
        super.sprite.setFrame(frame + 6);
        super.sprite.paint(graphics);

        super.sprite.move(0, -super.sprite.getHeight());
        super.sprite.setFrame(frame);
        super.sprite.paint(graphics);

        // frame rises by one every fourth call; at 5 it drops to 3, so the counter runs up to 5
        // and then loops 3, 4, 5.
        if (frameTick == 3) {
            frameTick = 0;
            if (frame == 5) {   
                frame = 3;
            } else {
                frame++;
            }
        } else {
            frameTick++;
        }
    }

    public final void paintAt(Graphics graphics, int offsetX, int offsetY) {
        int y = (offsetY + posY - 16);

        super.sprite.setPosition(offsetX + posX, y);
        super.sprite.setFrame(frame + 18);
        super.sprite.paint(graphics);
    }
}
