package org.velreren.net.entity;

/**
 * A JSON document, sent as application/json.
 */
public class JsonBody extends StringBody {

    public JsonBody(String json) {
        super(json);
        setContentType("application/json; charset=");
    }
}
