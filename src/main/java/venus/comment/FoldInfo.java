package venus.comment;

import java.io.Serializable;

/** Whether the replies under a comment are folded. */
public class FoldInfo implements Serializable {
}
