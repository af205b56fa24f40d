/*
 * Static copy of the telecommunication_protect module settings, read once when the class is first
 * used. Each getter is mapped to a field in a fixed pairing, e.g. protectMode comes from
 * getModeTwo and interval from getModeOne.
 */
package com.soldabex.safe.sdk.internal;

/*
* 综合安全相关配置
*
*/
public final class TelecomProtectConfig {

    /**
     * TcProtectModule2 reads protectMode to choose its SMS setup (1 or 2), and CallFilterChain
     * reads callFilterMode to choose its filter (1 smart, 0 legacy).
     */
    public final static int protectMode;

    public final static boolean blockEnabled;

    public final static int interval;

    public final static boolean logEnabled;

    public final static boolean smsEnabled;

    public final static int callFilterMode;

    public final static boolean autoCleanEnabled;

    public final static boolean cloudEnabled;

    public final static boolean harassEnabled;

    public final static boolean notifyEnabled;

    public final static boolean strangerEnabled;

    public final static boolean nightEnabled;

    public final static boolean waitingEnabled;

    static {
        // Class loading fails if the module is missing or not a TelecomProtectModuleInfo.
        TelecomProtectModuleInfo settings = (TelecomProtectModuleInfo) ModuleFacade.getModule("telecommunication_protect");
        // The fields are static finals, so the values stay fixed for as long as the class stays
        // loaded.
        protectMode = settings.getModeTwo();
        blockEnabled = settings.isOptionOne();
        interval = settings.getModeOne();
        logEnabled = settings.isOptionTwo();
        smsEnabled = settings.isOptionThree();
        callFilterMode = settings.getModeThree();
        autoCleanEnabled = settings.isOptionFour();
        cloudEnabled = settings.isOptionFive();
        harassEnabled = settings.isOptionSix();
        notifyEnabled = settings.isOptionSeven();
        strangerEnabled = settings.isOptionEight();
        nightEnabled = settings.isOptionNine();
        waitingEnabled = settings.isOptionTen();
    }

}
