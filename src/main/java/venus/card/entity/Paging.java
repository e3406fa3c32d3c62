package venus.card.entity;

import android.support.annotation.Keep;

import java.io.Serializable;

/** The paging part of a feed page. */
@Keep
public class Paging implements Serializable {
}
