/*
 * Serializes an ordered sequence of typed values into one record of an RMS record store and reads
 * them back. Each push adds a value and a one-byte type code (0 boolean, 1 byte, 5 short, 6 int),
 * and that code list is the schema for both saveRecord and loadRecord. Loading decodes the record
 * field by field into a separate list that the get methods read by position, so the same push
 * sequence must be set up before a load for positions to line up.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

public final class SaveRecord {

	/**
	 * Parallel to types: element i here is written using the code at element i of types.
	 */
	private Vector values = new Vector();
        /**
         * Filled only by loadRecord, in the same order as types; the get methods index into it.
         */
        private Vector loaded = new Vector();
	private Vector types = new Vector();

	/**
	 * Leaves loaded untouched, so values from the last load stay readable after clearing.
	 */
	public final void clear() {
		values.removeAllElements();
		types.removeAllElements();
	}

	private static void addBoolean(Vector vector, boolean value) {
		vector.addElement(new Boolean(value));
	}

	private static void addByte(Vector vector, byte value) {
		vector.addElement(new Byte(value));
	}

	private static void addChar(Vector vector, char value) {
		vector.addElement(new Character(value));
	}

	private static void addString(Vector vector, String value) {
		vector.addElement(value);
	}

	private static void addShort(Vector vector, short value) {
		vector.addElement(new Short(value));
	}

	private static void addInt(Vector vector, int value) {
		vector.addElement(new Integer(value));
	}

	private static void addFloat(Vector vector, float value) {
		vector.addElement(new Float(value));
	}

	private static void addLong(Vector vector, long value) {
		vector.addElement(new Long(value));
	}

	private static void addDouble(Vector vector, double value) {
		vector.addElement(new Double(value));
	}

	public final void pushBoolean(boolean value) {
		values.addElement(new Boolean(value));
		types.addElement(new Byte((byte) 0));
	}

	public final void pushByte(byte value) {
		values.addElement(new Byte(value));
		types.addElement(new Byte((byte) 1));
	}
        
        public final void pushShort(short value) {
		values.addElement(new Short(value));
		types.addElement(new Byte((byte) 5));
	}
        
        public final void pushInt(int value) {
		values.addElement(new Integer(value));
		types.addElement(new Byte((byte) 6));
	}

        /**
         * Index i is the i-th pushed field; asking for a different type than was loaded at that
         * position throws ClassCastException.
         */
        public final boolean getBoolean(int id){
            return ((Boolean) loaded.elementAt(id)).booleanValue();
        }

	
	public final byte getByte(int id) {
		return ((Byte) loaded.elementAt(id)).byteValue();
	}
        
        public final short getShort(int id) {
		return ((Short) loaded.elementAt(id)).shortValue();
	}

        public final int getInt(int id) {
		return ((Integer) loaded.elementAt(id)).intValue();
	}

	/**
	 * Returns false without opening the store when no types are pushed. Any read or decoding
	 * failure is caught and reported as false, and once opened the store is closed on every path
	 * through the finally block.
	 */
	public final boolean loadRecord(String filename, int recordID) {
		if (types == null || types.size() == 0) {
			System.out.println("Loading RMS Failed !!");
			return false;
		}
		RecordStore rms = openStore(filename);
		try {
			// Cleared first so results from an earlier load never mix in; after a mid-stream
			// failure it holds only the fields read so far.
			loaded.removeAllElements();
                        byte[] band;
                        System.out.println(recordID);
			if ((band = rms.getRecord(recordID)) == null) {
				return false;
			}

			ByteArrayInputStream bis = new ByteArrayInputStream(band);
			DataInputStream dis = new DataInputStream(bis);
			// Reads exactly as many fields as types holds; a record shorter than that throws
			// EOFException, reported as false, and an unknown code consumes nothing.
			for (int i = 0; i < types.size(); i++) {
				switch (((Byte) types.elementAt(i)).byteValue()) {
				case 0:
					addBoolean(loaded, dis.readBoolean());
					break;
				case 1:
					addByte(loaded, dis.readByte());
					break;
				case 2:
					addChar(loaded, dis.readChar());
					break;
				case 3:
					addString(loaded, dis.readUTF());
					break;
				case 4:
					addString(loaded, dis.readUTF());
					break;
				case 5:
					addShort(loaded, dis.readShort());
					break;
				case 6:
					addInt(loaded, dis.readInt());
					break;
				case 7:
					addLong(loaded, dis.readLong());
					break;
				case 8:
					addFloat(loaded, dis.readFloat());
					break;
				case 9:
					addDouble(loaded, dis.readDouble());
					break;
				default:
					break;
				}
			}
			dis.close();
			bis.close();
			return true;
		} catch (Exception e) {
			System.err.println("Load RMS error ! ");
			return false;
		} finally {
			try {
				rms.closeRecordStore();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Needs values and types of equal, non-zero size; otherwise returns false before the store is
	 * opened.
	 */
	public final boolean saveRecord(String name, int loc) {
		if (types == null || types.size() == 0) {
			System.out.println("Loading RMS Failed !!");
			return false;
		}
		if (values == null || values.size() == 0
				|| values.size() != types.size()) {
			System.out.println("Loading RMS Failed !!");
			return false;
		}
		RecordStore rms = openStore(name);
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);

			for (int i = 0; i < types.size(); i++) {
				switch (((Byte) types.elementAt(i)).byteValue()) {
				case 0:
					dos.writeBoolean(((Boolean) values.elementAt(i))
							.booleanValue());
					break;
				case 1:
					dos.writeByte(((Byte) values.elementAt(i)).byteValue());
					break;
				case 2:
					dos.writeChar(((Character) values.elementAt(i))
							.charValue());
					break;
				case 3:
					dos.writeChars((String) values.elementAt(i));
					break;
				case 4:
					dos.writeUTF((String) values.elementAt(i));
					break;
                                case 5:
					dos.writeShort(((Short) values.elementAt(i)).shortValue());
					break;
                                case 6:
					dos.writeInt(((Integer) values.elementAt(i)).intValue());
					break;
				case 7:
					dos.writeLong(((Long) values.elementAt(i)).longValue());
					break;
				case 8:
					dos.writeFloat(((Float) values.elementAt(i)).floatValue());
					break;
				case 9:
					dos.writeDouble(((Double) values.elementAt(i))
							.doubleValue());
					break;
				default:
					break;
				}
			}
			byte b[] = baos.toByteArray();
                        
			// An empty store gets a new record; otherwise record loc is overwritten, and if that
			// fails, for example because loc does not exist, the bytes are appended as a new
			// record whose ID may differ from loc.
			if (rms.getNumRecords() <= 0) {
				rms.addRecord(b, 0, b.length);
			} else {
				try {
					rms.setRecord(loc, b, 0, b.length);
				} catch (Exception e) {
					rms.addRecord(b, 0, b.length);
				}
			}
			dos.close();
			baos.close();
			rms.closeRecordStore();

			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			System.err.println("Store error ! ");
			try {
				rms.closeRecordStore();
			} catch (Exception e1) {
			}
		}
		return false;
	}

	/**
	 * Names longer than 32 characters, or a failed open, give null; the store is created if it
	 * does not exist.
	 */
	private static RecordStore openStore(String name) {
		RecordStore r = null;
		if (name.length() > 32)
			return null;
		try {
			r = RecordStore.openRecordStore(name, true);
		} catch (Exception e) {
			System.err.println("Open RMS error !");
		}
		return r;
	}

	/**
	 * Matches the name exactly against the listed store names. A null name, or any exception while
	 * listing or scanning, gives false.
	 */
	public static boolean storeExists(String name) {
		boolean exists = false;

		try {
			String[] store = RecordStore.listRecordStores();
			if (name == null) {
				exists = false;
			} else {
				for (int i = 0; i < store.length; i++) {
					String str = store[i];
					if (str.equals(name)) {
						exists = true;
						break;
					}
				}
			}
		} catch (Exception e) {
			exists = false;
		}
		return exists;
	}

}
