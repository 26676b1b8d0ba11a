/*
 * Part of the YouTube servers' stand-in: sends every http and https request made through
 * java.net.URL to the stand-in server on 127.0.0.1 (its port in the system property that
 * YouTubeStandIn sets), keeping the path and query and naming the asked host in the Host header.
 */
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class LoopbackHandler extends URLStreamHandler {

    static void install() {
        try {
            URL.setURLStreamHandlerFactory(protocol ->
                    "http".equals(protocol) || "https".equals(protocol) ? new LoopbackHandler() : null);
        } catch (Error alreadySet) {
            // Set once for the JVM; that handler reads the port from the system property.
        }
    }

    @Override
    protected URLConnection openConnection(URL url) {
        return new Connection(url);
    }

    /** HTTP/1.0 over a socket to the stand-in server; the whole answer is read on connect. */
    private static final class Connection extends HttpURLConnection {
        private final ByteArrayOutputStream requestBody = new ByteArrayOutputStream();
        private final Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        private byte[] body;

        Connection(URL url) {
            super(url);
        }

        @Override
        public void connect() throws IOException {
            if (connected) {
                return;
            }
            int port = Integer.parseInt(System.getProperty(YouTubeStandIn.PORT_PROPERTY));
            StringBuilder request = new StringBuilder();
            request.append(getRequestMethod()).append(' ').append(url.getFile().isEmpty() ? "/" : url.getFile()).append(" HTTP/1.0\r\n");
            request.append("Host: ").append(url.getHost()).append("\r\n");
            for (Map.Entry<String, List<String>> property : getRequestProperties().entrySet()) {
                for (String value : property.getValue()) {
                    request.append(property.getKey()).append(": ").append(value).append("\r\n");
                }
            }
            request.append("Content-Length: ").append(requestBody.size()).append("\r\nConnection: close\r\n\r\n");
            connected = true;
            try (Socket socket = new Socket("127.0.0.1", port)) {
                socket.setSoTimeout(getReadTimeout());
                OutputStream out = socket.getOutputStream();
                out.write(request.toString().getBytes(StandardCharsets.ISO_8859_1));
                requestBody.writeTo(out);
                out.flush();
                // Redirects are not followed, unlike the JDK's connection by default: a 3xx answer
                // is returned as it is.
                readAnswer(socket.getInputStream().readAllBytes());
            }
        }

        private void readAnswer(byte[] answer) {
            String text = new String(answer, StandardCharsets.ISO_8859_1);
            int end = text.indexOf("\r\n\r\n");
            String[] lines = text.substring(0, end).split("\r\n");
            String[] status = lines[0].split(" ", 3);
            responseCode = Integer.parseInt(status[1]);
            responseMessage = status.length > 2 ? status[2] : "";
            for (int i = 1; i < lines.length; i++) {
                int colon = lines[i].indexOf(':');
                headers.computeIfAbsent(lines[i].substring(0, colon).trim(), k -> new ArrayList<>())
                        .add(lines[i].substring(colon + 1).trim());
            }
            body = java.util.Arrays.copyOfRange(answer, end + 4, answer.length);
        }

        @Override
        public int getResponseCode() throws IOException {
            connect();
            return responseCode;
        }

        @Override
        public String getResponseMessage() throws IOException {
            connect();
            return responseMessage;
        }

        @Override
        public InputStream getInputStream() throws IOException {
            connect();
            // Any code from 400 up throws FileNotFoundException; the JDK's connection does so only
            // for 404 and 410, else a plain IOException.
            if (responseCode >= 400) {
                throw new FileNotFoundException(url.toString());
            }
            return new ByteArrayInputStream(body);
        }

        @Override
        public InputStream getErrorStream() {
            return connected && responseCode >= 400 ? new ByteArrayInputStream(body) : null;
        }

        @Override
        public OutputStream getOutputStream() {
            return requestBody;
        }

        @Override
        public String getHeaderField(String name) {
            List<String> values = getHeaderFields().get(name);
            return values == null || values.isEmpty() ? null : values.get(values.size() - 1);
        }

        @Override
        public Map<String, List<String>> getHeaderFields() {
            try {
                connect();
            } catch (IOException e) {
                return Collections.emptyMap();
            }
            // No null key holds the status line, unlike the JDK's connection.
            return Collections.unmodifiableMap(headers);
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean usingProxy() {
            return false;
        }
    }
}
