/*
 * Probes a single target address for a renderer and records the result in the manual list. It
 * builds candidate description URLs from the scanner's target and fetches them in order until one
 * answers. A found BD player or AV receiver is merged into the renderer list by host, and the
 * address is written into the manual list together with the found URL and names. The thread ends
 * by posting ItemSaveCallback on the scanner's savedHandler, even when the address is invalid or
 * nothing answered.
 */
package com.dalratix.av.avcontroller.icons;

final class ItemSaveThread extends Thread
{
 final DeviceScanner scanner;

 ItemSaveThread(DeviceScanner scanner)
 {
     super();
     this.scanner = scanner;
 }

 @Override
 public final void run()
 {
     if (DeviceUrls.isValidAddress(this.scanner.targetIp, this.scanner.targetPort))
     {
         String foundUrl = "";
         String urls[] = null;
         // targetPort 0 gives description URLs and 1 gives remote-control URLs; any other value
         // builds none, so only the callback is posted.
         if (this.scanner.targetPort == 0)
             urls = DeviceUrls.buildDescriptionUrls(this.scanner.targetIp);
         else
         if (this.scanner.targetPort == 1)
             urls = DeviceUrls.buildRemoteControlUrls(this.scanner.targetIp);
         if (urls != null)
         {
             String friendlyName = "";
             String modelDescription = "";
             for (int i = 0; i < urls.length; i++)
             {
                 // currentItem holds the latest fetch result, so it is still null after the loop
                 // when no URL answered.
                 this.scanner.currentItem = this.scanner.fetchDevice(urls[i]);
                 if (this.scanner.currentItem != null)
                 {
                     if (this.scanner.currentItem.isBdPlayer() || this.scanner.currentItem.isAvReceiver())
                     {
                         if (this.scanner.renderers != null)
                         {
                             String host = this.scanner.currentItem.getHost();
                             if (host != null)
                             {
                                 boolean found = false;
                                 for (int j = 0; j < this.scanner.renderers.size(); j++)
                                 {
                                     if (!host.equals(((DeviceInfo)this.scanner.renderers.get(j)).getHost()))
                                         continue;
                                     this.scanner.renderers.set(j, this.scanner.currentItem);
                                     found = true;
                                     break;
                                 }

                                 if (!found)
                                     this.scanner.renderers.add(this.scanner.currentItem);
                             }
                         }
                     }
                     // Every answering device goes into the shared DeviceUrls store, including one
                     // that is not a renderer type.
                     this.scanner.store.devices.add(this.scanner.currentItem);
                     foundUrl = urls[i];
                     friendlyName = this.scanner.currentItem.getFriendlyName();
                     modelDescription = this.scanner.currentItem.getModelDescription();
                     break;
                 }
                 // Set by fetchDevice; stops probing the remaining candidates.
                 if (this.scanner.yudError)
                     break;
             }

             // When nothing answered, renderers listed under this address are removed.
             if (this.scanner.currentItem == null && this.scanner.renderers != null && this.scanner.targetIp != null)
             {
                 for (int k = 0; k < this.scanner.renderers.size(); k++)
                 {
                     if (this.scanner.targetIp.equals(((DeviceInfo)this.scanner.renderers.get(k)).getHost()))
                     {
                         this.scanner.renderers.remove(k);
                     }
                 }

             }
             // Entries are keyed by address: a new address is added and an existing one is
             // overwritten; with no answer, the URL and names are empty strings.
             int index = DeviceScanner.findManualIndex(this.scanner);
             if (index < 0)
             {
                 (new StringBuilder("SetItem:")).append(this.scanner.targetIp).append(",").append(foundUrl).append(",").append(friendlyName).append(",").append(modelDescription);
                 DeviceScanner.manualList.addEntry(this.scanner.targetIp, foundUrl, friendlyName, modelDescription);
             } else
             {
                 (new StringBuilder("replaceItem:")).append(this.scanner.targetIp).append(",").append(foundUrl).append(",").append(friendlyName).append(",").append(modelDescription);
                 DeviceScanner.manualList.setEntry(index, this.scanner.targetIp, foundUrl, friendlyName, modelDescription);
             }
         }
     }
     this.scanner.savedHandler.post(new ItemSaveCallback(this));
 }
}
