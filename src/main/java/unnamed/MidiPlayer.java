package unnamed;

import javax.microedition.media.Control;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

/**
 * Plays one sound resource (MIDI music or a WAV effect) through an MMAPI Player. A machine with
 * no sound device only prints the failure; the game runs on without sound.
 */
public final class MidiPlayer {
    public Player player;
    public boolean loop;

    public MidiPlayer(String resource, String type) {
        try {
            // MIME types are case-insensitive, but some Managers only know the lower-case names.
            this.player = Manager.createPlayer(getClass().getResourceAsStream(resource), type.toLowerCase());
            this.player.realize();
            this.player.prefetch();
        } catch (Exception e) {
            System.out.println(new StringBuffer().append(resource).append(": ").append(e).toString());
            // No device plays this type: a silent player stands in, so callers keep a player.
            this.player = new Silent();
        }
    }

    /**
     * level is 0..100, as GameScreen.getVolume returns it.
     */
    public final void setVolume(int level) {
        try {
            VolumeControl control = (VolumeControl) this.player.getControl("VolumeControl");
            if (control != null)
                control.setLevel(level);
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     * Plays count times, or without end while loop is set.
     */
    public final void play(int count) {
        try {
            this.player.setLoopCount(this.loop ? -1 : count);
            this.player.start();
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    public final void stop() {
        try {
            this.player.stop();
            this.player.close();
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     * The player of a sound no device can play: it stays unrealized and plays nothing.
     */
    private static final class Silent implements Player {
        public void realize() {}
        public void prefetch() {}
        public void start() {}
        public void stop() {}
        public void deallocate() {}
        public void close() {}
        public long setMediaTime(long now) { return 0; }
        public long getMediaTime() { return TIME_UNKNOWN; }
        public int getState() { return UNREALIZED; }
        public long getDuration() { return TIME_UNKNOWN; }
        public String getContentType() { return null; }
        public void setLoopCount(int count) {}
        public void addPlayerListener(PlayerListener listener) {}
        public void removePlayerListener(PlayerListener listener) {}
        public Control[] getControls() { return new Control[0]; }
        public Control getControl(String type) { return null; }
    }
}
