package com.dalratix.av.localfilecontroller;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

import com.dalratix.av.playlist.Label;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

final class NotifierLoop implements Runnable {
    final PlaybackEngine notifier;

    NotifierLoop(PlaybackEngine notifier) {
        this.notifier = notifier;
    }

    @Override
    public final void run() {
        NotifyRequest notifyRequest;

        while (!notifier.stopped) {
        	Label label;
            if (this.notifier.requestQueue.size() != 0) {
                synchronized (this.notifier.queueLock) {
                    notifyRequest = this.notifier.requestQueue.get(0);
                }
                final DefaultHttpClient httpClient = new DefaultHttpClient();
                try {
                    httpClient.getParams().setParameter(
                            "http.protocol.expect-continue", false);
                    final HttpParams params = httpClient.getParams();
                    HttpConnectionParams.setSoTimeout(params,
                            10000);
                    HttpConnectionParams.setConnectionTimeout(params,
                            10000);

                    final HttpPost post = PlaybackEngine.createPost(
                            this.notifier.target.getAddress(),
                            this.notifier.port, notifyRequest);
                    if (post == null) {
                        label = PlaybackEngine.log;
                        PlaybackEngine.access$1000(this.notifier);
                        this.notifier.requestQueue.clear();
                    } else {
                        final HttpResponse httpResponse = httpClient.execute(post);
                        final int statusCode = httpResponse.getStatusLine()
                                .getStatusCode();
                        if (httpResponse != null) {
                            if (statusCode == 200) {
                                if (notifyRequest.type == 5) {
                                    PlaybackEngine.access$1100(this.notifier);
                                    final InputStream inputStream = httpResponse.getEntity()
                                            .getContent();
                                    PlaybackEngine.access$300(this.notifier, inputStream);
                                    if (PlaybackEngine.timer == null) {
                                        PlaybackEngine.timer = new Timer(true);
                                    } else {
                                        PlaybackEngine.timer.cancel();
                                        PlaybackEngine.timer = new Timer(true);
                                    }
                                    PlaybackEngine.timer.schedule(new ResendTask(this),
                                            PlaybackEngine.resendDelay);
                                }
                            } else if (statusCode == 500) {
                                String errorCode = null;
                                final InputStream inputStream2 = httpResponse.getEntity()
                                        .getContent();
                                errorCode = PlaybackEngine
                                        .access$000(inputStream2);

                                if (errorCode == null
                                        || (!errorCode.equals("501") && !errorCode
                                                .equals("701"))) {
                                    label = PlaybackEngine.log;
                                    PlaybackEngine.access$1000(this.notifier);
                                    this.notifier.requestQueue.clear();
                                }
                                else {
                                	label = PlaybackEngine.log;
                                }
                            } else {
                                label = PlaybackEngine.log;
                                PlaybackEngine.access$1000(this.notifier);
                                this.notifier.requestQueue.clear();
                            }
                        }
                    }
                } catch (IOException e) {
                    if ((notifyRequest.type == 5) && this.notifier.retryCount < 10) {
                        label = PlaybackEngine.log;
                        this.notifier.retryCount++;
                        if (PlaybackEngine.timer == null) {
                            PlaybackEngine.timer = new Timer(true);
                        } else {
                            PlaybackEngine.timer.cancel();
                            PlaybackEngine.timer = new Timer(true);
                        }
                        PlaybackEngine.timer.schedule(new RetryTask(this),
                                1000L);
                    } else {
                        PlaybackEngine.access$1100(this.notifier);
                        label = PlaybackEngine.log;
                        e.printStackTrace();
                        label = PlaybackEngine.log;
                        PlaybackEngine.access$1500(this.notifier);
                        this.notifier.requestQueue.clear();
                    }
                }
                httpClient.getConnectionManager().shutdown();

                synchronized (this.notifier.queueLock) {
                    if (this.notifier.requestQueue.size() != 0) {
                        this.notifier.requestQueue.remove(0);
                    }
                }
            } else {
                PlaybackEngine.access$600(this.notifier);
                PlaybackEngine.access$700(this.notifier);
            }
        }
        Label label = PlaybackEngine.log;
    }
}
