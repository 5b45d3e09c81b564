/*
 * Builds the shop map as five tiled layers of 16x16-pixel tiles from TileMapData, then paints
 * chosen subsets of them through one LayerManager. load reads the tile arrays and offsets,
 * loadLayers pairs each array with its tileset image, and appendLayers positions and stacks the
 * layers. The three paint methods only toggle visibility and leave alone the layers they do not
 * name. As a result, what gets drawn depends on the order of the paint calls.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.TiledLayer;

public final class TileMapRenderer
{
  public LayerManager layerManager;
  public TiledLayer groundLayer;
  public TiledLayer wallLayer;
  public TiledLayer nightLayer;
  public TiledLayer maskLayer;
  public TiledLayer overlayLayer;

  public TileMapRenderer(int paramInt,  boolean paramBoolean)
  {
    load(paramInt, paramBoolean);
  }

  public final void load(int paramInt, boolean paramBoolean)
  {
    TileMapData map = new TileMapData(paramInt, paramBoolean);
    loadLayers(paramBoolean, paramInt, map.layer0, map.layer1, map.layer2, map.layer3, map.layer4);
    try { 
      this.layerManager = new LayerManager();
      // An exception here is only printed, for example one caused by a layer left null when its
      // image failed to load. layerManager then keeps whatever layers were appended before the
      // failure.
      appendLayers(this.layerManager, map.layerSizes);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  private void loadLayers(boolean dayFlag, int version, byte[][] groundTiles, byte[][] wallTiles, byte[][] nightTiles, byte[][] maskTiles, byte[][] overlayTiles)
  {
    StringBuffer localStringBuffer = new StringBuffer();

    localStringBuffer.append("/images/layer/");
    localStringBuffer.append("map_");
    localStringBuffer.append(version);
    localStringBuffer.append("_");

    // The prefix selects day or night tiles; version 2 at day gives /images/layer/map_2_d_,
    // followed by 0.png, 1.png or 2.png.
    localStringBuffer = dayFlag == true ? localStringBuffer
    			.append("d_") :
            localStringBuffer.append("n_");
    

    try
    {
      this.groundLayer = createTiledLayer(groundTiles, Image.createImage(new StringBuffer()
      	.append(localStringBuffer.toString())
        .append("0.png")
        .toString()));
      // The wall and night layers share the 1.png tileset, and the mask layer uses the same image
      // for every map.
      Image localImage = Image.createImage(new StringBuffer()
    	.append(localStringBuffer.toString())
        .append("1.png")
        .toString());
      this.wallLayer = createTiledLayer(wallTiles, localImage);
      this.nightLayer = createTiledLayer(nightTiles, localImage);
      this.maskLayer = createTiledLayer(maskTiles, Image.createImage("/images/layer/all_mask.png"));
      this.overlayLayer = createTiledLayer(overlayTiles, Image.createImage(new StringBuffer()
	    .append(localStringBuffer.toString())
	      .append("2.png")
	      .toString()));
    }
    catch (Exception localException) {
      localException.printStackTrace();
    }

    System.gc();
  }

  private static TiledLayer createTiledLayer(byte[][] paramInt, Image paramImage)
    throws IOException
  {
    // Columns come from the first row and rows from the array count, so an empty outer array fails
    // here. Cells in a row longer than the first do not fit and fail individually below.
    int i = paramInt[0].length;
    int j = paramInt.length;

    TiledLayer localTiledLayer = new TiledLayer(i, j, paramImage, 16, 16);

    for (int k = 0; k < paramInt.length; k++)
    {
      for (int n = 0; n < paramInt[k].length; n++)
      {
       try
       {
          // A value the grid or tileset cannot hold makes setCell throw. The value is printed and
          // the cell keeps its initial 0, which TiledLayer draws as empty.
          localTiledLayer.setCell(n, k, paramInt[k][n]);
        }
        catch (Exception localException) {
          System.out.println(paramInt[k][n]);
          localException.printStackTrace();
        }

      }
    }

    return localTiledLayer;
  }

  private void appendLayers(LayerManager paramLayerManager, int[] paramArrayOfInt)
    throws IOException
  {
    // layerSizes holds five x,y pairs, in the order ground, wall, night, mask, overlay.
    this.groundLayer.setPosition(paramArrayOfInt[0], paramArrayOfInt[1]);
    this.groundLayer.setVisible(true);
    this.wallLayer.setPosition(paramArrayOfInt[2], paramArrayOfInt[3]);
    this.wallLayer.setVisible(true);
    this.nightLayer.setPosition(paramArrayOfInt[4], paramArrayOfInt[5]);
    this.nightLayer.setVisible(true);
    this.maskLayer.setPosition(paramArrayOfInt[6], paramArrayOfInt[7]);
    this.maskLayer.setVisible(true);
    this.overlayLayer.setPosition(paramArrayOfInt[8], paramArrayOfInt[9]);
    this.overlayLayer.setVisible(true);

    // LayerManager draws earlier appended layers on top, so overlay is the topmost layer and
    // ground the bottom one; reordering these calls changes what covers what.
    paramLayerManager.append(this.overlayLayer);

    paramLayerManager.append(this.maskLayer);

    paramLayerManager.append(this.nightLayer);

    paramLayerManager.append(this.wallLayer);

    paramLayerManager.append(this.groundLayer);
  }

  public final void paintDay(Graphics gfx, int x, int y   ) {
    this.groundLayer.setVisible(true);
    this.wallLayer.setVisible(true);
    this.nightLayer.setVisible(false);
    this.maskLayer.setVisible(false);
    this.overlayLayer.setVisible(false);

    this.layerManager.paint(gfx, x, y);
  }

  /**
   * Mask and overlay keep the visibility left by the previous paint call: after paintDay they stay
   * hidden, and after paintOverlay they are drawn as well.
   */
  public final void paintNight(Graphics gfx, int x, int y ) {
    this.groundLayer.setVisible(false);
    this.wallLayer.setVisible(false);
    this.nightLayer.setVisible(true);

    this.layerManager.paint(gfx, x, y);
  }

  /**
   * Ground and wall keep their previous state: after paintDay they are drawn beneath mask and
   * overlay, and after paintNight they stay hidden.
   */
  public final void paintOverlay(Graphics gfx, int x, int y ) {
    this.nightLayer.setVisible(false);
    this.maskLayer.setVisible(true);
    this.overlayLayer.setVisible(true);

    this.layerManager.paint(gfx, x, y);
  }
}
