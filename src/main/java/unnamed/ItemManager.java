/*
 * Keeps the shop floor's item slots, fixtures, five stock gauges and per-tier slot lists, builds
 * them for the current stage, and turns random customer purchases into cash. The constructor fills
 * slots, fixtures and tvLayer from a stage factory, then groups slot indices by goodsKind so
 * sellItems can pick a tier by a season-weighted roll and then a slot within it. Goods move from
 * the gauges to the shelves through restock, and from pending orders into the gauges through
 * payOrder. Drawing is split into render, renderEffects and renderLevelUp, which each walk the
 * slot and fixture arrays. renderEffects does not update positions, so it relies on render having
 * run with the current scroll.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Holds the shop's item slots, fixtures, the five stock gauges, and the slot lists grouped by tier
 * that random sales draw from.
 */
public final class ItemManager {
    
    /**
     * Total cost of all gauges' ordered amounts as last summed by payOrder. It is left in place
     * after both success and failure, so a caller can read it afterwards.
     */
    public int orderCost;
    public ItemView[] slots;
    private GameScreen game;
    public Gauge[] stocks;
    public FrameSprite[] fixtures;
    public Sprite selectSprite;
    public SpriteLayer tvLayer;
    /**
     * Breakdown popup, where null means none is live. render and renderEffects skip it while it is
     * null.
     */
    public MovingLayer firePopup;
    public Sprite levelUpSprite;
    /**
     * Six lists of slot indices. Lists 0..4 hold the slots whose goodsKind equals the list number,
     * and list 5 holds every slot with any other goodsKind. The lists are built once, in the
     * constructor.
     */
    public byte[][] slotsByTier;
    
    //-------------------------------------------------------------------------
    public ItemManager(final GameScreen game) {
        this.game = game;
        // Five gauges, one per goodsKind 0..4. getStoredStock and payOrder index them directly.
        this.stocks = new Gauge[]{
            new Gauge(1000, 35, 10, 55),
            new Gauge(1000, 15, 15, 35),
            new Gauge(1000, 25, 20, 50),
            new Gauge(1000, 50, 25, 70),
            new Gauge(1000, 50, 5, 80),
        };

        // Level content comes from one of three factories chosen by game.stage: 0, 1, or anything
        // else.
        if (game.stage == 0) {
            new LevelFactory();
            this.tvLayer = LevelFactory.createTvLayer(game);
            this.slots = LevelFactory.createItems(game);
            this.fixtures = LevelFactory.createCashiers(game);
        } else if (game.stage == 1) {
            new ObjectFactory();
            this.tvLayer = ObjectFactory.createTv(game);
            this.slots = ObjectFactory.createItems(game);
            this.fixtures = ObjectFactory.createNpcs(game);
        } else {
            new LevelHard();
            this.tvLayer = LevelHard.createTvLayer(game);
            this.slots = LevelHard.createItems(game);
            this.fixtures = LevelHard.createCashiers(game);
        }
        this.selectSprite = SpriteFactory.createSpriteGrid(new StringBuffer().append("/images/playingMenu/").append("selectCase.png").toString(), 1, 4);
        // Each of the 13 frames is shown for two steps, then frames 8..12 loop twice more, for 46
        // steps in all.
        this.levelUpSprite = SpriteFactory.createAnimatedSprite(new StringBuffer().append("/images/playingMenu/").append("level_up.png").toString(), 13, 1, new int[]{0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7, 8, 8, 9, 9, 10, 10, 11, 11, 12, 12, 8, 8, 9, 9, 10, 10, 11, 11, 12, 12, 8, 8, 9, 9, 10, 10, 11, 11, 12, 12});
        // This must follow the factory calls, because it reads goodsKind from every slot without a
        // null check.
        groupByTier();
    }
    //-------------------------------------------------------------------------

    public final short sellItems(final Budget budget, final GameState gameScene) {
        // Draws one to three purchases, using the same 0-based randomInt range that the sale
        // amounts below rely on.
        final int randomNum = 1 + game.randomInt(3);
        int totalSale = 0;
        short emptied = 0;

        for (int n = 0; n < randomNum; n++) {
            // Example: in season 0 a roll of 50 falls in 45..59 and picks tier 2. The chosen
            // tier's list must not be empty, since a slot is drawn from it by random index.
            final int tier = tierFor(game.randomInt(100), gameScene.clock.season);
            final byte itemIdx = slotsByTier[tier][game.randomInt(slotsByTier[tier].length)];
            final int saleAmount;
            // Group 5 sells 20..24; the other groups sell 1..5.
            if (tier == 5) {
                saleAmount = game.randomInt(5) + 20;
            } else {
                saleAmount = game.randomInt(5) + 1;
            }
            // sell is also given the gauges, and its return value, not saleAmount, is what is
            // added to the takings.
            totalSale += slots[itemIdx].sell(saleAmount, stocks);
            // A slot drawn again after it has emptied counts again, so the result counts draws
            // that left a slot empty, not distinct slots.
            if (slots[itemIdx].shelfStock <= 0) {
                emptied++;
            }
        }

        // The same total is added to both budget.cash and budget.weeklyTakings.
        budget.cash += totalSale;
        gameScene.budget.weeklyTakings += totalSale;
        return emptied;
    }
    
    //-------------------------------------------------------------------------
    
    private static int tierFor(final int roll, final int season) {
        // Maps a roll of 0..99 onto six cumulative bands that differ by season, and any season
        // outside 0..2 uses the default table. Tier 5 is 90..99 in every table, so one purchase in
        // ten is a bulk one. Season 1 widens tier 4 to 75..89.
        switch (season) {
            case 0:
                if (roll < 15) return 0;
                if (roll < 45) return 1;
                if (roll < 60) return 2;
                if (roll < 80) return 3;
                if (roll < 90) return 4;
                return 5;
            case 1:
                if (roll < 10) return 0;
                if (roll < 30) return 1;
                if (roll < 65) return 2;
                if (roll < 75) return 3;
                if (roll < 90) return 4;
                return 5;
            case 2:
                if (roll < 10) return 0;
                if (roll < 35) return 1;
                if (roll < 65) return 2;
                if (roll < 80) return 3;
                if (roll < 90) return 4;
                return 5;
            default:
                if (roll < 15) return 0;
                if (roll < 35) return 1;
                if (roll < 45) return 2;
                if (roll < 80) return 3;
                if (roll < 90) return 4;
                return 5;
        }
    }
    
    //-------------------------------------------------------------------------
    
    private void groupByTier() {
        // The first pass counts slots per goodsKind so each list can be sized exactly. The second
        // pass then fills the lists in slot order.
        byte countTier0 = 0;
        byte countTier1 = 0;
        byte countTier2 = 0;
        byte countTier3 = 0;
        byte countTier4 = 0;
        byte countTier5 = 0;
        for (int i = 0; i < this.slots.length; i++) {
            if (this.slots[i].goodsKind == 0) {
                countTier0++;
            } else if (this.slots[i].goodsKind == 1) {
                countTier1++;
            } else if (this.slots[i].goodsKind == 2) {
                countTier2++;
            } else if (this.slots[i].goodsKind == 3) {
                countTier3++;
            } else if (this.slots[i].goodsKind == 4) {
                countTier4++;
            } else {
                countTier5++;
            }
        }
        
        final byte[] tier0 = new byte[countTier0];
        final byte[] tier1 = new byte[countTier1];
        final byte[] tier2 = new byte[countTier2];
        final byte[] tier3 = new byte[countTier3];
        final byte[] tier4 = new byte[countTier4];
        final byte[] tier5 = new byte[countTier5];
        
        byte idx0 = 0;
        byte idx1 = 0;
        byte idx2 = 0;
        byte idx3 = 0;
        byte idx4 = 0;
        byte idx5 = 0;

        for (int i = 0; i < this.slots.length; i++) {
            if (this.slots[i].goodsKind == 0) {
                // The slot's position in slots is stored as a byte, which sellItems then uses
                // directly as an index.
                tier0[idx0] = (byte) i;
                idx0++;
            } else if (this.slots[i].goodsKind == 1) {
                tier1[idx1] = (byte) i;
                idx1++;
            } else if (this.slots[i].goodsKind == 2) {
                tier2[idx2] = (byte) i;
                idx2++;
            } else if (this.slots[i].goodsKind == 3) {
                tier3[idx3] = (byte) i;
                idx3++;
            } else if (this.slots[i].goodsKind == 4) {
                tier4[idx4] = (byte) i;
                idx4++;
            } else {
                tier5[idx5] = (byte) i;
                idx5++;
            }
        }
        
        // The outer index must match the tier numbers that tierFor returns.
        this.slotsByTier = new byte[][]{tier0, tier1, tier2, tier3, tier4, tier5};
    }
    //-------------------------------------------------------------------------

    public final void render(final Graphics graphics, final short scrollX, final short scrollY) {
        // Null slots and fixtures are skipped. Tall slots use paintBroken and the others
        // paintFrame; renderEffects draws the raised part of the same tall slots.
        final int len = this.slots.length;
        for (int i = 0; i < len; i++) {
            if (this.slots[i] != null) {
                final ItemView obj = this.slots[i];
                // Positions are refreshed from the scroll before drawing, and renderEffects later
                // relies on them being current.
                obj.updatePosition(scrollX, scrollY);
                if (obj.tall) {
                    obj.paintBroken(graphics);
                } else {
                    obj.paintFrame(graphics);
                }
            }
        }
        final int len2 = this.fixtures.length;
        for (int i = 0; i < len2; i++) {
            if (this.fixtures[i] != null) {
                final FrameSprite obj = this.fixtures[i];
                obj.updatePosition(scrollX, scrollY);
                if (obj.tall) {
                    obj.drawAlternate(graphics);
                } else {
                    obj.draw(graphics);
                }
            }
        }
        // tvLayer only has its offset updated here; this method does not paint it.
        this.tvLayer.setOffset(scrollX, scrollY);

        // firePopup is drawn after slots and fixtures so it sits on top of them.
        if (this.firePopup != null) {
            this.firePopup.paintAt(graphics, scrollX, scrollY);
        }
    }
    //-------------------------------------------------------------------------

    public final void renderEffects(final Graphics graphics) {
        final int len = this.slots.length;
        for (int i = 0; i < len; i++) {
            if (this.slots[i] != null && this.slots[i].tall) {
                // This second pass draws the raised parts of tall slots and fixtures, using the
                // positions set by the last render call.
                this.slots[i].paintRaised(graphics);
            }
        }
        final int len2 = this.fixtures.length;
        for (int i = 0; i < len2; i++) {
            if (this.fixtures[i] != null && this.fixtures[i].tall) {
                this.fixtures[i].drawRaised(graphics);
            }
        }

        if (this.firePopup != null) {
            // The popup's animated part is drawn last, over the raised parts.
            this.firePopup.paintAnimated(graphics);
        }
    }
    //-------------------------------------------------------------------------

    public final void renderLevelUp(final Graphics graphics) {
        // All slots and fixtures share the single levelUpSprite.
        final int len = this.slots.length;
        for (int i = 0; i < len; i++) {
            if (this.slots[i] != null) {
                this.slots[i].paintEffect(graphics, this.levelUpSprite);
            }
        }
        final int len2 = this.fixtures.length;
        for (int i = 0; i < len2; i++) {
            if (this.fixtures[i] != null) {
                this.fixtures[i].drawAbove(graphics, this.levelUpSprite);
            }
        }
    }
    //-------------------------------------------------------------------------

    public final short getShelfStock(final int idx) {
        // idx is a slot index, the same value the restock panel takes from
        // gameScene.selectedIndex.
        return this.slots[idx].shelfStock;
    }
    //-------------------------------------------------------------------------

    public final short getStoredStock(final int idx) {
        // Every slot of the same goodsKind shares one gauge, so they all report the same stored
        // stock. goodsKind must be 0..4 here, because only five gauges exist.
        return this.stocks[this.slots[idx].goodsKind].stock;
    }
    //-------------------------------------------------------------------------

    public final boolean restock(final int idx) {
        // The slot draws goods from its kind's gauge. RestockPanel treats a true result as a
        // shortage and a false one as done.
        return this.slots[idx].refillFromStock(this.stocks);
    }
    //-------------------------------------------------------------------------

    public final boolean payOrder(final GameState gameScene) {
        // Sums each gauge's costOf(ordered). Only when budget.cash is strictly above that sum are the
        // ordered amounts added into the gauges and cleared. On failure only orderCost changes, and
        // budget.cash is not reduced here.
        this.orderCost = 0;
        for (int i = 0; i < this.stocks.length; i++) {
            this.orderCost += this.stocks[i].costOf(this.stocks[i].ordered);
        }

        if (gameScene.budget.cash > this.orderCost) {
            for (int i = 0; i < this.stocks.length; i++) {
                final Gauge value = this.stocks[i];
                // addStock is called before ordered is cleared, because it is passed the ordered
                // amount.
                value.addStock(value.ordered);
                this.stocks[i].ordered = 0;
            }
            return true;
        }
        return false;
    }
    //-------------------------------------------------------------------------
    //-------------------------------------------------------------------------
}
