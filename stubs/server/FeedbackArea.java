package server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the product's user feedback service: a ticket is handed out for each feedback
 * (/feedback/ticket), and a feedback is taken (/feedback/submit) only with a ticket handed out and
 * not used yet, and with its text; the feedbacks taken are kept in order.
 */
class FeedbackArea extends AreaHandler {

    private final Set<String> openTickets = new HashSet<>();
    final List<Map<String, String>> received = new ArrayList<>();
    private int issued;

    @Override
    protected Object answer(String method, String path, Map<String, String> params) throws Refused {
        switch (path) {
            case "/feedback/ticket": {
                String ticket = "fb" + (++issued) + "-" + Long.toHexString(System.nanoTime());
                openTickets.add(ticket);
                return ticket;
            }
            case "/feedback/submit":
                required(params, "content");
                if (!openTickets.remove(required(params, "feedticket"))) {
                    throw new Refused("E00002");
                }
                received.add(params);
                return "success";
            default:
                return null;
        }
    }
}
