/*
 * Serves one accepted socket as a minimal HTTP/1.1 server on its own thread. run first checks that
 * the peer address equals the playback queue's client address, then reads the request line with
 * readLine and sends audio requests to sendAudioFile and album art requests to sendAlbumArt. Audio
 * ids are turned into file paths through the MediaStore, a Range header turns the reply into a
 * 206, and writeFileRange streams the body. Each written response waits for the client to close
 * its side before closing the stream. Rejected peers, unknown ids and undecodable art get a
 * bodyless status from sendErrorResponse.
 */
package com.dalratix.av.localfilecontroller;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.dalratix.av.playlist.Label;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each instance handles a single connection, and run closes the socket on every path that returns
 * normally.
 */
final class ConnectionHandler extends Thread {
    Socket socket;
    int connectionId;
    /**
     * Supplies the ContentResolver for the MediaStore query and the album art stream.
     */
    private MediaHttpService service;
    
    public ConnectionHandler(Socket socket, int connectionId, MediaHttpService service) {
        this.socket = socket;
        this.connectionId = connectionId;
        this.service = service;
    }
    
    /**
     * Collects bytes until CR LF and returns the text before the CR, decoded as UTF-8. For
     * example, the bytes G E T CR LF end at c=4, giving new String(buff, 0, 3) = "GET". A bare CR
     * LF gives "", which the header loops treat as the end of the headers.
     */
    private static String readLine(InputStream stream) throws IOException {
        byte[] buff = new byte[1024];
        int c = 0;
        int b = stream.read();
        
        while (b != -1) {
            buff[c] = (byte) b;
            // The c > 0 test keeps the look-back at buff[c - 1] inside the array on the first
            // byte.
            if (c > 0 && buff[c - 1] == '\r' && buff[c] == '\n') {
                return new String(buff, 0, c - 1, "UTF-8");
            }
            
            c++;
            // A line that reaches 1024 bytes without CR LF yields null, and callers treat that
            // like end of input.
            if (c >= 1024) { return null; }
            b = stream.read();
        }
        
        // End of stream with nothing read gives null. Bytes read before end of stream are returned
        // without a terminator.
        if (c == 0) { return null; }
        return new String(buff, 0, c, "UTF-8");
    }
    
    /**
     * Looks up the DATA column of the external audio row whose _ID equals id. Returns the first
     * row's value, or null when id is null or no row matches.
     */
    private String queryAudioPath(String id) {
        String filePath = null;
        
        if (id == null) { return null; }
        
        ContentResolver resolver = service.getContentResolver();
        Cursor cursor = resolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] {
                    MediaStore.Audio.Media.DATA,
                },
                MediaStore.Audio.Media._ID + " = ?",
                new String[] {
                    id,
                },
                null);
        
        if (cursor.getCount() != 0) {
            cursor.moveToNext();
            int dataIdx = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
            filePath = cursor.getString(dataIdx);
        }
        
        cursor.close();
        return filePath;
    }
    
    /**
     * Copies the file to stream in chunks of at most 65536 bytes. For a partial send it skips
     * start bytes and sends the inclusive range start..end; otherwise it sends file.length() bytes
     * from the beginning.
     */
    private static void writeFileRange(PrintStream stream, File file, boolean isPartial, int start, int end) {
        DataInputStream fileStream = null;
        byte[] buff;
        int sendSize = 65536;
        int remaining;
        try {
            fileStream = new DataInputStream(new FileInputStream(file));

            if (isPartial) {
                // Turns the inclusive end into a byte count: start=100, end=199 gives 199 - 99 =
                // 100 bytes.
                end = end - (start - 1);
                remaining = (end & 0xFFFFFFFF);
            } else {
                remaining = (int) (file.length() & 0xFFFFFFFF);
            }
            
            // Skips the leading bytes by reading them into a throwaway buffer the size of start.
            if (isPartial && start != 0) {
                buff = new byte[start];
                fileStream.readFully(buff, 0, buff.length);
            }
            
            while (remaining > 0) {
                // Sends full 64 KiB chunks and then the rest: 150000 bytes go out as 65536, 65536
                // and 18928.
                sendSize = remaining < 65536 ? remaining : 65536;
                buff = new byte[sendSize];
                fileStream.readFully(buff, 0, sendSize);
                stream.write(buff, 0, sendSize);
                stream.flush();
                remaining -= sendSize;
            }
            
            fileStream.close();
        } catch (Exception e) {
            Label label = MediaHttpService.log;
            new StringBuilder("Error sending file.").append(e);
            if (fileStream != null) {
                try {
                    fileStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        
        Label label = MediaHttpService.log;
    }
    
    // range strings are only used when both of them are non-null
    private void sendAudioFile(String path, 
            String rangeStart, String rangeEnd) {
        // Writes the status line, headers and body for path. When both range strings are given, it
        // derives startByte and endByte and replies 206 with Content-Range.
        Label label = MediaHttpService.log;
        new StringBuilder("found  string:").append(path).append(" range start:").append(rangeStart)
            .append(" end:").append(rangeEnd);

        // A null path means queryAudioPath found no row for the id.
        if (path == null) {
            sendErrorResponse("404 Not Found");
            return;
        }
        File file = new File(path);
        label = MediaHttpService.log;
        new StringBuilder().append(file.getName()).append(" requested.");

        int startByte = 0;
        int endByte = 0;
        boolean isPartial = false;
        int fileSize = (int) (file.length() & 0xFFFFFFFF);
        if (rangeStart != null && rangeEnd != null) {
            isPartial = true;
            // A suffix range such as bytes=-500 on a 1000-byte file gives start max(0, 1000 - 500)
            // = 500 and end 999.
            if (rangeStart.equals("") && !rangeEnd.equals("")) {
                startByte = Math.max(0, fileSize - Integer.valueOf(rangeEnd));
                endByte = fileSize - 1;
            } else {
                // An empty start means 0 and an empty end means the last byte, so bytes=200- on
                // 1000 bytes gives 200..999. A non-numeric value throws NumberFormatException,
                // which run's general catch handles.
                startByte = rangeStart.equals("") ? 0 : Integer.valueOf(rangeStart);
                endByte = rangeEnd.equals("") ? fileSize - 1 : Integer
                    .valueOf(rangeEnd);
            }
        }
        
        PrintStream stream;
        try {
            stream = new PrintStream(this.socket.getOutputStream());

            // HEADER
            if (isPartial) {
                stream.print("HTTP/1.1 206 Partial Content");
            } else {
                stream.print("HTTP/1.1 200 OK");
            }
            // The Content-Type checks below are case-insensitive through character classes, so
            // song.WaV matches. A path with none of these extensions gets no Content-Type header.
            stream.print("\r\n");

            // Content-Type
            if (path.matches(".+\\.[Ww][Aa][Vv]") 
                    || path.matches(".+\\.[Ww][Aa][Vv][Ee]")) {
                stream.print("Content-Type: audio/wav");
                stream.print("\r\n");
            } else if (path.matches(".+\\.[Mm][Pp]3")) {
                stream.print("Content-Type: audio/mpeg");
                stream.print("\r\n");
            } else if (path.matches(".+\\.[Mm]4[Aa]")
                    || path.matches(".+\\.[Mm][Pp]4")
                    || path.matches(".+\\.[Aa][Aa][Cc]")) {
                stream.print("Content-Type: audio/mp4");
                stream.print("\r\n");
            } else if (path.matches(".+\\.3[Gg][Pp]")
                    || path.matches(".+\\.3[Gg]2")) {
                stream.print("Content-Type: audio/3gpp");
                stream.print("\r\n");
            } else if (path.matches(".+\\.[Ff][Ll][Aa]")
                    || path.matches(".+\\.[Ff][Ll][Aa][Cc]")) {
                stream.print("Content-Type: audio/flac");
                stream.print("\r\n");
            } else if (path.matches(".+\\.[Ww][Mm][Aa]")
                    || path.matches(".+\\.[Aa][Ss][Ff]")) {
                stream.print("Content-Type: audio/x-ms-wma");
                stream.print("\r\n");
            }

            // DLNA header
            stream.print("TransferMode.DLNA.ORG: Streaming");
            stream.print("\r\n");
            
            if (isPartial) {
                stream.print("Content-Range: bytes " + String.valueOf(startByte) 
                        + "-" + String.valueOf(endByte) 
                        + "/" + String.valueOf(fileSize));
                stream.print("\r\n");

                // Inclusive length, endByte - startByte + 1: the range 500..999 gives 500.
                stream.print("Content-Length: " 
                        + String.valueOf(endByte - (startByte - 1)));
                stream.print("\r\n");
            } else {
                stream.print("Content-Length: " 
                        + String.valueOf(fileSize));
                stream.print("\r\n");
            }
            
            stream.print("Accept-Ranges: bytes");
            stream.print("\r\n");

            stream.print("Server: " + MediaHttpService.bundleExtra);
            stream.print("\r\n");
            stream.print("Connection: close");
            stream.print("\r\n");

            // The empty line ends the header block, so the file bytes follow directly.
            stream.print("\r\n");
            
            writeFileRange(stream, file, isPartial, startByte, endByte);
            
            // make sure data is being sent
            stream.flush();

            // wait until the client closes the connection
            try {
                InputStream streamIn = this.socket.getInputStream();
                // Reads and discards client input, sleeping 10 ms between reads, until read
                // returns -1 when the client closes. An IOException also ends the wait.
                int b = streamIn.read();
    
                while (b != -1) {
                    Thread.sleep(10);
                    b = streamIn.read();
                }
                label = MediaHttpService.log;
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            
        } catch (IOException e) {
            // If the output stream cannot be obtained, the method returns without writing. run
            // still closes the socket.
            e.printStackTrace();
            label = MediaHttpService.log;
            return;
        }
        
        stream.close();
    }

    /**
     * Percent-decodes album into a content URI, decodes the image it opens to a Bitmap and
     * re-encodes it as JPEG at quality 100 in memory. The JPEG is sent with an exact
     * Content-Length.
     */
    private void sendAlbumArt(String album) {
        Label label = MediaHttpService.log;
        String uri;

        try {
            // Decoding turns percent-escapes and plus signs back into characters before Uri.parse.
            uri = URLDecoder.decode(album, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }

        label = MediaHttpService.log;
        
        ContentResolver resolver = service.getContentResolver();

        InputStream in;
        try {
            in = resolver.openInputStream(Uri.parse(uri));
        } catch (FileNotFoundException e) {
            // If the URI cannot be opened, the method returns with no response at all.
            e.printStackTrace();
            return;
        }
        Bitmap bm;
        try {
            bm = BitmapFactory.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // BitmapFactory returns null for data it cannot decode, and that case becomes a 500.
        if (bm == null) {
            sendErrorResponse("500 Internal Server Error");
            return;
        }
        
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos); 

        PrintStream stream;
        try {
            stream = new PrintStream(this.socket.getOutputStream());
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        
        // HEADER
        stream.print("HTTP/1.1 200 OK");
        stream.print("\r\n");

        stream.print("Content-Type: image/jpeg");
        stream.print("\r\n");
        stream.print("Accept-Ranges: bytes");
        stream.print("\r\n");
        stream.print("Server: " + MediaHttpService.bundleExtra);
        stream.print("\r\n");
        stream.print("Connection: close");
        stream.print("\r\n");
        
        // Content-Length is the size of the compressed JPEG, not of the source image.
        int remaining = baos.toByteArray().length;
        stream.print("Content-Length: " + String.valueOf(remaining));
        stream.print("\r\n");
        stream.print("\r\n");
        
        byte[] b = baos.toByteArray();
        int sendSize = 10000;
        int offset = 0;
        
        while (remaining > 0) {
            // Chunks of 10000 bytes: a 25000-byte JPEG goes out as 10000, 10000 and 5000.
            sendSize = remaining < 10000 ? remaining : 10000;
            stream.write(b, offset, sendSize);
            stream.flush();
            remaining -= sendSize;
            offset += sendSize;
        }
            
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        
        stream.flush();
        
        // wait until the client closes the connection
        try {
            InputStream streamIn = this.socket.getInputStream();
            int temp = streamIn.read();

            while (temp != -1) {
                Thread.sleep(10);
                temp = streamIn.read();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        stream.close();
    }
    
    /**
     * Sends a status line with Content-Length 0 and Connection: close. Like the other responses,
     * it then waits for the client to close before closing the stream.
     */
    private void sendErrorResponse(String responseString) {
        PrintStream stream;
        try {
            stream = new PrintStream(this.socket.getOutputStream());
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        stream.print("HTTP/1.1 " + responseString);
        stream.print("\r\n");

        stream.print("Server: " + MediaHttpService.bundleExtra);
        stream.print("\r\n");
        stream.print("Connection: close");
        stream.print("\r\n");
        stream.print("Content-Length: 0");
        stream.print("\r\n");
        stream.print("\r\n");

        stream.flush();
        
        // wait until the client closes the connection
        try {
            InputStream streamIn = this.socket.getInputStream();
            int temp = streamIn.read();
            while (temp != -1) {
                Thread.sleep(10);
                temp = streamIn.read();
            }   
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        stream.close();
    }

    /**
     * Checks the peer before reading anything, then chooses a handler by matching the request line
     * against the audio-with-query, plain audio and album art patterns in that order.
     */
    @Override
    public final void run() {
    	Label label1;
        final String host = this.socket.getInetAddress().getHostAddress();
        int port = this.socket.getPort();
        label1 = MediaHttpService.log;
        new StringBuilder("Connection ").append(connectionId)
            .append(" ：connected from ").append(host).append(" with port ")
            .append(port).append(".");

        // With no playback queue there is no authorized client address, so every connection is
        // refused.
        if (MediaHttpService.playbackQueue == null) {
        	label1 = MediaHttpService.log;

            try {
                sendErrorResponse("400 Bad Request");
                this.socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return;
        }

        final String authorizedHost = MediaHttpService.playbackQueue.getClientAddress();

        // Connections are served only when the peer's address is exactly the queue's client
        // address.
        if (!host.equals(authorizedHost)) {
        	label1 = MediaHttpService.log;

            sendErrorResponse("400 Bad Request");
            try {
                this.socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return;
        }

        try {
            // read the HTTP request line
            String line = readLine(this.socket.getInputStream());
            
            // A null request line skips all handlers, and the socket is closed below.
            if (line != null) {
                // Example: GET /audio/42/?x=1 HTTP/1.1 yields group 1 = 42, which is used as the
                // MediaStore _ID.
                final Pattern p = Pattern
                        .compile("GET /audio/(.+)/\\?.* HTTP/1.1");
                Matcher matcher = p.matcher(line);
                final boolean isFound = matcher.find();

                if (isFound) {
                    // pattern for getting range of requests
                    final Pattern rangePattern = Pattern
                            .compile("Range: bytes=(.*)-(.*)");

                    boolean isPartialRequest = false;

                    // this assumes that this is partial request, if not send
                    // entire file
                    InputStream streamIn = this.socket.getInputStream();
                    String curLine = readLine(streamIn);

                    // Scans the headers up to the blank line. The first Range header sends the
                    // ranged file at once and stops the scan, so later headers stay unread.
                    while (curLine != null && !curLine.equals("")) {
                        Matcher m = rangePattern.matcher(curLine);
                        // Greedy groups split at the last hyphen: bytes=0-99 gives "0" and "99",
                        // and bytes=-500 gives "" and "500".
                        if (m.find()) {
                            final String startByteString = m.group(1);
                            final String endByteString = m.group(2);

                            isPartialRequest = true;

                            String path = queryAudioPath(matcher.group(1));
                            sendAudioFile(path, startByteString, endByteString);
                            break;
                        }
                        streamIn = this.socket.getInputStream();
                        curLine = readLine(streamIn);
                    }

                    // Without a Range header the whole file is sent with status 200.
                    if (!isPartialRequest) {
                        String path = queryAudioPath(matcher.group(1));
                        sendAudioFile(path, null, null);
                    }
                } else {
                    // pattern for getting range of requests
                    final Pattern rangePattern = Pattern
                            .compile("Range: bytes=(.*)-(.*)");

                    // Same handling as the query form, for a request path with no query string.
                    final Pattern pAudio = Pattern
                            .compile("GET /audio/(.+)/ HTTP/1.1");
                    matcher = pAudio.matcher(line);

                    if (matcher.find()) {
                        boolean isPartialRequest = false;
                        // this assumes that this is partial request, if not
                        // send
                        // entire file
                        InputStream streamIn = this.socket.getInputStream();
                        String curLine = readLine(streamIn);

                        while (curLine != null && !curLine.equals("")) {
                            Matcher m = rangePattern.matcher(curLine);
                            if (m.find()) {
                                String startByteString = m.group(1);
                                String endByteString = m.group(2);

                                isPartialRequest = true;

                                String path = queryAudioPath(matcher.group(1));
                                sendAudioFile(path, startByteString, endByteString);
                                break;
                            }
                            streamIn = this.socket.getInputStream();
                            curLine = readLine(streamIn);
                        }

                        if (!isPartialRequest) {
                            String path = queryAudioPath(matcher.group(1));
                            sendAudioFile(path, null, null);
                        }
                    } else {
                        // Everything after /albumart/ up to the protocol is passed on still
                        // percent-encoded.
                        final Pattern pArt = Pattern
                                .compile("GET /albumart/(.+) HTTP/1.1");
                        matcher = pArt.matcher(line);
                        if (matcher.find()) {
                            sendAlbumArt(matcher.group(1));
                        } else {
                            // An unrecognized request line gets no response; only the input stream
                            // is closed.
                            InputStream streamIn = this.socket.getInputStream();
                            streamIn.close();
                            label1 = MediaHttpService.log;
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached after every dispatched or failed request, so the socket is closed even when a
        // handler returned early.
        try {
            this.socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return;
    }
}
