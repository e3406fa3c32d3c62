/*
 * Base SAX handler that claims one element subtree on a shared HandlerStack. Each callback first
 * asks the stack for its top handler and forwards the event if that is a different handler, so
 * only the most recently pushed handler acts on an event. When it is on top, startElement clears
 * the text buffer and calls onElementStart, characters appends text, and endElement passes the
 * local name and collected text to onElementEnd. Subclasses use getStack to pop themselves when
 * their subtree ends and getParent to hand results back.
 */
package com.iqiyi.wow;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public abstract class BaseXmlHandler<P extends DefaultHandler> extends DefaultHandler {
    private HandlerStack handlerStack;
    /**
     * Holds only the text seen since the last start tag this handler processed, because
     * startElement empties it.
     */
    private StringBuffer textBuffer = new StringBuffer();
    private P owner;

    public BaseXmlHandler(HandlerStack stack, P owner) {
        this.handlerStack = stack;
        this.owner = owner;
    }

    protected HandlerStack getStack() {
        return handlerStack;
    }

    protected abstract void onElementEnd(String element, StringBuffer buffer);

    protected P getParent() {
        return owner;
    }

    public void onElementStart(String element){

    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        DefaultHandler current = handlerStack.currentHandler();
        // Another handler pushed above this one owns the event, so it is forwarded and this
        // handler's buffer is left untouched.
        if (current != this) {
            current.characters(ch, start, length);
            return ;
        }

        // The buffer collects all text chunks of the current element.
        textBuffer.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        DefaultHandler current = handlerStack.currentHandler();
        if (current != this) {
            current.endElement(uri, localName, qName);
            return ;
        }

        // The buffer is passed live, so onElementEnd must read it before the next start tag clears
        // it.
        onElementEnd(localName, textBuffer);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        DefaultHandler current = handlerStack.currentHandler();
        if (current != this) {
            current.startElement(uri, localName, qName, attributes);
            return ;
        }

        // Clearing here keeps one sibling element's text from running into the next; for example,
        // the text of uid is gone before color is read.
        textBuffer.delete(0, textBuffer.length());
        onElementStart(localName);
    }
}
