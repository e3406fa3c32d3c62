package hessian;

import java.io.Serializable;

/** An action of a card (what a tap on it does). */
public class _EVENT implements Serializable {
}
