/*
 * Scrolls one sprite leftward by its speed on each draw and, once it passes the given limit, puts
 * it back past game.right with a new height, speed and frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * 가로로 흘러가는 스프라이트 하나. 매 프레임 속도만큼 x 를 당기고,
 * 한계를 넘어가면 오른쪽에서 새 값으로 다시 놓는다.
 */
public final class FallingItem {

    public GameScreen  game;
    public short        posX;
    public short        posY;
    public short        laneX;
    public byte         spriteIndex;
    public byte         speed;


    /**
     * The posX that respawn sets is overwritten with an offset from game.left, so new items start
     * spread across the screen rather than at the right edge.
     */
    public FallingItem(int lane, GameScreen game) {
        this.game = game;
        this.laneX  = (short) lane;
        this.respawn();
        this.posX   = (short) (game.left + game.randomInt(300));
    }

    private void advance(int limit) {
        this.posX = (short) (this.posX - this.speed);
        if (this.posX < limit) {
            this.respawn();
        }
    }

    private void respawn() {
        this.posX   = (short) (this.game.right + this.game.randomInt(30));
        this.posY   = (short) (this.laneX + this.game.random.nextInt(20));
        this.speed  = (byte) (this.game.randomInt(6) + 1);
        this.spriteIndex = (byte) this.game.randomInt(2);
    }

    /**
     * Moving comes before painting, so a respawned item is painted at its new position in that
     * same frame.
     */
    public final void draw(Graphics g, Sprite[] frames, int limitX) {
        this.advance(limitX);
        frames[this.spriteIndex].setPosition(this.posX, this.posY);
        frames[this.spriteIndex].paint(g);
    }
}
