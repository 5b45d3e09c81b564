package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Holds the shop's item slots, workers, the five tier gauges, and the slot lists grouped by tier
 * that random sales draw from.
 */
public final class ItemManager {
    
    public int totalValue;
    public ItemView[] slots;
    private GameScreen game;
    public Gauge[] tiers;
    public FrameSprite[] workers;
    public Sprite selectSprite;
    public SpriteLayer quota;
    public MovingLayer popup;
    public Sprite levelUpSprite;
    public byte[][] slotsByTier;
    
    //-------------------------------------------------------------------------
    public ItemManager(final GameScreen game) {
        this.game = game;
        // Five gauges, one per slotIndex 0..4. getValue and payQuota index them directly.
        this.tiers = new Gauge[]{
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
            this.quota = LevelFactory.createTvLayer(game);
            this.slots = LevelFactory.createItems(game);
            this.workers = LevelFactory.createCashiers(game);
        } else if (game.stage == 1) {
            new ObjectFactory();
            this.quota = ObjectFactory.createTv(game);
            this.slots = ObjectFactory.createItems(game);
            this.workers = ObjectFactory.createNpcs(game);
        } else {
            new LevelHard();
            this.quota = LevelHard.createTvLayer(game);
            this.slots = LevelHard.createItems(game);
            this.workers = LevelHard.createCashiers(game);
        }
        this.selectSprite = SpriteFactory.createSpriteGrid(new StringBuffer().append("/images/playingMenu/").append("selectCase.png").toString(), 1, 4);
        // 13-frame strip. Each frame shows for two updates, and frames 8..12 play three times in
        // all, giving 46 entries.
        this.levelUpSprite = SpriteFactory.createAnimatedSprite(new StringBuffer().append("/images/playingMenu/").append("level_up.png").toString(), 13, 1, new int[]{0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7, 8, 8, 9, 9, 10, 10, 11, 11, 12, 12, 8, 8, 9, 9, 10, 10, 11, 11, 12, 12, 8, 8, 9, 9, 10, 10, 11, 11, 12, 12});
        // Must run after slots is filled.
        groupByTier();
    }
    //-------------------------------------------------------------------------

    public final short sellItems(final Budget budget, final GameState gameScene) {
        // One to three sales per call.
        final int randomNum = 1 + game.randomInt(3);
        int totalSale = 0;
        short broken = 0;

        for (int n = 0; n < randomNum; n++) {
            final int tier = tierFor(game.randomInt(100), gameScene.clock.season);
            // Every group tierFor can return (0..5) needs at least one slot, or there is no index
            // to draw.
            final byte itemIdx = slotsByTier[tier][game.randomInt(slotsByTier[tier].length)];
            final int damageAmount;
            // Group 5 takes 20..24 damage; the other groups take 1..5.
            if (tier == 5) {
                damageAmount = game.randomInt(5) + 20;
            } else {
                damageAmount = game.randomInt(5) + 1;
            }
            totalSale += slots[itemIdx].computeDamage(damageAmount, tiers);
            // Counts slots at or below zero after this sale, so a slot that was already empty, or
            // is drawn twice, is counted each time.
            if (slots[itemIdx].durability <= 0) {
                broken++;
            }
        }

        // The same total is added to both budget.cash and budget.weeklyTakings.
        budget.cash += totalSale;
        gameScene.budget.weeklyTakings += totalSale;
        return broken;
    }
    
    //-------------------------------------------------------------------------
    
    private static int tierFor(final int roll, final int phase) {
        switch (phase) {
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
        byte countTier0 = 0;
        byte countTier1 = 0;
        byte countTier2 = 0;
        byte countTier3 = 0;
        byte countTier4 = 0;
        byte countTier5 = 0;
        for (int i = 0; i < this.slots.length; i++) {
            if (this.slots[i].slotIndex == 0) {
                countTier0++;
            } else if (this.slots[i].slotIndex == 1) {
                countTier1++;
            } else if (this.slots[i].slotIndex == 2) {
                countTier2++;
            } else if (this.slots[i].slotIndex == 3) {
                countTier3++;
            } else if (this.slots[i].slotIndex == 4) {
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
            if (this.slots[i].slotIndex == 0) {
                tier0[idx0] = (byte) i;
                idx0++;
            } else if (this.slots[i].slotIndex == 1) {
                tier1[idx1] = (byte) i;
                idx1++;
            } else if (this.slots[i].slotIndex == 2) {
                tier2[idx2] = (byte) i;
                idx2++;
            } else if (this.slots[i].slotIndex == 3) {
                tier3[idx3] = (byte) i;
                idx3++;
            } else if (this.slots[i].slotIndex == 4) {
                tier4[idx4] = (byte) i;
                idx4++;
            } else {
                tier5[idx5] = (byte) i;
                idx5++;
            }
        }
        
        this.slotsByTier = new byte[][]{tier0, tier1, tier2, tier3, tier4, tier5};
    }
    //-------------------------------------------------------------------------

    public final void render(final Graphics graphics, final short scrollX, final short scrollY) {
        // Null slots and workers are skipped. Tall slots use paintBroken and the others
        // paintFrame; renderEffects draws the raised part of the same tall slots.
        final int len = this.slots.length;
        for (int i = 0; i < len; i++) {
            if (this.slots[i] != null) {
                final ItemView obj = this.slots[i];
                obj.updatePosition(scrollX, scrollY);
                if (obj.tall) {
                    obj.paintBroken(graphics);
                } else {
                    obj.paintFrame(graphics);
                }
            }
        }
        final int len2 = this.workers.length;
        for (int i = 0; i < len2; i++) {
            if (this.workers[i] != null) {
                final FrameSprite obj = this.workers[i];
                obj.setPosition2(scrollX, scrollY);
                if (obj.singleFrame) {
                    obj.drawAlternate(graphics);
                } else {
                    obj.draw(graphics);
                }
            }
        }
        // quota only has its offset updated here; this method does not paint it.
        this.quota.setOffset(scrollX, scrollY);

        // popup is drawn after slots and workers so it sits on top of them.
        if (this.popup != null) {
            this.popup.paintAt(graphics, scrollX, scrollY);
        }
    }
    //-------------------------------------------------------------------------

    public final void renderEffects(final Graphics graphics) {
        final int len = this.slots.length;
        for (int i = 0; i < len; i++) {
            if (this.slots[i] != null && this.slots[i].tall) {
                this.slots[i].paintRaised(graphics);
            }
        }
        final int len2 = this.workers.length;
        for (int i = 0; i < len2; i++) {
            if (this.workers[i] != null && this.workers[i].singleFrame) {
                this.workers[i].drawRaised(graphics);
            }
        }

        if (this.popup != null) {
            this.popup.paintAnimated(graphics);
        }
    }
    //-------------------------------------------------------------------------

    public final void renderLevelUp(final Graphics graphics) {
        // All slots and workers share the single levelUpSprite.
        final int len = this.slots.length;
        for (int i = 0; i < len; i++) {
            if (this.slots[i] != null) {
                this.slots[i].paintEffect(graphics, this.levelUpSprite);
            }
        }
        final int len2 = this.workers.length;
        for (int i = 0; i < len2; i++) {
            if (this.workers[i] != null) {
                this.workers[i].drawAbove(graphics, this.levelUpSprite);
            }
        }
    }
    //-------------------------------------------------------------------------

    public final short getStock(final int idx) {
        return this.slots[idx].durability;
    }
    //-------------------------------------------------------------------------

    public final short getValue(final int idx) {
        return this.tiers[this.slots[idx].slotIndex].value;
    }
    //-------------------------------------------------------------------------

    public final boolean tryBuy(final int idx) {
        return this.slots[idx].refillFromStock(this.tiers);
    }
    //-------------------------------------------------------------------------

    public final boolean payQuota(final GameState gameScene) {
        // Sums each gauge's scaleBy(extra). Only when budget.cash is strictly above that sum are the
        // extras added into the gauges and cleared. On failure only totalValue changes, and
        // budget.cash is not reduced here.
        this.totalValue = 0;
        for (int i = 0; i < this.tiers.length; i++) {
            this.totalValue += this.tiers[i].scaleBy(this.tiers[i].extra);
        }

        if (gameScene.budget.cash > this.totalValue) {
            for (int i = 0; i < this.tiers.length; i++) {
                final Gauge value = this.tiers[i];
                value.addValue(value.extra);
                this.tiers[i].extra = 0;
            }
            return true;
        }
        return false;
    }
    //-------------------------------------------------------------------------
    //-------------------------------------------------------------------------
}
