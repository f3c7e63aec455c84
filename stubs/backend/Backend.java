// Stand-in for the app's PHP backend (signup.php, mail.php, verify.php at http://api.backend.example/),
// which can't be had here. It keeps the accounts in memory, and plays the mail server by printing each mail.
// Start it alone with: java stubs/backend/Backend.java PORT
// and point the app at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT (the app's URLs stay as they are).
package backend;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Backend implements Runnable {

    public static class Account {
        public final String id, name, password, email, phone, dob, cnic, joinDate;
        public volatile String code;
        public volatile boolean verified;

        Account(String id, Map<String, String> p) {
            this.id = id;
            name = p.get("name");
            password = p.get("password");
            email = p.get("email");
            phone = p.get("phone");
            dob = p.get("dob");
            cnic = p.get("cnic");
            joinDate = p.get("join_date");
        }
    }

    /** The accounts by id. */
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final ServerSocket server;
    private final SecureRandom random = new SecureRandom();
    private int lastId;

    public Backend(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public int port() {
        return server.getLocalPort();
    }

    public void close() throws IOException {
        server.close();
    }

    public static void main(String[] args) throws IOException {
        Backend backend = new Backend(Integer.parseInt(args[0]));
        System.out.println("Backend stand-in on 127.0.0.1:" + backend.port());
        backend.run();
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try (Socket client = server.accept()) {
                serve(client);
            } catch (IOException e) {
                if (!server.isClosed()) e.printStackTrace();
            }
        }
    }

    // The app's values come in literal double quotes, which java.net.URI refuses: the request line is read here.
    private void serve(Socket client) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
        String requestLine = in.readLine();
        for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) { }
        String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
        String body = parts.length == 3 ? answer(parts[1]) : null;
        byte[] bytes = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
        OutputStream out = client.getOutputStream();
        out.write(((body == null ? "HTTP/1.1 404 Not Found" : "HTTP/1.1 200 OK") + "\r\nContent-Type: text/plain"
                + "\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(bytes);
        out.flush();
    }

    public synchronized String answer(String target) {
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        Map<String, String> p = parameters(q < 0 ? "" : target.substring(q + 1));
        switch (path.substring(path.lastIndexOf('/') + 1)) {
            case "signup.php":
                for (Account a : accounts.values()) {
                    if (a.email.equalsIgnoreCase(p.get("email"))) return "0";
                }
                Account account = new Account(Integer.toString(++lastId), p);
                accounts.put(account.id, account);
                return account.id;
            case "mail.php":
                Account to = accounts.get(String.valueOf(p.get("id")));
                if (to == null || !to.email.equalsIgnoreCase(p.get("email"))) return "0";
                to.code = String.format("%06d", random.nextInt(1000000));
                System.out.println("Mail to " + to.email + ": your verification code is " + to.code);
                return to.code;
            case "verify.php":
                // the app sends the account's id in the email parameter
                Account verified = accounts.get(String.valueOf(p.get("email")));
                if (verified == null) return "0";
                verified.verified = true;
                return "1";
            default:
                return null;
        }
    }

    private static Map<String, String> parameters(String query) {
        Map<String, String> p = new HashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            String value = pair.substring(eq + 1);
            if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            try {
                p.put(pair.substring(0, eq), URLDecoder.decode(value, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new AssertionError(e);
            }
        }
        return p;
    }
}
