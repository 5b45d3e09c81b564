/*
 * Keeps one shop fixture's sprites in step with its shelf stock. The constructors load a frame
 * and, depending on the layout, a lower part and, for tall items, an upper part. refill, sell and
 * refillFromStock change shelfStock against the shared Gauge array, and each then calls
 * updateFrames or setPartsVisible so the part frame shows how full the shelf is. Each frame,
 * updatePosition must run before the paint methods, because they draw where it last placed the
 * sprites and paintRaised shifts the frame from there. advanceLevel and setLevel reload the
 * sprites from the level-numbered image names and recompute the stock frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * One placed item: a frame sprite plus optional lower and upper part sprites whose frame shows the
 * remaining shelf stock. Frame and part images are found by name, level and variant.
 */
public final class ItemView
{
  public Sprite frame;
  private Sprite lowerPart;
  private Sprite upperPart;
  /**
   * Offset of the part sprites from the frame, applied in updatePosition; the frame itself is
   * placed without it.
   */
  private short offsetX;
  private short offsetY;
  /**
   * Units on the shelf; updateFrames treats 50 per level as full, or 150 for special items.
   */
  public short shelfStock;
  public short posX;
  public short posY;
  /**
   * Index into the gauges array that refillFromStock draws from; special items set it to -1.
   */
  public byte goodsKind;
  /**
   * Set when stock falls into the lowest third in updateFrames, and cleared whenever
   * setPartsVisible shows the parts again.
   */
  public boolean lowWarning;
  public boolean broken;
  public byte level;
  /**
   * True for layout 2, whose collision box covers twice the frame height and whose bottom corners
   * paintCorners draws two heights down.
   */
  public boolean tall;
  public String imageName;
  public byte type;
  public boolean special;
  public byte variant;
  /**
   * Index into the gauges array for the unit price in sell, separate from goodsKind.
   */
  public byte typeIndex;
  /**
   * Effect frame that paintEffect draws next; advanceLevel resets it to 0 so the effect plays
   * again from the start.
   */
  public byte frameCounter = 46;

  public ItemView()
  {
  }

  /**
   * Builds a regular item from image names of the form name + level: layout 0 gives a frame and a
   * lower part, layout 1 a frame only, and layout 2 a tall item with _d and _u parts. For example,
   * name x, level 1 and layout 2 load /images/frame/x1.png, /images/goods/x1_d.png and
   * /images/goods/x1_u.png. The shelf starts at 50, which is full at level 1.
   */
  public ItemView(String name, byte slot, int x, int y, int startLevel, int layout, int itemType)
  {
	this.type = ((byte)itemType);
	String framePath = "/images/frame/";
	String goodsPath = "/images/goods/";
	this.imageName = name;
	switch (layout)
	{
	case 0:
	  this.frame = SpriteFactory.createSprite(framePath + name + startLevel + ".png");
	  this.lowerPart = SpriteFactory.createSpriteGrid(goodsPath + name + startLevel + ".png", 3, 1);
	  break;
	case 1:
	  this.frame = SpriteFactory.createSprite(framePath + name + startLevel + ".png");
	  break;
	case 2:
	  this.frame = SpriteFactory.createSpriteGrid(framePath + name + startLevel + ".png", 1, 2);
	  this.lowerPart = SpriteFactory.createSpriteGrid(goodsPath + name + startLevel + "_d.png", 3, 1);
	  this.upperPart = SpriteFactory.createSpriteGrid(goodsPath + name + startLevel + "_u.png", 3, 1);
	  this.tall = true;
	  // The collision box is doubled in height so it spans both halves that paintBroken and
	  // paintRaised draw.
	  this.frame.defineCollisionRectangle(0, 0, this.frame.getWidth(), this.frame.getHeight() * 2);
	}

	this.level = ((byte)startLevel);
	this.goodsKind = slot;
	this.shelfStock = 50;
	this.posX = ((short)x);
	this.posY = ((short)y);
	this.special = false;
	this.frameCounter = 46;
  }

  /**
   * Builds a special item from /images/frame/name.png alone, with no parts, no stock and goodsKind
   * -1; updateFrames uses 150 as its full amount.
   */
  public ItemView(String name, int x, int y, int itemType)
  {
	this.type = ((byte)itemType);
	String framePath = "/images/frame/";
	this.imageName = name;
	this.special = true;
	this.frame = SpriteFactory.createSprite(framePath + name + ".png");
	this.level = this.level;
	this.posX = ((short)x);
	this.posY = ((short)y);
	this.shelfStock = 0;
	this.goodsKind = -1;
  }

  /**
   * Refills only an empty item, loading the part image for the variant. Returns false when
   * refilled and true when the item still holds stock and nothing changed.
   */
  public final boolean refill(int amount, int variantIndex)
  {
	if (this.shelfStock <= 0)
	{
	  // The variant's image replaces the lower part loaded by the constructor; the upper part is
	  // left as it is.
	  this.lowerPart = SpriteFactory.createSpriteGrid("/images/goods/" + this.imageName + "_" + variantIndex + ".png", 3, 1);
	  this.shelfStock = ((short)amount);
	  this.variant = ((byte)variantIndex);
	  setPartsVisible(true);
	  return false;
	}
	return true;
  }

  public final void setOffset(int dx, int dy)
  {
	this.offsetX = ((short)dx);
	this.offsetY = ((short)dy);
  }

  /**
   * Places the parts at the item position plus the origin plus the offset, with the upper part set
   * its own height above that point; the frame ignores the offset. Call this each frame before
   * painting, since paintRaised moves the frame from this spot.
   */
  public final void updatePosition(int originX, int originY)
  {
	if (this.lowerPart != null)
	  this.lowerPart.setPosition(this.posX + originX + this.offsetX, this.posY + originY + this.offsetY);
	if (this.upperPart != null)
	  this.upperPart.setPosition(this.posX + originX + this.offsetX, this.posY + originY + this.offsetY - this.upperPart.getHeight());
	this.frame.setPosition(this.posX + originX, this.posY + originY);
  }

  public final void paintFrame(Graphics g)
  {
	this.frame.paint(g);
	if (this.lowerPart != null)
	  this.lowerPart.paint(g);
  }

  /**
   * Draws frame 1 of the frame sprite with the lower part and leaves that frame selected.
   */
  public final void paintBroken(Graphics g)
  {
	this.frame.setFrame(1);
	this.frame.paint(g);
	if (this.lowerPart != null)
	  this.lowerPart.paint(g);
  }

  /**
   * Moves the frame up by its own height and draws frame 0 there with the upper part. The move is
   * relative, so without a new updatePosition a second call would shift it another height up.
   */
  public final void paintRaised(Graphics g)
  {
	this.frame.move(0, -this.frame.getHeight());
	this.frame.setFrame(0);
	this.frame.paint(g);
	if (this.upperPart != null)
	  this.upperPart.paint(g);
  }

  /**
   * Draws one effect frame, centred over the item and 16 pixels above the frame top, then advances
   * frameCounter. Once the counter reaches two frames short of the end of the effect's sequence,
   * nothing is drawn.
   */
  public final void paintEffect(Graphics g, Sprite effect)
  {
	if (this.frameCounter >= effect.getFrameSequenceLength() - 2)
	  return;
	effect.setFrame(this.frameCounter);
	effect.setPosition(this.frame.getX() + (this.frame.getWidth() - effect.getWidth()) / 2, this.frame.getY() - 16);
	effect.paint(g);
	this.frameCounter += 1;
  }

  /**
   * Shows or hides both parts; showing them also clears lowWarning, which updateFrames may set
   * again.
   */
  private void setPartsVisible(boolean visible)
  {
	if (this.lowerPart != null)
	  this.lowerPart.setVisible(visible);
	if (this.upperPart != null)
	  this.upperPart.setVisible(visible);
	if (visible)
	  this.lowWarning = false;
  }

  // Picks the part frame by the remaining share of the maximum shelf stock.
  private void updateFrames()
  {
	// With integer division, level 2 gives a full amount of 100 and bounds of 66 and 33: stock 70
	// shows frame 0, 50 shows frame 1, 20 shows frame 2 and sets lowWarning, and 0 hides the
	// parts.
	int i = 50 * this.level;
	if (this.special) {
	  i = 150;
	}
	if (this.shelfStock > i / 3 * 2)
	{
	  if (this.lowerPart != null)
		this.lowerPart.setFrame(0);
	  if (this.upperPart != null)
		this.upperPart.setFrame(0);
	}
	else if (this.shelfStock > i / 3)
	{
	  if (this.lowerPart != null)
		this.lowerPart.setFrame(1);
	  if (this.upperPart != null)
		this.upperPart.setFrame(1);
	}
	else if (this.shelfStock > 0)
	{
	  this.lowWarning = true;
	  if (this.lowerPart != null)
		this.lowerPart.setFrame(2);
	  if (this.upperPart != null)
		this.upperPart.setFrame(2);
	}
	else
	{
	  setPartsVisible(false);
	}
  }

  /**
   * Draws four corner marks on the frame bounds: frame 0 of corner along the top and frame 1 along
   * the bottom, with the right-hand pair mirrored.
   */
  public final void paintCorners(Graphics g, Sprite corner)
  {
	int i = this.frame.getY();
	corner.setFrame(0);
	corner.setTransform(Sprite.TRANS_NONE);
	corner.setPosition(this.frame.getX(), i);
	corner.paint(g);
	corner.setTransform(Sprite.TRANS_MIRROR);
	corner.setPosition(this.frame.getX() + this.frame.getWidth() - corner.getWidth(), i);
	corner.paint(g);
	// For tall items the bottom pair sits two frame heights below the top, matching the doubled
	// collision box.
	i += (this.tall ? this.frame.getHeight() * 2 : this.frame.getHeight()) - corner.getHeight();
	corner.setFrame(1);
	corner.setTransform(Sprite.TRANS_NONE);
	corner.setPosition(this.frame.getX(), i);
	corner.paint(g);
	corner.setTransform(Sprite.TRANS_MIRROR);
	corner.setPosition(this.frame.getX() + this.frame.getWidth() - corner.getWidth(), i);
	corner.paint(g);
  }

  /**
   * Returns true at level 3 or above and changes nothing; otherwise it raises the level by one,
   * reloads the images for the new level and restarts the effect.
   */
  public final boolean advanceLevel()
  {
	if (this.level >= 3)
	  return true;
	this.frameCounter = 0;
	this.level = ((byte)(this.level + 1));
	String framePath = "/images/frame/";
	String goodsPath = "/images/goods/";
	if (this.tall)
	{
	  this.frame = null;
	  this.frame = SpriteFactory.createSpriteGrid(framePath + this.imageName + this.level + ".png", 1, 2);
	  this.upperPart = null;
	  this.upperPart = SpriteFactory.createSpriteGrid(goodsPath + this.imageName + this.level + "_u.png", 3, 1);
	  this.lowerPart = null;
	  this.lowerPart = SpriteFactory.createSpriteGrid(goodsPath + this.imageName + this.level + "_d.png", 3, 1);
	  this.tall = true;
	  this.frame.defineCollisionRectangle(0, 0, this.frame.getWidth(), this.frame.getHeight() * 2);
	}
	else
	{
	  this.frame = null;
	  this.frame = SpriteFactory.createSprite(framePath + this.imageName + this.level + ".png");
	  // Layout 1 items have no lower part, so a new one is loaded only when one already exists.
	  if (this.lowerPart != null)
	  {
		this.lowerPart = null;
		this.lowerPart = SpriteFactory.createSpriteGrid(goodsPath + this.imageName + this.level + ".png", 3, 1);
	  }
	}

	// Stock is kept, so the shown frame can drop as the full amount grows: 100 units show frame 0
	// at level 2 but frame 1 at level 3, where the bound is 150 / 3 * 2 = 100 and the test is
	// strict.
	updateFrames();
	return false;
  }

  /**
   * Sets the level directly. Sprites are reloaded and the part frame recomputed only for level 2
   * and up, so lower levels keep the images already loaded; frameCounter is not touched.
   */
  public final void setLevel(int newLevel)
  {
	this.level = ((byte)newLevel);
	if (newLevel >= 2)
	{
	  String framePath = "/images/frame/";
	  String goodsPath = "/images/goods/";
	  if (this.tall)
	  {
		this.frame = null;
		this.frame = SpriteFactory.createSpriteGrid(framePath + this.imageName + newLevel + ".png", 1, 2);
		this.upperPart = null;
		this.upperPart = SpriteFactory.createSpriteGrid(goodsPath + this.imageName + newLevel + "_u.png", 3, 1);
		this.lowerPart = null;
		this.lowerPart = SpriteFactory.createSpriteGrid(goodsPath + this.imageName + newLevel + "_d.png", 3, 1);
		this.tall = true;
		this.frame.defineCollisionRectangle(0, 0, this.frame.getWidth(), this.frame.getHeight() * 2);
	  }
	  else
	  {
		System.out.println(newLevel);
		this.frame = SpriteFactory.createSprite(framePath + this.imageName + newLevel + ".png");
		if (this.lowerPart != null)
		{
		  this.lowerPart = null;
		  this.lowerPart = SpriteFactory.createSpriteGrid(goodsPath + this.imageName + newLevel + ".png", 3, 1);
		}
	  }
	  updateFrames();
	}
  }

  /**
   * Takes at most the remaining shelf stock and returns the amount taken times the unitPrice of
   * gauges[typeIndex]. For example, shelf stock 30, amount 50 and unit price 2 return 60 and leave
   * 0.
   */
  public final int sell(int amount, Gauge[] gauges)
  {
	int i;
	// With no stock nothing is taken, but updateFrames still runs and hides the parts.
	if (this.shelfStock > 0)
	{
	  if (this.shelfStock <= amount)
	  {
		i = this.shelfStock * gauges[this.typeIndex].unitPrice;
		this.shelfStock = 0;
	  }
	  else
	  {
		this.shelfStock = ((short)(this.shelfStock - amount));
		i = amount * gauges[this.typeIndex].unitPrice;
	  }
	}
	else {
	  i = 0;
	}
	updateFrames();
	return i;
  }

  /**
   * Tops up to 50 * level from the slot's gauge. Returns true only when the gauge is empty. For
   * example, at level 2 with shelf stock 40, stock 100 fills to 100 and leaves 40, while stock 30
   * gives 70 and leaves 0.
   */
  public final boolean refillFromStock(Gauge[] gauges)
  {
	short stock = gauges[this.goodsKind].stock;
	short previous = this.shelfStock;
	// An empty gauge returns true before any change to stock or sprites.
	if (stock <= 0)
	  return true;
	int i = 50 * this.level;
	// i - previous is the room left on the shelf. When the gauge holds more than that, only the
	// room is taken; otherwise the whole gauge goes onto the shelf, which also fills it when the
	// two are equal.
	if (stock > i - previous)
	{
	  this.shelfStock = ((short)i);
	  setPartsVisible(true);
	  updateFrames();
	  gauges[this.goodsKind].stock = ((short)(gauges[this.goodsKind].stock - (i - previous)));
	  return false;
	}
	this.shelfStock = ((short)(this.shelfStock + stock));
	setPartsVisible(true);
	updateFrames();
	gauges[this.goodsKind].stock = 0;
	return false;
  }
}
