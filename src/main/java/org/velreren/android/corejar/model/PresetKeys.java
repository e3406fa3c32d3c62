/*
 * Parses one preset search string into a category id, a category name and a list of search
 * keywords. A comma separates the id from the rest, and a colon separates the keywords from the
 * category name. The constructor stores the raw string and calls parseKeys, which refills
 * presetKeys on each call.
 */
package org.velreren.android.corejar.model;

import com.velreren.baselib.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PresetKeys  implements Serializable {

    public String presetKeysStr;
    public String categoryId = "";
    public String categoryName = "";
    public List<String> presetKeys = new ArrayList<>();

    /**
     * Leaves presetKeysStr null, presetKeys empty, and categoryId and categoryName as "".
     */
    public PresetKeys(){
        presetKeysStr = null;
    }

    public PresetKeys(String presetKeys){
        this.presetKeysStr = presetKeys;
        parseKeys(presetKeys);
    }

    public void parseKeys(String presetKeysStr) {
        // The list is public and may have been set to null, so it is rebuilt before use.
        if (presetKeys == null) {
            presetKeys = new ArrayList<>();
        }

        // Cleared on every call so keys never pile up across calls.
        presetKeys.clear();
        String categoryId = null;
        String categoryName = null;
        String searchWords = null;

        if (!StringUtils.isEmpty(presetKeysStr)) {
            // For example, "12,a~b:Movies" gives categoryId "12", keywords "a~b" and categoryName
            // "Movies".
            int i = presetKeysStr.indexOf(",");
            if (i > 0) {
                //取categoryId
                categoryId = presetKeysStr.substring(0, i);
                if ((i + 1) != presetKeysStr.length()) {
                    //继续处理剩下的字串
                    String nextKeysString = presetKeysStr.substring(i + 1);
                    int j = nextKeysString.indexOf(":");
                    // A colon at the very end matches no branch, so "12,abc:" sets only categoryId
                    // "12".
                    if (j > 0 && (j + 1) != nextKeysString.length()) {
                        searchWords = nextKeysString.substring(0, j);
                        categoryName = nextKeysString.substring(j + 1);
                    } else if (j == 0) {
                        categoryName = nextKeysString.substring(j + 1);
                    } else if (j < 0) {
                        searchWords = nextKeysString.substring(0);
                    }
                }
            } else if (i == 0) {
                // With a leading comma and no colon, the tail becomes the category name: ",Movies"
                // gives categoryName "Movies". Compare "12,abc", which makes "abc" a keyword.
                if ((i + 1) != presetKeysStr.length()) {
                    String nextKeysString = presetKeysStr.substring(i + 1);
                    int j = nextKeysString.indexOf(":");
                    if (j > 0 && (j + 1) != nextKeysString.length()) {
                        searchWords = nextKeysString.substring(0, j);
                        categoryName = nextKeysString.substring(j + 1);
                    } else if (j == 0) {
                        categoryName = nextKeysString.substring(j + 1);
                    } else if (j < 0) {
                        categoryName = nextKeysString;
                    }
                }
            } else {
                // With no comma, "12:Movies" gives id "12" and name "Movies", and "12" gives only
                // the id.
                int j = presetKeysStr.indexOf(":");
                if (j > 0 && (j + 1) != presetKeysStr.length()) {
                    categoryId = presetKeysStr.substring(0, j);
                    categoryName = presetKeysStr.substring(j + 1);
                } else if (j == 0) {
                    categoryName = presetKeysStr.substring(j + 1);
                } else if (j < 0) {
                    categoryId = presetKeysStr;
                }
            }

        }

        if (!StringUtils.isEmpty(searchWords)) {
            //如果关键词中带有“|” “~” 或者 “,” 就转换为数组
            if (searchWords.contains("~")) {
                // Bars are turned into the chosen separator first, so "a|b~c" yields [a, b, c].
                // String.split drops trailing empty entries.
                searchWords = searchWords.replaceAll("\\|", "~");
                String[] keysArray = searchWords.split("~");
                for (String key : keysArray) {
                    presetKeys.add(key);
                }
            } else if (searchWords.contains(",")) {
                searchWords = searchWords.replaceAll("\\|", ",");
                String[] keysArray = searchWords.split(",");
                for (String key : keysArray) {
                    presetKeys.add(key);
                }
            } else {
                // With no "~" or ",", a bar does not split, so "a|b" stays one key.
                presetKeys.add(searchWords);
            }
        }

        // These fields are only overwritten by non-empty values, so a later parse keeps earlier id
        // and name values.
        if (!StringUtils.isEmpty(categoryId)) {
            this.categoryId = categoryId;
        }
        if (!StringUtils.isEmpty(categoryName)) {
            this.categoryName = categoryName;
        }
    }

}
