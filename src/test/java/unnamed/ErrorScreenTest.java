package unnamed;

import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

/** A screen that fails shows "e:" and the message on the start screen; then exit from the title. */
public class ErrorScreenTest {
    @Test
    public void failureShownThenTitleThenExit() {
        final GameScreen screen = Phone.start();
        Phone.press(screen, -5);
        TitleTest.shows(screen, 200, 60, TitleTest.BANNER);
        // Without /set the screen keeps its one "DEFAULT" label; the credits read two.
        screen.labels = new String[] {"DEFAULT"};
        TitleTest.openMenu(screen);
        Phone.press(screen, -2);
        Phone.press(screen, -5);
        TitleTest.shows(screen, 120, 233, TitleTest.OPTION);
        Phone.press(screen, -2);
        Phone.press(screen, -2);
        Phone.press(screen, -5);
        TitleTest.shows(screen, 120, 160, 0x91CAB2); // the start screen
        assertTrue(screen.errorMessage, screen.screen == 5
                && screen.errorMessage.startsWith("e:java.lang.ArrayIndexOutOfBoundsException"));
        Phone.await(new Phone.Condition() {
            public boolean holds() { // the message in red along the top
                return TitleTest.anywhere(screen, 23, 45, 0xC80000);
            }
        });
        int line = Font.getDefaultFont().getHeight(); // the message on the line under "錯誤訊息："
        assertTrue(TitleTest.anywhere(screen, 23 + line, 23 + 2 * line, 0xC80000));
        Phone.press(screen, -5);
        TitleTest.shows(screen, 200, 60, TitleTest.BANNER);
        Phone.press(screen, -7);
        Phone.await(new Phone.Condition() {
            public boolean holds() {
                return MIDletBridge.getCurrentMIDlet() instanceof Launcher;
            }
        });
    }
}
