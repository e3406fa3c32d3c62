/*
 * Registers the QYRNImageView native component, creates a QYReactImageView for each instance and
 * hands JS props to it. The blur, nine-patch, rotation and bitmap-cap props reach the view only
 * when their values pass simple checks. "src" is intercepted so that a single blob: URI is read
 * through BlobModule and turned into a base64 data URL before the base ReactImageManager handles
 * it. Any other source list goes to the base unchanged.
 */
package com.velreren.qyreact.view.image;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.blob.BlobModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.image.ReactImageManager;
import com.facebook.react.views.image.ReactImageView;
import com.velreren.baselib.utils.calc.ColorUtil;
import com.velreren.qyreact.utils.QYReactLog;

import javax.annotation.Nullable;

import org.velreren.basecore.utils.ExceptionUtils;

@ReactModule(name = QYReactImageManager.NAME)
public class QYReactImageManager extends ReactImageManager {


    @ReactProp(name = "blur")
    public void blurMode(QYReactImageView view, ReadableMap map) {
        // BlurPostprocessor reads all three keys, so a partial map is ignored and any earlier blur
        // settings stay in place.
        if (map != null && map.hasKey("radius") && map.hasKey("scale") && map.hasKey("tintColor")) {
            view.setBlurParams(map);
        }
    }

    @ReactProp(name = "blurMode")
    public void blurMode(QYReactImageView view, String mode) {
        // Only "cinema" is recognised; it is a preset of radius 20, scale 0.1 and black at 15%
        // alpha, and any other value, null included, leaves the blur settings as they were.
        if ("cinema".equals(mode)) {
            WritableMap map = new WritableNativeMap();
            map.putInt("radius", 20);
            map.putDouble("scale", 0.1D);
            map.putInt("tintColor", ColorUtil.alphaColor(0.15f, Color.BLACK));
            view.setBlurParams(map);
        }
    }

    @ReactProp(name = "isDisableRotate")
    public void disbaleRotate(QYReactImageView view, boolean disable) {
        view.disableRotate(disable);
    }

    @Override
    public String getName() {
        return NAME;
    }

    public final static String NAME = "QYRNImageView";

    @Override
    public ReactImageView createViewInstance(ThemedReactContext context) {
        return new QYReactImageView(context, getDraweeControllerBuilder(), getCallerContext());
    }

    @ReactProp(name = "ninePatchImage")
    public void ninePatchImage(QYReactImageView view, String image) {
        // A null or empty name is ignored, so a nine-patch set earlier stays.
        if (!TextUtils.isEmpty(image)){
            view.setNinePatchImage(image);
        }
    }

    @ReactProp(name = "maxBitmapSize")
    public void setMaxBitmapSize(QYReactImageView view, int maxBitmapSize){
        // Zero or negative values keep the previous cap; the view treats 0 as no cap.
        if (maxBitmapSize > 0){
            view.setMaxBitmapSize(maxBitmapSize);
        }
    }
    /**
     * add support for blob protocal
     * @param view
     * @param sources
     */
    @Override
    @ReactProp(name = "src")
    public void setSource(ReactImageView view, @Nullable ReadableArray sources) {
        boolean setInner = true;
        // Only a one-element source array is rewritten; longer arrays fall through to the base
        // handling.
        if (sources != null && sources.size() == 1) {
            String uri = sources.getMap(0).getString("uri");
            if (!TextUtils.isEmpty(uri) && uri.startsWith("blob:")) {
                // Because the URI starts with "blob:", the first colon is the scheme's, so
                // "blob:abc?offset=0&size=10" becomes "abc?offset=0&size=10" and then "abc" after
                // the query is cut.
                uri = uri.substring(uri.indexOf(":") + 1);
                // Any query part, such as offset and size, is not part of the blob id.
                int queryStart = uri.indexOf('?');
                if (queryStart >= 0) uri = uri.substring(0, queryStart);
                // A null or empty result leaves setInner true, so the original blob URI is passed
                // to the base instead.
                String result = readAsDataURL(view, uri);
                if (!TextUtils.isEmpty(result)) {
                    WritableArray writableArray = new WritableNativeArray();
                    WritableNativeMap writableNativeMap = new WritableNativeMap();
                    writableNativeMap.putString("uri", result);
                    writableArray.pushMap(writableNativeMap);
                    super.setSource(view, writableArray);
                    setInner = false;
                }
            }
        }
        // Reached with the untouched sources whenever no data URL replaced them.
        if (setInner) super.setSource(view, sources);
    }

    /**
     * Reads the blob with the given id and returns it as a base64 data URL.
     *
     * @param hybridData id of the blob.
     * @return the data URL, or null if the blob can't be resolved or encoded.
     */

    String readAsDataURL(ReactImageView view, String hybridData) {
        // Offset 0 with size -1 asks BlobModule for the data from the start to the end of the
        // blob; null means the id is unknown.
        byte[] bytes = getBlobModule(view).resolve(hybridData, 0, -1);
        if (bytes == null)
            return null;

        // Encode as base64, using data URL scheme
        try {
            // NO_WRAP keeps the base64 text on one line, since line breaks inside a URI would
            // corrupt it.
            return "data:application/octet-stream;base64," + Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception ex) {
            ExceptionUtils.printStackTrace(ex);
            QYReactLog.e("readAsDataURL fail", ex);
            return null;
        }
    }

    BlobModule getBlobModule(ReactImageView view){
        // Views built by createViewInstance get a ThemedReactContext, which is a ReactContext, so
        // the cast holds for them.
        return  ((ReactContext)view.getContext()).getNativeModule(BlobModule.class);
    }
}
