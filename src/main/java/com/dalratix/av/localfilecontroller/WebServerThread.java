/*
 * Runs the accept loop of the local HTTP server on its own thread. It binds a listening socket,
 * publishes the socket's port to the service and hands each accepted connection to a new
 * ConnectionHandler thread. Between one-second accept timeouts it checks the service's destroyed
 * flag. Once that flag is set, it resets the flag and shuts the playback queue down before the
 * socket closes.
 */
package com.dalratix.av.localfilecontroller;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

final class WebServerThread implements Runnable
{
    final MediaHttpService service;

    WebServerThread(MediaHttpService service) {
        this.service = service;
    }

    @Override
    public final void run()
    {
        // Port 0 asks the system for any free port. The chosen port is published so
        // startServer can proceed.
        try (ServerSocket serversocket = new ServerSocket(0)) {
            (new StringBuilder("Web Server is listening on port ")).append(serversocket.getLocalPort());
            service.port = serversocket.getLocalPort();
            // 停止要求を確認できるよう accept を1秒ごとに抜ける
            serversocket.setSoTimeout(1000);
            // Connection number given to each handler; it starts at 1 and advances only when a
            // socket is accepted.
            int i = 1;
            do {
                if (service.destroyed)
                    break;
                Socket socket;
                try {
                    socket = serversocket.accept();
                }
                catch (SocketTimeoutException e) {
                    continue;
                }
                catch (IOException e) {
                    // Other accept failures are logged, and the loop keeps serving rather than
                    // ending the thread.
                    e.printStackTrace();
                    continue;
                }
                (new ConnectionHandler(socket, i, service.service)).start();
                i++;
            } while (true);
            MediaHttpService.resetDestroyed(service);
            MediaHttpService.shutdownQueue();
        }
        catch (Exception exception) {
            (new StringBuilder()).append(exception);
            exception.printStackTrace();
        }
    }
}
