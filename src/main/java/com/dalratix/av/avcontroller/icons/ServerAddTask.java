/*
 * Runs on the scanner's handler and queues a fetch of a server description in TaskQueue as mode 1,
 * with the scanner as listener.
 */
package com.dalratix.av.avcontroller.icons;

import com.dalratix.av.avcontroller.icons.discovery.TaskQueue;

final class ServerAddTask implements Runnable
{
 final DeviceScanner scanner;
 final String url;

 ServerAddTask(DeviceScanner scanner, String url)
 {
     this.scanner = scanner;
     this.url = url;
 }

 @Override
 public final void run()
 {
     TaskQueue.enqueue(new com.dalratix.av.avcontroller.icons.discovery.DeviceFetchTask(scanner.context, 1, scanner.localIp, url, scanner, 0));
 }
}
