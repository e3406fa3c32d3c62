package hessian;

import java.io.Serializable;

/** An episode entry of a card. */
public class _B implements Serializable {
}
