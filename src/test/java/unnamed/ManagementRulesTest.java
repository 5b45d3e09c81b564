/*
 * Each test builds a fresh shop through Phone.shop and checks one group of rules directly on its
 * objects: shelves selling, refilling and levelling (ItemView), orders paid and deliveries
 * (ItemManager, Gauge), the stage's slot tiers, staff hiring and contract expiry (StaffManager),
 * staff working through real frames, and popularity limits (Budget).
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules the shop's menus rest on, on shops loaded as InputHandler loads them. */
public class ManagementRulesTest {

    @Test
    public void itemSalesRefillsAndLevelBands() {
        GameState s = Phone.shop(0);
        Gauge[] g = s.itemManager.stocks;
        ItemView shelf = s.itemManager.slots[8];
        shelf.shelfStock = 30;
        // The shelf capacities these asserts rely on are 50, 100 and 150 for levels 1, 2 and 3.
        assertEquals(30 * g[0].unitPrice, shelf.sell(50, g)); // takes what is left
        assertEquals(0, shelf.shelfStock);
        assertEquals(0, shelf.sell(5, g));
        shelf.shelfStock = 20;
        assertEquals(5 * g[0].unitPrice, shelf.sell(5, g));
        assertTrue(shelf.lowWarning); // 15 is in the bottom third of 50

        // The first advance reaches level 2, and false means the level did change.
        assertFalse(shelf.advanceLevel());
        assertEquals(2, shelf.level);
        shelf.shelfStock = 40;
        g[shelf.goodsKind].stock = 100;
        // The refill takes 60 from stock 100, enough to fill the level-2 shelf from 40 to 100, and
        // clears the warning.
        assertFalse(shelf.refillFromStock(g));
        assertEquals(100, shelf.shelfStock);
        assertEquals(40, g[shelf.goodsKind].stock);
        assertFalse(shelf.lowWarning);
        shelf.shelfStock = 40;
        g[shelf.goodsKind].stock = 30;
        // Only 30 are left in stock, so the shelf reaches 70 and stock reaches 0.
        assertFalse(shelf.refillFromStock(g));
        assertEquals(70, shelf.shelfStock);
        assertEquals(0, g[shelf.goodsKind].stock);
        assertTrue(shelf.refillFromStock(g)); // empty stock

        // This advance reaches level 3, so the next one returns true and leaves the level
        // unchanged.
        assertFalse(shelf.advanceLevel());
        assertTrue(shelf.advanceLevel()); // 3 is the top
        assertEquals(3, shelf.level);

        ItemView other = s.itemManager.slots[9]; // as a save is restored: shelf stock, then level
        other.shelfStock = 40;
        // setLevel after the stock is set recomputes the warning against the new capacity of 150.
        other.setLevel(3);
        assertEquals(3, other.level);
        assertTrue(other.lowWarning); // 40 of 150
    }

    @Test
    public void deliveryPaymentAndGauges() {
        final GameState s = Phone.shop(0);
        Gauge[] g = s.itemManager.stocks;
        g[0].stock = 900;
        g[0].ordered = 200;
        g[1].ordered = 100;
        // The order costs 200*35 + 100*15 = 8500. Cash of exactly 8500 is refused and nothing
        // changes; 8501 pays.
        s.budget.cash = 200 * 35 + 100 * 15; // not more than the cost
        assertFalse(s.itemManager.payOrder(s));
        assertEquals(900, g[0].stock);
        assertEquals(200, g[0].ordered);
        s.budget.cash++;
        assertTrue(s.itemManager.payOrder(s));
        assertEquals(200 * 35 + 100 * 15, s.itemManager.orderCost);
        // 900 + 200 would be 1100, so stock stops at 1000.
        assertEquals(1000, g[0].stock); // capped
        assertEquals(1000, g[1].stock);
        assertEquals(0, g[0].ordered);

        g[2].stock = 250;
        g[2].expiryRate = 10;
        // drainPortion removes 25 of 250 and returns the amount removed.
        assertEquals(25, g[2].drainPortion());
        assertEquals(225, g[2].stock);

        g[0].ordered = 50; // a delivery the money does not cover keeps the order
        s.budget.cash = 100;
        s.delivery = new OverlayLayer(s);
        s.delivering = true;
        // Frames run, with a fire pressed whenever state is 1, until the delivery overlay ends.
        Phone.frames(s, new Phone.Condition() {
            public boolean holds() {
                if (s.state == 1 && s.delivering)
                    s.game.keyPressed(-5);
                return !s.delivering;
            }
        });
        assertEquals("啊！！錢不夠哦！！", s.menuController.message);
        assertEquals(50, g[0].ordered);
        assertEquals(100, s.budget.cash);
        // A failed payment still marks the day as delivered, with the order and cash unchanged.
        assertTrue(s.clock.deliveredToday);
    }

    @Test
    public void slotsByTierCoverEveryKind() {
        ItemManager m = Phone.shop(0).itemManager;
        // On stage 0 the six tiers hold slots 0 to 12, each exactly once.
        assertArrayEquals(new byte[] {8}, m.slotsByTier[0]);
        assertArrayEquals(new byte[] {9}, m.slotsByTier[1]);
        assertArrayEquals(new byte[] {2, 5, 7}, m.slotsByTier[2]);
        assertArrayEquals(new byte[] {0, 6}, m.slotsByTier[3]);
        assertArrayEquals(new byte[] {1, 3, 4, 10}, m.slotsByTier[4]);
        assertArrayEquals(new byte[] {11, 12}, m.slotsByTier[5]);
        for (int stage = 1; stage < 3; stage++) {
            GameState s = Phone.shop(stage);
            for (int t = 0; t < 6; t++)
                assertTrue(s.itemManager.slotsByTier[t].length > 0);
            // Column 4 of each row in actionSpots[3] is a slot index, and none of those slots may
            // be special.
            for (int i = 0; i < s.staffManager.layout.actionSpots[3].length; i++) // machines that break
                assertFalse(s.itemManager.slots[s.staffManager.layout.actionSpots[3][i][4]].special);
        }
    }

    @Test
    public void staffSlotsAndContracts() {
        GameState s = Phone.shop(0);
        StaffManager m = s.staffManager;
        int money = s.budget.cash;
        int rate = s.budget.popularityPerSale;
        // false means the hire went through; the third cashier finds no slot and is refused. The
        // two hires cost 10 in all.
        assertFalse(m.tryHire(0, s));
        assertFalse(m.tryHire(0, s)); // the second cashier takes slot 6
        assertNotNull(m.staff[6]);
        assertTrue(m.tryHire(0, s));
        assertEquals(money - 10, s.budget.cash);
        // Only one of kind 2 fits: it raises popularityPerSale by 2 and starts at the first point
        // of its route.
        assertFalse(m.tryHire(2, s));
        assertTrue(m.tryHire(2, s));
        assertEquals(rate + 2, s.budget.popularityPerSale);
        assertEquals(m.layout.routes[2][0][0], m.staff[2].x);

        // Contracts at 0 are dismissed, in slot order in the message, while a contract at 1 is
        // counted down to 0 and kept.
        m.staff[0].contractDays = 0;
        m.staff[2].contractDays = 0;
        m.staff[6].contractDays = 1;
        StaffManager.dismissExpired(s);
        assertNull(m.staff[0]);
        assertNull(m.staff[2]);
        assertEquals(0, m.staff[6].contractDays);
        assertEquals(rate, s.budget.popularityPerSale);
        assertEquals(money - 5, s.budget.cash);
        assertTrue(s.menuController.message.startsWith("櫃檯人員1,清潔人員,"));
        s.customers.slotCursor = 3;
        StaffManager.dismissExpired(s);
        assertNull(m.staff[6]);
        assertTrue(s.menuController.message.startsWith("櫃檯人員2,"));
        assertEquals(0, s.customers.slotCursor); // no cashier left: the queue starts over
    }

    @Test
    public void repairmanAndRestockerAtWork() {
        final GameState s = Phone.shop(2);
        s.staffManager.tryHire(3, s);
        s.staffManager.tryHire(1, s);
        short[] row = s.staffManager.layout.actionSpots[3][2];
        final ItemView machine = s.itemManager.slots[row[4]];
        machine.broken = true; // broken as Machine breaks it
        s.itemManager.firePopup = new MovingLayer("fire_" + row[3], row[0], row[1], true, s);
        final ItemView shelf = s.itemManager.slots[9];
        shelf.shelfStock = 5;
        // Frames run, with a fire pressed whenever state is 1, until the broken machine is fixed
        // and shelf 9 holds 50; the fire popup is gone afterwards.
        Phone.frames(s, new Phone.Condition() {
            public boolean holds() {
                if (s.state == 1)
                    s.game.keyPressed(-5);
                return !machine.broken && shelf.shelfStock == 50;
            }
        });
        assertNull(s.itemManager.firePopup);
    }

    @Test
    public void popularityBounds() {
        GameState s = Phone.shop(0);
        Budget b = s.budget;
        b.popularity = 9995;
        // adjust keeps popularity within 0 to 10000.
        b.adjust(10, s);
        assertEquals(10000, b.popularity);
        b.popularity = 5;
        b.adjust(-10, s);
        assertEquals(0, b.popularity);
        b.popularity = 9995;
        // deductFloored adds its argument and floors the result at 0 only, so 9995 + 10 gives
        // 10005.
        b.deductFloored(10, s); // no cap here
        assertEquals(10005, b.popularity);
        b.popularity = 5;
        b.deductFloored(-10, s);
        assertEquals(0, b.popularity);
    }
}
