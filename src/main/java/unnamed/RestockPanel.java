/*
 * Shows the restock panel for the slot at gameScene.selectedIndex: its kind's icon and name, its
 * shelf stock, the stored stock of its kind, and two choice buttons. The panel has three modes: an
 * explanatory talk when built with asking true, a shortage talk after restock reports a shortage,
 * and the normal panel. handleInput refills the slot through ItemManager.restock on one key. It
 * switches to the shortage talk when restock returns true, and otherwise closes the menu through
 * menuController.reset.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class RestockPanel extends PlayingMenu {

    private Sprite logo;
    private Sprite itemFrame;
    private Sprite nameBar;
    private Sprite workerBackground;
    private Sprite toFrame;
    private Sprite numberSprite;
    private Sprite askItemSprite;
    public byte selectedIndex;
    private boolean shortage;

    public RestockPanel(final GameScreen gameScreen, final boolean asking) {
        // 126 by 109 is the panel size passed to PlayingMenu, which supplies the left, top, width2
        // and height2 values used in the layout below.
        super(gameScreen, 126, 109);
        logo = SpriteFactory.createSprite(new StringBuffer().append("/images/playingMenu/").append("up_frame_logo.png").toString());
        
        nameBar = SpriteFactory.createSpriteGrid(new StringBuffer().append("/images/playingMenu/").append("stock_name.png").toString(), 1, 5);
        
        logo.setPosition(left + 15, top + 5);

        workerBackground = SpriteFactory.createSprite(new StringBuffer().append("/images/playingMenu/").append("worker_bg_item.png").toString());
        // Centred horizontally under the logo, 5 pixels below it, since the logo sits at top + 5.
        workerBackground.setPosition(logo.getX() + (logo.getWidth() - workerBackground.getWidth()) / 2, top + 10 + logo.getHeight());

        // Centred under the worker background, then shifted 5 pixels right.
        nameBar.setPosition(workerBackground.getX() + (workerBackground.getWidth() - nameBar.getWidth()) / 2 + 5, workerBackground.getY() + workerBackground.getHeight());

        itemFrame = SpriteFactory.createSprite(new StringBuffer().append("/images/playingMenu/").append("up_frame_Item.png").toString());
        // Placed 4 pixels right of the worker background and 4 pixels below its top edge.
        itemFrame.setPosition(workerBackground.getX() + 4 + workerBackground.getWidth(), workerBackground.getY() + 4);
        
        toFrame = SpriteFactory.createSpriteGrid(new StringBuffer().append("/images/playingMenu/").append("to_frame.png").toString(), 5, 1);
        // Centred inside the worker background on both axes.
        toFrame.setPosition(workerBackground.getX() + (workerBackground.getWidth() - toFrame.getWidth()) / 2, workerBackground.getY() + (workerBackground.getHeight() - toFrame.getHeight()) / 2);

        numberSprite = SpriteFactory.createSpriteGrid(new StringBuffer().append("/images/playingMenu/").append("number_pink.png").toString(), 10, 1);

        askItemSprite = SpriteFactory.createSpriteGrid(new StringBuffer().append("/images/playingMenu/").append("ask_item.png").toString(), 2, 1);
        // Only y is fixed here, 3 pixels above the panel's bottom edge, because paint sets x
        // separately for each of the two frames.
        askItemSprite.setPosition(0, top + height2 - askItemSprite.getHeight() - 3);
        // finished carries the asking flag: while it is true, paint shows the explanatory talk
        // instead of the panel.
        this.finished = asking;
    }
    //-------------------------------------------------------------------------
    //-------------------------------------------------------------------------

    public final void paint(final Graphics g, final GameState gameScene) {
        if (finished) {
            paintTalk(g);
            drawText(g, "你可以自行決定是否要把架上的商品補足，也可以聘請補貨人員幫你執行補貨的動作唷！");
            return;
        }
        
        if (shortage) {
            paintTalk(g);
            drawText(g, "存貨不足");
            return;
        }
        
        paintScreen(g);
        logo.paint(g);
        
        itemFrame.paint(g);
        workerBackground.paint(g);
        // The selected slot's goodsKind picks the frame for toFrame and nameBar, both 5-frame
        // grids. It must be 0..4, because Sprite.setFrame throws on anything else.
        selectedIndex = gameScene.itemManager.slots[gameScene.selectedIndex].goodsKind;
        toFrame.setFrame(selectedIndex);
        toFrame.paint(g);

        nameBar.setFrame(selectedIndex);
        nameBar.paint(g);

        // Stock is drawn level with the top of the item frame and the stored stock level with its
        // bottom, both three digit-widths to its right.
        game.drawDigits(0, gameScene.itemManager.getShelfStock(gameScene.selectedIndex), this.numberSprite, this.itemFrame.getX() + this.itemFrame.getWidth() + numberSprite.getWidth() * 3, this.itemFrame.getY(), 0);
        game.drawDigits(0, gameScene.itemManager.getStoredStock(gameScene.selectedIndex), this.numberSprite, this.itemFrame.getX() + this.itemFrame.getWidth() + numberSprite.getWidth() * 3, this.itemFrame.getY() + this.itemFrame.getHeight() - numberSprite.getHeight(), 0);
        // One sprite draws both buttons: frame 0 at the left edge, then frame 1 at the right edge,
        // moved between the two paints.
        this.askItemSprite.setFrame(0);
        this.askItemSprite.setPosition(this.left + 5, this.askItemSprite.getY());
        this.askItemSprite.paint(g);
        this.askItemSprite.setFrame(1);
        this.askItemSprite.setPosition(this.left + this.width2 - this.askItemSprite.getWidth() - 5, this.askItemSprite.getY());
        this.askItemSprite.paint(g);
        // Draws a dotted rule just above the buttons.
        PlayingMenu.drawDotsH(g, this.left, this.askItemSprite.getY() - 2, this.width2 - 8);
    }
    
    //-------------------------------------------------------------------------

    public final void handleInput(final GameState gameScene) {
        
        // In asking mode the key goes to handleKey, and the switch below still runs afterwards
        // because nothing returns here.
        if (finished) {
            this.handleKey(this.game, gameScene);
        }
        if (shortage) {
            // In shortage mode the panel stays open until handleKey returns true, and then the
            // menu is closed at the end of the method.
            if (!this.handleKey(this.game, gameScene)) {
                return;
            }
        } else {
            switch (game.getKeyStates()) {
                // -9 and -7 close the menu without refilling.
                case -9:
                case -7:
                    break;
                // -5 attempts the refill. A false result closes the menu, while a true one
                // rebuilds the panel into the shortage talk and keeps it open.
                case -5:
                    if (!gameScene.itemManager.restock(gameScene.selectedIndex)) {
                        gameScene.menuController.reset(gameScene);
                        break;
                    } else {
                        this.reset();
                        this.loadOpenSprite(4);
                        shortage = true;
                        return;
                    }
                // Any other key leaves the panel open.
                default:
                    return;
            }
        }
        gameScene.menuController.reset(gameScene);
    }
    //-------------------------------------------------------------------------
}
