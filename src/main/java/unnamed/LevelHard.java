package unnamed;

/**
 * Content of the third shop (game.stage 2): its shelves and machines, the counter and the TV.
 * Every position is on the 16 px grid of ShopTileLayout and MapData, e.g. 144 = 9 * 16.
 */
public final class LevelHard {

    /**
     * The slot order is fixed by the layout tables: ShopTileLayout.slotsD names slots 2, 7, 8, 6
     * and 5 as the machines that break down, each standing three tiles above its fire spot (the
     * spot at (9, 4) belongs to the machine at (9, 1)). Every goodsKind 0..4 has at least one
     * slot, so ItemManager.sellItems always finds a slot to sell from. The last two entries are
     * the holiday and promotion cases that SaleEventPanel and SaveManager address from the end.
     */
    public static ItemView[] createItems(GameScreen game) {
        ItemView[] items = new ItemView[16];

        // Left wall, next to the cashier's post at (3, 6).
        items[0] = new ItemView("hotFood_l_lv", (byte) 3, 32, 64, 1, 0, 2);

        // Front corner, left of the door; customers stop at (4, 12).
        items[1] = new ItemView("copy_lv", (byte) 4, 48, 192, 1, 1, 8);

        // Back wall machines, fire spots (9|10|12|14|16, 4).
        items[2] = new ItemView("ice_lv", (byte) 2, 144, 16, 1, 1, 9);

        items[3] = new ItemView("book_lv", (byte) 4, 256, 96, 1, 2, 1);

        items[4] = new ItemView("paper_lv", (byte) 4, 256, 144, 1, 2, 6);

        items[5] = new ItemView("interBox_2_lv", (byte) 2, 256, 16, 1, 0, 10);

        items[6] = new ItemView("box_lv", (byte) 3, 224, 16, 1, 0, 3);

        items[7] = new ItemView("box_1_lv", (byte) 3, 160, 16, 1, 0, 3);

        items[8] = new ItemView("IceFood_lv", (byte) 2, 192, 16, 1, 0, 5);

        // Two rows of cases between the aisles at y = 4, 7 and 10, which the restocker walks.
        items[9] = new ItemView("case_1_lv", (byte) 1, 96, 96, 1, 2, 0);

        items[10] = new ItemView("case_2_lv", (byte) 0, 176, 96, 1, 2, 0);

        items[11] = new ItemView("case_3_lv", (byte) 0, 96, 144, 1, 2, 0);

        items[12] = new ItemView("case_4_lv", (byte) 1, 176, 144, 1, 2, 0);

        // Right wall, by the restocker's stop at (20, 6).
        items[13] = new ItemView("mag_r_lv", (byte) 4, 336, 96, 1, 0, 4);

        items[14] = new ItemView("holiday_case", 208, 176, -1);

        items[15] = new ItemView("sp_case", 288, 176, -1);

        // The goods of the promotion case sit one tile higher than its frame.
        items[items.length - 1].setOffset(0, -16);

        return items;
    }

    /**
     * The counter comes first (fixtures[0] is the upgradable cashier, device type 7). It stands
     * left of the queue point (5, 10) of MapData.startIndex, with the cashier's post at x = 3
     * behind it.
     */
    public static FrameSprite[] createCashiers(GameScreen game) {
        FrameSprite[] cashiers = new FrameSprite[2];

        cashiers[0] = new FrameSprite("cashier_l_lv", (byte) 4, 64, 144, (byte) 1, true, 7);

        // Staff door at the end of the back wall, above the restocker's stop at (18, 3).
        cashiers[1] = new FrameSprite("rest", (byte) 2, 304, 16, (byte) 0, false, -1);

        return cashiers;
    }

    /**
     * The TV hangs on the back wall left of the machines and stays hidden until an ad runs.
     */
    public static SpriteLayer createTvLayer(GameScreen game) {
        return new SpriteLayer("tv", 96, 16, false);
    }
}
