package venus.comment;

import java.io.Serializable;

/** The option that a vote comment chose. */
public class VoteOption implements Serializable {
}
