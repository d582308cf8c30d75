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

    HttpFetchTask(UnitDescription paramUnitDescription, String paramString)
    {
      this.owner = paramUnitDescription;
      this.url = paramString;
    }

    @Override
    public final void run() {
      DefaultHttpClient localDefaultHttpClient = null;
      // The owner is reset before the request, so a failed or non-200 fetch leaves empty lists
      // rather than data from an earlier fetch.
      this.owner.subunits = new ArrayList();
      this.owner.sourceDevices = new ArrayList();
      UnitDescription.resetVersion(this.owner);
      try
      {
        localDefaultHttpClient = new DefaultHttpClient();
        // Turns off Expect: 100-continue, so the request is sent without waiting for an interim
        // reply.
        localDefaultHttpClient.getParams().setParameter("http.protocol.expect-continue", Boolean.valueOf(false));
        // 5000 ms bounds connection setup and each wait for data from the device.
        HttpConnectionParams.setConnectionTimeout(localDefaultHttpClient.getParams(), 5000);
        HttpConnectionParams.setSoTimeout(localDefaultHttpClient.getParams(), 5000);
        HttpResponse localHttpResponse = localDefaultHttpClient.execute(UnitDescription.createGetRequest(this.owner, this.url));
        if (localHttpResponse.getStatusLine().getStatusCode() == 200) {
          Object localObject = EntityUtils.toString(localHttpResponse.getEntity(), "UTF-8");
          if (localObject != null) {
            this.owner.xmlReader = new XmlUtil((String)localObject);
          }
          // Runs on every 200 response, even when no new xmlReader was assigned.
          this.owner.parseMenus();
        }
      }
      catch (ConnectTimeoutException localConnectTimeoutException)
      {
        localConnectTimeoutException.printStackTrace();
      }
      catch (IOException localIOException)
      {
        localIOException.printStackTrace();
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      finally
      {
        localDefaultHttpClient.getConnectionManager().shutdown();
      }

      // Also reached after any caught exception, with owner left in its reset state.
      UnitDescription.setFinished(this.owner);
    }
  }
