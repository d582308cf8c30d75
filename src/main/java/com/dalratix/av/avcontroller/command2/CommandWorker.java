/*
 * Drains the owning HttpCommandQueue on its background thread, one command at a time, oldest
 * first. For each command it opens a fresh HTTP client with timeouts chosen by the command code
 * and sends the request built by the owner's ApiRequestFactory. It reads the body, decrypting it
 * for /secure/ paths, parses it with ResponseParser and posts a Message to the owner's Handler.
 * arg2 carries the outcome: 0 with the parsed object in obj, or else an HTTP status or a negative
 * code.
 */
package com.dalratix.av.avcontroller.command2;

import android.os.Bundle;
import android.os.Message;

import com.dalratix.av.avcontroller.crypto.PayloadCipher;
import com.dalratix.av.avcontroller.model.BaseModel;

import java.io.IOException;

import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

final class CommandWorker implements Runnable
{
	final HttpCommandQueue owner;

	CommandWorker(final HttpCommandQueue owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// Runs until shutdown. With drainOnClose set it keeps going past shutdown until the queue
		// is empty; otherwise it stops after the command in hand.
		while (!this.owner.closing || (this.owner.drainOnClose && this.owner.queue.size() != 0)) {
			if (this.owner.queue.size() == 0) {
				// waiting is set before the size is checked again under the thread monitor. A
				// command that enqueue adds in between is then either seen by that check, or its
				// notify arrives once wait() has released the monitor.
				synchronized (this.owner.lock) {
					this.owner.waiting = true;
				}
				synchronized (this.owner.thread) {
					if (this.owner.queue.size() == 0) {
						try {
							this.owner.thread.wait();
						}
						catch (InterruptedException ex) {}
					}
				}
			}
			else {
				this.owner.waiting = false;
				// The head is read, not removed. It stays queued while in flight, so
				// hasPendingCommand still matches it, and it is removed only after its Message is
				// sent.
				final Command command = this.owner.queue.get(0);
				this.owner.httpClient = null;
				// A new client for each command, shut down at the end, so the timeouts set here
				// apply to this command only.
				this.owner.httpClient = new DefaultHttpClient();
				this.owner.httpClient.getParams().setParameter("http.protocol.expect-continue", false);
				final HttpParams params = this.owner.httpClient.getParams();
				// Connection and read timeouts depend on the command code
				if (command != null) {
					switch (command.code) {
						case 4097:
						case 4098:
						case 4099:
						case 4103:
						case 4107:
						case 4108:
						case 4120:
						case 4128:
						case 36865: {
							HttpConnectionParams.setConnectionTimeout(params, 6000);
							HttpConnectionParams.setSoTimeout(params, 6000);
							break;
						}
						case 4109: {
							HttpConnectionParams.setConnectionTimeout(params, 6000);
							HttpConnectionParams.setSoTimeout(params, 66000);
							break;
						}
						case 4125:
						case 20492:
						case 20495:
						case 28673:
						case 28674:
						case 28675:
						case 28676:
						case 28678:
						case 28679:
						case 28680:
						case 28681: {
							HttpConnectionParams.setConnectionTimeout(params, 3000);
							HttpConnectionParams.setSoTimeout(params, 66000);
							break;
						}
						case 49409:
						case 131073:
						case 131074:
						case 131075:
						case 131076:
						case 131077:
						case 131078: {
							HttpConnectionParams.setConnectionTimeout(params, 10000);
							HttpConnectionParams.setSoTimeout(params, 66000);
							break;
						}
						case 20513: {
							HttpConnectionParams.setConnectionTimeout(params, 3000);
							HttpConnectionParams.setSoTimeout(params, 30000);
							break;
						}
						// Other codes get 3 s to connect and read for timeoutMs, but at least 6 s:
						// the default 3000 gives 6000, and after setTimeoutMs it is 30000.
						default: {
							HttpConnectionParams.setConnectionTimeout(params, 3000);
							if (this.owner.timeoutMs > 6000) {
								HttpConnectionParams.setSoTimeout(params, this.owner.timeoutMs);
							}
							else {
								HttpConnectionParams.setSoTimeout(params, 6000);
							}
							break;
						}
					}
				}
				else {
					HttpConnectionParams.setConnectionTimeout(params, 3000);
					HttpConnectionParams.setSoTimeout(params, this.owner.timeoutMs);
				}
				final Message message = new Message();
				message.what = 0;
				message.arg1 = 0;
				message.arg2 = 0;
				message.obj = null;
				if (command != null) {
					// what and arg1 echo the command so the Handler can match the reply to its
					// request; the Bundle carries path and value under key_rootpath and
					// key_leafvalue.
					message.what = command.what;
					message.arg1 = command.arg;
					final Bundle data = new Bundle();
					data.putString("key_rootpath", command.path);
					data.putString("key_leafvalue", command.leafValue);
					message.setData(data);
					// A null from createRequest is reported as arg2 = -1, with no network call.
					this.owner.request = this.owner.builder.createRequest(command);
					if (this.owner.request != null) {
						this.owner.response = null;
						final long currentTimeMillis = System.currentTimeMillis();
						// Each failure breaks out of this block with its own arg2, skipping
						// parsing, so obj stays null: -2 for a protocol error, -3 for I/O, -7 for
						// a parse or decrypt failure, or the HTTP status when it is not 200.
						handleResponse: {
							try {
								this.owner.response = this.owner.httpClient.execute(this.owner.request);
							}
							catch (ClientProtocolException ex) {
								message.arg2 = -2;
								break handleResponse;
							}
							catch (IOException ex) {
								message.arg2 = -3;
								break handleResponse;
							}
							// Milliseconds until execute returned, before the body is read; stored
							// on the model as changeCount.
							final int n2 = (int)(System.currentTimeMillis() - currentTimeMillis);
							final int statusCode = this.owner.response.getStatusLine().getStatusCode();
							if (statusCode != 200) {
								message.arg2 = statusCode;
								break handleResponse;
							}
							this.owner.responseText = null;
							this.owner.parsedResult = null;
							try {
								// Decryption is chosen by the built request's URI path, not by
								// command.secure, which only goes on to the parser.
								if (HttpCommandQueue.isSecurePath(this.owner.request.getURI().getPath())) {
									final PayloadCipher cipherHelper = new PayloadCipher();
									final byte[] byteArray = EntityUtils.toByteArray(this.owner.response.getEntity());
									new StringBuilder("SECURE CMD response byte:").append(byteArray.length);
									this.owner.responseText = cipherHelper.decryptToString(byteArray);
									// A nonzero cipher status means decryption failed without an
									// exception; it is reported as -7.
									if (cipherHelper.getStatus() != 0) {
										new StringBuilder("DecryptException ").append(cipherHelper.getStatus());
										message.arg2 = -7;
										break handleResponse;
									}
								}
								else {
									this.owner.responseText = EntityUtils.toString(this.owner.response.getEntity(), "UTF-8");
								}
							}
							catch (ParseException ex) {
								message.arg2 = -7;
								break handleResponse;
							}
							catch (IOException ex) {
								message.arg2 = -3;
								break handleResponse;
							}
							this.owner.parsedResult = ResponseParser.parseResponseWithFlag(command.secure, this.owner.responseText, command.code);
							// Only BaseModel results get the timing and raw text; other parsed
							// objects are posted as they are.
							if (this.owner.parsedResult != null && this.owner.parsedResult instanceof BaseModel) {
								((BaseModel)this.owner.parsedResult).changeCount = n2;
								((BaseModel)this.owner.parsedResult).rawResponse = this.owner.responseText;
							}
							message.arg2 = 0;
							message.obj = this.owner.parsedResult;
						}
					}
					else {
						message.arg2 = -1;
					}
				}
				else {
					message.arg2 = -1;
				}
				// Runs for every command, on success or failure, releasing its connections.
				this.owner.httpClient.getConnectionManager().shutdown();
				// After a shutdown without drain, the result is dropped instead of delivered.
				if (!this.owner.closing || this.owner.drainOnClose) {
					this.owner.handler.sendMessage(message);
				}
				synchronized (this.owner.lock) {
					this.owner.queue.remove(0);
				}
				new StringBuilder("remain cmd size=").append(this.owner.queue.size());
			}
		}
	}
}
