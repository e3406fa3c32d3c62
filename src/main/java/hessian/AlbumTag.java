package hessian;

/** The album that a row of a program list stands for, set as the row view's tag. */
public class AlbumTag extends _A {
    /** The album's title, as the row shows it. */
    public String _t;
}
