package hessian;

import java.io.Serializable;

/** An album (a show or a video set), as the player is asked to play it. */
public class _A implements Serializable {
    public String _id;
    public String plist_id;
    public int ctype;
    public int _pc;
    public int _cid;
    public String load_img;
    public int plt_episode;
    /** Whether the player must check the album's restrictions before playing it. */
    public boolean checkRC;

    public boolean isCheckRC() {
        return checkRC;
    }
}
