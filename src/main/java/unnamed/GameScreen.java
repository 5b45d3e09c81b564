/*
 * Full-screen game canvas that sets up the display, settings, volume and play area, then hands
 * drawing to a ScreenLoop built on its Graphics. The constructor reads the optional /set resource
 * and the saved volume before starting the loop, and centres a play rectangle that drawBorders
 * blacks out around. Key events only store the latest code, which getKeyStates consumes and
 * remaps. The digit and frame helpers draw onto the shared graphics, and volume persists in record
 * 1 of an RMS store.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

// 主屏幕
public final class GameScreen extends GameCanvas
{

  public static Display display; // 主处理器
  public Graphics graphics; // 图形类
  public int screen; // 当前屏幕
  public boolean soundOn; // 是否开启声音
  public int keyCode; // 本次按下的键值
  public String errorMessage; // 错误信息
  public static int volume = 100; // 音量
  public static String storeName = "sh_RMS"; // 永久存储名字
  public static int launchMode;
    
  /**
   * Edges of the centred play rectangle, computed once in the constructor from the canvas size and
   * width/height.
   */
  public short top;
  public short left;
  public short bottom;
  public short right;
  public short height;
  public short width;
  public byte leaveRequest; // 标志
  public boolean optionFlag; // option键是否开启
  /**
   * Chooses which remapping table getKeyStates applies (0 to 3); it is read from /set.
   */
  private int keyMode; // 切换键值下的按键情况，为0时为原机键值

  public static int screenWidth = 240; // 屏幕宽
  public static int screenHeight = 320; // 屏幕高
  public String[] labels; // 字符数组
  public String[] entries; // 字符数组

  public int tick; // 用于记录当前计时
  public byte stage; // 用于记录当前阶段，这里为0
  public Random random; // 随机类实例化
  
  // 游戏屏幕构造器，基本初始
  public GameScreen(Display display1)
  {
    // Passing false keeps key events flowing to keyPressed and keyRepeated, which are the only
    // source of keyCode.
    super(false);
    soundOn = true;
    height = 273;
    width = 240;
    optionFlag = false;
    screen = 0;
    keyMode = 0;
    labels = (new String[] {
      "DEFAULT"
    });
    entries = (new String[] {
      "DEFAULT"
    });
    GameScreen.display = display1;
    tick = 0;
    // Runs before the canvas is shown, so a /set resource can replace the option flag, key mode,
    // screen size and string arrays.
    loadSettings();
    GameScreen.display.setCurrent(this);
    setFullScreenMode(true);
    graphics = getGraphics();
    random = new Random();
    loadVolume();
    ScreenLoop screenLoop = new ScreenLoop(this, this.graphics);
    screenLoop.start();
    // Canvases narrower than 240 pixels switch to a 176x200 play area.
    if(getWidth() < 240) {
        width = 176;
        height = 200;
    }
    // Example: a 240x320 canvas with the 240x273 area gives top 23, left 0, bottom 296, right 240.
    top = (short) ((getHeight() - height)/2);
    left = (short) ((getWidth() - width)/2);
    bottom = (short) (top + height);
    right = (short) (left + width);  
  }

  // 绘制边框
  public final void drawBorders(Graphics g)
  {
    // Four black rectangles cover everything left of, above, right of and below the play
    // rectangle.
    g.setColor(0);
    g.fillRect(0, 0, left, getHeight());
    g.fillRect(0, 0, getWidth(), top);
    g.fillRect(right, 0, getWidth(), getHeight());
    g.fillRect(0, bottom, getWidth(), getHeight());
  }

  // 绘制数字
  public final void drawDigits(int t, int number, Sprite sprite, int x, int y, int width)
  {
    // Draws the least significant digit at slot t, then recurses on the rest, so digits extend
    // leftwards from x by sprite width plus gap per slot. Example: 305 with width 8, gap 2 and x
    // 100 puts 5 at 100, 0 at 90 and 3 at 80. Zero draws a single 0, and a negative number draws
    // its digits without a sign.
    int digit = Math.abs(number) % 10;
    int temp = number / 10;
    sprite.setFrame(digit);
    sprite.setPosition(x - t * (sprite.getWidth() + width), y);
    sprite.paint(graphics);
    if(temp != 0)
      drawDigits((byte)(t + 1), temp, sprite, x, y, width);
  }

  public final void drawDigitsAlt(int t, int digit, Sprite sp1, Sprite sp2, int x, int y, int w)
  {
    int num = Math.abs(digit) % 10;
    int temp = digit / 10; // 去除选取的一位后的数字
    sp2.setFrame(num);
    sp2.setPosition(x - t * (sp2.getWidth() + w), y);
    sp2.paint(graphics);
    // When called with t = 0, slots 3, 7, 11 and so on get frame 1 of sp1 between groups of three
    // digits, so 1234567 is laid out as 1,234,567. A separator is drawn only if more digits
    // follow.
    if((t - 2) % 4 == 0 && temp != 0) {
      t++;
      sp1.setFrame(1);
      sp1.setPosition(x - t * (sp2.getWidth() + w), y);
      sp1.paint(graphics);
    }
    if(temp != 0)
      drawDigitsAlt((byte)(t + 1), temp, sp1, sp2, x, y, w);
  }

  // 获得生成随机数，随机数范围
  public final int randomInt(int number)
  {
    int n;
    // The remainder lies strictly between -number and number, and flipping negatives gives 0 to
    // number-1. A zero argument throws ArithmeticException.
    if((n = random.nextInt() % number) < 0) n = -n;
    return n;
  }

  // 加载设置
  private void loadSettings()
  {
    InputStream in;
    // Without the resource every default set above stays.
    if((in = getClass().getResourceAsStream("/set")) == null) return;
    DataInputStream data = new DataInputStream(in);
    try {
      // Expected layout is a boolean, three ints, then a count followed by that many UTF strings,
      // twice. An IOException partway leaves the values read so far and may leave null array
      // slots.
      optionFlag = data.readBoolean();
      keyMode = data.readInt();
      screenWidth = data.readInt();
      screenHeight = data.readInt();

      int size = data.readInt();
      labels = new String[size];
      for (int i = 0; i < size; i++)
        labels[i] = data.readUTF();

      size = data.readInt();
      entries = new String[size];
      for (int i = 0; i < size; i++)
        entries[i] = data.readUTF();

      in.close();
      data.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
  
  // 游戏图形框
  public static void fillFramedRoundRect(Graphics grap, int x, int y, int width, int height, int arcWidth, int arcHeight, int frameWidth)
  {
      // The second fill is inset by frameWidth on every side, leaving a frameWidth-wide band of
      // the first colour.
      grap.setColor(9550392);
      grap.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
      grap.setColor(15925216);
      grap.fillRoundRect(x + frameWidth, y + frameWidth, width - frameWidth * 2, height - frameWidth * 2, arcWidth, arcHeight);
  }
  
  // 方框
  public final void drawFramedRoundRect(Graphics g, int x, int y, int w, int h, int arcWidth, int arcHeight)
  {
      fillFramedRoundRect(g, x, y, w, h, arcWidth, arcHeight, 3);
      // Adds an outline inset 2 pixels inside the 3-pixel frame.
      g.setColor(5072152);
      g.drawRoundRect(x + 2, y + 2, w - 5, h, arcWidth, arcHeight);
  }

  // 获得按键状态
  public final int getKeyStates()
  {
    // Reading clears the stored code, so each press is returned once, and 0 when nothing was
    // pressed.
    int k = keyCode;
    keyCode = 0;
    if (keyMode == 0) {
      switch (k) {
      case -7:
        return -7;

      case -6:
        return -6;

      case -5:
        return -5;

      case -4:
        return -4;

      case -3:
        return -3;

      case -2:
        return -2;

      case -1:
        return -1;

      default:
        break;
      }
    } else if (keyMode == 1) {
      switch (k) {
      case -22:
        return -7;

      case -21:
        return -6;

      case -20:
        return -5;

      case -6:
        return -2;

      case -5:
        return -4;

      case -2:
        return -3;

      case -1:
        return -1;

      default:
        break;
      }
    } else if (keyMode == 2) {
      switch (k) {
      case -22:
        return -7;

      case -21:
        return -6;

      case -5:
        return -5;

      case -4:
        return -4;

      case -3:
        return -3;

      case -2:
        return -2;

      case -1:
        return -1;

      default:
        break;
      }
    } else if (keyMode == 3) {
      switch (k) {
      case -7:
        return -6;

      case -6:
        return -7;

      case -5:
        return -5;

      case -4:
        return -4;

      case -3:
        return -3;

      case -2:
        return -2;

      case -1:
        return -1;

      default:
        break;
      }
    }
    // Codes not matched by the key-mode table reach this keypad mapping: 2, 8, 4, 6, 5 and * map
    // onto the same negative codes, and 1, 3, 7, 9 map to -8 to -11. Anything else is returned
    // unchanged.
    switch (k) {
    case KEY_STAR:
      return -7;

    case KEY_NUM1:
      return -8;

    case KEY_NUM2:
      return -1;

    case KEY_NUM3:
      return -9;

    case KEY_NUM4:
      return -3;

    case KEY_NUM5:
      return -5;

    case KEY_NUM6:
      return -4;

    case KEY_NUM7:
      return -10;

    case KEY_NUM8:
      return -2;

    case KEY_NUM9:
      return -11;
    }

    return k;
  }

  // 按键按下
  public final void keyPressed(int code)
  {
    // Only the latest code is kept: two presses before the next getKeyStates call yield just the
    // second.
    keyCode = code;
  }

  // 按键重复
  public final void keyRepeated(int code)
  {
    keyCode = code;
  }

  // 设置游戏音量
  public static boolean setVolume(int level)
  {
    // Accepts 0 to 100 inclusive; other levels leave volume unchanged and return false. Nothing is
    // saved until saveVolume runs.
    if(level <= 100 && level >= 0) {
      volume = level;
      return true;
    }
    return false;
  }

  // 获得音量
  public static int getVolume()
  {
    return volume;
  }

  // 加载音量
  private static void loadVolume()
  {
    RecordStore recordStore = openStore(storeName);
    try {
      // If openStore returned null, this throws and the catch handles it, leaving the default of
      // 100.
      byte record[] = recordStore.getRecord(1);
      ByteArrayInputStream byteStream = new ByteArrayInputStream(record);
      DataInputStream dataStream = new DataInputStream(byteStream);
      volume = dataStream.readInt();
      // Stored values outside 0 to 100 fall back to 100.
      if(volume > 100 || volume < 0)
        volume = 100;
      dataStream.readBoolean();
      dataStream.close();
      byteStream.close();
      recordStore.closeRecordStore();
    }
    catch (Exception exception) {
      System.err.println("Load RMS error ! ");
      // A store without record 1 (the first run) is closed here.
      try { recordStore.closeRecordStore(); } catch (Exception e) { }
    }
  }
  
  // 保存音量
  public static void saveVolume()
  {
    try {
      RecordStore recordStore = openStore(storeName);
      // Record 1 gets the int volume followed by the boolean that loadVolume reads past.
      ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
      DataOutputStream dataStream = new DataOutputStream(byteStream);
      dataStream.writeInt(volume);
      dataStream.writeBoolean(true);
      byte record[] = byteStream.toByteArray();
      // The first save into an empty store adds a record, which becomes record 1; later saves
      // overwrite record 1.
      if(recordStore.getNumRecords() == 0)
        recordStore.addRecord(record, 0, record.length);
      else
        recordStore.setRecord(1, record, 0, record.length);
      dataStream.close();
      byteStream.close();
      recordStore.closeRecordStore();
    }
    catch (Exception exception) {
      System.err.println("Save RMS error ! ");
    }
  }
  
  // 打开永久存储
  private static RecordStore openStore(String s)
  {
    RecordStore recordstore = null;
    // Names longer than 32 characters, the RMS limit, return null without opening anything.
    if(s.length() > 32)
      return null;
    try {
      // Passing true creates the store if it does not exist. Any failure returns null.
      recordstore = RecordStore.openRecordStore(s, true);
    } catch (Exception exception) {
      System.err.println("Open RMS error !");
    }
    return recordstore;
  }
  
}
