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

        final DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            httpClient.getParams().setParameter(
                    "http.protocol.expect-continue", false);
            final HttpParams params = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(
                    params,
                    10000);

            final HttpPost post = PlaybackEngine.createPost(
                    this.notifier.target.getAddress(),
                    this.notifier.port, request);
            if (post == null) {
                label = PlaybackEngine.log;
                PlaybackEngine.access$1000(this.notifier);
            } else {
                final HttpResponse httpResponse = httpClient.execute(post);
                final int statusCode = httpResponse.getStatusLine()
                        .getStatusCode();
                if (statusCode == 200) {
                    if (request.type == 5) {
                        final InputStream inputStream = httpResponse.getEntity()
                                .getContent();
                        PlaybackEngine.access$300(this.notifier, inputStream);
                    }
                } else {
                    label = PlaybackEngine.log;
                    PlaybackEngine.access$1000(this.notifier);
                }
            }
        } catch (IOException e) {
        	label = PlaybackEngine.log;
            e.printStackTrace();
            label = PlaybackEngine.log;
            PlaybackEngine.access$1500(this.notifier);
        }
        httpClient.getConnectionManager().shutdown();

        PlaybackEngine.access$1600(this.notifier);
    }
}
