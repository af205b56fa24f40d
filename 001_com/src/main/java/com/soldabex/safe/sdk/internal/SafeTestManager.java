/*
 * Seeds the protection log with canned records for a fixed set of test phone numbers, so the
 * safety screens have entries to show without real events. The public entry points hand their work
 * to TaskManager background tasks. Those tasks build ProtectLogEntity objects, insert them into
 * ProtectLogStore, and copy sample asset files to external storage when it is mounted. Two
 * per-operator flags in the "test_sp" preferences guard the seeding. The key equal to the operator
 * number marks the full protect test as done, and the same key plus "heart" marks the address test
 * as done. Static helpers build HeartEntity objects for the mirrored test pair and report a
 * location through the log, the message dispatcher and the address cache.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.os.Environment;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;
import com.soldabex.safe.module.heartconnect.model.ProtectLogEntity;
import com.soldabex.safe.module.heartconnect.model.ProtectType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Process-wide singleton holding the test number list, the preferences handle and the HeartConnect
 * service used to seed test data.
 */
public final class SafeTestManager {
    /**
     * Created lazily by getInstance and reused by every later call.
     */
    private static SafeTestManager instance;
    /**
     * Looked up in ServiceRegistry under "HeartConnect" and cast; here it is only used to move the
     * register time back after seeding.
     */
    ServiceLocator heartConnect;
    private final String spName;
    /**
     * Thirteen numbers that isTestNumber accepts; any other operator number gets no seeded protect
     * data.
     */
    private String[] testNumbers;
    SafePreferences prefs;
    /**
     * One day in milliseconds (86,400,000); every backdated timestamp below is derived from it.
     */
    long dayMillis;
    /**
     * Passed as the connect number when runSwindleCallTest adds its call and SMS records.
     */
    public static String maskedPhone = "1000***0016";
    public static String maskedPhoneAlt = "1000***0012";

    private SafeTestManager() {
        spName = "test_sp";
        dayMillis = 86400000L;
        // The cast throws ClassCastException at construction if the registry returns an object of
        // another type.
        heartConnect = (ServiceLocator) ServiceRegistry.find("HeartConnect");
        testNumbers = new String[]{"10000000001", "10000000002", "10000000003", "10000000004", "10000000005", "10000000006", "10000000007",
                "10000000008", "10000000009", "10000000010", "10000000011", "10000000012", "10000000013"};
        // Both per-operator flags live in this "test_sp" store, so clearing it lets the seeding
        // run again.
        prefs = SafePreferences.getInstance(spName);
    }

    public static SafeTestManager getInstance() {
        if(instance == null) {
            instance = new SafeTestManager();
        }
        return instance;
    }

    // True only for a known test number, and only until the test data was generated for the current operator.
    final boolean isTestNumber(String number) {
        boolean isTest = false;
        // The flag key is the bare operator number, and a missing key reads as false, so an
        // operator that was never seeded still qualifies.
        if(!prefs.getBoolean(UserAuthStore.getOperatorNumber(), false)) {
            // Linear scan; a null number matches nothing, because String.equals(null) returns
            // false.
            for(int i = 0; i < testNumbers.length; i++) {
                if(testNumbers[i].equals(number)) {
                    isTest = true;
                    break;
                }
            }
        }
        return isTest;
    }

    /**
     * Starts the full seeding on a background task; the operator number is read when the task
     * runs, not when it is queued.
     */
    public final void runProtectTest() {
        Task task = new Task() {
            @Override
            protected final Object execute() {
                SafeTestManager.this.runFullProtectTest(UserAuthStore.getOperatorNumber());
                return null;
            }
        };
        TaskManager.getDefault().execute(task);
    }

    /**
     * Unlike runProtectTest, this has no test-number or flag check, so every call inserts another
     * call record and SMS record.
     */
    public final void runSwindleCallTest(final String swindleNumber) {
        Task task = new Task() {
            @Override
            protected final Object execute() {
                SafeTestManager.this.addSwindleCallRecord(swindleNumber, SafeTestManager.maskedPhone);
                return null;
            }
        };
        TaskManager.getDefault().execute(task);
    }

    /**
     * Only a test number whose flag is unset gets data: three NETSAFE records, two SWINDLECALL
     * records, four SMS records, then one more call/SMS pair from addSwindleCallRecord.
     */
    private void runFullProtectTest(String number) {
        if(isTestNumber(number)) {
            for(int i = 0; i < 3; i++) {
                ProtectLogEntity protectLogEntity = new ProtectLogEntity();
                protectLogEntity.protectType = ProtectType.NETSAFE;
                // Random day factor from 1 to 8 that spreads the entries over roughly the past
                // week.
                int rand1 = new Random().nextInt(8) + 1;
                if(i == 0) {
                    protectLogEntity.content = "网址：" + "http://hk75.com\n" + "危险类型：" + "钓鱼网站";
                } else if(i == 1) {
                    protectLogEntity.content = "网址：" + "http://88xxgg.com\n" + "危险类型：" + "钓鱼网站";
                } else {
                    protectLogEntity.content = "网址：" + "http://94ob.com\n" + "危险类型：" + "色情网站";
                }
                // For rand1 = 1 the offset is (86,400,000 − 241,321) × 1 = 86,158,679 ms, just
                // under a day; for rand1 = 8 it is 84,469,432 × 8 = 675,755,456 ms, about 7.8 days
                // back.
                protectLogEntity.date = System.currentTimeMillis() - (dayMillis - rand1 * 241321) * rand1;
                protectLogEntity.operatorType = 0;
                saveLog(protectLogEntity);
            }
            for(int i = 0; i < 2; i++) {
                ProtectLogEntity protectLogEntity = new ProtectLogEntity();
                protectLogEntity.protectType = ProtectType.SWINDLECALL;
                int rand =  new Random().nextInt(8) + 1;
                if(i == 0) {
                    protectLogEntity.content = "来自10000000019的疑似诈骗电话，谨防诈骗！";
                    protectLogEntity.swindle_number = "10000000019";
                } else {
                    protectLogEntity.content = "来自10000000020的疑似诈骗电话，谨防诈骗！";
                    protectLogEntity.swindle_number = "10000000020";
                }
                // Gives call times from 13,444 (rand = 1) to 20,444 (rand = 8).
                protectLogEntity.call_time = 12444 + rand * 1000;
                // Same backdating shape as the web entries: rand = 1 gives 86,312,579 ms back, and
                // rand = 8 gives 85,700,632 × 8 = 685,605,056 ms back.
                protectLogEntity.date = System.currentTimeMillis() - (dayMillis - rand * 87421) * rand;
                protectLogEntity.operatorType = 0;
                saveLog(protectLogEntity);
            }
            for(int i = 0; i < 4; i++) {
                ProtectLogEntity protectLogEntity = new ProtectLogEntity();
                protectLogEntity.protectType = ProtectType.SPAMSMS;
                // Each SMS entry draws its own factor, so the four entries land on independent
                // random days.
                int rand = new Random().nextInt(8) + 1;
                if(i == 0) {
                    protectLogEntity.swindle_number = "10699685644";
                    protectLogEntity.smsBody = "(代开发票)，你好我公司长期对外代开发票，10000000021";
                    protectLogEntity.content = "智能拦截";
                    // Goes back a whole number of days plus 343,222 ms; rand = 2 gives 172,800,000
                    // + 343,222 = 173,143,222 ms.
                    protectLogEntity.date = System.currentTimeMillis() - rand * dayMillis - 343222L;
                } else if(i == 1) {
                    protectLogEntity.swindle_number = "10000000022";
                    protectLogEntity.smsBody = "康体减肥，无效不收费，10000000023";
                    protectLogEntity.content = "智能拦截";
                    // Goes back rand slightly-short days; rand = 3 gives 3 × 86,385,468 =
                    // 259,156,404 ms.
                    protectLogEntity.date = System.currentTimeMillis() - rand * (dayMillis - 14532L);
                } else if(i == 2) {
                    protectLogEntity.swindle_number = "10000000024";
                    protectLogEntity.smsBody = "您的号码已被浙江卫视【奔跑吧兄弟】抽选为场外幸运观众，获得奖金168000元及苹果笔记本电脑1部，请登录t.cn/RAdaduKK查询领取。";
                    protectLogEntity.content = "疑似诈骗短信";
                    // Overrides the SPAMSMS type set above, so this one entry is stored as a
                    // swindle SMS.
                    protectLogEntity.protectType = ProtectType.SWINDLESMS;
                    protectLogEntity.date = System.currentTimeMillis() - rand * (dayMillis - 14532L);
                } else {
                    protectLogEntity.swindle_number = "10000000024";
                    protectLogEntity.smsBody = "2014海外名校第46届巡回展，3月23日建国饭店隆重开幕。美加英澳顶尖名校现场面试，签到有礼，价值1888元，4006058832";
                    protectLogEntity.content = "伪基站拦截";
                    protectLogEntity.protectType = ProtectType.SPAMSMS;
                    protectLogEntity.date = System.currentTimeMillis() - rand * (dayMillis - 14532L);
                }
                // Unlike the web and call entries, the SMS entries here leave operatorType as the
                // entity sets it by default.
                saveLog(protectLogEntity);
            }
            // Moves the register time kept in the HeartConnect preferences ten days (864000000 ms)
            // back.
            heartConnect.getPreferences().setRegisterTime(System.currentTimeMillis() - 10 * dayMillis);
            // Adds the single call/SMS pair with a fixed connect number and copies the sample
            // recording that the call record points at.
            addSwindleCallRecord(number, "10000000012");
            // Set only after every insert above, so a run that throws earlier leaves the flag
            // unset, and the next run inserts the whole set again.
            prefs.putBoolean(UserAuthStore.getOperatorNumber(), true);
        }
    }

    /**
     * Guarded by its own "heart" flag, which is independent of the protect-test flag, so the two
     * seedings can run in either order.
     */
    public final void runAddressTest() {
        Task task = new Task() {
            @Override
            protected final Object execute() {
                if(!prefs.getBoolean(UserAuthStore.getOperatorNumber() + "heart", false)) {
                    // Each pair is {number, connect number}; the two pairs mirror each other.
                    List<String[]> numbers = getTestContactPairs();
                    String address;
                    for(int i = 0; i < numbers.size(); i++) {
                        String[] pair = numbers.get(i);
                        // Every pair yields one call record and one SMS record, and the recording
                        // asset is copied again each time.
                        SafeTestManager.this.addSwindleCallRecord(pair[0], pair[1]);
                    }
                    address = "北京市西城区西单大街133号";
                    // Stores what ImageLoader.get returns for the "test_address" key in
                    // BitmapCache2, keyed by the address text.
                    BitmapCache2.cacheBitmap(address, ImageLoader.get(ImageLoader.forUrl("test_address")));
                    // Marked done last, so an exception earlier in the task leaves the address
                    // test runnable again.
                    prefs.putBoolean(UserAuthStore.getOperatorNumber() + "heart", true);
                }
                return null;
            }
        };
        TaskManager.getDefault().execute(task);
    }

    /**
     * The same two numbers that isTestPair and getPeerNumber treat as each other's partner.
     */
    private static List<String[]> getTestContactPairs() {
        String[] pair1 = new String[]{"10000000014", "10000000015"};
        String[] pair2 = new String[]{"10000000015", "10000000014"};
        List<String[]> list = new ArrayList<>();
        list.add(pair1);
        list.add(pair2);
        return list;
    }

    /**
     * Writes one SWINDLECALL record and one SWINDLESMS record that carry fromNumber as the connect
     * number, then copies the sample recording. The number argument is not read in this body.
     */
    final void addSwindleCallRecord(String number, String fromNumber) {
        // The bound is 0 and the test is <=, so the loop body runs exactly once.
        for(int count = 0; count <= 0; count++) {
            ProtectLogEntity protectLogEntity = new ProtectLogEntity();
            protectLogEntity.protectType = ProtectType.SWINDLECALL;
            protectLogEntity.content = "来自1000***018" + "的疑似诈骗电话，谨防诈骗！";
            protectLogEntity.swindle_number = "10000000018";
            protectLogEntity.connect_number = fromNumber;
            protectLogEntity.content = "疑似诈骗电话，通话0分29秒，谨防诈骗！";
            protectLogEntity.call_time = 29L;
            // Points at the file that the copy step at the end of this method writes under the
            // same "testRecoder" name.
            protectLogEntity.recorderPath = CachePathProvider.getRecorderDirectory() + File.separator + "testRecoder";
            // Dated 343,222 ms, about 5.7 minutes, before now.
            protectLogEntity.date = System.currentTimeMillis() - 343222L;
            protectLogEntity.operatorType = 1;
            saveLog(protectLogEntity);
        }

        for(int i = 0; i <= 0; i++) {
            ProtectLogEntity protectLogEntity = new ProtectLogEntity();
            protectLogEntity.protectType = ProtectType.SWINDLESMS;
            protectLogEntity.swindle_number = "10699685644";
            protectLogEntity.connect_number = fromNumber;
            protectLogEntity.content = "您的号码已被浙江卫视【奔跑吧兄弟】抽选为场外幸运观众，获得奖金168000元及苹果笔记本电脑1部，请登录t.cn/RAdaduKK查询领取。";
            // Half a day (43,200,000 ms) before now, so it sorts before the call record.
            protectLogEntity.date = System.currentTimeMillis() - dayMillis / 2L;
            protectLogEntity.operatorType = 1;
            saveLog(protectLogEntity);
        }

        Context context = SdkEnvironment.getContext();
        // When external storage is not mounted, the copy is skipped, but the call record already
        // stored still carries the recorder path.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String recorder = "testRecoder";
            File dir = new File(CachePathProvider.getRecorderDirectory());
            // mkdirs also creates any missing parent directories; its boolean result is not
            // checked.
            if(!dir.exists()) {
                dir.mkdirs();
            }

            try {
                InputStream stream = context.getAssets().open("testAssets/" + recorder);
                File targetFile = new File(dir, recorder);
                // Deletes any earlier copy and creates a fresh empty file before writing the asset
                // stream into it.
                if(targetFile.exists()) {
                    targetFile.delete();
                }

                targetFile.createNewFile();
                FileUtils.writeStream(stream, targetFile);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Inserts one swindle SMS record, then, for a test number, copies the named asset into the
     * data directory under the same name.
     */
    private void addSpamRecords(String number, String fromNumber) {
        int count = 0;
        // count is 0, so the loop runs once.
        for(int i = 0; i <= count; i++) {
            ProtectLogEntity protectLogEntity = new ProtectLogEntity();
            protectLogEntity.protectType = ProtectType.SWINDLESMS;
            protectLogEntity.swindle_number = "10699685644";
            protectLogEntity.connect_number = fromNumber;
            protectLogEntity.content = "您的号码已被浙江卫视【奔跑吧兄弟】抽选为场外幸运观众，获得奖金168000元及苹果笔记本电脑1部，请登录t.cn/RAdaduKK查询领取。";
            protectLogEntity.date = System.currentTimeMillis() - dayMillis / 2L;
            protectLogEntity.operatorType = 1;
            saveLog(protectLogEntity);
        }

        // The copy depends on the protect-test flag through isTestNumber, so it stops once that
        // operator has been seeded.
        if(isTestNumber(number)) {
            String assetName = "中国北京市海淀区北环西路25号";
            String addressName = "中国北京市海淀区北环西路25号";
            Context context = SdkEnvironment.getContext();
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File path = new File(CachePathProvider.getDataDirectory());
                if (!path.exists()) {
                    path.mkdirs();
                }

                try {
                    FileUtils.writeStream(context.getAssets().open("testAssets/" + assetName), new File(path, addressName));
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }

    }

    /**
     * Clearing this flag lets runAddressTest seed its records again for the current operator.
     */
    public final void setHeartFlag(boolean flag) {
        prefs.putBoolean(UserAuthStore.getOperatorNumber() + "heart", flag);
    }

    public final boolean isHeartFlag() {
        return prefs.getBoolean(UserAuthStore.getOperatorNumber() + "heart", false);
    }

    /**
     * Writes the same key that isTestNumber reads, so setting it to true disables test-number
     * matching for this operator.
     */
    private void setTestFlag(boolean flag) {
        prefs.putBoolean(UserAuthStore.getOperatorNumber(), flag);
    }

    private boolean isTestFlagSet() {
        return prefs.getBoolean(UserAuthStore.getOperatorNumber(), false);
    }

    /**
     * Writes each entity into the protection log.
     */
    private static void saveLog(ProtectLogEntity protectLogEntity) {
        ProtectLogStore.SingletonHolder.getInstance().insert(protectLogEntity);
    }

    /**
     * Copies the named asset into the data directory, but only while isTestNumber accepts the
     * number and storage is mounted.
     */
    private void copyTestPhoto(String number) {
        if(isTestNumber(number)) {
            String assetName = "中国北京市海淀区北环西路25号";
            String photo = "中国北京市海淀区北环西路25号";

            Context context = SdkEnvironment.getContext();
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File path = new File(CachePathProvider.getDataDirectory());
                if(!path.exists()) {
                    path.mkdirs();
                }

                try {
                    FileUtils.writeStream(context.getAssets().open("testAssets/" + assetName), new File(path, photo));
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

        }
    }

    /**
     * Same copy steps as the tail of addSwindleCallRecord: ensure the directory exists, replace
     * the target file, then write the asset stream.
     */
    private static void copyTestRecorder() {
        String recoderPath = "testRecoder";
        Context context = SdkEnvironment.getContext();
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(CachePathProvider.getRecorderDirectory());
            if(!dir.exists()) {
                dir.mkdirs();
            }

            try {
                InputStream stream = context.getAssets().open("testAssets/" + recoderPath);
                File targetFile = new File(dir, recoderPath);
                if(targetFile.exists()) {
                    targetFile.delete();
                }

                targetFile.createNewFile();
                FileUtils.writeStream(stream, targetFile);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Inserts one swindle SMS entry and one NETSAFE entry, both dated now and both carrying fixed
     * push ids and the same connect number.
     */
    private static void addSampleLogs() {
        ProtectLogEntity spamEntry = new ProtectLogEntity();
        spamEntry.protectType = ProtectType.SWINDLESMS;
        spamEntry.swindle_number = "10000000025";
        spamEntry.connect_number = "10000000017";
        spamEntry.date = System.currentTimeMillis();
        spamEntry.smsBody = "省公证处公证员，恭喜你的号码在抽奖活动中中奖了，奖品是小轿车一部，价值8.8万元，领奖联系10000000026 李";
        spamEntry.content = "短信涉及敏感信息，谨防诈骗!";
        spamEntry.operatorType = 1;
        spamEntry.pushId = "22rw2432423tfdsfs";
        ProtectLogStore.SingletonHolder.getInstance().insert(spamEntry);

        ProtectLogEntity phishingEntry = new ProtectLogEntity();
        phishingEntry.url = "http://88xxgg.com";
        // urlType is stored as an empty string rather than left unset.
        phishingEntry.urlType = "";
        phishingEntry.content = "网址：" + "http://88xxgg.com\n" + "危险类型：" + "钓鱼网站";
        phishingEntry.date = System.currentTimeMillis();
        phishingEntry.protectType = ProtectType.NETSAFE;
        phishingEntry.operatorType = 1;
        phishingEntry.pushId = "wwfdfbsaffxcvxv";
        phishingEntry.connect_number = "10000000017";
        ProtectLogStore.SingletonHolder.getInstance().insert(phishingEntry);
    }

    /**
     * Copies a wav file and an mp4 file from the "testVideo" assets into the video directory,
     * checking the storage state separately before each copy.
     */
    private void copyTestVideos() {
        String wavFile = "16k_test.wav";
        Context context = SdkEnvironment.getContext();
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(getVideoDirectory());
            if (!dir.exists()) {
                dir.mkdirs();
            }

            try {
                FileUtils.writeStream(context.getAssets().open("testVideo/" + wavFile), new File(dir, wavFile));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String mp4File = "VID20170801113938.mp4";
        // Fetched again for the second copy; the same SdkEnvironment call supplies it as before.
        context = SdkEnvironment.getContext();
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File path = new File(getVideoDirectory());
            if (!path.exists()) {
                path.mkdirs();
            }

            try {
                FileUtils.writeStream(context.getAssets().open("testVideo/" + mp4File), new File(path, mp4File));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies only the mp4 sample, using the same steps as the second half of copyTestVideos.
     */
    private static void copyTestVideo() {
        String videoFile = "VID20170801113938.mp4";
        Context context = SdkEnvironment.getContext();
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(getVideoDirectory());
            if(!dir.exists()) {
                dir.mkdirs();
            }

            try {
                FileUtils.writeStream(context.getAssets().open("testVideo/" + videoFile), new File(dir, videoFile));
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Joins the external storage root with "AppVendor" and "VideoFiles"; a root of /sdcard gives
     * /sdcard/AppVendor/VideoFiles.
     */
    private static String getVideoDirectory() {
        String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        return String.format("%s%s%s%s%s", sdDir, File.separator, "AppVendor", File.separator, "VideoFiles");
    }

    /**
     * Returns the partner in the test pair for the current operator, or "" for any other number,
     * including null.
     */
    public static String getPeerNumber() {
        if("10000000014".equals(UserAuthStore.getOperatorNumber())) {
            return "10000000015";
        } else {
            return "10000000015".equals(UserAuthStore.getOperatorNumber())?"10000000014":"";
        }
    }

    /**
     * Builds an entity that links the current operator to followPhone, with status "1", follow
     * role "05", connection time 100,000 ms ago, item type 3, every state switch on, group "other"
     * and an empty label.
     */
    public static HeartEntity createHeartEntity(String followPhone) {
        HeartEntity heartEntity = new HeartEntity();
        heartEntity.setStatus("1");
        heartEntity.setNumber(UserAuthStore.getOperatorNumber());
        heartEntity.setFollowPhone(followPhone);
        heartEntity.setFollowRole("05");
        heartEntity.setConnectionTime(System.currentTimeMillis() - 100000L);
        heartEntity.setItemType(3);
        heartEntity.setRegStatus(true);
        heartEntity.setSwindleWarnState(true);
        heartEntity.setNetworkControllerState(true);
        heartEntity.setLookPlaceState(true);
        heartEntity.setLookFlowState(true);
        heartEntity.setLookNetworkContentState(true);
        heartEntity.group = "other";
        heartEntity.heartLabel = "";
        return heartEntity;
    }

    /**
     * && binds tighter than ||, so only the two exact ordered pairs return true.
     */
    public static boolean isTestPair(String number, String followPhone) {
        return "10000000014".equals(number) && "10000000015".equals(followPhone) || "10000000015".equals(number) && "10000000014".equals(followPhone);
    }

    /**
     * Overwrites the entity's message, coordinates and status with fixed values, then records and
     * publishes them the same way reportHeartAddress does.
     */
    public final void reportAddress(final HeartEntity entity) {
        entity.setMessage("北京市西城区西单大街133号");
        entity.setLatitude(39.91562);
        entity.setLongitude(116.379241);
        entity.setStatus("1");
        ProtectLogEntity log = new ProtectLogEntity();
        log.protectType = ProtectType.SAFEADDRESS;
        log.operatorType = 2;
        log.date = System.currentTimeMillis();
        log.content = entity.getMessage();
        log.address = entity.getMessage();
        log.loaction_lat = entity.getLatitude();
        log.loaction_log = entity.getLongitude();
        log.connect_number = entity.getFollowPhone();
        log.pushId = entity.pushId;
        // The log is inserted before the HEART_ADDRESS event is posted, so a listener that reads
        // the log on the event can already find this entry.
        ProtectLogStore.SingletonHolder.getInstance().insert(log);
        EventMessage msg = new EventMessage(EventNames.HEART_ADDRESS);
        msg.args = new Object[]{entity};
        MessageDispatcher.InstanceHolder.getInstance().post(msg);
        // The returned cache instance is not kept; the save on the next line goes through the
        // static saveAddress method.
        HeartAddressCache.getInstance(UserAuthenticationProvider.getUserAuthentication().getAccountNumber());
        HeartAddressCache.saveAddress(log.connect_number, log.loaction_lat, log.loaction_log, System.currentTimeMillis());
    }

    /**
     * Same log insert, event post and cache update as reportAddress, but it takes the message and
     * coordinates from the entity unchanged.
     */
    private static void reportHeartAddress(final HeartEntity entity) {
        ProtectLogEntity log = new ProtectLogEntity();
        log.protectType = ProtectType.SAFEADDRESS;
        log.operatorType = 2;
        log.date = System.currentTimeMillis();
        log.content = entity.getMessage();
        log.address = entity.getMessage();
        log.loaction_lat = entity.getLatitude();
        log.loaction_log = entity.getLongitude();
        log.connect_number = entity.getFollowPhone();
        log.pushId = entity.pushId;
        ProtectLogStore.SingletonHolder.getInstance().insert(log);
        EventMessage msg = new EventMessage(EventNames.HEART_ADDRESS);
        msg.args = new Object[]{entity};
        MessageDispatcher.InstanceHolder.getInstance().post(msg);
        HeartAddressCache.getInstance(UserAuthenticationProvider.getUserAuthentication().getAccountNumber());
        HeartAddressCache.saveAddress(log.connect_number, log.loaction_lat, log.loaction_log, System.currentTimeMillis());
    }
}
