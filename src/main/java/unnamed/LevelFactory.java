/*
 * Builds the fixed contents of a level scene: thirteen item views at hard-coded positions, two
 * cashier frame sprites and one TV sprite layer. Each method makes new objects on every call, so
 * callers never share an array or layer with an earlier call. None of the three methods reads its
 * GameScreen argument in the bodies shown, and they may be called in any order.
 */
package unnamed;

/**
 * 關卡工廠類別
 * 負責創建關卡所需的物品和精靈層
 */
public final class LevelFactory {
    
    /**
     * 創建商品項目
     * @param game 遊戲畫面引用
     * @return 商品項目陣列
     */
    public static ItemView[] createItems(GameScreen game) {
        // Slots 0 to 10 use the seven-argument ItemView constructor, while slots 11 and 12 use the
        // four-argument form; each slot is filled once and none is left null.
        ItemView[] items = new ItemView[13]; // 建立一個長度為 13 的商品陣列
        
        items[0] = new ItemView("hotFood_l_lv", (byte) 3, 64, 80, 1, 0, 2);
        
        items[1] = new ItemView("copy_lv", (byte) 4, 80, 160, 1, 1, 8);
        
        items[2] = new ItemView("ice_lv", (byte) 2, 240, 48, 1, 1, 9);
        
        items[3] = new ItemView("book_lv", (byte) 4, 192, 176, 1, 2, 1);
        
        items[4] = new ItemView("paper_lv", (byte) 4, 96, 176, 1, 2, 6);
        
        items[5] = new ItemView("interBox_2_lv", (byte) 2, 256, 48, 1, 0, 10);
        
        items[6] = new ItemView("box_lv", (byte) 3, 208, 48, 1, 0, 3);
        
        items[7] = new ItemView("IceFood_lv", (byte) 2, 176, 48, 1, 0, 5);
        
        items[8] = new ItemView("case_1_lv", (byte) 0, 128, 128, 1, 2, 0);
        
        items[9] = new ItemView("case_2_lv", (byte) 1, 208, 128, 1, 2, 0);
        
        items[10] = new ItemView("mag_r_lv", (byte) 4, 288, 80, 1, 0, 4);
        
        items[11] = new ItemView("holiday_case", 128, 48, -1);
        
        // As the last slot (items.length - 1 is 12), this entry is the only one that receives the
        // (0, -16) offset set below.
        items[12] = new ItemView("sp_case", 96, 64, -1);
        
        // 設定最後一個商品的偏移量
        items[items.length - 1].setOffset(0, -16);
        
        return items;
    }

    /**
     * 創建店員圖片
     * @param game 遊戲畫面引用
     * @return 店員圖片陣列
     */
    public static FrameSprite[] createCashiers(GameScreen game) {
        FrameSprite[] cashiers = new FrameSprite[2]; // 建立一個長度為 2 的店員圖片陣列
        
        // 第一個店員（收銀員）
        cashiers[0] = new FrameSprite("cashier_l_lv", (byte) 4, 96, 144, (byte) 1, true, 7);
        
        // This entry differs from the first in its byte, its flag and its last argument, passing
        // -1 as the two four-argument item views do.
        cashiers[1] = new FrameSprite("rest", (byte) 2, 80, 48, (byte) 0, false, -1);
        
        return cashiers;
    }

    /**
     * 創建電視層
     * @param game 遊戲畫面引用
     * @return 電視精靈層
     */
    public static SpriteLayer createTvLayer(GameScreen game) {
        SpriteLayer layer;
        // A new layer is built on each call, so two calls give two independent layers.
        layer = new SpriteLayer("tv", 176, 160, false);
        
        return layer;
    }
}
