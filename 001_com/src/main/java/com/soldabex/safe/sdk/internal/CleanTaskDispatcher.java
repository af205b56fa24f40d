/*
 * Turns an integer type code into a CleanHandle by choosing one of twelve singleton factories or
 * handlers and calling its runTask with the caller's callback. The two overloads differ only in
 * the callback type they pass on, CleanTaskCallback or CleanCallback. Java picks between them from
 * the static type of the callback argument. Their switch tables pair codes 1 through 12 with the
 * same classes in the same order. The dispatcher holds no state: each call asks the chosen class's
 * getInstance() for its instance and returns whatever runTask gives back.
 */
package com.soldabex.safe.sdk.internal;

/**
 * Maps a numeric type code to the factory or handler that builds the matching CleanHandle. Both
 * dispatch overloads must keep the same code-to-factory table, so a new type has to be added to
 * each.
 */
final class CleanTaskDispatcher {

    /**
     * Codes run contiguously from 1 to 12, and the switch statements test exactly these constants.
     * Any other value, including 0 or a negative code, matches no case.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;

    public static final int TYPE_9 = 9;
    public static final int TYPE_10 = 10;
    public static final int TYPE_11 = 11;
    public static final int TYPE_12 = 12;

    // Unknown types yield null
    static CleanHandle dispatch(int resNo, CleanTaskCallback callback) {
        // Each case assigns and then breaks, so a recognised code triggers exactly one runTask
        // call. Removing a break would also run the next case's factory and overwrite the handle
        // with its result.
        CleanHandle cleanTask = null;
        switch (resNo) {
            case TYPE_1:
                // Example: dispatch(1, cb) returns ApkTaskFactory.getInstance().runTask(cb).
                // dispatch(12, cb) goes to ApkCleanTaskFactory, which is a different class.
                cleanTask = ApkTaskFactory.getInstance().runTask(callback);
                break;
            case TYPE_2:
                cleanTask = LargeFileTaskFactory.getInstance().runTask(callback);
                break;
            case TYPE_3:
                cleanTask = AppCacheHandler.getInstance().runTask(callback);
                break;
            case TYPE_4:
                cleanTask = ProcessCleanTaskFactory.getInstance().runTask(callback);
                break;
            case TYPE_5:
                cleanTask = EmptyFolderHandler.getInstance().runTask(callback);
                break;
            case TYPE_6:
                cleanTask = CacheTaskFactory.getInstance().runTask(callback);
                break;
            case TYPE_7:
                cleanTask = CleanTaskFactory.getInstance().runTask(callback);
                break;
            case TYPE_8:
                cleanTask = AudioCleanTaskFactory.getInstance().runTask(callback);
                break;
            case TYPE_9:
                cleanTask = VideoCleanTaskFactory.getInstance().runTask(callback);
                break;
            case TYPE_10:
                cleanTask = JunkImageHandler.getInstance().runTask(callback);
                break;
            case TYPE_11:
                cleanTask = MediaThumbnailTaskFactory.getInstance().runTask(callback);
                break;
            case TYPE_12:
                cleanTask = ApkCleanTaskFactory.getInstance().runTask(callback);
                break;
        }
        return cleanTask;
    }

    static CleanHandle dispatch(int resNo, CleanCallback callback) {
        // An unmatched code returns null here too, because cleanTask is only assigned inside a
        // matching case.
        CleanHandle cleanTask = null;
        switch (resNo) {
            case TYPE_1:
                cleanTask = ApkTaskFactory.getInstance().runTask(callback);
                break;
            case TYPE_2:
                cleanTask = LargeFileTaskFactory.getInstance().runTask(callback);
                break;
            case TYPE_3:
                cleanTask = AppCacheHandler.getInstance().runTask(callback);
                break;
            case TYPE_4:
                cleanTask = ProcessCleanTaskFactory.getInstance().runTask(callback);
                break;
            case TYPE_5:
                cleanTask = EmptyFolderHandler.getInstance().runTask(callback);
                break;
            case TYPE_6:
                cleanTask = CacheTaskFactory.getInstance().runTask(callback);
                break;
            case TYPE_7:
                cleanTask = CleanTaskFactory.getInstance().runTask(callback);
                break;
            case TYPE_8:
                cleanTask = AudioCleanTaskFactory.getInstance().runTask(callback);
                break;
            case TYPE_9:
                cleanTask = VideoCleanTaskFactory.getInstance().runTask(callback);
                break;
            case TYPE_10:
                cleanTask = JunkImageHandler.getInstance().runTask(callback);
                break;
            case TYPE_11:
                cleanTask = MediaThumbnailTaskFactory.getInstance().runTask(callback);
                break;
            case TYPE_12:
                cleanTask = ApkCleanTaskFactory.getInstance().runTask(callback);
                break;
        }
        return cleanTask;
    }
}
