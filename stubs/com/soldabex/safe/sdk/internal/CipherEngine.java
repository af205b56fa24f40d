/*
 * Stand-in for the guard SDK's cipher, which is not in this tree. StringHelper runs the optimize
 * rule tables' names and paths through it; their key and algorithm are the product's own hidden
 * data, so this stand-in decodes nothing and encodes nothing: both calls refuse. The callers
 * (AppCacheHandler, CleanTaskFactory, CacheTaskFactory) catch the failure and skip those rows.
 */
package com.soldabex.safe.sdk.internal;

final class CipherEngine {

    byte[] decrypt(byte[] data) {
        throw new UnsupportedOperationException("the rule tables' cipher is not in this build");
    }

    byte[] encrypt(byte[] data) {
        throw new UnsupportedOperationException("the rule tables' cipher is not in this build");
    }
}
