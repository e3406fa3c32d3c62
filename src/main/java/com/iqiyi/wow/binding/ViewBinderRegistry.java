/*
 * Builds a static, insertion-ordered table once, at class initialisation. Each entry maps a
 * view-holding class to the public constructor of its ButterKnife binding class, which takes the
 * target and a root View. getConstructorMap() hands out that same table. Both sides of each entry
 * are looked up by binary name through Class.forName, so they must exist at runtime under exactly
 * these names. All entries are filled in one try block, so a failure on any entry stops the
 * filling there and leaves only the entries before it.
 */
package com.iqiyi.wow.binding;

import android.view.View;

import butterknife.Unbinder;

import java.lang.reflect.Constructor;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Has only static members. The table is built when the class is first initialised, and the JVM's
 * class-initialisation locking makes that happen once even if several threads reach it together.
 */
public class ViewBinderRegistry {
    /**
     * The map is raw-typed, so nothing checks that its keys are Class objects or that its values
     * are constructors of Unbinder types. The typed result of getConstructorMap() holds only
     * because every put below stores a Class key and a Constructor from getConstructor.
     * LinkedHashMap keeps the entries in the order they are put.
     */
    private static Map map = new LinkedHashMap();

    static {
        // Class.forName with a single name argument also initialises the class it loads. The first
        // use of this registry therefore runs the static initialisers of every class named below,
        // in the listed order.
        try {
            // Every entry has this shape: the key is the target class, and the value is the
            // binding class's constructor whose parameters are exactly (target class, View).
            // getConstructor matches parameter types exactly and finds only public constructors. A
            // binding constructor that declares a supertype of the key, or is not public, throws
            // NoSuchMethodException and ends the table at that line.
            map.put(Class.forName("com.iqiyi.wow.wx$con"), Class.forName("com.iqiyi.wow.wy").getConstructor(Class.forName("com.iqiyi.wow.wx$con"), View.class));
            map.put(Class.forName("com.iqiyi.wow.bcx"), Class.forName("com.iqiyi.wow.bdf").getConstructor(Class.forName("com.iqiyi.wow.bcx"), View.class));
            map.put(Class.forName("com.iqiyi.wow.azk"), Class.forName("com.iqiyi.wow.azl").getConstructor(Class.forName("com.iqiyi.wow.azk"), View.class));
            map.put(Class.forName("com.iqiyi.wow.bcs"), Class.forName("com.iqiyi.wow.bct").getConstructor(Class.forName("com.iqiyi.wow.bcs"), View.class));
            map.put(Class.forName("com.iqiyi.wow.aas"), Class.forName("com.iqiyi.wow.aat").getConstructor(Class.forName("com.iqiyi.wow.aas"), View.class));
            map.put(Class.forName("com.iqiyi.wow.bcu"), Class.forName("com.iqiyi.wow.bcw").getConstructor(Class.forName("com.iqiyi.wow.bcu"), View.class));
            map.put(Class.forName("com.iqiyi.wow.azf"), Class.forName("com.iqiyi.wow.azm").getConstructor(Class.forName("com.iqiyi.wow.azf"), View.class));
            map.put(Class.forName("com.iqiyi.wow.xa"), Class.forName("com.iqiyi.wow.xe").getConstructor(Class.forName("com.iqiyi.wow.xa"), View.class));
            map.put(Class.forName("com.iqiyi.wow.bco"), Class.forName("com.iqiyi.wow.bcr").getConstructor(Class.forName("com.iqiyi.wow.bco"), View.class));
            // Names containing $ are looked up as binary names, the form Class.forName uses for
            // nested classes, rather than the dotted source form.
            map.put(Class.forName("com.iqiyi.wow.xa$aux$aux"), Class.forName("com.iqiyi.wow.xd").getConstructor(Class.forName("com.iqiyi.wow.xa$aux$aux"), View.class));
            map.put(Class.forName("com.iqiyi.wow.bgu"), Class.forName("com.iqiyi.wow.bgw").getConstructor(Class.forName("com.iqiyi.wow.bgu"), View.class));
            map.put(Class.forName("com.iqiyi.wow.xf"), Class.forName("com.iqiyi.wow.xr").getConstructor(Class.forName("com.iqiyi.wow.xf"), View.class));
            map.put(Class.forName("com.iqiyi.wow.bcl"), Class.forName("com.iqiyi.wow.bcp").getConstructor(Class.forName("com.iqiyi.wow.bcl"), View.class));
            map.put(Class.forName("com.iqiyi.wow.dsz"), Class.forName("com.iqiyi.wow.dus").getConstructor(Class.forName("com.iqiyi.wow.dsz"), View.class));
            map.put(Class.forName("com.iqiyi.wow.xz"), Class.forName("com.iqiyi.wow.ya").getConstructor(Class.forName("com.iqiyi.wow.xz"), View.class));
            map.put(Class.forName("com.iqiyi.wow.wr$aux"), Class.forName("com.iqiyi.wow.wt").getConstructor(Class.forName("com.iqiyi.wow.wr$aux"), View.class));
            // Here the binding class carries the _ViewBinding suffix. On most other lines the two
            // names share no pattern, so the pairing can only be read from each line, not worked
            // out from the key name.
            map.put(Class.forName("com.iqiyi.wow.jsbridge.WebViewActivity"), Class.forName("com.iqiyi.wow.jsbridge.WebViewActivity_ViewBinding").getConstructor(Class.forName("com.iqiyi.wow.jsbridge.WebViewActivity"), View.class));
            map.put(Class.forName("com.iqiyi.wow.bgk"), Class.forName("com.iqiyi.wow.bgm").getConstructor(Class.forName("com.iqiyi.wow.bgk"), View.class));
            map.put(Class.forName("com.iqiyi.wow.xx"), Class.forName("com.iqiyi.wow.xy").getConstructor(Class.forName("com.iqiyi.wow.xx"), View.class));
            map.put(Class.forName("com.iqiyi.wow.bch"), Class.forName("com.iqiyi.wow.bck").getConstructor(Class.forName("com.iqiyi.wow.bch"), View.class));
            map.put(Class.forName("com.iqiyi.wow.ayv"), Class.forName("com.iqiyi.wow.ayw").getConstructor(Class.forName("com.iqiyi.wow.ayv"), View.class));
            map.put(Class.forName("com.iqiyi.wow.dsm"), Class.forName("com.iqiyi.wow.dsn").getConstructor(Class.forName("com.iqiyi.wow.dsm"), View.class));
            map.put(Class.forName("com.iqiyi.wow.bge"), Class.forName("com.iqiyi.wow.bgg").getConstructor(Class.forName("com.iqiyi.wow.bge"), View.class));
            map.put(Class.forName("com.iqiyi.wow.dso"), Class.forName("com.iqiyi.wow.dtq").getConstructor(Class.forName("com.iqiyi.wow.dso"), View.class));
            map.put(Class.forName("com.iqiyi.wow.ays"), Class.forName("com.iqiyi.wow.ayu").getConstructor(Class.forName("com.iqiyi.wow.ays"), View.class));
            map.put(Class.forName("com.iqiyi.wow.xs"), Class.forName("com.iqiyi.wow.xw").getConstructor(Class.forName("com.iqiyi.wow.xs"), View.class));
            map.put(Class.forName("com.iqiyi.wow.dsk"), Class.forName("com.iqiyi.wow.dtg").getConstructor(Class.forName("com.iqiyi.wow.dsk"), View.class));
            map.put(Class.forName("com.iqiyi.wow.ayp"), Class.forName("com.iqiyi.wow.ayr").getConstructor(Class.forName("com.iqiyi.wow.ayp"), View.class));
            map.put(Class.forName("com.iqiyi.wow.bbr"), Class.forName("com.iqiyi.wow.bbv").getConstructor(Class.forName("com.iqiyi.wow.bbr"), View.class));
            // A key with a $ name can map to a binding whose name has no $ and no shared prefix,
            // as here.
            map.put(Class.forName("com.iqiyi.wow.bch$con"), Class.forName("com.iqiyi.wow.dsy").getConstructor(Class.forName("com.iqiyi.wow.bch$con"), View.class));
            map.put(Class.forName("com.iqiyi.wow.adm"), Class.forName("com.iqiyi.wow.adn").getConstructor(Class.forName("com.iqiyi.wow.adm"), View.class));
            map.put(Class.forName("com.iqiyi.wow.bhw$con"), Class.forName("com.iqiyi.wow.bhx").getConstructor(Class.forName("com.iqiyi.wow.bhw$con"), View.class));
            // This key and the key of the first put are different Class objects, so each gets its
            // own entry and its own constructor.
            map.put(Class.forName("com.iqiyi.wow.wx"), Class.forName("com.iqiyi.wow.wz").getConstructor(Class.forName("com.iqiyi.wow.wx"), View.class));
            map.put(Class.forName("com.iqiyi.wow.bfj"), Class.forName("com.iqiyi.wow.bfk").getConstructor(Class.forName("com.iqiyi.wow.bfj"), View.class));
            map.put(Class.forName("com.iqiyi.wow.adj"), Class.forName("com.iqiyi.wow.adl").getConstructor(Class.forName("com.iqiyi.wow.adj"), View.class));
            map.put(Class.forName("com.iqiyi.wow.bbh"), Class.forName("com.iqiyi.wow.bbl").getConstructor(Class.forName("com.iqiyi.wow.bbh"), View.class));
            map.put(Class.forName("com.iqiyi.wow.xf$con"), Class.forName("com.iqiyi.wow.xq").getConstructor(Class.forName("com.iqiyi.wow.xf$con"), View.class));
            map.put(Class.forName("com.iqiyi.wow.ade"), Class.forName("com.iqiyi.wow.adf").getConstructor(Class.forName("com.iqiyi.wow.ade"), View.class));
            map.put(Class.forName("com.iqiyi.wow.bff"), Class.forName("com.iqiyi.wow.bfi").getConstructor(Class.forName("com.iqiyi.wow.bff"), View.class));
            map.put(Class.forName("com.iqiyi.wow.adg"), Class.forName("com.iqiyi.wow.adh").getConstructor(Class.forName("com.iqiyi.wow.adg"), View.class));
            map.put(Class.forName("com.iqiyi.wow.wr$prn"), Class.forName("com.iqiyi.wow.wv").getConstructor(Class.forName("com.iqiyi.wow.wr$prn"), View.class));
            // The key's prefix does not decide the value. xf and the $ names built on it map to
            // xr, xq, xo and dtt on their lines.
            map.put(Class.forName("com.iqiyi.wow.xf$nul"), Class.forName("com.iqiyi.wow.dtt").getConstructor(Class.forName("com.iqiyi.wow.xf$nul"), View.class));
            map.put(Class.forName("com.iqiyi.wow.wn"), Class.forName("com.iqiyi.wow.wp").getConstructor(Class.forName("com.iqiyi.wow.wn"), View.class));
            map.put(Class.forName("com.iqiyi.wow.adc"), Class.forName("com.iqiyi.wow.add").getConstructor(Class.forName("com.iqiyi.wow.adc"), View.class));
            map.put(Class.forName("com.iqiyi.wow.bfd"), Class.forName("com.iqiyi.wow.bfe").getConstructor(Class.forName("com.iqiyi.wow.bfd"), View.class));
            map.put(Class.forName("com.iqiyi.wow.bex"), Class.forName("com.iqiyi.wow.bey").getConstructor(Class.forName("com.iqiyi.wow.bex"), View.class));
            map.put(Class.forName("com.iqiyi.wow.acy"), Class.forName("com.iqiyi.wow.acz").getConstructor(Class.forName("com.iqiyi.wow.acy"), View.class));
            map.put(Class.forName("com.iqiyi.wow.dsq$con"), Class.forName("com.iqiyi.wow.dsr").getConstructor(Class.forName("com.iqiyi.wow.dsq$con"), View.class));
            map.put(Class.forName("com.iqiyi.wow.biy"), Class.forName("com.iqiyi.wow.biz").getConstructor(Class.forName("com.iqiyi.wow.biy"), View.class));
            map.put(Class.forName("com.iqiyi.wow.bev"), Class.forName("com.iqiyi.wow.bew").getConstructor(Class.forName("com.iqiyi.wow.bev"), View.class));
            map.put(Class.forName("com.iqiyi.wow.biu"), Class.forName("com.iqiyi.wow.biv").getConstructor(Class.forName("com.iqiyi.wow.biu"), View.class));
            map.put(Class.forName("com.iqiyi.wow.ber"), Class.forName("com.iqiyi.wow.bet").getConstructor(Class.forName("com.iqiyi.wow.ber"), View.class));
            map.put(Class.forName("com.iqiyi.wow.bao"), Class.forName("com.iqiyi.wow.bbb").getConstructor(Class.forName("com.iqiyi.wow.bao"), View.class));
            map.put(Class.forName("com.iqiyi.wow.biw"), Class.forName("com.iqiyi.wow.bix").getConstructor(Class.forName("com.iqiyi.wow.biw"), View.class));
            map.put(Class.forName("com.iqiyi.wow.acl"), Class.forName("com.iqiyi.wow.acn").getConstructor(Class.forName("com.iqiyi.wow.acl"), View.class));
            map.put(Class.forName("com.iqiyi.wow.biq"), Class.forName("com.iqiyi.wow.bir").getConstructor(Class.forName("com.iqiyi.wow.biq"), View.class));
            map.put(Class.forName("com.iqiyi.wow.agk$aux"), Class.forName("com.iqiyi.wow.bcq").getConstructor(Class.forName("com.iqiyi.wow.agk$aux"), View.class));
            map.put(Class.forName("com.iqiyi.wow.ben"), Class.forName("com.iqiyi.wow.beo").getConstructor(Class.forName("com.iqiyi.wow.ben"), View.class));
            map.put(Class.forName("com.iqiyi.wow.bis"), Class.forName("com.iqiyi.wow.bit").getConstructor(Class.forName("com.iqiyi.wow.bis"), View.class));
            map.put(Class.forName("com.iqiyi.wow.bae"), Class.forName("com.iqiyi.wow.baf").getConstructor(Class.forName("com.iqiyi.wow.bae"), View.class));
            map.put(Class.forName("com.iqiyi.wow.bin"), Class.forName("com.iqiyi.wow.bio").getConstructor(Class.forName("com.iqiyi.wow.bin"), View.class));
            map.put(Class.forName("com.iqiyi.wow.bag"), Class.forName("com.iqiyi.wow.baj").getConstructor(Class.forName("com.iqiyi.wow.bag"), View.class));
            map.put(Class.forName("com.iqiyi.wow.bij"), Class.forName("com.iqiyi.wow.bik").getConstructor(Class.forName("com.iqiyi.wow.bij"), View.class));
            map.put(Class.forName("com.iqiyi.wow.bif"), Class.forName("com.iqiyi.wow.ef").getConstructor(Class.forName("com.iqiyi.wow.bif"), View.class));
            map.put(Class.forName("com.iqiyi.wow.bec"), Class.forName("com.iqiyi.wow.bee").getConstructor(Class.forName("com.iqiyi.wow.bec"), View.class));
            map.put(Class.forName("com.iqiyi.wow.bdw"), Class.forName("com.iqiyi.wow.bdz").getConstructor(Class.forName("com.iqiyi.wow.bdw"), View.class));
            map.put(Class.forName("com.iqiyi.wow.bdt"), Class.forName("com.iqiyi.wow.bdv").getConstructor(Class.forName("com.iqiyi.wow.bdt"), View.class));
            map.put(Class.forName("com.iqiyi.wow.awi"), Class.forName("com.iqiyi.wow.awn").getConstructor(Class.forName("com.iqiyi.wow.awi"), View.class));
            map.put(Class.forName("com.iqiyi.wow.yb"), Class.forName("com.iqiyi.wow.ye").getConstructor(Class.forName("com.iqiyi.wow.yb"), View.class));
            map.put(Class.forName("com.iqiyi.wow.dss$con"), Class.forName("com.iqiyi.wow.dst").getConstructor(Class.forName("com.iqiyi.wow.dss$con"), View.class));
            map.put(Class.forName("com.iqiyi.wow.bdp"), Class.forName("com.iqiyi.wow.bdq").getConstructor(Class.forName("com.iqiyi.wow.bdp"), View.class));
            map.put(Class.forName("com.iqiyi.wow.bdr"), Class.forName("com.iqiyi.wow.bds").getConstructor(Class.forName("com.iqiyi.wow.bdr"), View.class));
            map.put(Class.forName("com.iqiyi.wow.bfn$nul"), Class.forName("com.iqiyi.wow.bfq").getConstructor(Class.forName("com.iqiyi.wow.bfn$nul"), View.class));
            map.put(Class.forName("com.iqiyi.wow.bdl"), Class.forName("com.iqiyi.wow.bdm").getConstructor(Class.forName("com.iqiyi.wow.bdl"), View.class));
            map.put(Class.forName("com.iqiyi.wow.dtz"), Class.forName("com.iqiyi.wow.dua").getConstructor(Class.forName("com.iqiyi.wow.dtz"), View.class));
            map.put(Class.forName("com.iqiyi.wow.bdg"), Class.forName("com.iqiyi.wow.bdh").getConstructor(Class.forName("com.iqiyi.wow.bdg"), View.class));
            map.put(Class.forName("com.iqiyi.wow.dtv"), Class.forName("com.iqiyi.wow.dtw").getConstructor(Class.forName("com.iqiyi.wow.dtv"), View.class));
            map.put(Class.forName("com.iqiyi.wow.dtx"), Class.forName("com.iqiyi.wow.dty").getConstructor(Class.forName("com.iqiyi.wow.dtx"), View.class));
            map.put(Class.forName("com.iqiyi.wow.bdw$aux$aux"), Class.forName("com.iqiyi.wow.bdy").getConstructor(Class.forName("com.iqiyi.wow.bdw$aux$aux"), View.class));
            map.put(Class.forName("com.iqiyi.wow.xf$aux"), Class.forName("com.iqiyi.wow.xo").getConstructor(Class.forName("com.iqiyi.wow.xf$aux"), View.class));
            map.put(Class.forName("com.iqiyi.wow.arn"), Class.forName("com.iqiyi.wow.aro").getConstructor(Class.forName("com.iqiyi.wow.arn"), View.class));
            map.put(Class.forName("com.iqiyi.wow.bhd"), Class.forName("com.iqiyi.wow.bhj").getConstructor(Class.forName("com.iqiyi.wow.bhd"), View.class));
            // Keys include named fragment and activity classes as well as short-named ones. Map
            // lookup uses the exact Class object, so a subclass of a listed key is not found under
            // its own class.
            map.put(Class.forName("com.iqiyi.wow.ui.profile.fragment.UserCommunityFragment"), Class.forName("com.iqiyi.wow.bem").getConstructor(Class.forName("com.iqiyi.wow.ui.profile.fragment.UserCommunityFragment"), View.class));
            // Being last, this entry is dropped alone when only its own lookup fails. Any earlier
            // failure also drops it, along with every entry after the failing line.
            map.put(Class.forName("com.iqiyi.wow.bbn$aux"), Class.forName("com.iqiyi.wow.bbo").getConstructor(Class.forName("com.iqiyi.wow.bbn$aux"), View.class));
        }
        catch (Exception e) {
            // ClassNotFoundException, NoSuchMethodException and any other Exception are printed
            // and swallowed, so class initialisation still completes. Errors, such as a failing
            // static initialiser in a named class, are not caught here. After a caught failure the
            // map keeps only the entries put so far, possibly none.
            e.printStackTrace();
        }
    }

    /**
     * Returns the shared static map itself, not a copy, so any entry added or removed through the
     * result changes what every later caller sees. The unchecked conversion from the raw field
     * relies on the rule noted on the field.
     */
    public static Map<Class<?>, Constructor<? extends Unbinder>> getConstructorMap() {
        return map;
    }
}
