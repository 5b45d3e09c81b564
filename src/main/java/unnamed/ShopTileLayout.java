/*
 * Holds one map's fixed grid tables, multiplied by 16 once per instance: the constructor scales
 * every entry of the seven layouts groups, while scaleCoords scales only the leading columns of
 * each slots table and leaves the trailing ones as written.
 */
package unnamed;

public final class ShopTileLayout {

    /**
     * The largest entry, 20, becomes 320 after scaling, well within short range.
     */
    public final short[][][] layouts = new short[][][]{
        {{3, 8}, {3, 11}},
        {{20, 10}, {5, 10}, {20, 7}, {16, 4}, {3, 4}, {3, 11}, {5, 11}},
        {{3, 4}, {5, 4}, {20, 4}, {15, 10}, {5, 4}},
        {{5, 10}, {20, 4}},
        {{6, 14}},
        {{4, 14}, {16, 14}},
        {{3, 8}, {3, 9}}
    }; 

    /**
     * Runs after all field initializers, so every slots table is already scaled and only layouts
     * remains.
     */
    public ShopTileLayout() {
        for (int i = 0; i < layouts.length; ++i) {
            for (int j = 0; j < layouts[i].length; ++j) {
                for (int k = 0; k < layouts[i][j].length; ++k) {
                    layouts[i][j][k] *= 16;
                }
            }
        }
    }

    public final short[][] slotsA = scaleCoords(new short[][]{
        {3, 8, 2},
        {3, 10, 2},
        {3, 6, 2}
    }, 1);
    /**
     * Limit 2 leaves the last two columns raw: {17, 10, 7, 0} becomes {272, 160, 7, 0}.
     */
    public final short[][] slotsB = scaleCoords(new short[][]{
        {17, 10, 7, 0},
        {12, 10, 7, 0},
        {8, 10, 7, 0},
        {7, 7, 7, 0},
        {12, 7, 7, 0},
        {18, 7, 7, 0},
        {20, 6, 2, 0},
        {18, 3, 7, 0},
        {15, 4, 7, 0},
        {13, 4, 7, 0},
        {11, 4, 7, 0},
        {9, 4, 7, 0}
    }, 2);
    public final short[][] slotsC = scaleCoords(new short[][]{
        {7, 4, 4},
        {10, 4, 6},
        {15, 4, 5},
        {18, 4, 4},
        {20, 5, 3},
        {20, 8, 5},
        {17, 10, 3},
        {15, 10, 4},
        {7, 10, 5},
        {5, 9, 5},
        {5, 6, 6}
    }, 1);
    /**
     * Limit 3 scales only x and y: {9, 4, 8, 1, 2} becomes {144, 64, 8, 1, 2}.
     */
    public final short[][] slotsD = scaleCoords(new short[][]{
        {9, 4, 8, 1, 2},
        {10, 4, 8, 2, 7},
        {12, 4, 8, 2, 8},
        {14, 4, 8, 2, 6},
        {16, 4, 8, 2, 5}
    }, 3);
    /**
     * Limit 1 keeps the third column raw: {3, 8, 2} becomes {48, 128, 2}.
     */
    public final short[][] slotsE = scaleCoords(new short[][]{
        {3, 8, 2},
        {3, 9, 2}
    }, 1);
    public final short[][] slotsF = scaleCoords(new short[][]{
        {4, 14, 10},
        {6, 14, 10},
        {11, 14, 10},
        {16, 14, 10}
    }, 1);

    // scales every row by 16, leaving its last `limit` entries untouched
    private static short[][] scaleCoords(short[][] coords, int limit) {
        for (int i = 0; i < coords.length; ++i) {
            for (int j = 0; j < coords[i].length - limit; ++j) {
                coords[i][j] *= 16;
            }
        }
        return coords;
    }
}
