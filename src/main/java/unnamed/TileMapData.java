/*
 * Loads up to five byte tile layers for one map from bundled binary resources, choosing the day or
 * night variant. Each layer file holds two header ints kept in layerSizes, then a row count, a
 * column count and the tiles row by row; a layer with no resource stays null.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

public final class TileMapData {
public byte[][] layer0;
   public byte[][] layer1;
   public byte[][] layer2;
   public byte[][] layer3;
   public byte[][] layer4;
   public int[] layerSizes;

   public TileMapData(int index, boolean day) {
    this.layer0 = (byte[][]) null;
    this.layer1 = (byte[][]) null;
    this.layer2 = (byte[][]) null;
    this.layer3 = (byte[][]) null;
    this.layer4 = (byte[][]) null;
    this.layerSizes = new int[10];

    this.layer0 = this.loadLayer(index, 0, day);
    this.layer1 = this.loadLayer(index, 1, day);
    this.layer2 = this.loadLayer(index, 2, day);
    this.layer3 = this.loadLayer(index, 3, day);
    this.layer4 = this.loadLayer(index, 4, day);
  }

  private byte[][] loadLayer(int index, int layer, boolean day) {
    InputStream is;
    byte[][] data = (byte[][]) null;

    try {
      String tod = "";
      if (day) {
        tod = "d";
      } else {
        tod = "n";
      }
      if ((is = getClass().getResourceAsStream(
          "/bin/map" + index + "_" + tod + "_" + layer + ".bin")) == null) {
        System.out.println("no data");
      } else {
        DataInputStream dis = new DataInputStream(is);
        this.layerSizes[(layer * 2)] = dis.readInt();
        this.layerSizes[(layer * 2 + 1)] = dis.readInt();
        // Dimension expressions are evaluated left to right, so the first int read is the row
        // count and the second the column count.
        data = new byte[dis.readInt()][dis.readInt()];
        for (int y = 0; y < data.length; y++) {
          for (int x = 0; x < data[y].length; x++) {
            data[y][x] = dis.readByte();
          }
        }
        is.close();
      }

      System.gc();
      return data;
    } catch (Exception e) {
      // Every read failure is rethrown unchecked. A missing layer resource is left null.
      throw new RuntimeException("Unable to Data load: " + e);
    }
  }
}
