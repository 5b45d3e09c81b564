/*
 * Runs the options page of the in-game menu: four rows (back, save, volume, leave game) and a
 * volume bar, drawn by draw and driven by handleKeys. Both methods check the same flags in the
 * same order, so only one mode is active at a time. The intro talk text shows while finished is
 * set, the save message while saved is set, then comes the row list, then volume adjustment.
 * selectedIndex is shared between the modes: it holds the highlighted row 0-3 in the list and the
 * volume level 0-5 while adjusting.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class OptionsScreen extends PlayingMenu
{
    private Sprite optionSprite;
    private boolean mainMenuActive;
    private Sprite volumeIcon;
    public Sprite volumeBar;
    /**
     * Every switch between list mode and volume mode rewrites this, so its range depends on which
     * mode is active.
     */
    private byte selectedIndex = 0;
    private boolean volumeAdjusting;
    private boolean saved;
    private String message;

	public OptionsScreen(GameScreen paramGameCanvas, boolean enableText)
	{
		super(paramGameCanvas,126,109);
		optionSprite = SpriteFactory.createAnimatedSprite(
			new StringBuffer()
           .append("/images/playingMenu/")
           .append("midoptions.png")
           .toString(), 2, 4, new  int[] { 0, 2, 4, 6, 1, 3, 5, 7 });
		
		this.volumeIcon = SpriteFactory.createSprite("/images/volume.png");
		// Centred horizontally on the canvas and placed two row heights below the top of the
		// option list, which puts it beside the Volume row.
		this.volumeIcon.setPosition(
				(paramGameCanvas.getWidth() - this.volumeIcon.getWidth()) / 2, 
				this.top + (this.height2 - this.optionSprite.getHeight() * 4) / 2 + this.optionSprite.getHeight() * 2);
	    this.volumeBar = SpriteFactory.createSpriteGrid("/images/volume_bar.png", 6, 1);
		this.volumeBar.setPosition(this.left, this.volumeIcon.getY() + 2);
		this.optionSprite.setPosition(this.left + (this.width2 - this.optionSprite.getWidth()) / 2, 
									  this.top + (this.height2 - this.optionSprite.getHeight() * 4) / 2);
		// When enableText is true the screen opens with the explanatory talk text instead of the
		// list.
		this.finished = enableText;
		this.mainMenuActive = true;
		new SaveRecord();
	}
	
	public final void draw(Graphics paramGraphics)
	{
		if (this.finished == true)
		{
			paintTalk(paramGraphics);
			drawText(paramGraphics, "關於系統，想儲存遊戲、調整音量大小、離開遊戲等，都這在設定哦！對了，如果要離開遊戲，記住一定一定要存檔唷！");
			return;
		}
		if (saved == true)
		{
			paintTalk(paramGraphics);
			drawText(paramGraphics,message);
			return;
		}
		if (this.mainMenuActive == true)
		{
			paintScreen(paramGraphics);
			// The four rows are centred vertically inside the menu area, and row j is drawn j
			// sprite heights below this top.
			int i = this.top + (this.height2 - this.optionSprite.getHeight() * 4) / 2;
			for (int j = 0; j < 4; ++j)
			{
				Sprite m = this.optionSprite;
				// Frame j+4 marks the selected row and frame j is used for the others; with
				// selectedIndex 1 the rows use frames 0, 5, 2, 3.
				int n = (j == this.selectedIndex) ? j + 4 : j;
				m.setFrame(n);
				this.optionSprite.setPosition(this.optionSprite.getX(),i + this.optionSprite.getHeight() * j);
				this.optionSprite.paint(paramGraphics);
			}
			return;
		}
		if (this.volumeAdjusting == true)
		{
			paintScreen(paramGraphics);
			int i = this.top + (this.height2 - this.optionSprite.getHeight() * 4) / 2;
			for (int j = 0; j < 4; ++j)
			{
				Sprite m = this.optionSprite;
				// While adjusting, the Volume row (row 2) stays highlighted.
				int n = (j == 2) ? j + 4 : j;
				m.setFrame(n);
				this.optionSprite.setPosition(this.optionSprite.getX(),i + this.optionSprite.getHeight() * j);
				this.optionSprite.paint(paramGraphics);
			}
			this.volumeIcon.paint(paramGraphics);
			// Bars start two pixels left of the icon's centre and step by the bar width plus one
			// pixel. Frames 0 up to selectedIndex inclusive are drawn, so level 3 shows four bars
			// and level 0 still shows one.
			int j = this.volumeIcon.getX() + this.volumeIcon.getWidth() / 2 - 2;
			for (int x = 0; x < this.volumeBar.getFrameSequenceLength(); ++x)
			{
				this.volumeBar.setFrame(x);
				this.volumeBar.setPosition(j + (this.volumeBar.getWidth() + 1) * x, this.volumeBar.getY());
				this.volumeBar.paint(paramGraphics);
				if (x == this.selectedIndex)
					break;
			}
		}			
	}
	public final void handleKeys(GameState paramGameState,  InputHandler paramInputHandler)
	{		
		if (this.finished == true)
			handleKey(this.game, paramGameState);
		// While the save message is shown, keys only advance it. Once handleKey returns true,
		// control passes to the dialog at the end.
		if (this.saved == true)
		{
			if (!handleKey(this.game, paramGameState))
				return;
		}
		else
		{
			if (this.mainMenuActive == true)
			{			
				switch (this.game.getKeyStates())
				{
				case (-7): 
					paramGameState.menuController.reset(paramGameState);
					return;
				case (-6):
					return;
				//UP
				case (-1):
					// UP and DOWN wrap: UP from row 0 goes to row 3, and DOWN from row 3 goes back
					// to row 0.
					if (this.selectedIndex > 0)
						this.selectedIndex = (byte) (this.selectedIndex - 1);
					else
						this.selectedIndex = 3;
				return;
				//DOWN
				case (-2):
					if (this.selectedIndex < 3)
						this.selectedIndex = (byte) (this.selectedIndex + 1);
					else
						this.selectedIndex = 0;	
									
				return;
				//RIGHT	
				case (-4):
				//LEFT
				case (-3):{} return;
				//FIRE	
				case (-5):
				
				// Only FIRE gets past this switch; every other key has already returned.
				break;
				default : return;
				}
				switch (this.selectedIndex)
				{
				//BACK	
				case (0) :
					paramGameState.menuController.reset(paramGameState);  
					return;
				//存檔
				case (1):
					// After saving, the screen switches to message mode. saved is checked before
					// the list in both draw and handleKeys, so the message replaces the list until
					// handleKey dismisses it.
					paramGameState.saveManager = new SaveManager();
					paramGameState.saveManager.save(paramGameState);
					reset();
					loadOpenSprite(4);
					saved = true;
					message = "存檔完畢。";
					return;
				//調整音量
				case (2)://0-5
					this.volumeAdjusting = true;
					this.mainMenuActive = false;
					// Converts the stored volume into a level by integer division, so 60 gives 3
					// and 59 gives 2.
					this.selectedIndex = (byte)(GameScreen.getVolume() / 20);
					return;
				//離開遊戲	
				case (3):
					paramGameState.game.tick = 4;
					paramGameState.game.leaveRequest = 1;
					// The sound effect is stopped only if one is present, and the music is stopped
					// and cleared afterwards.
					if (paramGameState.sfx != null)
					{
						paramGameState.sfx.stop();
						paramGameState.sfx = null;
					}
					paramGameState.music.stop();
					paramGameState.music = null;				
					return;
				default:
					return;
				}
			}	
			// Reached only outside list mode, because every branch of the list handling returns.
			if (this.volumeAdjusting == false)
				return;
			switch (this.game.getKeyStates())			
			{
			// Key -9 breaks out to the reset at the end of the method, which closes the options
			// screen.
			case (-9):
				break;
			//RIGHT
			case (-4)://+;									
				// The level is capped at 5, so the volume runs from 0 to 100 in steps of 20;
				// pressing RIGHT at level 5 simply applies 100 again.
				if (this.selectedIndex < 5){
					this.selectedIndex = (byte) (this.selectedIndex + 1);
				}
				GameScreen.setVolume(this.selectedIndex * 20);
				paramGameState.music.setVolume(GameScreen.getVolume());
				return;
			//LEFT
			case (-3)://-;			
				if (this.selectedIndex > 0){
					this.selectedIndex = (byte) (this.selectedIndex - 1);
				}
				GameScreen.setVolume(this.selectedIndex * 20);
				paramGameState.music.setVolume(GameScreen.getVolume());
				
				return;
			//FIRE
			case (-5)://back
				this.mainMenuActive = true;
				this.volumeAdjusting = false;
				// Puts the highlight back on the Volume row, then persists the chosen volume.
				this.selectedIndex = 2;
				GameScreen.saveVolume();
				return;
			default:
				return;
			}
		}
			
		paramGameState.menuController.reset(paramGameState);
	}	
}
