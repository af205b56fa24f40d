package com.soldabex.safe.sdk.internal;

/**
 * Character data inside an element.
 */
final class TextNode extends ParseItem {

    final StringBuffer text;

    TextNode(String text) {
        this.text = new StringBuffer(text);
    }

    @Override
    String getText() {
        return text.toString();
    }
}
