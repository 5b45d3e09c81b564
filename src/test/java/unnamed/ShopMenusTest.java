package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

/** The cursor and the in-game menus (hire, order, sales events, upgrades) on a stage-0 shop loaded as InputHandler loads it, keys read as MenuManager dispatches them. */
public class ShopMenusTest {

    /** Runs frames, confirming each message with fire, until the tutorial talk is over. */
    static GameState shop() {
        final GameState s = Phone.shop(0);
        Phone.frames(s, new Phone.Condition() {
            public boolean holds() {
                if (s.state == 1)
                    s.game.keyPressed(-5);
                return s.state == 0 && s.tutorial.step >= 10;
            }
        });
        return s;
    }

    /**
     * A key once an open menu takes keys again (its switch lock and slide are over). Frames run
     * only while a menu is open, when the clock stands still.
     */
    static void step(GameState s, int code) {
        for (int i = 0; s.state == 1 && i < 20; i++)
            Phone.frame(s);
        Phone.key(s, code);
    }

    /** Frames, confirming any message with fire, until the condition holds. */
    static void play(final GameState s, final Phone.Condition c) {
        Phone.frames(s, new Phone.Condition() {
            public boolean holds() {
                if (s.state == 1 && s.menuController.messageBox != null)
                    s.game.keyPressed(-5);
                return c.holds();
            }
        });
    }

    /** Left soft key, down to the entry, fire; past the entry's talk page when it shows one. */
    static PlayingMenu open(final GameState s, int entry) {
        step(s, -6);
        for (int i = 0; i < entry; i++)
            step(s, -2);
        step(s, -5);
        Phone.frames(s, new Phone.Condition() {
            public boolean holds() {
                return s.menuController.gameMenu == null;
            }
        });
        MenuManager m = s.menuController;
        PlayingMenu menu = entry == 0 ? (PlayingMenu) m.hireMenu : entry == 1 ? (PlayingMenu) m.supplyMenu
                : entry == 2 ? (PlayingMenu) m.saleMenu : m.upgradeMenu;
        if (menu.finished)
            step(s, -5);
        return menu;
    }

    @Test
    public void cursorScrollsAndRestocks() throws Exception {
        GameState s = shop();
        ItemView shelf = s.itemManager.slots[8]; // the case under the cursor at the start
        shelf.shelfStock = 10;
        int stock = s.itemManager.stocks[shelf.goodsKind].stock;
        step(s, -5); // opens on the talk page
        assertNotNull(s.menuController.restockMenu);
        step(s, -5);
        step(s, -5);
        assertEquals(0, s.state);
        assertEquals(50, shelf.shelfStock);
        assertEquals(stock - 40, s.itemManager.stocks[shelf.goodsKind].stock);

        shelf.shelfStock = 10;
        s.itemManager.stocks[shelf.goodsKind].stock = 0;
        step(s, -5);
        step(s, -5); // out of stock: the message stays
        assertEquals(1, s.state);
        assertEquals(10, shelf.shelfStock);
        step(s, -5);
        assertEquals(0, s.state);

        shelf.broken = true;
        step(s, -5);
        assertTrue(s.menuController.messageBox.text.startsWith("機器故障中"));
        step(s, -5);
        shelf.broken = false;

        Field f = MenuFace.class.getDeclaredField("face");
        f.setAccessible(true);
        Sprite face = (Sprite) f.get(s.cursor);
        int y = face.getY();
        Phone.key(s, -2); // one press: four steps of 1, 3, 5, 7
        for (int i = 0; i < 6; i++)
            Phone.frame(s);
        assertEquals(y + 16, face.getY());
        for (int i = 0; i < 6; i++) // held: 1, 3, 5, 7, 9
            Phone.key(s, -1);
        assertEquals(y + 16 - 25, face.getY());
        Sprite corner = s.itemManager.selectSprite; // the touched case got its corners
        assertEquals(shelf.frame.getX() + shelf.frame.getWidth() - corner.getWidth(), corner.getX());

        for (int i = 0; i < 60; i++)
            Phone.key(s, -4);
        assertEquals(s.game.getWidth() - s.tileMap.groundLayer.getWidth(), s.cursor.offsetX);
    }

    @Test
    public void menuWrapsOpensAndCloses() {
        GameState s = shop();
        step(s, -6);
        assertNotNull(s.menuController.gameMenu);
        step(s, -1); // 0 wraps to 5
        step(s, -2); // 5 wraps to 0
        step(s, -2);
        step(s, -5);
        for (int i = 0; i < 20; i++)
            Phone.frame(s);
        assertNotNull(s.menuController.supplyMenu);
        step(s, -5); // past its talk page
        step(s, -7);
        assertEquals(0, s.state);
        step(s, -6);
        step(s, -1);
        step(s, -5); // the last entry closes
        for (int i = 0; i < 20; i++)
            Phone.frame(s);
        assertEquals(0, s.state);
        step(s, -6);
        step(s, -7);
        for (int i = 0; i < 20; i++)
            Phone.frame(s);
        assertEquals(0, s.state);
        assertNull(s.menuController.gameMenu);
    }

    @Test
    public void hireEachKind() {
        final GameState s = shop();
        int money = s.budget.cash;
        int[] prices = {100, 100, 200, 300, 500};
        for (int kind = 1; kind < 5; kind++) {
            open(s, 0);
            for (int i = 0; i < kind; i++)
                step(s, -4);
            step(s, -5);
            assertNotNull(s.staffManager.staff[kind]);
            money -= prices[kind];
            assertEquals(money, s.budget.cash);
        }
        open(s, 0);
        step(s, -3);
        step(s, -5); // the guard again: full
        assertEquals(1, s.state);
        step(s, -5);
        assertEquals(0, s.state);
        open(s, 0);
        step(s, -5); // the first cashier: 100 and 5 more
        money -= 105;
        assertEquals(money, s.budget.cash);
        step(s, -5); // the tutorial's note on cashiers
        open(s, 0);
        step(s, -5);
        assertNotNull(s.staffManager.staff[6]);
        assertEquals(money - 105, s.budget.cash);
        open(s, 0);
        step(s, -5); // a third cashier: full
        assertEquals(money - 105, s.budget.cash);
        step(s, -5);
        s.budget.cash = 50;
        s.staffManager.staff[1] = null;
        open(s, 0);
        step(s, -4);
        step(s, -5); // not enough money
        assertNull(s.staffManager.staff[1]);
        assertEquals(1, s.state);
        step(s, -5);
        final MazeActor cashier = s.staffManager.staff[0];
        final int y = cashier.y;
        play(s, new Phone.Condition() {
            public boolean holds() {
                return cashier.y != y;
            }
        });
    }

    @Test
    public void orderThenDelivery() {
        final GameState s = shop();
        SupplyMenu m = (SupplyMenu) open(s, 1);
        step(s, -3);
        step(s, -3); // kind 0: 100
        step(s, -2);
        step(s, -3); // kind 1: 50
        assertEquals(100 * 35 + 50 * 15, m.total);
        step(s, -5);
        assertTrue(m.delivering); // the delivery day is told
        step(s, -5);
        assertEquals(0, s.state);
        assertEquals(100, s.itemManager.stocks[0].ordered);

        s.staffManager.tryHire(0, s); // with a cashier the clock runs
        s.itemManager.stocks[0].stock = 500;
        s.itemManager.stocks[1].stock = 500;
        s.clock.deliveryCycle = 1; // the last tick of the day before the delivery day
        s.clock.hour = 24;
        s.clock.tick = 20;
        play(s, new Phone.Condition() {
            public boolean holds() {
                return s.delivering;
            }
        });
        play(s, new Phone.Condition() {
            public boolean holds() {
                return !s.delivering;
            }
        });
        assertEquals(600, s.itemManager.stocks[0].stock);
        assertEquals(550, s.itemManager.stocks[1].stock);
        assertEquals(0, s.itemManager.stocks[0].ordered);
        assertEquals(4250, s.budget.weeklySpending);
        assertEquals("貨物補充完畢", s.menuController.message);
    }

    @Test
    public void salesEvents() {
        GameState s = shop();
        int money = s.budget.cash;
        ItemView[] slots = s.itemManager.slots;
        SaleEventPanel p = (SaleEventPanel) open(s, 2);
        step(s, -5); // gift
        assertEquals(150, slots[slots.length - 2].shelfStock);
        assertEquals(money -= 200, s.budget.cash);
        step(s, -5);
        p = (SaleEventPanel) open(s, 2);
        step(s, -5); // the gift is still there
        assertTrue(p.message.startsWith("喔喔！行銷活動已被安排"));
        assertEquals(money, s.budget.cash);
        step(s, -5);
        open(s, 2);
        step(s, -4);
        step(s, -5); // TV ad
        assertTrue(s.itemManager.tvLayer.sprite.isVisible());
        assertEquals(money -= 1500, s.budget.cash);
        step(s, -5);
        open(s, 2);
        step(s, -4);
        step(s, -4);
        step(s, -5); // mascot student
        assertNotNull(s.staffManager.staff[5]);
        assertEquals(money -= 900, s.budget.cash);
        step(s, -5);
        open(s, 2);
        step(s, -3);
        step(s, -3);
        step(s, -3);
        step(s, -3);
        step(s, -3);
        step(s, -3);
        step(s, -3); // 0 wraps to 9, then down to 3: a promotion of kind 2
        step(s, -5);
        assertEquals(150, slots[slots.length - 1].shelfStock);
        assertEquals(2, slots[slots.length - 1].variant);
        assertEquals(money -= 300, s.budget.cash);
        step(s, -5);
        s.budget.cash = 100;
        p = (SaleEventPanel) open(s, 2);
        step(s, -4);
        step(s, -5);
        assertEquals("啊！！錢不夠哦！！", p.message);
        assertEquals(100, s.budget.cash);
    }

    @Test
    public void upgrades() {
        GameState s = shop();
        int money = s.budget.cash;
        ItemView[] slots = s.itemManager.slots;
        open(s, 3);
        step(s, -5); // the cases (device 0), level 2
        assertEquals(2, slots[8].level);
        assertEquals(2, slots[9].level);
        assertEquals(money -= 1000, s.budget.cash);
        open(s, 3);
        step(s, -5);
        assertEquals(3, slots[8].level);
        assertEquals(money -= 3000, s.budget.cash);
        open(s, 3);
        step(s, -5); // top level: a message, nothing taken
        assertEquals(1, s.state);
        assertEquals(money, s.budget.cash);
        step(s, -5);
        open(s, 3);
        for (int i = 0; i < 4; i++)
            step(s, -3); // 0 wraps to 10, then down to 7: the counter
        step(s, -5);
        assertEquals(2, s.itemManager.fixtures[0].level);
        assertEquals(16, s.budget.checkoutPause);
        assertEquals(money -= 1500, s.budget.cash);
        s.budget.cash = 0;
        open(s, 3);
        step(s, -4);
        step(s, -5); // not enough money
        assertEquals(1, s.state);
        assertEquals(1, slots[3].level);
    }
}
