/*
 * A serializable element node that fastjson maps: view type, id, a nested template element, style,
 * data, and keyed maps of actions and pingbacks. Both Java serialization and fastjson output skip
 * styleClass, basic and flexBox, because they are transient and marked serialize=false.
 */
package venus.card.entity;

import android.support.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Keep
public class ElementEntity implements Serializable {

    // View类型
    public String viewType;

    // ViewID
    public String uniqueId;

    /**
     * This points to another ElementEntity, so serializing an element also walks its template
     * chain.
     */
    public ElementEntity mTemplateElement;

    // style
    @JSONField(serialize = false)
    public transient ArrayList<String> styleClass = new ArrayList<String>();

    public JSONObject style = new JSONObject();

    // basic
    @JSONField(serialize = false)
    public transient JSONObject basic;

    @JSONField(serialize = false)
    public transient JSONObject flexBox;

    // data对象
    public JSONObject data;

    // actions对象
    public Map<String,JSONObject> actions = new HashMap<>();

    // pingback对象
    public Map<String,JSONObject> pingbacks = new HashMap<>();

}
