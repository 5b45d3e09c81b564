/*
 * Shows the weekly report: while finished is true it shows one talk line paged by
 * TextPanel.handleKey, and after that it draws weeklyTakings, weeklySpending and their difference
 * as digit sprites. Below these come two status rows whose name frames are chosen by stage in the
 * constructor. Any key then closes it through menuController.reset and sets both weekly totals to
 * zero. Sprite positions are partly fixed in the constructor, keeping x, and partly set on each
 * paint, with y moving down row by row.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * 庫存面板類別
 * 負責顯示和管理商店的庫存狀態資訊
 * 包括商店名稱、狀態、庫存數量、供應量等資訊
 */
public final class StockPanel extends PlayingMenu {
    
    // 私有精靈物件
    private Sprite logoSprite;           // 商店標誌圖片
    private Sprite titleSprite;          // 標題文字圖片
    private Sprite nameSprite;           // 商店名稱圖片
    private Sprite supplySprite;         // 供應量數字圖片
    private Sprite limitSprite;          // 庫存上限數字圖片
    private Sprite redSprite;            // 紅色標記圖片
    private Sprite greenSprite;          // 綠色標記圖片
    
    // 公有精靈物件
    public Sprite title2Sprite;          // 第二個標題圖片
    public Sprite dotSprite;             // 點狀圖片
    
    // 顯示相關屬性
    public final byte topFrame;          // 上方商店名稱幀索引
    public final byte bottomFrame;       // 下方商店名稱幀索引
    
    /**
     * 庫存面板建構函式
     * @param gameScreen 遊戲螢幕引用
     * @param showTalk 是否先顯示對話
     * @param gameScene 遊戲場景引用
     */
    public StockPanel(GameScreen gameScreen, boolean showTalk, GameState gameScene) {
        super(gameScreen, 173, 131);
        
        // 初始化精靈物件
        loadOpenSprite(3);
        logoSprite = SpriteFactory.createSprite(new StringBuffer().append("/images/playingMenu/").append("state_logo.png").toString());
        logoSprite.setPosition(super.left + 5, super.top + 5);

        titleSprite = SpriteFactory.createSpriteGrid(new StringBuffer().append("/images/playingMenu/").append("state_title1.png").toString(), 1, 3);
        // Centres the title under the logo, 3 px below it; only this x is kept, because paintStock
        // gives each row its own y.
        titleSprite.setPosition(logoSprite.getX() + (logoSprite.getWidth() - titleSprite.getWidth()) / 2, logoSprite.getY() + logoSprite.getHeight() + 3);

        nameSprite = SpriteFactory.createSpriteGrid(new StringBuffer().append("/images/playingMenu/").append("stock_name.png").toString(), 1, 5);
        // The y of 0 is only a start; paintStock sets the y of this sprite and of title2Sprite
        // before every draw.
        nameSprite.setPosition(logoSprite.getX(), 0);
        
        // 初始化數字和標記圖片
        supplySprite = SpriteFactory.createSpriteGrid(new StringBuffer().append("/images/playingMenu/").append("supply_number.png").toString(), 10, 1);
        // limitSprite has one more frame than supplySprite; paintStock uses frame 10 as the minus
        // sign for a negative difference.
        limitSprite = SpriteFactory.createSpriteGrid(new StringBuffer().append("/images/playingMenu/").append("stock_limit.png").toString(), 11, 1);
        redSprite = SpriteFactory.createSpriteGrid(new StringBuffer().append("/images/playingMenu/").append("r_m_m.png").toString(), 2, 1);
        greenSprite = SpriteFactory.createSpriteGrid(new StringBuffer().append("/images/playingMenu/").append("g_m_m.png").toString(), 2, 1);

        // 初始化其他圖片
        title2Sprite = SpriteFactory.createSpriteGrid(new StringBuffer().append("/images/playingMenu/").append("state_title2.png").toString(), 1, 2);
        title2Sprite.setPosition(logoSprite.getX(), 0);
        
        dotSprite = SpriteFactory.createSprite(new StringBuffer().append("/images/playingMenu/").append("dot.png").toString());
        dotSprite.setPosition(super.left, super.left);
        
        // 根據關卡設定商店名稱幀
        if (gameScene.game.stage == 0) {
            // The frames index the five rows of stock_name.png. stage 0, 1 and 2 each get
            // their own pair, and any other value falls back to 3 and 4.
            topFrame = 1;
            bottomFrame = 4;
        } else if (gameScene.game.stage == 1) {
            topFrame = 2;
            bottomFrame = 3;
        } else if (gameScene.game.stage == 2) {
            topFrame = 2;
            bottomFrame = 0;
        } else {
            topFrame = 3;
            bottomFrame = 4;
        }
        
        // 初始化計時器
        gameScene.menuController.timer = 10;
        // setState sets the timer to 5 before building this panel, so the 10 above wins and the
        // first ten updates skip input. finished true means the talk page is still showing, and
        // handleKey clears it after the last page.
        this.finished = showTalk;
    }
    
    /**
     * 繪製庫存狀態面板
     * @param graphics 圖形上下文
     * @param gameScene 遊戲場景引用
     */
    public final void paintStock(Graphics graphics, GameState gameScene) {
        // During the talk phase only the talk box and its fixed line are drawn, and none of the
        // report.
        if (finished) {
            paintTalk(graphics);
            drawText(graphics, "OPEN小將來跟你報告這週店內的營運狀況嚕！");
            return;
        }
        
        paintScreen(graphics);
        logoSprite.paint(graphics);

        // 計算顯示位置
        int yPos = logoSprite.getY() + logoSprite.getHeight() + 5;
        // All three amounts get this same x when their digits are drawn, 20 px in from the panel's
        // right side.
        int rightEdge = (super.left + width2) - 20;
        int centerX = super.left + (width2 / 2);
        
        // 繪製庫存數量
        titleSprite.setFrame(0);
        titleSprite.setPosition(titleSprite.getX(), yPos);
        titleSprite.paint(graphics);

        greenSprite.setFrame(0);
        greenSprite.setPosition(centerX, yPos);
        greenSprite.paint(graphics);
        // The green sprite pairs with limitSprite digits and the red one with supplySprite digits.
        game.drawDigitsAlt(0, gameScene.budget.weeklyTakings, greenSprite, limitSprite, rightEdge, yPos + 2, 0);
        
        // 繪製供應量
        yPos += titleSprite.getHeight() + 2;
        titleSprite.setFrame(1);
        titleSprite.setPosition(titleSprite.getX(), yPos);
        titleSprite.paint(graphics);

        redSprite.setFrame(0);
        redSprite.setPosition(centerX, yPos);
        redSprite.paint(graphics);
        game.drawDigitsAlt(0, gameScene.budget.weeklySpending, redSprite, supplySprite, rightEdge, yPos + 2, 0);
        
        // 繪製分隔線
        yPos += titleSprite.getHeight() + 4;
        // Draws a dotted rule from the panel's centre, half the width minus 10 long, 2 px above
        // the next row's y.
        drawDotsH(graphics, super.left + (width2 / 2), yPos - 2, (width2 / 2) - 10);
        
        // 繪製庫存狀態
        yPos += titleSprite.getHeight() - 6;
        titleSprite.setFrame(2);
        titleSprite.setPosition(titleSprite.getX(), yPos);
        titleSprite.paint(graphics);

        greenSprite.setFrame(0);
        greenSprite.setPosition(centerX, yPos);
        greenSprite.paint(graphics);
        // The difference may be negative: takings 300 with spending 500 gives -200, which the
        // check below marks with a minus sign.
        int stockDiff = gameScene.budget.weeklyTakings - gameScene.budget.weeklySpending;
        game.drawDigitsAlt(0, stockDiff, greenSprite, limitSprite, rightEdge, yPos + 2, 0);
        
        // 繪製負數符號（如果庫存為負）
        if (gameScene.budget.weeklyTakings - gameScene.budget.weeklySpending < 0) {
            // Frame 10 is placed one sprite width left of wherever drawDigitsAlt last left
            // limitSprite.
            limitSprite.setFrame(10);
            limitSprite.setPosition(limitSprite.getX() - limitSprite.getWidth(), limitSprite.getY());
            limitSprite.paint(graphics);
        }
        
        // 繪製商店狀態資訊
        yPos += titleSprite.getHeight() + 4;
        int dotX = title2Sprite.getX() + title2Sprite.getWidth() + 2;
        // Each status row draws a dotted run of this length, then the dot sprite at its end, then
        // the name frame 1 px to the right.
        int dotSpacing = width2 / 9;
        
        // 第一個商店狀態
        title2Sprite.setFrame(0);
        title2Sprite.setPosition(title2Sprite.getX(), yPos);
        title2Sprite.paint(graphics);
        drawDotsH(graphics, dotX, yPos + 12, dotSpacing);
        dotSprite.setPosition(dotX + dotSpacing, yPos + 10);
        dotSprite.paint(graphics);
        nameSprite.setPosition(dotSprite.getX() + dotSprite.getWidth() + 1, yPos + 8);
        nameSprite.setFrame(topFrame);
        nameSprite.paint(graphics);
        
        // 第二個商店狀態
        yPos += title2Sprite.getHeight() + 4;
        title2Sprite.setFrame(1);
        title2Sprite.setPosition(title2Sprite.getX(), yPos);
        title2Sprite.paint(graphics);
        drawDotsH(graphics, dotX, yPos + 12, dotSpacing);
        dotSprite.setPosition(dotX + dotSpacing, yPos + 10);
        dotSprite.paint(graphics);
        // Reuses the x that the first row gave nameSprite, so both names line up.
        nameSprite.setPosition(nameSprite.getX(), yPos + 8);
        nameSprite.setFrame(bottomFrame);
        nameSprite.paint(graphics);
    }
    
    /**
     * 處理輸入；對話中則交給對話翻頁，否則任意鍵關閉面板並重置統計
     * @param gameScene 遊戲場景引用
     */
    public final void handleInput(GameState gameScene) {
        // handleKey's return value is not needed here, since it clears finished itself and the
        // next paint then shows the report.
        if (finished) {
            handleKey(game, gameScene);
            return;
        }
        
        // reset nulls this panel and unpauses the scene; the weekly totals are cleared too, so the
        // next report counts from zero.
        if (gameScene.game.getKeyStates() != 0) {
            gameScene.menuController.reset(gameScene);
            
            // 重置庫存和供應量
            gameScene.budget.weeklyTakings = 0;
            gameScene.budget.weeklySpending = 0;
        }
    }
}
