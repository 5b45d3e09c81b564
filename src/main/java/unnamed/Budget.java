package unnamed;

/**
 * 預算管理類別
 * 負責管理遊戲中的預算系統，包括收入和支出
 */
public final class Budget {
    
    // 預算相關屬性
    public int limit;
    public short value;          // 當前預算值
    public short rate;
    public int count;
    public int capacity;
    public byte threshold;
    
    /**
     * 構造函數
     * @param levelType 遊戲階段類型（0=階段1, 1=階段2, 其他=階段3）
     */
    public Budget(int levelType) {
        // Every stage starts at 1000; only rate and limit differ: 10 and 15000 for type 0, 7 and
        // 10000 for type 1, and 5 and 5000 for any other value.
        this.threshold = 20;
        
        // 根據階段設定初始預算和上限
        if (levelType == 0) {
            this.value = 1000;      // 初始預算
            this.rate = 10;
            this.limit = 15000;
        } else if (levelType == 1) {
            this.value = 1000;      // 初始預算
            this.rate = 7;
            this.limit = 10000;
        } else {
            this.value = 1000;      // 初始預算
            this.rate = 5;
            this.limit = 5000;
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
        // result is then held to 0..10000, not to limit.
        value += amount;
        
        // 顯示HUD變化
        scene.menuController.hudPanel.showChange(amount);
        
        // 預算下限檢查
        if (value < 0) {
            value = 0;
            return;
        }
        
        // 預算上限檢查
        if (value <= 10000) {
            return;
        }
        value = 10000;
    }

    /**
     * 扣除預算（防止負值）
     * @param amount 要扣除的金額
     * @param scene 遊戲場景引用，用於顯示HUD變化
     */
    public final void deductFloored(int amount, GameState scene) {
        // Only the floor of 0 is enforced here; unlike adjust, there is no 10000 cap.
        value += amount;
        
        // 確保預算不會變為負值
        if (value < 0) {
            value = 0;
        }
        
        // 顯示HUD變化
        scene.menuController.hudPanel.showChange(amount);
    }
}
