/*
 * Every test here works on one shop that @BeforeClass parks once through Phone.shop(0) and keeps
 * in the static scene, so anything a test changes on it stays there for the tests after it. The
 * tests cover several rules: sound effects following soundOn, the in-game options writing the
 * volume into record store "sh_RMS", raw key codes turned into getKeyStates values, the volume
 * range, digits drawn right to left with separators, and TextPager cutting text into lines and
 * pages. Frames are driven by hand through Phone.frame, Phone.key and Phone.frames, not by the
 * screen loop.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the start, title and volume screens rest on, on a shop parked by Phone.shop. */
public class FrontRulesTest {
    static GameState scene;

    @BeforeClass
    public static void shop() {
        scene = Phone.shop(0); // confirms the start screen's default choice, "no"
    }

    @Test
    public void noSoundEffectsAfterNo() {
        assertFalse(scene.game.soundOn);
        // With soundOn false, playWav leaves sfx null; once soundOn is true the same call sets it.
        scene.playWav("door");
        assertNull(scene.sfx);
        scene.game.soundOn = true;
        scene.playWav("door");
        assertNotNull(scene.sfx);
        // Sound goes back off, as the start screen's "no" left it, so later tests on the shared
        // shop find it unchanged.
        scene.game.soundOn = false;
    }

    @Test
    public void inGameOptionsStoreTheVolume() throws Exception {
        // Starting from 60 lets a single -3 press be checked as a drop to 40 further down.
        GameScreen.setVolume(60);
        scene.menuController.setState(MenuManager.STATE_OPTIONS, scene); // as the in-game menu opens its options entry
        scene.state = 1;
        scene.paused = true;
        final OptionsScreen options = scene.menuController.optionsMenu;
        Phone.frames(scene, new Phone.Condition() {
            public boolean holds() { // fire through the help text
                // A fire is pressed only on frames where the menu timer is 0, the same wait that
                // menuKey uses before each key.
                if (scene.menuController.timer == 0)
                    scene.game.keyPressed(-5);
                return !options.finished;
            }
        });
        // Two -2 presses and a fire reach the volume entry, and -3 then lowers the volume from 60
        // to 40.
        menuKey(-2);
        menuKey(-2);
        menuKey(-5);
        menuKey(-3);
        assertEquals(40, GameScreen.getVolume());
        // A second fire stores the volume, which comes back as the first four bytes of record 1,
        // read big-endian by readInt.
        menuKey(-5);
        RecordStore store = RecordStore.openRecordStore("sh_RMS", false);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        store.closeRecordStore();
        assertEquals(40, in.readInt());
    }

    /**
     * Runs frames until the menu timer is 0, then sends the key and runs one more frame, so no key
     * lands while the menu is still counting down.
     */
    private static void menuKey(int code) {
        Phone.frames(scene, new Phone.Condition() {
            public boolean holds() {
                return scene.menuController.timer == 0;
            }
        });
        Phone.key(scene, code);
    }

    @Test
    public void keyStatesOfTheSetKeyModeAndDigits() {
        // /set gives key mode 0: the phone's codes as they are, the digits as directions.
        int[][] keys = {{-1, -1}, {-2, -2}, {-3, -3}, {-4, -4}, {-5, -5}, {-6, -6}, {-7, -7},
                {'*', -7}, {'1', -8}, {'2', -1}, {'3', -9}, {'4', -3}, {'5', -5}, {'6', -4},
                {'7', -10}, {'8', -2}, {'9', -11}, {'0', '0'}, {'#', '#'}, {-8, -8}};
        GameScreen game = scene.game;
        // Each pair is a raw code and the value getKeyStates must give for it, with digits 2, 8,
        // 4, 6 and 5 giving -1, -2, -3, -4 and -5, and '0' and '#' passed through unchanged.
        for (int i = 0; i < keys.length; i++) {
            game.keyPressed(keys[i][0]);
            assertEquals(keys[i][1], game.getKeyStates());
            assertEquals(0, game.getKeyStates()); // each press is read once
        }
    }

    @Test
    public void volumeRange() {
        // The accepted range is 0 to 100 inclusive; -1 and 101 return false and leave the 0 set
        // just before.
        assertTrue(GameScreen.setVolume(0));
        assertFalse(GameScreen.setVolume(-1));
        assertFalse(GameScreen.setVolume(101));
        assertEquals(0, GameScreen.getVolume());
        assertTrue(GameScreen.setVolume(100));
        assertEquals(100, GameScreen.getVolume());
    }

    @Test
    public void digitsRightToLeftWithSeparators() {
        GameScreen game = scene.game;
        // One ten-frame digit sheet and one two-frame separator sheet, whose frame 1 carries
        // colour 11.
        Sprite digits = sheet(10), separator = sheet(2);
        // Slot t is 12 px left of slot t-1 (10 px digits, gap 2), slot 0 at x 200.
        clear(game);
        // 305 fills slots 0 to 2 with 5, 0 and 3, and slot 3 stays black.
        game.drawDigits(0, 305, digits, 200, 50, 2);
        assertSlots(game, new int[] {5, 0, 3, -1});
        clear(game);
        // For -42 no sign is drawn, only 2 then 4 from the right.
        game.drawDigits(0, -42, digits, 200, 50, 2);
        assertSlots(game, new int[] {2, 4, -1});
        clear(game);
        // drawDigitsAlt puts separator frame 1 (colour 11) after every third digit, so 1234567
        // reads 7 6 5, sep, 4 3 2, sep, 1.
        game.drawDigitsAlt(0, 1234567, separator, digits, 200, 50, 2);
        assertSlots(game, new int[] {7, 6, 5, 11, 4, 3, 2, 11, 1, -1});
        clear(game);
        // Three digits get no separator, and slot 3 stays empty.
        game.drawDigitsAlt(0, 567, separator, digits, 200, 50, 2);
        assertSlots(game, new int[] {7, 6, 5, -1});
    }

    /** Frame k of the sheet is one colour of its own; frame 1 of the two-frame separator sheet is 11. */
    private static Sprite sheet(int frames) {
        Image image = Image.createImage(frames * 10, 10);
        Graphics g = image.getGraphics();
        for (int k = 0; k < frames; k++) {
            // The separator sheet's frames get colour(0) and colour(11), so its frame 1 matches
            // the 11 that assertSlots expects.
            g.setColor(colour(frames == 2 ? k * 11 : k));
            g.fillRect(k * 10, 0, 10, 10);
        }
        return new Sprite(image, 10, 10);
    }

    private static int colour(int k) {
        // For k from 0 to 11 each channel stays below 256, with no carry into the next one, so
        // every frame colour is distinct and none is black: for example k = 11 gives 12 * 0x0F0A05
        // = 0xB4783C.
        return (k + 1) * 0x0F0A05;
    }

    private static void clear(GameScreen game) {
        // A black screen makes any empty slot read 0.
        game.graphics.setColor(0);
        game.graphics.fillRect(0, 0, 240, 320);
    }

    /**
     * Each slot is checked at its centre, x = 200 - 12t + 5 and y = 55, and a negative entry
     * expects black.
     */
    private static void assertSlots(GameScreen game, int[] shown) {
        for (int t = 0; t < shown.length; t++)
            assertEquals("slot " + t, shown[t] < 0 ? 0 : colour(shown[t]),
                    TitleTest.pixel(game, 200 - t * 12 + 5, 55));
    }

    @Test
    public void pagerCutsLinesByCountAndPages() {
        Graphics g = scene.game.graphics;
        TextPager pager = new TextPager();
        // Lines are five times the width of character 0x5BEC and the page is three lines high, so
        // the 32 characters cut into six lines of five and a last line "45", spread over pages of
        // 3, 3 and 1 lines.
        int width = pager.font.charWidth((char) 0x5BEC) * 5, height = pager.font.getHeight() * 3;
        String text = "abcdefghijklmnopqrstuvwxyz012345";
        pager.drawText(g, text, 0, 0, width, height);
        pager.drawText(g, text, 0, 0, width, height); // drawn every frame, cut once
        assertEquals(7, pager.lines.size());
        assertEquals("abcde", pager.lines.elementAt(0));
        assertEquals("45", pager.lines.elementAt(6));
        assertFalse(pager.isLastPage());
        // From page 0, two nextPage calls reach the third page, and a further call still reports
        // the last page.
        pager.nextPage();
        assertFalse(pager.isLastPage());
        pager.nextPage();
        pager.nextPage();
        assertTrue(pager.isLastPage());
        pager.drawText(g, text, 0, 0, width, height); // the last page holds one line
        // Three steps back from the end and one forward still leave the pager short of the last
        // page.
        pager.prevPage();
        pager.prevPage();
        pager.prevPage();
        assertFalse(pager.isLastPage());
        pager.nextPage();
        assertFalse(pager.isLastPage());

        pager = new TextPager(); // six lines fill exactly two pages
        // Thirty characters make six lines, so a single nextPage reaches the last page.
        pager.drawText(g, text.substring(0, 30), 0, 0, width, height);
        pager.nextPage();
        assertTrue(pager.isLastPage());
        assertEquals(6, pager.lines.size());
    }
}
