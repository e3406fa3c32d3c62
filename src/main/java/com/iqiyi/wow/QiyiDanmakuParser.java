/*
 * Parses the inflated danmaku XML from a CompressedDanmakuSource with a SAX reader.
 * DanmakuSaxHandler, itself a HandlerStack, pushes a BulletInfoHandler for each bulletInfo
 * element, and every such handler shares one template danmaku. At each bulletInfo end tag,
 * addDanmaku copies the template into a new danmaku from the configured factory, sets its index,
 * minimum text size, timer and flags, and adds it to the result. parse returns that result, or a
 * new empty DanmakuFactory when there is no source or parsing throws.
 */
package com.iqiyi.wow;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

public class QiyiDanmakuParser extends DanmakuParser {

    static {
        // Sets the process-wide SAX driver property so that XMLReaderFactory.createXMLReader
        // builds the xmlpull SAX2 driver.
        System.setProperty("org.xml.sax.driver", "org.xmlpull.v1.sax2.Driver");
    }

    /**
     * Inner class, so it can read the enclosing parser's danmakuConfig, displayDensity and timer.
     */
    public class DanmakuSaxHandler extends HandlerStack {

        private Danmakus result = new DanmakuFactory();
        private int index = 0;
        /**
         * One template is reused for every bullet, which is why addDanmaku stores copies and never
         * the template itself.
         */
        private BaseDanmaku template = new TemplateDanmaku("");

        /**
         * Returns null for a null source or an unflagged content type; otherwise the factory
         * builds a danmaku at the level CodeFlagTable gives for that type and copies the fields
         * over.
         */
        private BaseDanmaku copyDanmaku(BaseDanmaku source) {
            if (source == null)
                return null;

            if (!CodeFlagTable.isFlagged(source.getContentType()))
                return null;

            BaseDanmaku newDanmaku = danmakuConfig.danmakuFactory.createDanmaku(
                    CodeFlagTable.getLevel(source.getContentType()), danmakuConfig);
            newDanmaku.setContentType(source.getContentType());
            newDanmaku.setName(source.getName());
            newDanmaku.setPicture(source.getPicture());
            newDanmaku.setContent(source.getContent());
            newDanmaku.setShowTime(source.getShowTime());
            newDanmaku.text = source.text;
            newDanmaku.setStyle(source.getStyle());
            newDanmaku.borderColor = source.borderColor;
            newDanmaku.setContentId(source.getContentId());
            newDanmaku.setUid(source.getUid());

            return newDanmaku;
        }

        public Danmakus getResult() {
            return result;
        }

        public void addDanmaku(BaseDanmaku danmaku) {
            BaseDanmaku newDanmaku = copyDanmaku(danmaku);

            if (newDanmaku == null)
                return;

            // The index advances on every successful copy, including copies later skipped for a
            // null duration, so indices can have gaps.
            newDanmaku.index = index++;
            if (newDanmaku.text == null) {
                newDanmaku.text = "";
            }

            // Sets a floor of 16 times the display density; at density 2, any size below 32 is
            // raised to 32.
            float textSize = displayDensity * (16);
            if (newDanmaku.getTextSize() < textSize) {
                newDanmaku.textSize = textSize;
            }

            // Only danmaku whose duration is set are timed, flagged and added to the result.
            if (newDanmaku.duration != null) {
                newDanmaku.setTimer(timer);
                newDanmaku.flags = danmakuConfig.globalFlags;
                result.addItem(newDanmaku);
                DanmakuLogger.logInfo("QiyiDanmakuParser", "add danmaku: " + newDanmaku);
            }
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            DefaultHandler current = currentHandler();
            if (current != this) {
                current.startElement(uri, localName, qName, attributes);
                return;
            }

            if (qName.equals("bulletInfo")) {
                // The pushed handler does not see this start tag, only the child elements after
                // it; it pops itself at the matching end tag.
                pushHandler(new BulletInfoHandler(this, this, template));
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            DefaultHandler current = currentHandler();
            if (current != this) {
                current.endElement(uri, localName, qName);
                return;
            }
        }
    }

    private static final String TAG = "QiyiDanmakuParser";

    @Override
    public Danmakus parse() {
        DanmakuLogger.logInfo(TAG, " parse danmaku ");

        if (source != null) {
            // The source must be a CompressedDanmakuSource; its getData stream holds the inflated
            // XML.
            CompressedDanmakuSource qiyiSource = (CompressedDanmakuSource) source;
            try {
                XMLReader xmlReader = XMLReaderFactory.createXMLReader();
                DanmakuSaxHandler saxHandler = new DanmakuSaxHandler();

                xmlReader.setContentHandler(saxHandler);
                xmlReader.parse(new InputSource((InputStream) qiyiSource.getData()));

                // The danmakus field is updated only when parsing succeeds.
                danmakus = saxHandler.getResult();
                return danmakus;
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return new DanmakuFactory();
    }
}
