/*
 * Runs a worker loop that drains PlaybackEngine.commandQueue in order until shutdownRequested is
 * set. For the head request it builds a SOAP POST, sends it with ten-second timeouts and acts on
 * the status: success on a type 5 request parses the reply and schedules a ResendTask, while other
 * failures report an error and clear the queue. Connection failures on type 5 requests are retried
 * through RetryTask, and other failures report a connect error. The head is removed only after
 * processing, and an empty queue makes the loop mark itself waiting and block in waitForCommand.
 */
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

        while (!notifier.shutdownRequested) {
        	Label label;
            if (this.notifier.commandQueue.size() != 0) {
                // Only the read of the head is locked. The request stays queued while it is sent,
                // so the removal check below can still recognize it.
                synchronized (this.notifier.lock) {
                    notifyRequest = this.notifier.commandQueue.get(0);
                }
                final DefaultHttpClient httpClient = new DefaultHttpClient();
                try {
                    // Turning off Expect: 100-continue makes the client send the POST body with
                    // the headers instead of waiting for an interim reply.
                    httpClient.getParams().setParameter(
                            "http.protocol.expect-continue", false);
                    final HttpParams params = httpClient.getParams();
                    HttpConnectionParams.setSoTimeout(params,
                            10000);
                    HttpConnectionParams.setConnectionTimeout(params,
                            10000);

                    final HttpPost post = PlaybackEngine.buildSoapRequest(
                            this.notifier.baseUrl,
                            this.notifier.deviceUrl, notifyRequest);
                    // A request that cannot be built counts as an internal error, and the whole
                    // pending queue is dropped.
                    if (post == null) {
                        label = PlaybackEngine.logger;
                        PlaybackEngine.handleInternalError(this.notifier);
                        this.notifier.commandQueue.clear();
                    } else {
                        final HttpResponse httpResponse = httpClient.execute(post);
                        final int statusCode = httpResponse.getStatusLine()
                                .getStatusCode();
                        if (httpResponse != null) {
                            if (statusCode == 200) {
                                if (notifyRequest.type == 5) {
                                    PlaybackEngine.resetRetryCount(this.notifier);
                                    final InputStream inputStream = httpResponse.getEntity()
                                            .getContent();
                                    PlaybackEngine.handleTransportInfo(this.notifier, inputStream);
                                    // A java.util.Timer cannot schedule after cancel, so a new
                                    // daemon timer replaces it. Cancelling first drops any task
                                    // still pending on the old timer.
                                    if (PlaybackEngine.statusTimer == null) {
                                        PlaybackEngine.statusTimer = new Timer(true);
                                    } else {
                                        PlaybackEngine.statusTimer.cancel();
                                        PlaybackEngine.statusTimer = new Timer(true);
                                    }
                                    PlaybackEngine.statusTimer.schedule(new ResendTask(this),
                                            PlaybackEngine.retryDelayMs);
                                }
                            } else if (statusCode == 500) {
                                String errorCode = null;
                                final InputStream inputStream2 = httpResponse.getEntity()
                                        .getContent();
                                errorCode = PlaybackEngine
                                        .readErrorCode(inputStream2);

                                // Codes 501 and 701 leave the queue intact, and only this request
                                // is removed. Any other code, or a body with no code, counts as an
                                // internal error.
                                if (errorCode == null
                                        || (!errorCode.equals("501") && !errorCode
                                                .equals("701"))) {
                                    label = PlaybackEngine.logger;
                                    PlaybackEngine.handleInternalError(this.notifier);
                                    this.notifier.commandQueue.clear();
                                }
                                else {
                                	label = PlaybackEngine.logger;
                                }
                            } else {
                                label = PlaybackEngine.logger;
                                PlaybackEngine.handleInternalError(this.notifier);
                                this.notifier.commandQueue.clear();
                            }
                        }
                    }
                } catch (IOException e) {
                    // With retryCount starting at 0, the first ten consecutive failures each
                    // schedule a RetryTask one second later. The eleventh resets the count,
                    // reports a connect error and clears the queue.
                    if ((notifyRequest.type == 5) && this.notifier.retryCount < 10) {
                        label = PlaybackEngine.logger;
                        this.notifier.retryCount++;
                        if (PlaybackEngine.statusTimer == null) {
                            PlaybackEngine.statusTimer = new Timer(true);
                        } else {
                            PlaybackEngine.statusTimer.cancel();
                            PlaybackEngine.statusTimer = new Timer(true);
                        }
                        PlaybackEngine.statusTimer.schedule(new RetryTask(this),
                                1000L);
                    } else {
                        PlaybackEngine.resetRetryCount(this.notifier);
                        label = PlaybackEngine.logger;
                        e.printStackTrace();
                        label = PlaybackEngine.logger;
                        PlaybackEngine.handleConnectError(this.notifier);
                        this.notifier.commandQueue.clear();
                    }
                }
                // Each iteration uses its own client, so its connections are released before the
                // next request.
                httpClient.getConnectionManager().shutdown();

                synchronized (this.notifier.lock) {
                    // Removes the head only if it is still this request. If the queue was cleared
                    // above, or is now empty, nothing is removed.
                    if (this.notifier.commandQueue.size() != 0
                            && this.notifier.commandQueue.get(0) == notifyRequest) {
                        this.notifier.commandQueue.remove(0);
                    }
                }
            } else {
                // Blocks until more work arrives. The loop condition is rechecked afterwards, so
                // shutdown is noticed after a wake-up.
                PlaybackEngine.markWaiting(this.notifier);
                PlaybackEngine.waitForCommand(this.notifier);
            }
        }
        Label label = PlaybackEngine.logger;
    }
}
