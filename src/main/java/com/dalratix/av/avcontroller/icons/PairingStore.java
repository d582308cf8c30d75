/*
 * Keeps static lists of discovered devices and their pairings, shared by every caller. Receivers
 * go to the primary list and Blu-ray players to the secondary list. savePairing and matchPairings
 * move a receiver and its partner into the paired lists. deletePairing moves them back. The two
 * paired lists stay index-aligned, so entry i of one belongs with entry i of the other. Each
 * pairing is stored as a serialized DeviceMap in a private file named from a fixed prefix plus the
 * receiver UDN. setContext must therefore be called before any file is saved, loaded or deleted.
 */
package com.dalratix.av.avcontroller.icons;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public final class PairingStore
{

	/**
	 * Instance
	 */
	private static PairingStore instance = new PairingStore();
	
	/**
	 * Primary devices
	 */
	private static ArrayList primaryDevices = new ArrayList();
	
	/**
	 * Secondary devices
	 */
	private static ArrayList secondaryDevices = new ArrayList();
	
	/**
	 * Paired primary
	 */
	private static ArrayList pairedPrimary = new ArrayList();

	/**
	 * Paired secondary
	 */
	private static ArrayList pairedSecondary = new ArrayList();
	
	/**
	 * Context
	 */
	private Context context = null;

	/**
	 * Constructor
	 * 
	 */
	private PairingStore()
	{
		super();
	}

	/**
	 * getInstance
	 * 
	 * @return PairingStore
	 */
	public static PairingStore getInstance()
	{
		return instance;
	}
	
	/**
	 * getIndexOfUdn
	 * 
	 * @param udn UDN
	 * @param list List
	 * @return Index
	 */
	private static int indexOfUdn(String udn, ArrayList list)
	{
		// Linear search by UDN; a null udn never matches, so the result is -1 after the scan.
		for (int i = 0; i < list.size(); i++)
		{
			DeviceInfo device = (DeviceInfo)list.get(i);
			
			if (udn != null)
			{
				if (udn.equals(device.getUdn()))
				{
					return i;
				}
			}
		}
		
		return -1;
	}	
	
	/**
	 * setContext
	 * 
	 * @param context Context
	 */
	public final void setContext(Context context)
	{
		this.context = context;
	}
	
	/**
	 * clearAll
	 * 
	 */
	public static void clearAll()
	{
		primaryDevices.clear();
		secondaryDevices.clear();		
		pairedPrimary.clear();
		pairedSecondary.clear();
	}

	/**
	 * getPrimaryDevice
	 * 
	 * @param index Index
	 * @return DeviceInfo
	 */
	public static DeviceInfo getPrimaryDevice(int index)
	{
		// Only the upper bound is checked: past the end gives null, and index must not be
		// negative.
		if (index < primaryDevices.size())
		{
			return (DeviceInfo)primaryDevices.get(index);
		}
		else
		{
			return null;
		}
	}

	/**
	 * getSecondaryDevice
	 * 
	 * @param index Index
	 * @return DeviceInfo
	 */
	public static DeviceInfo getSecondaryDevice(int index)
	{
		if (index < secondaryDevices.size())
		{
			return (DeviceInfo)secondaryDevices.get(index);
		}
		else
		{
			return null;
		}
	}

	/**
	 * registerDevices
	 * 
	 * @param devices Devices
	 */
	public static void registerDevices(ArrayList devices)
	{
		// Null or empty input changes nothing; devices are appended without a duplicate check, so
		// registering twice lists a device twice.
		if (devices == null)
		{
			return;
		}
		
		if (devices.size() == 0)
		{
			return;
		}
		
		for (int i = 0; i < devices.size(); i++)
		{
			DeviceInfo device = (DeviceInfo)devices.get(i);
			
			if (device != null)
			{
				// The receiver test runs first, so a device of both kinds lands only in the
				// primary list; devices of neither kind, or without a host, are dropped.
				if (device.isAvReceiver())
				{
					if (device.getHost() != null)
					{
						primaryDevices.add(device);
					}
				}
				else if (device.isBdPlayer())
				{
					if (device.getHost() != null)
					{
						secondaryDevices.add(device);
					}
				}
			}
		}
	}
	
	/**
	 * savePairing
	 * 
	 * @param av AV Receiver UDN
	 * @param zone Zone name
	 * @param bd Blu-ray Disc UDN
	 * 
	 */
	public final void savePairing(String av, String zone, String bd)
	{
		if (this.context == null)
		{
			return;
		}
		
		if (av == null)
		{
			return;
		}
		
		if (zone == null)
		{
			return;
		}
		
		if (bd == null)
		{
			return;
		}
		
		// Both UDNs must be in the available lists; otherwise the call is a no-op.
		int indexOfAv = indexOfUdn(av, primaryDevices);
		int indexOfBd = indexOfUdn(bd, secondaryDevices);
		
		if ((indexOfAv < 0) || (indexOfBd < 0))
		{
			return;
		}
		
		DeviceInfo paired = (DeviceInfo)primaryDevices.get(indexOfAv);		
		DeviceInfo other = (DeviceInfo)secondaryDevices.get(indexOfBd);

		if (paired.getUdn() == null)
		{
			return;
		}
		
		if (other.getUdn() == null)
		{
			return;
		}
		
		DeviceMap map = new DeviceMap();
		map.addDevice(zone, other);		
		
		if (av != null)
		{
			if (this.context != null)
			{
				try
				{
					// MODE_PRIVATE replaces any earlier file for this receiver, so one receiver
					// keeps one stored pairing.
					FileOutputStream stream = this.context.openFileOutput("AVR_BD_Pairing" + av, Context.MODE_PRIVATE);
					
					ObjectOutputStream output = new ObjectOutputStream(stream);
					output.writeObject(map);
					output.close();
					stream.close();
				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		
		// Both paired lists grow together to stay aligned; the removals then take the two devices
		// out of the available lists.
		pairedPrimary.add(paired);
		pairedSecondary.add(other);
		
		primaryDevices.remove(indexOfAv);
		secondaryDevices.remove(indexOfBd);
	}
	
	/**
	 * deletePairing
	 * 
	 * @param udn UDN
	 */
	public final void deletePairing(String udn)
	{
		Log.d("AVCtrl", "delete " + udn);
		
		// Only a receiver in the paired list can be unpaired; any other UDN returns here with no
		// change.
		int index = indexOfUdn(udn, pairedPrimary);
		String fileName = null;
		
		if (index < 0)
		{
			return;
		}
		
		if (index < pairedPrimary.size())
		{
			DeviceInfo primary = (DeviceInfo)pairedPrimary.get(index);
			
			if (primary != null)
			{
				fileName = primary.getUdn();
				primaryDevices.add(primary);
				pairedPrimary.remove(index);
			}
		}		
		
		// The partner at the same index returns to the available list unless matchPairings stored
		// null there; the slot is removed either way to keep the lists aligned.
		if (index < pairedSecondary.size())
		{
			DeviceInfo secondary = (DeviceInfo)pairedSecondary.get(index);
			
			if (secondary != null)
			{
				secondaryDevices.add(secondary);
			}
			pairedSecondary.remove(index);
		}

		if (fileName != null)
		{
			if (fileName != null)
			{
				if (this.context == null)
				{
					return;
				}
				this.context.deleteFile("AVR_BD_Pairing" + fileName);
			}
		}
	}

	/**
	 * loadPairing
	 * 
	 * @param fileName File name
	 * @return DeviceMap
	 */
	public final DeviceMap loadPairing(String fileName)
	{
		// Returns null for a null name, a missing context, a missing file, or a read or class
		// failure; only a missing file goes unprinted.
		if (fileName == null)
		{
			return null;
		}
		
		if (fileName != null)
		{
			if (this.context == null)
			{
				return null;
			}
		}
		
		DeviceMap map = null;

		try
		{
			FileInputStream stream = this.context.openFileInput("AVR_BD_Pairing" + fileName);
			
			ObjectInputStream input = new ObjectInputStream(stream);
			map = (DeviceMap)input.readObject();
			input.close();
			stream.close();
		}
		catch (FileNotFoundException e)
		{
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		
		return map;
	}
	
	/**
	 * matchPairings
	 * 
	 */
	public final void matchPairings()
	{
		// index advances only when the device there stays available; after a match, the removal
		// shifts the next device into the same index.
		int index = 0;

		while (true)
		{
			if (index >= primaryDevices.size())
			{
				return;
			}
			
			DeviceInfo device = (DeviceInfo)primaryDevices.get(index);

			if (device == null)
			{
				index++;
				continue;
			}
			
			String fileName = device.getUdn();
			
			if (fileName == null)
			{
				index++;
				continue;
			}
			
			DeviceMap map = loadPairing(fileName);
			if (map != null)
			{
				// Zones are tried in key order; the first whose player is still available becomes
				// the partner, and later matches are ignored.
				String[] zones = (String[])map.getKeys().toArray(new String[0]);
				DeviceInfo matched = null;
				
				for (String zone : zones)
				{
					int index2 = -1;
					DeviceInfo secondary = map.getDevice(zone);
					
					if (secondary != null)
					{
						// find the secondary device
						String closeMatch = secondary.getUdn();
						
						if ((closeMatch != null) && (secondaryDevices != null))
						{
							for (int i = 0; i < secondaryDevices.size(); i++)
							{
								DeviceInfo device3 = (DeviceInfo)secondaryDevices.get(i);
								
								if (closeMatch.equals(device3.getUdn()))
								{
									index2 = i;
									break;
								}
							}
						}
					}
					
					if ((index2 >= 0) && (matched == null))
					{
						matched = secondary;
						pairedSecondary.add(secondary);					
						secondaryDevices.remove(index2);						
					}
				}
				
				// With no partner found, a null placeholder keeps the lists aligned, and the
				// receiver still counts as paired because its file exists.
				if (matched == null)
				{
					pairedSecondary.add(null);
				}
				pairedPrimary.add(device);
				primaryDevices.remove(index);
			}
			else
			{
				index++;
			}
		}
	}

	public static int getPrimaryCount() {
		return primaryDevices.size();
	}	
	
	public static int getSecondaryCount() {
		return secondaryDevices.size();
	}	
	

	public static int getPairedCount() {
		return pairedPrimary.size();
	}	
	
	/**
	 * Returns the store's own list, so changes made by the caller affect the store.
	 */
	public static ArrayList getPairedList() {
		return pairedPrimary;
	}	
}
