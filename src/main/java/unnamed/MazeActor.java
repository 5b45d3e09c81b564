package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * One hired worker. kind 0 cashier, 1 restocker, 2 cleaner, 3 repairman, 4 guard, 5 mascot
 * student; slot is its place in StaffManager.staff and picks its route (layout.routes),
 * its action spots (layout.actionSpots) and its sprite (workerSprites). Slot 6 is the second
 * cashier.
 */
public final class MazeActor
{
	/** Contract length in days for hired staff, and for the mascot student of the sales event. */
	private static final byte CONTRACT_DAYS = 30;
	private static final byte STUDENT_DAYS = 7;
	/** An action plays whole loops of its sheet for at least this many steps. */
	private static final int ACTION_STEPS = 12;

	private GameScreen game;
	private byte kind;
	private byte speed;
	private byte slot;

	public short x;
	public short y;
	/** Frames between two steps: the worker steps once every stepPause + 1 frames. */
	public byte stepPause;
	/** Days of contract left. StaffManager counts it down each day and dismisses at 0. */
	public byte contractDays;
	/** Action sheet being played (index into actionSprites), -1 for none. */
	public byte action;
	/** Steps left of that action. The worker stands still while it runs. */
	public byte actionSteps;

	/** Walk sheet frame 0..15: blocks of four, 0 down, 4 up, 8 left, 12 right. */
	private byte frame;
	/** Counts frames 0..stepPause; the worker steps when it is 0. */
	private byte pace;
	/** Index of the next waypoint of the route. */
	private byte point;
	/** Action row already handled at the current position, -1 none. */
	private byte doneRow;

	public MazeActor(GameScreen game, int kind, int speed, int slot)
	{
		this.game = game;
		this.kind = (byte)kind;
		this.speed = (byte)speed;
		this.slot = (byte)slot;
		this.stepPause = 1;
		this.contractDays = (kind == 5) ? STUDENT_DAYS : CONTRACT_DAYS;
		this.action = -1;
		this.actionSteps = 0;
		this.frame = 0;
		this.pace = 0;
		// StaffManager places the worker on waypoint 0, so the walk starts toward waypoint 1.
		this.point = 0;
		this.doneRow = -1;
	}

	/**
	 * Moves the worker and does its job (not while a menu or message is open), then paints its
	 * lower half with walk sheet frames 0-15.
	 */
	public final void draw(Graphics g, StaffManager staffManager, DataSetLoader layout, GameState scene)
	{
		if (!scene.paused)
		{
			this.pace = (byte)((this.pace >= this.stepPause) ? 0 : this.pace + 1);
			if (this.pace == 0 && this.actionSteps <= 0)
				step(staffManager, layout, scene);
		}

		Sprite body = staffManager.workerSprites[this.slot];
		body.setPosition(scene.cursor.offsetX + this.x, scene.cursor.offsetY + this.y);
		body.setFrame(this.frame);
		body.paint(g);
	}

	/**
	 * Paints the upper half 16 px higher with frames +16, and the action sprite over the worker
	 * while actionSteps runs. The action counts down on the steps draw takes.
	 */
	public final void drawAt(Graphics g, Sprite[] actionSprites, Sprite[] workerSprites, int offX, int offY, boolean paused)
	{
		Sprite body = workerSprites[this.slot];
		body.setPosition(offX + this.x, offY + this.y - 16);
		body.setFrame(this.frame + 16);
		body.paint(g);

		if (this.actionSteps > 0 && this.action >= 0 && this.action < actionSprites.length)
		{
			Sprite act = actionSprites[this.action];
			int len = act.getFrameSequenceLength();
			// actionSteps counts down, so this plays the sheet forward.
			act.setFrame((len - this.actionSteps % len) % len);
			// Centred on the worker, feet on the worker's feet.
			act.setPosition(offX + this.x + (body.getWidth() - act.getWidth()) / 2,
					offY + this.y + body.getHeight() - act.getHeight());
			act.paint(g);
		}

		if (!paused && this.pace == 0 && this.actionSteps > 0)
		{
			this.actionSteps--;
			if (this.actionSteps <= 0)
				this.action = -1;
		}
	}

	/**
	 * One step: work on an action row just reached, or go on to the next waypoint, y before x.
	 */
	private void step(StaffManager staffManager, DataSetLoader layout, GameState scene)
	{
		short[][] rows = layout.actionSpots[this.slot];
		int row = -1;
		if (rows != null)
			for (int i = 0; i < rows.length; i++)
				if (rows[i].length >= 3 && rows[i][0] == this.x && rows[i][1] == this.y)
				{
					row = i;
					break;
				}
		if (row < 0)
			this.doneRow = -1;
		else if (row != this.doneRow)
		{
			this.doneRow = (byte)row;
			work(rows[row], staffManager, scene);
			return;
		}

		short[][] route = layout.routes[this.slot];
		short targetX = route[this.point][0];
		short targetY = route[this.point][1];

		if (this.y > targetY)
		{
			stepFrame(4);
			this.y -= Math.min(this.speed, this.y - targetY);
		}
		else if (this.y < targetY)
		{
			stepFrame(0);
			this.y += Math.min(this.speed, targetY - this.y);
		}
		else if (this.x > targetX)
		{
			stepFrame(8);
			this.x -= Math.min(this.speed, this.x - targetX);
		}
		else if (this.x < targetX)
		{
			stepFrame(12);
			this.x += Math.min(this.speed, targetX - this.x);
		}
		else
		{
			// Arrived: stand, and head for the next waypoint (the route loops).
			this.frame = (byte)(this.frame / 4 * 4);
			this.point = (byte)((this.point + 1) % route.length);
			// A one-point route is a post (the guard): now and then look around.
			if (route.length == 1 && this.game.randomInt(60) == 0)
				this.frame = (byte)(this.game.randomInt(4) * 4);
		}
	}

	/**
	 * The job at an action row (x, y, act 1..10, ...). The repairman fixes the broken machine of
	 * the row (row[4]); the restocker refills a low shelf from stock; the others play the act.
	 */
	private void work(short[] row, StaffManager staffManager, GameState scene)
	{
		switch (this.kind)
		{
		case 3:
			if (row.length > 4)
			{
				ItemView machine = scene.itemManager.slots[row[4]];
				if (machine != null && machine.broken)
				{
					machine.broken = false;
					scene.itemManager.firePopup = null;
					play(row[2], staffManager);
				}
			}
			break;
		case 1:
			refillNearest(scene.itemManager);
			play(row[2], staffManager);
			break;
		default:
			play(row[2], staffManager);
		}
	}

	/** Starts action sheet act - 1 for whole loops of at least ACTION_STEPS steps. */
	private void play(int act, StaffManager staffManager)
	{
		if (act < 1 || act > staffManager.actionSprites.length)
			return;
		this.action = (byte)(act - 1);
		int len = staffManager.actionSprites[this.action].getFrameSequenceLength();
		this.actionSteps = (byte)((ACTION_STEPS + len - 1) / len * len);
		this.frame = (byte)(this.frame / 4 * 4);
	}

	/**
	 * Refills the nearest shelf that is low (in its bottom third, or empty), not special, not
	 * broken, and whose stock is not empty.
	 */
	private void refillNearest(ItemManager items)
	{
		int best = -1;
		int bestDistance = Integer.MAX_VALUE;
		for (int i = 0; i < items.slots.length; i++)
		{
			ItemView item = items.slots[i];
			if (item == null || item.special || item.broken || item.goodsKind < 0)
				continue;
			if (item.shelfStock > 50 * item.level / 3 || items.stocks[item.goodsKind].stock <= 0)
				continue;
			int distance = Math.abs(item.posX - this.x) + Math.abs(item.posY - this.y);
			if (distance < bestDistance)
			{
				bestDistance = distance;
				best = i;
			}
		}
		if (best >= 0)
			items.restock(best);
	}

	/** Cycles the walk frames start..start+3, like RobberManager.stepFrame. */
	private void stepFrame(int start)
	{
		this.frame = (this.frame >= start && this.frame <= start + 3)
				? ((this.frame > start + 2) ? (byte)start : (byte)(this.frame + 1))
				: (byte)start;
	}
}
