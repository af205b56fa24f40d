/*
 * Builds fixed demo protection log entries for a guide screen and makes sure their local files
 * exist. The constructor queues CopyAssetTask on the default TaskExecutor, so the recording and
 * the address asset are copied from the APK assets into the demo and asset cache directories ahead
 * of use. loadDemoLogs fills the fragment's adapter with an SMS entry and a call entry.
 * appendAddressLog later adds a location entry and scrolls to it. The entry builders also call the
 * copy helpers themselves. Those helpers skip any file already present, so the background copy and
 * these calls can overlap without rewriting files.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.os.Environment;

import com.soldabex.safe.module.heartconnect.model.ProtectLogEntity;
import com.soldabex.safe.module.heartconnect.model.ProtectType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Demo模式下的日志获取和展示方式
 */
public final class DemoProtectLogs implements DataBinder {

    /**
     * Set as connect_number on each of the three demo entries.
     */
    public static final String DEMO_NUMBER = "1380***0000";


    public DemoProtectLogs() {
        // Copying runs off the constructing thread. The entry builders call the same copy helpers
        // again, so the logs still get their files if this task has not finished.
        CopyAssetTask task = new CopyAssetTask();
        TaskExecutor.getDefault().execute(task);
    }


    public void loadDemoLogs(ProtectGuideFragment fragment) {
        List<ProtectLogEntity> logs = new ArrayList<ProtectLogEntity>();

        ProtectLogEntity log = createSwindleSmsLog();
        logs.add(log);

        log = createSwindleCallLog();
        logs.add(log);

        // setItems replaces whatever the adapter held, so calling this again gives the same two
        // entries rather than duplicates. The SMS entry goes first and is the only one built with
        // isHeader true.
        fragment.logAdapter.setItems(logs);
    }


    public ProtectLogEntity createAddressLog() {
        ProtectLogEntity safeLocationEntity = new ProtectLogEntity();

        // 构造日志实体
        safeLocationEntity.protectType = ProtectType.SAFEADDRESS;
        safeLocationEntity.date = System.currentTimeMillis();
        safeLocationEntity.connect_number = DEMO_NUMBER;
        safeLocationEntity.operatorType = 2;

        double lat = 39.976562;
        double lng = 116.3451;
        safeLocationEntity.loaction_lat = lat;
        safeLocationEntity.loaction_log = lng;

        // The same string is used as the content, as the address and as the asset file name that
        // copyAsset looks up under testAssets/.
        String address = "中国北京市海淀区北环西路25号";
        safeLocationEntity.content = address;
        safeLocationEntity.address = address;
        safeLocationEntity.isHeader = false;

        // 复制地址Demo资源
        copyAsset(address);

        return safeLocationEntity;
    }

    private static ProtectLogEntity createSwindleSmsLog() {
        ProtectLogEntity entity = new ProtectLogEntity();

        entity.protectType = ProtectType.SWINDLESMS;
        entity.swindle_number = "106****0001"; // 伪装
        entity.connect_number = DEMO_NUMBER;
        entity.content = "您的号码已被浙江卫视【奔跑吧兄弟】抽选为场外幸运观众，获得奖金168000元及苹果笔记本电脑1部，请登录t.cn/RAdaduKK查询领取。";
        // 43200000 ms is 12 hours, so this entry is dated well before the call entry, which is
        // about 343 seconds old.
        entity.date = System.currentTimeMillis() - 43200000L;
        entity.operatorType = 1;
        entity.isHeader = true;
        return entity;
    }

    private ProtectLogEntity createSwindleCallLog() {
        ProtectLogEntity entity = new ProtectLogEntity();

        entity.protectType = ProtectType.SWINDLECALL;
        entity.swindle_number = "150****0002"; // 伪装
        entity.connect_number = DEMO_NUMBER;
        entity.content = "疑似诈骗电话，通话0分29秒，谨防诈骗！";
        // Matches the 29-second duration written in content.
        entity.call_time = 29L;
        // Points at the file copyTestRecorder writes. When external storage is not mounted the
        // path is still set, but no file is copied there.
        entity.recorderPath = CachePathProvider.getDemoDir() + File.separator + FILE_NAME;
        // 343222 ms is about 5 minutes 43 seconds before now.
        entity.date = System.currentTimeMillis() - 343222L;
        entity.operatorType = 1;
        entity.isHeader = false;

        // 复制录音Demo文件
        copyTestRecorder();
        return entity;
    }

    private static final String FILE_NAME = "testRecoder";

    /**
     * 复制录音Demo文件
     */
    public static void copyTestRecorder() {
        Context context = SdkEnvironment.getContext();

        // Nothing is copied unless external storage reports MEDIA_MOUNTED; otherwise the method
        // returns silently.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                // 设置此路径, 放录音的文件夹路径
                File demoDir = new File(CachePathProvider.getDemoDir());
                // 创建文件夹
                if (demoDir.exists() || demoDir.mkdirs()) {
                    File file = new File(demoDir, FILE_NAME);
                    // An existing file is kept as is, so calls from the task and from
                    // createSwindleCallLog copy it at most once.
                    if (!file.exists()) {
                        String assetPath = "testAssets/" + FILE_NAME;
                        InputStream inputStream = context.getAssets().open(assetPath);
                        FileUtils.writeStream(inputStream, file);
                    }
                }
            } catch (IOException e) {
                // An IOException from opening the asset or writing the file is printed and
                // swallowed, so callers get no signal.
                e.printStackTrace();
            }
        }
    }

    /**
     * 复制Demo资源文件到指定目录
     *
     * @param address 资源文件名
     */
    static void copyAsset(String address) {
        Context context = SdkEnvironment.getContext();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                // 设置此路径, 放Demo资源的文件夹路径
                File assetDir = new File(CachePathProvider.getAssetDir());
                // 创建文件夹
                if (assetDir.exists() || assetDir.mkdirs()) {
                    // The address argument is used directly as the file name, both here and in the
                    // asset path.
                    File file = new File(assetDir, address);
                    if (!file.exists()) {
                        InputStream inputStream = context.getAssets().open(
                                "testAssets/" + address);
                        FileUtils.writeStream(inputStream, file);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    public void appendAddressLog(ProtectGuideFragment fragment) {
        ProtectLogEntity protectLogEntity = createAddressLog();
        fragment.logAdapter.addItem(protectLogEntity);
        // addItem appends, so the new entry sits at getItemCount() - 1. Each call adds another
        // address entry.
        fragment.recyclerView.smoothScrollToPosition(fragment.logAdapter.getItemCount() - 1);
    }


    /**
     * Background loader whose execute copies both demo files and returns null. Only the
     * DemoProtectLogs constructor creates it, since its constructor is private.
     */
    final class CopyAssetTask extends AsyncLoader {

        private CopyAssetTask() {
        }

        @Override
        protected final Object execute() {
            return copyFiles();
        }

        private Void copyFiles() {

            copyTestRecorder();
            // 复制地址Demo资源
            copyAsset("中国北京市海淀区北环西路25号");

            return null;
        }
    }

}
