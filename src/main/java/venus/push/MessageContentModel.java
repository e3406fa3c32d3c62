package venus.push;

import android.support.annotation.Keep;

/** The JSON content of a push message: its interaction type and what a click opens. */
@Keep
public class MessageContentModel {

    @Keep
    public static class AfterClickDetail {
        public String column_title;
        public String publish_time;
    }

    public String inte_type;
    public AfterClickDetail afterClickDetail;

    public String getInte_type() {
        return inte_type;
    }
}
