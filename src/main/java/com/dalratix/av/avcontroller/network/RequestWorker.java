/*
 * Runs the loop that serves queued requests one at a time and reports each result to the client's
 * Handler. Each pass reads the head of pendingRequests under the lock and posts it with a new
 * DefaultHttpClient. It then sends a Message with what set to requestId, arg1 to the tag, arg2 to
 * a status and obj to the parsed result. The head is then removed whatever happened, so failed
 * requests are not retried. A successful GET also answers and removes later queued GETs with the
 * same path. The stopped flag is checked after every pass.
 */
package com.dalratix.av.avcontroller.network;

import android.os.Message;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

final class RequestWorker implements Runnable {
	
    RequestWorker(AvClient client){
        this.client = client;
    }

    @Override
    public final void run(){
        // If stop() ran before the thread started, the loop body never runs.
        boolean b = client.stopped;
        while (!b) {
            int tagCounter = client.tagCounter;
            synchronized (client.lock) {
                // b is reused here to mean the queue is not empty, and is reset from stopped at
                // the end of the pass.
                b = client.pendingRequests.size() != 0;
            }
            
            if (b) {
                AvRequest r;
                synchronized (client.lock) {
                    // The head is only read here, not removed, so it still counts toward the
                    // enqueue cap until the removal after the request ends.
                    r = (AvRequest) client.pendingRequests.get(0);
                }
                // This local client hides the AvClient field; this.client below is the AvClient
                // and the bare client is the HTTP client.
                DefaultHttpClient client = new DefaultHttpClient();
                
                // Turning off Expect: 100-continue sends the body at once, without waiting for the
                // server to accept the headers first.
                client.getParams().setParameter("http.protocol.expect-continue", Boolean.FALSE);
                HttpParams params = client.getParams();
                // Reads wait up to 4000 ms and connects up to 3000 ms. A timeout raises an
                // IOException, which is reported as arg2 -3.
                HttpConnectionParams.setSoTimeout(params, 4000);
                HttpConnectionParams.setConnectionTimeout(params, 3000);
                
                boolean b1 ;
                int     responseCode;
                Object  responseContent;
                Message responseMessage;
                
                // A null head has no requestId to send back, so it is reported as what 0 with arg2
                // -1.
                b1 = r == null;
                if (b1) {
                    responseMessage = new Message();
                    responseMessage.what = 0;
                    responseMessage.arg1 = 0;
                    responseMessage.arg2 = -1;
                    responseMessage.obj  = null;
                    
                    this.client.h.sendMessage(responseMessage);
                    
                } else {
                    HttpPost p = this.client.buildPost(r.params, r.payload, r.isPut);
                    b1 = p != null;
                    
                    if (b1) {
                        try {
                            HttpResponse e = client.execute(p);

                            responseCode = e.getStatusLine().getStatusCode();
                            
                            b1 = responseCode != 200;
                            if (b1) {
                                int errCode;
                                // Non-200 statuses map to arg2 -6 for 400, -5 for 401 and -4 for
                                // any other code.
                                switch (responseCode) {
                                case 400:
                                	errCode = -6;
                                    break;
                                case 401:
                                	errCode = -5;
                                    break;
                                default:
                                	errCode = -4;
                                }
                                                              
                                responseMessage      = new Message();
                                responseMessage.what = r.requestId;
                                responseMessage.arg1 = r.tag;
                                responseMessage.arg2 = errCode;
                                responseMessage.obj  = null;
                                
                                this.client.h.sendMessage(responseMessage);
                            } else {
                                String body;

                                success: {
                                    // Only GET bodies are read and parsed; a successful PUT sends
                                    // obj null.
                                    b1 = !r.isPut;
                                    if (b1) {
                                        try {
                                            // An IOException while reading the body is not caught
                                            // here and reaches the outer handler as arg2 -3.
                                            body = EntityUtils.toString(e.getEntity(), "UTF-8");
                                        } catch (ParseException pe) {
                                            Message responseMessage2 = new Message();
                                            responseMessage2.what = r.requestId;
                                            responseMessage2.arg1 = r.tag;
                                            responseMessage2.arg2 = -7;
                                            responseMessage2.obj  = null;
                                            this.client.h.sendMessage(responseMessage2);
                                            pe.printStackTrace();
                                            // Leaving the block skips the success message and the
                                            // matching pass, but the head is still removed below.
                                            break success;
                                        }
                                        
                                        responseContent = AvClient.parseResponse(body, r.params, r.commandCode);
                                    } else {
                                    	responseContent = body = null;
                                    }
                                    
                                    responseMessage      = new Message();
                                    responseMessage.what = r.requestId;
                                    responseMessage.arg1 = r.tag;
                                    responseMessage.arg2 = 0;
                                    responseMessage.obj  = responseContent;
                                    
                                    this.client.h.sendMessage(responseMessage);
                                    int size = this.client.pendingRequests.size();
                                    boolean b2 = size > 1;
                                    
                                    // answer queued requests for the same path with this response
                                    if (b2) {
                                        // index points at the next queue entry to check and moves
                                        // on only when there is no match, because a removal shifts
                                        // later entries down. For example, queue [A, B, C, D]
                                        // where B and D match A: B is removed at index 1, C moves
                                        // index to 2, then D is removed at index 2.
                                        int index = 1;

                                        for(int i = 1; i < size; ++i) {
                                            AvRequest r2 = (AvRequest)this.client.pendingRequests.get(index);
                                            boolean b3 = AvClient.isSameRequest(r, r2);
                                            if (b3) {
                                                Object responseContent2 = null;
                                                b3 = !r2.isPut;
                                                if (b3) {
                                                    // Each matching request is parsed with its own path
                                                    // and commandCode.
                                                    responseContent2 = AvClient.parseResponse(body, r2.params, r2.commandCode);
                                                }

                                                Message responseMessage2 = new Message();
                                                responseMessage2.what = r2.requestId;
                                                responseMessage2.arg1 = r2.tag;
                                                responseMessage2.arg2 = 0;
                                                responseMessage2.obj  = responseContent2;
                                                this.client.h.sendMessage(responseMessage2);
                                                
                                                synchronized (this.client.lock) {
                                                    this.client.pendingRequests.remove(index);
                                                }
                                                
                                            } else {
                                            	++index;
                                            }
                                        }
                                    }


                                }
                            }
                        } catch (ClientProtocolException cpe) {
                        	Message message2     = new Message();
                        	message2.what        = r.requestId;
                        	message2.arg1        = r.tag;
                        	message2.arg2        = -2;
                        	message2.obj         = null;
                            this.client.h.sendMessage(message2);
                            cpe.printStackTrace();
                        } catch (IOException ioe) {
                        	responseMessage      = new Message();
                            responseMessage.what = r.requestId;
                            responseMessage.arg1 = r.tag;
                            responseMessage.arg2 = -3;
                            responseMessage.obj  = null;
                            this.client.h.sendMessage(responseMessage);
                            ioe.printStackTrace();
                        }
                    } else{
                        // buildPost returned null, either because the path was null or the URL was
                        // rejected, so arg2 -1 is sent.
                        responseMessage      = new Message();
                        responseMessage.what = r.requestId;
                        responseMessage.arg1 = r.tag;
                        responseMessage.arg2 = -1;
                        responseMessage.obj  = null;
                                   
                        this.client.h.sendMessage(responseMessage);
                    }
                }
                
                
                // Each request uses its own HTTP client, so its connections are closed here.
                client.getConnectionManager().shutdown();

                synchronized (this.client.lock) {
                    // Removal sits after every branch, so each request leaves the queue whether it
                    // succeeded or failed.
                    this.client.pendingRequests.remove(0);
                }
            }
            
            try {
                // The queue is polled instead of waited on, so the loop wakes every millisecond
                // even when the queue is empty.
                Thread.sleep(1L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
                
            b = this.client.stopped;
        }
    }
            
    /**
     * The AvClient whose queue, lock, Handler and stopped flag this worker shares.
     */
    final AvClient client;
}
