package unnamed;

/**
 * 預算管理類別
 * 負責管理遊戲中的預算系統，包括收入和支出
 */
public final class Budget {
    
    // 預算相關屬性
    public int cash;
    public short popularity;          // 當前預算值
    public short popularityPerSale;
    public int weeklySpending;
    public int weeklyTakings;
    public byte checkoutPause;
    
    /**
     * 構造函數
     * @param levelType 遊戲階段類型（0=階段1, 1=階段2, 其他=階段3）
     */
    public Budget(int levelType) {
        // Every stage starts at popularity 1000; only popularityPerSale and cash differ: 10 and 15000
        // for type 0, 7 and 10000 for type 1, and 5 and 5000 for any other value.
        this.checkoutPause = 20;
        
        // 根據階段設定初始預算和上限
        if (levelType == 0) {
            this.popularity = 1000;      // 初始預算
            this.popularityPerSale = 10;
            this.cash = 15000;
        } else if (levelType == 1) {
            this.popularity = 1000;      // 初始預算
            this.popularityPerSale = 7;
            this.cash = 10000;
        } else {
            this.popularity = 1000;      // 初始預算
            this.popularityPerSale = 5;
            this.cash = 5000;
        }
    }
    
    /**
     * 調整預算值（支持正負值）
     * 包含基本的上下限檢查
     * @param amount 要增加或減少的金額
     * @param scene 遊戲場景引用，用於顯示HUD變化
     */
    public final void adjust(int amount, GameState scene) {
        // The HUD gets the raw amount before clamping, so it can show more than was applied. The
        // result is then held to 0..10000.
        popularity += amount;
        
        // 顯示HUD變化
        scene.menuController.hudPanel.showChange(amount);
        
        // 預算下限檢查
        if (popularity < 0) {
            popularity = 0;
            return;
        }
        
        // 預算上限檢查
        if (popularity <= 10000) {
            return;
        }
        popularity = 10000;
    }

    /**
     * 扣除預算（防止負值）
     * @param amount 要扣除的金額
     * @param scene 遊戲場景引用，用於顯示HUD變化
     */
    public final void deductFloored(int amount, GameState scene) {
        // Only the floor of 0 is enforced here; unlike adjust, there is no 10000 cap.
        popularity += amount;
        
        // 確保預算不會變為負值
        if (popularity < 0) {
            popularity = 0;
        }
        
        // 顯示HUD變化
        scene.menuController.hudPanel.showChange(amount);
    }
}
