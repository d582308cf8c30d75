/*
 * Persists single objects to the app's private files with Java serialization and reads them back,
 * with one save and load pair for each stored type, plus a log file opened in append mode. Each
 * save writes the whole object to the named file, replacing its content, and returns true only
 * when the write completed; a null object or any exception gives false. Each load returns the
 * object read from the named file, or null when the file is missing or unreadable or names a class
 * that cannot be resolved. Each load must be paired with the save of the same type and file name,
 * because a cast mismatch is not caught.
 */
package com.dalratix.av.avcontroller.icons;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class ObjectFileStore extends ContextWrapper {
	
	/**
	 * Set by openLog and closed by closeLog; stays null until openLog succeeds.
	 */
	FileOutputStream logStream = null;

	public ObjectFileStore(Context base) {
		super(base);
	}

	/**
	 * The object and everything it references must be Serializable; otherwise writeObject throws
	 * and false is returned.
	 */
	public final boolean saveZoneManager(ZoneManager obj, String fName) {
		if (obj != null) {
			try {
				// MODE_PRIVATE replaces any existing content of the file.
				FileOutputStream fOut = openFileOutput(fName, MODE_PRIVATE);
				try {
		            ObjectOutputStream oOut = new ObjectOutputStream(fOut);
		            oOut.writeObject(obj);
		            oOut.close();
				} finally {
		            fOut.close();
				}
	            return true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
			}
		}
		return false;
	}
	
	public final ZoneManager loadZoneManager(String fName) {
		// Stays null when no file of that name exists or reading fails.
		ZoneManager obj = null;
		try {
			FileInputStream fIn = openFileInput(fName);
			try {
				ObjectInputStream oIn = new ObjectInputStream(fIn);
				obj = (ZoneManager) oIn.readObject();
				oIn.close();
			} finally {
				fIn.close();
			}
			return obj;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	public final boolean saveNowPlayingInfo(NowPlayingInfo obj, String fName) {
		if (obj != null) {
			try {
				FileOutputStream fOut = openFileOutput(fName, MODE_PRIVATE);
	            ObjectOutputStream oOut = new ObjectOutputStream(fOut);
	            oOut.writeObject(obj);
	            oOut.close();
	            fOut.close();
	            return true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
			}
		}
		return false;
	}

	public final NowPlayingInfo loadNowPlayingInfo(String fName) {
		NowPlayingInfo obj = null;
		try {
			FileInputStream fIn = openFileInput(fName);
			try {
				ObjectInputStream oIn = new ObjectInputStream(fIn);
				obj = (NowPlayingInfo) oIn.readObject();
				oIn.close();
			} finally {
				fIn.close();
			}
			return obj;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	public final boolean saveTunerState(TunerState obj, String fName) {
		if (obj != null) {
			try {
				FileOutputStream fOut = openFileOutput(fName, MODE_PRIVATE);
	            ObjectOutputStream oOut = new ObjectOutputStream(fOut);
	            oOut.writeObject(obj);
	            oOut.close();
	            fOut.close();
	            return true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
			}
		}
		return false;
	}

	public final TunerState loadTunerState(String fName) {
		// Unlike the first two loads, this one returns after the catch blocks, which gives the
		// same result.
		TunerState obj = null;
		try {
			FileInputStream fIn = openFileInput(fName);
			try {
				ObjectInputStream oIn = new ObjectInputStream(fIn);
				obj = (TunerState) oIn.readObject();
				oIn.close();
			} finally {
				fIn.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return obj;
	}

	public final boolean saveDeviceInfo(DeviceInfo obj, String fName) {
		if (obj != null) {
			try {
				FileOutputStream fOut = openFileOutput(fName, MODE_PRIVATE);
	            ObjectOutputStream oOut = new ObjectOutputStream(fOut);
	            oOut.writeObject(obj);
	            oOut.close();
	            fOut.close();
	            return true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
			}
		}
		return false;
	}

	public final DeviceInfo loadDeviceInfo(String fName) {
		DeviceInfo obj = null;
		try {
			FileInputStream fIn = openFileInput(fName);
			try {
				ObjectInputStream oIn = new ObjectInputStream(fIn);
				obj = (DeviceInfo) oIn.readObject();
				oIn.close();
			} finally {
				fIn.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// Besides the stack trace, I/O and class failures are logged under the AVCtrl tag.
			Log.d("AVCtrl", "load failed -- IO error");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			Log.d("AVCtrl", "load failed -- Class not found");
		}
		return obj;
	}

	public final boolean saveBdSettings(BdSettings obj, String fName) {
		if (obj != null) {
			try {
				FileOutputStream fOut = openFileOutput(fName, MODE_PRIVATE);
	            ObjectOutputStream oOut = new ObjectOutputStream(fOut);
	            oOut.writeObject(obj);
	            oOut.close();
	            fOut.close();
	            return true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
			}
		}
		return false;
	}

	public final BdSettings loadBdSettings(String fName) {
		BdSettings obj = null;
		try {
			FileInputStream fIn = openFileInput(fName);
			try {
				ObjectInputStream oIn = new ObjectInputStream(fIn);
				obj = (BdSettings) oIn.readObject();
				oIn.close();
			} finally {
				fIn.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return obj;
	}

	public final void openLog() {
		try {
			// MODE_APPEND keeps earlier log content. If opening fails, logStream stays null and
			// closeLog does nothing.
			logStream = openFileOutput("log.txt", MODE_PRIVATE | MODE_APPEND);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public final void closeLog() {
		if (logStream != null) {
			try {
				logStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
