package hessian;

import java.io.Serializable;

/** A parsed page of cards. */
public class ViewObject implements Serializable {
}
