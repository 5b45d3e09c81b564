/*
 * Checks, on each of three stages, that pressing '7' alternates the frame delay between 20 and 60,
 * with the menu tabs shown only at 20.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The '7' key switches between fast and slow play; the menu tabs hide while slow. */
public class SpeedKeyTest {
    @Test
    public void sevenSwitchesFastAndSlow() {
        for (int stage = 0; stage < 3; stage++) {
            GameState s = CustomersTest.open(stage);
            Phone.key(s, '7');
            assertEquals(20L, s.frameDelay);
            assertTrue(s.menuController.menuSprite.isVisible());
            Phone.key(s, '7');
            assertEquals(60L, s.frameDelay);
            assertFalse(s.menuController.menuSprite.isVisible());
            // A third press proves the key switches back to fast rather than only setting slow.
            Phone.key(s, '7');
            assertEquals(20L, s.frameDelay);
            assertTrue(s.menuController.menuSprite.isVisible());
        }
    }
}
