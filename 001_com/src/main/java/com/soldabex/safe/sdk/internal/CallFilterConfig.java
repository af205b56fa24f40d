/*
 * Persists call-filtering preferences as key-value pairs in the settings store inherited from
 * TcProtectConfigBase, so its keys sit beside the rule, log-validity and list keys of the base
 * classes in one store named tcprotect_config. Callers reach the single instance through
 * getInstance or Holder.getInstance, then read or write each setting independently; no call order
 * is required. Each getter supplies its own default when its key was never written.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.tcprotect.stragty.call.ICallFilterConfig;

public final class CallFilterConfig extends FilterRuleConfigBase implements TcProtectService.BlockStrategy {
    private CallFilterConfig() {
    }

    /**
     * The nested holder defers creating the instance until Holder is first touched, because the
     * JVM initializes a class only on first access to its static members.
     */
    public static final class Holder {
        private Holder() {
        }

        public static CallFilterConfig getInstance() {
            return INSTANCE;
        }

        private static CallFilterConfig INSTANCE = new CallFilterConfig();

    }

    public static CallFilterConfig getInstance() {
        return Holder.getInstance();
    }

    /**
     * These key strings are what gets persisted; renaming one makes earlier stored values
     * unreachable and the getter falls back to its default.
     */
    private static final String CALL_NIGHT_SILENCE_KEY = "call_night_silence";

    private static final String CALL_NIGHT_SILENCE_START_KEY = "call_night_silence_start_time";

    private static final String CALL_NIGHT_SILENCE_END_KEY = "call_night_silence_end_time";

    private static final String RETURN_SOUND_KEY = "return_sound";

    private static final String CALL_WAIT_KEY = "call_wait";

    private static final String CALL_MARKED_FUNCTION_KEY = "call_marked_function_enable";

    private static final String PSEUDO_SMS_UPLOAD_KEY = "pseudo_sms_upload_function_enable";

    @Override
    public final boolean isCallMarkEnabled() {
        return prefs.getBoolean(CALL_MARKED_FUNCTION_KEY, true);
    }

    @Override
    public final void setCallMarkEnabled(boolean enable) {
        prefs.putBoolean(CALL_MARKED_FUNCTION_KEY, enable);
    }

    @Override
    public final boolean isCallWaitEnabled() {
        return prefs.getBoolean(CALL_WAIT_KEY, false);
    }

    @Override
    public final void setCallWaitEnabled(boolean enable) {
        prefs.putBoolean(CALL_WAIT_KEY, enable);
    }

    @Override
    public final boolean isPseudoSmsUploadEnabled() {
        return prefs.getBoolean(PSEUDO_SMS_UPLOAD_KEY, true);
    }

    @Override
    public final void setPseudoSmsUploadEnabled(boolean enable) {
        prefs.putBoolean(PSEUDO_SMS_UPLOAD_KEY, enable);
    }

    @Override
    public final boolean isNightSilenceEnabled() {
        return prefs.getBoolean(CALL_NIGHT_SILENCE_KEY, false);
    }

    @Override
    public final void setNightSilenceEnabled(boolean enable) {
        prefs.putBoolean(CALL_NIGHT_SILENCE_KEY, enable);
    }

    @Override
    public final String getNightSilenceStart() {
        // Times are stored as free-form strings with no format check, so whatever the setter
        // received comes back verbatim; the defaults are 22:00 and 7:00.
        return prefs.getString(CALL_NIGHT_SILENCE_START_KEY, "22:00");
    }

    @Override
    public final void setNightSilenceStart(String hourAndMinute) {
        prefs.putString(CALL_NIGHT_SILENCE_START_KEY, hourAndMinute);
    }

    @Override
    public final String getNightSilenceEnd() {
        return prefs.getString(CALL_NIGHT_SILENCE_END_KEY, "7:00");
    }

    @Override
    public final void setNightSilenceEnd(String hourAndMinute) {
        prefs.putString(CALL_NIGHT_SILENCE_END_KEY, hourAndMinute);
    }

    @Override
    public final ICallFilterConfig.ReturnSound getReturnSound() {
        // The sound is kept as the enum's ordinal in a long and read back by passing that number,
        // narrowed to int, to ReturnSound.getItem; because ordinals follow declaration order,
        // reordering the constants changes which sound a stored value yields. An unset key gives
        // 0.
        return ICallFilterConfig.ReturnSound.getItem((int) prefs.getLong(RETURN_SOUND_KEY, 0L));
    }

    @Override
    public final void setReturnSound(ICallFilterConfig.ReturnSound sound) {
        prefs.putLong(RETURN_SOUND_KEY, (long) sound.ordinal());
    }

}
