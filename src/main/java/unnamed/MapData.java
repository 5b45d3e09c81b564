/*
 * Holds five public tables of coordinate pairs as instance fields, so each new MapData builds its
 * own arrays and changes made through one instance do not reach another.
 */
package unnamed;

/**
 * 격자 좌표 쌍의 목록으로 이루어진 레이아웃 데이터.
 */
public final class MapData {

    /**
     * Eleven lists of pairs, from four to thirteen pairs long; values such as -1 and 24 appear, so
     * code walking them should not assume non-negative or tightly bounded coordinates.
     */
    public short[][][] rooms = new short[][][]{
        new short[][]{{1, 0}, {8, 14}, {20, 10}, {5, 4}},
        new short[][]{{0, 14}, {8, 14}, {10, 10}, {15, 7}, {5, 4}},
        new short[][]{{23, 14}, {8, 14}, {15, 10}, {10, 4}, {5, 7}, {5, 4}},
        new short[][]{{22, 0}, {8, 14}, {5, 10}, {10, 7}, {20, 7}, {5, 4}},
        new short[][]{{0, 14}, {8, 14}, {20, 10}, {10, 7}, {5, 4}},
        new short[][]{{1, 0}, {8, 14}, {10, 10}, {15, 7}, {5, 4}},
        new short[][]{{23, 14}, {8, 14}, {20, 10}, {15, 4}, {10, 7}, {5, 4}},
        new short[][]{{-1, 12}, {1, 12}, {8, 14}, {10, 12}, {20, 8}, {10, 5}, {5, 8}},
        new short[][]{{24, 15}, {23, 15}, {17, 14}, {14, 13}, {8, 14}, {4, 12}, {5, 12}, {10, 8}, {3, 5}, {10, 4}, {5, 8}},
        new short[][]{{-1, 11}, {0, 11}, {0, 12}, {1, 12}, {8, 14}, {12, 11}, {15, 10}, {5, 8}, {3, 4}, {18, 5}, {20, 4}, {10, 8}, {5, 7}},
        new short[][]{{24, 14}, {21, 14}, {18, 12}, {21, 12}, {17, 14}, {14, 13}, {8, 14}, {12, 12}, {15, 10}, {20, 8}, {5, 5}, {5, 8}}
    };

    /**
     * Seven lists holding two or three pairs each.
     */
    public short[][][] doors = new short[][][]{
        new short[][]{{8, 10}, {0, 14}},
        new short[][]{{8, 11}, {23, 14}},
        new short[][]{{8, 10}, {22, 14}, {22, 0}},
        new short[][]{{8, 10}, {0, 14}},
        new short[][]{{8, 10}, {22, 14}, {22, 0}},
        new short[][]{{8, 10}, {0, 14}},
        new short[][]{{8, 10}, {22, 14}, {22, 0}}
    };

    /**
     * Thirteen lists of two to twelve pairs; -1 occurs in both positions of a pair, as in {-1, 0}
     * and {22, -1}.
     */
    public short[][][] walls = new short[][][]{
        new short[][]{{22, 0}, {23, 14}},
        new short[][]{{23, 14}, {1, 14}, {1, 0}},
        new short[][]{{1, 0}, {1, 14}, {0, 14}},
        new short[][]{{0, 14}, {22, 14}, {22, 0}},
        new short[][]{{22, 0}, {22, 14}, {1, 14}, {1, 0}},
        new short[][]{{-1, 0}, {1, 0}, {1, 12}, {-1, 12}},
        new short[][]{{-1, 12}, {1, 12}, {9, 14}, {8, 15}, {24, 14}},
        new short[][]{{24, 0}, {22, 0}, {19, 12}, {21, 12}, {15, 14}, {14, 13}, {14, 12}, {-1, 14}},
        new short[][]{{22, -1}, {24, 14}},
        new short[][]{{24, 15}, {23, 15}, {17, 14}, {14, 13}, {8, 14}, {9, 15}, {24, 14}},
        new short[][]{{-1, 11}, {1, 11}, {8, 14}, {9, 15}, {14, 14}, {14, 12}, {17, 13}, {21, 14}, {22, 12}, {23, 14}, {23, 15}, {24, 15}},
        new short[][]{{-1, 12}, {1, 12}, {5, 14}, {8, 14}, {-1, 14}},
        new short[][]{{24, 15}, {23, 15}, {22, 14}, {18, 12}, {22, 12}, {8, 14}, {9, 15}, {24, 14}}
    };

    /**
     * Three pairs; startIndex below has the same length.
     */
    public short[][] startPoints = new short[][]{
        {22, 1},
        {8, 14},
        {8, 10}
    };
    /**
     * The values 5, 10 and 8 are all smaller than the row counts of rooms and walls, so each is a
     * valid row number for either table.
     */
    public short[] startIndex = new short[]{5, 10, 8};
}
