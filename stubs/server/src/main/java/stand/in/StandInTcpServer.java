package stand.in;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's long-connection server (its hosts can't be reached here): a TCP listener
 * on 127.0.0.1 that speaks the app's line protocol, one JSON message a line
 * ({"id":1,"confirm":false,"type":101,"body":"...","time":0}). It logs each message it receives,
 * answers a bind ({@value #BIND}) and a heartbeat ({@value #HEARTBEAT}) with the same type and body
 * "ok", and {@link #push} sends a message to every connected app (the server's pushes have negative
 * types, e.g. -104 an order cancelled with body {"orderNo":...,"reason":...,"status":...}).
 */
public class StandInTcpServer {

    public static final int HEARTBEAT = 0;
    public static final int BIND = 100;

    private final ServerSocket socket;
    private final List<String> log = new ArrayList<>();
    private final List<Writer> clients = new CopyOnWriteArrayList<>();
    private long nextId;

    public StandInTcpServer(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public StandInTcpServer start() {
        Thread thread = new Thread(this::accept, "stand-in tcp server");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** The messages received so far, one JSON line each. */
    public synchronized List<String> messages() {
        return new ArrayList<>(log);
    }

    /** The first message received of this type, waiting up to millis for it; null if none came. */
    public synchronized String await(int type, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            for (String line : log) {
                if (type == Integer.parseInt(field(line, "type"))) return line;
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) return null;
            wait(left);
        }
    }

    /** Sends a message of this type and body to every connected app. */
    public void push(int type, String body) {
        for (Writer client : clients) send(client, type, body);
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                new Thread(() -> serve(client), "stand-in tcp client").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        Writer out = null;
        try (client; BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8))) {
            out = new OutputStreamWriter(client.getOutputStream(), StandardCharsets.UTF_8);
            clients.add(out);
            String line;
            while ((line = in.readLine()) != null) {
                System.out.println("stand-in tcp server: " + line);
                synchronized (this) {
                    log.add(line);
                    notifyAll();
                }
                int type = Integer.parseInt(field(line, "type"));
                if (type == BIND || type == HEARTBEAT) send(out, type, "ok");
            }
        } catch (IOException | RuntimeException e) {
            System.out.println("stand-in tcp server: connection ended: " + e);
        } finally {
            clients.remove(out);
        }
    }

    private void send(Writer out, int type, String body) {
        String escaped = body.replace("\\", "\\\\").replace("\"", "\\\"");
        String line;
        synchronized (this) {
            line = "{\"id\":" + (++nextId) + ",\"confirm\":false,\"type\":" + type + ",\"body\":\"" + escaped
                    + "\",\"time\":" + System.currentTimeMillis() + "}\n";
        }
        try {
            synchronized (out) {
                out.write(line);
                out.flush();
            }
        } catch (IOException e) {
            clients.remove(out);
        }
    }

    /** The value of a top-level number field of a JSON line ("0" if absent). */
    private static String field(String line, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*(-?\\d+)").matcher(line);
        return m.find() ? m.group(1) : "0";
    }

    /**
     * java -cp stubs/server/target/classes stand.in.StandInTcpServer PORT; each line typed on the
     * console, "TYPE BODY", is pushed to the connected apps.
     */
    public static void main(String[] args) throws IOException, InterruptedException {
        StandInTcpServer server = new StandInTcpServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090).start();
        System.out.println("stand-in tcp server on 127.0.0.1:" + server.port());
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = console.readLine()) != null) {
            String[] parts = line.trim().split("\\s+", 2);
            if (!parts[0].isEmpty()) server.push(Integer.parseInt(parts[0]), parts.length > 1 ? parts[1] : "");
        }
        Thread.currentThread().join();
    }
}
