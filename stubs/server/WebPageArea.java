package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the product's web pages (the H5 site that the web container shows): /h5/NAME is
 * a plain HTML page titled NAME that counts its visits; its script asks the app's JS bridge
 * (__$$$_native_call_) to show a title-bar menu with a link to each page named in the "menu"
 * parameter (comma-separated), and to hand it the long press on the page's picture (a one-colour
 * placeholder), whose url the app answers and the page shows; its share button asks the app to
 * share the page.
 */
class WebPageArea extends AreaHandler {

    private final Map<String, Integer> visits = new HashMap<>();

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.startsWith("/h5/") ? path.substring(4) : "";
        int status = 200;
        String html;
        if (name.isEmpty() || name.contains("/")) {
            status = 404;
            html = "<html><body>No such page</body></html>";
        } else {
            html = page(name, exchange.getRequestURI().getQuery(), "http://" + exchange.getRequestHeaders().getFirst("Host"));
        }
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String page(String name, String query, String origin) {
        int visit = visits.merge(name, 1, Integer::sum);
        StringBuilder menus = new StringBuilder();
        String menu = null;
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("menu=")) {
                    menu = pair.substring(5);
                }
            }
        }
        if (menu != null) {
            for (String item : menu.split(",")) {
                if (!item.isEmpty()) {
                    menus.append(menus.length() > 0 ? "," : "")
                            .append("{\"text\":\"").append(item).append("\",\"link\":\"").append(origin).append("/h5/").append(item).append("\"}");
                }
            }
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body>\n"
                + "<h1>" + name + "</h1><p id=\"visit\">Visit " + visit + "</p>\n"
                + "<img id=\"picture\" width=\"120\" height=\"80\" src=\"data:image/svg+xml,%3Csvg xmlns='http://www.w3.org/2000/svg' width='120' height='80'%3E%3Crect width='120' height='80' fill='%23888'/%3E%3C/svg%3E\">\n"
                + "<p id=\"pressed\"></p><button onclick=\"__$$$_native_call_.invoke('JSBRIDGE_SHARE', '{}', 'share')\">Share</button>\n"
                + "<script type=\"application/json\" id=\"menu\">{\"share\":false,\"menus\":[" + menus + "]}</script>\n"
                + "<script>\n"
                + "var menu = document.getElementById('menu').textContent;\n"
                + "window.__$$$_native_callback_ = function (id, result, finished) {\n"
                + "  if (id == 'press' && result.data) document.getElementById('pressed').textContent = result.data.url;\n"
                + "};\n"
                + "if (window.__$$$_native_call_) {\n"
                + "  __$$$_native_call_.invoke('JSBRIDGE_SHOW_MENU', menu, 'menu');\n"
                + "  __$$$_native_call_.invoke('JSBRIDGE_LONG_PRESSED', '{\"INTERCEPT_LONG_PRESSED\":1,\"isHideShare\":1,\"isHideSave\":1}', 'press');\n"
                + "}\n"
                + "</script></body></html>";
    }

    @Override
    protected Object answer(String method, String path, Map<String, String> params) {
        return null;
    }
}
