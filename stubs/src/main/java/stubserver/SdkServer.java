/*
 * Stand-in for the SDK's own server, which can't be had here: plain Java on com.sun.net.httpserver,
 * bound to 127.0.0.1 on a free port. Answers the three requests the SDK sends (configuration,
 * privacy prompt, password change) from its data file, stubs/sdk-server.properties.
 */
package stubserver;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class SdkServer {
    /** The apps and accounts; a password change is kept here, not written back to the file. */
    public final Properties data = new Properties();
    private final HttpServer server;

    public SdkServer(String dataFile) throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            data.load(reader);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sdk/conf.php", handler(this::conf));
        server.createContext("/sdk/privacy.php", handler(this::privacy));
        server.createContext("/user/update.php", handler(this::update));
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private JSONObject conf(Map<String, String> query) throws JSONException {
        String appId = query.get("app_id");
        if (!data.containsKey("app." + appId + ".name")) {
            return fail("未知的应用 " + appId);
        }
        return new JSONObject().put("ret", 0).put("data", new JSONObject().put("base_url", url()));
    }

    private JSONObject privacy(Map<String, String> query) throws JSONException {
        String app = "app." + query.get("app_id") + ".";
        if (!data.containsKey(app + "name")) {
            return fail("未知的应用 " + query.get("app_id"));
        }
        return new JSONObject().put("ret", 0).put("data", new JSONObject()
                .put("privacy_switch", Integer.parseInt(data.getProperty(app + "privacy_switch", "0")))
                .put("privacy_title", data.getProperty(app + "privacy_title", ""))
                .put("privacy_content", data.getProperty(app + "privacy_content", "")));
    }

    private synchronized JSONObject update(Map<String, String> query) throws JSONException {
        String account = "account." + query.get("user_name");
        String oldPassword = query.get("old_passwd");
        if (oldPassword == null || !oldPassword.equals(data.getProperty(account))) {
            return fail("原密码错误");
        }
        data.setProperty(account, query.get("new_passwd"));
        return new JSONObject().put("ret", 0).put("msg", "密码已修改");
    }

    private static JSONObject fail(String msg) throws JSONException {
        return new JSONObject().put("ret", 1).put("msg", msg);
    }

    private interface Answer {
        JSONObject answer(Map<String, String> query) throws JSONException;
    }

    private static HttpHandler handler(Answer answer) {
        return exchange -> {
            byte[] body;
            try {
                body = answer.answer(query(exchange.getRequestURI().getRawQuery())).toString()
                        .getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                throw new IOException(e);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        };
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }
}
