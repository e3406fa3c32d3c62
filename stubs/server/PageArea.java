package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Card pages (/views_general/3.0/&lt;page_t&gt;, /views_category/…, /views_hot/…): the cards that
 * the area keeps for each page name, served a few at a time. pg_num picks the part (from 1);
 * base.has_next and base.next_url say whether and where the next part is. An answer is a page
 * as the card framework reads it, {code, base, cards}, not wrapped in {code, msg, data}. A part
 * past the last one holds no cards. A block's click opens its own page (a second card page, sub
 * type 2, named after the block).
 */
class PageArea extends AreaHandler {

    static final int CARDS_PER_PART = 3;
    static final int CARDS_PER_PAGE = 7;

    private final Map<String, List<Map<String, Object>>> cardsByPage = new HashMap<>();

    /** host:port of the request being answered, for next_url. */
    private String host;

    @Override
    protected Object answer(String method, String path, Map<String, String> params) {
        String[] parts = path.split("/");
        if (parts.length < 4 || parts[3].isEmpty()) {
            return null;
        }
        String pageT = parts[3];
        int part = params.containsKey("pg_num") ? Integer.parseInt(params.get("pg_num")) : 1;
        List<Map<String, Object>> cards = cardsOf(pageT);
        int from = Math.min(cards.size(), (part - 1) * CARDS_PER_PART);
        int to = Math.min(cards.size(), from + CARDS_PER_PART);
        boolean hasNext = to < cards.size();

        Map<String, Object> base = new LinkedHashMap<>();
        base.put("page_t", pageT);
        base.put("page_st", params.get("page_st"));
        base.put("page_name", pageT);
        base.put("has_next", hasNext ? 1 : 0);
        if (hasNext) {
            base.put("next_url", "http://" + host + path + "?pg_num=" + (part + 1));
        }
        Map<String, Object> statistics = new HashMap<>();
        statistics.put("rpage", pageT);
        base.put("statistics", statistics);

        Map<String, Object> page = new LinkedHashMap<>();
        page.put("code", "0");
        page.put("base", base);
        page.put("cards", new ArrayList<>(cards.subList(from, to)));
        return page;
    }

    /** The cards of a page, made once when the page is first asked for. */
    private List<Map<String, Object>> cardsOf(String pageT) {
        List<Map<String, Object>> cards = cardsByPage.get(pageT);
        if (cards == null) {
            cards = new ArrayList<>();
            for (int i = 1; i <= CARDS_PER_PAGE; i++) {
                cards.add(card(pageT + "_" + i, i));
            }
            cardsByPage.put(pageT, cards);
        }
        return cards;
    }

    private static Map<String, Object> card(String id, int index) {
        List<Map<String, Object>> blocks = new ArrayList<>();
        for (int b = 1; b <= 2; b++) {
            Map<String, Object> meta = new HashMap<>();
            meta.put("text", "Card " + index + ", item " + b);
            meta.put("meta_class", "title");
            Map<String, Object> data = new HashMap<>();
            data.put("id", id + "_" + b);
            data.put("card_id", id);
            data.put("url", "http://cards.example/views_general/3.0/" + id + "_" + b);
            Map<String, Object> click = new HashMap<>();
            click.put("action_type", 1);
            click.put("sub_type", 2);
            click.put("data", data);
            Map<String, Object> actions = new HashMap<>();
            actions.put("click_event", click);
            Map<String, Object> block = new HashMap<>();
            block.put("block_id", id + "_" + b);
            block.put("block_type", 1);
            block.put("metas", java.util.Collections.singletonList(meta));
            block.put("actions", actions);
            blocks.add(block);
        }
        Map<String, Object> statistics = new HashMap<>();
        statistics.put("block", id);
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("id", id);
        card.put("blocks", blocks);
        card.put("statistics", statistics);
        return card;
    }

    /** Writes the page itself, as the card servers answer. */
    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        host = exchange.getRequestHeaders().getFirst("Host");
        Object page = answer(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), params);
        byte[] bytes = (page == null ? "{}" : new Gson().toJson(page)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(page == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
