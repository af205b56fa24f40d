package com.soldabex.safe.sdk.internal;

/**
 * Declares an empty class with no members and no behaviour of its own.
 */
final class VirusReceiverRegistryMarker {
}
