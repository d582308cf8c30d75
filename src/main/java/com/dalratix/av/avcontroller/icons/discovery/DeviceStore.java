/*
 * Saves lists of DeviceInfo with Java serialization to one of three app-private files chosen by a
 * list kind: 0 selects the renderers file, 2 the Wake-on-LAN file, and any other value the servers
 * file. Each entry is wrapped in a SavedDevice with a failure count. saveDevices writes the
 * current devices, filtered by kind. It carries over previously saved devices that are absent from
 * the current list with their count raised, so a device that misses a few saves is not forgotten
 * at once. loadDevices unwraps the stored entries, and deleteSaved removes the file.
 */
package com.dalratix.av.avcontroller.icons.discovery;

import android.content.Context;

import com.dalratix.av.avcontroller.icons.DeviceInfo;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

public final class DeviceStore {
    private Context context;

    public DeviceStore(Context context) {
        this.context = context;
    }

    /**
     * Returns the stored list for the kind, or null on any exception: a missing file, a read
     * error, or content that is not an ArrayList.
     */
    private java.util.ArrayList readSavedList(int i) {
        ArrayList arrayList = null;
        try {
            Context context;
            String str;
            if (i == 0) {
                context = this.context;
                str = "SaveRenderers.dat";
            } else {
                if (i == 2) {
                    context = this.context;
                    str = "SaveWoLDevices.dat";
                } else {
                    context = this.context;
                    str = "SaveServers.dat";
                }
            }
            // Before the first save for a kind the file does not exist, so this throws and the
            // method returns null.
            FileInputStream openFileInput = context.openFileInput(str);
            ObjectInputStream objectInputStream = new ObjectInputStream(openFileInput);
            ArrayList arrayList2 = (ArrayList)objectInputStream.readObject();
            try {
                objectInputStream.close();
                openFileInput.close();
                return arrayList2;
            } catch (Exception e) {
                // If closing fails, the list already read is still returned.
                arrayList = arrayList2;
                return arrayList;
            }
        } catch (Exception e2) {
            return arrayList;
        }
    }

    /**
     * Returns null when nothing is saved; otherwise returns a new list of the wrapped DeviceInfo
     * objects in stored order, without their fail counts. Stored elements must be SavedDevice,
     * because a ClassCastException here is not caught.
     */
    public final java.util.ArrayList loadDevices(int i) {
        java.util.ArrayList arrayList = this.readSavedList(i);
        ArrayList arrayList2 = null;
        if (arrayList != null) {
            arrayList2 = new ArrayList();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                arrayList2.add(((SavedDevice)it.next()).getDevice());
            }
        }
        return arrayList2;
    }

    public final void saveDevices(int i, java.util.ArrayList devices) {
        // The old list is read before the file is overwritten, because the carry-over step below
        // needs it.
        java.util.ArrayList readSavedList = this.readSavedList(i);
        java.util.ArrayList save = new ArrayList();
        Iterator iterator = devices.iterator();
        while(iterator.hasNext()) {
            DeviceInfo device = (DeviceInfo)iterator.next();
            SavedDevice saved;
            // Kind 0 keeps devices for which isAvReceiver() or isBdPlayer() is true, kind 2 also
            // requires a MAC address, and other kinds keep every device. Kept devices restart at
            // fail count 0.
            if (i == 0) {
                if (device.isAvReceiver() || device.isBdPlayer()) {
                    saved = new SavedDevice(device, 0);
                    save.add(saved);
                }
            } else if (i == 2) {
                if ((device.isAvReceiver() || device.isBdPlayer()) && device.hasMacAddress()) {
                    saved = new SavedDevice(device, 0);
                    save.add(saved);
                }
            } else {
                saved = new SavedDevice(device, 0);
                save.add(saved);
            }
        }

        // Previously saved devices missing from the current list are kept with a raised fail count;
        // after five failures they are dropped, except in the Wake-on-LAN list.
        if (readSavedList != null) {
            // For each old entry, the inner loop looks for its UDN in the current devices. Matched
            // entries are skipped, since a fresh copy was added above or was filtered out on
            // purpose.
            iterator = readSavedList.iterator();
            nextSaved:
            while(true) {
                SavedDevice old;
                boolean notFound;
                do {
                    if (!iterator.hasNext()) {
                        break nextSaved;
                    }

                    old = (SavedDevice)iterator.next();
                    Iterator currentIterator = devices.iterator();

                    while(true) {
                        if (!currentIterator.hasNext()) {
                            notFound = true;
                            break;
                        }

                        DeviceInfo info = (DeviceInfo)currentIterator.next();
                        // Matching uses the unfiltered devices list, so an old entry whose device
                        // is present but filtered out is neither kept nor carried over.
                        if (old.getDevice().getUdn().equals(info.getUdn())) {
                            notFound = false;
                            break;
                        }
                    }
                } while(!notFound);

                DeviceInfo device = old.getDevice();
                int failCount = old.getFailCount();
                failCount++;
                // Example: an entry stored with count 4 that is absent again reaches 5 and is
                // dropped for kinds other than 2. In kind 2 it is kept with count 5 and keeps
                // rising.
                if (failCount >= 5 && i != 2) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(device.getFriendlyName());
                    stringBuilder.append(" connect failed. Delete device");
                } else {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(device.getFriendlyName());
                    stringBuilder.append(" connect failed. Retry next time. Failed count=");
                    stringBuilder.append(failCount);
                    // Carried-over entries are appended after the current ones.
                    save.add(new SavedDevice(device, failCount));
                }
            }
        }

        // Write failures are silently ignored.
        try {
            Context context;
            String fileName;
            if (i == 0) {
                context = this.context;
                fileName = "SaveRenderers.dat";
            } else {
                if (i == 2) {
                    context = this.context;
                    fileName = "SaveWoLDevices.dat";
                } else {
                    context = this.context;
                    fileName = "SaveServers.dat";
                }
            }

            // Mode 0 is Context.MODE_PRIVATE, which replaces any existing file content.
            FileOutputStream output = context.openFileOutput(fileName, 0);
            ObjectOutputStream out = new ObjectOutputStream(output);
            out.writeObject(save);
            out.close();
            output.close();
        } catch (Exception e) {
        }

    }

    /**
     * The kind-to-file mapping repeats the ones in readSavedList and saveDevices; all three must
     * stay identical, or saves, loads and deletes would use different files.
     */
    public final void deleteSaved(int i) {
        Context context;
        String fileName;
        if (i == 0) {
            context = this.context;
            fileName = "SaveRenderers.dat";
        } else {
            if (i == 2) {
                context = this.context;
                fileName = "SaveWoLDevices.dat";
            } else {
                context = this.context;
                fileName = "SaveServers.dat";
            }
        }

        context.deleteFile(fileName);
    }
}
