// Stand-in for the B4A HTTP library (anywheresoftware.b4a.http.HttpClientWrapper) over java.net:
// Execute sends the request on a background thread and raises <event>_ResponseSuccess(response,
// taskId) for a 2xx status, else <event>_ResponseError(response, reason, statusCode, taskId)
// (response null and status -1 when no answer came), on the main thread.
package anywheresoftware.b4a.http;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

public class HttpClientWrapper {
    private String eventName;

    public void Initialize(String eventName) {
        this.eventName = eventName.toLowerCase(BA.cul);
    }

    public boolean Execute(BA ba, HttpUriRequestWrapper request, int taskId) {
        return ExecuteCredentials(ba, request, taskId, null, null);
    }

    /** Execute with basic authentication when user is not empty. */
    public boolean ExecuteCredentials(final BA ba, final HttpUriRequestWrapper request, final int taskId,
            final String user, final String password) {
        BA.submitRunnable(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(request.url).openConnection();
                c.setConnectTimeout(30000);
                c.setReadTimeout(30000);
                for (java.util.Map.Entry<String, String> h : request.headers.entrySet()) {
                    c.setRequestProperty(h.getKey(), h.getValue());
                }
                if (user != null && !user.isEmpty()) {
                    c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder()
                            .encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8)));
                }
                int status = c.getResponseCode();
                HttpResponeWrapper response = new HttpResponeWrapper(status,
                        readAll(status >= 400 ? c.getErrorStream() : c.getInputStream()));
                c.disconnect();
                if (status / 100 == 2) {
                    ba.raiseEventFromDifferentThread(this, this, taskId, eventName + "_responsesuccess", false,
                            new Object[] {response, taskId});
                } else {
                    ba.raiseEventFromDifferentThread(this, this, taskId, eventName + "_responseerror", false,
                            new Object[] {response, String.valueOf(c.getResponseMessage()), status, taskId});
                }
            } catch (Exception e) {
                ba.raiseEventFromDifferentThread(this, this, taskId, eventName + "_responseerror", false,
                        new Object[] {null, e.toString(), -1, taskId});
            }
        }, this, taskId);
        // Always true here, even when a request with the same task id is still running; B4A's
        // HttpClient returns false in that case.
        return true;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream i = in) {
                byte[] buffer = new byte[8192];
                for (int n = i.read(buffer); n > 0; n = i.read(buffer)) {
                    out.write(buffer, 0, n);
                }
            }
        }
        return out.toByteArray();
    }

    /** A GET request: URL and headers. */
    public static class HttpUriRequestWrapper {
        String url;
        final LinkedHashMap<String, String> headers = new LinkedHashMap<>();

        public void InitializeGet(String url) {
            this.url = url;
        }

        public void SetHeader(String name, String value) {
            headers.put(name, value);
        }

    }

    /** The answer, read completely before the event is raised. */
    public static class HttpResponeWrapper {
        private final int statusCode;
        private byte[] body;

        HttpResponeWrapper(int statusCode, byte[] body) {
            this.statusCode = statusCode;
            this.body = body;
        }

        public String GetString(String charset) throws IOException {
            return new String(body, charset);
        }

        public File.InputStreamWrapper GetInputStream() {
            File.InputStreamWrapper in = new File.InputStreamWrapper();
            in.setObject(new ByteArrayInputStream(body));
            return in;
        }

        public void Release() {
            body = new byte[0];
        }
    }
}
