import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * A stand-in for the game client, which cannot be had here. Run it as
 * `java stubs/GameClient.java HOST PORT`. Each line read from stdin is sent as one message:
 * the message id, then arguments `i:<int>` (VL64), `s:<text>` (client string; the text runs up to
 * the next ` i:`, ` s:` or ` b:` token and may hold spaces) and `b:0` / `b:1` (boolean), e.g.
 * `415 s:ticket-alice` or `75 i:5 i:6`. Every message received is printed as `<id> <body>`, with
 * control characters shown as [n] (char 2, the string end, as [2]).
 */
public class GameClient {
    public static void main(String[] args) throws Exception {
        final Socket socket = new Socket(args[0], Integer.parseInt(args[1]));
        final Thread reader = new Thread(() -> read(socket));
        reader.setDaemon(true);
        reader.start();
        final OutputStream out = socket.getOutputStream();
        final BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty())
                continue;
            out.write(encode(line));
            out.flush();
        }
        Thread.sleep(1000);
        socket.close();
    }

    /** Turns one input line into a message: '@', the 2-char base64 length, then the body. */
    static byte[] encode(String line) {
        final String[] tokens = line.split(" (?=[isb]:)");
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.writeBytes(base64(Integer.parseInt(tokens[0].trim())));
        for (int i = 1; i < tokens.length; i++) {
            final String value = tokens[i].substring(2);
            if (tokens[i].startsWith("s:")) {
                final byte[] text = value.getBytes(StandardCharsets.UTF_8);
                body.writeBytes(base64(text.length));
                body.writeBytes(text);
            } else {
                body.writeBytes(vl64(Integer.parseInt(value.trim())));
            }
        }
        final ByteArrayOutputStream msg = new ByteArrayOutputStream();
        msg.write('@');
        msg.writeBytes(base64(body.size()));
        msg.writeBytes(body.toByteArray());
        return msg.toByteArray();
    }

    /** Two characters of 6 bits each, value + 64, most significant first. */
    static byte[] base64(int value) {
        return new byte[] {(byte) (64 + ((value >> 6) & 63)), (byte) (64 + (value & 63))};
    }

    static byte[] vl64(int value) {
        long rest = Math.abs((long) value);
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        int first = (int) (rest & 3);
        rest >>= 2;
        while (rest != 0) {
            out.write((int) (64 | (rest & 63)));
            rest >>= 6;
        }
        final byte[] bytes = out.toByteArray();
        bytes[0] = (byte) (64 | bytes.length << 3 | (value < 0 ? 4 : 0) | first);
        return bytes;
    }

    /** Prints each received message (ended by char 1) as its id and readable body. */
    static void read(Socket socket) {
        try {
            final InputStream in = socket.getInputStream();
            final ByteArrayOutputStream msg = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                if (b != 1) {
                    msg.write(b);
                    continue;
                }
                final byte[] data = msg.toByteArray();
                msg.reset();
                if (data.length < 2)
                    continue;
                final int id = (data[0] - 64) << 6 | (data[1] - 64);
                final StringBuilder text = new StringBuilder();
                for (char c : new String(data, 2, data.length - 2, StandardCharsets.UTF_8).toCharArray())
                    text.append(c < 32 ? "[" + (int) c + "]" : String.valueOf(c));
                System.out.println(id + " " + text);
            }
            System.out.println("(connection closed)");
        } catch (Exception ex) {
            System.out.println("(connection closed: " + ex.getMessage() + ")");
        }
        System.exit(0);
    }
}
