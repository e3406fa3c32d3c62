/*
 * Stack of SAX handlers that routes parse events to the handler pushed most recently, falling back
 * to itself when the stack is empty or its top is null. Only characters is forwarded here;
 * subclasses forward the other events the same way.
 */
package com.iqiyi.wow;

import java.util.Stack;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HandlerStack extends DefaultHandler {
    private Stack<DefaultHandler> handlers = new Stack<>();

    public void pushHandler(DefaultHandler handler) {
        handlers.push(handler);
    }

    /**
     * Returning this when there is no pushed handler lets callers detect the case with current !=
     * this.
     */
    public DefaultHandler currentHandler() {
        if (!handlers.isEmpty()) {
            DefaultHandler current = handlers.peek();
            if (current != null)
                return current;
        }
        return this;
    }

    public DefaultHandler popHandler() {
        // Throws EmptyStackException when nothing was pushed.
        return handlers.pop();
    }


    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        DefaultHandler current = currentHandler();
        // When no handler is pushed, text is dropped.
        if (current != this) {
            current.characters(ch, start, length);
        }
    }
}
