/*
 * Holds request codes, playback intent actions with their extra keys, and the multimedia
 * activity's class name together with its file path key.
 */
package com.soldabex.safe.sdk.internal;

public final class MultiMediaConst {

    public static final class MultiMediaRequestCode {
        public static final int REQUEST_1221 = 1221;
        public static final int REQUEST_1222 = 1222;
        public static final int REQUEST_1254 = 1254;
        public static final int REQUEST_1255 = 1255;
        public static final int REQUEST_1256 = 1256;
    }

    public static final class PlaybackActionConst {
        public static final String PLAYBACK_ACTION = "playback_action";
        /**
         * By name, the single-source action goes with MEDIA_SOURCE_URI and EXTENSION, and the list
         * action goes with MEDIA_SOURCE_URI_LIST and EXTENSION_LIST.
         */
        public static final String VIEW_ACTION = "exoplayer.action.VIEW";
        public static final String MEDIA_SOURCE_URI = "media_source_uri";
        public static final String EXTENSION = "extension";
        public static final String VIEW_LIST_ACTION = "exoplayer.action.VIEW_LIST";
        public static final String MEDIA_SOURCE_URI_LIST = "media_source_uri_list";
        public static final String EXTENSION_LIST = "extension_list";
        public static final String PREFER_EXTENSION_DECODERS = "prefer_extension_decoders";
    }

    /**
     * Given as a string, so the activity can be named without a compile-time reference to its
     * class.
     */
    public static final String MULTIMEDIA_ACTIVITY = "com.soldabex.safe.module.multimedia.MultiMediaActivity";
    public static final String MULTIMEDIA_FILE_PATH = "multimedia_file_path";
}
