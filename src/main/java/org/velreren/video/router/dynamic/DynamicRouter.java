package org.velreren.video.router.dynamic;

/**
 * Updates the router's route table; tells its callback whether routes were added.
 */
public class DynamicRouter {
    public interface DynamicRouterCallback<T> {
        void onResult(boolean yes, String msg, T value);
    }

    public interface RouteTable {
        /** Reloads the table, returns the number of routes. */
        int reload();

        int size();
    }

    RouteTable table;

    public DynamicRouter(RouteTable table) {
        this.table = table;
    }

    public void update(DynamicRouterCallback<Void> callback) {
        int before = table.size();
        int after = table.reload();
        if (after > before) {
            callback.onResult(true, "routes updated", null);
        } else {
            callback.onResult(false, "no new routes", null);
        }
    }
}
