package hessian;

import java.io.Serializable;

/** The album that a card is showing. */
public class CURRENT_ALBUM implements Serializable {
}
