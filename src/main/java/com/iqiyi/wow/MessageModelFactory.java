/*
 * Turns a message's JSON payload into a typed model chosen by numeric message type: rich text,
 * image or custom. An empty payload or an unlisted type gives null. Each builder also returns null
 * when parsing throws, so callers must be ready for null on any input.
 */
package com.iqiyi.wow;

import android.text.TextUtils;

import com.iqiyi.x_imsdk.core.entity.model.BaseModel;
import com.iqiyi.x_imsdk.core.entity.model.CustomModel;
import com.iqiyi.x_imsdk.core.entity.model.ImageModel;
import com.iqiyi.x_imsdk.core.entity.model.RichTxtModel;

import org.json.JSONObject;

public class MessageModelFactory {

    public static BaseModel create(int type, String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            // Type 7 maps to rich text, 2 to image and 37 to custom, and any other type yields
            // null.
            switch (type) {
                // 富文本
                case 7: {
                    return createRichTxtModel(json);
                }

                // 图片
                case 2: {
                    return createImageModel(json);
                }

                // 自定义
                case 37: {
                    return createCustomModel(json);

                }
                default: {
                    return null;
                }

            }
        }

    }

    private static ImageModel createImageModel(String json) {
        try {
            // Image fields are read from the string that MessageJsonParser.getParam extracts from
            // the payload, whereas the custom model reads the payload itself.
            String finalParam = MessageJsonParser.getParam(json);
            JSONObject jsonObject = new JSONObject(finalParam);
            ImageModel model = new ImageModel();
            // The opt getters fill absent keys with "" or 0, so a sparse image object still
            // produces a model.
            model.setUrl(jsonObject.optString("url"));
            model.setName(jsonObject.optString("name"));
            model.setMd5(jsonObject.optString("md5"));
            model.setExt(jsonObject.optString("ext"));
            model.setWidth(jsonObject.optInt("w"));
            model.setHeight(jsonObject.optInt("h"));
            model.setSize(jsonObject.optLong("size"));
            model.setThumbnail(jsonObject.optString("thumbnail"));
            model.setFilePath(jsonObject.optString("filepath"));
            return model;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static CustomModel createCustomModel(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            CustomModel model = new CustomModel();
            // Subtype and param are read from the top level of the payload, and param is kept as a
            // plain string.
            model.setSubtype(jsonObject.optInt("subtype"));
            model.setParam(jsonObject.optString("param"));
            return model;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static RichTxtModel createRichTxtModel(String json) {
        try {
            RichTxtModel model = new RichTxtModel();
            // Only the jump list is set, and it comes from MessageJsonParser.parseJumpList applied
            // to the whole payload.
            model.setJumpList(MessageJsonParser.parseJumpList(json));
            return model;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
