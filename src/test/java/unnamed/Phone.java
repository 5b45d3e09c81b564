package unnamed;

import org.microemu.app.Headless;

import com.fenvinix.title.GameMidlet;

/**
 * Starts the real MIDlet once per test JVM in MicroEmulator's headless mode and hands keys to
 * its GameScreen as the phone would.
 */
public final class Phone {
    public static final long TIMEOUT = 20000L;

    public interface Condition {
        boolean holds();
    }

    /** Starts GameMidlet and returns its screen, once the start screen runs. */
    public static GameScreen start() {
        System.setProperty("java.awt.headless", "true");
        if (GameMidlet.instance == null)
            Headless.main(new String[] {"--rms", "memory", "--resizableDevice", "240", "320",
                    "--appclassloader", "system", GameMidlet.class.getName()});
        await(new Condition() {
            public boolean holds() {
                return GameScreen.display != null && GameScreen.display.getCurrent() instanceof GameScreen;
            }
        });
        return (GameScreen) GameScreen.display.getCurrent();
    }

    /**
     * Starts the game and parks its screen loop on screen 4, which runs nothing, so the test
     * itself drives a shop: a GameState loaded as InputHandler loads it, on the given stage.
     */
    public static GameState shop(int stage) {
        final GameScreen screen = start();
        if (screen.screen == 0) {
            screen.keyPressed(-5);
            long end = System.currentTimeMillis() + TIMEOUT;
            // The start screen sets screen 2 and then sleeps 100 ms before it returns, so screen 4
            // is in place before the loop reads it again.
            while (screen.screen != 2 && System.currentTimeMillis() < end)
                Thread.yield();
            screen.screen = 4;
        }
        screen.stage = (byte) stage;
        GameState scene = new GameState(screen);
        for (scene.loadStep = 10; scene.loadStep >= 0; scene.loadStep--)
            scene.loadStage(screen.graphics, true);
        return scene;
    }

    /** One frame of play, as InputHandler runs it. */
    public static void frame(GameState scene) {
        scene.render(scene.game.graphics, true);
        scene.onEvent(null);
    }

    /** A key for the shop, read on the next frame. */
    public static void key(GameState scene, int code) {
        scene.game.keyPressed(code);
        frame(scene);
    }

    /** Runs frames until the condition holds. */
    public static void frames(GameState scene, Condition condition) {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            frame(scene);
        }
    }

    /** Presses a key and waits until the running screen has read it. */
    public static void press(final GameScreen screen, int code) {
        screen.keyPressed(code);
        await(new Condition() {
            public boolean holds() {
                return screen.keyCode == 0;
            }
        });
    }

    public static void await(Condition condition) {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
