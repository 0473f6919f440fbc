/*
 * Stand-in for the real-name verification service, which is not rebuilt here: a JDK HttpServer
 * on 127.0.0.1. A POST of name and id_number (form-encoded, UTF-8) gets HTTP 200 with the
 * envelope {"return_code":200,"return_msg":...,"data":{"success":...,"verified":...}}.
 * success: the name is not empty and the 18-character ID number passes its ISO 7064 MOD 11-2
 * check digit; verified: besides, the birth date in the ID is 18 or more years before today.
 * A request missing a field gets HTTP 400 and a message.
 * By hand: java stubs/com/wh/authsdk/server/RealNameServer.java [port]
 */
package com.wh.authsdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.Map;

public final class RealNameServer {

    /** The port that the manifest's com.wh.authsdk.VERIFY_URL names. */
    public static final int PORT = 18089;

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CHARS = "10X98765432";

    private RealNameServer() {
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", RealNameServer::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        start(port);
        System.out.println("real-name stand-in on http://127.0.0.1:" + port + "/verify");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String name = form.get("name");
        String idNumber = form.get("id_number");
        if (!"POST".equals(exchange.getRequestMethod()) || name == null || idNumber == null) {
            reply(exchange, 400, "a POST with name and id_number is required");
            return;
        }
        boolean success = !name.trim().isEmpty() && checkDigitPasses(idNumber);
        boolean verified = success && isAdult(idNumber);
        String message;
        if (name.trim().isEmpty()) {
            message = "姓名不能为空";
        } else if (!success) {
            message = "身份证号校验失败";
        } else if (!verified) {
            message = "认证成功，未成年人";
        } else {
            message = "认证成功";
        }
        reply(exchange, 200, "{\"return_code\":200,\"return_msg\":\"" + message + "\",\"data\":{\"success\":"
                + success + ",\"verified\":" + verified + "}}");
    }

    private static boolean checkDigitPasses(String idNumber) {
        if (idNumber.length() != 18) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            char c = idNumber.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
            sum += (c - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(idNumber.charAt(17)) == CHECK_CHARS.charAt(sum % 11);
    }

    private static boolean isAdult(String idNumber) {
        try {
            LocalDate birth = LocalDate.parse(idNumber.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return !birth.plusYears(18).isAfter(LocalDate.now());
        } catch (DateTimeParseException e) {
            return false;
        }
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                status == 200 ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }
}
