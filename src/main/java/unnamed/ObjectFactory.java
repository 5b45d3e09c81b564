/*
 * Builds fixed sets of map objects: sixteen ItemView entries, three FrameSprite entries and one
 * SpriteLayer, each from a resource name and a coordinate pair written in the code. Each call
 * constructs new objects, so callers get separate instances.
 */
package unnamed;

/**
 * 맵에 놓이는 오브젝트 목록을 만든다.
 */
public final class ObjectFactory {

    /**
     * Fourteen entries use the seven-argument form and the last two a four-argument form ending in
     * -1; every coordinate here is a multiple of 16, for example 336 = 21 times 16.
     */
    public static ItemView[] createItems(GameScreen game) {
        ItemView[] result = new ItemView[]{
            new ItemView(
                "hotFood_r_lv",
                (byte) 2,
                336, 48,
                1, 0, 2),
            new ItemView(
                "copy_lv",
                (byte) 4,
                320, 144,
                1, 1, 8),
            new ItemView(
                "ice_lv",
                (byte) 2,
                160, 16,
                1, 1, 9),
            new ItemView(
                "book_lv",
                (byte) 4,
                208, 160,
                1, 2, 1),
            new ItemView(
                "paper_lv",
                (byte) 4,
                304, 160,
                1, 2, 6),
            new ItemView(
                "interBox_2_lv",
                (byte) 2,
                96, 16,
                1, 0, 10),
            new ItemView(
                "box_lv",
                (byte) 3,
                128, 16,
                1, 0, 3),
            new ItemView(
                "box_1_lv",
                (byte) 3,
                176, 16,
                1, 0, 3),
            new ItemView(
                "IceFood_lv",
                (byte) 2,
                208, 16,
                1, 0, 5),
            new ItemView(
                "case_1_lv",
                (byte) 1,
                128, 96,
                1, 2, 0),
            new ItemView(
                "case_2_lv",
                (byte) 0,
                208, 80,
                1, 2, 0),
            new ItemView(
                "case_3_lv",
                (byte) 4,
                128, 144,
                1, 2, 0),
            new ItemView(
                "case_4_lv",
                (byte) 1,
                208, 128,
                1, 2, 0),
            new ItemView(
                "mag_l_lv",
                (byte) 4,
                80, 48,
                1, 0, 4),
            new ItemView(
                "holiday_case",
                240, 16,
                -1),
            new ItemView(
                "sp_case",
                288, 32,
                -1),
        };
        // The offset lands on whatever entry is last, now sp_case; appending an item after it
        // would shift this offset onto the new entry and leave sp_case unmoved.
        result[result.length - 1].setOffset(0, -16);
        return result;
    }

    /**
     * Three entries; only cashier_r_lv is built with true and a non-negative final value, the
     * other two with false and -1.
     */
    public static FrameSprite[] createNpcs(GameScreen game) {
        return new FrameSprite[]{
            new FrameSprite(
                "cashier_r_lv",
                (byte) 4,
                304, 128,
                (byte) 1, true, 7),
            new FrameSprite(
                "rest",
                (byte) 2,
                320, 16,
                (byte) 0, false, -1),
            new FrameSprite(
                "atm_l",
                (byte) 3,
                80, 112,
                (byte) 0, false, -1),
        };
    }

    /**
     * A single layer named tv, built with false as its last argument.
     */
    public static SpriteLayer createTv(GameScreen game) {
        return new SpriteLayer(
            "tv",
            160, 176,
            false);
    }
}
