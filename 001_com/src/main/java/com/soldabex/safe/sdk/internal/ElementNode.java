package com.soldabex.safe.sdk.internal;

/**
 * An element of a parsed XML document with its children in document order.
 */
public class ElementNode extends ParseItem {

    final String tagName;

    ParseItem firstChild;

    ParseItem lastChild;

    public ElementNode(String tagName) {
        this.tagName = tagName;
    }

    public final String getTagName() {
        return tagName;
    }

    /**
     * Appends the node after the last child; a node held by another element is taken from it
     * first.
     */
    void addChild(ParseItem child) {
        if (child.parent != null) {
            child.parent.removeChild(child);
        }
        child.parent = this;
        child.previous = lastChild;
        child.next = null;
        if (lastChild == null) {
            firstChild = child;
        } else {
            lastChild.next = child;
        }
        lastChild = child;
        update();
    }

    void addTextNode(TextNode text) {
        addChild(text);
    }

    void removeChild(ParseItem child) {
        if (child.parent != this) {
            return;
        }
        if (child.previous == null) {
            firstChild = child.next;
        } else {
            child.previous.next = child.next;
        }
        if (child.next == null) {
            lastChild = child.previous;
        } else {
            child.next.previous = child.previous;
        }
        child.parent = null;
        child.previous = null;
        child.next = null;
        update();
    }

    @Override
    String getText() {
        StringBuilder sb = new StringBuilder();
        for (ParseItem n = firstChild; n != null; n = n.next) {
            sb.append(n.getText());
        }
        return sb.toString();
    }
}
