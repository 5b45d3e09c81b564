/*
 * Keeps up to seven hired staff actors in fixed slots, together with their walking and action
 * sprite sheets, and ties each hire and each expiry to the shop budget. tryHire places a new actor
 * at the first point of its route in layout and applies that role's effect. dismissExpired ticks
 * each contract down by one per call and undoes the same effect when it frees a slot. The draw
 * methods hand every filled slot to its MazeActor. The slot index is the role, as the message
 * strings name them: 0 and 6 counter, 1 restocking, 2 cleaning, 3 maintenance, 4 security, 5
 * student worker.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class StaffManager
{
	private int actionTimer;
	/**
	 * Seven slots indexed by role; null means nobody is hired in that role.
	 */
	public MazeActor[] staff;
	public Sprite[] actionSprites;
	public Sprite[] workerSprites;
	public DataSetLoader layout;
	private GameScreen game;
	
	public StaffManager(GameScreen paramGameCanvas)
	{
		this.game = paramGameCanvas;
		this.layout = new DataSetLoader(paramGameCanvas.stage);
		this.staff = new MazeActor[]{ null, null, null, null, null, null, null };
		// Eight four-frame groups for the 3-column, 8-row worker sheets. Each group goes middle,
		// left, middle, right within one row; for example 4,3,4,5 uses frames 3-5 of the second
		// row. The odd rows are listed first, then the even rows.
		int frameSeq[] = new int[]{
				4, 3, 4, 5,
				10, 9, 10, 11,
				16, 15, 16, 17,
				22, 21, 22, 23,
				1, 0, 1, 2,
				7, 6, 7, 8,
				13, 12, 13, 14,
				19, 18, 19, 20											
			};
		//工作人員
		this.workerSprites = new Sprite[7];
		this.workerSprites[0] = SpriteFactory.createAnimatedSprite(
				new StringBuffer()
				.append("/images/person/")
				.append("worker1.png")
				.toString(), 3, 8, frameSeq);
		this.workerSprites[1] = SpriteFactory.createAnimatedSprite(
				new StringBuffer()
				.append("/images/person/")
				.append("worker2.png")
				.toString(), 3, 8, frameSeq);
		this.workerSprites[2] = SpriteFactory.createAnimatedSprite(
				new StringBuffer()
				.append("/images/person/")
				.append("worker3.png")
				.toString(), 3, 8, frameSeq);
		this.workerSprites[3] = SpriteFactory.createAnimatedSprite(
				new StringBuffer()
				.append("/images/person/")
				.append("worker4.png")
				.toString(), 3, 8, frameSeq);
		this.workerSprites[4] = SpriteFactory.createAnimatedSprite(
				new StringBuffer()
				.append("/images/person/")
				.append("worker5.png")
				.toString(), 3, 8, frameSeq);
		this.workerSprites[5] = SpriteFactory.createAnimatedSprite(
				new StringBuffer()
				.append("/images/person/")
				.append("worker6.png")
				.toString(), 3, 8, frameSeq);
		this.workerSprites[6] = SpriteFactory.createAnimatedSprite(
				new StringBuffer()
				.append("/images/person/")
				.append("worker7.png")
				.toString(), 3, 8, frameSeq);
		
		//動作動畫--------------------------------------------------------
		frameSeq = new int[]{
				2,3,0,1			
			};

		// The first eight action sheets are 2 columns by 2 rows and play the second row before the
		// first (2,3,0,1). The last two are 3 columns by 2 rows and play the second row twice,
		// then the first row twice.
		this.actionSprites = new Sprite[10];
		this.actionSprites[0] = SpriteFactory.createAnimatedSprite(
				new StringBuffer()
				.append("/images/person/")
				.append("act1.png")
				.toString(), 2, 2, frameSeq);
		this.actionSprites[1] = SpriteFactory.createAnimatedSprite(
				new StringBuffer()
				.append("/images/person/")
				.append("act2.png")
				.toString(), 2, 2, frameSeq);
		this.actionSprites[2] = SpriteFactory.createAnimatedSprite(
				new StringBuffer()
				.append("/images/person/")
				.append("act3.png")
				.toString(), 2, 2, frameSeq);
		this.actionSprites[3] = SpriteFactory.createAnimatedSprite(
				new StringBuffer()
				.append("/images/person/")
				.append("act4.png")
				.toString(), 2, 2, frameSeq);
		this.actionSprites[4] = SpriteFactory.createAnimatedSprite(
				new StringBuffer()
				.append("/images/person/")
				.append("act5.png")
				.toString(), 2, 2, frameSeq);
		this.actionSprites[5] = SpriteFactory.createAnimatedSprite(
				new StringBuffer()
				.append("/images/person/")
				.append("act6.png")
				.toString(), 2, 2, frameSeq);
		this.actionSprites[6] = SpriteFactory.createAnimatedSprite(
				new StringBuffer()
				.append("/images/person/")
				.append("act7.png")
				.toString(), 2, 2, frameSeq);
		this.actionSprites[7] = SpriteFactory.createAnimatedSprite(
				new StringBuffer()
				.append("/images/person/")
				.append("act8.png")
				.toString(), 2, 2, frameSeq);
		this.actionSprites[8] = SpriteFactory.createAnimatedSprite(
				new StringBuffer()
				.append("/images/person/")
				.append("act9.png")
				.toString(), 3, 2, new int[]{3,4,5,3,4,5,0,1,2,0,1,2});
		this.actionSprites[9] = SpriteFactory.createAnimatedSprite(
				new StringBuffer()
				.append("/images/person/")
				.append("act10.png")
				.toString(), 3, 2, new int[]{3,4,5,3,4,5,0,1,2,0,1,2});		
	}
	
	public final void drawStaff(Graphics paramGraphics, GameState paramGameState)
	{
		for (int i = 0; i < this.staff.length; i++)
			if (this.staff[i] != null)
				this.staff[i].draw(paramGraphics, this, this.layout, paramGameState);
	}

	public final boolean tryHire(int type, GameState paramGameState)
	{
		// A filled slot means the role is taken, so true is returned and nothing changes. The
		// exception is the counter role: if slot 6 is free, it takes a second counter worker
		// instead.
		if (this.staff[type] != null)
		{
			//新增第二個櫃檯人員
			if (type == 0)
			{
				if (this.staff[6] == null)
				{
					// The second counter worker is built with role 0's setup but walks route 6,
					// and it costs 5 cash like the first one.
					this.staff[6] = new MazeActor(this.game, 0, 2, 6);
					this.staff[6].stepPause = 1;
					this.staff[6].x = this.layout.routes[6][0][0];
					this.staff[6].y = this.layout.routes[6][0][1];
					paramGameState.budget.cash -= 5;	
					// Returning false signals that a hire was made.
					return false;
				}				
			}
			return true;
		}
		
		switch (type)
		{
		case 0:
		case 1:
		case 2:
		case 3:
			// Roles 0-3 get stepPause 1, while roles 4 and 5 get stepPause 5.
			this.staff[type] = new MazeActor(this.game, type, 2, type);
			this.staff[type].stepPause = 1;
			break;
		case 4:
		case 5:
			this.staff[type] = new MazeActor(this.game, type, 2, type);
			this.staff[type].stepPause = 5;
		}

		// The new actor starts at the first waypoint of its role's route.
		this.staff[type].x = this.layout.routes[type][0][0];
		this.staff[type].y = this.layout.routes[type][0][1];
		//新聘Npc效果
		switch (type)
		{
		// dismissExpired takes each of these effects back when the slot expires. The pairs are
		// +2/-2 for cleaning, +4/-4 for security, +6/-6 for the student worker and cash -5/+5 for
		// a counter worker, so any change must be made in both places.
		case 1:
			break;
		case 2:
			paramGameState.budget.popularityPerSale +=2;
			break;
		case 3:
			break;
		case 4:
			paramGameState.budget.popularityPerSale +=4;
			break;
		case 5:
			//OPEN
			paramGameState.budget.popularityPerSale +=6;
			break;
		default:
			paramGameState.budget.cash -= 5;
		}
		
		return false;
	}

	public final boolean hireStudentWorker(GameState paramGameState)
	{
		// A true result means the student worker slot was already filled and nobody was hired.
		if (tryHire(5, paramGameState))
		{
			return true;
		}
		return false;
	}

	public final void drawStaffAt(Graphics paramGraphics, int paramInt1, int paramInt2, boolean paramBoolean, int paramInt3)
	{
		for (int i = 0; i < this.staff.length; i++)
			if (this.staff[i] != null)
				this.staff[i].drawAt(paramGraphics, this.actionSprites, this.workerSprites, paramInt1, paramInt2, paramBoolean);
		advanceAction(paramInt3);
	}

	
	private void advanceAction(int paramInt1)
	{
		// Counts from 0 up to the given limit and then wraps; with a limit of 3 the values run 0,
		// 1, 2, 3, 0.
		this.actionTimer = ((this.actionTimer >= paramInt1) ? 0 : this.actionTimer + 1);
	}

	/**
	 * Each call counts down every filled slot's contractDays by one. A slot whose delay is already 0
	 * or below is freed, so a delay of 3 frees the slot on the fourth call.
	 */
	public static void dismissExpired(GameState paramGameState){
	    String str = "";		
		// Slots are checked in index order 0 to 6. When both counter slots expire in one call,
		// slot 0 is already cleared by the time slot 6 is examined, so the customer reset below
		// fires on slot 6.
		for (int x = 0; x < paramGameState.staffManager.staff.length; x++)
	      if (paramGameState.staffManager.staff[x] != null)
	        if (paramGameState.staffManager.staff[x].contractDays <= 0) {
	          paramGameState.staffManager.staff[x] = null;
	          if (x == 2) {
	        	  paramGameState.budget.popularityPerSale -=2;
	            str = new StringBuffer().append(str).append("清潔人員,").toString();
	          }
	          if (x == 3) {
	            str = new StringBuffer().append(str).append("維修人員,").toString();
	          }
	          if (x == 1) {
	            str = new StringBuffer().append(str).append("補貨人員,").toString();
	          }
	          if (x == 4) {
	            str = new StringBuffer().append(str).append("保全人員,").toString();
	        	paramGameState.budget.popularityPerSale -=4;
	          }
	          if (x == 5){
	            str = new StringBuffer().append(str).append("OPEN將工讀生,").toString();
	        	paramGameState.budget.popularityPerSale -=6;
	          }

	          if ((x == 0) || (x == 6)) {
	            str = new StringBuffer().append(str).append(x == 0 ? "櫃檯人員1," : "櫃檯人員2,").toString();
	        	// Adds back the 5 cash that tryHire takes for a counter worker.
	        	paramGameState.budget.cash+=5;
	            // The five slots in customers are reset only when both counter slots are empty.
	            if((paramGameState.staffManager.staff[0] == null) && (paramGameState.staffManager.staff[6] == null) )
		        {
		        	paramGameState.customers.slotCursor = 0;
		            paramGameState.customers.slotUsed = new boolean[] {false,false,false,false,false};
		        }
	          }

	          if (null != str)
	            paramGameState.menuController.showMessage(
	              new StringBuffer()
	              .append(str)
	              .append("任用期限已到，趕快聘請新的人員進來吧！")
	              .toString(), paramGameState, 7);
	        }
	        else {
	          paramGameState.staffManager.staff[x].contractDays -=1;
	        }
	}
	
}
