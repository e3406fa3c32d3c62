package venus.comment;

/** A comment that can carry a vote. */
public interface VoteContent {
}
