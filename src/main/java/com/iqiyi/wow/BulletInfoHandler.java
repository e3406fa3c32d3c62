/*
 * Fills one shared template danmaku from the child elements of a single bulletInfo element. Each
 * child's end tag stores its text in a template field, parsing color, showTime and contentType as
 * numbers and unescaping four XML entities in contentId and content. At the bulletInfo end tag the
 * template goes to the parent handler unless it is flagged unsupported, the flags are reset, and
 * this handler pops itself off the stack. A GPhone value is compared with the installed app's
 * version name to set the unsupported-version flag.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class BulletInfoHandler extends BaseXmlHandler<QiyiDanmakuParser.DanmakuSaxHandler> {

    /**
     * Order matters because replacements run in sequence: with &amp; last, "&amp;lt;" becomes
     * "&lt;" rather than "<".
     */
    private static final List<Pair<String, String>> entities = new ArrayList<>();
    static {
        entities.add(new Pair<>("&quot;", "\""));
        entities.add(new Pair<>("&gt;", ">"));
        entities.add(new Pair<>("&lt;", "<"));
        entities.add(new Pair<>("&amp;", "&"));
    }

    private BaseDanmaku currentDanmaku;

    public BulletInfoHandler(HandlerStack stack,
                             QiyiDanmakuParser.DanmakuSaxHandler owner,
                             BaseDanmaku currentDanmaku) {
        super(stack, owner);

        this.currentDanmaku = currentDanmaku;
    }

    /**
     * Applies each entity replacement over the whole string; the contains check only skips work
     * when an entity is absent.
     */
    private String unescapeXml(String text) {
        for (Pair<String, String> pair : entities) {
            if (text.contains(pair.first)) {
                text = text.replaceAll(pair.first, pair.second);
            }
        }

        return text;
    }

    /**
     * Returns the package's versionName, or an empty string when the lookup throws;
     * isVersionSupported turns an empty result into a NumberFormatException.
     */
    public String getAppVersion(@NonNull Context ctx, String packageName) {

        try {
            PackageManager packageManager = ctx.getPackageManager();
            PackageInfo pkgInfo = packageManager.getPackageInfo(packageName, 0);

            if (pkgInfo != null)
                return pkgInfo.versionName;
        } catch (Exception e) {
        }

        return "";
    }

    @Override
    public void onElementEnd(String element, StringBuffer buffer) {
        switch (element) {
            case "bulletInfo":
                // Only a danmaku with neither flag set reaches addDanmaku, which copies it, so the
                // template can be reused safely afterwards.
                if (!currentDanmaku.unsupportedVersion && !currentDanmaku.unsupportedType) {
                    getParent().addDanmaku(currentDanmaku);
                }
                // the same danmaku instance is reused for every bullet
                currentDanmaku.unsupportedVersion = false;
                currentDanmaku.unsupportedType = false;
                // Popping makes the DanmakuSaxHandler the top handler again, so it receives the
                // next bulletInfo start tag.
                getStack().popHandler();
                break;
            case "uid":
                currentDanmaku.setUid(buffer.toString());
                break;
            case "contentId":
                currentDanmaku.setContentId(unescapeXml(buffer.toString()));
                break;
            case "color":
                // The text is hex RGB; for example "ff3e3e" gives 0xff3e3e, and adding the opaque
                // alpha gives 0xffff3e3e, a registered palette key. Unregistered colors get the
                // white style, and non-hex text throws NumberFormatException out of the SAX
                // callback.
                BulletStyle bulletStyle = StylePalette.getInstance()
                        .getStyle(0xff000000 | Integer.parseInt(buffer.toString(), 16));

                currentDanmaku.setStyle(bulletStyle);
                currentDanmaku.borderColor = 0x99000000; // border color
                break;
            case "showTime":
                // Stored value is the parsed number times 1000, so "5" becomes 5000.
                currentDanmaku.setShowTime(Long.parseLong(buffer.toString()) * 1000);
                break;
            case "content": {
                String text = unescapeXml(buffer.toString());
                currentDanmaku.setContent(text);

                // Text that SpanUtils reports as holding spans is wrapped as a SpannableString;
                // other text is kept as a plain String.
                if (SpanUtils.containsSpan(text)) {
                    currentDanmaku.text = new SpannableString(text);
                } else {
                    currentDanmaku.text = text;
                }
            }
            break;
            case "picL":
                currentDanmaku.setPicture(buffer.toString());
                break;
            case "name":
                currentDanmaku.setName(buffer.toString());
                break;
            case "contentType":
                currentDanmaku.contentType = Integer.parseInt(buffer.toString());
                // An unflagged content type marks the bullet so that it is dropped at the
                // bulletInfo end tag.
                currentDanmaku.unsupportedType = !CodeFlagTable.isFlagged(currentDanmaku.contentType);
                break;
            case "GPhone":
                if (!isVersionSupported(buffer.toString()))
                    currentDanmaku.unsupportedVersion = true;
            default:
                break;
        }
    }

    /**
     * Returns true for an empty version or an exact match. Otherwise it compares dot-separated
     * integers from left to right, and the first differing part decides: the result is true only
     * if the given version's part is larger. For example, "8.2" against app "8.1.5" gives true and
     * "8.0" against "8.1" gives false. A given version that matches every part of a shorter app
     * version also gives true. Non-numeric parts throw NumberFormatException.
     */
    public boolean isVersionSupported(String version) {
        // The app version is looked up again through the PackageManager on every call, that is,
        // once per GPhone element.
        String appVersion = getAppVersion(DanmakuManagerConfig.appContext, DanmakuManagerConfig.appContext.getPackageName());

        if (TextUtils.isEmpty(version))
            return true;

        if (TextUtils.isEmpty(appVersion)) {
            throw new NumberFormatException("parameters can not be null");
        }

        if (version.equals(appVersion))
            return true;

        String[] vs1 = version.split("\\.");
        String[] vs2 = appVersion.split("\\.");
        boolean isHigh = false;

        for (int i = 0; i < vs1.length; i++) {
            if (i > (vs2.length - 1))
                return true;

            int num1 = Integer.parseInt(vs1[i]);
            int num2 = Integer.parseInt(vs2[i]);

            if (num1 != num2) {
                if (num1 > num2)
                    isHigh = true;
                break;
            }
        }

        return isHigh;
    }
}
