/*
 * Draws a bar image along the bottom of the game area with up to two item icons, one at the bar's
 * left end and one right-aligned to the screen edge.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class MenuBar {
	private Sprite barSprite;
	/**
	 * One three-frame sprite serves both icons, so paint sets frame and position before each draw.
	 */
	private Sprite itemSprites;
	private byte rightItem;
	private GameScreen game;
    private byte leftItem;


    public MenuBar(GameScreen game, int param1, int param2, int param3) {
		this.game = game;
		barSprite = SpriteFactory.createSprite("/images/menu_bar.png");
		barSprite.setPosition(game.left, game.bottom - barSprite.getHeight());
		itemSprites = SpriteFactory.createSpriteGrid("/images/menu_bar_item.png", 3, 1);
		leftItem = (byte) param1;
		rightItem = (byte) param2;
	}

	public final void paint(Graphics graphics) {
		barSprite.paint(graphics);

		// an item of -1 is not drawn
		if (leftItem != -1) {
			itemSprites.setFrame(leftItem);
			itemSprites.setPosition(barSprite.getX(), barSprite.getY());
			itemSprites.paint(graphics);
		}

		if (rightItem != -1) {
			itemSprites.setFrame(rightItem);
			// E.g. right 240 and an icon 40 wide give x 200.
			itemSprites.setPosition(game.right - itemSprites.getWidth(), barSprite.getY() + 2);
			itemSprites.paint(graphics);
		}
	}

	public final int getHeight() {
		return barSprite.getHeight();
	}
}
