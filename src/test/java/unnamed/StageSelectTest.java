package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** New game drops the save, continue keeps it; the stage select; its right soft key. */
public class StageSelectTest {

    private static boolean stageZeroCleared() {
        SaveRecord store = new SaveRecord();
        store.pushBoolean(false);
        return store.loadRecord("con1", 1) && store.getBoolean(0);
    }

    private static void clearStageZero() {
        SaveRecord store = new SaveRecord();
        store.pushBoolean(true);
        assertTrue(store.saveRecord("con1", 1));
    }

    /** Presses the key until the condition holds (keys are dropped during fades and slides). */
    private static void keyUntil(final GameScreen screen, int code, final Phone.Condition done) {
        long end = System.currentTimeMillis() + Phone.TIMEOUT;
        while (!done.holds()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            screen.keyPressed(code);
            Phone.await(() -> screen.keyCode == 0 || done.holds());
        }
    }

    @Test
    public void newGameContinueAndTheStageSelect() throws InterruptedException {
        final GameScreen screen = Phone.start();
        clearStageZero();
        Phone.press(screen, -5); // sound: no; on to the title, which finds the save
        keyUntil(screen, -5, () -> screen.screen == 3); // title > main menu > new game
        assertFalse("new game drops the save", stageZeroCleared());

        clearStageZero(); // the title made next finds a save again
        keyUntil(screen, -7, () -> screen.leaveRequest != 0); // right soft key: back
        Phone.await(() -> screen.screen == 2 && screen.tick == 0); // title opened on its menu
        Phone.press(screen, -2);
        keyUntil(screen, -5, () -> screen.screen == 3); // continue
        assertTrue("continue keeps the save", stageZeroCleared());

        Thread.sleep(1000); // the house settles, then keys count
        Phone.press(screen, -4);
        Thread.sleep(1000);
        screen.stage = 9;
        keyUntil(screen, -5, () -> screen.stage != 9);
        assertEquals("stage 1 opens after stage 0's clear", 1, screen.stage);
    }
}
