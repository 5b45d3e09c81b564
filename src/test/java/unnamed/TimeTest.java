package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * On each stage: the clock runs; the night map comes at 18 and the day map at 6; a
 * breakdown shows its fire and costs money; the warning shows; on the seventh day the expiry
 * report and the weekly report open.
 */
public class TimeTest {
    @Test
    public void clockNightDayBreakdownWarningAndReports() throws Exception {
        for (int stage = 0; stage < 3; stage++) {
            final GameState s = CustomersTest.open(stage);
            Machine clock = s.clock;
            clock.spawnInterval = 100; // no shoppers: nothing else opens a message
            Image screen = Image.createImage(240, 320);
            s.game.graphics = screen.getGraphics();
            int day = pixel("/images/layer/map_" + stage + "_d_0.png");
            int night = pixel("/images/layer/map_" + stage + "_n_0.png");
            assertEquals(day, ground(s, screen));

            CustomersTest.until(s, new Phone.Condition() {
                public boolean holds() {
                    return s.clock.tick == 5;
                }
            });
            hour(s, 17);
            assertEquals(18, clock.hour);
            assertEquals(night, ground(s, screen));
            hour(s, 5);
            assertEquals(day, ground(s, screen));

            // A breakdown (the 1 in 50 roll comes up): fire on the machine, money and popularity down.
            int money = s.budget.cash;
            int popularity = s.budget.popularity;
            Random random = s.game.random;
            s.game.random = new Random() {
                public int nextInt() {
                    return 0;
                }
            };
            s.itemManager.firePopup = null; // a breakdown the clock already rolled would block this one
            clock.tick = 20;
            Phone.frame(s);
            s.game.random = random;
            short[] spot = s.staffManager.layout.actionSpots[3][0];
            assertNotNull(s.itemManager.firePopup);
            assertEquals(spot[0], s.itemManager.firePopup.posX);
            assertTrue(s.itemManager.slots[spot[4]].broken);
            assertEquals(money - 100, s.budget.cash);
            assertEquals(popularity - 150, s.budget.popularity);
            assertTrue(s.menuController.message.indexOf("故障") >= 0);
            close(s);

            // The next day: the warning at 2. The seventh day: expiry report at 3, weekly at 5.
            clock.weekDay = 6;
            clock.deliveryCycle = 0;
            s.budget.weeklyTakings = 700;
            hour(s, 24);
            assertEquals(2, clock.day);
            hour(s, 1);
            assertTrue(s.menuController.message.indexOf("進貨單") >= 0);
            close(s);
            hour(s, 2);
            assertNotNull(s.menuController.dayEndMenu);
            close(s);
            hour(s, 4);
            assertNotNull(s.menuController.stockPanel);
            close(s);
            assertEquals(0, s.budget.weeklyTakings);
        }
    }

    /** Lets the clock roll from the end of the given hour into the next. */
    private static void hour(GameState s, int step) {
        s.clock.hour = (byte) step;
        s.clock.tick = 20;
        Phone.frame(s);
        s.clock.spawnInterval = 100;
    }

    private static void close(GameState s) {
        for (int i = 0; s.state == 1; i++) {
            assertTrue(i < 100);
            Phone.key(s, -5);
        }
    }

    private static int ground(GameState s, Image screen) {
        Phone.frame(s);
        int[] rgb = new int[1];
        // Right of the shop's last column, below every path.
        screen.getRGB(rgb, 0, 1, 236, s.cursor.offsetY + 16 * 16 + 2, 1, 1);
        return rgb[0] & 0xffffff;
    }

    private static int pixel(String sheet) throws Exception {
        int[] rgb = new int[1];
        Image.createImage(sheet).getRGB(rgb, 0, 1, 0, 0, 1, 1);
        return rgb[0] & 0xffffff;
    }
}
