/*
 * Shows a device upgrade panel inside the playing menu. The constructor lays out sprites, each
 * placed relative to ones set before it, and copies each device's current level from the scene's
 * item slots and first fixture. paintPanel draws one of three views: the intro talk, a pending
 * message, or the selected device with its level art, next price and arrows. handleInput cycles
 * the selection, and a purchase checks cash, charges the budget and raises the level of every
 * matching slot and the matching fixture.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class DeviceUpgradePanel extends PlayingMenu {
	private Sprite deviceUp;
	private boolean showingMessage;
	private Sprite deviceUpSelected;
	private Sprite itemBackground;
	private Sprite arrow;
	private Sprite moneyMark;
	private Sprite moneyDigits;
	private Sprite askItem;
	private Sprite expBar;
	private Sprite levelIcon;
	private Sprite deviceImage;
	// upgrade price per device, indexed by current level - 1
	private final int[][] upgradeCosts = {
			{ 1000, 3000 },
			{ 1000, 2000 },
			{ 1500, 4000 },
			{ 2000, 5000 },
			{ 500, 1500 },
			{ 1500, 3000 },
			{ 1500, 2500 },
			{ 1500, 2500 },
			{ 1500, 3000 },
			{ 1500, 5000 },
			{ 2000, 7000 } };
	/**
	 * One entry per frame of the selected-device strip, indexed like upgradeCosts rows; a device
	 * found in no slot that also doesn't match the fixture keeps 0.
	 */
	public final int[] levels;
	private String message;
	private byte selectedIndex;

	public DeviceUpgradePanel(GameScreen game, boolean showingTalk, GameState scene) {
		super(game, 126, 109);

		final String deviceUpRes = "/images/playingMenu/device_up.png";
		deviceUp = SpriteFactory.createSprite(deviceUpRes);
		deviceUp.setPosition(left + 5, top + 5);

		final String itemBackgroundRes = "/images/playingMenu/worker_bg_item.png";
		itemBackground = SpriteFactory.createSprite(itemBackgroundRes);
		// Centered under deviceUp with a 10 px gap; later sprites read this position, so the setup
		// order matters.
		itemBackground.setPosition(
				deviceUp.getX()
						+ (deviceUp.getWidth() - itemBackground.getWidth()) / 2, top + 10
						+ deviceUp.getHeight());

		final String levelIconRes = "/images/playingMenu/lv.png";
		levelIcon = SpriteFactory.createSpriteGrid(levelIconRes, 1, 2);

		final String deviceUpSelectedRes = "/images/playingMenu/device_up_w.png";
		deviceUpSelected = SpriteFactory.createSpriteGrid(deviceUpSelectedRes, 1, 11);
		deviceUpSelected.setPosition(
				deviceUp.getX() + deviceUp.getWidth() + 10, itemBackground.getY() - 3);

		levelIcon.setPosition(deviceUpSelected.getX()
				+ (deviceUpSelected.getWidth() - levelIcon.getWidth()) / 2,
				deviceUpSelected.getY() + 2 + deviceUpSelected.getHeight());

		levels = new int[deviceUpSelected.getFrameSequenceLength()];

		// For each device index the first slot with that type wins; the fixture is checked only
		// when no slot matched.
		for (int levelIndex = 0; levelIndex < levels.length; levelIndex++) {
			boolean foundMatch = false;
			for (int slotIndex = 0; slotIndex < scene.itemManager.slots.length; slotIndex++) {
				if (levelIndex == scene.itemManager.slots[slotIndex].type) {
					levels[levelIndex] = scene.itemManager.slots[slotIndex].level;
					foundMatch = true;
					break;
				}
			}
			if (!foundMatch && levelIndex == scene.itemManager.fixtures[0].variant)
				levels[levelIndex] = scene.itemManager.fixtures[0].level;
		}

		final String deviceImageRes = "/images/playingMenu/device_Img.png";
		deviceImage = SpriteFactory.createSpriteGrid(deviceImageRes, 3, 8);
		deviceImage.setPosition(
				itemBackground.getX()
						+ (itemBackground.getWidth() - deviceImage.getWidth()) / 2,
				itemBackground.getY()
						+ (itemBackground.getHeight() - deviceImage.getHeight()) / 2);

		final String arrowRes = "/images/playingMenu/arrow.png";
		arrow = SpriteFactory.createSprite(arrowRes);
		arrow.setPosition(left, itemBackground.getY() + itemBackground.getHeight()
				- arrow.getHeight());

		final String moneyMarkRes = "/images/playingMenu/worker_money_mark.png";
		moneyMark = SpriteFactory.createSprite(moneyMarkRes);

		final String digitsRes = "/images/playingMenu/worker_money.png";
		moneyDigits = SpriteFactory.createSpriteGrid(digitsRes, 10, 1);

		moneyMark.setPosition(0, arrow.getY() - 1);

		final String askItemRes = "/images/playingMenu/ask_item.png";
		askItem = SpriteFactory.createSpriteGrid(askItemRes, 2, 1);
		askItem.setPosition(0, top + height2 - askItem.getHeight() - 3);

		final String expBarRes = "/images/playingMenu/devic_up_exp.png";
		expBar = SpriteFactory.createSpriteGrid(expBarRes, 1, 5);
		expBar.setPosition(itemBackground.getX(),
				itemBackground.getY() + 8 + itemBackground.getHeight());

		// The inherited finished flag is reused here to mean the introductory talk is still on
		// screen.
		finished = showingTalk;
	}

	public final void paintPanel(Graphics g) {
		if (finished) {
			paintTalk(g);

			final String talkMsg = "\u5e97\u88e1\u7684\u57fa\u672c\u8a2d\u5099\u53ef\u4ee5\u66f4\u65b0\u5537\uff01\u5347\u7d1a\u8a2d\u5099\u6703\u8b93\u5e97\u9762\u770b\u8d77\u4f86\u66f4\u9ad8\u7d1a\u7cbe\u7dfb\uff0c\u9084\u6709\u554a\uff0c\u8a2d\u5099\u67b6\u5927\u5546\u54c1\u4e5f\u6703\u8b8a\u591a\uff0c\u5ba2\u4eba\u9032\u5e97\u8cfc\u8cb7\u7684\u6771\u897f\u4e5f\u6703\u8d8a\u591a\u5537\uff01\u54c8\u54c8";
			drawText(g, talkMsg);
			return;
		}
		if (showingMessage) {
			paintTalk(g);
			drawText(g, message);
			return;
		}
		paintScreen(g);

		deviceUp.paint(g);
		itemBackground.paint(g);

		// Level 2 and up uses the upgraded art at frame selectedIndex + 11 and the second level
		// icon; level 3 also overlays the frame two from the end and uses exp bar frame 4. Device
		// 7 uses exp bar frames 2 and 3 instead of 0 and 1.
		if (levels[selectedIndex] >= 2) {
			deviceImage.setFrame(selectedIndex + 11);
			if (selectedIndex == 7)
				expBar.setFrame(3);
			else
				expBar.setFrame(1);
			levelIcon.setFrame(1);
			levelIcon.paint(g);
			if (levels[selectedIndex] == 3) {
				deviceImage.setFrame(selectedIndex + 11);
				deviceImage.paint(g);
				deviceImage.setFrame(deviceImage.getFrameSequenceLength() - 2);
				deviceImage.paint(g);
				expBar.setFrame(4);
			}
		} else {
			levelIcon.setFrame(0);
			levelIcon.paint(g);
			if (selectedIndex == 7)
				expBar.setFrame(2);
			else
				expBar.setFrame(0);
			deviceImage.setFrame(selectedIndex);
			deviceImage.paint(g);
		}
		deviceImage.paint(g);

		deviceUpSelected.setFrame(selectedIndex);
		deviceUpSelected.paint(g);

		// Only levels below 3 have a next price, and the level picks the column: device 3 at level
		// 2 shows upgradeCosts[3][1] = 5000, right-aligned to the selected sprite's edge.
		if (levels[selectedIndex] < 3) {
			game.drawDigits(
					0,
					upgradeCosts[selectedIndex][levels[selectedIndex] - 1], moneyDigits,
					deviceUpSelected.getX() + deviceUpSelected.getWidth()
							- moneyDigits.getWidth(), arrow.getY(), 0);

			// The currency mark is placed left of wherever moneyDigits sits after the digit draw.
			moneyMark.setPosition(
					moneyDigits.getX() - moneyDigits.getWidth() - 2, moneyMark.getY());
			moneyMark.paint(g);
		}

		// The transform stays on the sprite between frames, so it is reset for the left arrow and
		// mirrored for the right one every time.
		arrow.setTransform(Sprite.TRANS_NONE);
		arrow.setPosition(itemBackground.getX() - arrow.getWidth() - 2, arrow.getY());
		arrow.paint(g);
		arrow.setTransform(Sprite.TRANS_MIRROR);
		arrow.setPosition(itemBackground.getX() + itemBackground.getWidth() + 2,
				arrow.getY());
		arrow.paint(g);

		PlayingMenu.drawDotsH(g, left, askItem.getY() - 2, width2 - 8);

		askItem.setFrame(0);
		askItem.setPosition(itemBackground.getX() - arrow.getWidth() - 2,
				askItem.getY());
		askItem.paint(g);
		askItem.setFrame(1);
		askItem.setPosition(
				expBar.getX() + expBar.getWidth() - askItem.getWidth(), askItem.getY());
		askItem.paint(g);

		expBar.paint(g);
	}

	/**
	 * While a message shows, a false return from handleKey leaves the panel as it is; otherwise
	 * control reaches the menu reset at the end. The -9 and -7 keys also reach that reset, while
	 * -6 and unlisted keys return without any change.
	 */
	public final void handleInput(GameState gameScene) {
		if (finished)
			handleKey(game, gameScene);
		if (showingMessage) {
			if (!handleKey(game, gameScene))
				return;
		} else
			switch (game.getKeyStates()) {
			case -9:
				break;

			case -7:
				break;

			case -6:
				return;

			case -5:
				// At level 3 the panel switches to message mode instead of charging.
				if (levels[selectedIndex] == 3) {
					reset();
					loadOpenSprite(4);
					showingMessage = true;
					final String msg = "已經到達最高等級了。";
					message = msg;
					return;
				}
				// With cash 1200 and device 0 at level 1 the price is 1000: cash drops to 200,
				// weekly spending grows by 1000 and every slot of type 0 advances. The fixture is
				// given levels + 1, because levels still holds the old value.
				if (gameScene.budget.cash >= upgradeCosts[selectedIndex][levels[selectedIndex] - 1]) {
					gameScene.menuController.reset(gameScene);

					gameScene.budget.cash -= upgradeCosts[selectedIndex][levels[selectedIndex] - 1];
					gameScene.budget.weeklySpending += upgradeCosts[selectedIndex][levels[selectedIndex] - 1];

					for (int slotIndex = 0; slotIndex < gameScene.itemManager.slots.length; slotIndex++)
						if (selectedIndex == gameScene.itemManager.slots[slotIndex].type)
							gameScene.itemManager.slots[slotIndex].advanceLevel();

					if (selectedIndex == gameScene.itemManager.fixtures[0].variant)
						gameScene.itemManager.fixtures[0].upgrade(gameScene,
								levels[selectedIndex] + 1);
					return;
				}
				// When cash is short, the panel switches to message mode with a different sprite
				// and text.
				reset();
				loadOpenSprite(5);
				showingMessage = true;
				final String insufficientFundsMsg = "啊！！錢不夠哦！！";
				message = insufficientFundsMsg;
				return;

			case -4:
				// -4 and -3 step the selection forward and back, wrapping between 0 and the last
				// device.
				if (selectedIndex < levels.length - 1) {
					selectedIndex++;
					return;
				}
				selectedIndex = 0;
				return;

			case -3:
				if (selectedIndex > 0) {
					selectedIndex--;
					return;
				}
				selectedIndex = (byte) (levels.length - 1);
				return;

			default:
				return;
			}
		gameScene.menuController.reset(gameScene);
	}
}
