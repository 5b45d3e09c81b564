package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** With no cashier and under 2000 money a shopper ends the game, and the title's menu follows. */
public class GameOverTest {
    @Test
    public void noCashierAndNoMoneyClosesTheShop() {
        final GameState s = CustomersTest.open(2);
        s.budget.cash = 1999;
        CustomersTest.until(s, new Phone.Condition() {
            public boolean holds() {
                return s.game.leaveRequest != 0;
            }
        });
        assertEquals(1, s.game.leaveRequest);
        assertTrue(s.menuController.message.indexOf("關門大吉") >= 0);
        assertNull(s.music);
        // The screen loop takes the screen back: the leave is counted down, then the title opens on
        // its main menu.
        s.game.screen = 3;
        Phone.await(new Phone.Condition() {
            public boolean holds() {
                return s.game.screen == 2 && s.game.tick == 0;
            }
        });
    }
}
