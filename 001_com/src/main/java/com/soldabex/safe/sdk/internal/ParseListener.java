package com.soldabex.safe.sdk.internal;

/**
 * A source of a parsed document that also tells where in the input it is.
 */
interface ParseListener extends Locator {

    DocumentModel getDocument();
}
