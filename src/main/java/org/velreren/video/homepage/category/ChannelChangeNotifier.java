package org.velreren.video.homepage.category;

/** Whether the channel order changed since the home page last read it. */
public class ChannelChangeNotifier {
    static final ChannelChangeNotifier instance = new ChannelChangeNotifier();
    boolean changed;

    public static ChannelChangeNotifier getInstance() {
        return instance;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }
}
