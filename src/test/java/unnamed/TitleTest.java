package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * The title (no save: four entries), the info page, the credits and more games ("no"), one after
 * the other on one MIDlet. The art is one plain colour per image, so each screen is told by the
 * colour at a spot it covers.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TitleTest {
    static final int BANNER = 0xA46C94, FRAME = 0xCFCAD6, ENTRY = 0x7186AB, OPTION = 0xA09BA8,
            INFO = 0xCAAE96, CREDITS = 0xA24710, AFTER_GAME = 0xA49E7D;
    static GameScreen screen;
    static final Vector messages = new Vector();

    @Test
    public void a_titleThenMenuOfFourEntries() {
        screen = Phone.start();
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable t) {
                messages.addElement(text);
            }
        });
        Phone.press(screen, -5);
        shows(screen, 200, 60, BANNER);
        openMenu(screen);
        shows(screen, 120, 262, ENTRY); // entry 4 at y 259..268
        assertEquals(FRAME, pixel(screen, 120, 275)); // no fifth entry
    }

    @Test
    public void b_optionsInfoAndBack() {
        Phone.press(screen, -2);
        Phone.press(screen, -5);
        shows(screen, 120, 233, OPTION);
        Phone.press(screen, -5);
        shows(screen, 120, 250, INFO);
        Phone.press(screen, -7);
        shows(screen, 120, 233, OPTION);
    }

    @Test
    public void c_creditsScrollUpThenOptions() {
        Phone.press(screen, -2);
        Phone.press(screen, -2);
        Phone.press(screen, -5);
        shows(screen, 0, 0, CREDITS);
        // Labels, version and entries are white lines rising from the bottom into the top half.
        Phone.await(new Phone.Condition() {
            public boolean holds() {
                return anywhere(screen, 0, 160, 0xFFFFFF);
            }
        });
        shows(screen, 120, 233, OPTION);
        assertEquals(2, screen.screen);
    }

    @Test
    public void d_moreGamesNoLeaves() {
        Phone.press(screen, -7); // main menu, on its last entry
        Phone.press(screen, -1);
        Phone.press(screen, -5);
        shows(screen, 50, 215, AFTER_GAME);
        Phone.press(screen, -2); // "no"
        Phone.press(screen, -5);
        Phone.await(new Phone.Condition() {
            public boolean holds() {
                return MIDletBridge.getCurrentMIDlet() instanceof Launcher;
            }
        });
        for (int i = 0; i < messages.size(); i++)
            assertTrue(messages.elementAt(i).toString().indexOf("URL") < 0);
    }

    /** A key opens the menu once the title has run a few frames; the menu frame then covers y 216..295. */
    static void openMenu(final GameScreen screen) {
        Phone.await(new Phone.Condition() {
            public boolean holds() {
                if (pixel(screen, 20, 280) == FRAME)
                    return true;
                Phone.press(screen, -6);
                return false;
            }
        });
    }

    static void shows(final GameScreen screen, final int x, final int y, final int rgb) {
        Phone.await(new Phone.Condition() {
            public boolean holds() {
                return pixel(screen, x, y) == rgb;
            }
        });
    }

    static int pixel(GameScreen screen, int x, int y) {
        return rows(screen, y, 1)[x] & 0xFFFFFF;
    }

    /** Whether the colour shows anywhere in rows top..bottom-1. */
    static boolean anywhere(GameScreen screen, int top, int bottom, int rgb) {
        int[] argb = rows(screen, top, bottom - top);
        for (int i = 0; i < argb.length; i++)
            if ((argb[i] & 0xFFFFFF) == rgb)
                return true;
        return false;
    }

    /** Full-width rows of the screen's off-screen buffer, which flushGraphics shows. */
    static int[] rows(GameScreen screen, int y, int height) {
        try {
            Field buffer = GameCanvas.class.getDeclaredField("offscreenBuffer");
            buffer.setAccessible(true);
            int[] argb = new int[240 * height];
            ((Image) buffer.get(screen)).getRGB(argb, 0, 240, 0, y, 240, height);
            return argb;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
