package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The goods delivery. Machine opens it on the delivery day at hour 4 and sets delivering; GameState
 * draws it every frame and updates it while no menu is open. The ordered boxes stand at the shop
 * door while they are carried in, then the order in the stocks' ordered amounts is paid and stocked.
 */
public final class OverlayLayer extends SpriteLayer {

    /**
     * Updates per box frame, the same pace as SpriteLayer.paintAnimated (a frame every 11 calls).
     */
    private static final int FRAME_UPDATES = 11;

    /**
     * The box sheet has three frames (full, half, low), so the boxes go in over 33 updates.
     */
    private static final int FRAME_COUNT = 3;

    private final boolean ordered;
    private int timer;

    public OverlayLayer(GameState scene) {
        // The boxes stand right of the door, level with its lower half.
        super(scene.door.doorX + 32, scene.door.doorY + 16);
        super.imagePath = new StringBuffer().append("/images/goods/").append("box_lv1").toString();
        super.sprite = SpriteFactory.createSpriteGrid(new StringBuffer().append(imagePath).append(".png").toString(), FRAME_COUNT, 1);

        // Nothing ordered means nothing comes: no boxes, and update ends the delivery at once.
        this.ordered = hasOrder(scene.itemManager);
        super.sprite.setFrame(0);
        super.sprite.setVisible(this.ordered);
        this.timer = 0;
    }

    private static boolean hasOrder(ItemManager items) {
        for (int i = 0; i < items.stocks.length; i++) {
            if (items.stocks[i].ordered > 0) {
                return true;
            }
        }
        return false;
    }

    public final void draw(Graphics g, int offsetX, int offsetY) {
        setOffset(offsetX, offsetY);
        // The frame follows update only, so the boxes wait while a menu or message is open.
        super.sprite.setFrame(this.timer / FRAME_UPDATES < FRAME_COUNT ? this.timer / FRAME_UPDATES : FRAME_COUNT - 1);
        super.sprite.paint(g);
    }

    /**
     * Runs only while no menu is open. Once the boxes are in, pays for the order: payOrder moves
     * the ordered amounts into stock when the money covers them, and the cost counts as this week's
     * spending. Without the money the order stays in ordered for the next delivery. Either way the
     * delivery day is done, so the next one is three days away.
     */
    public final void update(GameState scene) {
        if (this.ordered && this.timer < FRAME_UPDATES * FRAME_COUNT) {
            this.timer++;
            return;
        }

        // The order can still be changed while the boxes wait, so it is read again here.
        if (this.ordered && hasOrder(scene.itemManager)) {
            if (scene.itemManager.payOrder(scene)) {
                scene.budget.cash -= scene.itemManager.orderCost;
                scene.budget.weeklySpending += scene.itemManager.orderCost;
                scene.menuController.showMessage("貨物補充完畢", scene, 0);
            } else {
                scene.menuController.showMessage("啊！！錢不夠哦！！", scene, 5);
            }
        }

        super.sprite.setVisible(false);
        scene.clock.deliveredToday = true;
        scene.delivering = false;
    }
}
