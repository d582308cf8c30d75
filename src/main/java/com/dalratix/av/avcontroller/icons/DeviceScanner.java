/*
 * Discovers media renderers and servers on the local network and keeps the found devices in lists
 * for the UI. setMode starts a ScanThread, which clears the lists and queues manual URLs, saved
 * URLs and SSDP responses through addRendererUrl and addServerUrl. Those methods post tasks on
 * handler, and the tasks enqueue fetch work in TaskQueue with this scanner as the FetchListener.
 * Each result comes back through onFetched, which merges it into renderers or servers and calls
 * notifyChanged; that method acts only after the search window has ended and the queue is idle,
 * then saves the lists and posts StopNotifyRunnable. startScan is a separate path that probes one
 * address on an ItemSaveThread and reports through the CompletionListener.
 */
package com.dalratix.av.avcontroller.icons;

import android.content.Context;
import android.os.Handler;

import com.dalratix.av.avcontroller.dialogs.AssetLookup;
import com.dalratix.av.avcontroller.icons.discovery.ConnectCallback;
import com.dalratix.av.avcontroller.icons.discovery.FetchListener;
import com.dalratix.av.avcontroller.icons.discovery.TaskQueue;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

public final class DeviceScanner implements FetchListener {
	
	String targetIp;
	int targetPort;
	/**
	 * Description URLs already queued as renderers; addRendererUrl uses them to drop duplicates
	 * and stops adding at 52 entries.
	 */
	ArrayList rendererUrls = new ArrayList();
	/**
	 * Description URLs already queued as servers, with the same de-duplication and a cap of 64
	 * entries.
	 */
	ArrayList serverUrls = new ArrayList();
	/**
	 * Renderer devices offered to the UI; written by onFetched, ItemSaveThread, notifyChanged and
	 * addSavedDevice, and read through getRenderer and the find methods.
	 */
	ArrayList renderers = new ArrayList();
	ArrayList servers = new ArrayList();
	CompletionListener callback = null;
	DeviceUrls store = DeviceUrls.getInstance();
	private String yudUrl = null;
	/**
	 * Set by fetchDevice from the YudFetcher status; ItemSaveThread checks it after each candidate
	 * URL and stops probing when it is true.
	 */
	boolean yudError = false;
	private int yudCode = 0;
	Context context;
	private boolean hasLocalIp;
	String localIp;
	/**
	 * True while no scan is running; setMode starts a scan only while it is true, and
	 * notifyChanged sets it back.
	 */
	public boolean enabled = true;
	/**
	 * Set to false by setMode and back to true by ScanThread when its search window ends;
	 * notifyChanged does nothing until it is true.
	 */
	boolean scanDone = true;
	private PairingStore settings = PairingStore.getInstance();
	private com.dalratix.av.avcontroller.icons.discovery.DeviceStore savedStore;
	private Handler uiHandler = new Handler();
	/**
	 * Polled by ScanThread's receive loop; stop sets it to end the search early.
	 */
	boolean stopped = false;
	public DeviceInfo currentItem = null;
	/**
	 * Created by startScan on the calling thread, so ItemSaveCallback runs on that thread.
	 */
	Handler savedHandler;
	/**
	 * 0 searches for renderers, 1 for servers and 2 for both, as tested in ScanThread and
	 * notifyChanged.
	 */
	int mode;
	/**
	 * Created in setMode on the calling thread's Looper; addRendererUrl and addServerUrl post to
	 * it, so setMode must run before either is called.
	 */
	private Handler handler;
	com.dalratix.av.avcontroller.icons.discovery.ConnectCallback listener;
	/**
	 * Manual entries shared by all scanners; entry names are compared with target addresses, and
	 * entry values are used by ScanThread as description URLs.
	 */
	static EntryList manualList;

	public DeviceScanner(Context context) {
		// Records whether Wi-Fi is on and the device's own IP, which later decides whether lists
		// are saved and whether repeat searches are sent, and clears the PairingStore
		// registrations.
		this.context = context;
		
		if (NetworkUtils.isWifiEnabled(context))
			this.hasLocalIp = true;
		else
			this.hasLocalIp = false;
		
		this.localIp = NetworkUtils.getIpAddress2(context);
		new StringBuilder().append("IP:").append(this.localIp);
		this.savedStore = new com.dalratix.av.avcontroller.icons.discovery.DeviceStore(context);
		PairingStore.clearAll();
	}

	/**
	 * Ignores duplicate URLs and any URL after the first 52; otherwise posts a RendererAddTask so
	 * the fetch is queued from the handler's thread. mode 0 marks an SSDP or saved URL, and 2 a
	 * manual entry whose index is id.
	 */
	void addRendererUrl(int mode, String url, int id) {
		if (rendererUrls.size() >= 52
				|| (url != null && rendererUrls != null && rendererUrls.contains(url)))
			return;
		rendererUrls.add(url);
		handler.post(new RendererAddTask(this, mode, url, id));
	}

	public static void setManualList(EntryList list) {
		manualList = list;
	}

	public static EntryList getManualList() {
		// When no list has been set, returns a fresh empty list without storing it, so entries
		// added to it are not kept.
		if (manualList != null)
			return manualList;
		return new EntryList();
	}

	public static boolean containsManualUrl(String url) {
		// Compares the URL with each entry's name, not its value; returns false when either the
		// list or the URL is null.
		if ((manualList == null) || (url == null))
			return false;
		for (int i = 0; i < manualList.getCount(); i++) {
			if (url.equals(manualList.getName(i)))
				return true;
		}
		return false;
	}

	final DeviceInfo fetchDevice(String url) {
		// Downloads and parses a device description synchronously, with 2-second connect and read
		// timeouts, so it must run off the UI thread. Timeouts, missing resources, I/O errors and
		// malformed URLs give null; a parse failure still returns a device carrying its
		// description URL and whatever the parser set before failing.
		try {
			URL descriptionUrl = new URL(url);
			URLConnection connection = descriptionUrl.openConnection();
			connection.setReadTimeout(2000);
			connection.setConnectTimeout(2000);
			connection.addRequestProperty("User-Agent",
					AppInfo.getUserAgent(this.context));
			connection.connect();
			InputStream inputStream = connection
					.getInputStream();
			if (inputStream != null) {
				DeviceInfo device = new DeviceInfo();
				device.setDescriptionUrl(url);
				SAXParserFactory factory = SAXParserFactory
						.newInstance();
				// Parsing is skipped when the two namespace features cannot be set, but the device
				// is still returned.
				boolean configured = false;
				try {
					factory.setFeature(
							"http://xml.org/sax/features/namespaces",
							false);
					factory.setFeature(
							"http://xml.org/sax/features/namespace-prefixes",
							true);
					configured = true;
				} catch (SAXNotRecognizedException e) {
					e.printStackTrace();
				} catch (SAXNotSupportedException e) {
					e.printStackTrace();
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				}

				if (configured) {
					// the description comes from the network, so external entities stay off
					try {
						factory.setFeature(
								"http://xml.org/sax/features/external-general-entities",
								false);
						factory.setFeature(
								"http://xml.org/sax/features/external-parameter-entities",
								false);
					} catch (ParserConfigurationException | SAXNotRecognizedException | SAXNotSupportedException e) {
						// the parser does not know these features
					}
					// The parser reports each field into device through its listener.
					DeviceDescriptionParser parser = new DeviceDescriptionParser();
					parser.setListener(device);
					try {
						SAXParser saxParser = factory
								.newSAXParser();
						saxParser.parse(inputStream, parser);
					} catch (ParserConfigurationException e) {
						e.printStackTrace();
					} catch (SAXException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// For one manufacturer's devices whose isXDevice is false, builds a control URL
				// from host and port and asks YudFetcher for a further path.
				if ((device.getManufacturer().equals("YAMAHA CORPORATION"))
						&& (device.isXDevice() == false)) {
					url = String.format("http://%s:%s%s", new Object[] {
							device.getHost(), device.getPort(),
							"/YamahaRemoteControl/ctrl" });
					device.setControlUrl(url);
					YudFetcher yudFetcher = new YudFetcher();
					String yudPath = yudFetcher.fetchYud(this.context, url);
					// yudUrl receives the device's friendly name, which getYudUrl returns.
					this.yudUrl = device.getFriendlyName();
					this.yudCode = yudFetcher.getStatus();
					// Status -5 sets the error flag. Status -6 sets it too when AssetLookup gives
					// type 2 for the model, and the code is then reported as -5. Any other status
					// clears the flag.
					if (yudFetcher.getStatus() == -5)
						this.yudError = true;
					else if (yudFetcher.getStatus() == -6
							&& AssetLookup.lookupType(device.getModelName()).intValue() == 2) {
						this.yudError = true;
						this.yudCode = -5;
					} else
						this.yudError = false;
					if (yudPath != null) {
						String unitDescUrl = String.format(
								"http://%s:%s%s",
								new Object[] { device.getHost(),
										device.getPort(), yudPath });
						device.setUnitDescUrl(unitDescUrl);
						new StringBuilder().append("YUD found: ")
								.append(device.getFriendlyName());
					} else {
						new StringBuilder().append("YUD not found: ")
								.append(device.getFriendlyName());
					}
				}
				return device;
			}

		} catch (SocketTimeoutException e) {
			return null;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			return null;
		} catch (IOException e) {
			return null;
		}
		return null;
	}

	final void addServerUrl(String url) {
		// Uses the same de-duplication as addRendererUrl, with a cap of 64, and posts a
		// ServerAddTask.
		if ((serverUrls.size() >= 64)
				|| (url != null && serverUrls != null && serverUrls.contains(url)))
			return;
		serverUrls.add(url);
		handler.post(new ServerAddTask(this, url));
	}

	static int findManualIndex(DeviceScanner scanner) {
		// Returns the index of the manual entry whose name equals the scanner's target address, or
		// -1; ItemSaveThread uses it to decide between replacing an entry and adding one.
		if (manualList != null && scanner.targetIp != null) {
			for (int i = 0; i < manualList.getCount(); i++) {
				if (scanner.targetIp.equals(manualList.getName(i)))
					return i;
			}
		}
		return -1;
	}

	final void loadSavedRenderers() {
		// Re-queues the description URLs of renderers saved under key 0, so known devices are
		// fetched again even if they miss the SSDP search.
		ArrayList list = this.savedStore.loadDevices(0);
		if (list != null)
			for (int i = 0; i < list.size(); i++) {
				String url = ((DeviceInfo) list.get(i)).getDescriptionUrl();
				new StringBuilder().append("savedRenderer ").append(i)
						.append(" ").append(url);
				addRendererUrl(0, url, 0);
			}
	}

	final void loadSavedServers() {
		// Re-queues the servers saved under key 1 in the same way.
		ArrayList list = savedStore.loadDevices(1);
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				DeviceInfo device = (DeviceInfo) list.get(i);
				String url = device.getDescriptionUrl();
				new StringBuilder().append("savedServer ").append(i).append(" ").append(device.getDescriptionUrl());
				addServerUrl(url);
			}
		}
	}

	final void notifyChanged() {
		// Runs after each fetch result and at the end of ScanThread, and acts only when the fetch
		// queue is idle, the search window is over and a listener is set.
		if (!TaskQueue.isIdle() || !this.scanDone || this.listener == null)
			return;
		// Lets the next setMode start a new scan.
		this.enabled = true;
		// Lists are saved only with a usable local address, so a scan without network leaves the
		// saved devices unchanged. Renderers go under keys 0 and 2, servers under key 1.
		if ((this.localIp != null) && (!this.localIp.equals("0.0.0.0")) && (this.mode == 0 || this.mode == 2)) {
			this.savedStore.saveDevices(0, this.renderers);
			this.savedStore.saveDevices(2, this.renderers);
		}
		if ((this.localIp != null) && (!this.localIp.equals("0.0.0.0"))) {
			if ((this.mode == 1) || (this.mode == 2))
				this.savedStore.saveDevices(1, this.servers);
		}
        // May append one saved renderer that was not found in this scan.
        addSavedDevice();
        int i;
        // Counts AV receivers; if there are none, counts BD players; if there are neither, a demo
        // receiver and a demo BD player are appended, so the list then holds at least these two.
        if ((this.renderers != null) && (this.renderers.size() > 0)) {
            int j = 0;
            i = 0;
            while (j < this.renderers.size()) {
                if (((DeviceInfo) this.renderers.get(j)).isAvReceiver())
                    i++;
                j++;
            }
        } else
        	i = 0;
        if (i == 0) {
            if ((this.renderers != null) && (this.renderers.size() > 0)) {
                for (int k = 0; k < this.renderers.size(); k++) {
                    if (((DeviceInfo) this.renderers.get(k)).isBdPlayer())
                        i++;
                }
            }
            // nothing found: offer the demo devices
            if (i == 0) {
                DeviceInfo demoReceiver = new DeviceInfo();
                demoReceiver.setDemoAvReceiver();
                this.renderers.add(demoReceiver);
                DeviceInfo demoPlayer = new DeviceInfo();
                demoPlayer.setDemoBdPlayer();
                this.renderers.add(demoPlayer);
            }
        }
        // Drops any pending StartNotifyRunnable from onFetched before posting StopNotifyRunnable
        // on handler.
        this.uiHandler.removeCallbacksAndMessages(null);
        this.handler.post(new StopNotifyRunnable(this));
	}

	public final int getRendererCount() {
		return this.renderers.size();
	}

	public final DeviceInfo getRenderer(int i) {
		// Returns null for an index at or past the list size.
		if (i < this.renderers.size())
			return (DeviceInfo) renderers.get(i);
		return null;
	}

	public final DeviceInfo findRenderer(String modelName) {
		// Returns the first BD player with the given model name; other device types with that name
		// are skipped.
		if ((this.renderers == null) || (modelName == null))
			return null;
		for (int i = 0; i < this.renderers.size(); i++) {
			DeviceInfo device = (DeviceInfo) this.renderers
					.get(i);
			if ((modelName.equals(device.getModelName()))
					&& (device.isBdPlayer()))
				return device;
		}
		return null;
	}

	public final void setListener(ConnectCallback callback) {
		this.listener = callback;
	}

	@Override
	public final void onFetched(DeviceInfo device, int mode, int id) {
		// mode matches the type the fetch was queued with: 0 for SSDP or saved renderers, 1 for
		// servers, and 2 for manual entries, with id as the entry index.
		boolean changed = false;

		switch (mode) {
		case 0:
			if (device != null) {
				boolean found = false;
				DeviceInfo rDevice = null;

				for (int i = 0; i < renderers.size(); i++) {
					rDevice = (DeviceInfo) renderers.get(i);
					// A renderer already listed with the same UDN is replaced in place, so
					// fetching it again does not duplicate it.
					if (rDevice.getUdn().equals(device.getUdn())) {
						renderers.set(i, device);
						found = true;
						break;
					}
				}
				if (!found)
					renderers.add(device);
				// Pairing registrations are rebuilt from the full list after every change.
				PairingStore.clearAll();
				PairingStore.registerDevices(renderers);
				changed = true;
			}
			break;
		case 1:
			if (device != null) {
				changed = true;
				servers.add(device);
			}
			break;
		case 2:
			// A manual entry always counts as a change. A failed fetch still adds a placeholder
			// built from the entry's name, id and extra, and a fetched device of another type is
			// added marked as custom.
			changed = true;
			if (device != null) {
				new StringBuilder("add ").append(device.getFriendlyName());
				if (device.isBdPlayer() || device.isAvReceiver()) {
					renderers.add(device);
					PairingStore.clearAll();
					PairingStore.registerDevices(renderers);
					break;
				}
				device.markCustom();
			} else {
				device = new DeviceInfo();
				device.initFromDevice(manualList.getName(id), manualList.getId(id), manualList.getExtra(id));
				new StringBuilder().append("check ip error ").append(manualList.getName(id));
			}
			renderers.add(device);
			break;
		}
		if ((changed) && (this.listener != null)) {
			// Restarting the 50 ms delay on each change means a single StartNotifyRunnable runs
			// after a burst of results.
			this.uiHandler.removeCallbacksAndMessages(null);
			this.uiHandler.postDelayed(new StartNotifyRunnable(this), 50L);
		}
		// Also called on every result, so the last fetch can complete the scan.
		notifyChanged();
	}

    public final void setCallback(CompletionListener callback) {
        this.callback = callback;
    }

    public final void startScan(String targetIp, int targetPort) {
        // Probes one address off the UI thread; ItemSaveThread reads targetPort 0 or 1 to choose
        // which set of URLs to build.
        this.targetIp = targetIp;
        this.targetPort = targetPort;
        this.currentItem = null;
        // Resets the yud state, so values from a previous probe are not reported.
        this.yudUrl = null;
        this.yudError = false;
        this.yudCode = 0;
        this.savedHandler = new Handler();
        new ItemSaveThread(this).start();
    }

	public final int getServerCount() {
		return servers.size();
	}

	public final DeviceInfo getServer(int i) {
		if (i < servers.size())
			return (DeviceInfo) servers.get(i);
		return null;
	}
	
	public final DeviceInfo findServer(String udn) {
		if ((renderers == null) || (udn == null))
			return null;
		for (Object d : renderers) {
			DeviceInfo dr = (DeviceInfo) d;
			if (udn.equals(dr.getUdn()))
				return dr;
		}
		return null;
	}

    public final void setMode(int mode) {
        // Starts a scan only when none is running; otherwise only the mode changes, and the
        // running ScanThread reads the new value.
        this.mode = mode;
        if (this.enabled) {
            this.stopped = false;
            this.scanDone = false;
            this.enabled = false;
            this.handler = new Handler();
            new ScanThread(this).start();
        }
    }
    
    public final DeviceInfo findRendererByUdn(String udn) {
        if (udn == null)
        	return null;
        if (renderers != null) {
            for (int i = 0; i < renderers.size(); i++) {
                if (udn.equals(((DeviceInfo) renderers.get(i)).getHost()))
                	return (DeviceInfo) renderers.get(i);
            }
        }
        return null;
    }

	public final boolean isYudPending() {
		return (this.yudError);
	}

	public final String getYudUrl() {
		return (this.yudUrl);
	}

	public final int getYudCode() {
		return (this.yudCode);
	}

	public final void stop() {
		// Ends the ScanThread loop at its next check and drops queued fetches; notifyChanged still
		// waits for scanDone, which is set when the thread exits.
		this.stopped = true;
		TaskQueue.clearTasks();
	}
	
	// adds the first saved device that is not among the found renderers
	public final boolean addSavedDevice() {
		// Returns false without Wi-Fi, so saved devices are not offered then.
		if (!NetworkUtils.isWifiEnabled(context))
			return false;
		List list = savedStore.loadDevices(2);
		if (list != null) {
			boolean same;
			DeviceInfo d;
			for (Object i : list) {
				same = false;
				d = (DeviceInfo) i;
				// A saved device counts as present when a renderer has its UDN or the same
				// non-empty wired MAC address.
				for (Object dr : renderers) {
					DeviceInfo d2 = (DeviceInfo) dr;
					if (d2.getUdn().equals(d.getUdn())) {
						same = true;
						break;
					}
					if ((d2.getMacAddressWired() != null) && (d2.getMacAddressWired().length() > 0) && (d2.getMacAddressWired().equals(d.getMacAddressWired()))) {
						same = true;
						break;
					}
				}
				if (!same) {
					// The saved host and control URL are replaced with "- - -" before the device
					// is listed.
					d.markUnitReady();
					d.setControlUrl("- - -");
					d.setHost("- - -");
					renderers.add(d);
					PairingStore.clearAll();
					PairingStore.registerDevices(renderers);
					// Only one saved device is added per call.
					return true;
				}
			}
		}
		return false;
	}

}
