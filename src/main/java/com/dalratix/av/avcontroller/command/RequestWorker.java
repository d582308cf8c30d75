/*
 * A background loop drains the owner's command queue one request at a time. For each request it
 * POSTs over HTTP, turns the reply into a Message for the owner's handler, and removes the head
 * only after replying. A 200 reply is also reused for later queued requests that isSameRequest
 * matches; those are answered and removed without another POST. Requests whose paramId passes
 * CodeRange.isTypeD form a batch. Each decrements the owner's pendingCount and stores its value in
 * one shared ItemRecord, and only the item that brings the count to zero sends a message. Failures
 * report a negative arg2 and a null obj.
 */
package com.dalratix.av.avcontroller.command;

import android.os.Message;
import android.util.Log;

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
	final YncProcessor owner;
	
	RequestWorker(YncProcessor yncProcessor) {
		this.owner = yncProcessor;
	}
	
	@Override
    public final void run() {
        // Kept across loop iterations so that a batch spread over several queue entries collects
        // into one record.
        ItemRecord batchRecord = new ItemRecord();
        // The flag is checked only between requests, so a request already in flight finishes
        // before the thread exits.
        while (this.owner.wakeRequested == false) {
			// A negative count is only logged, never reset here.
			if (this.owner.pendingCount < 0 && this.owner.loggingEnabled) {
				Log.d("YncProc", "countListInfo minus:" + this.owner.pendingCount);
			}
			if (this.owner.commandQueue.size() == 0) {
				YncProcessor.waitForCommand(this.owner);
			} else {
				// The head stays queued during the POST, so the sharing pass below starts at index
				// 1 and skips it.
				PendingRequest pendingRequest = (PendingRequest) this.owner.commandQueue.get(0);// Get the contents of the first call
				DefaultHttpClient httpClient = new DefaultHttpClient();
				// Turns off Expect: 100-continue, so the body goes out with the headers instead of
				// waiting for the server to agree first.
				httpClient.getParams().setParameter("http.protocol.expect-continue", false);
				HttpParams httpParams = httpClient.getParams();
				// Sets a 4000 ms read timeout and a 3000 ms connect timeout. Both timeouts throw
				// IOException subclasses, which are reported as arg2 -3.
				HttpConnectionParams.setSoTimeout(httpParams, 4000);
				HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
				HttpPost httpPost = YncProcessor.createRequest(this.owner, pendingRequest.params, pendingRequest.url, pendingRequest.skipParse);// build the POST request
				// The labelled block lets a failed body read jump straight to client shutdown and
				// head removal.
				request: {
				// When no POST can be built, the request is reported as -1 without touching the
				// network.
				if (httpPost == null) {
					if (CodeRange.isTypeD(pendingRequest.paramId)) {
						this.owner.pendingCount--;
					}
					Message msg = new Message();
					msg.what = pendingRequest.what;
					msg.arg1 = pendingRequest.arg1;
					msg.arg2 = -1;
					msg.obj = null;
					this.owner.handler.sendMessage(msg);
				} else {
					try {
						HttpResponse httpResponse = httpClient.execute(httpPost);
						int statusCode = httpResponse.getStatusLine().getStatusCode();
						if (statusCode == 200) {//success
							String cachedBody = null;
							Object result = null;
							// With skipParse set, the body is never read, so result and cachedBody
							// both stay null, including for the requests that share this reply.
							if (!pendingRequest.skipParse) {
								// A ParseException while reading the body reports -7, and an
								// IOException reports -3.
								try {
									cachedBody = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
								} catch (ParseException e) {
									ParseException pe = e;
									if (CodeRange.isTypeD(pendingRequest.paramId)) {
										this.owner.pendingCount--;
									}
									Message msg = new Message();
									msg.what = pendingRequest.what;
									msg.arg1 = pendingRequest.arg1;
									msg.arg2 = -7;
									msg.obj = null;
									this.owner.handler.sendMessage(msg);
									pe.printStackTrace();
									break request;
								} catch (IOException e) {
									IOException ioe = e;
									if (CodeRange.isTypeD(pendingRequest.paramId)) {
										this.owner.pendingCount--;
									}
									Message msg = new Message();
									msg.what = pendingRequest.what;
									msg.arg1 = pendingRequest.arg1;
									msg.arg2 = -3;
									msg.obj = null;
									this.owner.handler.sendMessage(msg);
									ioe.printStackTrace();
									break request;
								}
								result = YncProcessor.extractResult(this.owner, cachedBody, pendingRequest.params, pendingRequest.xmlNode, pendingRequest.paramId);
							}
							// The batch message is sent only when this item was the last one
							// outstanding and no menu fetch is running. It is sent even when obj
							// stays null because the record failed its check.
							if (CodeRange.isTypeD(pendingRequest.paramId)) {
								batchRecord.setByCode(pendingRequest.paramId, result);
								this.owner.pendingCount--;
								if (this.owner.pendingCount == 0 && !this.owner.fetchingMenu) {
									Message msg = new Message();
									msg.what = pendingRequest.what;
									msg.arg1 = pendingRequest.arg1;
									msg.arg2 = 0;
									msg.obj = null;
									CommandNodes commandNodes = this.owner.primarySource.getSourceDevice(pendingRequest.arg1);
									// notifyAll selects the full check rather than the menu check.
									// If the device has a node for code 562036817, the stricter
									// isFullyLoaded or hasRankAndFields is used in place of
									// isComplete or hasBasicFields. If there is no device, obj
									// stays null. Example: with pendingCount 3, the third answered
									// item reaches 0 and sends a copy.
									if (pendingRequest.notifyAll) {
										if (commandNodes != null) {
											if (commandNodes.getNode(562036817) != null) {
												if (batchRecord.isFullyLoaded()) {
													msg.obj = batchRecord.copy();
												} else if (this.owner.loggingEnabled) {
													Log.d("YncProc", "AllParam not send");
												}
											} else if (batchRecord.isComplete()) {
												msg.obj = batchRecord.copy();
											} else if (this.owner.loggingEnabled) {
												Log.d("YncProc", "AllParam not send");
											}
										}
									} else if (commandNodes != null) {
										if (commandNodes.getNode(562036817) != null) {
											if (batchRecord.hasRankAndFields()) {
												msg.obj = batchRecord.copy();
											} else if (this.owner.loggingEnabled) {
												Log.d("YncProc", "MenuParam not send");
											}
										} else if (commandNodes.getNode(562036817) == null) {
											if (batchRecord.hasBasicFields()) {
												msg.obj = batchRecord.copy();
											} else if (this.owner.loggingEnabled) {
												Log.d("YncProc", "MenuParam not send");
											}
										}
									}
									this.owner.handler.sendMessage(msg);
								}
							} else {
								Message msg = new Message();
								msg.what = pendingRequest.what;
								msg.arg1 = pendingRequest.arg1;
								msg.arg2 = 0;
								msg.obj = result;
								this.owner.handler.sendMessage(msg);
							}
							// answer queued requests that can share this response
							synchronized (this.owner.lock) {
								// index is the queue length, and entry 0 is the request just
								// answered. remove shifts later entries left, so queueIndex
								// advances only past entries that do not match, while queueSize
								// counts the entries examined. Example: in [A, B, C] where B
								// matches, B is answered and removed at index 1, then C is checked
								// at index 1.
								int index = this.owner.commandQueue.size();
								if (index > 1) {
									int queueIndex = 1;
									int queueSize = 1;
									while (queueSize < index) {
										PendingRequest nextRequest = (PendingRequest) this.owner.commandQueue.get(queueIndex);
										if (YncProcessor.isSameRequest(pendingRequest, nextRequest)) {
											Object parsedResult = null;
											if (!nextRequest.skipParse) {
												parsedResult = YncProcessor.extractResult(this.owner, cachedBody, nextRequest.params, nextRequest.xmlNode, nextRequest.paramId);
											}
											// A shared batch item counts down the same way, but
											// skips the device-node check and uses only isComplete
											// or hasBasicFields.
											if (CodeRange.isTypeD(nextRequest.paramId)) {
												batchRecord.setByCode(nextRequest.paramId, parsedResult);
												this.owner.pendingCount--;
												if (this.owner.pendingCount == 0 && !this.owner.fetchingMenu) {
													Message msg = new Message();
													msg.what = nextRequest.what;
													msg.arg1 = nextRequest.arg1;
													msg.arg2 = 0;
													msg.obj = null;
													if (!nextRequest.notifyAll) {
														if (!batchRecord.hasBasicFields()) {
															if (this.owner.loggingEnabled) {
																Log.d("YncProc", "MenuParam not send");
															}
														} else {
															msg.obj = batchRecord.copy();
														}
													} else if (!batchRecord.isComplete()) {
														if (this.owner.loggingEnabled) {
															Log.d("YncProc", "AllParam not send");
														}
													} else {
														msg.obj = batchRecord.copy();
													}
													this.owner.handler.sendMessage(msg);
												}
											} else {
												Message msg = new Message();
												msg.what = nextRequest.what;
												msg.arg1 = nextRequest.arg1;
												msg.arg2 = 0;
												msg.obj = parsedResult;
												this.owner.handler.sendMessage(msg);
											}
											this.owner.commandQueue.remove(queueIndex);
										} else {
											queueIndex++;
										}
										queueSize++;
									}
								}
							}
						} else if (statusCode == 400) {//Bad Request
							// 400 reports -6, 401 reports -5 and any other status reports -4. In
							// each case a batch item still decrements pendingCount, so later items
							// can bring the count to zero.
							if (CodeRange.isTypeD(pendingRequest.paramId)) {
								this.owner.pendingCount--;
							}
							Message msg = new Message();
							msg.what = pendingRequest.what;
							msg.arg1 = pendingRequest.arg1;
							msg.arg2 = -6;
							msg.obj = null;
							this.owner.handler.sendMessage(msg);
						} else if (statusCode == 401) {//401 Unauthorized
							if (CodeRange.isTypeD(pendingRequest.paramId)) {
								this.owner.pendingCount--;
							}
							Message msg = new Message();
							msg.what = pendingRequest.what;
							msg.arg1 = pendingRequest.arg1;
							msg.arg2 = -5;
							msg.obj = null;
							this.owner.handler.sendMessage(msg);
						} else {//response not ok.
							if (CodeRange.isTypeD(pendingRequest.paramId)) {
								this.owner.pendingCount--;
							}
							Message msg = new Message();
							msg.what = pendingRequest.what;
							msg.arg1 = pendingRequest.arg1;
							msg.arg2 = -4;
							msg.obj = null;
							this.owner.handler.sendMessage(msg);
						}
					} catch (ClientProtocolException e) {
						if (CodeRange.isTypeD(pendingRequest.paramId)) {
							this.owner.pendingCount--;
						}
						Message msg = new Message();
						msg.what = pendingRequest.what;
						msg.arg1 = pendingRequest.arg1;
						msg.arg2 = -2;
						msg.obj = null;
						this.owner.handler.sendMessage(msg);
						e.printStackTrace();
					} catch (IOException e) {
						if (CodeRange.isTypeD(pendingRequest.paramId)) {
							this.owner.pendingCount--;
						}
						Message msg = new Message();
						msg.what = pendingRequest.what;
						msg.arg1 = pendingRequest.arg1;
						msg.arg2 = -3;
						msg.obj = null;
						this.owner.handler.sendMessage(msg);
						e.printStackTrace();
					}
				}
				}
				// A fresh client is built for each request, so its connections are released here
				// on every path.
				httpClient.getConnectionManager().shutdown();
				// Empties the shared record once a batch has drained, so the next batch starts
				// clean.
				if (this.owner.pendingCount == 0 && !this.owner.fetchingMenu) {
					batchRecord.clear();
				}
				// Removing the head only here covers every reply path, including the early break
				// out of the request block.
				synchronized (this.owner.lock) {
					this.owner.commandQueue.remove(0);// release the first call.
				}
			}
		}
		if (this.owner.loggingEnabled) {
			Log.d("YncProc", "release thread");
		}
	}
}
