package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * The status strip on the bottom bar, between the two menu tabs: the day and the clock on the
 * left, the money on the right. A popularity change rises above the strip for a short while.
 */
public final class HudPanel {

    /**
     * Frames a popularity change stays up. It only counts down while no menu or message is open.
     */
    private static final byte CHANGE_FRAMES = 30;

    private GameScreen game;
    private Sprite moneyMark;
    private Sprite moneyDigits;
    private Sprite separator;
    private Sprite clockDigits;
    private Sprite changeDigits;
    /**
     * Tens and units of the hour, rolled to the new hour when it changes. Made on the first paint,
     * when the bar's height is known.
     */
    private SpriteAnimation[] hourDigits;
    private int change;
    private byte changeTimer;

    /**
     * The scene is still being built when the menus make this panel, so nothing is read from it
     * here; paintHud reads the money and the clock every frame.
     */
    public HudPanel(GameScreen game, GameState scene) {
        this.game = game;
        this.moneyMark = SpriteFactory.createSprite("/images/playingMenu/worker_money_mark.png");
        this.moneyDigits = SpriteFactory.createSpriteGrid("/images/playingMenu/worker_money.png", 10, 1);
        // Frame 1 is the thousands separator, as in StockPanel.
        this.separator = SpriteFactory.createSpriteGrid("/images/playingMenu/g_m_m.png", 2, 1);
        this.clockDigits = SpriteFactory.createSpriteGrid("/images/playingMenu/supply_number.png", 10, 1);
        this.changeDigits = SpriteFactory.createSpriteGrid("/images/playingMenu/number_pink.png", 10, 1);
        this.change = 0;
        this.changeTimer = 0;
    }

    /**
     * Shows a popularity change. Changes that come while one is still shown add up, e.g. two
     * paying customers at +10 show +20.
     */
    public final void showChange(int amount) {
        if (amount == 0) {
            return;
        }
        if (this.changeTimer > 0) {
            this.change += amount;
        } else {
            this.change = amount;
        }
        this.changeTimer = CHANGE_FRAMES;
    }

    public final void paintHud(Graphics g, GameState scene) {
        Sprite tab = scene.menuController.menuSprite;
        int barHeight = tab.getHeight();
        if (barHeight < this.moneyDigits.getHeight() + 4) {
            barHeight = this.moneyDigits.getHeight() + 4;
        }
        int barTop = this.game.bottom - barHeight;
        int left = this.game.left + tab.getWidth() + 1;
        int right = this.game.right - tab.getWidth() - 1;

        GameScreen.fillFramedRoundRect(g, left, barTop, right - left, barHeight, 8, 8, 2);

        paintClock(g, scene.clock, left + 5, barTop + (barHeight - this.clockDigits.getHeight()) / 2);
        paintMoney(g, scene.budget.cash, right - 5 - this.moneyDigits.getWidth(), barTop + (barHeight - this.moneyDigits.getHeight()) / 2);

        if (this.changeTimer > 0) {
            paintChange(g, right - 5 - this.changeDigits.getWidth(), barTop - this.changeDigits.getHeight() - 2 - (CHANGE_FRAMES - this.changeTimer) / 3);
            // Frozen while a menu or message is up, so the change is still seen once it closes.
            if (!scene.paused) {
                this.changeTimer--;
            }
        }
    }

    /**
     * Day number, a dotted divider, then hh:mm. The hour is hour % 24 (hour runs 1..24, so the
     * last hour shows as 0) and the 20 ticks of an hour are 3 minutes each.
     */
    private void paintClock(Graphics g, Machine clock, int x, int y) {
        int digitWidth = this.clockDigits.getWidth();
        int digitHeight = this.clockDigits.getHeight();
        int hour = clock.hour % 24;

        // The day takes two digit places, right-aligned.
        this.game.drawDigits(0, clock.day, this.clockDigits, x + digitWidth, y, 0);
        int hourX = x + digitWidth * 2 + 5;
        PlayingMenu.drawDotsV(g, hourX - 4, y, digitHeight);

        if (this.hourDigits == null) {
            this.hourDigits = new SpriteAnimation[]{
                new SpriteAnimation(hourX, y, hour / 10, y),
                new SpriteAnimation(hourX + digitWidth, y, hour % 10, y)
            };
            this.hourDigits[0].lastFrame = this.hourDigits[0].frame;
            this.hourDigits[1].lastFrame = this.hourDigits[1].frame;
        }
        // The hour only goes down when the day wraps (23 to 0). Both digits jump then, instead of
        // rolling the units through 4..9 and the tens through 3..9.
        if (hour < this.hourDigits[0].lastFrame * 10 + this.hourDigits[1].lastFrame) {
            for (int i = 0; i < this.hourDigits.length; i++) {
                this.hourDigits[i].frame = (byte) (i == 0 ? hour / 10 : hour % 10);
                this.hourDigits[i].frameY = (short) y;
            }
        }
        this.hourDigits[0].lastFrame = (byte) (hour / 10);
        this.hourDigits[1].lastFrame = (byte) (hour % 10);

        // The rolling digits are drawn one digit height apart; the clip keeps them in their cell.
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        for (int i = 0; i < this.hourDigits.length; i++) {
            this.hourDigits[i].x = (short) (hourX + digitWidth * i);
            g.setClip(this.hourDigits[i].x, y, digitWidth, digitHeight);
            this.hourDigits[i].animate(g, this.clockDigits, digitHeight);
            g.setClip(clipX, clipY, clipWidth, clipHeight);
        }

        int colonX = hourX + digitWidth * 2 + 1;
        g.setColor(5072152);
        g.fillRect(colonX, y + digitHeight / 4, 2, 2);
        g.fillRect(colonX, y + digitHeight * 3 / 4 - 1, 2, 2);

        int minute = (clock.tick - 1) * 3;
        if (minute < 0) {
            minute = 0;
        }
        int minuteX = colonX + 4;
        this.clockDigits.setFrame(minute / 10);
        this.clockDigits.setPosition(minuteX, y);
        this.clockDigits.paint(g);
        this.clockDigits.setFrame(minute % 10);
        this.clockDigits.setPosition(minuteX + digitWidth, y);
        this.clockDigits.paint(g);
    }

    /**
     * Money right-aligned at x with thousands separators, the money mark in front and a minus
     * before that when the shop is in debt.
     */
    private void paintMoney(Graphics g, int money, int x, int y) {
        this.game.drawDigitsAlt(0, money, this.separator, this.moneyDigits, x, y, 0);
        // drawDigitsAlt leaves the digit sprite on the leftmost digit.
        int markX = this.moneyDigits.getX() - this.moneyMark.getWidth() - 1;
        this.moneyMark.setPosition(markX, y);
        this.moneyMark.paint(g);
        if (money < 0) {
            g.setColor(13369344);
            g.fillRect(markX - 6, y + this.moneyDigits.getHeight() / 2 - 1, 5, 2);
        }
    }

    /**
     * The change right-aligned at x: a green plus for a gain, a red minus for a loss.
     */
    private void paintChange(Graphics g, int x, int y) {
        this.game.drawDigits(0, this.change, this.changeDigits, x, y, 0);
        int signX = this.changeDigits.getX() - 7;
        int middle = y + this.changeDigits.getHeight() / 2;
        if (this.change > 0) {
            g.setColor(3381555);
            g.fillRect(signX, middle - 1, 6, 2);
            g.fillRect(signX + 2, middle - 3, 2, 6);
        } else {
            g.setColor(13369344);
            g.fillRect(signX, middle - 1, 6, 2);
        }
    }
}
