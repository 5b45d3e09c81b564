/*
 * Runs whole shops frame by frame through GameState on stages 0 to 2 and checks customer and
 * robber behavior. Each test opens a stage with the tutorial marked over and a seeded random,
 * hires staff, then calls step until its flags are all set or a condition holds, failing after
 * 20000 frames. pool reads RobberManager's private robbers array by reflection, and robber swaps
 * the random so spawnRobber's roll succeeds.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.Random;

import org.junit.Test;

/**
 * On each stage: customers come in through the automatic door, pay at the cashier and
 * leave, passers-by walk past, and a robber robs unless the guard stops him.
 */
public class CustomersTest {
    @Test
    public void customersPayAndLeaveThroughTheDoor() throws Exception {
        for (int stage = 0; stage < 3; stage++) {
            GameState s = open(stage);
            s.staffManager.tryHire(0, s);
            boolean opened = false, closed = false, passerBy = false, mood = false, left = false;
            boolean paid = false, popularity = false;
            Actor leaving = null;
            // Besides the flags, the loop also waits until customers.slotCursor has moved past 0.
            for (int i = 0; !(closed && passerBy && mood && left && paid && popularity
                    && s.customers.slotCursor > 0); i++) {
                if (i > 20000)
                    fail("stage " + stage + ": door " + opened + closed + ", passer-by " + passerBy
                            + ", mood " + mood + ", left " + left + ", paid " + paid);
                int money = s.budget.cash;
                step(s);
                // A frame only counts as paid when cash rose during it and weeklyTakings is
                // positive.
                paid |= s.budget.cash > money && s.budget.weeklyTakings > 0;
                popularity |= s.budget.popularity != 1000;
                opened |= s.door.doorOpen;
                // A closed door counts only after the door has been seen open in an earlier frame.
                closed |= opened && !s.door.doorOpen;
                Actor[] pool = pool(s);
                // The first visible actor seen is tracked, and left becomes true once that same
                // object is no longer in the pool.
                left |= leaving != null && indexOf(pool, leaving) < 0;
                for (int k = 0; k < pool.length; k++)
                    if (pool[k] != null) {
                        passerBy |= pool[k].done;
                        mood |= pool[k].target >= 0;
                        if (leaving == null && pool[k].visible)
                            leaving = pool[k];
                    }
            }
        }
    }

    @Test
    public void robberTakesAShareUnlessTheGuardStopsHim() throws Exception {
        for (int stage = 0; stage < 3; stage++) {
            final GameState s = open(stage);
            s.staffManager.tryHire(0, s);
            robber(s);
            until(s, new Phone.Condition() {
                public boolean holds() {
                    return s.menuController.message != null && s.menuController.message.indexOf("你被搶了") >= 0;
                }
            });
            String m = s.menuController.message;
            // The amount sits between the four marker characters and the message's last character,
            // which the substring drops before parsing.
            int theft = Integer.parseInt(m.substring(m.indexOf("你被搶了") + 4, m.length() - 1));
            assertTrue(theft > 0);
            // The theft must be exactly what weeklySpending holds at this point.
            assertEquals(theft, s.budget.weeklySpending);

            s.staffManager.tryHire(4, s);
            robber(s);
            until(s, new Phone.Condition() {
                public boolean holds() {
                    // Waits for staff slot 4, hired just above, to reach action 8.
                    return s.staffManager.staff[4].action == 8;
                }
            });
            assertTrue(s.menuController.message.indexOf("保全") >= 0);
            // weeklySpending is unchanged, so the second robber took nothing.
            assertEquals(theft, s.budget.weeklySpending);
        }
    }

    static GameState open(int stage) {
        GameState s = Phone.shop(stage);
        s.tutorial.active = false; // as a continued game: the tutorial is over
        s.tutorial.step = 10;
        s.game.random = new Random(19); // the same shoppers and robbers on every run
        return s;
    }

    /** One frame; an open message is closed with fire. */
    static void step(GameState s) {
        if (s.state == 1)
            Phone.key(s, -5);
        else
            Phone.frame(s);
    }

    static void until(GameState s, Phone.Condition c) {
        for (int i = 0; !c.holds(); i++) {
            if (i > 20000)
                fail("timed out");
            step(s);
        }
    }

    /** Spawns a robber: the 1 in 600 roll of RobberManager.spawnRobber comes up. */
    static void robber(GameState s) {
        Random random = s.game.random;
        // Only the no-argument nextInt is overridden to return 0; other Random methods keep their
        // usual behavior.
        s.game.random = new Random() {
            public int nextInt() {
                return 0;
            }
        };
        s.customers.spawnRobber(s);
        // Restoring the seeded random keeps later frames on the same sequence.
        s.game.random = random;
    }

    static Actor[] pool(GameState s) throws Exception {
        Field f = RobberManager.class.getDeclaredField("robbers");
        f.setAccessible(true);
        return (Actor[]) f.get(s.customers);
    }

    private static int indexOf(Object[] a, Object o) {
        // Compares by identity, not equals, so only the same actor object matches.
        for (int i = 0; i < a.length; i++)
            if (a[i] == o)
                return i;
        return -1;
    }
}
