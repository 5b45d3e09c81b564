/*
 * Holds one map's fixed grid tables, scaled by 16 when an instance is built: layouts has seven
 * groups of (x, y) pairs, all scaled in the constructor, while each slots table keeps its trailing
 * columns raw via scaleCoords; every instance builds and mutates its own arrays.
 */
package unnamed;

public final class PatrolTileLayout {

    public final short[][][] layouts = new short[][][]{
        {{5, 7}, {5, 9}},
        {{5, 5}, {5, 6}, {17, 6}, {7, 9}, {7, 6}},
        {{7, 6}, {17, 6}, {17, 9}, {12, 9}, {12, 6}, {7, 6}, {7, 9}},
        {{7, 9}, {7, 6}, {17, 6}, {8, 9}},
        {{7, 12}},
        {{2, 12}, {8, 13}, {10, 12}, {20, 12}},
        {{5, 8}, {5, 9}}
    };

    /**
     * Field initializers, including every scaleCoords call below, run before this body, so only
     * layouts is still unscaled when the loop starts.
     */
    public PatrolTileLayout() {
        for (int i = 0; i < layouts.length; ++i) {
            for (int j = 0; j < layouts[i].length; ++j) {
                for (int k = 0; k < layouts[i][j].length; ++k) {
                    layouts[i][j][k] *= 16;
                }
            }
        }
    }

    /**
     * With limit 1 the last column stays raw: {5, 8, 2} becomes {80, 128, 2}.
     */
    public final short[][] slotsB = scaleCoords(new short[][]{
        {5, 8, 2},
        {5, 9, 2}
    }, 1);
    public final short[][] slotsA = scaleCoords(new short[][]{
        {5, 7, 1},
        {5, 8, 2}
    }, 1);
    public final short[][] slotsC = scaleCoords(new short[][]{
        {12, 6, 7},
        {14, 6, 7},
        {15, 6, 7},
        {16, 5, 7},
        {17, 7, 2},
        {14, 9, 7},
        {9, 9, 7}
    }, 1);
    public final short[][] slotsD = scaleCoords(new short[][]{
        {9, 6, 3},
        {12, 6, 5},
        {16, 6, 6},
        {14, 9, 4},
        {7, 8, 4}
    }, 1);
    /**
     * Limit 3 scales only the first two columns: {13, 6, 8, 2, 6} becomes {208, 96, 8, 2, 6}.
     */
    public final short[][] slotsE = scaleCoords(new short[][]{
        {13, 6, 8, 2, 6},
        {16, 6, 8, 2, 5},
        {11, 6, 8, 2, 7},
        {15, 6, 8, 1, 2}
    }, 3);
    public final short[][] slotsF = scaleCoords(new short[][]{
        {13, 6, 10},
        {15, 6, 10},
        {16, 6, 10},
        {11, 6, 10}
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
