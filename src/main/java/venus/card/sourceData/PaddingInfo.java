/*
 * Holds four padding values in pixels, one per edge, with a copy constructor and a toString that
 * lists each edge.
 */
package venus.card.sourceData;

/** Padding in pixels, edge by edge. */
public class PaddingInfo {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public PaddingInfo(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * The new object has the same values, so later edits to either one don't reach the other.
     * other must not be null.
     */
    public PaddingInfo(PaddingInfo other) {
        this(other.left, other.top, other.right, other.bottom);
    }

    @Override
    public String toString() {
        return "PaddingInfo{left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom + "}";
    }
}
