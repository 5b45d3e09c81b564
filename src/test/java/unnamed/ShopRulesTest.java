/*
 * Checks the rules under a running shop: how the Machine clock paces ticks and rolls hours, days
 * and seasons, how sales draw tiers and empty shelves, how shoppers pass the door and take queue
 * places, and how each stage's maps are built and drawn. Random sources are replaced by fixed(n),
 * so each draw is a known number. Private members are reached by reflection: the tierFor method
 * and the MapTables held by the customer manager. Waits go through quietUntil, which runs frames
 * with spawnInterval pushed back to 100 each time and fails after 20000 frames, so a broken rule
 * ends the test rather than hanging it.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Random;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The rules the running shop rests on: customers, time and the maps. */
public class ShopRulesTest {
    /** A random source whose nextInt is always n, so randomInt(k) is n % k. */
    private static Random fixed(final int n) {
        return new Random() {
            public int nextInt() {
                return n;
            }
        };
    }

    @Test
    public void machinePacesTicksAndRollsStepsDaysAndSeasons() {
        final GameState s = CustomersTest.open(0);
        s.game.random = fixed(1);
        Machine m = new Machine(0, 1, 8, 1);
        // Holds back new shoppers while the clock is stepped by hand.
        m.spawnInterval = 100;
        for (int i = 0; i < 6; i++)
            m.update(true, false, s, 2);
        assertEquals(3, m.tick); // one tick every third call
        // A true second argument stands for an open menu; these calls and the three with the
        // tutorial active must leave the tick where it was.
        m.update(true, true, s, 2);
        m.update(true, true, s, 2);
        m.update(true, true, s, 2);
        s.tutorial.active = true;
        m.update(true, false, s, 2);
        m.update(true, false, s, 2);
        m.update(true, false, s, 2);
        assertEquals(3, m.tick); // held while a menu is open or the tutorial runs
        s.tutorial.active = false;

        // Tick 20 is the last of an hour: one more call moves the hour on to 9 and restarts the
        // tick at 1.
        m.tick = 20;
        m.update(true, false, s, 0);
        assertEquals(9, m.hour);
        assertEquals(1, m.tick);

        // Day rollovers: deliveryCycle 1 warns, 2 brings the delivery at 4, 0 neither; the
        // reports come every seventh day.
        boolean[] warn = new boolean[9], request = new boolean[9], report = new boolean[9];
        // Rolls days 2 to 8 from hour 24, tick 20. Warnings come on days 2, 5 and 8, deliveries
        // the day after on 3 and 6, and both reports only on day 8.
        for (int d = 2; d <= 8; d++) {
            m.hour = 24;
            m.tick = 20;
            m.update(true, false, s, 0);
            assertEquals(d, m.day);
            assertEquals(1, m.hour);
            warn[d] = m.pendingOrderReminder;
            request[d] = m.pendingDelivery;
            report[d] = m.pendingWeeklyReport && m.pendingExpiryReport;
            // Flags are cleared after each day so every entry records that day alone.
            m.pendingOrderReminder = m.pendingDelivery = m.pendingWeeklyReport = m.pendingExpiryReport = false;
        }
        assertArrayEquals(new boolean[] {false, false, true, false, false, true, false, false, true}, warn);
        assertArrayEquals(new boolean[] {false, false, false, true, false, false, true, false, false}, request);
        assertArrayEquals(new boolean[] {false, false, false, false, false, false, false, false, true}, report);

        // A pending delivery starts when the hour rolls from 3 to 4, and the flag is consumed.
        m.pendingDelivery = true;
        m.hour = 3;
        m.tick = 20;
        m.update(true, false, s, 0);
        assertTrue(s.delivering);
        assertNotNull(s.delivery);
        assertFalse(m.pendingDelivery);

        // Day 30 ends the season; after the fourth season the first comes again.
        m.day = 30;
        m.season = 3;
        m.hour = 24;
        m.tick = 20;
        m.update(true, false, s, 0);
        assertEquals(0, m.season);
        assertEquals(1, m.day);
    }

    @Test
    public void salesDrawTheSeasonsMixAndCountEmptiedShelves() throws Exception {
        // tierFor is private and static, so it is made accessible and invoked with a null
        // receiver.
        Method tierFor = ItemManager.class.getDeclaredMethod("tierFor", int.class, int.class);
        tierFor.setAccessible(true);
        int[] rolls = {12, 40, 62, 77, 95};
        // Each row is one season's tiers for the five rolls; roll 12 gives tier 0 in season 0 but
        // tier 1 in season 1.
        int[][] tiers = {{0, 1, 3, 3, 5}, {1, 2, 2, 4, 5}, {1, 2, 2, 3, 5}, {0, 2, 3, 3, 5}};
        for (int season = 0; season < 4; season++)
            for (int i = 0; i < rolls.length; i++)
                assertEquals(tiers[season][i], tierFor.invoke(null, rolls[i], season));

        GameState s = CustomersTest.open(1);
        s.clock.season = 2;
        s.game.random = fixed(2); // three sales, roll 2 (group 0), 3 units each
        // The shelf is the one roll 2 picks from tier 0's slots, index 2 modulo the tier's slot
        // count.
        ItemView shelf = s.itemManager.slots[s.itemManager.slotsByTier[0][2 % s.itemManager.slotsByTier[0].length]];
        int money = s.budget.cash;
        assertEquals(0, s.itemManager.sellItems(s.budget, s));
        // Three sales of 3 units take 9 from the shelf, leaving 41, and 9 unit prices go to both
        // cash and weekly takings.
        assertEquals(41, shelf.shelfStock);
        int takings = 9 * s.itemManager.stocks[0].unitPrice;
        assertEquals(money + takings, s.budget.cash);
        assertEquals(takings, s.budget.weeklyTakings);
        shelf.shelfStock = 5; // 3, then the last 2, then nothing: two sales end on an empty shelf
        // The return value counts sales that ended on an empty shelf: 5 units sell as 3, 2, then
        // nothing.
        assertEquals(2, s.itemManager.sellItems(s.budget, s));
        assertEquals(0, shelf.shelfStock);
        assertEquals(takings + 5 * s.itemManager.stocks[0].unitPrice, s.budget.weeklyTakings);
    }

    @Test
    public void queueTakesPlacesFromTheCursorAndTheDoorLetsShoppersThrough() throws Exception {
        final GameState s = CustomersTest.open(0);
        s.staffManager.tryHire(0, s);
        final RobberManager npcs = s.customers;
        // The customer manager keeps its MapTables in the private animations field.
        Field f = RobberManager.class.getDeclaredField("animations");
        f.setAccessible(true);
        MapTables t = (MapTables) f.get(npcs);
        Actor[] pool = CustomersTest.pool(s);

        // At the door a shopper waits until the door is open, then walks in; the door closes after.
        short[][] path = t.grid[0];
        final Actor shopper = new Actor(path[1][0], path[1][1], 0, 2, 0);
        shopper.state = 2;
        pool[0] = shopper;
        // While the door is closed the waiting shopper's y must not change; quiet advances one
        // frame.
        while (!s.door.doorOpen) {
            assertEquals(path[1][1], shopper.posY);
            quiet(s);
        }
        // Once the shopper is off the door's pressed area, the door must close.
        quietUntil(s, new Phone.Condition() {
            public boolean holds() {
                return !s.door.isPressed(shopper.posX, shopper.posY);
            }
        });
        quietUntil(s, new Phone.Condition() {
            public boolean holds() {
                return !s.door.doorOpen;
            }
        });
        pool[0] = null;

        // Two shoppers on the last shelf spot: they take queue places 0 and 1 from the cursor.
        for (int k = 0; k < 2; k++) {
            // Both start on the path's last point with a state equal to that point's index.
            pool[k] = new Actor(path[path.length - 1][0], path[path.length - 1][1], 0, 2, 0);
            pool[k].state = (byte) (path.length - 1);
        }
        final Actor first = pool[0], second = pool[1];
        quietUntil(s, new Phone.Condition() {
            public boolean holds() {
                // A queue place is assigned once lastX turns non-negative.
                return second.lastX >= 0;
            }
        });
        assertEquals(0, first.lastX);
        assertEquals(1, second.lastX);
        assertTrue(npcs.slotUsed[0] && npcs.slotUsed[1]);
        // Each pays at the front, waits and frees its place; the cursor moves on.
        quietUntil(s, new Phone.Condition() {
            public boolean holds() {
                // With both places paid for and freed, the cursor has moved on to place 2.
                return npcs.slotCursor == 2;
            }
        });
        assertFalse(npcs.slotUsed[0] || npcs.slotUsed[1]);
        assertTrue(first.visible && second.visible);
        assertTrue(s.budget.weeklyTakings > 0);

        // The search wraps: with the cursor on a taken last place, a newcomer takes place 0.
        npcs.slotCursor = 4;
        npcs.slotUsed[4] = true;
        final Actor third = new Actor(path[path.length - 1][0], path[path.length - 1][1], 0, 2, 0);
        third.state = (byte) (path.length - 1);
        pool[2] = third;
        quietUntil(s, new Phone.Condition() {
            public boolean holds() {
                return third.lastX >= 0;
            }
        });
        assertEquals(0, third.lastX);

    }

    /** One frame with no shopper coming in. */
    private static void quiet(GameState s) {
        s.clock.spawnInterval = 100;
        CustomersTest.step(s);
    }

    private static void quietUntil(GameState s, Phone.Condition c) {
        for (int i = 0; !c.holds(); i++) {
            // Caps the wait at 20000 frames.
            assertTrue(i < 20000);
            quiet(s);
        }
    }

    @Test
    public void mapTablesScaleTilesToPixels() {
        for (int stage = 0; stage < 3; stage++) {
            MapTables t = new MapTables(stage);
            short[][][] grid, exits, passers;
            short[][] robber;
            short[] queue;
            // Each stage keeps its data in a different class with its own field names; they are
            // matched to the same roles here.
            if (stage == 0) {
                LevelData d = new LevelData();
                grid = d.stageLayouts; exits = d.shelfPaths; robber = d.spawnPoints; passers = d.exitPaths; queue = d.tileIds;
            } else if (stage == 1) {
                PathData d = new PathData();
                grid = d.roomLayouts; exits = d.doorLayouts; robber = d.exitPoints; passers = d.wallLayouts; queue = d.defaults;
            } else {
                MapData d = new MapData();
                grid = d.rooms; exits = d.doors; robber = d.startPoints; passers = d.walls; queue = d.startIndex;
            }
            scaled(grid, t.grid);
            scaled(exits, t.overlay);
            scaled(passers, t.cells);
            scaled(new short[][][] {robber}, new short[][][] {t.rows});
            // The queue spot is scaled, the pause after paying is not.
            assertArrayEquals(new short[] {(short) (queue[0] * 16), (short) (queue[1] * 16), queue[2]}, t.flat);
        }
    }

    /**
     * Every tile coordinate times 16 must equal its pixel value, so tile 3 becomes 48.
     */
    private static void scaled(short[][][] tiles, short[][][] pixels) {
        assertEquals(tiles.length, pixels.length);
        for (int i = 0; i < tiles.length; i++)
            for (int j = 0; j < tiles[i].length; j++)
                for (int k = 0; k < tiles[i][j].length; k++)
                    assertEquals(tiles[i][j][k] * 16, pixels[i][j][k]);
    }

    @Test
    public void eachStagesMapLoadsForDayAndNight() throws Exception {
        Image screen = Image.createImage(240, 320);
        int[] rgb = new int[1];
        for (int stage = 0; stage < 3; stage++) {
            MapTables t = new MapTables(stage);
            for (int d = 0; d < 2; d++) {
                TileMapData map = new TileMapData(stage, d == 0);
                byte[][][] layers = {map.layer0, map.layer1, map.layer2, map.layer3, map.layer4};
                for (int n = 0; n < layers.length; n++) {
                    // All five layers must have the same row and column counts as layer 0.
                    assertEquals(map.layer0.length, layers[n].length);
                    assertEquals(map.layer0[0].length, layers[n][0].length);
                }
                // Every path point of the stage lies on the map, or just off its edge.
                for (int i = 0; i < t.grid.length; i++)
                    for (int j = 0; j < t.grid[i].length; j++) {
                        // Division by 16 and <= allow a point one tile past the last row or
                        // column.
                        assertTrue(t.grid[i][j][0] / 16 <= map.layer0[0].length);
                        assertTrue(t.grid[i][j][1] / 16 <= map.layer0.length);
                    }

                // Day tiles go under the shop, the night layer over it.
                TileMapRenderer r = new TileMapRenderer(stage, d == 0);
                // Each sheet's top-left pixel is taken as the colour its first tile draws.
                int sheet = pixel("/images/layer/map_" + stage + "_" + (d == 0 ? "d" : "n") + "_0.png");
                int front = pixel("/images/layer/map_" + stage + "_" + (d == 0 ? "d" : "n") + "_1.png");
                // The middle of the bottom row's tiles: with 20 rows, 16 * 19 + 8 = 312, and x 8
                // is the middle of the first column.
                int y = 16 * (map.layer0.length - 1) + 8;
                r.paintDay(screen.getGraphics(), 0, 0);
                screen.getRGB(rgb, 0, 1, 8, y, 1, 1);
                assertEquals(sheet, rgb[0] & 0xffffff);
                // Fills with the default colour, black in MIDP, so the row above can show that the
                // night layer leaves it unpainted.
                screen.getGraphics().fillRect(0, 0, 240, 320);
                r.paintNight(screen.getGraphics(), 0, 0);
                screen.getRGB(rgb, 0, 1, 8, y, 1, 1);
                assertEquals(front, rgb[0] & 0xffffff);
                screen.getRGB(rgb, 0, 1, 8, y - 16, 1, 1);
                assertEquals(0, rgb[0] & 0xffffff);
            }
        }
        // A stage with no map data leaves its layers empty.
        assertNull(new TileMapData(3, true).layer0);
    }

    private static int pixel(String sheet) throws Exception {
        int[] rgb = new int[1];
        // Loads the sheet as a resource and reads its top-left pixel without alpha.
        Image.createImage(sheet).getRGB(rgb, 0, 1, 0, 0, 1, 1);
        return rgb[0] & 0xffffff;
    }
}
