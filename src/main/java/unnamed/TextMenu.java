/*
 * Shows one talk text and, on a key press, either closes the menu or switches the menu controller
 * to the state in action and pauses the scene.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextMenu extends PlayingMenu {

	public String text;
	public byte action;

	public TextMenu(GameScreen gc, String text, int menuId) {
		super(gc, 126, 109);

		finished = true;
		loadOpenSprite(menuId);
		this.text = text;
	}

	public final void paint(Graphics g) {
		if (finished) {
			paintTalk(g);
			drawText(g, text);
		}
	}

	public final void update(GameState scene, InputHandler handler) {
		// When action is not -1 the controller is made active, so later calls take the else
		// branch, which sets leaveRequest to 6 and tick to 4, then stops and drops the scene
		// music.
		if (!scene.menuController.active) {
			if (handleKey(game, scene)) {
				if (action == -1) {
					scene.menuController.reset(scene);
					return;
				}
                            scene.menuController.reset(scene);
                            scene.menuController.setState(action, scene);
                            scene.paused = true;
                            scene.state = 1;
                            scene.menuController.active = true;
			}
		} else {

			game.leaveRequest = 6;
			game.tick = 4;
			scene.music.stop();
			scene.music = null;
		}
	}
}
