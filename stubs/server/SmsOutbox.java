package server;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the SMS gateway that texts the passport's verification codes: a text is printed
 * on the server's output, and the last one sent to each number is kept (a phone's inbox).
 */
public class SmsOutbox {
    private static final Map<String, String> LAST = new HashMap<>();

    static synchronized void send(String to, String text) {
        LAST.put(to, text);
        System.out.println("SMS to +" + to + ": " + text);
    }

    /** The last text sent to the number (area code then phone, e.g. "8613800000000"), or null. */
    public static synchronized String lastText(String to) {
        return LAST.get(to);
    }
}
