package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The right soft key in the shop saves, says goodbye and hands over to the title's menu;
 * a fire pressed during the farewell does not reach that menu (it would start a new game).
 */
public class SaveLeaveTest {

    private static final long END = System.currentTimeMillis() + 3 * Phone.TIMEOUT;

    private static void key(final GameScreen screen, int code) {
        assertTrue("timed out", System.currentTimeMillis() < END);
        screen.keyPressed(code);
        Phone.await(() -> screen.keyCode == 0 || screen.leaveRequest != 0);
    }

    @Test
    public void rightSoftKeySavesAndLeaves() {
        final GameScreen screen = Phone.start();
        key(screen, -5); // sound: no; on to the title
        screen.stage = 9;
        // Fire through the title, its menu (new game) and the stage select (stage 0).
        while (screen.stage != 0 || screen.screen != 3)
            key(screen, -5);
        // Fire closes the tutorial's messages; the right soft key then saves and leaves.
        for (int i = 0; screen.leaveRequest == 0; i++)
            key(screen, i % 2 == 0 ? -5 : -7);
        assertEquals("saved and left", 6, screen.leaveRequest);
        long left = System.currentTimeMillis();
        screen.keyPressed(-5);
        Phone.await(() -> screen.screen == 2 && screen.tick == 0);
        assertTrue("the farewell stays a while", System.currentTimeMillis() - left >= 1500);
        TitleTest.shows(screen, 120, 275, TitleTest.ENTRY); // the menu's fifth entry: Continue
        try {
            Thread.sleep(1000); // time for the menu to read a key left over
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        assertEquals("still on the title's menu", 2, screen.screen);
        SaveRecord store = new SaveRecord();
        store.pushBoolean(true);
        assertTrue(store.loadRecord("con1", 1));
    }
}
