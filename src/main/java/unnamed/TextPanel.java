/*
 * Base for panels that show paged text through a TextPager inside the x, y, width and height box,
 * inset by 3 px. handleKey maps key codes to paging: -5 moves to the next page or ends on the last
 * one, -2 moves forward and -1 moves back. finished is cleared only when -5 is pressed on the last
 * page.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 文字面板類別
 * 負責顯示和管理文字內容，支援多頁翻頁功能
 */
public class TextPanel {
    
    // 成員變數
    public TextPager textRenderer;       // 文字渲染器

    public short width;                  // 面板寬度
    public short height;                 // 面板高度
    public short x;                      // 面板X座標
    public short y;                      // 面板Y座標
    public boolean finished;             // 顯示中旗標，翻過最後一頁時清除
    
    /**
     * 建構函式
     */
    public TextPanel() {
        this.textRenderer = new TextPager();
    }
    
    /**
     * 繪製文字到螢幕
     * @param graphics 圖形上下文
     * @param text 要顯示的文字
     */
    public final void drawText(Graphics graphics, String text) {
        // 在指定位置繪製文字，使用偏移量避免貼邊
        this.textRenderer.drawText(graphics, text, this.x + 3, this.y + 3, this.width, this.height);
    }
    
    /**
     * 處理按鍵輸入，支援多頁翻頁
     * @param game 遊戲螢幕引用
     * @param gameScene 遊戲場景引用
     * @return true如果已到達最後一頁，false否則
     */
    public final boolean handleKey(GameScreen game, GameState gameScene) {
        // 根據按鍵狀態處理翻頁
        switch (game.getKeyStates()) {
            // On the last page -5 clears finished and returns true. Any earlier -5 turns the page
            // and sets the menu timer to 10 so the next ten updates ignore keys, while -2 and -1
            // turn pages with no such pause.
            case -5:
                // 最後一頁則結束，否則下一頁
                if (this.textRenderer.isLastPage()) {
                    this.finished = false;
                    return true;
                }
                this.textRenderer.nextPage();
                gameScene.menuController.timer = 10;
                break;
            case -2:
                // 下一頁
                this.textRenderer.nextPage();
                break;
            case -1:
                // 上一頁
                this.textRenderer.prevPage();
                break;
        }
        return false;
    }
    
    /**
     * 重置文字面板狀態
     */
    public final void reset() {
        // The old pager's layout is run before it is replaced with a new, empty pager.
        this.textRenderer.layout();
        this.textRenderer = new TextPager();
    }
}
