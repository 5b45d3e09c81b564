/*
 * Drives a stage-0 shop from Phone.shop through the loading bar, the tutorial talk, the in-game
 * options menu and a stage clear, checking the outcome through the game's public fields. Keys go
 * in through the key helper, which runs frames until the open menu's timer has run out, so no
 * press is lost to a menu that is still settling. Tests that look at the "con1" record delete it
 * first through drop. The options test swaps the music player for reflection proxies so volume
 * changes and stops can be counted.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Loading and tutorial, in-game options, stage clear, on a shop loaded as InputHandler loads it. */
public class ShopFlowTest {

    /** A key once the open menu has settled and takes keys again. */
    private static void key(GameState s, int code) {
        // At least 20 frames run, and more while the timer is still above zero.
        for (int i = 0; i < 20 || s.menuController.timer > 0; i++)
            Phone.frame(s);
        Phone.key(s, code);
    }

    /** Fire through the tutorial's messages until the shop is free. */
    private static void closeTutorial(final GameState s) {
        Phone.frames(s, () -> {
            // Fire is pressed only when a message is up and its timer is at zero, so each press
            // lands on a message that takes keys.
            if (s.state == 1 && s.menuController.timer == 0)
                s.game.keyPressed(-5);
            return s.state == 0 && s.tutorial.step >= 10;
        });
    }

    /** Left soft key, down to the fifth entry, fire: the in-game menu opens the options. */
    private static void openOptions(final GameState s) {
        // Four downs from entry 0 land on entry 4, the fifth.
        int[] keys = {-6, -2, -2, -2, -2, -5};
        for (int i = 0; i < keys.length; i++)
            key(s, keys[i]);
        Phone.frames(s, () -> s.menuController.optionsMenu != null);
    }

    private static void drop() {
        try {
            // The exception when no such store exists is dropped, so the test starts without a
            // save either way.
            RecordStore.deleteRecordStore("con1");
        } catch (Exception e) {
        }
    }

    private static boolean saved() {
        SaveRecord store = new SaveRecord();
        // One boolean field is declared before record 1 of "con1" is loaded; the result is true
        // only if the load succeeds and that field reads true.
        store.pushBoolean(false);
        return store.loadRecord("con1", 1) && store.getBoolean(0);
    }

    @Test
    public void loadingBarThenTutorialAndAStillClock() {
        GameScreen screen = Phone.shop(0).game;
        Image image = Image.createImage(240, 320);
        final GameState s = new GameState(screen);
        int[] px = new int[2];
        // Checks the bar's right edge at each step: end = left + 20 + (11 - loadStep) * 7, so
        // loadStep 9 puts it at left + 34; the pixel just inside must be white and the next one
        // not. Step 10 is drawn but not checked.
        for (s.loadStep = 10; s.loadStep >= 0; s.loadStep--) {
            s.loadStage(image.getGraphics(), true);
            int end = screen.left + 20 + (11 - s.loadStep) * 7;
            image.getRGB(px, 0, 2, end - 1, screen.bottom - 18, 2, 1);
            if (s.loadStep < 10)
                assertTrue("bar reaches " + end, (px[0] & 0xffffff) == 0xffffff && (px[1] & 0xffffff) != 0xffffff);
        }
        // Frames from here draw through the screen's own graphics, not the test image.
        s.game.graphics = screen.graphics;

        Phone.frame(s);
        assertEquals(1, s.state);
        // The first message three times over spans several pages whatever font the machine has;
        // the page count is taken from the pager as it laid the text out.
        String text = s.menuController.message;
        s.menuController.showMessage(text + text + text, s, 0);
        Phone.frame(s);
        TextMenu talk = s.menuController.messageBox;
        TextPager pager = talk.textRenderer;
        // Rounds up lines over lines per page: 7 lines at 3 per page gives (7 - 1) / 3 + 1 = 3
        // pages.
        int pages = (pager.lines.size() - 1) / (talk.height / pager.font.getHeight()) + 1;
        assertTrue(pages > 1);
        for (int i = 1; i < pages; i++) {
            assertFalse(pager.isLastPage());
            key(s, -2);
        }
        assertTrue(pager.isLastPage());
        // Up turns back a page, so the pager is no longer on its last one.
        key(s, -1);
        assertFalse(pager.isLastPage());
        closeTutorial(s);

        // Without a cashier the clock must not move for 60 frames; once one is hired, frames run
        // until the tick changes.
        byte tick = s.clock.tick;
        for (int i = 0; i < 60; i++)
            Phone.frame(s);
        assertEquals("no cashier yet", tick, s.clock.tick);
        s.staffManager.tryHire(0, s);
        Phone.frames(s, () -> s.clock.tick != tick);
    }

    @Test
    public void optionsBackSaveVolumeLeave() {
        drop();
        final GameState s = Phone.shop(0);
        closeTutorial(s);
        // level[0] keeps the last value passed to setLevel, level[1] counts calls to stop.
        final int[] level = {-1, 0};
        final VolumeControl volume = (VolumeControl) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {VolumeControl.class}, (p, m, a) -> {
                    if (m.getName().equals("setLevel"))
                        level[0] = (Integer) a[0];
                    // Primitive return types get a zero or false, since returning null for them
                    // would fail on unboxing.
                    return m.getReturnType() == int.class ? Integer.valueOf(0) : m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        // The fake player hands out the volume proxy from getControl.
        s.music.player = (Player) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {Player.class}, (p, m, a) -> {
            if (m.getName().equals("stop"))
                level[1]++;
            return m.getName().equals("getControl") ? volume : m.getReturnType() == int.class ? Integer.valueOf(0)
                    : m.getReturnType() == long.class ? Long.valueOf(0) : null;
        });
        openOptions(s);
        OptionsScreen options = s.menuController.optionsMenu;
        assertNotNull(options);
        while (options.finished) // the first visit's help text
            key(s, -5);
        key(s, -5); // back
        assertNull(s.menuController.optionsMenu);
        assertEquals(0, s.state);

        openOptions(s);
        key(s, -2);
        key(s, -5); // save
        SaveRecord store = new SaveRecord();
        store.pushBoolean(false);
        assertTrue(store.loadRecord("con1", 1));
        key(s, -5); // closes "saved"
        assertEquals(0, s.state);

        // From 60, one left gives 40 and two rights give 80, a step of 20 per press.
        GameScreen.setVolume(60);
        openOptions(s);
        key(s, -2);
        key(s, -2);
        key(s, -5); // volume
        key(s, -3);
        assertEquals(40, GameScreen.getVolume());
        assertEquals(40, level[0]);
        key(s, -4);
        key(s, -4);
        assertEquals(80, level[0]);
        key(s, -5);
        key(s, -2);
        key(s, -5); // leave
        // Leaving stops the player once and drops the music; leaveRequest is reset after the
        // checks.
        assertEquals(1, s.game.leaveRequest);
        assertEquals(4, s.game.tick);
        assertNull(s.music);
        assertEquals(1, level[1]);
        s.game.leaveRequest = 0;
    }

    @Test
    public void pastTheTargetThePanelBouncesAndTheClearOpensStageOne() {
        drop();
        final GameState s = Phone.shop(0);
        // With nextInt fixed at 1, no breakdown message can cover the panel.
        s.game.random = new Random() { // no breakdown message over the panel
            public int nextInt() {
                return 1;
            }
        };
        closeTutorial(s);
        s.staffManager.tryHire(0, s);
        // Cash exactly at 300000 opens no dialog when the hour rolls; 300001, one past the target,
        // does.
        s.budget.cash = 300000;
        s.clock.tick = 20;
        Phone.frames(s, () -> s.clock.tick < 20);
        assertNull("at the target, not past it", s.menuController.dialogMenu);

        s.budget.cash = 300001;
        s.clock.tick = 20;
        Phone.frames(s, () -> s.menuController.dialogMenu != null);
        final TargetStage target = s.menuController.dialogMenu;
        // Left is pressed only once the panel has reached its leftmost x and the ball is above the
        // ground.
        Phone.frames(s, () -> target.targetBg.getX() == target.targetMinX && target.ballY[0] < target.groundY);
        key(s, -3);
        assertTrue(s.stageCleared);
        key(s, -5); // closes the congratulation
        assertEquals(0, s.state);
        key(s, -7); // save and leave
        assertTrue(saved());
        s.game.leaveRequest = 0;
        StageSelectScreen select = new StageSelectScreen(s.game);
        // A maxSelection of 1 means stage 1 is now open; the select screen's music is stopped and
        // a normal random source is restored afterwards.
        assertEquals(1, select.maxSelection);
        select.music.stop();
        s.game.random = new Random();
    }
}
