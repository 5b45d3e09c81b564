/*
 * One parked shop, set up by @BeforeClass, lends its GameScreen and graphics to every test.
 * SaveRecord fields are declared by push calls, in order, and read back by index; save and load
 * refuse an empty layout, a missing record, or more fields than the record holds. The stage select
 * reads the first boolean of each "con1" record to decide which stages are open. SaveManager.save
 * is checked by loading a second Phone.shop(0) on the same stage and comparing its fields. Records
 * a test relies on are dropped first.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/** Save records, the saved shop and the stage lock. */
public class SaveRulesTest {
    static GameState shop;

    @BeforeClass
    public static void park() {
        shop = Phone.shop(0);
    }

    private static void drop(String name) {
        try {
            // Deleting a store that does not exist throws, which is ignored, so each test starts
            // with no store either way.
            RecordStore.deleteRecordStore(name);
        } catch (Exception e) {
        }
    }

    /** Writes a one-boolean record, as a save's first entry (stage cleared). */
    private static void mark(int record, boolean cleared) {
        // Record stage + 1 holds stage's save: mark(1, ...) is stage 0.
        SaveRecord store = new SaveRecord();
        store.pushBoolean(cleared);
        assertTrue(store.saveRecord("con1", record));
    }

    /**
     * One field of each type, in the order recordRoundTrip writes them, so this layout matches
     * that record.
     */
    private static SaveRecord typed() {
        SaveRecord store = new SaveRecord();
        store.pushBoolean(false);
        store.pushByte((byte) 0);
        store.pushShort((short) 0);
        store.pushInt(0);
        return store;
    }

    @Test
    public void recordRoundTripAndRefusals() {
        drop("t4");
        SaveRecord out = new SaveRecord();
        assertFalse("no types", out.saveRecord("t4", 1));
        assertFalse("no types", out.loadRecord("t4", 1));
        out.pushBoolean(true);
        // -7 keeps its sign as a byte, 30000 fits a short, and 1234567 needs the int.
        out.pushByte((byte) -7);
        out.pushShort((short) 30000);
        out.pushInt(1234567);
        assertTrue(out.saveRecord("t4", 1));

        SaveRecord in = typed();
        assertTrue(in.loadRecord("t4", 1));
        assertTrue(in.getBoolean(0));
        assertEquals(-7, in.getByte(1));
        assertEquals(30000, in.getShort(2));
        assertEquals(1234567, in.getInt(3));

        assertFalse("missing record", typed().loadRecord("t4", 9));
        SaveRecord more = typed();
        more.pushInt(0);
        // Five declared fields against a four-field record make the load fail.
        assertFalse("more fields than the record holds", more.loadRecord("t4", 1));
        // The stage select reads only the first boolean of a longer record.
        SaveRecord first = new SaveRecord();
        first.pushBoolean(false);
        // A layout shorter than the record loads fine; only its first field is filled.
        assertTrue(first.loadRecord("t4", 1));
        assertTrue(first.getBoolean(0));
    }

    /**
     * Paints until the screen clears busy, after which maxSelection and the landmark visibility
     * reflect the records.
     */
    private static StageSelectScreen settled() {
        StageSelectScreen menu = new StageSelectScreen(shop.game);
        menu.busy = true;
        while (menu.busy)
            menu.paint(shop.game.graphics);
        return menu;
    }

    /**
     * Returns what handleInput reports, true once a stage is entered, and settles the screen again
     * afterwards.
     */
    private static boolean key(StageSelectScreen menu, int code) {
        shop.game.keyPressed(code);
        boolean entered = menu.handleInput(null);
        menu.paint(shop.game.graphics);
        while (menu.busy)
            menu.paint(shop.game.graphics);
        return entered;
    }

    @Test
    public void stagesOpenOnlyAfterAClear() {
        // With no store only stage 0 is open, landmark 1 is hidden, and neither -4 nor -3 moves
        // the selection.
        drop("con1");
        StageSelectScreen menu = settled();
        assertEquals(0, menu.maxSelection);
        assertFalse(menu.landmarks[1].sprite.isVisible());
        key(menu, -4);
        assertEquals(0, menu.selection);
        key(menu, -3);
        assertEquals(0, menu.selection);
        menu.music.stop();

        // Stage 0 cleared opens stage 1. Stage 1 saved but not cleared keeps stage 2 and its
        // landmark shut.
        mark(1, true);  // stage 0 cleared
        mark(2, false); // stage 1 saved, not cleared
        menu = settled();
        assertEquals(1, menu.maxSelection);
        assertFalse(menu.landmarks[2].sprite.isVisible());
        key(menu, -3);
        assertEquals(1, menu.selection);
        shop.game.stage = 0;
        // Entering sets the game's stage to the selection, 1 here.
        assertTrue(key(menu, -5));
        assertEquals(1, shop.game.stage);

        mark(2, true);
        menu = settled();
        // Both stages cleared open stage 2, and two -4 presses land on it.
        assertEquals(2, menu.maxSelection);
        key(menu, -4);
        key(menu, -4);
        assertEquals(2, menu.selection);
        assertTrue(key(menu, -5));
        assertEquals(2, shop.game.stage);
        // The shared screen goes back to stage 0 after the entries changed it.
        shop.game.stage = 0;
    }

    private static int ground(TileMapRenderer map) {
        Image image = Image.createImage(240, 320);
        // Paints the map at 0,0 on a fresh image and returns the full ARGB value at the centre,
        // 120,160.
        map.paintDay(image.getGraphics(), 0, 0);
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, 120, 160, 1, 1);
        return pixel[0];
    }

    @Test
    public void continueRestoresTheSavedShop() {
        drop("con1");
        GameState a = Phone.shop(0);
        // Every value below differs from a new stage-0 shop, so each assert after loading checks
        // something that was actually restored.
        a.stageCleared = true;
        a.budget.cash = 123456;
        a.budget.popularity = 4321;
        a.clock.season = 2;
        a.clock.tick = 7;
        a.clock.hour = 20;
        a.clock.day = 17;
        ItemView[] slots = a.itemManager.slots;
        int n = slots.length;
        for (int i = 0; i < n - 2; i++)
            slots[i].shelfStock = (short) (10 + i);
        slots[0].setLevel(2);
        slots[1].setLevel(3);
        // The second-to-last slot is the gift, the last one the promotion, and each is given its
        // own variant.
        slots[n - 2].refill(25, 3); // gift: variant is season + 1
        slots[n - 1].refill(30, 5); // promotion
        a.itemManager.fixtures[0].upgrade(a, 3);
        a.itemManager.tvLayer.activate(a);
        for (int i = 0; i < a.itemManager.stocks.length; i++)
            a.itemManager.stocks[i].stock = (short) (100 * i + 7);
        a.staffManager.tryHire(0, a);
        a.staffManager.tryHire(0, a);
        a.staffManager.tryHire(4, a);
        a.staffManager.staff[0].contractDays = 12;
        a.staffManager.staff[6].contractDays = 5;
        a.staffManager.staff[4].contractDays = 9;
        // Cash is read after the hires, because hiring charges it.
        int money = a.budget.cash;
        assertTrue(new SaveManager().save(a));

        // Loading stage 0 the way InputHandler does picks up the save just written.
        GameState b = Phone.shop(0);
        assertTrue(b.stageCleared);
        assertEquals(money, b.budget.cash);
        assertEquals(a.budget.popularity, b.budget.popularity);
        assertEquals(a.budget.popularityPerSale, b.budget.popularityPerSale);
        assertEquals(a.clock.season, b.clock.season);
        assertEquals(a.clock.tick, b.clock.tick);
        assertEquals(a.clock.hour, b.clock.hour);
        assertEquals(a.clock.day, b.clock.day);
        // Every slot is compared, gift and promotion included, on both stock and level.
        for (int i = 0; i < n; i++) {
            assertEquals("stock " + i, slots[i].shelfStock, b.itemManager.slots[i].shelfStock);
            assertEquals("level " + i, slots[i].level, b.itemManager.slots[i].level);
        }
        assertEquals(3, b.itemManager.slots[n - 2].variant);
        assertEquals(5, b.itemManager.slots[n - 1].variant);
        assertEquals(3, b.itemManager.fixtures[0].level);
        assertTrue(b.itemManager.tvLayer.sprite.isVisible());
        for (int i = 0; i < a.itemManager.stocks.length; i++)
            assertEquals(a.itemManager.stocks[i].stock, b.itemManager.stocks[i].stock);
        // Each staff slot must be filled or empty in both shops, and filled ones keep their
        // contract days.
        for (int k = 0; k < a.staffManager.staff.length; k++) {
            MazeActor was = a.staffManager.staff[k];
            MazeActor is = b.staffManager.staff[k];
            assertEquals("staff " + k, was == null, is == null);
            if (was != null)
                assertEquals(was.contractDays, is.contractDays);
        }
        assertFalse("tutorial done", b.tutorial.active);
        // With false as the second argument the map's centre pixel differs from the true variant,
        // and it is the one the restored shop shows at hour 20.
        int night = ground(new TileMapRenderer(0, false));
        assertTrue(night != ground(new TileMapRenderer(0, true)));
        assertEquals("night map at 20:00", night, ground(b.tileMap));
    }
}
