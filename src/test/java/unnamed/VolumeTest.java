/*
 * Goes from the title to options and then the volume screen, and lowers the volume with the left
 * key. It checks the drawn bars and the stored value after leaving by confirm and by the right
 * soft key. Then it sets the volume to 100 and calls the private loader to show that the stored
 * value replaces it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Method;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Options > volume, six levels, stored in "sh_RMS" on leaving and loaded at start. */
public class VolumeTest {
    static final int ICON = 0x8AC06D, BAR = 0xA0A8A4;

    @Test
    public void levelsStoredAndLoadedBack() throws Exception {
        final GameScreen screen = Phone.start();
        Phone.press(screen, -5);
        TitleTest.shows(screen, 200, 60, TitleTest.BANNER);
        TitleTest.openMenu(screen);
        Phone.press(screen, -2);
        Phone.press(screen, -5);
        TitleTest.shows(screen, 120, 233, TitleTest.OPTION);
        Phone.press(screen, -2);
        Phone.press(screen, -5);
        // Volume 100 is level 5: six bars, 7 px apart from 36 px right of the icon (80, 151).
        TitleTest.shows(screen, 153, 160, BAR);
        // Each left press drops one level, or 20 of volume, so 100 becomes 80, which is level 4.
        Phone.press(screen, -3);
        volume(80);
        // Bars sit at x 118 + 7 × level, so 153 (level 5) shows the ICON colour once that bar is
        // gone, while 146 (level 4) still shows BAR.
        TitleTest.shows(screen, 153, 160, ICON);
        TitleTest.shows(screen, 146, 160, BAR);
        Phone.press(screen, -5);
        TitleTest.shows(screen, 120, 233, TitleTest.OPTION);
        assertEquals(80, storedVolume());

        Phone.press(screen, -5); // again, down to level 0, left with the right soft key
        TitleTest.shows(screen, 146, 160, BAR);
        for (int i = 0; i < 5; i++)
            Phone.press(screen, -3);
        volume(0);
        // Five presses take 80 down to 0; level 0 keeps its bar at 118, while 125 (level 1) shows
        // the ICON colour.
        TitleTest.shows(screen, 118, 160, BAR);
        TitleTest.shows(screen, 125, 160, ICON);
        Phone.press(screen, -7);
        TitleTest.shows(screen, 120, 233, TitleTest.OPTION);
        assertEquals(0, storedVolume());

        GameScreen.setVolume(100);
        Method load = GameScreen.class.getDeclaredMethod("loadVolume"); // what the next start runs
        load.setAccessible(true);
        load.invoke(null);
        assertEquals(0, GameScreen.getVolume());
    }

    private static void volume(final int level) {
        Phone.await(new Phone.Condition() {
            public boolean holds() {
                return GameScreen.getVolume() == level;
            }
        });
    }

    /**
     * The create flag is false, so the store must already exist. It must hold exactly one record,
     * id 1 (the first id), whose first int is the volume.
     */
    private static int storedVolume() throws Exception {
        RecordStore store = RecordStore.openRecordStore("sh_RMS", false);
        assertEquals(1, store.getNumRecords());
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        store.closeRecordStore();
        return in.readInt();
    }
}
