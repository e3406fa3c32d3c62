package org.teldetix.datareact;

/**
 * An event of {@link DataReact} as {@link DataReactBus} hands it on: its type, source and data.
 */
public class ReactData extends DataEvent {

    public ReactData(DataEvent event) {
        super(event.getType(), event.getSourceId(), event.getData());
    }
}
