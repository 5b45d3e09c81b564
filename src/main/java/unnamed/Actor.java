/*
 * Holds one actor's position, size in tiles, kind and status flags as public fields; it starts
 * inactive and hidden with last position and target at -1, and setTarget zeroes the timer that
 * tick advances.
 */
package unnamed;

// 演员类
public final class Actor
{

  public short posX;
  public short posY;
  public byte widthTiles;
  public byte heightTiles;
  public byte count;
  public byte kind;
  public byte state;
  public boolean active;
  public boolean visible;
  public boolean done;
  public boolean hit;
  public byte lastX;
  public byte lastY;
  public byte target;
  public byte timer;
  public boolean paused;

  // 演员构造器，基本初始化，填上相应数值
  public Actor(int x1, int y1, int widthTile, int heightTile, int actorKind)
  {
    posY = (short)y1;
    posX = (short)x1;
    heightTiles = (byte)heightTile;
    widthTiles = (byte)widthTile;
    kind = (byte)actorKind;
    state = 0;
    active = false;
    visible = false;
    lastX = -1;
    lastY = -1;
    target = -1;
  }

  // 计时递增，到9后回到6
  public final void tick()
  {
    // After setTarget the timer runs 0 to 9 once, then loops 6, 7, 8, 9.
    timer = (byte)(timer >= 9 ? 6 : timer + 1);
  }

  // 重新设置目标
  public final void setTarget(int tar)
  {
    target = (byte)tar;
    timer = 0;
  }

}
