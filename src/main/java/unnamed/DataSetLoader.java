package unnamed;

/**
 * stageIndex 에 따라 베이스 레이아웃과 일곱 칸짜리 레이어 목록을 고른다.
 * 4 번 칸은 비워 둔다.
 */
public final class DataSetLoader {

    public final short[][][] baseTiles;
    public final short[][][] layers;


    /**
     * Any stageIndex other than 0 or 1, negatives included, gets the shop layout.
     */
    public DataSetLoader(int stageIndex) {
        if (stageIndex == 0) {
            PatrolTileLayout ds = new PatrolTileLayout();
            this.baseTiles = ds.layouts;
            // Slot 4 is always null, so readers of layers must check for it. Stage 0 puts slotsC
            // at 1 and slotsB at 6, while the other two layouts put B at 1 and E at 6.
            this.layers = new short[7][][];
            // These arrays are shared by reference with the layout object, not copied.
            this.layers[0] = ds.slotsA;
            this.layers[1] = ds.slotsC;
            this.layers[2] = ds.slotsD;
            this.layers[3] = ds.slotsE;
            this.layers[4] = (short[][]) null;
            this.layers[5] = ds.slotsF;
            this.layers[6] = ds.slotsB;

        } else if (stageIndex == 1) {
            SaleTileLayout ds2 = new SaleTileLayout();
            this.baseTiles = ds2.layouts;
            this.layers = new short[7][][];
            this.layers[0] = ds2.slotsA;
            this.layers[1] = ds2.slotsB;
            this.layers[2] = ds2.slotsC;
            this.layers[3] = ds2.slotsD;
            this.layers[4] = (short[][]) null;
            this.layers[5] = ds2.slotsF;
            this.layers[6] = ds2.slotsE;

        } else {
            ShopTileLayout ds3 = new ShopTileLayout();
            this.baseTiles = ds3.layouts;
            this.layers = new short[7][][];
            this.layers[0] = ds3.slotsA;
            this.layers[1] = ds3.slotsB;
            this.layers[2] = ds3.slotsC;
            this.layers[3] = ds3.slotsD;
            this.layers[4] = (short[][]) null;
            this.layers[5] = ds3.slotsF;
            this.layers[6] = ds3.slotsE;
        }
    }
}
