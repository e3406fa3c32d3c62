package venus;

import android.support.annotation.Keep;

/**
 * A server answer: its code ("A00000" when it succeeded), its message and its payload.
 */
@Keep
public class BaseDataBean<T> extends BaseEntity {
    public String code;
    public String msg;
    public T data;
}
