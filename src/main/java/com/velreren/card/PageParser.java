/*
 * Turns a network response into a CardPage. It converts the bytes to JSON through ConvertTool,
 * then passes that to the shared CardPageParser instance. A result counts as successful only when
 * it is non-null and has at least one card.
 */
package com.velreren.card;

import android.support.annotation.Keep;

import org.json.JSONObject;
import org.velreren.basecore.card.model.CardPage;
import org.velreren.basecore.card.parser.CardPageParser;
import org.velreren.net.convert.IResponseConvert;
import org.velreren.net.toolbox.ConvertTool;

@Keep
public class PageParser implements IResponseConvert<CardPage> {

    @Override
    @Keep
    public CardPage convert(byte[] data, String rc) {
        return parse(ConvertTool.convertToJSONObject(data, rc));
    }

    @Override
    @Keep
    public boolean isSuccessData(CardPage cardPage) {
        return cardPage != null && cardPage.cards != null
                && !cardPage.cards.isEmpty();
    }

    @Keep
    public CardPage parse(JSONObject jsonObject) {
        return CardPageParser.getInstance().parse(jsonObject);
    }

    @Keep
    public CardPage parse(String jsonStr) {
        return CardPageParser.getInstance().parse(jsonStr);
    }
}
