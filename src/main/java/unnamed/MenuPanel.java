/*
 * Draws a six-entry menu that rises from game.bottom into a stack and later sinks back. update
 * runs one frame of motion, and handleKeys changes the cursor and sliding flag that update reads.
 * Entries rise first; a confirm or cancel key clears sliding, the entries sink, and once they are
 * down update hands the cursor to state.menuController.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * 진행 중 게임의 메뉴 패널. 여섯 개의 항목을 화면 아래에서 세로로
 * 쌓아 올리고, 선택이 끝나면 다시 아래로 내려 보낸다.
 */
public final class MenuPanel {

    private GameScreen game;
    private final byte        offsetY;
    private final byte        offsetX;
    private boolean           idle;

    private boolean           sliding;
    private Sprite            caseSprite;
    private Sprite            wordSprite;

    /**
     * Top edge of each entry; all start at game.bottom, so the menu begins fully lowered.
     */
    private short[]           columnY;
    private byte              cursor;


    public MenuPanel(GameScreen game) {
        this.game = game;
        this.columnY = new short[]{
            game.bottom, game.bottom, game.bottom, game.bottom, game.bottom, game.bottom
        };
        this.caseSprite = SpriteFactory.createSpriteGrid(
                "/images/playingMenu/" + "menu_case.png", 1, 2);
        this.caseSprite.setPosition(game.left, 0);

        // The array lists frames 0 to 10 by twos, then 1 to 11; the slide methods choose position
        // i for an unselected entry and i + 6 for the selected one.
        this.wordSprite = SpriteFactory.createAnimatedSprite(
                "/images/playingMenu/" + "menu_word.png", 2, 6,
                new int[]{0, 2, 4, 6, 8, 10, 1, 3, 5, 7, 9, 11});

        this.offsetY = (byte) ((this.caseSprite.getHeight() - this.wordSprite.getHeight()) / 2);
        this.offsetX = (byte) ((this.caseSprite.getWidth()  - this.wordSprite.getWidth())  / 2);
        this.sliding = true;
    }


    /**
     * 한 프레임 동안 메뉴 항목을 움직여 그리고, 슬라이드가 끝났는지 여부를
     * 돌려준다. 내려가는 슬라이드가 끝나면 고른 항목을 처리한다.
     */
    public final boolean update(Graphics g, GameState state) {
        boolean expanding;

        if (this.sliding) {
            expanding = slideUp(g);
        } else {
            expanding = slideDown(g);
            if (expanding) {
                // Entry 5, which the cancel key also selects, resets the controller; any other
                // entry becomes its state with timer set to 5.
                if (this.cursor == 5) {
                    state.menuController.reset(state);
                } else {
                    state.menuController.setState(this.cursor, state);
                    state.menuController.timer = 5;
                }
            }
        }

        // idle is true while entries are still moving, which keeps handleKeys from changing the
        // cursor mid-slide.
        this.idle = !expanding;
        return expanding;
    }

    /**
     * 각 항목을 화면 아래로 내려 감춘다. 이동이 모두 끝나면 true.
     */
    private boolean slideDown(Graphics g) {
        boolean done = true;

        for (int i = 0; i < this.columnY.length; i++) {
            // Entries already at bottom pass this test too, get 15 added and are clamped back
            // without clearing done. Example: an entry at bottom - 20 moves to bottom - 5, then to
            // bottom + 10, clamped to bottom.
            if (this.columnY[i] <= this.game.bottom) {
                this.columnY[i] = (short) (this.columnY[i] + 15);
                if (this.columnY[i] > this.game.bottom) {
                    this.columnY[i] = (short) this.game.bottom;
                } else {
                    done = false;
                }
            }

            if (i == this.cursor) {
                this.caseSprite.setFrame(1);
                this.wordSprite.setFrame(i + 6);
            } else {
                this.caseSprite.setFrame(0);
                this.wordSprite.setFrame(i);
            }
            this.caseSprite.setPosition(this.caseSprite.getX(), this.columnY[i]);
            this.caseSprite.paint(g);
            this.wordSprite.setPosition(this.caseSprite.getX() + this.offsetX,
                    this.caseSprite.getY() + this.offsetY);
            this.wordSprite.paint(g);
        }
        return done;
    }

    /**
     * 아래에서 올라와 제자리에 쌓이는 애니메이션. 이동이 모두 끝나면 true.
     */
    private boolean slideUp(Graphics g) {
        boolean done = true;

        for (int i = 0; i < this.columnY.length; i++) {
            // Entry 0 stacks highest at bottom - 6h, entry 5 lowest at bottom - h, where h is the
            // case height. With h = 20, entry 5 reaches its target exactly and still clears done;
            // only the next frame reports done.
            int target = this.game.bottom - this.caseSprite.getHeight() * (columnY.length - i);

            if (this.columnY[i] > target) {
                this.columnY[i] = (short) (this.columnY[i] - 20);
                if (this.columnY[i] < target) {
                    this.columnY[i] = (short) target;
                } else {
                    done = false;
                }
            }

            if (i == this.cursor) {
                this.caseSprite.setFrame(1);
                this.wordSprite.setFrame(i + 6);
            } else {
                this.caseSprite.setFrame(0);
                this.wordSprite.setFrame(i);
            }
            this.caseSprite.setPosition(this.caseSprite.getX(), this.columnY[i]);
            this.caseSprite.paint(g);
            this.wordSprite.setPosition(this.caseSprite.getX() + this.offsetX,
                    this.caseSprite.getY() + this.offsetY);
            this.wordSprite.paint(g);
        }
        return done;
    }


    public final void handleKeys() {
        // While entries move, the key state is still read but discarded.
        if (this.idle) {
            this.game.getKeyStates();
            return;
        }

        switch (this.game.getKeyStates()) {
            // Code -7 picks entry 5 and starts the slide down, then falls into the ignored codes
            // to return; -5 starts it with the current cursor.
            case -7: this.sliding = false; this.cursor = 5; // fall through
            case -6: case -4: case -3: return;

            case -5: this.sliding = false; return;

            // These two codes move the cursor and wrap it, 5 to 0 and 0 to 5.
            case -2: this.cursor = this.cursor < 5 ? (byte) (this.cursor + 1) : 0;     return;
            case -1: this.cursor = this.cursor > 0 ? (byte) (this.cursor - 1) : 5;     return;
        }
    }
}
