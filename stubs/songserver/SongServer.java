/* Stand-in for the online song service that service/ServiceGenerator talks to (the real one cannot be had here):
   a small HTTP server (the JDK's com.sun.net.httpserver) on 127.0.0.1 with a few MIDI songs of its own, made in code
   at start. It serves the REST paths and JSON shapes written at the top of ServiceGenerator: search by title
   (case-insensitive, part of the title), a song's MIDI as base64, per-song counters of the melody track users chose
   (kept while it runs), error reports (kept), and 401 Unauthorized for a missing token or one refused by refuse().
   Start: java stubs/songserver/SongServer.java 8080 ; tests: start(0), then getReports / getCounter / refuse. */
package songserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

public class SongServer {

    private static final int PIANO = 0, VIOLIN = 40, CELLO = 42, STRINGS = 48, DRUMS = 9;

    private final Map<Integer, String> titles = new LinkedHashMap<>();
    private final Map<Integer, byte[]> midis = new HashMap<>();
    private final Map<Integer, Map<Integer, Integer>> counters = new HashMap<>();
    private final Map<Integer, List<String>> reports = new HashMap<>();
    private final Set<String> refused = new HashSet<>();
    private HttpServer server;

    public SongServer() {
        int[] ode = {64, 64, 65, 67, 67, 65, 64, 62, 60, 60, 62, 64, 64, 62, 62};
        add(1, "Ode to Joy", song(melody(0, PIANO, ode), melody(1, STRINGS, 48, 55, 48, 55), drums()), 1, 1, 2, 4);
        add(2, "Fur Elise", song(melody(0, PIANO, 76, 75, 76, 75, 76, 71, 74, 72, 69), melody(1, CELLO, 45, 52, 57)), 2, 3);
        add(3, "Joy to the World", song(melody(0, VIOLIN, 72, 71, 69, 67, 65, 64, 62, 60), drums()));
        add(4, "Drum Loop", song(drums()));
    }

    /** counts: pairs of track index and how many times users chose it as the melody line */
    private void add(int id, String title, byte[] midi, int... counts) {
        titles.put(id, title);
        midis.put(id, midi);
        Map<Integer, Integer> c = new LinkedHashMap<>();
        for (int i = 0; i + 1 < counts.length; i += 2) {
            c.put(counts[i], counts[i + 1]);
        }
        counters.put(id, c);
        reports.put(id, new ArrayList<String>());
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. Returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/songs", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                int status = 200;
                String body;
                try {
                    body = answer(exchange);
                    if (body == null) {
                        status = 401;
                        body = "Unauthorized";
                    }
                } catch (RuntimeException e) {
                    status = e instanceof NoSuchElementException ? 404 : 400;
                    body = String.valueOf(e.getMessage());
                }
                byte[] bytes = body.getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/json" : "text/plain");
                exchange.sendResponseHeaders(status, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** From now on the server answers this token with 401. */
    public synchronized void refuse(String token) {
        refused.add(token);
    }

    public synchronized List<String> getReports(int songId) {
        return new ArrayList<>(reports.get(songId));
    }

    public synchronized int getCounter(int songId, int track) {
        Integer n = counters.get(songId).get(track);
        return n == null ? 0 : n;
    }

    /** The JSON answer, or null when the token is refused. */
    private synchronized String answer(HttpExchange exchange) throws IOException {
        Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
        boolean post = "POST".equals(exchange.getRequestMethod());
        if (post) {
            params.putAll(form(read(exchange.getRequestBody())));
        }
        String token = params.get("token");
        if (token == null || token.isEmpty() || refused.contains(token)) {
            return null;
        }
        String[] path = exchange.getRequestURI().getPath().split("/");
        if (path.length == 2 && !post) {
            String query = params.containsKey("query") ? params.get("query").toLowerCase() : "";
            StringBuilder json = new StringBuilder("[");
            for (Map.Entry<Integer, String> song : titles.entrySet()) {
                if (song.getValue().toLowerCase().contains(query)) {
                    json.append(json.length() > 1 ? "," : "").append("{\"id\":").append(song.getKey())
                            .append(",\"title\":\"").append(song.getValue())
                            .append("\",\"modificationTime\":\"2016-05-01T12:00:00Z\"}");
                }
            }
            return json.append("]").toString();
        }
        int id = path.length == 4 && path[2].matches("\\d{1,9}") ? Integer.parseInt(path[2]) : -1;
        if (!titles.containsKey(id)) {
            throw new NoSuchElementException("no such song");
        }
        String what = path[3];
        if (what.equals("midi") && !post) {
            return "{\"song\":\"" + Base64.getEncoder().encodeToString(midis.get(id)) + "\"}";
        } else if (what.equals("stats") && !post) {
            StringBuilder json = new StringBuilder("[");
            for (Map.Entry<Integer, Integer> c : counters.get(id).entrySet()) {
                json.append(json.length() > 1 ? "," : "").append("{\"musicpath\":").append(c.getKey())
                        .append(",\"counter\":").append(c.getValue()).append("}");
            }
            return json.append("]").toString();
        } else if (what.equals("stats")) {
            int track = Integer.parseInt(params.get("track"));
            counters.get(id).put(track, getCounter(id, track) + 1);
            return "{\"message\":\"track " + track + " counted\"}";
        } else if (what.equals("reports") && post) {
            String text = params.get("text");
            reports.get(id).add(text == null ? "" : text);
            return "{\"message\":\"report received\"}";
        }
        throw new NoSuchElementException("no such path");
    }

    private static Map<String, String> form(String raw) throws IOException {
        Map<String, String> result = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                result.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return result;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    // A Standard MIDI File, format 1, 480 ticks a quarter: a tempo track (120 bpm, 4/4), then the given tracks.
    private static byte[] song(byte[]... tracks) {
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        write(file, 'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 1, 0, tracks.length + 1, 480 >> 8, 480 & 0xFF);
        chunk(file, bytes(0, 0xFF, 0x51, 3, 0x07, 0xA1, 0x20, 0, 0xFF, 0x58, 4, 4, 2, 24, 8, 0, 0xFF, 0x2F, 0));
        for (byte[] track : tracks) {
            chunk(file, track);
        }
        return file.toByteArray();
    }

    /** A track on the channel: its program, then each note a quarter long. */
    private static byte[] melody(int channel, int program, int... notes) {
        ByteArrayOutputStream t = new ByteArrayOutputStream();
        write(t, 0, 0xC0 | channel, program);
        for (int note : notes) {
            write(t, 0, 0x90 | channel, note, 90, 0x83, 0x60, 0x80 | channel, note, 0);
        }
        write(t, 0, 0xFF, 0x2F, 0);
        return t.toByteArray();
    }

    private static byte[] drums() {
        return melody(DRUMS, 0, 36, 38, 36, 38);
    }

    private static void chunk(ByteArrayOutputStream file, byte[] track) {
        write(file, 'M', 'T', 'r', 'k', track.length >> 24, track.length >> 16 & 0xFF, track.length >> 8 & 0xFF,
                track.length & 0xFF);
        file.write(track, 0, track.length);
    }

    private static byte[] bytes(int... values) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, values);
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, int... values) {
        for (int v : values) {
            out.write(v);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = new SongServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Song service stand-in on http://127.0.0.1:" + port
                + " (start the app with -Dpiano.service.url=http://127.0.0.1:" + port + ")");
    }
}
