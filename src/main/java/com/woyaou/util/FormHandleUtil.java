/*
 * Sends a synchronous POST to CommConfig.serverUrl plus path. The body is a UTF-8 url-encoded form
 * built from the map, and the JSON answer is decoded with Gson into the requested type. Both
 * connect and read time out after 10 seconds. Any I/O error or non-200 status comes out as a
 * RuntimeException naming the path, and the connection is closed on every exit. Because it blocks
 * on the network, Android rejects calls made from the main thread.
 */
package com.woyaou.util;

import com.google.gson.Gson;
import com.woyaou.config.CommConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/** Posts a form to the server (CommConfig.serverUrl) and reads the JSON answer; failures throw. */
public class FormHandleUtil {
    public static <T> T submitForm(String path, Map<String, String> params, Type type) {
        Logs.Logger4flw("submitForm " + path);
        HttpURLConnection c = null;
        try {
            StringBuilder form = new StringBuilder();
            // A null map sends an empty body. A null value is sent as an empty string, so {a=null}
            // gives "a=".
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (form.length() > 0) form.append('&');
                    // URLEncoder turns a space into "+" and "&" into "%26", so values cannot break
                    // the form.
                    form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                }
            }
            c = (HttpURLConnection) new URL(CommConfig.serverUrl + path).openConnection();
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            // Any status other than 200, including other 2xx codes, is treated as failure.
            if (c.getResponseCode() != 200) throw new RuntimeException(path + ": HTTP " + c.getResponseCode());
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            }
            // The whole body is buffered first. Gson returns null for an empty body and throws an
            // unchecked error for malformed JSON.
            return new Gson().fromJson(body.toString("UTF-8"), type);
        } catch (IOException e) {
            throw new RuntimeException(path, e);
        } finally {
            // Runs on success and on failure alike, releasing the connection.
            if (c != null) c.disconnect();
        }
    }
}
