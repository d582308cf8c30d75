/*
 * Posts SOAP actions of the UPnP ContentDirectory service and returns the raw response body as a
 * string. Each call builds its own DefaultHttpClient with 30-second connect and read timeouts, and
 * shuts its connection manager down in finally, so no connection outlives a call. statusCode and
 * reasonPhrase hold the status line of the latest response; a call that fails before a response
 * keeps the earlier values, which start as 0 and null.
 */
package com.dalratix.av.avcontroller.media;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public final class SoapClient {
    public SoapClient() {
        super();
    }

    private int statusCode = 0;
    private String reasonPhrase;
    private String logTag = "ServerCommunication";

    public final int getStatusCode() {
        return statusCode;
    }

    /**
     * A null url returns null before any client is created. The body is returned for any HTTP
     * status, so a SOAP fault comes back as a non-null string; only a caught encoding, protocol or
     * I/O error gives null.
     */
    public final String fetchSortCapabilities(final String url) {
        if (url == null) return null;
        
        DefaultHttpClient httpClient = null;
        
        try {
            httpClient = new DefaultHttpClient();
            // With expect-continue disabled, the client sends the body along with the headers
            // instead of first waiting for a 100 Continue reply.
            httpClient.getParams().setParameter("http.protocol.expect-continue", false);
            HttpPost post = new HttpPost(url);
            
            HttpParams params = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(params, 30000);
            HttpConnectionParams.setSoTimeout(params, 30000);
            
            post.addHeader("SOAPACTION", "\"urn:schemas-upnp-org:service:ContentDirectory:1#GetSortCapabilities\"");
            post.addHeader("CONTENT-TYPE", "text/xml; charset=\"utf-8\"");
            
            // GetSortCapabilities takes no arguments, so the envelope is a fixed string.
            StringEntity entity = new StringEntity("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body><u:GetSortCapabilities xmlns:u=\"urn:schemas-upnp-org:service:ContentDirectory:1\"></u:GetSortCapabilities></s:Body></s:Envelope>", "UTF-8");
            post.setEntity(entity);
            
            HttpResponse httpResponse = httpClient.execute(post);
            statusCode = httpResponse.getStatusLine().getStatusCode();
            reasonPhrase = httpResponse.getStatusLine().getReasonPhrase();
            return EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
            
        } catch (final UnsupportedEncodingException e) {
            Log.e(logTag, "UnsupportedEncodingException");
            e.printStackTrace();
        } catch (final ClientProtocolException e) {
            Log.e(logTag, "ClientProtocolException");
            e.printStackTrace();
        } catch (final IOException e) {
            Log.e(logTag, "IOException");
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        
        return null;
        
    }

    /**
     * Unlike fetchSortCapabilities, this method does not check url for null. A null objectId makes
     * replaceAll throw NullPointerException, which none of the catches handle, so it propagates
     * after the finally block has run.
     */
    public final String browse(final String url, final String objectId, final int startIndex, final String sortCriteria, final String filter) {
        DefaultHttpClient httpClient = null;
        
        try {
            httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter("http.protocol.expect-continue", false);
            HttpPost post = new HttpPost(url);
            
            HttpParams params = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(params, 30000);
            HttpConnectionParams.setSoTimeout(params, 30000);
            
            post.addHeader("SOAPACTION", "\"urn:schemas-upnp-org:service:ContentDirectory:1#Browse\"");
            post.addHeader("CONTENT-TYPE", "text/xml; charset=\"utf-8\"");
            
            // Ampersand is escaped first so the entities added for < and > are not escaped again,
            // e.g. "a&<b" becomes "a&amp;&lt;b". RequestedCount is fixed at 64, the page size the
            // browse task's arrays hold.
            String xml = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body><u:Browse xmlns:u=\"urn:schemas-upnp-org:service:ContentDirectory:1\"><ObjectID>" + objectId.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;") + "</ObjectID><BrowseFlag>BrowseDirectChildren</BrowseFlag><Filter>" + filter + "</Filter><StartingIndex>" + startIndex + "</StartingIndex><RequestedCount>64</RequestedCount><SortCriteria>" + sortCriteria + "</SortCriteria></u:Browse></s:Body></s:Envelope>";
            // The envelope holds filter and sortCriteria exactly as passed, with only objectId
            // escaped; the values ServerInfoTask passes, such as "+dc:title" and "*", need no
            // escaping.
            post.setEntity(new StringEntity(xml, "UTF-8"));
            
            HttpResponse httpResponse = httpClient.execute(post);
            // The status line is stored even for error codes such as 500. The body is returned
            // either way, so getStatusCode is how a caller tells them apart.
            statusCode = httpResponse.getStatusLine().getStatusCode();
            reasonPhrase = httpResponse.getStatusLine().getReasonPhrase();
            return EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
            
        } catch (final UnsupportedEncodingException e) {
            Log.e(logTag, "UnsupportedEncodingException");
            e.printStackTrace();
        } catch (final ClientProtocolException e) {
            Log.e(logTag, "ClientProtocolException");
            e.printStackTrace();
        } catch (final IOException e) {
            Log.e(logTag, "IOException");
            e.printStackTrace();
        } finally {
            // Runs after success and after every failure, shutting down this call's own client.
            httpClient.getConnectionManager().shutdown();
        }
        
        return null;
        
    }

    public final String getReasonPhrase() {
        return reasonPhrase;
    }

}
