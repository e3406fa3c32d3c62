package org.teldetix.datareact;

/**
 * One message on the {@link DataReact} bus: its type, the source it answers (may be null) and its data.
 */
public class DataEvent {

    String type;
    String sourceId;
    Object data;
    boolean handled;

    public DataEvent(String type) {
        this.type = type;
    }

    public DataEvent(String type, String sourceId, Object data) {
        this.type = type;
        this.sourceId = sourceId;
        this.data = data;
    }

    public DataEvent setData(Object data) {
        this.data = data;
        return this;
    }

    public Object getData() {
        return data;
    }

    public String getType() {
        return type;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }
}
