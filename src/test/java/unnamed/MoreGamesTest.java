/*
 * From the title the test opens the menu, moves down twice and fires into the more-games prompt,
 * then answers yes. It passes once the launcher is the current MIDlet and the first host message
 * ends with the site's address.
 */
package unnamed;

import java.util.Vector;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/** More games: "yes" asks the host to open the site, then the MIDlet leaves. */
public class MoreGamesTest {
    @Test
    public void yesOpensTheSiteAndLeaves() {
        final GameScreen screen = Phone.start();
        // The listener fills this from the host's side while await polls it, and Vector's
        // synchronized methods cover both.
        final Vector messages = new Vector();
        // MicroEmulator's headless host answers platformRequest with this message.
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable t) {
                messages.addElement(text);
            }
        });
        Phone.press(screen, -5);
        TitleTest.shows(screen, 200, 60, TitleTest.BANNER);
        TitleTest.openMenu(screen);
        Phone.press(screen, -2);
        Phone.press(screen, -2);
        Phone.press(screen, -5);
        // A pixel of the prompt's colour shows the prompt is up before the yes is pressed.
        TitleTest.shows(screen, 50, 215, TitleTest.AFTER_GAME);
        Phone.press(screen, -5); // "yes"
        Phone.await(new Phone.Condition() {
            public boolean holds() {
                return MIDletBridge.getCurrentMIDlet() instanceof Launcher && messages.size() > 0
                        && messages.elementAt(0).toString().endsWith("URL: http://game.vendor.example/");
            }
        });
    }
}
