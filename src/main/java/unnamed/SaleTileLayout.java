/*
 * Holds one map's fixed grid tables, multiplied by 16 once per instance: layouts holds seven
 * groups of (x, y) pairs, all scaled in the constructor, and each slots table scales its leading
 * columns through scaleCoords while its trailing columns stay as written.
 */
package unnamed;

public final class SaleTileLayout {

    public final short[][][] layouts = new short[][][]{
        {{20, 7}, {20, 8}},
        {{19, 4}, {7, 4}, {6, 4}, {12, 7}, {17, 6}, {12, 9}, {7, 10}, {12, 7}, {18, 6}},
        {{20, 3}, {6, 4}, {12, 10}, {17, 9}, {20, 4}},
        {{19, 4}, {7, 4}, {6, 4}, {12, 7}, {18, 6}, {18, 4}},
        {{15, 11}},
        {{3, 13}, {18, 13}},
        {{20, 6}, {20, 8}}
    };

    /**
     * The slots tables were already scaled by their field initializers before this loop runs.
     */
    public SaleTileLayout() {
        for (int i = 0; i < layouts.length; ++i) {
            for (int j = 0; j < layouts[i].length; ++j) {
                for (int k = 0; k < layouts[i][j].length; ++k) {
                    layouts[i][j][k] *= 16;
                }
            }
        }
    }

    public final short[][] slotsA = scaleCoords(new short[][]{
        {20, 7, 1},
        {20, 8, 1}
    }, 1);
    /**
     * Limit 2 keeps the last two columns raw: {14, 4, 7, 0} becomes {224, 64, 7, 0}.
     */
    public final short[][] slotsB = scaleCoords(new short[][]{
        {14, 4, 7, 0},
        {12, 4, 7, 0},
        {10, 4, 7, 0},
        {8, 4, 7, 0},
        {6, 3, 7, 0},
        {6, 6, 1, 0},
        {9, 7, 7, 0},
        {14, 6, 7, 0},
        {14, 9, 7, 0},
        {10, 10, 7, 0}
    }, 2);
    public final short[][] slotsC = scaleCoords(new short[][]{
        {17, 4, 5},
        {13, 4, 4},
        {9, 4, 3},
        {6, 5, 6},
        {6, 7, 5},
        {6, 9, 4},
        {9, 10, 5},
        {11, 10, 4},
        {14, 9, 3},
        {15, 9, 6},
        {17, 7, 3}
    }, 1);
    /**
     * Limit 3 scales just x and y: {6, 4, 8, 2, 5} becomes {96, 64, 8, 2, 5}.
     */
    public final short[][] slotsD = scaleCoords(new short[][]{
        {6, 4, 8, 2, 5},
        {8, 4, 8, 2, 6},
        {10, 4, 8, 1, 2},
        {9, 4, 8, 2, 7},
        {13, 4, 8, 2, 8}
    }, 3);
    /**
     * These rows have only two columns, so limit 1 scales x alone: {20, 8} becomes {320, 8}.
     */
    public final short[][] slotsE = scaleCoords(new short[][]{
        {20, 8},
        {20, 9}
    }, 1);
    public final short[][] slotsF = scaleCoords(new short[][]{
        {3, 13, 10},
        {18, 13, 10}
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
