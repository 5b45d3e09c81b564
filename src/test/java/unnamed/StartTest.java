/*
 * Starts the MIDlet, picks "yes" on the sound question and checks that the title opens with sound
 * on.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
    @Test
    public void soundChoiceThenTitle() {
        final GameScreen screen = Phone.start();
        assertEquals(0, screen.screen);
        Phone.press(screen, -3); // left: "yes"
        Phone.press(screen, -5);
        // Screen 2 comes only once the choice is handled, so soundOn is read after that.
        Phone.await(new Phone.Condition() {
            public boolean holds() {
                return screen.screen == 2;
            }
        });
        assertTrue(screen.soundOn);
    }
}
