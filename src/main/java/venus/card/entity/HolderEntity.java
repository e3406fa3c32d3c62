package venus.card.entity;

import android.support.annotation.Keep;

import java.util.List;

/**
 * An element that holds others (a card or a block): besides its own fields, the marks drawn over
 * it and its splitters.
 */
@Keep
public class HolderEntity extends ElementEntity {

    public List<ElementEntity> marks;

    public Splitters splitters;
}
