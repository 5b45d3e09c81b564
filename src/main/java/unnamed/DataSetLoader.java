package unnamed;

/**
 * stageIndex 에 따라 베이스 레이아웃과 일곱 칸짜리 레이어 목록을 고른다.
 * 4 번 칸은 비워 둔다.
 */
public final class DataSetLoader {

    public final short[][][] routes;
    public final short[][][] actionSpots;


    /**
     * Any stageIndex other than 0 or 1, negatives included, gets the shop layout.
     */
    public DataSetLoader(int stageIndex) {
        if (stageIndex == 0) {
            PatrolTileLayout ds = new PatrolTileLayout();
            this.routes = ds.layouts;
            // Slot 4 is always null, so readers of actionSpots must check for it. Stage 0 puts slotsC
            // at 1 and slotsB at 6, while the other two layouts put B at 1 and E at 6.
            this.actionSpots = new short[7][][];
            // These arrays are shared by reference with the layout object, not copied.
            this.actionSpots[0] = ds.slotsA;
            this.actionSpots[1] = ds.slotsC;
            this.actionSpots[2] = ds.slotsD;
            this.actionSpots[3] = ds.slotsE;
            this.actionSpots[4] = (short[][]) null;
            this.actionSpots[5] = ds.slotsF;
            this.actionSpots[6] = ds.slotsB;

        } else if (stageIndex == 1) {
            SaleTileLayout ds2 = new SaleTileLayout();
            this.routes = ds2.layouts;
            this.actionSpots = new short[7][][];
            this.actionSpots[0] = ds2.slotsA;
            this.actionSpots[1] = ds2.slotsB;
            this.actionSpots[2] = ds2.slotsC;
            this.actionSpots[3] = ds2.slotsD;
            this.actionSpots[4] = (short[][]) null;
            this.actionSpots[5] = ds2.slotsF;
            this.actionSpots[6] = ds2.slotsE;

        } else {
            ShopTileLayout ds3 = new ShopTileLayout();
            this.routes = ds3.layouts;
            this.actionSpots = new short[7][][];
            this.actionSpots[0] = ds3.slotsA;
            this.actionSpots[1] = ds3.slotsB;
            this.actionSpots[2] = ds3.slotsC;
            this.actionSpots[3] = ds3.slotsD;
            this.actionSpots[4] = (short[][]) null;
            this.actionSpots[5] = ds3.slotsF;
            this.actionSpots[6] = ds3.slotsE;
        }
    }
}
