package com.soldabex.safe.sdk.internal;

/**
 * Container class for Hanyu Pinyin output specification.
 * <p/>
 * <b>WARNING:</b> Instances of this class are not thread-safe! 印出格式選項, 包含以下三種。<br>
 */

public final class PinyinOptions {

    /**
     * Hanyu Pinyin Vcoalese mode switcher, default value is <tt>"WITH_U_AND_COLON"</tt>
     */
    public UStyle uMode;
    /**
     * Hanyu Pinyin letter case switcher, default value is <tt>"LOWERCASE"</tt>
     */
    public CaseMode caseMode;
    /**
     * Hanyu Pinyin tone mode switcher, default value is <tt>"WITH_TONE_NUMBER"</tt>
     */
    public ToneStyle toneMode;

    /**
     * constructor that initializes this instance with default values.<br>
     */
    public PinyinOptions() {
        // Every new instance starts from the defaults set in reset.
        reset();
    }

    /**
     * Returns the tone mode.<br>
     *
     * @return the tone mode.<br>
     */
    public final ToneStyle getToneMode() {
        return toneMode;
    }

    /**
     * Set the tone mode to the given value.<br>
     *
     * @param toneMode to use to represent tones.<br>
     */
    public final void setToneMode(ToneStyle toneMode) {
        this.toneMode = toneMode;
    }

    /**
     * Return the uMode.<br>
     *
     * @return the uMode.<br>
     */
    public final UStyle getUMode() {
        return uMode;
    }

    /**
     * Set the output format for U with umlaut. <br>
     *
     * @param vMode mode to use to represent U's with umlaut.
     */
    public final void setUMode(UStyle vMode) {
        this.uMode = vMode;
    }

    /**
     * Returns the case mode.<br>
     *
     * @return the case mode.
     */
    public final CaseMode getCaseMode() {
        return caseMode;
    }

    /**
     * Set the output format for case mode.<br>
     *
     * @param caseMode case mode to use for the output letters.
     */
    public final void setCaseMode(CaseMode caseMode) {
        this.caseMode = caseMode;
    }

    /**
     * Reset to default settings (tone mode WITH_TONE_NUMBER, uMode WITH_U_AND_COLON and case mode LOWERCASE)
     */
    private void reset() {
        uMode = UStyle.WITH_U_AND_COLON;
        caseMode = CaseMode.LOWERCASE;
        toneMode = ToneStyle.WITH_TONE_NUMBER;
    }
}
