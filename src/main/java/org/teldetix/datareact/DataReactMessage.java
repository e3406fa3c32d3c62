package org.teldetix.datareact;

/**
 * A message on {@link DataReact} known by its key (the event's type), carrying its data.
 */
public class DataReactMessage extends DataEvent {
    public DataReactMessage(String key) {
        super(key);
    }

    public String getKey() {
        return getType();
    }
}
