/*
 * Drives a sale-event menu where the player browses ten marketing options, each with a picture,
 * name, description and cost, and buys one. paintSale and handleInput share two flags: finished
 * shows a fixed intro text, messageShown shows the result text of the last purchase attempt, and
 * otherwise the browser for selectedIndex is drawn. A purchase checks cash against costs, runs the
 * matching action on gameScene and sets a result message. Cash and weekly spending are charged
 * only when the action does not return true.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class SaleEventPanel extends PlayingMenu {

    private Sprite logoSprite, nameSprite, itemSprite, bgSprite, arrowSprite, moneyMarkSprite, moneySprite,
            askSprite, explainSprite;
    /**
     * Index shared by the name, item and description frames and by costs; input keeps it within
     * 0..9.
     */
    private byte selectedIndex;
    private boolean messageShown;
    private final int[] costs = new int[]{200, 1500, 900, 300, 300, 300, 300, 300, 500, 500, 500};
    /**
     * Result text shown while messageShown is true; only a purchase attempt sets it.
     */
    public String message;

    /**
     * talking starts the panel in intro mode through finished. Sprites are placed relative to
     * earlier ones, so this order matters: bg is centred under the logo, the item is centred in
     * bg, and later sprites take their positions from these.
     */
    public SaleEventPanel(GameScreen game, boolean talking) {
        super(game, 126, 109);

        logoSprite = SpriteFactory.createSprite("/images/playingMenu/" + "on_sale_logo.png");
        logoSprite.setPosition(left + 5, top + 5);

        bgSprite = SpriteFactory.createSprite("/images/playingMenu/" + "worker_bg_item.png");
        bgSprite.setPosition(logoSprite.getX() + (logoSprite.getWidth() - bgSprite.getWidth()) / 2,
                top + 10 + logoSprite.getHeight());

        itemSprite = SpriteFactory.createSpriteGrid("/images/playingMenu/" + "onsell_dis_item.png", 10, 1);
        itemSprite.setPosition(bgSprite.getX() + (bgSprite.getWidth() - itemSprite.getWidth()) / 2,
                bgSprite.getY() + (bgSprite.getHeight() - itemSprite.getHeight()) / 2);

        nameSprite = SpriteFactory.createSpriteGrid("/images/playingMenu/" + "onsell_name.png", 1, 10);
        nameSprite.setPosition(logoSprite.getX() + logoSprite.getWidth() + 10, itemSprite.getY());

        arrowSprite = SpriteFactory.createSprite("/images/playingMenu/" + "arrow.png");
        arrowSprite.setPosition(left, bgSprite.getY() + bgSprite.getHeight() - arrowSprite.getHeight());

        moneyMarkSprite = SpriteFactory.createSprite("/images/playingMenu/" + "worker_money_mark.png");
        moneySprite = SpriteFactory.createSpriteGrid("/images/playingMenu/" + "worker_money.png", 10, 1);
        // Only y is fixed here; x is recomputed on each paint from where the digits were drawn.
        moneyMarkSprite.setPosition(0, arrowSprite.getY() - 1);

        askSprite = SpriteFactory.createSpriteGrid("/images/playingMenu/" + "ask_item.png", 2, 1);
        // x stays 0 for now; paintSale positions both ask frames every time it draws.
        askSprite.setPosition(0, top + height2 - askSprite.getHeight() - 3);

        explainSprite = SpriteFactory.createSpriteGrid("/images/playingMenu/" + "onsell_explain.png", 1, 10);
        explainSprite.setPosition(bgSprite.getX(), bgSprite.getY() + 8 + bgSprite.getHeight());

        selectedIndex = 0;
        messageShown = false;
        this.finished = talking;
    }

    /**
     * Picks one of three modes in priority order: intro text when finished, the stored message
     * when messageShown, otherwise the full browser.
     */
    public final void paintSale(Graphics g) {
        if (finished) {
            paintTalk(g);
            drawText(g, "店內有各式各樣的行銷活動，只要善加利用店的人氣會旺旺來，且能刺激消費救經濟唷！嘻嘻");
        } else if (messageShown) {
            paintTalk(g);
            drawText(g, message);
        } else {
            paintScreen(g);
            logoSprite.paint(g);
            bgSprite.paint(g);

            nameSprite.setFrame(selectedIndex);
            nameSprite.paint(g);

            // Picture, description and price all follow nameSprite's frame, which was just set
            // from selectedIndex, so the four always match.
            itemSprite.setFrame(nameSprite.getFrame());
            itemSprite.paint(g);

            // Digits are right-aligned to the name strip's right edge; the money mark then goes 2
            // units left of moneySprite's x as drawDigits leaves it.
            game.drawDigits(0, costs[nameSprite.getFrame()], moneySprite, nameSprite.getX() + nameSprite.getWidth() - moneySprite.getWidth(), arrowSprite.getY(), 0);
            moneyMarkSprite.setPosition(moneySprite.getX() - moneySprite.getWidth() - 2, moneyMarkSprite.getY());
            moneyMarkSprite.paint(g);

            // One sprite draws both arrows: it is reset to TRANS_NONE because the previous paint
            // left it mirrored, then mirrored for the right-hand side.
            arrowSprite.setTransform(Sprite.TRANS_NONE);
            arrowSprite.setPosition(bgSprite.getX() - arrowSprite.getWidth() - 2, arrowSprite.getY());
            arrowSprite.paint(g);

            arrowSprite.setTransform(Sprite.TRANS_MIRROR);
            arrowSprite.setPosition(bgSprite.getX() + bgSprite.getWidth() + 2, arrowSprite.getY());
            arrowSprite.paint(g);

            drawDotsH(g, left, askSprite.getY() - 2, width2 - 8);
            // Frame 0 lines up with the left arrow; frame 1 is right-aligned to the description
            // strip.
            askSprite.setFrame(0);
            askSprite.setPosition(bgSprite.getX() - arrowSprite.getWidth() - 2, askSprite.getY());
            askSprite.paint(g);
            askSprite.setFrame(1);
            askSprite.setPosition(explainSprite.getX() + explainSprite.getWidth() - askSprite.getWidth(), askSprite.getY());
            askSprite.paint(g);

            explainSprite.setFrame(nameSprite.getFrame());
            explainSprite.paint(g);
        }
    }

    /**
     * In message mode, a key that handleKey reports as handled closes the whole menu through
     * menuController.reset.
     */
    public final void handleInput(GameState gameScene) {
        if (finished) {
            handleKey(game, gameScene);
        }
        if (messageShown) {
            if (handleKey(game, gameScene)) {
                gameScene.menuController.reset(gameScene);
            }
        } else {
            switch (game.getKeyStates()) {
                case -3: // previous item, wrapping to the last
                    if (selectedIndex > 0) {
                        selectedIndex--;
                    } else {
                        selectedIndex = 9;
                    }
                    break;
                case -4: // next item, wrapping to the first
                    if (selectedIndex < 9) {
                        selectedIndex++;
                    } else {
                        selectedIndex = 0;
                    }
                    break;
                // Both codes close the menu without buying anything.
                case -9:
                case -7:
                    gameScene.menuController.reset(gameScene);
                    break;
                case -5: {
                    boolean soldOut = false;
                    // Equal cash is enough, e.g. exactly 200 buys option 0.
                    if (gameScene.budget.cash >= costs[selectedIndex]) {
                        switch (selectedIndex) {
                            case 0:     //禮品
                                // Option 0 calls refill(150, clock.season + 1) on the
                                // second-to-last slot.
                                soldOut = gameScene.itemManager.slots[gameScene.itemManager.slots.length - 2].refill(150, gameScene.clock.season + 1);
                                break;
                            case 1:     //電視廣告
                                // This branch never sets soldOut, so the TV option is always
                                // charged once cash suffices.
                                gameScene.itemManager.tvLayer.activate(gameScene);
                                break;
                            case 2:     //工讀生
                                soldOut = gameScene.staffManager.hireStudentWorker(gameScene);
                                break;
                            default:    //促銷商品
                                // Options 3 to 9 pass 2 to 8 to the last slot's refill; e.g.
                                // selectedIndex 5 calls refill(150, 4) at a cost of 300.
                                soldOut = gameScene.itemManager.slots[gameScene.itemManager.slots.length - 1].refill(150, selectedIndex - 1);
                                break;
                        }
                        // The success message is chosen first and overwritten below if soldOut is
                        // true; each branch calls reset and loadOpenSprite before entering message
                        // mode.
                        if (selectedIndex == 0) {
                            reset();
                            loadOpenSprite(0);
                            messageShown = true;
                            this.message = "禮品已經放置在店內白色大方形的櫃子上囉！";
                        } else if (selectedIndex == 1) {
                            reset();
                            loadOpenSprite(3);
                            messageShown = true;
                            this.message = "液晶電視掛在門口的玻璃牆上囉！電視播著我們的商品廣告，看了真是超興奮開心的啦！";
                        } else if (selectedIndex == 2) {
                            reset();
                            loadOpenSprite(3);
                            messageShown = true;
                            this.message = "工讀生穿好OPEN小將的套裝在門口走來走去，超級可愛的說，會讓人忍不住多看他一眼呢！";
                        } else {
                            reset();
                            loadOpenSprite(3);
                            messageShown = true;
                            this.message = "促銷的商品已佈置好放在白色圓形的檯子上囉！";
                        }
                        // Charging comes after the action and only when it returned false, so a
                        // refused campaign costs nothing.
                        if (!soldOut) {
                            gameScene.budget.cash -= costs[selectedIndex];
                            gameScene.budget.weeklySpending += costs[selectedIndex];
                        } else {
                            reset();
                            loadOpenSprite(5);
                            messageShown = true;
                            this.message = "喔喔！行銷活動已被安排囉！要等這次的行銷結束才可以在進行其他的行銷唷！";
                        }
                    } else {
                        // Not enough cash: no action runs and nothing is charged.
                        reset();
                        loadOpenSprite(5);
                        messageShown = true;
                        this.message = "啊！！錢不夠哦！！";
                    }
                    break;
                }
            }
        }
    }
}
