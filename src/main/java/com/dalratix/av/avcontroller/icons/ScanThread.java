/*
 * Performs one SSDP discovery pass for the scanner. It clears all four lists, queues manual and
 * saved URLs for the chosen mode, and sends searches. For 2000 ms it then passes each response's
 * location to addRendererUrl or addServerUrl according to its type. When the window ends or stop
 * is called, it closes the socket, marks the scan done and calls notifyChanged.
 */
package com.dalratix.av.avcontroller.icons;

import java.net.DatagramPacket;

final class ScanThread extends Thread
{

 final DeviceScanner scanner;

 ScanThread(DeviceScanner scanner)
 {
     super();
     this.scanner = scanner;
 }

 @Override
 public final void run()
 {
     scanner.rendererUrls.clear();
     scanner.renderers.clear();
     scanner.serverUrls.clear();
     scanner.servers.clear();
     if (scanner.mode == 0 || scanner.mode == 2)
     {
         if (DeviceScanner.manualList != null)
         {
             for (int i = 0; i < DeviceScanner.manualList.getCount(); i++)
             {
                 String url = DeviceScanner.manualList.getValue(i);
                 (new StringBuilder("manualURL ")).append(i).append(" ").append(url);
                 // Empty manual values are skipped; the entry index travels with the URL, so
                 // onFetched can build a placeholder if the fetch fails.
                 if (url != null && !url.equals(""))
                       scanner.addRendererUrl(2, url, i);
             }
         }

         scanner.loadSavedRenderers();
     }
     if (scanner.mode == 1 || scanner.mode == 2)
         scanner.loadSavedServers();
     SsdpSocket ssdpSocket = new SsdpSocket(scanner.localIp);
     if (scanner.mode == 0 || scanner.mode == 2)
         ssdpSocket.sendSearch("MediaRenderer");
     if (scanner.mode == 1 || scanner.mode == 2)
         ssdpSocket.sendSearch("MediaServer");
     long startTime = System.currentTimeMillis();
     int searchCount = 1;
     long elapsed = 0L;
     while (elapsed < 2000L)
     {
         DatagramPacket packet = ssdpSocket.receive();
         if (packet != null)
         {
             SsdpResponse response = new SsdpResponse(packet);
             String type = response.getType();
             if (type != null)
                       if ("MediaRenderer".equals(type))
                           scanner.addRendererUrl(0, response.getLocation(), 0);
                       else
                           if ("MediaServer".equals(type))
                               scanner.addServerUrl(response.getLocation());
         }
         long now = System.currentTimeMillis() - startTime;
         // repeat the search every 250 ms, at most three more times
         if (searchCount < 4 && elapsed <= (long)(searchCount * 250) && now > (long)(searchCount * 250))
         {
             // Without a usable local address, the loop ends at the first repeat, about 250 ms in.
             if (searchCount == 1 && (scanner.localIp == null || scanner.localIp.equals("0.0.0.0")))
                 break;
             if (scanner.mode == 0 || scanner.mode == 2)
                 ssdpSocket.sendSearch("MediaRenderer");
             if (scanner.mode == 1 || scanner.mode == 2)
                 ssdpSocket.sendSearch("MediaServer");
             searchCount++;
         }
         if (scanner.stopped)
             break;
         // elapsed lags now by one pass, which makes each 250 ms mark trigger once. For example,
         // elapsed 240 and now 260 fire the first repeat, and elapsed then becomes 260, which is
         // past that mark.
         elapsed = now;
     }
     ssdpSocket.close();
     scanner.scanDone = true;
     scanner.notifyChanged();
 }
}
