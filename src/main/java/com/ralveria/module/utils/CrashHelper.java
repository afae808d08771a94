package com.ralveria.module.utils;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

public class CrashHelper {
    private Context mContext;
    /**
     * Initialization runs from the constructor; the two-argument init can be called afterwards to
     * set an app id and channel.
     */
    public CrashHelper(Context context) {
        mContext = context;
        init();
    }

    /** @brief initialize crash monitor, will report to your account on bugly.com(monitor address: http://bugly.qq.com/) */
    public void init() {
        try {
            String packageName = mContext.getPackageName();

            // You can set your own upload process.
            String processName = UtilHelper.getProcessName();
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(mContext);
            // Upload from the process whose name equals the package name, or from any process when
            // its name cannot be read.
            strategy.setUploadProcess(processName == null || processName.equals(packageName));
            strategy.setAppVersion(UtilHelper.getVersionName(mContext));
            strategy.setAppPackageName(mContext.getPackageName());
            // This overload passes only the context, so the strategy built above, including the
            // upload-process rule, version and package name, is not applied here.
            CrashReport.initCrashReport(mContext);
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * @brief you can use init function below to specify report account or specify app channel
     * @param appChannel app market channel
     * @param appId app id registered at bugly
     */
    public void init(String appChannel, String appId) {
        try {
            String packageName = mContext.getPackageName();
            String processName = UtilHelper.getProcessName();
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(mContext);
            strategy.setUploadProcess(processName == null || processName.equals(packageName));
            strategy.setAppChannel(appChannel);
            strategy.setAppVersion(UtilHelper.getVersionName(mContext));
            strategy.setAppPackageName(mContext.getPackageName());
            // Any exception here is swallowed, so a failed setup leaves crash reporting off
            // without notice.
            CrashReport.initCrashReport(mContext, appId, false, strategy);
        } catch (Exception e) {
            // do nothing
        }
    }

    public void setUserSceneTag(Context context, int tag) {
        try {
            CrashReport.setUserSceneTag(context, tag);
        } catch (Exception e) {
            // do nothing
        }
    }

    public void setTestCrash() {
        // Deliberately throws a Java crash for testing; it is not wrapped in try/catch.
        CrashReport.testJavaCrash();
    }
}
