/*
 * Loads a frame image from /images/frame/ and draws it, either as one sprite or as a two-frame
 * grid. updatePosition places it at the stored map coordinates plus a scroll offset, and the draw
 * methods then paint it. upgrade swaps in a higher-level image and restarts the counter that
 * drawAbove uses to play a separate blade animation above the frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

// 框體精靈，管理框體外觀精靈渲染
public final class FrameSprite
{
	public String baseName;	// 檔名
	public byte variant;
	public byte level;	// 等級
	public byte frameCounter;	// 上方動畫目前影格
	public short x, y;		// 座標
	public Sprite sprite;

	public boolean tall;

	public FrameSprite(String baseName, byte frameCounter, int x, int y, byte level, boolean singleFrame, int variant)
	{
		// The counter starts at 46, so drawAbove draws nothing until upgrade resets it to 0,
		// unless the blade sequence has more than 48 frames.
		this.frameCounter = (byte)46;
		this.baseName = baseName;
		this.variant = (byte)variant;
		this.level = level;
		
		this.tall = singleFrame;
		
		final String framePath = "/images/frame/";
		// A nonzero level is appended to the file name, so level 3 loads baseName followed by
		// "3.png". Tall sprites are cut into a 1 by 2 grid, and drawRaised and drawAlternate pick
		// its frames 0 and 1.
		if (singleFrame)
		{
			if (level != 0)
				this.sprite = SpriteFactory.createSpriteGrid(framePath + baseName + level + ".png", 1, 2);
			else
				this.sprite = SpriteFactory.createSpriteGrid(framePath + baseName + ".png", 1, 2);
		}
		else
		{
			if (level != 0)
				this.sprite = SpriteFactory.createSprite(framePath + baseName + level + ".png");
			else
				this.sprite = SpriteFactory.createSprite(framePath + baseName + ".png");
		}
		this.x = (short)x;
		this.y = (short)y;
	}

	public final void draw(Graphics g)
	{
		this.sprite.paint(g);
	}

	/**
	 * The move adds up on each call, so updatePosition must reposition the sprite before every draw.
	 */
	public final void drawRaised(Graphics g)
	{
		this.sprite.move(0, -this.sprite.getHeight());	// 上移一個精靈高度
		this.sprite.setFrame(0);
		this.sprite.paint(g);
	}

	public final void drawAbove(Graphics g, Sprite blade)
	{
		// Example: a sprite at x 40 and width 32 with a blade of width 16 puts the blade at x 48,
		// 16 pixels above the frame's top. Each call advances the blade one frame.
		if (frameCounter < blade.getFrameSequenceLength() - 2)	// 最後兩格不播放
		{
			blade.setFrame(frameCounter);
			blade.setPosition(
										this.sprite.getX() + (this.sprite.getWidth() - blade.getWidth()) / 2, 
										this.sprite.getY() - 16);
			blade.paint(g);
			frameCounter++;
		}
	}

	public final void drawAlternate(Graphics g)
	{
		this.sprite.setFrame(1);
		this.sprite.paint(g);
	}

	public final void updatePosition(int offsetX, int offsetY)
	{
		this.sprite.setPosition(x + offsetX, y + offsetY);
	}

	public final void upgrade(GameState scene, int newLevel)
	{
		// Always loads the two-frame grid, whatever tall is.
		if (newLevel >= 2)
		{
			level = (byte)newLevel;

			final String framePath = "/images/frame/";
			this.sprite = null;
			this.sprite = SpriteFactory.createSpriteGrid(framePath + baseName + newLevel + ".png", 1, 2);

			// Levels below 2 change nothing. Level 2 cuts checkoutPause by 4 and any higher level
			// cuts it by 6, which shortens the pause RobberManager gives each actor served at the
			// checkout.
			scene.budget.checkoutPause -= (newLevel == 2) ? 4 : 6;
			frameCounter = 0;	// 重置上方動畫影格
		}
	}
}
