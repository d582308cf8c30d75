/*
 * Runs on the scanner's handler and queues a description fetch in TaskQueue, with the scanner as
 * listener. Type 0 is sent as fetch mode 0 with index 0, and any other type as mode 2 with the
 * manual-list index.
 */
package com.dalratix.av.avcontroller.icons;

import com.dalratix.av.avcontroller.icons.discovery.TaskQueue;

final class RendererAddTask implements Runnable
{

 final DeviceScanner scanner;
 final int type;
 final String url;
 final int index;

 RendererAddTask(DeviceScanner scanner, int type, String url, int index)
 {
     this.scanner = scanner;
     this.type = type;
     this.url = url;
     this.index = index;
 }

 @Override
 public final void run()
 {
     if (type == 0)
         TaskQueue.enqueue(new com.dalratix.av.avcontroller.icons.discovery.DeviceFetchTask(scanner.context, 0, scanner.localIp, url, scanner, 0));
     else
         TaskQueue.enqueue(new com.dalratix.av.avcontroller.icons.discovery.DeviceFetchTask(scanner.context, 2, scanner.localIp, url, scanner, index));
 }
}
