/*
 * Drives a cursor face over the shop hall. A key press sets a direction and four movement steps,
 * and each render call spends one step: the face moves freely until it nears a screen edge, then
 * the hall offsets scroll, then the face moves on to the edge. After moving, the face's collision
 * box is set on its facing side and an overlapping slot is highlighted; select on that slot opens
 * restocking or reports it broken. Other keys toggle speed, save, or open the main menu.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

public final class MenuFace {
	private GameScreen screen;
	private Sprite face;
	// 1 = up, 2 = down, 3 = left, 4 = right
	private byte facing;
	private byte moveSteps;
	/**
	 * Pixels per step, reset to 1 on a direction change or when steps run out and raised by
	 * accelerate, so a fresh press moves 1 + 3 + 5 + 7 = 16 px.
	 */
	private byte moveSpeed;
	/**
	 * Hall scroll offsets, changed in this class only when the face is within 40 px of an edge; Y
	 * starts at 20.
	 */
	public short offsetX;
	public short offsetY;
	private boolean inputLocked;

	public MenuFace(GameScreen screen) {
		this.screen = screen;
		face = SpriteFactory.createSpriteGrid("/images/playingMenu/face.png",
				8, 1);
		face.setPosition(screen.getWidth() / 2, screen.getHeight() / 2);
		moveSpeed = 1;
		offsetY = 20;
	}

	/**
	 * Movement is advanced inside rendering, so the face takes one step per frame drawn.
	 */
	public final void render(Graphics graphics, TiledLayer hallTiles,
			ItemManager itemManager) {
		moveFace(graphics, hallTiles, itemManager);
	}

	public final void handleInput(GameState gameScene) {
		handleKeys(gameScene);
	}

	private void handleKeys(GameState gameScene) {
		// Locked input still calls getKeyStates but ignores the result.
		if (inputLocked) {
			screen.getKeyStates();
			return;
		}
		switch (screen.getKeyStates()) {
		case -11:
			break;

		case -10:
			// Toggles between two modes: speedMode 1 slows frames to a 60 delay and hides the menu
			// items, speedMode 0 restores a 20 delay and shows them.
			if (gameScene.speedMode == 0) {
				gameScene.speedMode = 1;
				gameScene.frameDelay = 60L;
				gameScene.menuController.menuSprite.setVisible(false);
			} else {
				gameScene.speedMode = 0;
				gameScene.frameDelay = 20L;
				gameScene.menuController.menuSprite.setVisible(true);
			}
			break;

		case -9:
			break;

		case -8:
			break;

		case -7:
			gameScene.saveManager = new SaveManager();
			if (gameScene.saveManager.save(gameScene)) {
				final String msgTxt = "要走了哦。好吧!!我會幫你記錄的，掰掰!。";
				gameScene.menuController.showMessage(msgTxt, gameScene, 6);
				gameScene.menuController.active = true;
			}
			break;

		case -6:
			gameScene.menuController.setState(MenuManager.STATE_MENU, gameScene);
			gameScene.state = 1;
			gameScene.paused = true;
			break;

		case -5:
			byte collider;
			// A slot under the face that isn't broken opens restocking, a broken one shows a
			// message, and with no slot nothing happens.
			if ((collider = findCollider(gameScene.itemManager.slots)) != -1
					&& !gameScene.itemManager.slots[collider].broken) {
				gameScene.menuController.setState(MenuManager.STATE_RESTOCK, gameScene);
				gameScene.state = 1;
				gameScene.paused = true;
				gameScene.selectedIndex = findCollider(gameScene.itemManager.slots);
			} else if (collider >= 0 && gameScene.itemManager.slots[collider].broken) {
				final String msgTxt = "\u6a5f\u5668\u6545\u969c\u4e2d\uff0c\u5feb\u627e\u7dad\u4fee\u4eba\u54e1\u4f86\u7dad\u4fee\u5427\uff01\u5426\u5247\u5ba2\u4eba\u6703\u8cb7\u4e0d\u5230\u6771\u897f\uff0c\u54e1\u5de5\u4e5f\u4e0d\u80fd\u9032\u884c\u88dc\u8ca8\u5594\uff01\u8a18\u5f97\u8d95\u5feb\u627e\u4eba\u4fee\u7406\u5537\uff01";
				gameScene.menuController.showMessage(msgTxt, gameScene, 1);
			}
			break;

		// Direction keys: -1 up, -2 down, -3 left, -4 right; pressing the same direction again
		// keeps the current speed.
		case -4:
			moveSteps = 4;
			if (facing != 4)
				moveSpeed = 1;
			facing = 4;
			break;

		case -3:
			moveSteps = 4;
			if (facing != 3)
				moveSpeed = 1;
			facing = 3;
			break;

		case -2:
			moveSteps = 4;
			if (facing != 2)
				moveSpeed = 1;
			facing = 2;
			break;

		case -1:
			moveSteps = 4;
			if (facing != 1)
				moveSpeed = 1;
			facing = 1;
			break;

		default:
			break;
		}
	}

	/**
	 * Returns the index of the first non-special slot whose frame overlaps the face's collision
	 * rectangle (pixel test off), or -1.
	 */
	private byte findCollider(ItemView[] itemViews) {
		for (int i = 0; i < itemViews.length; i++)
			if (!itemViews[i].special && face.collidesWith(itemViews[i].frame, false))
				return (byte) i;

		return -1;
	}

	/**
	 * Frames per direction are up 2/6, down 1/5, left 0/4 and right 3/7; the second of each pair
	 * is used while touching a slot.
	 */
	private void drawFace(Graphics graphics, int defaultFrame, int collisionFrame,
			ItemManager itemManager) {
		// collision area sits on the side the face is looking at
		if (facing == 1)
			face.defineCollisionRectangle(5, 0, 11, 5);
		else if (facing == 2)
			face.defineCollisionRectangle(5, 18, 11, 5);
		else if (facing == 3)
			face.defineCollisionRectangle(0, 0, 5, 5);
		else
			face.defineCollisionRectangle(18, 0, 5, 5);
		// The collision rectangle has to be set before findCollider runs, because overlap is
		// tested against it; a hit also draws the slot's selection corners.
		byte collider;
		if ((collider = findCollider(itemManager.slots)) < 0)
			face.setFrame(defaultFrame);
		else {
			face.setFrame(collisionFrame);
			itemManager.slots[collider].paintCorners(graphics, itemManager.selectSprite);
		}
	}

	private void moveFace(Graphics graphics, TiledLayer hallTiles,
			ItemManager itemManager) {
		switch (facing) {
		case 1: // up
			if (moveSteps <= 0) {
				moveSpeed = 1;
			} else if (face.getY() > screen.top + 40) {
				moveSteps--;
				face.move(0, -moveSpeed);
				accelerate();
			} else if (offsetY < screen.top) {
				moveSteps--;
				offsetY += moveSpeed;
				accelerate();
				if (offsetY > screen.top)
					offsetY = screen.top;
			} else if (face.getY() > screen.top) {
				moveSteps--;
				face.move(0, -moveSpeed);
				accelerate();
				if (face.getY() < screen.top)
					face.setPosition(face.getX(), screen.top);
			}
			drawFace(graphics, 2, 6, itemManager);
			break;

		case 2: // down
			if (moveSteps <= 0) {
				moveSpeed = 1;
			} else if (face.getY() < screen.getHeight() - face.getHeight() - 40) {
				moveSteps--;
				face.move(0, moveSpeed);
				accelerate();
			} else {
				// The lowest offset puts the hall's bottom at screen.bottom: a bottom of 200 and a
				// 320 px hall give -120, and any overshoot is clamped to that value.
				final short maxOffsetY = (short) (screen.bottom - hallTiles.getHeight());
				if (offsetY > maxOffsetY) {
					moveSteps--;
					offsetY -= moveSpeed;
					accelerate();
					if (offsetY < maxOffsetY)
						offsetY = maxOffsetY;
				} else {
					final int maxFaceY = screen.bottom - face.getHeight();
					if (face.getY() < maxFaceY) {
						moveSteps--;
						face.move(0, moveSpeed);
						accelerate();
						if (face.getY() > maxFaceY)
							face.setPosition(face.getX(), maxFaceY);
					}
				}
			}
			drawFace(graphics, 1, 5, itemManager);
			break;

		case 3: // left
			if (moveSteps <= 0) {
				moveSpeed = 1;
			} else if (face.getX() > screen.left + 40) {
				moveSteps--;
				face.move(-moveSpeed, 0);
				accelerate();
			} else if (offsetX < screen.left) {
				moveSteps--;
				offsetX += moveSpeed;
				accelerate();
				if (offsetX > screen.left)
					offsetX = screen.left;
			} else if (face.getX() > screen.left) {
				moveSteps--;
				face.move(-moveSpeed, 0);
				accelerate();
				if (face.getX() < screen.left)
					face.setPosition(screen.left, face.getY());
			}
			drawFace(graphics, 0, 4, itemManager);
			break;

		case 4: // right
			if (moveSteps <= 0) {
				moveSpeed = 1;
			} else if (face.getX() < screen.getWidth() - face.getWidth() - 40) {
				moveSteps--;
				face.move(moveSpeed, 0);
				accelerate();
			} else {
				// The same rule applies horizontally: the offset can't go below screen width minus
				// hall width, so the hall's right edge stays on screen.
				final short maxOffsetX = (short) (screen.getWidth() - hallTiles
						.getWidth());
				if (offsetX > maxOffsetX) {
					moveSteps--;
					offsetX -= moveSpeed;
					accelerate();
					if (offsetX < maxOffsetX)
						offsetX = maxOffsetX;
				} else {
					final int maxFaceX = screen.getWidth() - face.getWidth();
					if (face.getX() < maxFaceX) {
						moveSteps--;
						face.move(moveSpeed, 0);
						accelerate();
						if (face.getX() > maxFaceX)
							face.setPosition(maxFaceX, face.getY());
					}
				}
			}
			drawFace(graphics, 3, 7, itemManager);
			break;

		default:
			break;
		}

		face.paint(graphics);
	}

	/**
	 * Speed goes 1, 3, 5, 7, 9, 11 and then holds, because the check runs before the add.
	 */
	private void accelerate() {
		if (moveSpeed < 10)
			moveSpeed += 2;
	}
}
