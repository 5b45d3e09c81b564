/*
 * Runs the title sequence and its menus as a blocking loop on a full-screen game canvas. Each pass
 * of runLoop reads the key state, hands it to a navigation handler, repaints and then sleeps for
 * frameDelay. A short screenState picks the mode: 0 intro animation, 1 main menu, 2 second menu, 3
 * scrolling text, 4 info page, 5 after-game prompt. Every handler and every paintScreen branch
 * checks it. selectedIndex is shared by all menus and reset on most state changes, and cursorYs[0]
 * is the target Y that moveArrows eases the two arrow sprites toward. Choosing to play fades to
 * black, stops the music, sets canvas.screen to 3 and ends the loop.
 */
package unnamed;

import com.fenvinix.title.GameMidlet;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

public final class TitleScreen {

	/**
	 * Milliseconds runLoop sleeps after each frame. paintScreen sets it for each state: 200 in the
	 * intro, 50 while text scrolls and 100 otherwise.
	 */
	private long frameDelay;

	/**
	 * runLoop stops when this is true. It is also set briefly around the nested volume screen.
	 */
	private boolean finished;

	private GameScreen canvas;

	private Graphics graphics;

	private MidiPlayer midi;

	/**
	 * Counts frames painted in state 0. A key press opens the menu only after it exceeds 5, which
	 * is about 1.2 s at the 200 ms intro delay.
	 */
	private short idleCounter;

	/**
	 * Single-element holder for the Y the arrows glide toward. updateCursor, moveUp, moveDown and
	 * handleSelect write it, and moveArrows reads it every frame in states 1 and 2.
	 */
	private int[] cursorYs;

	/**
	 * Height of the black strip painted just below the banner in state 0.
	 */
	private int infoBarHeight;

	/**
	 * Subtracted from the first menu row's Y when computing the arrow target.
	 */
	private int cursorOffset;

	/**
	 * Vertical pixels between menu rows: 12 by default, 14 on canvases narrower than 230 px.
	 */
	private int itemSpacing;

	private Sprite infoPage1;

	private Sprite infoPage2;

	private Sprite infoPage3;

	private Sprite afterGameSprite;

	private Sprite yesNoSprite;

	private Image backgroundImage;

	private Sprite menuFrame;

	private Sprite[] menuItems;

	private Sprite[] deviseItems;

	private Sprite[] arrowSprites;

	private Sprite titleBanner;

	/**
	 * Row index shared by every menu. Its valid range depends on screenState (0–4 or 0–3 in state
	 * 1, 0–3 in state 2, 0–1 in state 5).
	 */
	private short selectedIndex;

	/**
	 * Page index compared against selectedIndex by scrollBack and scrollForward while in state 4.
	 */
	private short subSelectedIndex;

	/**
	 * Timestamp used by hasElapsed; 0 means the timer has not been started yet.
	 */
	private long holdStartTime = 0L;

	private long holdEndTime = 0L;

	/**
	 * Pixels the text in state 3 has moved up. It grows by 1 each state-3 frame and is reset to 0
	 * when that state is entered.
	 */
	private short scrollOffset;

	/**
	 * Taken from canvas.tick in the constructor. A value of 1 opens straight onto the main menu
	 * instead of the intro.
	 */
	private short screenState;

	/**
	 * While true, handleSelect ignores the select key. fadeIn and startIntroIfIdle set it, and
	 * fadeIn clears it once its bars have shrunk away.
	 */
	private boolean transitioning = false;

	/**
	 * True when record "con1" holds data. It adds a fifth row to the main menu and shifts the
	 * meaning of rows 0–4.
	 */
	private boolean saveAvailable;

	public Sprite animSprite1;

	public Sprite animSprite2;

	public Sprite animSprite3;

	public Sprite animSprite4;

	/**
	 * When true, the four intro sprites run their sequences once and the screen moves to state 1
	 * when all have reached their last frame. When false, they loop.
	 */
	public boolean introPlaying;

	/**
	 * Height of each of the 21 black bars drawn by the fades. fadeIn shrinks it by 1 per frame and
	 * fadeToBlack grows it by 2 per step.
	 */
	private int fadeY = 0;

	private boolean blinkFlag = true;

	private byte blinkCount = 0;

	/**
	 * The order matters. loadTitleSprites creates the banner and the MIDI player that
	 * initBannerAndMusic then positions and starts. saveAvailable must be known before
	 * loadMenuSprites, whose paintMenuItems call lays out the rows by it.
	 */
	public TitleScreen(GameScreen canvas, Graphics graphics) {

		this.infoBarHeight = 30;
		this.cursorOffset = 8;
		this.itemSpacing = 12;
		this.canvas = canvas;
		// The tick value is consumed here and zeroed, so it only affects this construction.
		this.screenState = (short) canvas.tick;
		canvas.tick = 0;
		this.graphics = graphics;

		canvas.setFullScreenMode(true);
		this.frameDelay = 100L;
		loadTitleSprites();

		initBannerAndMusic();
		this.saveAvailable = hasSavedGame();

		if (this.screenState == 1) {
			// Starting the bars at 21 px lets fadeIn reveal the menu over about 23 frames.
			this.fadeY = 21;
			loadMenuSprites();
		}
		// paintMenuItems reads itemSpacing on every frame, so the rows use the wider spacing from
		// the first menu paint on.
		if (canvas.getWidth() < 230) {
			this.itemSpacing = 14;
		}

	}

	/**
	 * Opens the "con1" slot just long enough to test whether it holds anything, then closes it.
	 */
	private static boolean hasSavedGame() {
		SaveSlot slot = new SaveSlot("con1");
		slot.open();
		boolean exists = !slot.isEmpty();
		slot.close();
		return exists;
	}

	/**
	 * Picks the 176-wide banner and frame images when the canvas is narrower than 230 px. The menu
	 * frame sits flush with the canvas's bottom-left corner and stays hidden until the menu opens.
	 */
	private void loadTitleSprites() {
		try {
			if (this.canvas.getWidth() < 230) {
				this.titleBanner = new Sprite(
						Image.createImage("/images/titleup176.png"));
				this.menuFrame = new Sprite(Image.createImage("/images/info176.png"));
			} else {
				this.titleBanner = new Sprite(
						Image.createImage("/images/titleup.png"));
				this.menuFrame = new Sprite(Image.createImage("/images/info.png"));
			}

			this.menuFrame.setPosition(this.canvas.left, this.canvas.bottom
					- this.menuFrame.getHeight());
			this.menuFrame.setVisible(false);

			// Each sequence has 15 entries ending on a repeated frame, so a run played once by the
			// intro comes to rest on that final frame. Positions are fixed pixels below
			// canvas.top.
			this.animSprite1 = SpriteFactory.createAnimatedSprite("/images/open2.png",
					3, 3, new int[] { 0, 1, 2, 1, 2, 1, 2, 3, 4, 5, 6, 3, 7, 7, 7 });
			this.animSprite1.setPosition(18, this.canvas.top + 129);

			this.animSprite2 = SpriteFactory.createAnimatedSprite("/images/open4.png",
					3, 3, new int[] { 0, 1, 0, 1, 2, 3, 2, 3, 2, 4, 5, 2, 6, 6, 6 });
			this.animSprite2.setPosition(17, this.canvas.top + 164);

			this.animSprite3 = SpriteFactory.createAnimatedSprite("/images/open3.png",
					3, 3, new int[] { 0, 1, 0, 2, 3, 1, 2, 3, 0, 4, 5, 6, 7, 7, 7 });
			this.animSprite3.setPosition(60, this.canvas.top + 157);

			this.animSprite4 = SpriteFactory.createAnimatedSprite("/images/open1.png",
					3, 3, new int[] { 0, 1, 2, 1, 3, 1, 3, 1, 4, 5, 6, 7, 8, 8, 8 });
			this.animSprite4.setPosition(105, this.canvas.top + 139);

			System.gc();

			this.midi = new MidiPlayer("/sounds/title.mid", "audio/midi");

		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	private void loadMenuSprites() {
		// deviseItems is only allocated here and filled later by loadDeviseSprites. handleSelect
		// tests deviseItems[0] for null, so this method must run before the menu accepts a
		// selection.
		this.menuItems = new Sprite[5];
		this.arrowSprites = new Sprite[2];
		this.deviseItems = new Sprite[4];
		this.cursorYs = new int[1];
		try {
			this.menuFrame.setVisible(true);
			Image menuImage = Image.createImage("/images/select.png");
			// select.png is cut into two columns by five rows, giving 10 frames. Row i uses frame
			// 2i when unselected and 2i+1 when selected.
			for (int i = 0; i < 5; i++)
				this.menuItems[i] = new Sprite(menuImage, menuImage.getWidth() / 2,
						menuImage.getHeight() / 5);
			// state.png is a strip of four frames that the arrows cycle through.
			Image arrowImage = Image.createImage("/images/state.png");
			for (int i = 0; i < 2; i++) {
				this.arrowSprites[i] = new Sprite(arrowImage,
						arrowImage.getWidth() / 4, arrowImage.getHeight());
			}
			System.gc();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// These frames start with row 0 shown as selected.
		this.menuItems[0].setFrame(1);
		this.menuItems[1].setFrame(2);
		this.menuItems[2].setFrame(4);
		this.menuItems[3].setFrame(6);
		this.menuItems[4].setFrame(8);

		// The rows must be laid out first because the arrows are placed beside row 0's position.
		paintMenuItems();
		this.arrowSprites[0].setPosition(this.menuItems[0].getX()
				- this.arrowSprites[0].getWidth(), this.menuItems[0].getY());
		this.arrowSprites[1].setPosition(this.menuItems[0].getX()
				+ this.menuItems[0].getWidth(), this.menuItems[0].getY());

		this.cursorYs[0] = (this.menuItems[0].getY() - this.cursorOffset);
	}

	private void loadDeviseSprites() {
		try {
			// Cut into two columns by four rows. Frames pair up the same way as the main menu:
			// even for plain, odd for selected.
			Image image = Image.createImage("/images/devise.png");
			for (int i = 0; i < 4; i++)
				this.deviseItems[i] = new Sprite(image, image.getWidth() / 2,
						image.getHeight() / 4);
			System.gc();
		} catch (IOException ex) {
			System.err.println("Failed loading images!1");
		}
		this.deviseItems[0].setFrame(1);
		this.deviseItems[1].setFrame(2);
		this.deviseItems[2].setFrame(4);
		this.deviseItems[3].setFrame(6);
	}

	private void loadInfoSprites() {
		try {
			// All three pages are built from game_info_1.png. paintInfo picks one by
			// selectedIndex.
			this.infoPage1 = new Sprite(Image.createImage("/images/game_info_1.png"));

			this.infoPage2 = new Sprite(Image.createImage("/images/game_info_1.png"));

			this.infoPage3 = new Sprite(Image.createImage("/images/game_info_1.png"));

			System.gc();
		} catch (IOException ex) {
			ex.printStackTrace();
			System.err.println("contentsload");
		}
	}

	private void loadAfterGameSprites() {
		try {
			this.afterGameSprite = new Sprite(Image.createImage("/images/aftergame.png"));

			// A two-by-two grid of four frames. paintAfterGame uses frames 0/1 for the first
			// option and 2/3 for the second.
			Image yesNoImage = Image.createImage("/images/yesno.png");
			this.yesNoSprite = new Sprite(yesNoImage, yesNoImage.getWidth() / 2,
					yesNoImage.getHeight() / 2);
			System.gc();
		} catch (IOException ex) {
			System.err.println("moregameload()");
		}
		// Centres the prompt inside the menu frame, raised 15 px. For example, a 176×100 frame at
		// (0,220) and a 120×60 sprite give (28, 225).
		this.afterGameSprite.setPosition(this.menuFrame.getX()
				+ (this.menuFrame.getWidth() - this.afterGameSprite.getWidth()) / 2,
				this.menuFrame.getY()
						+ (this.menuFrame.getHeight() - this.afterGameSprite.getHeight())
						/ 2 - 15);
	}

	/**
	 * Fills bands 10 px tall, fading red from 162 to 29, green from 71 to 14 and blue from 16 to 6
	 * over h/10+1 bands. With h=208, band 10 has red 162−1330/20=96. The canvas must be at least
	 * 10 px tall, or the divisor becomes zero.
	 */
	private void createBackground() {
		this.backgroundImage = Image.createImage(this.canvas.getWidth(),
				this.canvas.getHeight());
		Graphics bgGraphics = this.backgroundImage.getGraphics();
		for (int i = 0; i <= ((this.canvas.getHeight() / 10)); i++) {
			bgGraphics.setColor(
					162 - i * 133 / (this.canvas.getHeight() / 10),
					71 - i * 57 / (this.canvas.getHeight() / 10),
					16 - i * 10 / (this.canvas.getHeight() / 10));
			bgGraphics.fillRect(0, i * 10, this.canvas.getWidth(), 10);
		}
	}

	private void initBannerAndMusic() {
		// Centres the banner on the canvas. The intro masks in paintScreen rely on this symmetry.
		this.titleBanner.setPosition(
				(this.canvas.getWidth() - this.titleBanner.getWidth()) / 2,
				(this.canvas.getHeight() - this.titleBanner.getHeight()) / 2);
		// Music loops at the volume held by GameScreen.
		this.midi.loop = true;
		this.midi.setVolume(GameScreen.getVolume());
		this.midi.play(1);
	}

	/**
	 * Blocks the calling thread, with one frame per iteration. It returns only after stopMusic
	 * sets finished, which happens at the end of fadeToBlack.
	 */
	public final void runLoop() {
		while (!this.finished) {
			updateScrollEnd();
			handleKeys();
			paintScreen(this.graphics);
			try {
				Thread.sleep(this.frameDelay);
			} catch (final InterruptedException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Leaves the scrolling text once every line has passed the top. With h=208, 10 labels, 5
	 * entries and a 16 px font, that happens when scrollOffset reaches 448, about 22 s at 50 ms
	 * per frame.
	 */
	private void updateScrollEnd() {
		if (this.screenState == 3
				&& this.canvas.getHeight()
						+ (this.canvas.labels.length + this.canvas.entries.length)
						* this.graphics.getFont().getHeight() - this.scrollOffset <= 0) {
			this.screenState = 2;
		}
	}

	/**
	 * Key states are matched by exact value, so combined presses fall through to default. default
	 * returns early, so checkScrollEnd runs only after a recognised code. Every code except −7
	 * also calls startIntroIfIdle, so it can leave the intro.
	 */
	private void handleKeys() {
		switch (this.canvas.getKeyStates()) {
			case -7:
				goBack();
				break;
			case -6:
				startIntroIfIdle();
				break;
			case -5:
				handleSelect();
				startIntroIfIdle();
				break;
			case -4:
				scrollForward();
				startIntroIfIdle();
				break;
			case -3:
				scrollBack();
				startIntroIfIdle();
				break;
			case -2:
				moveDown();
				startIntroIfIdle();
				break;
			case -1:
				moveUp();
				startIntroIfIdle();
				break;
			default:
				return;
		}
		checkScrollEnd();
	}

	/**
	 * The select key is ignored during a fade. In state 1, rows mean play, second menu, after-game
	 * prompt and exit without a save. With a save they mean new game (which deletes "con1"),
	 * continue, second menu, after-game prompt and exit.
	 */
	private void handleSelect() {
		if (this.transitioning) {
			return;
		}
		if (this.screenState == 1) {
			if (!this.saveAvailable) {
				if (this.selectedIndex == 0) {
					fadeToBlack((short) 99);
					// Set after the blocking fade returns and clears the flag, so further selects
					// stay ignored while runLoop winds down.
					this.transitioning = true;
				} else if (this.selectedIndex == 1) {
					if (this.deviseItems[0] == null) {
						loadDeviseSprites();
					}
					this.screenState = 2;
					this.selectedIndex = 0;
					// In state 2 the arrow target sits one itemSpacing lower than in state 1,
					// matching the (selectedIndex + 1) form used by moveUp and moveDown there.
					this.cursorYs[0] = this.menuItems[0].getY() - this.cursorOffset
							+ (this.selectedIndex + 1) * this.itemSpacing;
				} else if (this.selectedIndex == 2) {
					if (this.afterGameSprite == null) {
						loadAfterGameSprites();
					}
					this.screenState = 5;
					this.selectedIndex = 0;
					updateCursor();
				} else {
					if (this.selectedIndex != 3) {
						return;
					}
					exitGame();
				}
			} else if (this.saveAvailable) {
				if (this.selectedIndex == 0) {
					fadeToBlack((short) 99);
					this.transitioning = true;
					SaveSlot slot = new SaveSlot("con1");
					slot.delete();
				} else if (this.selectedIndex == 1) {
					fadeToBlack((short) 99);
					this.transitioning = true;
				} else if (this.selectedIndex == 2) {
					if (this.deviseItems[0] == null) {
						loadDeviseSprites();
					}
					this.screenState = 2;
					this.selectedIndex = 0;
					updateCursor();
				} else if (this.selectedIndex == 3) {
					if (this.afterGameSprite == null) {
						loadAfterGameSprites();
					}
					this.screenState = 5;
					this.selectedIndex = 0;
					updateCursor();
				} else {
					if (this.selectedIndex != 4) {
						return;
					}
					exitGame();
				}
			}

		} else if (this.screenState == 2) {
			if (this.selectedIndex == 0) {
				if (this.infoPage1 == null) {
					loadInfoSprites();
				}
				this.screenState = 4;
				this.selectedIndex = 0;
				updateCursor();
			} else if (this.selectedIndex == 1) {
				// VolumeScreen.runLoop blocks here. finished is cleared afterward so this loop
				// keeps running in state 2.
				this.finished = true;
				VolumeScreen volScreen = new VolumeScreen(this.canvas, this.graphics,
						this.midi);
				volScreen.runLoop();
				this.finished = false;
				this.screenState = 2;
			} else if (this.selectedIndex == 2) {
				if (this.backgroundImage == null) {
					// The gradient is built once and reused on later visits. The scroll always
					// restarts at 0.
					createBackground();
				}
				this.screenState = 3;
				this.scrollOffset = 0;
			} else if (this.selectedIndex == 3) {
				this.screenState = 1;
				this.selectedIndex = 0;
				updateCursor();
			}
		} else if (this.screenState == 5) {
			if (this.selectedIndex == 0) {
				// Row 0 of the prompt hands off to the platform, and row 1 exits.
				openWebsite();
			} else {
				if (this.selectedIndex != 1) {
					return;
				}
				exitGame();
			}
		}
	}

	/**
	 * Snaps both arrows straight to the selected row's top. It then sets the target 4 px lower,
	 * less cursorOffset, so moveArrows eases them back. For example, row 0 at Y 227 with index 2
	 * puts the arrows at 251 and the target at 247.
	 */
	private void updateCursor() {
		this.arrowSprites[0].setPosition(this.arrowSprites[0].getX(),
				this.menuItems[0].getY() + this.selectedIndex * this.itemSpacing);
		this.arrowSprites[1].setPosition(this.arrowSprites[1].getX(),
				this.menuItems[0].getY() + this.selectedIndex * this.itemSpacing);
		this.cursorYs[0] = (this.menuItems[0].getY() - this.cursorOffset
				+ this.selectedIndex * this.itemSpacing + 4);
	}

	/**
	 * In the intro, a key loads the menu and starts the one-time sprite run. Setting fadeY to −1
	 * makes fadeIn finish on its first frame. In the scrolling text, any key after 5 px returns to
	 * state 2.
	 */
	private void startIntroIfIdle() {
		if (this.screenState == 0 && ((this.idleCounter > 5))) {
			loadMenuSprites();
			this.transitioning = true;
			this.introPlaying = true;
			this.fadeY = -1;
			this.idleCounter = 0;
			this.selectedIndex = 0;
			updateCursor();
		} else if (this.screenState == 3 && this.scrollOffset > 5) {
			this.screenState = 2;
		}
	}

	/**
	 * Only acts in state 4. Entering that state sets selectedIndex and subSelectedIndex to 0, so a
	 * press moves the page index to −1, it no longer matches, and the screen returns to state 2.
	 */
	private void scrollBack() {
		if (this.screenState == 4) {
			this.subSelectedIndex -= 1;
			if (this.selectedIndex < 0)
				this.selectedIndex = 0;
			if (this.subSelectedIndex != this.selectedIndex) {
				this.screenState = 2;
				this.selectedIndex = 0;
				this.subSelectedIndex = 0;

				updateCursor();
			}
		}
	}

	/**
	 * Mirrors scrollBack. From 0, a press gives subSelectedIndex 1, which differs from
	 * selectedIndex 0, so the screen returns to state 2 with both indices reset.
	 */
	private void scrollForward() {
		if (this.screenState == 4) {
			this.subSelectedIndex += 1;
			if (this.selectedIndex > 2)
				this.selectedIndex = 2;
			if (this.subSelectedIndex != this.selectedIndex) {
				this.screenState = 2;
				this.selectedIndex = 0;
				this.subSelectedIndex = 0;

				updateCursor();
			}
		}
	}

	/**
	 * Wraps from row 0 to the last row: 4 with a save, 3 without, 3 in state 2 and 1 in state 5.
	 * State 5 sets no cursor target because paintAfterGame highlights from selectedIndex directly.
	 */
	private void moveUp() {
		if (this.screenState == 1) {
			this.selectedIndex -= 1;
			if (this.selectedIndex < 0)
				if (this.saveAvailable)
					this.selectedIndex = 4;
				else
					this.selectedIndex = 3;
			this.cursorYs[0] = (this.menuItems[0].getY() - this.cursorOffset
					+ this.selectedIndex * this.itemSpacing + 4);
		} else if (this.screenState == 2) {
			this.selectedIndex -= 1;
			if (this.selectedIndex < 0)
				this.selectedIndex = 3;
			this.cursorYs[0] = (this.menuItems[0].getY() - this.cursorOffset
					+ (this.selectedIndex + 1) * this.itemSpacing);
		} else if (this.screenState == 5) {
			this.selectedIndex -= 1;
			if (this.selectedIndex < 0)
				this.selectedIndex = 1;
		}
	}

	/**
	 * Wraps past the last row back to 0, using the same per-state limits as moveUp.
	 */
	private void moveDown() {
		if (this.screenState == 1) {
			this.selectedIndex += 1;
			if (((this.saveAvailable) && (this.selectedIndex > 4))
					|| ((!this.saveAvailable) && (this.selectedIndex > 3)))
				this.selectedIndex = 0;
			this.cursorYs[0] = (this.menuItems[0].getY() - this.cursorOffset
					+ this.selectedIndex * this.itemSpacing + 4);
		} else if (this.screenState == 2) {
			this.selectedIndex += 1;
			if (this.selectedIndex > 3)
				this.selectedIndex = 0;
			this.cursorYs[0] = (this.menuItems[0].getY() - this.cursorOffset
					+ (this.selectedIndex + 1) * this.itemSpacing);
		} else if (this.screenState == 5) {
			this.selectedIndex += 1;
			if (this.selectedIndex > 1)
				this.selectedIndex = 0;
		}
	}

	/**
	 * The back key is not handled by goBack in state 3. After such a press, this leaves the
	 * scrolling text once it has moved more than 5 px and snaps the arrows.
	 */
	private void checkScrollEnd() {
		if (this.screenState == 3 && this.scrollOffset > 5) {
			this.screenState = 2;
			updateCursor();
		}
	}

	/**
	 * Each state steps back one level. The intro exits, and the main menu returns to the looping
	 * intro with the frame hidden. States 2 and 5 return to main-menu row 3, which is exit without
	 * a save and the after-game prompt with one. State 3 is left to checkScrollEnd.
	 */
	private void goBack() {
		if (this.screenState == 0) {
			exitGame();
		} else if (this.screenState == 1) {
			this.screenState = 0;
			this.introPlaying = false;
			this.menuFrame.setVisible(false);
		} else if (this.screenState == 2) {
			this.screenState = 1;
			this.selectedIndex = 3;
			updateCursor();
		} else if (this.screenState == 4) {
			this.screenState = 2;
			this.selectedIndex = 0;
			this.subSelectedIndex = 0;
			updateCursor();
		} else if (this.screenState == 5) {
			this.screenState = 1;
			this.selectedIndex = 3;

			updateCursor();
		}
	}

	/**
	 * Runs every state-1 frame after the menu is painted. It draws 21 black bars spaced
	 * screenHeight/20 apart from the banner's corner, each fadeY tall and 1 px shorter each frame.
	 * Once fadeY drops below −1, it only clears transitioning.
	 */
	private void fadeIn() {
		this.transitioning = true;
		if (this.fadeY >= -1) {
			int startX = GameScreen.screenWidth;
			int stepY = GameScreen.screenHeight / 20;
			this.graphics.setColor(0, 0, 0);
			for (int i = 0; i <= 20; i++) {
				this.graphics.fillRect(this.titleBanner.getX(), this.titleBanner.getY()
						+ stepY * i, startX, this.fadeY);
			}
			this.fadeY -= 1;
			this.canvas.flushGraphics();
		} else {
			this.transitioning = false;
		}
	}

	/**
	 * Blocks the caller. It thickens the bars by 2 px every 100 ms without clearing between
	 * passes, until they reach stepY+5 and overlap. With screenHeight 208 the limit is 15, so
	 * starting from −2 it takes nine passes, about 0.9 s. Code 99 then stops the music and
	 * switches canvas.screen to 3.
	 */
	private void fadeToBlack(short code) {
		this.graphics.setColor(0, 0, 0);
		int startX = GameScreen.screenWidth;
		int stepY = GameScreen.screenHeight / 20;
		while (this.fadeY < GameScreen.screenHeight / 20 + 5) {
			for (int i = 0; i <= 20; i++) {
				this.graphics.fillRect(this.titleBanner.getX(), this.titleBanner.getY()
						+ stepY * i, startX, this.fadeY);
			}
			this.fadeY += 2;
			try {
				Thread.sleep(100L);
			} catch (InterruptedException ex) {
			}
			this.canvas.flushGraphics();
		}
		if (this.fadeY >= GameScreen.screenHeight / 20 + 5) {
			if (code == 99) {
				stopMusic();
				this.canvas.screen = 3;
			}
			this.transitioning = false;
		}
	}

	/**
	 * Clears to black, paints the current state and flushes exactly once per call. fadeIn may
	 * flush an extra time in state 1.
	 */
	private void paintScreen(Graphics graphics) {
		graphics.setColor(0, 0, 0);
		graphics.fillRect(0, 0, this.canvas.getWidth(), this.canvas.getHeight());

		if (this.screenState == 0) {
			this.frameDelay = 200L;
			this.blinkFlag = (!this.blinkFlag ? true : false);
			this.titleBanner.paint(graphics);

			if (this.introPlaying) {
				// Counts sprites already on their last sequence frame. The intro ends only when
				// all four have finished.
				byte animationCounter = 0;

				if (this.animSprite1.getFrame() != this.animSprite1
						.getFrameSequenceLength() - 1) {
					this.animSprite1.nextFrame();
				} else {
					animationCounter = (byte) (animationCounter + 1);
				}

				if (this.animSprite2.getFrame() != this.animSprite2
						.getFrameSequenceLength() - 1) {
					this.animSprite2.nextFrame();
				} else {
					animationCounter = (byte) (animationCounter + 1);
				}

				if (this.animSprite3.getFrame() != this.animSprite3
						.getFrameSequenceLength() - 1) {
					this.animSprite3.nextFrame();
				} else {
					animationCounter = (byte) (animationCounter + 1);
				}

				if (this.animSprite4.getFrame() != this.animSprite4
						.getFrameSequenceLength() - 1) {
					this.animSprite4.nextFrame();
				} else {
					animationCounter = (byte) (animationCounter + 1);
				}

				if (animationCounter >= 4)
					this.screenState = 1;
			} else {
				this.animSprite1.nextFrame();
				this.animSprite2.nextFrame();
				this.animSprite3.nextFrame();
				this.animSprite4.nextFrame();
			}
			// Painted from 4 to 1 so sprite 1 ends up on top.
			this.animSprite4.paint(graphics);
			this.animSprite3.paint(graphics);
			this.animSprite2.paint(graphics);
			this.animSprite1.paint(graphics);

			// These fills reuse the black colour set at the start. They mask the strip under the
			// banner, the area above it and both side margins. The right mask is as wide as the
			// banner's X offset, because the banner is centred.
			graphics.fillRect(0, this.titleBanner.getY() + this.titleBanner.getHeight(),
					this.canvas.getWidth(), this.infoBarHeight);

			this.idleCounter = (short) (this.idleCounter + 1);

			graphics.fillRect(0, 0, this.canvas.getWidth(), this.titleBanner.getY());

			graphics.fillRect(0, 0, this.titleBanner.getX(), this.canvas.getHeight());

			graphics.fillRect(this.titleBanner.getX() + this.titleBanner.getWidth(), 0,
					this.titleBanner.getX(), this.canvas.getHeight());

		} else if (this.screenState == 1) {
			this.frameDelay = 100L;
			this.titleBanner.paint(graphics);
			this.animSprite4.paint(graphics);
			this.animSprite3.paint(graphics);
			this.animSprite2.paint(graphics);
			this.animSprite1.paint(graphics);

			this.menuFrame.paint(graphics);

			paintMenuItems();
			moveArrows();
			this.arrowSprites[0].paint(graphics);
			this.arrowSprites[1].paint(graphics);

			// Advances the arrow animation about every third 100 ms frame, because hasElapsed
			// spends one call restarting its timer.
			if (hasElapsed(100L)) {
				this.blinkCount = (this.blinkCount >= 2 ? (byte) 0
						: (byte) (this.blinkCount + 1));
				this.arrowSprites[0].nextFrame();
				this.arrowSprites[1].nextFrame();
			}

			// Called after the menu is painted so the bars cover it.
			fadeIn();
		} else if (this.screenState == 2) {
			this.frameDelay = 100L;
			this.titleBanner.paint(graphics);
			this.animSprite4.paint(graphics);
			this.animSprite3.paint(graphics);
			this.animSprite2.paint(graphics);
			this.animSprite1.paint(graphics);

			this.menuFrame.paint(graphics);

			paintDeviseItems();
			moveArrows();
			this.arrowSprites[0].paint(graphics);
			this.arrowSprites[1].paint(graphics);

			if (hasElapsed(100L)) {
				this.blinkCount = (this.blinkCount >= 2 ? (byte) 0
						: (byte) (this.blinkCount + 1));
				this.arrowSprites[0].nextFrame();
				this.arrowSprites[1].nextFrame();
			}
		} else if (this.screenState == 3) {
			this.frameDelay = 50L;
			graphics.drawImage(this.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			graphics.setColor(255, 255, 255);
			// Text rows sit at canvasHeight + row×fontHeight − scrollOffset and are drawn only
			// while that Y lies between −10 and the canvas height. Labels 0–1 take rows 0–1 and
			// the version line takes row 2.
			for (int i = 0; i < 2; i++) {
				if ((this.canvas.getHeight() + i * graphics.getFont().getHeight()
						- this.scrollOffset <= -10)
						|| (this.canvas.getHeight() + i * graphics.getFont().getHeight()
								- this.scrollOffset >= this.canvas.getHeight()))
					continue;
				graphics.drawString(this.canvas.labels[i], this.canvas.getWidth() / 2,
						this.canvas.getHeight()
								+ i * graphics.getFont().getHeight() - this.scrollOffset,
						Graphics.TOP | Graphics.HCENTER);
			}
			if ((this.canvas.getHeight() + 2 * graphics.getFont().getHeight()
					- this.scrollOffset > -10)
					&& (this.canvas.getHeight() + 2 * graphics.getFont().getHeight()
							- this.scrollOffset < this.canvas.getHeight())) {
				// The version line combines a fixed prefix with the MIDlet-Version application
				// property.
				graphics.drawString(
						"版本編號:" + ((MIDlet) GameMidlet.instance).getAppProperty("MIDlet-Version"),
						this.canvas.getWidth() / 2, this.canvas.getHeight()
								+ 2 * graphics.getFont().getHeight() - this.scrollOffset, Graphics.TOP | Graphics.HCENTER);
			}

			// Later labels shift down one row to make room for the version line. With 4 labels,
			// labels 2–3 take rows 3–4.
			for (int i = 2; i < this.canvas.labels.length; i++) {
				if ((this.canvas.getHeight() + (i + 1) * graphics.getFont().getHeight()
						- this.scrollOffset <= -10)
						|| (this.canvas.getHeight() + (i + 1) * graphics.getFont().getHeight()
								- this.scrollOffset >= this.canvas.getHeight()))
					continue;
				graphics.drawString(this.canvas.labels[i], this.canvas.getWidth() / 2,
						this.canvas.getHeight() + (i + 1)
								* graphics.getFont().getHeight() - this.scrollOffset, Graphics.TOP | Graphics.HCENTER);
			}
			// Entries start at row labels.length+2, so with 4 labels they begin at row 6.
			for (int i = 0; i < this.canvas.entries.length; i++) {
				if ((this.canvas.getHeight()
						+ (this.canvas.labels.length + i + 2)
						* graphics.getFont().getHeight() - this.scrollOffset <= -10)
						|| (this.canvas.getHeight()
								+ (this.canvas.labels.length + i + 2)
								* graphics.getFont().getHeight() - this.scrollOffset >= this.canvas
									.getHeight()))
					continue;
				graphics.drawString(this.canvas.entries[i], this.canvas.getWidth() / 2,
						this.canvas.getHeight()
								+ (this.canvas.labels.length + i + 2)
								* graphics.getFont().getHeight() - this.scrollOffset, Graphics.TOP | Graphics.HCENTER);
			}

			this.scrollOffset = ((short) (this.scrollOffset + 1));
		} else if (this.screenState == 4) {
			this.frameDelay = 100L;

			this.titleBanner.paint(graphics);
			this.animSprite4.paint(graphics);
			this.animSprite3.paint(graphics);
			this.animSprite2.paint(graphics);
			this.animSprite1.paint(graphics);

			this.menuFrame.paint(graphics);

			paintInfo();

		} else if (this.screenState == 5) {
			this.frameDelay = 100L;

			this.titleBanner.paint(graphics);
			this.animSprite4.paint(graphics);
			this.animSprite3.paint(graphics);
			this.animSprite2.paint(graphics);
			this.animSprite1.paint(graphics);

			this.menuFrame.paint(graphics);

			this.afterGameSprite.paint(graphics);
			paintAfterGame();
		}

		this.canvas.flushGraphics();
	}

	/**
	 * Stops the music and asks the MIDlet to quit. It does not set finished.
	 */
	private void exitGame() {
		this.midi.stop();
		GameMidlet.instance.quit();
		System.gc();
	}

	/**
	 * Ending runLoop here is what makes a finished fadeToBlack leave this screen.
	 */
	private void stopMusic() {
		this.finished = true;
		this.midi.stop();
		System.gc();
	}

	/**
	 * Page 1 is centred in the menu frame with a 3 px right and 5 px up nudge. Pages 2 and 3 are
	 * centred on the canvas, and any other index paints nothing.
	 */
	private void paintInfo() {
		int MenuX = this.menuFrame.getX()
				+ (this.menuFrame.getWidth() - this.infoPage1.getWidth()) / 2 + 3;
		int MenuY = this.menuFrame.getY()
				+ (this.menuFrame.getHeight() - this.infoPage1.getHeight()) / 2 - 5;
		int deviseX = (this.canvas.getWidth() - this.infoPage1.getWidth()) / 2;
		int deviseY = (this.canvas.getHeight() - this.infoPage1.getHeight()) / 2;

		Sprite menuSprite;
		if (this.selectedIndex == 0) {
			this.infoPage1.setPosition(MenuX, MenuY);
			menuSprite = this.infoPage1;
		} else if (this.selectedIndex == 1) {
			this.infoPage2.setPosition(deviseX, deviseY);
			menuSprite = this.infoPage2;
		} else {
			if (this.selectedIndex != 2)
				return;
			this.infoPage3.setPosition(deviseX, deviseY);
			menuSprite = this.infoPage3;
		}
		menuSprite.paint(this.graphics);
	}

	/**
	 * Rows start 7 px below the frame top, or 27 px on narrow canvases, and are centred on the
	 * frame. Positions and frames are recomputed every call.
	 */
	private void paintMenuItems() {
		int offsetX = this.menuFrame.getX()
				+ (this.menuFrame.getWidth() - this.menuItems[0].getWidth()) / 2;
		int offsetY = this.menuFrame.getY() + 7;
		if (this.canvas.getWidth() < 230) {
			offsetY += 20;
		}
		int spacing = this.itemSpacing;
		if (this.saveAvailable) {
			for (int i = 0; i < this.menuItems.length; i++) {
				Sprite sprite = this.menuItems[i];
				sprite.setFrame(this.selectedIndex == i ? i * 2 + 1 : i * 2);
				this.menuItems[i].setPosition(offsetX, offsetY + i * spacing);

				this.menuItems[i].paint(this.graphics);
			}
		} else {
			// without a save the "continue" entry is skipped, so later items use the next frame pair
			for (int i = 0; i < this.menuItems.length - 1; i++) {
				Sprite sprite;
				if (i < 1)
					sprite = this.menuItems[i];
				else {
					sprite = this.menuItems[i];
				}
				sprite.setFrame(i < 1
						? (this.selectedIndex == i ? i * 2 + 1 : i * 2)
						: (this.selectedIndex == i ? (i + 1) * 2 + 1 : (i + 1) * 2));
				this.menuItems[i].setPosition(offsetX, offsetY + i * spacing);
				this.menuItems[i].paint(this.graphics);
			}
		}
	}

	/**
	 * Rows start 13 px below the frame top, or 33 px on narrow canvases. They are centred using
	 * the main-menu row width.
	 */
	private void paintDeviseItems() {
		int offsetX = this.menuFrame.getX()
				+ (this.menuFrame.getWidth() - this.menuItems[0].getWidth()) / 2;
		int offsetY = this.menuFrame.getY() + 13;
		if (this.canvas.getWidth() < 230) {
			offsetY += 20;
		}
		int spacing = this.itemSpacing;
		for (int i = 0; i < this.deviseItems.length; i++) {
			Sprite sprite = this.deviseItems[i];
			sprite.setFrame(this.selectedIndex == i ? i * 2 + 1 : i * 2);
			this.deviseItems[i].setPosition(offsetX, offsetY + i * spacing);
			this.deviseItems[i].paint(this.graphics);
		}
	}

	/**
	 * One sprite is painted twice per frame. The first option sits 33,13 px into the prompt using
	 * frames 0/1, and the second sits one sprite-height lower using frames 2/3. The odd frame
	 * marks the selected option.
	 */
	private void paintAfterGame() {
		int afterGameX = this.afterGameSprite.getX();
		int afterGameY = this.afterGameSprite.getY();
		Sprite yesNoSprite;
		if (this.selectedIndex == 0) {
			this.yesNoSprite.setFrame(1);
			this.yesNoSprite.setPosition(afterGameX + 33,
					afterGameY + 13);
			this.yesNoSprite.paint(this.graphics);
			// The local alias points at the same field sprite, so this setFrame changes the frame
			// used for the second paint below.
			yesNoSprite = this.yesNoSprite;
			yesNoSprite.setFrame(2);
		} else {
			if (this.selectedIndex != 1)
				return;
			this.yesNoSprite.setFrame(0);
			this.yesNoSprite.setPosition(afterGameX + 33,
					afterGameY + 13);
			this.yesNoSprite.paint(this.graphics);
			yesNoSprite = this.yesNoSprite;
			yesNoSprite.setFrame(3);
		}
		this.yesNoSprite.setPosition(afterGameX + 33,
				afterGameY + 13 + this.yesNoSprite.getHeight());
		this.yesNoSprite.paint(this.graphics);
	}

	/**
	 * Each arrow moves half the remaining distance per frame. When the leftover distance is odd,
	 * it moves again by half plus one toward the target. For example, from 248 to target 247 the
	 * first move is 0 and the extra move is −1. The direction test uses arrow 0's Y for both
	 * arrows.
	 */
	private void moveArrows() {
		this.arrowSprites[0].move(0,
				(this.cursorYs[0] - this.arrowSprites[0].getY()) / 2);
		this.arrowSprites[1].move(0,
				(this.cursorYs[0] - this.arrowSprites[1].getY()) / 2);
		if (this.cursorYs[0] > this.arrowSprites[0].getY()) {
			if ((this.cursorYs[0] - this.arrowSprites[0].getY()) % 2 != 0)
				this.arrowSprites[0].move(
						0,
						(this.cursorYs[0] - this.arrowSprites[0]
								.getY()) / 2 + 1);
			if ((this.cursorYs[0] - this.arrowSprites[1].getY()) % 2 != 0)
				this.arrowSprites[1].move(
						0,
						(this.cursorYs[0] - this.arrowSprites[1]
								.getY()) / 2 + 1);
		} else if (this.cursorYs[0] < this.arrowSprites[0].getY()) {
			if ((this.cursorYs[0] - this.arrowSprites[0].getY()) % 2 != 0)
				this.arrowSprites[0].move(
						0,
						(this.cursorYs[0] - this.arrowSprites[0]
								.getY()) / 2 - 1);
			if ((this.cursorYs[0] - this.arrowSprites[1].getY()) % 2 != 0)
				this.arrowSprites[1].move(
						0,
						(this.cursorYs[0] - this.arrowSprites[1]
								.getY()) / 2 - 1);
		}
	}

	/**
	 * Hands the address to the platform and then exits. If the request throws, the exception is
	 * printed and the prompt stays on screen.
	 */
	private void openWebsite() {
		try {
			((MIDlet) GameMidlet.instance)
					.platformRequest("http://game.vendor.example/");
			exitGame();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The first call only starts the timer. A later call returns true once more than time ms have
	 * passed and resets the timer, so the following call starts it again. States 1 and 2 share
	 * this one timer.
	 */
	private boolean hasElapsed(long time) {
		if (this.holdStartTime == 0L)
			this.holdStartTime = System.currentTimeMillis();
		else {
			this.holdEndTime = System.currentTimeMillis();
			if (this.holdEndTime - this.holdStartTime > time) {
				this.holdStartTime = 0L;
				this.holdEndTime = 0L;
				return true;
			}
		}
		return false;
	}

}
