/*
 * Picks one of three preset level data sources by room number (0, 1, or any other value) and
 * exposes its arrays, then scales the stored values by 16 in place. The four nested tables are
 * scaled in full, while the flat array keeps its last entry unscaled.
 */
package unnamed;

public final class MapTables {
	public final short[][][] grid;
	public final short[][] rows;
	public short[][][] overlay;
	public final short[][][] cells;
	public short[] flat;

	public MapTables(int room) {
		if (room == 0) {
			LevelData data = new LevelData();
			grid = data.stageLayouts;
			overlay = data.shelfPaths;
			rows = data.spawnPoints;
			this.cells = data.exitPaths;
			flat = data.tileIds;
		} else if (room == 1) {
			PathData data = new PathData();
			grid = data.roomLayouts;
			overlay = data.doorLayouts;
			rows = data.exitPoints;
			this.cells = data.wallLayouts;
			flat = data.defaults;
		} else {
			MapData data = new MapData();
			grid = data.rooms;
			overlay = data.doors;
			rows = data.startPoints;
			this.cells = data.walls;
			flat = data.startIndex;
		}
		for (int i = 0; i < grid.length; i++) {
			for (int j = 0; j < grid[i].length; j++) {
				for (int k = 0; k < grid[i][j].length; k++) {
					grid[i][j][k] *= 16;
				}
			}

		}
		// The bound stops one short, so a flat array {2, 5, 7} becomes {32, 80, 7}. Compound
		// assignment narrows back to short, so an entry above 2047 wraps when multiplied.
		for (int j = 0; j < flat.length - 1; j++) {
			flat[j] *= 16;
		}
		for (int i = 0; i < rows.length; i++) {
			for (int j = 0; j < rows[i].length; j++) {
				rows[i][j] *= 16;
			}
		}

		for (int i = 0; i < overlay.length; i++) {
			for (int j = 0; j < overlay[i].length; j++) {
				for (int k = 0; k < overlay[i][j].length; k++) {
					overlay[i][j][k] *= 16;
				}
			}

		}

		for (int i = 0; i < cells.length; i++) {
			for (int j = 0; j < cells[i].length; j++) {
				for (int k = 0; k < cells[i][j].length; k++) {
					cells[i][j][k] *= 16;
				}
			}

		}
	}
}
