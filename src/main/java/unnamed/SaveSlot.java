package unnamed;

import javax.microedition.rms.RecordStore;

/**
 * Wrapper around an RMS record store.
 */
public final class SaveSlot {

    private RecordStore store;
    private String name;

  /**
   * Reports false, not true, when the count cannot be read. That includes a store that open()
   * failed to create, or open() never being called.
   */
  public final boolean isEmpty() {
    boolean result = false;
    try {
        result = this.store.getNumRecords() <= 0;
    } catch (Exception e) {
        e.printStackTrace();
    }
    return result;
  }

  public SaveSlot(String name) {
        this.name = name;
    }

    /**
     * Creates or opens record store with given name.
     */
    public final void open() {
        store = openStore(this.name);
    }

  /**
   * Closes the record store.
   */
  public final void close() {
    // Unlike the other methods, a failure here is rethrown instead of only printed.
    try {
      this.store.closeRecordStore();
    } catch (Exception e) {
      e.printStackTrace();
      throw new RuntimeException("RMS_ERROR: " + e);
    }
  }

  private static RecordStore openStore(String slotName) {
    RecordStore result = null;
    // RMS store names are limited to 32 characters. A longer name gives a null store without
    // trying to open it.
    if(slotName.length() > 32){
      return null;
    }
    try {
      result = RecordStore.openRecordStore(slotName, true);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Deletes the record store with this slot's name.
   */
  public final void delete() {
    // Works without open(). MIDP refuses to delete a store that is still open, and any failure is
    // only printed.
    try {
      RecordStore.deleteRecordStore(name);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
