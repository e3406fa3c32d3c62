package org.velreren.basecard.v3.net.parser;

import java.util.List;

import org.velreren.basecard.v3.data.Card;
import org.velreren.basecard.v3.data.Page;
import org.velreren.basecard.v3.parser.json.ArgSerializer;
import org.velreren.net.convert.IResponseConvert;
import org.velreren.net.toolbox.ConvertTool;

/**
 * Turns a card server's answer into its data class. A page is finished after parsing: each card
 * is joined to the page and its blocks to the card, and the blocks' styles and events are read.
 * Only a page that holds cards counts as the data asked for.
 */
public class CardResponseParser<T> implements IResponseConvert<T> {

    final Class<T> mClass;

    public CardResponseParser(Class<T> clz) {
        mClass = clz;
    }

    @Override
    public T convert(byte[] data, String encoding) throws Exception {
        T result = ArgSerializer.getInstance().fromJson(ConvertTool.convertToString(data, encoding), mClass);
        if (result instanceof Page) {
            afterParser((Page) result);
        }
        return result;
    }

    static void afterParser(Page page) {
        page.afterParser();
        List<Card> cards = page.getCards();
        if (cards != null) {
            for (Card card : cards) {
                if (card != null) {
                    card.page = page;
                    card.afterParser();
                }
            }
        }
    }

    @Override
    public boolean isSuccessData(T data) {
        if (data instanceof Page) {
            List<Card> cards = ((Page) data).getCards();
            return cards != null && !cards.isEmpty();
        }
        return data != null;
    }
}
