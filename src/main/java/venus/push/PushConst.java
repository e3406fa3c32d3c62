package venus.push;

/** Constants of push messages. */
public interface PushConst {
}
