package hessian;

import java.io.Serializable;

/** An episode (a TV item) of an album. */
public class _T implements Serializable {
    public String _id;
}
