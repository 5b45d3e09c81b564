/*
 * For each of the three stages the test opens a shop, points the game's graphics at an offscreen
 * 240x320 image and counts, after each frame, the pixels of a given colour. The HUD colours are
 * the top-left pixels of the money and clock digit sheets, counted in the 20 rows above
 * s.game.bottom. The counts from a first frame with money 5 and day 1 are the baseline that the
 * second frame's money and clock counts must scale from. Popularity changes are then checked by
 * green 0x339933 and red 0xcc0000 pixels above the bar.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The bottom bar shows the money and the clock as they change, and each popularity change. */
public class HudTest {
    @Test
    public void barFollowsMoneyClockAndPopularity() {
        for (int stage = 0; stage < 3; stage++) {
            GameState s = CustomersTest.open(stage);
            Image screen = Image.createImage(240, 320);
            s.game.graphics = screen.getGraphics();
            int money = colour("worker_money.png");
            int clock = colour("supply_number.png");

            s.budget.cash = 5;
            s.clock.day = 1;
            Phone.frame(s);
            int oneDigit = count(screen, money, s.game.bottom - 20, s.game.bottom);
            int fiveDigits = count(screen, clock, s.game.bottom - 20, s.game.bottom);
            s.budget.cash = 999;
            s.clock.day = 12;
            Phone.frame(s);
            assertTrue(oneDigit > 0);
            // Money 999 draws three digits where 5 drew one, so the count triples.
            assertEquals(3 * oneDigit, count(screen, money, s.game.bottom - 20, s.game.bottom));
            // day, hour and minute: 1 08 00, then 12 08 00
            assertEquals(6 * fiveDigits / 5, count(screen, clock, s.game.bottom - 20, s.game.bottom));

            // A happy customer shows a green plus above the bar, a loss a red minus.
            s.budget.adjust(s.budget.popularityPerSale, s);
            Phone.frame(s);
            assertTrue(count(screen, 0x339933, 0, s.game.bottom - 16) > 0);
            // A negative argument lowers popularity, so the green plus gives way to a red minus.
            s.budget.deductFloored(-30, s);
            Phone.frame(s);
            assertFalse(count(screen, 0x339933, 0, s.game.bottom - 16) > 0);
            assertTrue(count(screen, 0xcc0000, 0, s.game.bottom - 16) > 0);
        }
    }

    private static int colour(String sheet) {
        int[] rgb = new int[1];
        try {
            // Only the top-left pixel of the sheet is read, and its alpha is masked off below to
            // match count's comparison.
            Image.createImage("/images/playingMenu/" + sheet).getRGB(rgb, 0, 1, 0, 0, 1, 1);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return rgb[0] & 0xffffff;
    }

    private static int count(Image screen, int colour, int top, int bottom) {
        int[] rgb = new int[screen.getWidth() * (bottom - top)];
        // Reads the full width for rows top to bottom - 1 and counts pixels whose RGB, ignoring
        // alpha, equals the colour.
        screen.getRGB(rgb, 0, screen.getWidth(), 0, top, screen.getWidth(), bottom - top);
        int n = 0;
        for (int i = 0; i < rgb.length; i++)
            if ((rgb[i] & 0xffffff) == colour)
                n++;
        return n;
    }
}
