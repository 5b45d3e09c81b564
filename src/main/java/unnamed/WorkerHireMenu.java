/*
 * Shows a hiring panel with five worker slots, each with a picture, a name, a description and a
 * price from prices, and charges the budget when one is hired. selected picks the slot.
 * paintContent sets name's frame from it and reuses that frame for the picture, the price and the
 * description. handleInput cycles selected, hires through scene.staffManager.tryHire or switches
 * to the message state, and closes through menuController.reset. While showingMessage is set,
 * paintContent draws message as talk text instead of the panel.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class WorkerHireMenu extends
		PlayingMenu {
	private byte selected;//當前選項
	private boolean showingMessage;//是否在訊息顯示狀態
	private Sprite explain;//人力描述
	private Sprite logo;//店員人力畫面圖
	private Sprite human;//店員人物圖
    private Sprite name;//店員名稱
	private Sprite itemBg;//店員人力背景圖
	private Sprite arrow;//左右箭頭
	private Sprite moneyMark;//錢幣符號
	private Sprite money;//人力資金
	private Sprite askItem;//"Ok"、"取消"之圖
	/**
	 * Indexed by selected, from 0 to 4, matching the five frames of the name, picture and
	 * description strips.
	 */
	private final int[] prices = {
			100,100,200,300,500
	};
	private String message;//訊息

	/**
	 * 人力畫面建構子
	 * 
	 * @param intro
	 *            遊戲進入時第一張教學圖
	 */
	public WorkerHireMenu(GameScreen game, boolean intro) {
		super(game, 126, 109);
		logo = SpriteFactory.createSprite("/images/playingMenu/"+ "worker_logo.png");
		logo.setPosition(left + 5, this.top + 5);
		itemBg = SpriteFactory.createSprite("/images/playingMenu/"+ "worker_bg_item.png");
		itemBg.setPosition(logo.getX()+ (logo.getWidth() - itemBg.getWidth()) / 2, top + 10+ logo.getHeight());
		human = SpriteFactory.createSpriteGrid("/images/playingMenu/"+ "worker_human.png",5,1);
		human.setPosition(itemBg.getX()+ (itemBg.getWidth() - human.getWidth()) / 2, itemBg.getY()+ (itemBg.getHeight() - human.getHeight()) / 2);
		name = SpriteFactory.createSpriteGrid("/images/playingMenu/"+ "worker_name.png",1,5);
		// The sprites are laid out in a chain: itemBg is centred below logo, human is centred
		// inside itemBg, and name sits right of logo at human's y. The arrow and money mark get
		// only their y here, and paintContent sets their x on every paint.
		name.setPosition(logo.getX()+ logo.getWidth() + 10, human.getY());
		arrow = SpriteFactory.createSprite("/images/playingMenu/"+"arrow.png");
		arrow.setPosition(left, itemBg.getY()+ itemBg.getHeight() - arrow.getHeight());
		moneyMark=SpriteFactory.createSprite("/images/playingMenu/"+"worker_money_mark.png");
		money = SpriteFactory.createSpriteGrid("/images/playingMenu/" + "worker_money.png", 10, 1);
		moneyMark.setPosition(0, arrow.getY() - 1);
		askItem=SpriteFactory.createSpriteGrid("/images/playingMenu/"+"ask_item.png",2,1);
		askItem.setPosition(0,top + height2 - askItem.getHeight() -3);
		explain=SpriteFactory.createSpriteGrid("/images/playingMenu/"+"explain.png",1,5);
		explain.setPosition(itemBg.getX(),itemBg.getY()+itemBg.getHeight() + 8);		
		selected = 0;
		showingMessage = false;
		this.finished = intro;
	}

	/**
	 * 繪製人力畫面
	 * 
	 * @param g
	 */
	public final void paintContent(Graphics g) {
		if (finished) {
			paintTalk(g);
			drawText(g, "店內可以聘請到５位以上的店員唷！有什麼樣的工作類型，都會在名單內一一說明喔！");
			} 
		else if (showingMessage) {
			paintTalk(g);
			drawText(g, message);
		} 
		else { // 初始正常畫面
			paintScreen(g);
			logo.paint(g);
			itemBg.paint(g);
			name.setFrame(selected);
			name.paint(g);
			human.setFrame(name.getFrame());
			human.paint(g);
			// The price is right-aligned to the name's right edge, at the arrow's y.
			game.drawDigits(0, prices[name.getFrame()], money,(name.getX()+name.getWidth() - money.getWidth()), arrow.getY(), 0);
			// The mark goes one digit width plus 2 pixels to the left of money's current x.
			moneyMark.setPosition(money.getX()-money.getWidth()-2, moneyMark.getY());
			moneyMark.paint(g);
			// One arrow sprite is drawn twice: plain to the left of itemBg, then mirrored to its
			// right.
			arrow.setTransform(Sprite.TRANS_NONE);
			arrow.setPosition(itemBg.getX()- arrow.getWidth() - 2, arrow.getY());
			arrow.paint(g);
			arrow.setTransform(Sprite.TRANS_MIRROR);
			arrow.setPosition(itemBg.getX()+ itemBg.getWidth() + 2, arrow.getY());
			arrow.paint(g);
			drawDotsH(g, this.left, askItem.getY() - 2, width2 - 8);
			askItem.setFrame(0);
			askItem.setPosition(itemBg.getX() - arrow.getWidth() - 2, askItem.getY());
			askItem.paint(g);
			askItem.setFrame(1);
			// The second button is right-aligned with the description's right edge.
			askItem.setPosition(explain.getX()+explain.getWidth() - askItem.getWidth(), askItem.getY());
			askItem.paint(g);
			explain.setFrame(name.getFrame());
			explain.paint(g);
		}
	}
	/**
	 * 輸入控制
	 * 
	 * @param scene
	 *            遊戲關卡
	 */
	public final void handleInput(GameState scene) {
		// Intro does not return, but handleKey has read the key, so the switch below reads none.
		if (finished)handleKey(game, scene);
		if (showingMessage) {
			// Only a key that handleKey accepts goes on to the menu update at the end.
			if(!handleKey(game, scene))return;
		} else {
			// The two stepping cases return at once and leave the menu open. Only -9 and -7 fall
			// through to the closing reset at the end, and any other value is ignored.
			switch (game.getKeyStates()) {
				case -4 : // 下一個選項
					// Selection wraps both ways: stepping forward from 4 gives 0, and stepping
					// back from 0 gives 4.
					if(selected < 4)selected++;
					else selected = 0;
					return;
				case -3 : // 上一個選項
					if(selected > 0)selected--;
					else selected = 4;
					return;
				case -5 : // 確定聘請
					// Slot 0 has two positions, staff[0] and staff[6], and counts as full only
					// when both are taken.
					if (selected == 0){
						// 收銀人員兩個位置都已有人時跳出已滿提示
						if (scene.staffManager.staff[0] != null && scene.staffManager.staff[6] != null) {
							reset();
							loadOpenSprite(4);
							showingMessage = true;
							message = "人員配置已滿囉！除了收銀人員可聘請兩位，其他都只能聘請一位唷！";
						// 錢數足夠才能購買
						} else if (scene.budget.cash >= prices[selected]) {
							scene.staffManager.tryHire(selected, scene);
							// In tutorial mode the menu stays open with a message instead of
							// closing. Either way, the price is charged below.
							if(scene.tutorial.active){
								reset();
								loadOpenSprite(7);
								showingMessage = true;
								message = "聘僱的收銀人員已開始工作嚕！你還可以再聘請一位收銀人員哦！至於其他的人員都只能聘請一位唷！";
							}
							else{
								scene.menuController.reset(scene);
							}
							// weeklySpending grows by the same amount that cash loses.
							scene.budget.cash -= prices[selected];
							scene.budget.weeklySpending += prices[selected];

						} else {
							reset();
							loadOpenSprite(5);
							showingMessage = true;
							message = "啊！！錢不夠哦！！";
						}
					} else if (scene.staffManager.staff[selected] == null) {
						// 該職位尚未聘請：錢夠則聘請，不夠則跳出提示
						if (scene.budget.cash >= prices[selected]) {
							// Every other slot holds one worker, so hiring happens only when
							// staff[selected] is empty. Here the menu closes before the charge.
							scene.staffManager.tryHire(selected, scene);
							scene.menuController.reset(scene);
							scene.budget.cash -= prices[selected];
							scene.budget.weeklySpending += prices[selected];
						} else {
							reset();
							loadOpenSprite(5);
							showingMessage = true;
							message = "啊！！錢不夠哦！！";

						}					
					} else {
						// 現有人員配置已滿盈的提示
						reset();
						loadOpenSprite(4);
						showingMessage = true;
						message = "人員配置已滿囉！除了收銀人員可聘請兩位，其他都只能聘請一位唷！";
					}
					return;
				case -9:
				case -7: // 關閉選單
					break;
				default:
					return;
			}
		}
		// Reached after a -9 or -7 key, or after a message-state key that handleKey accepted. It
		// closes the menu through the controller.
		scene.menuController.reset(scene);
	}
}
