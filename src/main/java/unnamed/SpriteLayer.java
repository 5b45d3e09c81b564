/*
 * Wraps one animated Sprite loaded from /images/layer/ with a base position. setOffset places it
 * relative to that base, paintAnimated draws it and steps its frame, and activate shows it and
 * raises the budget's popularityPerSale.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class SpriteLayer
{
  public Sprite sprite; // sprite层
  public short posX; // x轴位置
  public short posY; // y轴位置
  public byte frame; // 帧计数
  public String imagePath; // 图片路径

  // 层类，sprite层构建
  public SpriteLayer(String s, int x, int y, boolean flag)
  {
    imagePath = (new StringBuffer("/images/layer/")).append(s).toString();
    sprite = SpriteFactory.createSpriteGrid((new StringBuffer(String.valueOf(imagePath))).append(".png").toString(), 1, 5);
    posX = (short)x;
    posY = (short)y;
    sprite.setVisible(flag);
  }

  // 在x,y生成层
  public SpriteLayer(int x, int y)
  {
    posX = (short)x;
    posY = (short)y;
  }

  // 物体图层动画绘制
  public void paintAnimated(Graphics g)
  {
    sprite.paint(g);
    // Each paint counts frame up to 10; the paint that finds 10 advances the sprite, so the frame
    // changes every 11th paint.
    if(frame == 10) {
      sprite.nextFrame();
      frame = 0;
    } else
      frame = (byte)(frame + 1);
  }

  // 绘制偏移准备
  public final void setOffset(int x, int y)
  {
    sprite.setPosition(posX + x, posY + y);
  }

  // 激活目标
  public final void activate(GameState gameScene)
  {
    sprite.setVisible(true);
    // Each call adds 4 more, so activating twice adds 8.
    gameScene.budget.popularityPerSale +=4;
  }
  
}
