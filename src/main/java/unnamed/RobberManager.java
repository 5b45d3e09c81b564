/*
 * Runs a pool of up to 300 walking actors that follow waypoint tables from MapTables. spawnRobber
 * fills the first free entry and picks a route: the rows route for the rare robber, the cells
 * route that walks past and is removed, or the grid browsing route. Actors finishing grid join a
 * five-place checkout queue shared through slotUsed and slotCursor, or leave by an overlay route.
 * render moves each actor and runs updateRobber only while tickCounter is 0. renderFeelings
 * advances that counter, so the two calls together set the logic rate.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

// 匪徒管理器，管理匪徒的生成、搶劫行為、金錢計算和離開動畫
public final class RobberManager
{
	private GameScreen world;
	/**
	 * One flag per checkout queue place. slotCursor is the place currently being served, and it
	 * advances cyclically through 0 to 4.
	 */
	public boolean slotUsed[] = new boolean[5];
	public byte slotCursor;
	private MapTables animations;
	/**
	 * A null entry is a free place for spawnRobber. An actor is removed by writing null here.
	 */
	private Actor robbers[];
	private Sprite personSprites[];
	public Sprite feelingSprites[];
	/**
	 * Advanced only by tick, which renderFeelings calls. Logic in render and the bubble timers in
	 * renderFeelings run when it is 0.
	 */
	private int tickCounter;

	public RobberManager(final GameScreen game)
	{
		world = game;
		robbers = new Actor[300];
		animations = new MapTables(game.stage);
		
		// 匪徒角色精靈
		final int personFrames[] = {4, 3, 4, 5, 10, 9, 10, 11, 
									16, 15, 16, 17, 22, 21, 22, 23, 
									1, 0, 1, 2,		7, 6, 7, 8,
									13, 12, 13, 14, 19, 18, 19, 20};
		final String personPath = "/images/person/";
		// The last appearance, index 11, is given to the variety robber. The other spawns draw
		// their index with randomInt(11).
		personSprites = new Sprite[12];
		personSprites[0] = SpriteFactory.createAnimatedSprite(personPath + "person1.png", 3, 8, personFrames);
		personSprites[1] = SpriteFactory.createAnimatedSprite(personPath + "person2.png", 3, 8, personFrames);
		personSprites[2] = SpriteFactory.createAnimatedSprite(personPath + "person3.png", 3, 8, personFrames);
		personSprites[3] = SpriteFactory.createAnimatedSprite(personPath + "person4.png", 3, 8, personFrames);
		personSprites[4] = SpriteFactory.createAnimatedSprite(personPath + "person5.png", 3, 8, personFrames);
		personSprites[5] = SpriteFactory.createAnimatedSprite(personPath + "person6.png", 3, 8, personFrames);
		personSprites[6] = SpriteFactory.createAnimatedSprite(personPath + "person7.png", 3, 8, personFrames);
		personSprites[7] = SpriteFactory.createAnimatedSprite(personPath + "person8.png", 3, 8, personFrames);
		personSprites[8] = SpriteFactory.createAnimatedSprite(personPath + "person9.png", 3, 8, personFrames);
		personSprites[9] = SpriteFactory.createAnimatedSprite(personPath + "person10.png", 3, 8, personFrames);
		personSprites[10] = SpriteFactory.createAnimatedSprite(personPath + "person11.png", 3, 8, personFrames);
		personSprites[11] = SpriteFactory.createAnimatedSprite(personPath + "person12.png", 3, 8, personFrames);
		
		// 感覺/心情氣泡精靈
		final String feelingPath = "/images/feeling/";
		// Each of the five bubble frames is shown twice, making ten steps per play.
		final int frameSequence[] = {0, 0, 1, 1, 2, 2, 3, 3, 4, 4};
		// An actor's target indexes this array. The code sets 3 on angry exits, 4 on crying, and 0
		// to 2 at random after a good sale.
		feelingSprites = new Sprite[5];
		feelingSprites[0] = SpriteFactory.createAnimatedSprite(feelingPath + "why.png",    5, 1, frameSequence);
		feelingSprites[1] = SpriteFactory.createAnimatedSprite(feelingPath + "smile.png",  5, 1, frameSequence);
		feelingSprites[2] = SpriteFactory.createAnimatedSprite(feelingPath + "heart.png",  5, 1, frameSequence);
		feelingSprites[3] = SpriteFactory.createAnimatedSprite(feelingPath + "angry.png",  5, 1, frameSequence);
		feelingSprites[4] = SpriteFactory.createAnimatedSprite(feelingPath + "cry.png",    5, 1, frameSequence);
	}

	public final void spawnRobber(GameState scene)
	{
		// Only a roll of 0 makes the variety robber, and that overrides hasMoney.
		int robberHigh = world.randomInt(600);
		boolean hasMoney = false;
		boolean variety = false;	// 特殊匪徒,使用最後一個外表
		// A roll above popularity gives the cells walk-past route, so higher popularity lowers
		// that chance. A further randomInt(9) of 0 cancels it.
		if (world.randomInt(10000) > scene.budget.popularity)
		{
			hasMoney = true;
			if (world.randomInt(9) == 0)
				hasMoney = false;
		}
		
		if (robberHigh == 0)
		{
			variety = true;
			hasMoney = false;
		}

		// Linear search for the first null. Spawning continues only when the index is below 299,
		// so a full array creates nothing.
		short index = 0;
		while (robbers[index] != null)
		{
			index++;
			if (index > robbers.length - 1)
				break;
		}

		if (index < robbers.length - 1)
		{
			int intimacy = 0;
			
			// Picks one of three values, 2, 4 or 8, for the fourth Actor argument.
			switch (world.randomInt(3))
			{
				case 0:
					intimacy = 2;
					break;
				case 1:
					intimacy = 4;
					break;
				case 2:
					intimacy = 8;
					break;
				default:break;
			}
			
			if (hasMoney)
			{
				robbers[index] = new Actor(0, 0, 
									   world.randomInt(personSprites.length - 1), 
									   intimacy, 
									   world.randomInt(animations.cells.length));
				
				// The actor starts on the first waypoint of its route, with done marking the cells
				// route.
				robbers[index].posX = animations.cells[robbers[index].kind][0][0];
				robbers[index].posY = animations.cells[robbers[index].kind][0][1];
				robbers[index].done = true;
			}
			else
				if (variety)
				{
					robbers[index] = new Actor(0, 0, 
							   					personSprites.length - 1, 
							   					intimacy, 
							   					world.randomInt(animations.grid.length));

					// The robber starts on the first rows waypoint, and hit selects the rows route
					// in every branch of the logic.
					robbers[index].posX = animations.rows[0][0];
					robbers[index].posY = animations.rows[0][1];
					robbers[index].hit = true;
				}
				else
				{
					robbers[index] = new Actor(0, 0, 
										   world.randomInt(personSprites.length - 1), 
										   intimacy, 
										   world.randomInt(animations.grid.length));
					
					robbers[index].posX = animations.grid[robbers[index].kind][0][0];
					robbers[index].posY = animations.grid[robbers[index].kind][0][1];
				}
		}
	}

	/**
	 * Runs once the actor stands on its current waypoint with no pause left. It checks the flags
	 * in the same order as the movement code (hit, done, visible, active, then grid) to advance
	 * the route, serve, queue or remove the actor.
	 */
	private void updateRobber(int thiefNum, Actor robbers[], final GameState scene)
	{
		if (advanceMovement(thiefNum, robbers))	// 已移動到位,執行該匪徒其後動作
		{
			if (robbers[thiefNum].hit)
			{
				// After the last rows waypoint the robbery happens. The robber switches to a
				// random overlay exit route with an angry bubble, and cash drops by the theft,
				// which is also added to weeklySpending.
				if (++(robbers[thiefNum].state) >= animations.rows.length)
				{
					robbers[thiefNum].state = 0;
					robbers[thiefNum].visible = true;
					robbers[thiefNum].kind = (byte)world.randomInt(animations.overlay.length);
					robbers[thiefNum].hit = false;
					robbers[thiefNum].target = 3;
					
					// Example: cash 6000 gives a theft of 1200 or 1000.
					final int theft = (scene.budget.cash / (5 + world.randomInt(2)));
					scene.menuController.showMessage("啊！！救命啊！！有人拿刀來搶劫，怎辦怎辦，客人都跑光了。嗚嗚嗚～還是請個保全來維護一下治安好了。你被搶了" + theft + "元", scene, 2);
					scene.budget.deductFloored(-200, scene);
					
					scene.budget.cash -= theft;
					scene.budget.weeklySpending += theft;

					// Every other actor not on the cells route and past its third waypoint gets
					// the crying bubble. The robber itself was just reset to state 0, so it is
					// skipped.
					for (int i = 0; i < robbers.length; i++)
						if (robbers[i] != null)
						{
							if (!robbers[i].done)
								if (robbers[i].state > 2)
									robbers[i].target = 4;
						}
				}
					
				else
				{
					// At the door, an existing staff[4] removes the robber at once and is given
					// action 8 for 15 steps. Without staff[4], the robber only shows the angry
					// bubble.
					if (scene.door.isPressed(robbers[thiefNum].posX, robbers[thiefNum].posY))
						if (scene.staffManager.staff[4] != null)	// 已有保全人員,即刻解除匪徒
						{
							scene.staffManager.staff[4].action = 8;
							scene.staffManager.staff[4].actionSteps = 15;
							robbers[thiefNum] = null;
							scene.menuController.showMessage("呼～還好有保全人員在，解除了搶劫的危機，有保全人員真好，嘻嘻！", scene, 3);
						}
						else
							robbers[thiefNum].target = 3;
				}
			}
			else if (robbers[thiefNum].done)
			{
				// Walk-past actors step through cells and are removed after its last waypoint.
				// Overlay exits below work the same way.
				robbers[thiefNum].state++;
				if (robbers[thiefNum].state >= animations.cells[robbers[thiefNum].kind].length)
					robbers[thiefNum] = null;
			}
			else if (robbers[thiefNum].visible)
			{
				robbers[thiefNum].state++;
				if (robbers[thiefNum].state >= animations.overlay[robbers[thiefNum].kind].length)
					robbers[thiefNum] = null;
			}
			else if (robbers[thiefNum].active)
			{
				// Only the actor whose queue place equals slotCursor is served. Its lastY becomes
				// checkoutPause, which advanceMovement counts down. When the count reaches 0, the
				// place is freed and slotCursor moves on.
				if (robbers[thiefNum].lastX == slotCursor)
				{
					robbers[thiefNum].state = 0;
					robbers[thiefNum].visible = true;
					robbers[thiefNum].kind = (byte)world.randomInt(animations.overlay.length);
					robbers[thiefNum].lastY = scene.budget.checkoutPause;
					robbers[thiefNum].count = (byte)animations.flat[2];

					// Two or more from sellItems gives a crying bubble and a 30 deduction.
					// Anything less gives a random bubble from 0 to 2 and adds popularityPerSale.
					if (scene.itemManager.sellItems(scene.budget, scene) >= 2)
					{
						robbers[thiefNum].setTarget(4);
						scene.budget.deductFloored(-30, scene);
					}
					else
					{
						robbers[thiefNum].setTarget(world.randomInt(3));		// 隨機表情(疑問/笑臉/愛心)
						scene.budget.adjust(scene.budget.popularityPerSale, scene);
					}
					
					scene.playWav("cash");
				}
				else
				{
					// Queued actors not at the front show sequence frame 0 while waiting.
					robbers[thiefNum].count = (byte)0;
				}
			}
			else
			{
				// Browsing steps through the grid waypoints. At the end the actor becomes active
				// and looks for a queue place, but only if staff[0] or staff[6] exists.
				robbers[thiefNum].state++;
				if (robbers[thiefNum].state >= animations.grid[robbers[thiefNum].kind].length)
				{
					robbers[thiefNum].active = true;

					if ((scene.staffManager.staff[0] != null) || (scene.staffManager.staff[6] != null))
					{
						boolean unable = true;
						// The search runs from slotCursor to the end, then wraps from 0. Example:
						// with slotCursor 3 and places 3 and 4 taken, a free place 0 is picked.
						// Finding a place returns early and the actor stays queued.
						for (int i = slotCursor; i < slotUsed.length; i++)			// 找下一個空位
							if ((slotUsed[i] == false) && (robbers[thiefNum].lastX < 0))
							{
								robbers[thiefNum].lastX = (byte)i;
								unable = false;
								slotUsed[i] = true;
								break;
							}
						if (unable)
							for (int i = 0; i < slotCursor; i++)					// 往回找
								if ((slotUsed[i] == false) && (robbers[thiefNum].lastX < 0))
								{
									robbers[thiefNum].lastX = (byte)i;
									unable = false;
									slotUsed[i] = true;
									break;
								}
						if (!unable)		// 找到空位則排隊,否則離開
							return;
					}
					else
						if (scene.budget.cash < 2000)	// 無收銀人員且金額不足,只能關店
						{	
							// With no cashier and cash under 2000, the game ends. Music and
							// sound are stopped and released.
							scene.menuController.showMessage("糟糕！營運不佳，造成金額不足無法聘請收銀人員，只好關門大吉了，嗚嗚嗚～～", scene, 3);
							scene.game.tick = 4;
							scene.game.leaveRequest = 1;
							if (scene.sfx != null)
							{
								scene.sfx.stop();
								scene.sfx = null;
							}
							scene.music.stop();
							scene.music = null;
						}
			
					// Reached when there is no free place, or no cashier at all. The actor leaves
					// by an overlay route with an angry bubble, costing 30.
					robbers[thiefNum].state = 0;
					robbers[thiefNum].visible = true;
					robbers[thiefNum].kind = (byte)world.randomInt(animations.overlay.length);
					robbers[thiefNum].setTarget(3);
					scene.budget.deductFloored(-30, scene);
				}
			}
		}
	}

	/**
	 * Moves each robber, runs its logic on a tick, and draws it. Logic stops while the game is paused or
	 * while a dialog is open.
	 */
	public final void render(Graphics g, GameState scene)
	{
		// Actors standing on the door area wait there until the door finishes opening. Cells
		// walk-past actors ignore the door.
		for (int i = 0; i < robbers.length; i++)
		{
			if (robbers[i] != null && !robbers[i].paused)
			{
				if (scene.paused || scene.tutorial.active);	// 滾畫面或有對話框則暫停
				else if (moveTowardTarget(i, robbers, animations, scene.door))		// 不在門前
				{
					if (tickCounter == 0)
						updateRobber(i, robbers, scene);
				}
				else
				{
					scene.door.opening = true;		// 交給AutoDoor動畫
					if (scene.door.doorOpen)
						if (tickCounter == 0)
							updateRobber(i, robbers, scene);
				}

				if (robbers[i] == null || robbers[i].paused);	// ※函式內可能有指令會設定匪徒為NULL,需重新判斷
				else
				{
					// The sprite for this appearance is drawn at the actor's map position shifted
					// by the cursor offset, using the actor's current sequence frame.
					personSprites[robbers[i].widthTiles].setPosition(scene.cursor.offsetX + robbers[i].posX, scene.cursor.offsetY + robbers[i].posY);
					personSprites[robbers[i].widthTiles].setFrame(robbers[i].count);
					personSprites[robbers[i].widthTiles].paint(g);
				}
			}
		}
	}

	/**
	 * Draws each actor 16 pixels higher with the frames from the second half of the sequence, and
	 * puts its bubble 16 pixels above that. The bubble timer advances on every call here, with no
	 * wait for tickCounter.
	 */
	public final void renderWithBubbles(Graphics g, int offsetX, int offsetY)
	{
		for (int i = 0; i < robbers.length; i++)
			if (robbers[i] != null && !robbers[i].paused)
			{
				personSprites[robbers[i].widthTiles].setPosition(offsetX + robbers[i].posX, offsetY + robbers[i].posY - 16);
				personSprites[robbers[i].widthTiles].setFrame(robbers[i].count + 16);
				personSprites[robbers[i].widthTiles].paint(g);
				
				if (robbers[i].target >= 0)
				{
					feelingSprites[robbers[i].target].setPosition(personSprites[robbers[i].widthTiles].getX(), personSprites[robbers[i].widthTiles].getY() - 16);
					feelingSprites[robbers[i].target].setFrame(robbers[i].timer);
					feelingSprites[robbers[i].target].paint(g);
					robbers[i].tick();
				}
			}
	}

	/**
	 * Bubbles sit 32 pixels above the actor. tick then advances the shared counter, which returns
	 * to 0 once in every interval + 1 calls; with interval 2 it goes 1, 2, 0.
	 */
	public final void renderFeelings(Graphics g, int offsetX, int offsetY, int interval)
	{
		for (int i = 0; i < robbers.length; i++)
			if (robbers[i] != null && !robbers[i].paused)
				if (robbers[i].target >= 0)
				{
					feelingSprites[robbers[i].target].setPosition(offsetX + robbers[i].posX, offsetY + robbers[i].posY - 32);
					feelingSprites[robbers[i].target].setFrame(robbers[i].timer);
					feelingSprites[robbers[i].target].paint(g);
					
					if (tickCounter == 0)
						robbers[i].tick();
				}
		
		tick(interval);
	}
	
	/**
	 * Finds the actor's current waypoint the same way advanceMovement does, but without the queue
	 * offset, and moves nothing. An actor on the door area not on the cells route gets count from
	 * the door's hit index for that waypoint. It then returns false so render defers to the door.
	 */
	private boolean moveTowardTarget(int placeNum, Actor robbers[], MapTables tables, AutoDoor door)
	{
		short targetX = 0;
		short targetY = 0;
		
		if (this.robbers[placeNum].hit)
		{
			targetX = tables.rows[robbers[placeNum].state][0];
			targetY = tables.rows[robbers[placeNum].state][1];
		}
		else
		if (robbers[placeNum].done)
		{
			targetX = tables.cells[robbers[placeNum].kind][robbers[placeNum].state][0];
			targetY = tables.cells[robbers[placeNum].kind][robbers[placeNum].state][1];
		}
		else if (robbers[placeNum].visible)
		{
			targetX = tables.overlay[robbers[placeNum].kind][robbers[placeNum].state][0];
			targetY = tables.overlay[robbers[placeNum].kind][robbers[placeNum].state][1];
		}
		else if (robbers[placeNum].active)
		{
			targetX = tables.flat[0];
			targetY = tables.flat[1];
		}
		else
		{
			targetX = tables.grid[robbers[placeNum].kind][robbers[placeNum].state][0];
			targetY = tables.grid[robbers[placeNum].kind][robbers[placeNum].state][1];
		}
		
		if (door.isPressed(robbers[placeNum].posX, robbers[placeNum].posY) && !robbers[placeNum].done)
		{
			int boxNum;
			if ((boxNum = door.getHitIndex(targetX, targetY)) >= 0)		// 觸發切換門動畫
				robbers[placeNum].count = (byte)boxNum;
			return false;
		}
		else
			return true;
	}
	
	private boolean tick(int interval)
	{
		if (tickCounter >= interval)
		{
			tickCounter = 0;
			return true;
		}
		
		tickCounter++;
		return false;
	}
	
	/**
	 * While lastY is negative, the actor steps toward its waypoint, heightTiles pixels per call.
	 * It moves along Y first, then X, and returns true only when both coordinates match exactly. A
	 * non-negative lastY is a countdown that holds the actor still.
	 */
	private boolean advanceMovement(int thiefNum, Actor robbers[])
	{
		if (robbers[thiefNum].lastY < 0)			
		{
			short targetX = 0;
			int targetY = 0;
			byte speed = robbers[thiefNum].heightTiles;
			
			if (this.robbers[thiefNum].hit)
			{
				targetX = animations.rows[robbers[thiefNum].state][0];
				targetY = animations.rows[robbers[thiefNum].state][1];
			}
			else
			if (this.robbers[thiefNum].done)
			{
				targetX = animations.cells[robbers[thiefNum].kind][robbers[thiefNum].state][0];
				targetY = animations.cells[robbers[thiefNum].kind][robbers[thiefNum].state][1];
			}
			else if (this.robbers[thiefNum].visible)
			{
				targetX = animations.overlay[robbers[thiefNum].kind][robbers[thiefNum].state][0];
				targetY = animations.overlay[robbers[thiefNum].kind][robbers[thiefNum].state][1];
			}
			else if (robbers[thiefNum].active)
			{
				if (robbers[thiefNum].lastX >= 0)
				{
					targetX = animations.flat[0];
					// Queued actors stand 16 pixels per place behind the checkout point, counting
					// places from slotCursor with wraparound. Example: slotCursor 3 and lastX 1
					// give 5 - 3 + 1 = 3 places, 48 pixels up.
					if (robbers[thiefNum].lastX >= slotCursor)
						targetY = animations.flat[1] - 16 * (robbers[thiefNum].lastX - slotCursor);
					else
						targetY = animations.flat[1] - 16 * (this.slotUsed.length - slotCursor + robbers[thiefNum].lastX);
				}
				else
				{
					targetX = animations.flat[0];
					targetY = animations.flat[1];
				}
			}
			else
			{
				targetX = animations.grid[robbers[thiefNum].kind][robbers[thiefNum].state][0];
				targetY = animations.grid[robbers[thiefNum].kind][robbers[thiefNum].state][1];
			}

			// Actors not yet queued sometimes stop to look around. They pause for a countdown from
			// randomInt(10) and show a random facing group.
			if ((world.randomInt(60) == 1) && !robbers[thiefNum].active)	// 呈現張望畫面
			{
				robbers[thiefNum].lastY = (byte)world.randomInt(10);
				stepFrame(robbers, thiefNum, world.randomInt(4) * 4);

				return false;
			}
			else if (robbers[thiefNum].posY > targetY)
			{
				stepFrame(robbers, thiefNum, 4);
				robbers[thiefNum].posY -= speed;

				return false;
			}
			else if (robbers[thiefNum].posY < targetY)
			{
				stepFrame(robbers, thiefNum, 0);
				robbers[thiefNum].posY += speed;

				return false;
			}
			else if (robbers[thiefNum].posX > targetX)
			{
				stepFrame(robbers, thiefNum, 8);
				robbers[thiefNum].posX -= speed;

				return false;
			}
			else if (robbers[thiefNum].posX < targetX)
			{
				stepFrame(robbers, thiefNum, 12);
				robbers[thiefNum].posX += speed;

				return false;
			}
		}
		else
		{
			// Reaching 0 with a queue place frees that place and advances slotCursor, wrapping
			// from 4 to 0. The decrement below then lets lastY go negative, which resumes
			// movement.
			if ((robbers[thiefNum].lastY == 0) && (robbers[thiefNum].lastX >= 0))
			{
				slotUsed[robbers[thiefNum].lastX] = false;

				if (slotCursor < slotUsed.length - 1)
					slotCursor++;
				else
					slotCursor = 0;
			}

			robbers[thiefNum].lastY--;
			return false;
		}

		return true;
	}

	/**
	 * Cycles count through start to start + 3 and jumps to start from outside that range. Example:
	 * with start 8, count 10 becomes 11, 11 becomes 8, and 2 becomes 8.
	 */
	private static void stepFrame(Actor robbers[], int thiefNum, int start)		// start為0~12之間
	{
		robbers[thiefNum].count =
			(
			 (robbers[thiefNum].count >= start && robbers[thiefNum].count <= start + 3)
			 ? ((robbers[thiefNum].count > start + 2) ? (byte)start : (byte)(robbers[thiefNum].count + 1))
			 : (byte)start
			);
	}
}
