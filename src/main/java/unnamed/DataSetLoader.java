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
            PatrolTileLayout layout = new PatrolTileLayout();
            this.routes = layout.layouts;
            // Slot 4 is always null, so readers of actionSpots must check for it. Stage 0 puts slotsC
            // at 1 and slotsB at 6, while the other two layouts put B at 1 and E at 6.
            this.actionSpots = new short[7][][];
            // These arrays are shared by reference with the layout object, not copied.
            this.actionSpots[0] = layout.slotsA;
            this.actionSpots[1] = layout.slotsC;
            this.actionSpots[2] = layout.slotsD;
            this.actionSpots[3] = layout.slotsE;
            this.actionSpots[4] = (short[][]) null;
            this.actionSpots[5] = layout.slotsF;
            this.actionSpots[6] = layout.slotsB;

        } else if (stageIndex == 1) {
            SaleTileLayout layout = new SaleTileLayout();
            this.routes = layout.layouts;
            this.actionSpots = new short[7][][];
            this.actionSpots[0] = layout.slotsA;
            this.actionSpots[1] = layout.slotsB;
            this.actionSpots[2] = layout.slotsC;
            this.actionSpots[3] = layout.slotsD;
            this.actionSpots[4] = (short[][]) null;
            this.actionSpots[5] = layout.slotsF;
            this.actionSpots[6] = layout.slotsE;

        } else {
            ShopTileLayout layout = new ShopTileLayout();
            this.routes = layout.layouts;
            this.actionSpots = new short[7][][];
            this.actionSpots[0] = layout.slotsA;
            this.actionSpots[1] = layout.slotsB;
            this.actionSpots[2] = layout.slotsC;
            this.actionSpots[3] = layout.slotsD;
            this.actionSpots[4] = (short[][]) null;
            this.actionSpots[5] = layout.slotsF;
            this.actionSpots[6] = layout.slotsE;
        }
    }
}
