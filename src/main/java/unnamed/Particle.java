/*
 * A particle that restarts at its fixed start point with random speeds, rises by speedY and drifts
 * by speedX on each paint, and draws the sprite chosen at its last restart.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class Particle {

	public short x;
	public short y;

	public short startX;
	public short startY;

	public byte speedX;
	public byte speedY;

	public byte spriteIndex;

	public GameScreen game;

	public Particle(int x, int y, GameScreen gc) {
		game = gc;
		startY = (short) y;
		startX = (short) x;
		reset();
	}

	/**
	 * Once y passes above offset the particle restarts; paint passes offset less the sprite
	 * height, so it restarts only after the sprite has fully cleared that line.
	 */
	private void advance(int offset) {
		x += speedX;
		y -= speedY;
                
		if (y < offset)
			reset();
	}

	private void reset() {
		x = startX;
		y = startY;
		// The remainder keeps the sign of nextInt, so speedX falls in -3..3 and particles drift
		// either way.
		speedX = (byte) (game.random.nextInt() % 4);
                System.out.println(speedX);
		speedY = (byte) (5 + game.randomInt(4));
		spriteIndex = (byte) game.randomInt(5);
                
	}

	public final void paint(Graphics g, Sprite sprites[], int offset) {
		advance(offset - sprites[0].getHeight());
		sprites[spriteIndex].setPosition(x, y);
		sprites[spriteIndex].paint(g);
	}
}
