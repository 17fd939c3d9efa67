import javax.microedition.rms.RecordStore;

/** One record (record 1) per RMS record store: the settings "jack.cfg" and the game "jack.sav". */
class Storage {
    /**
     * An empty store gets the data by addRecord, which in a fresh store becomes record 1; later
     * saves overwrite record 1 with setRecord.
     */
    static void save(String name, byte[] data) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(name, true);
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
        } catch (Exception e) {
            // A failed save leaves the old record; the game has no way to report it.
        } finally {
            close(store);
        }
    }

    /** Returns record 1 of the store, or null when the store or the record does not exist. */
    static byte[] load(String name) {
        RecordStore store = null;
        try {
            // Opening with false never creates a store, so a missing one throws and load returns
            // null.
            store = RecordStore.openRecordStore(name, false);
            return store.getRecord(1);
        } catch (Exception e) {
            return null;
        } finally {
            close(store);
        }
    }

    /**
     * Null means the open failed, so there is nothing to close.
     */
    private static void close(RecordStore store) {
        if (store != null) {
            try {
                store.closeRecordStore();
            } catch (Exception e) {
                // Nothing left to do with a store that will not close.
            }
        }
    }
}
