/*
 * A restocking panel in the playing menu: it lists five goods with an order amount, current stock
 * and a limit of 1000, lets the player change amounts in steps of 50 while showing the running
 * cost, then commits the amounts to the shared stock items. The constructor copies each item's
 * ordered amount into the local amounts array, update edits that array and recomputes total, and
 * only key code -5 writes amounts back to items[].ordered. After committing, showingMessage
 * switches both paint and update into a message mode, and delivering decides whether dismissing
 * that message closes the menu.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class SupplyMenu extends PlayingMenu {

	/**
	 * Row index 0..4 of the highlighted good; update wraps it at both ends.
	 */
	public byte selected;
	private Sprite logoSprite;
	private Sprite titleSprite;
	private Sprite stockNameSprite;
	private Sprite arrowSprite;
	private Sprite supplyNumberSprite;
	private Sprite stockNumberSprite;
	private Sprite stockLimitSprite;
        private Sprite sumMoneySprite;
        private Sprite cursorSprite;
        /**
         * Cost of the current amounts, the sum of costOf over every item; rebuilt in full whenever
         * an amount changes.
         */
        public int total;
        private Sprite askSprite;
	/**
	 * Amounts being edited, kept apart from the items until key code -5 commits them.
	 */
	private short[] amounts;
        public Gauge[] items;

	/**
	 * Chooses which path key code -5 takes: pay and restock now, or schedule a delivery. It is
	 * public and is not changed within this class.
	 */
	public boolean confirming;
	private String message;
	/**
	 * Set after a delivery is scheduled, so the key that dismisses the message closes the whole
	 * menu.
	 */
	public boolean delivering;
	private boolean showingMessage;

	public SupplyMenu(GameScreen gc, boolean tutorial, GameState scene) {
		super(gc, 173, 131);

		logoSprite = SpriteFactory.createSprite(
				"/images/playingMenu/supply_logo.png");
		logoSprite.setPosition(left + 5, top + 5);
                titleSprite = SpriteFactory.createSpriteGrid(
				"/images/playingMenu/supply_title.png", 1, 4);
                // Centers the title under the logo: a 60 px logo and a 40 px title put it 10 px in
                // from the logo's left edge, 3 px below the logo.
                titleSprite.setPosition(logoSprite.getX() + (logoSprite.getWidth() - titleSprite.getWidth())/2, logoSprite.getY() + logoSprite.getHeight()+3);
		stockNameSprite = SpriteFactory.createSpriteGrid(
				"/images/playingMenu/stock_name.png", 1, 5);
		// Only x matters here; paint sets y again for each row.
		stockNameSprite.setPosition(logoSprite.getX(), 0);
		arrowSprite = SpriteFactory.createSprite(
				"/images/playingMenu/arrow.png");
                supplyNumberSprite = SpriteFactory.createSpriteGrid(
				"/images/playingMenu/supply_number.png", 10, 1);
                
                // One amount per row. It must be at least items.length long, because the
                // constructor copies items[i].ordered into it.
                amounts = new short [5];
                amounts[0] = 0;
                amounts[1] = 0;
                amounts[2] = 0;
                amounts[3] = 0;
                amounts[4] = 0;
		stockNumberSprite = SpriteFactory.createSpriteGrid(
				"/images/playingMenu/stock_number.png", 11, 1);
		stockLimitSprite = SpriteFactory.createSpriteGrid(
				"/images/playingMenu/stock_limit.png", 10, 1);
                sumMoneySprite = SpriteFactory.createSprite(
				"/images/playingMenu/sum_money.png");
                
                items = scene.itemManager.stocks;

                // The starting total is the sum of costOf over each item's current ordered amount.
                for(int i = 0; i<items.length; i++){
                    total += items[i].costOf(items[i].ordered);
                    amounts[i] = items[i].ordered;
                }
                
                askSprite = SpriteFactory.createSpriteGrid(
				"/images/playingMenu/ask_item.png", 2, 1);
                // Bottom-aligned inside the panel, 3 px above its lower edge; paint sets x for
                // each of the two frames.
                askSprite.setPosition(0, top+height2 - askSprite.getHeight()-3);
                

		// In tutorial mode paint shows the explanatory talk text instead of the table.
		finished = tutorial;
                selected = 0;

                cursorSprite = SpriteFactory.createSpriteGrid(
				"/images/playingMenu/g_m_m.png", 2, 1);
                cursorSprite.setFrame(1);
	}

	/**
	 * Draws one of three modes, checked in order: tutorial text, pending message, then the order
	 * table.
	 */
	public final void paint(Graphics g, GameState scene) {

		if (finished) {
			paintTalk(g);

			drawText(
					g,
					"清點一下貨物的庫存量，而且調整商品的進貨數量。不過要小心唷！如果進貨不足，會有客人買不到東西的喔！");

			return;
		}
		if (showingMessage) {
			paintTalk(g);
			drawText(g, message);
			return;
		}
		// x of the divider between names and amounts, 65 px right of the logo; it then moves 4 px
		// right to start the amount column.
		int line2 = 65 + logoSprite.getX();
		int y = titleSprite.getY() + 5 + titleSprite.getHeight();

		paintScreen(g);
		logoSprite.paint(g);
		titleSprite.setFrame(0);
                titleSprite.setPosition(16 + logoSprite.getX(), titleSprite.getY());
                titleSprite.paint(g);
                titleSprite.setFrame(1);
                titleSprite.setPosition(line2, titleSprite.getY());
                titleSprite.paint(g);
                titleSprite.setFrame(2);
                titleSprite.setPosition(34 + 100 + logoSprite.getX(), titleSprite.getY());
                titleSprite.paint(g);
		drawDotsH(g, left, y - 2, width2);
		y++;
		drawDotsV(g, line2, y, 65);
		line2 += 4;
		// Rows are spaced sprite height + 2 apart, so a height of 12 puts row 3 at y + 42. The
		// highlight is filled before the row sprites so they draw on top of it.
		for (int i = 0; i < stockNameSprite.getFrameSequenceLength(); i++) {
			if (i == selected) {
				g.setColor(13558959);
				g.fillRoundRect(left + 2, y
						+ (stockNameSprite.getHeight() + 2) * i, width2 - 4,
						stockNameSprite.getHeight(), 0, 0);
			}
			stockNameSprite
					.setPosition(
							stockNameSprite.getX(),
							y + (stockNameSprite.getHeight() + 2)
									* i);
			stockNameSprite.setFrame(i);
			stockNameSprite.paint(g);

			arrowSprite.setTransform(Sprite.TRANS_NONE);
			arrowSprite.setPosition(line2, stockNameSprite.getY());
			arrowSprite.paint(g);
                        

			// The amount is drawn between the left arrow at line2 and the mirrored arrow at line2
			// + 34.
			game.drawDigits(0, amounts[i], supplyNumberSprite, line2 + 26, stockNameSprite.getY() + 2, 0);

			arrowSprite.setTransform(Sprite.TRANS_MIRROR);
			arrowSprite.setPosition(line2 + 34, stockNameSprite.getY());
			arrowSprite.paint(g);

                        // The stock figure starts six arrow widths right of the mirrored arrow, a
                        // frame-10 glyph follows at seven arrow widths, and the fixed limit of
                        // 1000 sits at the panel's right edge.
                        game.drawDigits(0, scene.itemManager.stocks[i].stock, stockNumberSprite, arrowSprite.getX() + (arrowSprite.getWidth() * 3) * 2, stockNameSprite.getY() + 2, 0);

			stockNumberSprite.setPosition(arrowSprite.getX()+arrowSprite.getWidth()*(3+4), stockNumberSprite.getY());
			stockNumberSprite.setFrame(10);
			stockNumberSprite.paint(g);

			game.drawDigits(0, 1000, stockLimitSprite, left + width2
					- stockLimitSprite.getWidth() - 3, stockNumberSprite.getY(), -1);

		}

                // After the loop, stockNameSprite and stockLimitSprite still hold the last row's
                // position, which places the total one row lower and the money label just to its
                // left.
                drawDotsV(g, arrowSprite.getX() + arrowSprite.getWidth()+2, y, 65);
                game.drawDigitsAlt(0, total, cursorSprite, stockLimitSprite, left + width2
                                        - stockLimitSprite.getWidth() - 3, stockNameSprite.getY() + stockNameSprite.getHeight() + 8,
					-1);

                int line3 = stockLimitSprite.getX() - sumMoneySprite.getWidth();
		sumMoneySprite.setPosition(line3, stockLimitSprite.getY()-2);
		sumMoneySprite.paint(g);

		int line4 = sumMoneySprite.getY() + sumMoneySprite.getHeight() + 2;
		drawDotsH(g, left, line4, width2);
                
                askSprite.setFrame(0);
                askSprite.setPosition(logoSprite.getX(), askSprite.getY());
                askSprite.paint(g);
                askSprite.setFrame(1);
                askSprite.setPosition(left+width2-askSprite.getWidth()-5, askSprite.getY());
                askSprite.paint(g);
	}

	/**
	 * In message mode only the dismiss key is handled; otherwise each call acts on one key code to
	 * move the selection, change an amount, close or commit.
	 */
	public final void update(GameState scene) {
		// The key result in tutorial mode is not used, and control continues to the checks below
		// on the same call.
		if (finished) {
			handleKey(game, scene);
		}
		if (showingMessage) {
			if (handleKey(game, scene)) {
				// After a delivery was scheduled, dismissing the message closes the menu;
				// otherwise the table is shown again.
				if (delivering) {
					scene.menuController.reset(scene);
					return;
				}

				showingMessage = false;
                                return;
			}
			return;
		}

		switch (game.getKeyStates()) {
		case -9:
		case -7:
				// close the menu
				scene.menuController.reset(scene);
				break;
			// Selection wraps: moving up from 0 goes to 4, and -2 moves down from 4 back to 0.
			case -1:
                                if(selected == 0){
                                    selected = 4;
                                }else{
                                    selected--;
                                }
				break;

			case -2:
                                if(selected == 4){
                                    selected = 0;
                                }else{
                                    selected++;
                                }
				break;

			// Adds 50 with a cap of 1000, so 980 becomes 1000, not 1030; the total is then rebuilt
			// from every row rather than adjusted by one row's change.
			case -3:
                                if (amounts[selected] + 50>1000) {
                                    amounts[selected] = 1000;
                                }else {
                                    amounts[selected] += 50;
                                }
                                total = 0;
                                for(int i = 0; i < items.length; i++){
                                    total += items[i].costOf(amounts[i]);
                                }
				break;
			// Subtracts 50 with a floor of 0, so 30 becomes 0.
			case -4:
                                if (amounts[selected] - 50<0) {
                                    amounts[selected] = 0;
                                }else {
                                    amounts[selected] -= 50;
                                }
                                total = 0;
                                for(int i = 0; i < items.length; i++){
                                    total += items[i].costOf(amounts[i]);
                                }
				break;

			// Both branches store the amounts into items[].ordered before any check. The chosen
			// amounts are kept even when the order fails for lack of money or too much stock.
			case -5:
				if (confirming) {
                                        boolean isOutOfStock = false;
                                        for (int i = 0; i < items.length; i++) {
                                            items[i].ordered = amounts[i];
                                        }
                                        // A false result from payOrder is treated as too much
                                        // stock, and this check runs before cash is compared with
                                        // total.
                                        if(!scene.itemManager.payOrder(scene))
                                            isOutOfStock = true;

                                        if(isOutOfStock){
                                                reset();
                                                loadOpenSprite(4);
                                                showingMessage = true;
                                                message = "部份商品存貨過多";
                                        }else if(scene.budget.cash>=total){
                                            scene.menuController.reset(scene);
                                            scene.budget.cash -= total;
                                            scene.budget.weeklySpending += total;
                                                reset();
                                                loadOpenSprite(0);
                                                showingMessage = true;
                                                message = "貨物補充完畢";
                                        }else{
	                                        reset();
                                                loadOpenSprite(5);
                                                showingMessage = true;
                                    	        message = "啊！！錢不夠哦！！";
                                        }
                                                return;	
                                }else {
                                        for (int i = 0; i < items.length; i++) {
                                            items[i].ordered = amounts[i];
                                        }
                                        reset();
                                        loadOpenSprite(7);
                                        showingMessage = true;
                                        String delivery = "今天";
                                        // The day named in the message follows deliveryCycle: 1
                                        // gives tomorrow, 0 the day after, otherwise
                                        // deliveredToday gives three days out, and else today.
                                        if(scene.clock.deliveryCycle == 1)
                                            delivery = "明天";
                                        else if(scene.clock.deliveryCycle == 0)
                                            delivery = "後天";
                                        else if(scene.clock.deliveredToday)
                                            delivery = "大後天";
                                        System.out.println(scene.clock.deliveredToday);
                                        message = new StringBuffer().append("商品會在").append(delivery).append("送到。").toString();
                                        delivering = true;
                                        return;
				}
		}
	}
}
