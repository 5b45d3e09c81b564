/*
 * Runs the in-game menus: one state byte picks which panel is painted and gets input, and setState
 * builds a fresh panel object for the state it enters. update waits out a short frame timer before
 * routing keys to that panel, paint draws it, and paintOverlay draws only the dialog. showMessage
 * pauses the scene and opens the message box, while reset drops every panel, returns to
 * STATE_INITIAL and unpauses the scene. The nine visited flags start true and are handed to a
 * panel's constructor, so a panel learns whether it is being opened for the first time.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * 選單管理類別
 * 負責管理遊戲中各種選單的顯示、切換和交互
 */
public final class MenuManager {
    
    // 選單狀態常數
    public static final byte STATE_INITIAL = -2;      // 初始狀態
    /**
     * These values are the switch cases in setState, paint and update; 0 to 5, 7 and 8 also index
     * visited, and visited[6] is never read or cleared here.
     */
    public static final byte STATE_MENU = -1;
    public static final byte STATE_HIRE = 0;
    public static final byte STATE_SUPPLY = 1;
    public static final byte STATE_SALE = 2;
    public static final byte STATE_UPGRADE = 3;
    public static final byte STATE_OPTIONS = 4;
    public static final byte STATE_RESTOCK = 5;
    public static final byte STATE_MESSAGE = 6;       // 訊息視窗
    public static final byte STATE_DAY_END = 7;
    public static final byte STATE_STOCK = 8;          // 庫存狀態
    public static final byte STATE_DIALOG = 9;
    
    // 私有精靈物件
    public Sprite menuSprite;
    
    // 公開選單物件
    public MenuPanel gameMenu;
    /**
     * Each panel field is set by setState for its own state and nulled by reset; paint and update
     * use the field for the current state with no null check, so state must only move to a panel
     * state through setState.
     */
    public WorkerHireMenu hireMenu;
    public SupplyMenu supplyMenu;
    public SaleEventPanel saleMenu;
    public DeviceUpgradePanel upgradeMenu;
    public OptionsScreen optionsMenu;
    public RestockPanel restockMenu;
    public TextMenu messageBox;                       // 訊息盒
    public StockMenu dayEndMenu;
    public StockPanel stockPanel;                     // 庫存面板
    public TargetStage dialogMenu;
    
    // 顯示物件
    public HudPanel hudPanel;                         // HUD面板
    
    // 狀態管理
    public boolean[] visited;                          // 已訪問狀態標記
    public boolean active;
    
    // 私有變數
    private byte state;
    private GameScreen game;
    public String message;                            // 訊息內容
    public byte messageType;                          // 訊息類型
    /**
     * Number of further update calls that only read key states; setState sets 5, and StockPanel
     * and TextPanel raise it to 10.
     */
    public byte timer;                                 // 計時器
    
    /**
     * 構造函數
     * @param gameScreen 遊戲螢幕物件
     * @param gameScene 遊戲場景物件
     */
    public MenuManager(GameScreen gameScreen, GameState gameScene) {
        this.game = gameScreen;
        
        // 初始化選單圖片
        this.menuSprite = SpriteFactory.createSpriteGrid(new StringBuffer().append("/images/playingMenu/").append("menu.png").toString(), 2, 1);
        // Anchors the menu bar at the bottom of the screen area; paintMenuBar later changes only x
        // and keeps this y.
        this.menuSprite.setPosition(gameScreen.left, gameScreen.bottom - this.menuSprite.getHeight());
        
        // 初始化狀態
        this.state = STATE_INITIAL;
        this.hudPanel = new HudPanel(gameScreen, gameScene);
        
        // 初始化已訪問狀態
        this.visited = new boolean[]{true, true, true, true, true, true, true, true, true};
    }
    
    /**
     * 顯示訊息視窗
     * @param message 訊息內容
     * @param gameScene 遊戲場景物件
     * @param messageType 訊息類型
     */
    public final void showMessage(String message, GameState gameScene, int messageType) {
        gameScene.paused = true;
        // setState builds the TextMenu from this.message and this.messageType, so both are stored
        // first; the text goes through gameScene.menuController, which must be this instance for
        // the new box to show it.
        gameScene.menuController.message = message;
        gameScene.state = 1;
        this.messageType = (byte) messageType;
        setState(STATE_MESSAGE, gameScene);
        // messageBox only exists once setState has run, so its action can only be set after that
        // call.
        this.messageBox.action = -1;
        this.timer = 5;
    }
    
    /**
     * 繪製選單疊加層
     * @param graphics 圖形上下文
     */
    public final void paintOverlay(Graphics graphics) {
        // 如果狀態為對話系統，則繪製對話選單
        if (state == STATE_DIALOG) {
            this.dialogMenu.paintStage(graphics);
        }
    }
    
    /**
     * 繪製當前選單
     * @param graphics 圖形上下文
     * @param gameScene 遊戲場景物件
     */
    public final void paint(Graphics graphics, GameState gameScene) {
        // 根據狀態繪製對應的選單
        switch (this.state) {
            // STATE_INITIAL and STATE_DIALOG match no case here, so in those states only the
            // borders are drawn.
            case STATE_MENU:
                this.gameMenu.update(graphics, gameScene);
                break;
            case STATE_HIRE:
                this.hireMenu.paintContent(graphics);
                break;
            case STATE_SUPPLY:
                this.supplyMenu.paint(graphics, gameScene);
                break;
            case STATE_SALE:
                this.saleMenu.paintSale(graphics);
                break;
            case STATE_UPGRADE:
                this.upgradeMenu.paintPanel(graphics);
                break;
            case STATE_OPTIONS:
                this.optionsMenu.draw(graphics);
                break;
            case STATE_RESTOCK:
                this.restockMenu.paint(graphics, gameScene);
                break;
            case STATE_MESSAGE:
                this.messageBox.paint(graphics);
                break;
            case STATE_DAY_END:
                this.dayEndMenu.paintStock(graphics, gameScene);
                break;
            case STATE_STOCK:
                this.stockPanel.paintStock(graphics, gameScene);
                break;
            // STATE_DIALOG 在疊加層中處理，不在這裡繪製
        }
        
        // 繪製邊框
        this.game.drawBorders(graphics);
    }
    
    /**
     * 繪製選單欄
     * @param graphics 圖形上下文
     * @param gameScene 遊戲場景物件
     */
    public final void paintMenuBar(Graphics graphics, GameState gameScene) {
        // 繪製左側選單標籤
        this.menuSprite.setFrame(0);
        // One sprite is drawn twice: frame 0 at game.left, then frame 1 with its right side at
        // game.right, both at the y set in the constructor.
        this.menuSprite.setPosition(this.game.left, this.menuSprite.getY());
        this.menuSprite.paint(graphics);
        
        // 繪製右側選單標籤
        this.menuSprite.setFrame(1);
        this.menuSprite.setPosition(this.game.right - this.menuSprite.getWidth(), this.menuSprite.getY());
        this.menuSprite.paint(graphics);
        
        // 繪製HUD面板
        this.hudPanel.paintHud(graphics, gameScene);
    }
    
    /**
     * 設定選單狀態
     * @param newState 新的狀態
     * @param gameScene 遊戲場景物件
     */
    public final void setState(int newState, GameState gameScene) {
        // Setting the timer before the state means the first five update calls after any switch
        // only read key states, so input from the frame that opened a panel never reaches it.
        this.timer = 5;
        this.state = (byte) newState;
        
        // 根據新狀態創建對應的選單物件
        switch (newState) {
            case STATE_MENU:
                // Going back to the main menu always builds a new MenuPanel, so its earlier
                // selection is not kept; it takes no visited flag.
                this.gameMenu = new MenuPanel(this.game);
                break;
            case STATE_HIRE:
                // visited[0] is true only on the first open since this manager was built; clearing
                // it after the constructor has read it makes every later open pass false.
                this.hireMenu = new WorkerHireMenu(this.game, this.visited[0]);
                this.visited[0] = false;
                // States 0 to 5 drop gameMenu. The message, day-end, stock and dialog states keep
                // it.
                this.gameMenu = null;
                break;
            case STATE_SUPPLY:
                this.supplyMenu = new SupplyMenu(this.game, this.visited[1], gameScene);
                this.gameMenu = null;
                this.visited[1] = false;
                break;
            case STATE_SALE:
                this.saleMenu = new SaleEventPanel(this.game, this.visited[2]);
                this.gameMenu = null;
                this.visited[2] = false;
                break;
            case STATE_UPGRADE:
                this.upgradeMenu = new DeviceUpgradePanel(this.game, this.visited[3], gameScene);
                this.gameMenu = null;
                this.visited[3] = false;
                break;
            case STATE_OPTIONS:
                this.optionsMenu = new OptionsScreen(this.game, this.visited[4]);
                this.gameMenu = null;
                this.visited[4] = false;
                break;
            case STATE_RESTOCK:
                this.restockMenu = new RestockPanel(this.game, this.visited[5]);
                this.gameMenu = null;
                this.visited[5] = false;
                break;
            case STATE_MESSAGE:
                // Uses whatever message and type were stored last, so entering this state without
                // showMessage reuses the previous text.
                this.messageBox = new TextMenu(this.game, this.message, this.messageType);
                break;
            case STATE_DAY_END:
                this.dayEndMenu = new StockMenu(this.game, this.visited[7], gameScene);
                this.visited[7] = false;
                break;
            case STATE_STOCK:
                // This always passes true whatever visited[8] holds, so the stock panel starts
                // with its talk page every time; the flag is still cleared.
                this.stockPanel = new StockPanel(this.game, true, gameScene);
                this.visited[8] = false;
                break;
            case STATE_DIALOG:
                // The dialog receives this manager, so it can change menu state itself.
                this.dialogMenu = new TargetStage(this.game, this);
                break;
        }
        
        // 觸發垃圾回收
        System.gc();
    }
    
    /**
     * 更新選單狀態
     * @param gameScene 遊戲場景物件
     * @param inputHandler 輸入處理物件
     */
    public final void update(GameState gameScene, InputHandler inputHandler) {
        // 如果計時器大於0，則減少計時器並返回
        if (this.timer > 0) {
            // Example: right after setState, update calls one to five only count the timer down
            // from 5 to 0, and the sixth call dispatches to the panel.
            this.timer--;
            gameScene.game.getKeyStates();
            return;
        }
        
        // 根據狀態處理輸入
        switch (this.state) {
            // In STATE_INITIAL no case matches, so update does nothing once the timer has run out.
            case STATE_MENU:
                this.gameMenu.handleKeys();
                break;
            case STATE_HIRE:
                this.hireMenu.handleInput(gameScene);
                break;
            case STATE_SUPPLY:
                this.supplyMenu.update(gameScene);
                break;
            case STATE_SALE:
                this.saleMenu.handleInput(gameScene);
                break;
            case STATE_UPGRADE:
                this.upgradeMenu.handleInput(gameScene);
                break;
            case STATE_OPTIONS:
                this.optionsMenu.handleKeys(gameScene, inputHandler);
                break;
            case STATE_RESTOCK:
                this.restockMenu.handleInput(gameScene);
                break;
            case STATE_MESSAGE:
                this.messageBox.update(gameScene, inputHandler);
                break;
            case STATE_DAY_END:
                this.dayEndMenu.handleInput(gameScene);
                break;
            case STATE_STOCK:
                this.stockPanel.handleInput(gameScene);
                break;
            case STATE_DIALOG:
                this.dialogMenu.handleInput(gameScene);
                break;
        }
    }
    
    /**
     * 重置選單狀態
     * @param gameScene 遊戲場景物件
     */
    public final void reset(GameState gameScene) {
        // 清空所有選單物件
        this.gameMenu = null;
        // Every panel field is cleared, so nothing is reachable until setState runs again; visited
        // is left alone, and panels reopened later still get false.
        this.restockMenu = null;
        this.hireMenu = null;
        this.supplyMenu = null;
        this.saleMenu = null;
        this.upgradeMenu = null;
        this.optionsMenu = null;
        this.dayEndMenu = null;
        this.messageBox = null;
        this.stockPanel = null;
        this.dialogMenu = null;
        
        // 重置狀態
        this.state = STATE_INITIAL;
        gameScene.paused = false;
        // This undoes the paused flag and scene state that showMessage set.
        gameScene.state = 0;
        
        // 觸發垃圾回收
        System.gc();
    }
}
