package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

/** The title's menu with a save (five entries), and exit from the menu's last entry. */
public class SavedTitleTest {
    @Test
    public void saveGivesFiveEntriesAndTheLastExits() {
        GameState scene = Phone.shop(0);
        new SaveManager().save(scene); // what save-and-leave writes into "con1"
        final GameScreen screen = scene.game;
        screen.screen = 2;
        TitleTest.shows(screen, 200, 60, TitleTest.BANNER);
        TitleTest.openMenu(screen);
        TitleTest.shows(screen, 120, 275, TitleTest.ENTRY); // entry 5 at y 271..280
        Phone.press(screen, -1); // wraps to the last entry
        Phone.press(screen, -5);
        Phone.await(new Phone.Condition() {
            public boolean holds() {
                return MIDletBridge.getCurrentMIDlet() instanceof Launcher;
            }
        });
        assertEquals(2, screen.screen);
    }
}
