/*
 * Loads an image resource by path and wraps it in a MIDP Sprite: whole, cut into an equal grid of
 * frames, or cut into a grid with a frame sequence applied. Each method turns an IOException from
 * loading into a RuntimeException whose message carries the path.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SpriteFactory {
    public static Sprite createSprite(String name) {
        try {
            Image image = Image.createImage(name);
            Sprite ret = new Sprite(image);
            return ret;
        }
        catch (IOException e) {
            throw new RuntimeException(name+"這張發生錯誤:"+e);
        }
    }
    
    /**
     * Frame size comes from integer division of the image size by the grid counts. For example, a
     * 100x20 image split 10 by 1 gives 10x20 frames. A count of zero throws ArithmeticException,
     * and MIDP's Sprite rejects frame sizes that do not tile the image exactly.
     */
    public static Sprite createSpriteGrid(String name,
            				int numHorizontal,
							int numVertical) {
        Image image;
        try {
            image = Image.createImage(name);
            Sprite ret = new Sprite(image,
            						image.getWidth()/numHorizontal,
									image.getHeight()/numVertical);
            return ret;
        }
        catch (IOException e) {
            throw new RuntimeException(name+"這張發生錯誤:"+e);
        }
    }
    
    public static Sprite createAnimatedSprite(String name,
            				int numHorizontal,
							int numVertical,
							int[] frameSequence) {
        try {
    		Image image = Image.createImage(name);
            Sprite ret = new Sprite(image,
            						image.getWidth()/numHorizontal,
									image.getHeight()/numVertical);
            // The sequence holds raw grid indices, so later setFrame calls index this sequence
            // rather than the grid.
            ret.setFrameSequence(frameSequence);
            return ret;
        }
        catch (IOException e) {
            throw new RuntimeException(name+"這張發生錯誤:"+e);
        }
    }
    

}
