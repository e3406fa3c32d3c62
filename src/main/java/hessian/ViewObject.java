package hessian;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A parsed page of cards: per card its fields and the ids of its albums ("idlist"), in page
 * order, and the albums by id.
 */
public class ViewObject implements Serializable {
    public List<Map<String, Object>> albumIdList = new ArrayList<>();
    public Map<String, AlbumTag> albumArray = new LinkedHashMap<>();
}
