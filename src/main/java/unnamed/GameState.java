package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Player;

/**
 * 진행 중인 게임 화면. 게임의 부팅 순서, 렌더 브랜치, 입력 디스패치를
 * 하나의 중심 클래스가 모두 들고 있는 구조로, 월드 뷰, 메뉴, 로딩,
 * 백그라운드 음악, 이펙트 사운드를 묶어서 다룬다.
 */
public final class GameState {

    public GameScreen           game;

    public boolean               stageCleared;
    public long                  frameDelay;

    public MidiPlayer            music;
    public MidiPlayer            sfx;
    public TileMapRenderer       tileMap;
    public byte                  loadStep;

    public Budget                budget;
    public Machine               clock;

    public MenuFace              cursor;
    public ItemManager           itemManager;

    public StaffManager          staffManager;
    public RobberManager         customers;
    public TutorialStep          tutorial;
    public AutoDoor              door;
    public OverlayLayer          delivery;
    public MenuManager           menuController;

    public byte                  state;
    public boolean               paused;

    public byte                  selectedIndex;
    public boolean               delivering;
    public SaveManager           saveManager;

    public Sprite                loadingIcon;
    public Sprite                loadingBar;
    public byte                  speedMode;


    /**
     * Loading starts at load step 10 with a frameDelay of 300. Step 0 later lowers it to 30 for play.
     */
    public GameState(GameScreen game) {
        this.game = game;
        this.frameDelay = 300L;
        this.loadStep = 10;
    }


    // -------------------------------------------------------------------
    // 부팅 단계 — loadStep 번호에 맞는 자원을 불러오고 로딩 바를 그린다.
    // -------------------------------------------------------------------

    public final void loadStage(Graphics g, boolean polling) {
        // The progress bar is drawn on every call, before the step's work, so steps with no case
        // (7 to 9) still lengthen it. Width is (11 - loadStep) * 7: step 10 gives 7 px and step 0
        // gives 77 px.
        g.setColor(0xffffff);
        g.fillRect(this.game.left + 20, this.game.bottom - 20,
                   (11 - this.loadStep) * 7, 5);

        switch (this.loadStep) {
            case 1:
                this.saveManager      = new SaveManager();
                this.menuController = new MenuManager(this.game, this);
                // The visited flags are cleared only when load returns true. A failed load leaves
                // the freshly built MenuManager as it is.
                if (this.saveManager.load(this)) {
                    for (int i = 0; i < this.menuController.visited.length; i++) {
                        this.menuController.visited[i] = false;
                    }
                }
                // Background music starts once the dialogue box exists. playMidi replaces any
                // earlier track.
                playMidi("game");
                return;

            case 0:
                // This is the last boot step: the save loader is released, the tick counter
                // restarts and speedMode is set to 1.
                this.saveManager = null;
                this.game.tick = 0;
                this.frameDelay = 30L;
                this.speedMode = 1;
                break;

            case 2:
                this.tutorial  = new TutorialStep(true);
                // -1 matches no array index, so nothing starts selected.
                this.selectedIndex = -1;
                break;

            case 3:
                this.budget      = new Budget(this.game.stage);
                this.door = new AutoDoor(this.game);
                break;

            case 4:
                this.itemManager = new ItemManager(this.game);
                break;

            case 5:
                this.customers   = new RobberManager(this.game);
                this.staffManager = new StaffManager(this.game);
                break;

            case 6:
                // The loading icon is dropped here. Case 10 is the only place that creates it.
                this.loadingIcon = null;
                this.clock = new Machine(0, 1, 8, 1);
                // A failure here is only printed. tileMap then keeps whatever it held before, and
                // the render methods read it every frame.
                try {
                    this.tileMap = new TileMapRenderer(this.game.stage, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.cursor = new MenuFace(this.game);
                break;

            case 10:
                // Both sprites share the bar's left edge (left + 20). The icon sits 3 px above the
                // bar row at bottom - 20, and the bar image at bottom - 21, painted over the fill
                // drawn above.
                this.loadingIcon = SpriteFactory.createSprite(
                        "/images/playingMenu/" + "loading.png");
                this.loadingIcon.setPosition(this.game.left + 20,
                        this.game.bottom - 20 - this.loadingIcon.getHeight() - 3);
                this.loadingIcon.paint(g);

                this.loadingBar = SpriteFactory.createSprite(
                        "/images/playingMenu/" + "loadingbar.png");
                this.loadingBar.setPosition(this.game.left + 20,
                        this.game.bottom - 21);
                this.loadingBar.paint(g);
                break;
        }
    }


    // -------------------------------------------------------------------
    // 프레임 렌더 — 배경, 월드, HUD, 오버레이 순서로 한 장씩 칠한다.
    // -------------------------------------------------------------------

    public final void render(Graphics g, boolean advancePlay) {
        // The whole screen is cleared to black first, so nothing from the previous frame shows
        // where the layers leave gaps.
        g.setColor(0x000000);
        g.fillRect(0, 0, this.game.getWidth(), this.game.getHeight());
        // Call order sets stacking: world first, then HUD, then menus and overlays on top.
        renderWorld(g, advancePlay);
        renderHud(g);
        renderOverlay(g);
    }

    private void renderWorld(Graphics g, boolean advancePlay) {
        // Day tiles go under every object and night tiles over them, so paintNight must stay after
        // the object passes.
        this.tileMap.paintDay(g, this.cursor.offsetX, this.cursor.offsetY);
        this.itemManager.render(g, this.cursor.offsetX, this.cursor.offsetY);
        // opening is cleared every frame before the staff, robber and door passes. Nothing in this
        // class sets it back to true.
        this.door.opening = false;
        this.staffManager.drawStaff(g, this);
        this.customers.render(g, this);
        this.door.paintDoor(g, this.cursor.offsetX, this.cursor.offsetY,
                                 this.paused, this);
        this.tileMap.paintNight(g, this.cursor.offsetX, this.cursor.offsetY);

        // The tutorial advances only on frames where the caller passes advancePlay.
        if (advancePlay) {
            this.tutorial.advanceTutorial(this);
        }
    }

    private void renderHud(Graphics g) {
        this.staffManager.drawStaffAt(g, this.cursor.offsetX,
                this.cursor.offsetY, this.paused, this.speedMode);
        this.customers.renderWithBubbles(g, this.cursor.offsetX,
                this.cursor.offsetY);
        this.itemManager.renderEffects(g);
        this.door.drawDoor(g, this.cursor.offsetX, this.cursor.offsetY);
        this.tileMap.paintOverlay(g, this.cursor.offsetX, this.cursor.offsetY);
        this.itemManager.tvLayer.paintAnimated(g);
        this.customers.renderFeelings(g, this.cursor.offsetX,
                this.cursor.offsetY, this.speedMode);

        // The delivery is drawn while it runs but updated only when not paused. Once it ends,
        // the reference is dropped.
        if (this.delivering) {
            this.delivery.draw(g, this.cursor.offsetX, this.cursor.offsetY);
            if (!this.paused) {
                this.delivery.update(this);
            }
        } else if (this.delivery != null) {
            this.delivery = null;
        }
    }

    private void renderOverlay(Graphics g) {
        // clock is updated every frame, whether the menu is open or not.
        this.clock.update(true, this.paused, this, 2);
        this.menuController.paintOverlay(g);
        this.menuController.paintMenuBar(g, this);
        this.itemManager.renderLevelUp(g);
        this.cursor.render(g, this.tileMap.groundLayer, this.itemManager);
        // The dialogue box paints last, so it sits above everything else.
        this.menuController.paint(g, this);
    }


    // -------------------------------------------------------------------
    // 이벤트 디스패치 — 대기 상태면 MenuFace 쪽, 메뉴 중이면 MenuManager 쪽으로
    // -------------------------------------------------------------------

    public final void onEvent(InputHandler input) {
        // Only states 0 and 1 react. Any other state ignores the event, and only the dialogue box
        // receives the InputHandler.
        switch (this.state) {
            case 0: this.cursor.handleInput(this);      break;
            case 1: this.menuController.update(this, input); break;
        }
    }


    // -------------------------------------------------------------------
    // 오디오 — 배경음은 루프 재생, 효과음은 앞의 효과음이 재생 중이 아닐
    // 때만 새로 재생한다. 볼륨은 게임 전역 설정을 따른다.
    // -------------------------------------------------------------------

    private void playMidi(String name) {
        // The previous track is stopped and released before the new one is made, so only one music
        // player is held at a time.
        if (this.music != null) {
            this.music.stop();
            this.music = null;
            System.gc();
        }
        this.music = new MidiPlayer(
                new StringBuffer().append("/sounds/").append(name).append(".mid").toString(),
                "audio/midi");
        this.music.setVolume(GameScreen.getVolume());
        this.music.loop = true;
        this.music.play(1);
        System.gc();
    }

    public final void playWav(String name) {
        // No sound effects play while the sound is off.
        if (!this.game.soundOn) return;

        if (this.sfx != null) {
            // 300 matches the MMAPI PREFETCHED state, which a player returns to when it finishes.
            // Any other state, such as still playing, drops this request instead of cutting off
            // the current effect.
            if (this.sfx.player.getState() != Player.PREFETCHED) {
                return;
            }
            this.sfx.stop();
            System.gc();
            this.sfx = new MidiPlayer(
                    new StringBuffer().append("/sounds/").append(name).append(".wav").toString(),
                    "audio/X-wav");
            this.sfx.setVolume(GameScreen.getVolume());
            this.sfx.play(1);
            System.gc();
        } else {
            // This is the first effect, so there is nothing to stop and it plays at once.
            this.sfx = new MidiPlayer(
                    new StringBuffer().append("/sounds/").append(name).append(".wav").toString(),
                    "audio/X-wav");
            this.sfx.setVolume(GameScreen.getVolume());
            this.sfx.play(1);
        }
    }
}
