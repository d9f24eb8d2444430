package com.solmeria;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

/**
 * Test helper: runs stubs/shop_server.py once for the whole test JVM and points the app at it
 * (system property solmeria.base_url, set before the app's classes read it). The stand-in prints
 * the OTPs it "sends" to its standard output, kept in target/shop-server.out.
 */
public final class ShopServer {

    private static final File OUT = new File("target/shop-server.out");
    private static final AtomicLong MOBILES = new AtomicLong(System.nanoTime() % 1_000_000L);

    private ShopServer() {
    }

    public static synchronized String start() throws Exception {
        String url = System.getProperty("solmeria.base_url");
        if (url != null) {
            return url;
        }
        OUT.getParentFile().mkdirs();
        Process p = new ProcessBuilder("python3", "stubs/shop_server.py", "--port", "0")
                .redirectOutput(OUT).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
        for (int i = 0; i < 200 && url == null; i++) {
            for (String line : Files.readAllLines(OUT.toPath())) {
                if (line.startsWith("READY ")) {
                    url = "http://127.0.0.1:" + line.substring(6).trim() + "/services";
                }
            }
            Thread.sleep(50);
        }
        if (url == null) {
            throw new IllegalStateException("shop stand-in did not start");
        }
        System.setProperty("solmeria.base_url", url);
        return url;
    }

    /** The last OTP that the stand-in printed for this mobile. */
    public static String lastOtp(String mobile) throws IOException {
        String otp = null;
        List<String> lines = Files.readAllLines(OUT.toPath());
        for (String line : lines) {
            String[] parts = line.split(" ");
            if (parts.length == 3 && parts[0].equals("OTP") && parts[1].equals(mobile)) {
                otp = parts[2];
            }
        }
        return otp;
    }

    /** A mobile number no other test has used in this run. */
    public static String newMobile() {
        return "9" + String.format("%09d", MOBILES.incrementAndGet() % 1_000_000_000L);
    }

    /** POSTs a form straight to the stand-in (test set-up, not through the app). */
    public static JSONObject post(String path, String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(keyValues[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(start() + "/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return read(c);
    }

    /** GETs a path of the stand-in (test set-up and checks, not through the app). */
    public static JSONObject get(String path) throws Exception {
        return read((HttpURLConnection) new URL(start() + "/" + path).openConnection());
    }

    private static JSONObject read(HttpURLConnection c) throws Exception {
        java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Registers a new customer at the stand-in and returns its Data object. */
    public static JSONObject newCustomer() throws Exception {
        return post("userregistration", "name", "Test User", "mobile", newMobile(), "password", "pw",
                "confirm_password", "pw", "email", "test@example.org")
                .getJSONObject("Userregistration").getJSONObject("Data");
    }

    /** Runs the main looper until the condition holds (network answers arrive from other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        throw new AssertionError("condition not met in time");
    }
}
