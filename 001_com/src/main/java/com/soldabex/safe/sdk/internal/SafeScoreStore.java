/*
 * Implements ScoreWeights by reading and writing four floats in the "score" settings store. Each
 * setter writes exactly the key that its matching getter reads, so weight A pairs with
 * net_safe_score, B with spam_sms_score, C with float_exception_score and D with
 * swindle_call_score.
 */
package com.soldabex.safe.sdk.internal;

/**
 * 安全分配置：可持久化四项分数（A/B/C/D），默认 20。
 * Keys: net_safe_score, spam_sms_score, float_exception_score, swindle_call_score
 */
public final class SafeScoreStore implements ScoreWeights {
    /**
     * The only key constant kept private; the other three keys are public.
     */
    private static final String swindleCallScoreKey = "swindle_call_score";
    private static SafeScoreStore instance;
    private SettingsStore prefs = SettingsStore.getInstance("score");

    private  SafeScoreStore() {
    }

    private static SafeScoreStore getInstance() {
        if (instance == null) {
            instance = new SafeScoreStore();
        }
        return instance;
    }

    public static final String netSafeScoreKey = "net_safe_score";
    public static final String spamSmsScoreKey = "spam_sms_score";
    public static final String floatExceptionScoreKey = "float_exception_score";

    /**
     * Setters overwrite the stored value, and no range check is applied here, so negative values
     * are stored as given.
     */
    @Override
    public void setWeightA(float v) {
        prefs.putFloat(netSafeScoreKey, v);
    }

    @Override
    public float getWeightA() {
        // A key that was never set reads as 20, not 0, so a fresh install sums to 80 across the
        // four weights.
        return prefs.getFloat(netSafeScoreKey, 20f);
    }

    @Override
    public void setWeightB(float v) {
        prefs.putFloat(spamSmsScoreKey, v);
    }

    @Override
    public float getWeightB() {
        return prefs.getFloat(spamSmsScoreKey, 20f);
    }

    @Override
    public void setWeightC(float v) {
        prefs.putFloat(floatExceptionScoreKey, v);
    }

    @Override
    public float getWeightC() {
        return prefs.getFloat(floatExceptionScoreKey, 20f);
    }

    @Override
    public void setWeightD(float v) {
        prefs.putFloat(swindleCallScoreKey, v);
    }

    @Override
    public float getWeightD() {
        return prefs.getFloat(swindleCallScoreKey, 20f);
    }
}
