package app.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that keeps the stack of open elements and the text of each one, and passes every
 * element on to onStartTag and onEndTag by its qualified name. While either hook runs,
 * getParentElement gives the element that encloses the one being handled.
 */
public abstract class BaseHandler extends DefaultHandler {

    private final List<String> elements = new ArrayList<>();
    private final List<StringBuilder> texts = new ArrayList<>();

    /**
     * Called after the element is pushed, so getParentElement gives its parent.
     */
    protected abstract void onStartTag(String name, Attributes attrs);

    /**
     * Called before the element is popped. value is the element's own text, trimmed, without the
     * text of its child elements.
     */
    protected abstract void onEndTag(String name, String value);

    /**
     * The name of the element enclosing the current one, or "" for the root element.
     */
    public String getParentElement() {
        int size = elements.size();
        return size > 1 ? elements.get(size - 2) : "";
    }

    @Override
    public void startDocument() {
        elements.clear();
        texts.clear();
    }

    @Override
    public void endDocument() {
        elements.clear();
        texts.clear();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attrs) {
        elements.add(qName);
        texts.add(new StringBuilder());
        onStartTag(qName, attrs);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String value = texts.get(texts.size() - 1).toString().trim();
        onEndTag(qName, value);
        elements.remove(elements.size() - 1);
        texts.remove(texts.size() - 1);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        texts.get(texts.size() - 1).append(ch, start, length);
    }
}
