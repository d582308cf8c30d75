/*
 * Runs one HTTP GET for a UnitDescription and loads the reply into it. The owner's subunit and
 * source lists and its version are reset first. A 200 reply is read as UTF-8 into an XmlUtil and
 * handed to parseMenus. Exceptions caught here are printed, not passed on, and setFinished follows
 * the client shutdown.
 */
package com.dalratix.av.avcontroller.command;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Fetches the document at url for owner, then reports completion through
 * UnitDescription.setFinished.
 */
final class HttpFetchTask implements Runnable
  {
    final String url;
    final UnitDescription owner;

    HttpFetchTask(UnitDescription owner, String url)
    {
      this.owner = owner;
      this.url = url;
    }

    @Override
    public final void run() {
      DefaultHttpClient httpClient = null;
      // The lists are replaced before the request, so a failed or non-200 fetch leaves them empty
      // instead of holding earlier results.
      this.owner.subunits = new ArrayList();
      this.owner.sourceDevices = new ArrayList();
      UnitDescription.resetVersion(this.owner);
      try
      {
        httpClient = new DefaultHttpClient();
        // With expect-continue off, the client does not wait for a 100-continue reply before
        // sending.
        httpClient.getParams().setParameter("http.protocol.expect-continue", Boolean.valueOf(false));
        // 5000 ms bounds connection setup and each wait for data from the device.
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 5000);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), 5000);
        HttpResponse response = httpClient.execute(UnitDescription.createGetRequest(this.owner, this.url));
        if (response.getStatusLine().getStatusCode() == 200) {
          Object body = EntityUtils.toString(response.getEntity(), "UTF-8");
          // parseMenus runs for every 200 reply; a null body leaves the owner's earlier xmlReader
          // in place.
          if (body != null) {
            this.owner.xmlReader = new XmlUtil((String)body);
          }
          this.owner.parseMenus();
        }
      }
      catch (ConnectTimeoutException e)
      {
        e.printStackTrace();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      finally
      {
        httpClient.getConnectionManager().shutdown();
      }

      UnitDescription.setFinished(this.owner);
    }
  }
