/*
 * Builds and runs the stage-select menu. init loads the scene's sprites, places three landmarks
 * (house, tree, business building) that match selection indices 0 to 2, reads saved records to
 * decide how many stages are unlocked, and starts looping music. Each paint draws the layers back
 * to front and adds effects tied to the current selection: smoke for 0, birds and a flower for 1,
 * walkers for 2. handleInput moves the selection with wrap-around, and on fire enters a stage once
 * the stage before it has been cleared; the caller learns this from its return value.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class StageSelectScreen {
    private static final int NUM_BOBO_SPRITES = 4;
    private static final int NUM_CLOUD_SPRITES = 2;
    private static final int NUM_FALLING_CLOUDS = 5;
    private static final int NUM_FLYING_BIRDS = 5;
    private static final int NUM_FALLING_BOBOS = 5;
    /**
     * Walkers start this many bobo widths right of the business building's x.
     */
    private static final int BOBO_SPACING = 2;

    /**
     * Start value of selection and the target when moving right past maxSelection.
     */
    private static final byte INITIAL_SELECTION = 0;

    private GameScreen game;

    public Sprite birdSprite;
    public Sprite[] cloudSprites = new Sprite[NUM_CLOUD_SPRITES];
    /**
     * Hidden at load; updateSelection shows them only while stage 2 is selected.
     */
    public Sprite[] boboSprites = new Sprite[NUM_BOBO_SPRITES];

    private Sprite skyBackground;
    private Sprite midBackground;
    private Sprite bottomBackground;
    private Sprite logoSprite;
    public Sprite openSprite;
    public Sprite openTalkCase;
    public Sprite bigPoint;
    public Sprite stageEx;

    /**
     * Entry i is visible only if stage i is recorded as cleared, and that visibility also unlocks
     * stage i + 1, both in init and on fire.
     */
    public Sprite[] clearSprites;
    /**
     * Index matches the selection value: 0 house, 1 tree, 2 business building.
     */
    public SlidingSprite[] landmarks = new SlidingSprite[3];

    private Sprite smokeSprite;
    public Sprite flowerSprite;
    public byte selection;

    public FlyingBird[] flyingBirds;
    public FallingItem[] fallingItems;
    public Walker[] walkers;

    /**
     * Index into the flower's nine-step sequence; paintEffects raises it to the last step and
     * stops, and moving onto stage 1 resets it to 0, so the flower plays once per selection.
     */
    private byte flowerFrame;
    public MenuBar menuBar;
    public long frameInterval;
    public boolean busy;
    /**
     * Highest selectable index, 0 to 2, fixed by init from the cleared records.
     */
    public byte maxSelection;

    public MidiPlayer music;
    public SaveRecord dataStore;

    public StageSelectScreen(GameScreen gameCanvas) {
        game = gameCanvas;
        init();
        frameInterval = 50;
    }

    private void init() {
        dataStore = new SaveRecord();

        // Left item -1 is not drawn; the right item shows frame 1.
        menuBar = new MenuBar(game, -1, 1, -1);

        cloudSprites[0] = SpriteFactory
                .createSprite(
                        new StringBuffer().append("/images/playingMenu/")
                                .append("cloud0.png").toString());

        cloudSprites[1] = SpriteFactory
                .createSprite(
                        new StringBuffer().append("/images/playingMenu/")
                                .append("cloud1.png").toString());

        birdSprite = SpriteFactory.createSprite(new StringBuffer().append(
                "/images/playingMenu/").append("bird.png").toString());

        for (int boboSpriteIndex = 0; boboSpriteIndex < boboSprites.length; boboSpriteIndex++) {
            boboSprites[boboSpriteIndex] = SpriteFactory.createSprite(
                    new StringBuffer().append("/images/playingMenu/").append("bobo")
                            .append(boboSpriteIndex).append(".png").toString());
            boboSprites[boboSpriteIndex].setVisible(false);
        }

        skyBackground = SpriteFactory.createSprite(new StringBuffer().append(
                "/images/playingMenu/").append("background.png")
                .toString());
        skyBackground.setPosition(game.left, game.top);

        midBackground = SpriteFactory.createSprite(new StringBuffer().append(
                "/images/playingMenu/").append("background1.png")
                .toString());
        // Placed its own height plus 60 pixels below the top; the smoke, house, tree and business
        // y values all derive from this.
        midBackground.setPosition(game.left, game.top + midBackground.getHeight() + 60);

        bottomBackground = SpriteFactory
                .createSprite(new StringBuffer().append("/images/playingMenu/")
                        .append("background2.png").toString());
        // Sits directly above the menu bar, so menuBar must exist before this line.
        bottomBackground.setPosition(game.left, game.bottom - bottomBackground.getHeight()
                - menuBar.getHeight());

        // Each of the three frames is held for three calls of nextFrame.
        smokeSprite = SpriteFactory.createAnimatedSprite(new StringBuffer().append(
                "/images/playingMenu/").append("smoke.png")
                .toString(), 3, 1, new int[] { 0, 0, 0, 1, 1, 1, 2, 2, 2 });

        flowerSprite = SpriteFactory.createAnimatedSprite(new StringBuffer().append(
                "/images/playingMenu/").append("flower.png")
                .toString(), 3, 1, new int[] { 0, 0, 0, 1, 1, 1, 2, 2, 2 });

        // Baseline 20 pixels below the middle layer's top; the smoke's bottom sits 4 pixels above
        // it.
        int linePos = midBackground.getY() + 20;
        smokeSprite.setPosition(game.left + 36,
                midBackground.getY() + 20 - smokeSprite.getHeight() - 4);

        int houseX = game.left + 10;
        landmarks[0] = new SlidingSprite(houseX, linePos, SpriteFactory.createSprite(new StringBuffer()
                .append("/images/playingMenu/").append("house.png")
                .toString()));

        int treeplacement = (short) (midBackground.getY() + 12);

        Sprite treeSprite;
        // The tree is centred on game.width: width 240 and a 60-wide tree give x 90.
        landmarks[1] = new SlidingSprite(
                (game.width - (treeSprite = SpriteFactory.createSprite(new StringBuffer().append(
                                "/images/playingMenu/").append("tree.png")
                        .toString())).getWidth())
                        / 2, treeplacement, treeSprite);

        // Only a start position: paintEffects later moves the flower with the tree, but
        // createBirds reads this one, so it must come before createBirds.
        flowerSprite.setPosition(landmarks[1].x + 1, treeplacement - 4);
        int businessY = (short) (midBackground.getY() + 3);

        Sprite businessSprite = SpriteFactory
                .createSprite(new StringBuffer().append("/images/playingMenu/")
                        .append("business.png").toString());
        // Right-aligned with a 10-pixel margin from game.right.
        landmarks[2] = new SlidingSprite(game.right - businessSprite.getWidth() - 10,
                businessY, businessSprite);

        logoSprite = SpriteFactory.createSprite(new StringBuffer().append("/images/playingMenu/")
                .append("s_logo.png").toString());
        logoSprite.setPosition((game.width - logoSprite.getWidth()) / 2, game.top + 10);
        bigPoint = SpriteFactory.createSprite(new StringBuffer().append(
                "/images/playingMenu/").append("big_point.png")
                .toString());

        // The marker starts above the house, matching INITIAL_SELECTION; updateSelection moves it
        // later.
        bigPoint.setPosition(landmarks[0].x, landmarks[0].currentY - 10 - bigPoint.getHeight());

        // Plays frames 0, 1, 2, 1, each held three ticks, so paint's nextFrame gives a
        // back-and-forth loop of twelve ticks.
        openSprite = SpriteFactory.createAnimatedSprite(new StringBuffer().append(
                "/images/playingMenu/").append("open_0.png").toString(), 3, 1,
                new int[] { 0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 1, 1 });

        // Bottom-left, resting on the menu bar.
        openSprite.setPosition(game.left + 20, game.bottom - menuBar.getHeight() - openSprite.getHeight());

        openTalkCase = SpriteFactory
                .createSprite(new StringBuffer().append("/images/playingMenu/")
                        .append("open_talk_case.png").toString());
        openTalkCase.setPosition(game.right - openTalkCase.getWidth(), openSprite.getY() - 5);

        stageEx = SpriteFactory.createSpriteGrid(new StringBuffer().append(
                "/images/playingMenu/").append("stage_ex.png")
                .toString(), STAGE_EX_FRAMES, STAGE_EX_MAX);

        // The frame shown here is set from selection in paint, so stageEx needs a frame for every
        // index up to maxSelection.
        stageEx.setPosition(openTalkCase.getX() + 20, openTalkCase.getY() + 14);

        // These read positions and sizes set above (flower, bird, business building), so they must
        // run after them.
        createClouds();
        createBirds();
        createBoboWalkers();

        selection = INITIAL_SELECTION;

        playMusic("select_stage");

        clearSprites = new Sprite[3];

        // Each entry loads its own copy of the image because each needs its own position and
        // visibility.
        for (int index = 0; index < clearSprites.length; index++) {
            clearSprites[index] = SpriteFactory.createSprite(new StringBuffer().append(
                    "/images/playingMenu/").append("clear.png").toString());

            if (!isStageCleared(index)) {
                clearSprites[index].setVisible(false);
            }
        }

        // Fixed y values; only x follows the landmarks.
        clearSprites[0].setPosition(landmarks[0].x, 205);
        clearSprites[1].setPosition(landmarks[1].x, 190);
        clearSprites[2].setPosition(landmarks[2].x, 190);

        // Unlocking chains through the clear flags: nothing cleared leaves only the house (max 0);
        // stage 0 cleared shows the tree (max 1); stages 0 and 1 cleared show all three. Stage 2's
        // own flag only shows its clear mark.
        if (!clearSprites[0].isVisible()) {
            landmarks[1].sprite.setVisible(false);
            landmarks[2].sprite.setVisible(false);
            maxSelection = MENU_SELECTION_STAGE_0;

        } else if (!clearSprites[1].isVisible()) {
            landmarks[2].sprite.setVisible(false);
            maxSelection = MENU_SELECTION_STAGE_1;
        } else {
            maxSelection = MENU_SELECTION_STAGE_2;
        }
    }


    /**
     * The record number is stageNum + 1, so stage 0 reads record 1 under con1; when loadRecord
     * returns false the stage counts as not cleared, otherwise the first stored boolean decides.
     */
    private boolean isStageCleared(int stageNum) {
        dataStore.clear();
        dataStore.pushBoolean(true);
        if (dataStore.loadRecord("con1", stageNum + 1)) {
            return dataStore.getBoolean(0);
        }
        return false;
    }

    /**
     * Five clouds start stacked one cloud height apart from the top: a 20-pixel cloud gives
     * offsets 0, 20, 40, 60 and 80.
     */
    private void createClouds() {
        fallingItems = new FallingItem[NUM_FALLING_CLOUDS];
        fallingItems[0] = new FallingItem(game.top, game);
        fallingItems[1] = new FallingItem(game.top + cloudSprites[0].getHeight(), game);
        fallingItems[2] = new FallingItem(game.top + (cloudSprites[0].getHeight() * 2), game);
        fallingItems[3] = new FallingItem(game.top + (cloudSprites[0].getHeight() * 3), game);
        fallingItems[4] = new FallingItem(game.top + (cloudSprites[0].getHeight() * 4), game);
    }

    /**
     * Five birds start in a block by the flower's right edge, one or two bird widths left of it
     * and zero to two heights below its top. With flowerRight 100, a 10x8 bird and flower y 50:
     * (90,50), (90,58), (80,58), (80,66), (90,66).
     */
    private void createBirds() {
        flyingBirds = new FlyingBird[NUM_FLYING_BIRDS];
        int flowerRight = (flowerSprite.getX() + flowerSprite.getWidth());
        flyingBirds[0] = new FlyingBird(flowerRight - birdSprite.getWidth(), flowerSprite.getY(), game);
        flyingBirds[1] = new FlyingBird(flowerRight - birdSprite.getWidth(), flowerSprite.getY() + birdSprite.getHeight(), game);
        flyingBirds[2] = new FlyingBird(flowerRight - (birdSprite.getWidth() * 2), flowerSprite.getY() + birdSprite.getHeight(), game);
        flyingBirds[3] = new FlyingBird(flowerRight - (birdSprite.getWidth() * 2), flowerSprite.getY() + (birdSprite.getHeight() * 2), game);
        flyingBirds[4] = new FlyingBird(flowerRight - birdSprite.getWidth(), flowerSprite.getY() + (birdSprite.getHeight() * 2), game);
        // Hidden until stage 1 is selected; Sprite.paint draws nothing while the sprite is
        // invisible.
        birdSprite.setVisible(false);
    }


    /**
     * The same block shape to the right: columns at boboX and one bobo width further right, rows
     * spaced by bird height from the flower's y.
     */
    private void createBoboWalkers() {
        walkers = new Walker[NUM_FALLING_BOBOS];
        int boboX = landmarks[2].x + (boboSprites[0].getWidth() * BOBO_SPACING);
        walkers[0] = new Walker(boboX, flowerSprite.getY(), game);
        walkers[1] = new Walker(boboX, (flowerSprite.getY() + birdSprite.getHeight()), game);
        walkers[2] = new Walker((boboX + boboSprites[0].getWidth()), (flowerSprite.getY() + birdSprite.getHeight()), game);
        walkers[3] = new Walker((boboX + boboSprites[0].getWidth()), (flowerSprite.getY() + (birdSprite.getHeight() * 2)), game);
        walkers[4] = new Walker(boboX, (flowerSprite.getY() + (birdSprite.getHeight() * 2)), game);
    }

    public final void paint(Graphics graphics) {

        skyBackground.paint(graphics);
        midBackground.paint(graphics);
        paintEffects(graphics);

        clearSprites[0].paint(graphics);
        clearSprites[1].paint(graphics);
        clearSprites[2].paint(graphics);

        // Mirroring keeps the reference pixel fixed and so shifts the image; the first copy is
        // therefore reset to no transform and to game.left on every paint.
        bottomBackground.setTransform(Sprite.TRANS_NONE);
        bottomBackground.setPosition(game.left, bottomBackground.getY());
        bottomBackground.paint(graphics);
        // draw a mirrored copy to the right of the first one
        bottomBackground.setTransform(Sprite.TRANS_MIRROR);
        // With the default top-left reference pixel, mirroring moves x to x - (width - 1); adding
        // 2 * width - 1 lands the copy exactly one width right of the first. E.g. left 0, width
        // 120: -119, then 120.
        bottomBackground.move(bottomBackground.getWidth() * 2 - 1, 0);
        bottomBackground.paint(graphics);

        game.drawBorders(graphics);
        for (int cloudIndex = 0; cloudIndex < fallingItems.length; cloudIndex++) {
            fallingItems[cloudIndex].draw(graphics, cloudSprites, game.left);
        }

        bigPoint.paint(graphics);
        logoSprite.paint(graphics);
        openTalkCase.paint(graphics);

        // Frame index equals selection, one description per stage.
        stageEx.setFrame(selection);
        stageEx.paint(graphics);
        openSprite.paint(graphics);
        // Advanced after painting, so the animation steps once per paint call.
        openSprite.nextFrame();
        menuBar.paint(graphics);
    }

    /**
     * Birds and walkers are drawn before the landmarks, so the landmarks cover them. Each frame
     * the selected landmark rises and the others fall back. busy takes rise()'s result and, while true,
     * handleInput ignores keys.
     */
    private void paintEffects(Graphics graphics) {
        // Selection 0 draws neither birds nor walkers.
        switch (selection) {
            case MENU_SELECTION_STAGE_1:
                for (int birdIndex = 0; birdIndex < flyingBirds.length; birdIndex++) {
                    flyingBirds[birdIndex].draw(graphics, birdSprite, game.left);
                }
                break;
            case MENU_SELECTION_STAGE_2:
                for (int boboIndex = 0; boboIndex < walkers.length; boboIndex++) {
                    walkers[boboIndex].render(graphics, boboSprites, game.right);
                }
                break;
        }
        for (int index = 0; index < landmarks.length; index++) {
            if (index == selection) {
                // Only the selected landmark's rise() result reaches busy; falling ones never
                // change it.
                busy = landmarks[index].rise();
            } else {
                landmarks[index].fall();
            }

            landmarks[index].draw(graphics);
        }
        switch (selection) {
            case MENU_SELECTION_STAGE_0:
                // nextFrame wraps at the end, so the smoke loops while the house is selected.
                smokeSprite.nextFrame();
                smokeSprite.paint(graphics);
                break;
            case MENU_SELECTION_STAGE_1:
                // Stops at the last index: with nine steps, flowerFrame reaches 8 after eight
                // paints and holds there.
                if(flowerFrame < flowerSprite.getFrameSequenceLength() - 1) {
                    flowerFrame++;
                }
                // Follows the tree's currentY so the flower rises with it.
                flowerSprite.setPosition(landmarks[1].x + 3, landmarks[1].currentY + 3);
                flowerSprite.setFrame(flowerFrame);
                flowerSprite.paint(graphics);
                break;
        }
    }

    /**
     * Moves the marker above the chosen landmark and shows only that stage's effect sprites; birds
     * or walkers are reset so they start from their origins each time their stage is chosen.
     */
    private void updateSelection(byte selectionIndex) {
        switch (selectionIndex) {
            case MENU_SELECTION_STAGE_0:
                bigPoint.setPosition(landmarks[0].x, landmarks[0].currentY - 10 - bigPoint.getHeight());
                birdSprite.setVisible(false);
                for (int i = 0; i < boboSprites.length; i++) {
                    boboSprites[i].setVisible(false);
                }
                break;
            case MENU_SELECTION_STAGE_1:
                bigPoint.setPosition(landmarks[1].x, (landmarks[1].currentY - 10) - bigPoint.getHeight());
                birdSprite.setVisible(true);
                for (int i = 0; i < flyingBirds.length; i++) {
                    flyingBirds[i].reset();
                }
                for (int i = 0; i < boboSprites.length; i++) {
                    boboSprites[i].setVisible(false);
                }
                break;
            case 2:
                // Unlike the other two cases, no 10-pixel gap above the landmark.
                bigPoint.setPosition(landmarks[2].x, landmarks[2].currentY - bigPoint.getHeight());
                birdSprite.setVisible(false);
                for (int i = 0; i < boboSprites.length; i++) {
                    boboSprites[i].setVisible(true);
                }
                for (int i = 0; i < walkers.length; i++) {
                    walkers[i].reset();
                }
                break;
        }
    }


    /**
     * Returns true only when a stage is entered. game.stage then holds the stage index, and the
     * music is stopped and dropped.
     */
    public final boolean handleInput(InputHandler input) {
        boolean selected = false;

        // Keys are still read while busy, but the value is dropped.
        if (busy) {
            game.getKeyStates();
        } else {

            switch (game.getKeyStates()) {
                // Wraps at 0: with maxSelection 2, repeated left goes 0, 2, 1, 0.
                case -3: // left
                    if (selection > 0) {
                        selection--;
                    } else {
                        selection = maxSelection;
                    }

                    // Restarts the flower's one-shot animation.
                    if (selection == MENU_SELECTION_STAGE_1) {
                        flowerFrame = 0;
                    }
                    updateSelection(selection);
                    break;
                case -4: // right
                    // Wraps past maxSelection: with max 1, right goes 0, 1, 0.
                    if (selection < maxSelection) {
                        selection++;
                    } else {
                        selection = INITIAL_SELECTION;
                    }

                    if (selection == MENU_SELECTION_STAGE_1) {
                        flowerFrame = 0;
                    }
                    updateSelection(selection);
                    break;
                case -5: // fire: enter the selected stage if it is unlocked
                    // Stage 0 is always enterable; breaking here keeps the check below from
                    // reading clearSprites[-1].
                    if (selection == 0) {
                        game.stage = selection;
                        selected = true;
                        music.stop();
                        music = null;
                        break;
                    }

                    // Stage n opens only when stage n - 1's clear mark is visible, e.g. selection
                    // 2 needs clearSprites[1].
                    if (clearSprites[selection - 1].isVisible()) {
                        game.stage = selection;
                        selected = true;
                        music.stop();
                        music = null;
                    }
                    break;
                case -7: // right soft key
                    // Also returns false, so this exit is signalled only through game's tick and
                    // leaveRequest fields.
                    game.tick = 4;
                    game.leaveRequest = 1;
                    music.stop();
                    music = null;
            }
        }

        return selected;
    }


    /**
     * Stops and drops any current player before loading the next, e.g. select_stage becomes
     * /sounds/select_stage.mid, looping at the game's volume.
     */
    private void playMusic(String soundName) {
        if (this.music != null) {
            this.music.stop();
            this.music = null;
            System.gc();
        }
        this.music = new MidiPlayer(new StringBuffer().append("/sounds/")
                .append(soundName).append(".mid")
                .toString(), "audio/midi");
        this.music.setVolume(GameScreen.getVolume());
        this.music.loop = true;
        this.music.play(1);
        System.gc();
    }

    private static final int STAGE_EX_MAX = 3;
    private static final int STAGE_EX_FRAMES = 1;
    /**
     * Selection values, also used as indices into landmarks.
     */
    private static final byte MENU_SELECTION_STAGE_0 = 0;
    private static final byte MENU_SELECTION_STAGE_1 = 1;
    private static final byte MENU_SELECTION_STAGE_2 = 2;

}
