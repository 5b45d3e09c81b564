/*
 * Draws a stock panel: a header row of three titles, then one row per stock with a name frame, a
 * count and a limit, using PlayingMenu's helpers and GameScreen.drawDigits. The constructor
 * positions the sprites and copies each stock's drainPortion() value into stockCounts once. The
 * limit column, by contrast, reads stocks[i].stock anew on every paint. When finished is set from
 * intro, paintStock shows talk text instead and handleInput passes keys to handleKey. Otherwise
 * any nonzero key state resets the menu controller.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * 資源畫面作為UiPanel的子類別
 * 主要顯示資源圖與資源位置圖
 * 並於圖中顯示個別的資源量與上限
 */
public final class StockMenu extends PlayingMenu {
	public Sprite logo;//資源背景圖	
	private Sprite title;//限資訊景圖	
	private Sprite stockName;//資源名稱
	private Sprite countSprite;//資源量圖
	private Sprite limitSprite;//資源上限圖
	/**庫存的圖range*/
	public int[] stockCounts;
	
	/**
	 * 資源畫面建構子
	 * @param game
	 * @param intro				是否是第一次進入
	 * @param scene				遊戲場景
	 */
	public StockMenu(GameScreen game, boolean intro, GameState scene) {
		super(game,173,131);
		logo=SpriteFactory.createSprite("/images/playingMenu/"+ "overdue_logo.png");
		logo.setPosition(super.left + 5, super.top + 5);
		// With the sequence {0, 3, 2} over the four-frame strip, setFrame(1) in paintStock draws
		// raw frame 3, not frame 1.
		title=SpriteFactory.createAnimatedSprite("/images/playingMenu/"+ "supply_title.png",1,4,
				new int[]{0, 3, 2});
		// Centres the title under the logo. paintStock keeps this y and only moves x for each
		// header.
		title.setPosition(logo.getX() + (logo.getWidth() - title.getWidth()) / 2,logo.getY() + logo.getHeight()+3);
		stockName=SpriteFactory.createSpriteGrid("/images/playingMenu/"+"stock_name.png",1,5);
		stockName.setPosition(logo.getX(),0);
		countSprite=SpriteFactory.createSpriteGrid("/images/playingMenu/"+"supply_number.png",10,1);
		limitSprite=SpriteFactory.createSpriteGrid("/images/playingMenu/"+"stock_limit.png",10,1);
		// The array is sized to the stock array, but paintStock indexes it by stockName's frame
		// count. There must therefore be at least as many stocks as name frames, which is five
		// from the 1x5 grid.
		stockCounts=new int[scene.itemManager.stocks.length];
		for(int i=0;i<scene.itemManager.stocks.length;i++){
			stockCounts[i]=scene.itemManager.stocks[i].drainPortion();
		}
		this.finished=intro;
	}
	
	/**
	 * 繪製資源選單畫面
	 * @param g		繪圖筆刷
	 * @param scene		遊戲場景
	 */
	public final void paintStock(Graphics g,GameState scene) {
		if(finished){
			paintTalk(g);
			drawText(g,"要時時注意各種商品的存貨量，存貨量越多過期量就更多。");
			
			return;
		}
		int x,y;
		x=logo.getX()+ 65;
		y = title.getY() +5 + title.getHeight();
		paintScreen(g);
		logo.paint(g);
		title.setFrame(0); // 頂端 日期
		title.setPosition(logo.getX() + 16, title.getY());
		title.paint(g);
		title.setFrame(1); 
		title.setPosition(x, title.getY()); // 頂端 貨位
		title.paint(g);
		title.setFrame(2); // 頂端 上限
		title.setPosition(logo.getX() + 134, title.getY());
		title.paint(g);
		drawDotsH(g, left, y - 2, width2);
		y+=3;
		drawDotsV(g, x, y,65); // 直線
		drawDotsV(g, x + title.getWidth() -7, y, 65); // 直線
		x+=2;
		for(int i=0;i<stockName.getFrameSequenceLength();i++){
			// Rows step by the frame height plus 2 pixels. For example, with 12-pixel frames, row
			// 2 sits 28 pixels below y.
			stockName.setPosition(stockName.getX(),y + (stockName.getHeight()+2) * i);
			stockName.setFrame(i);
			stockName.paint(g);			
			
			//撈值繪製數量
			game.drawDigits(0, stockCounts[i], countSprite, x + 26, stockName.getY() + 2, 0);
			// The limit digits are shifted right by one title width, so they land in the column
			// after the count digits.
			game.drawDigits(0, scene.itemManager.stocks[i].stock, limitSprite, x + 26 + title.getWidth(), stockName.getY() + 2, 0);
		}
	}

	/**
	 * 輸入控制，任一按鍵即交由選單控制處理
	 * @param scene				遊戲場景
	 */
	public final void handleInput(GameState scene) {
		if (finished) {
			handleKey(game, scene);
		} else {
			if (scene.game.getKeyStates() != 0)
				scene.menuController.reset(scene);
		}
	}
}
