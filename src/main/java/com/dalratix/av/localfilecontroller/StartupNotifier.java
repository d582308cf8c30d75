/*
 * Sends one type 5 SOAP request when run. On status 200 the reply is handed to
 * handleTransportInfo; any other status, or a request that cannot be built, calls
 * handleInternalError, and an IOException calls handleConnectError. After any of these outcomes it
 * shuts down the client's connections and calls markReady. Unlike NotifierLoop, it neither retries
 * nor schedules follow-up polls, and only a connection timeout is set.
 */
package com.dalratix.av.localfilecontroller;

import java.io.IOException;
import java.io.InputStream;

import com.dalratix.av.playlist.Label;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

final class StartupNotifier implements Runnable {
    final PlaybackEngine notifier;

    StartupNotifier(PlaybackEngine notifier) {
        this.notifier = notifier;
    }

    @Override
    public final void run() {
        Label label;
        NotifyRequest request = new NotifyRequest();

        request.type = 5;

        // Turning off Expect: 100-continue makes the client send the POST body with the headers.
        final DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            httpClient.getParams().setParameter(
                    "http.protocol.expect-continue", false);
            final HttpParams params = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(
                    params,
                    10000);

            final HttpPost post = PlaybackEngine.buildSoapRequest(
                    this.notifier.baseUrl,
                    this.notifier.deviceUrl, request);
            if (post == null) {
                label = PlaybackEngine.logger;
                PlaybackEngine.handleInternalError(this.notifier);
            } else {
                final HttpResponse httpResponse = httpClient.execute(post);
                final int statusCode = httpResponse.getStatusLine()
                        .getStatusCode();
                if (statusCode == 200) {
                    // request.type was set to 5 above, so on status 200 this branch is always
                    // taken.
                    if (request.type == 5) {
                        final InputStream inputStream = httpResponse.getEntity()
                                .getContent();
                        PlaybackEngine.handleTransportInfo(this.notifier, inputStream);
                    }
                } else {
                    label = PlaybackEngine.logger;
                    PlaybackEngine.handleInternalError(this.notifier);
                }
            }
        } catch (IOException e) {
        	label = PlaybackEngine.logger;
            e.printStackTrace();
            label = PlaybackEngine.logger;
            PlaybackEngine.handleConnectError(this.notifier);
        }
        httpClient.getConnectionManager().shutdown();

        // Reached once each of the handled outcomes above is done.
        PlaybackEngine.markReady(this.notifier);
    }
}
