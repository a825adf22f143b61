/*
 * Downloads the APK named in a check response on a background thread. It writes to a temporary
 * file under the app's external downloads directory, renames it to the version's .apk and hands it
 * to the installer task. Progress goes to AppUpdate as a whole percentage. Failures after the URL
 * check fall back to opening the download URL in a browser when the network is available.
 * setInstallerTask must be called first, since the install step calls mInstallTask.
 */
package com.bralevex.library.appupdate.task;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.bralevex.library.appupdate.AppUpdate;
import com.bralevex.library.appupdate.FileHelper;
import com.bralevex.library.appupdate.base.IDownloadTask;
import com.bralevex.library.appupdate.base.IInstallerTask;
import com.bralevex.library.appupdate.http.response.base.BaseCheckResponse;
import com.bralevex.library.baselibrary.base.SkioActivity;
import com.bralevex.library.baselibrary.constants.GlobalConstant;
import com.bralevex.library.log.LogUtil;
import com.bralevex.library.util.app.AppHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.HttpUrl;

/**
 * 下载类实现,这里进行单次下载重连的实现
 */
public class DownLoadTaskImpl implements IDownloadTask {
    //是否支持续传
    private final static boolean supportRange = false;
    /**
     * The appupdate folder under the external downloads directory; created in the constructor and
     * emptied by clearCache.
     */
    private File mLocalPathDir;
    private File localFile;       //目标文件
    private File localTempFile;  //临时文件
    private IInstallerTask mInstallTask;
    /**
     * Last percentage sent to AppUpdate, so only changes are sent; it is not reset between
     * downloads.
     */
    int oldProgress = 0;

    /**
     * Uses the application context from GlobalConstant, so the directory is prepared without an
     * activity; mkdirs runs only when it is missing.
     */
    public DownLoadTaskImpl() {
        File cacheFile = GlobalConstant.appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        mLocalPathDir = new File(cacheFile, "appupdate");
        if (!mLocalPathDir.exists()) {
            mLocalPathDir.mkdirs();
        }
    }

    @Override
    public void clearCache(SkioActivity activity) {
        // Removes downloaded and temporary packages by clearing the whole update directory.
        FileHelper.clearDir(mLocalPathDir);
    }

    @Override
    public void doDownload(BaseCheckResponse baseCheckResponse, SkioActivity activity) {
        // Runs on a new plain thread to keep network I/O off the caller's thread; an exception
        // escaping downloadImpl is only logged, with no error callback.
        new Thread() {
            @Override
            public void run() {
                try {
                    downloadImpl(baseCheckResponse, activity);
                } catch (Exception e) {
                    LogUtil.i("DownLoadTask", "下载线程异常：" + e);
                }
            }
        }.start();
    }

    /**
     * Results come only through side effects: the installer task, AppUpdate progress and error
     * calls, or the browser fallback.
     */
    private void downloadImpl(BaseCheckResponse baseCheckResponse, SkioActivity activity) {
        // A null response is only logged; no error is shown to the user.
        if (baseCheckResponse == null) {
            LogUtil.i("DownLoadTask", "下载异常，response 空");
            return;
        }
        LogUtil.i("DownLoadTask", "开始下载");
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        RandomAccessFile outputRandomFile = null;
        long totalLength = 0;
        String newVersion = baseCheckResponse.getNewVersion();

        // Both paths are rebuilt from the response's new version on every call, e.g. version 2.3.1
        // gives 2.3.1.apk and 2.3.1.temp.
        localFile = new File(mLocalPathDir, newVersion + ".apk");
        localTempFile = new File(mLocalPathDir, newVersion + ".temp");

        if (localFile == null) {
            LogUtil.i("DownLoadTask", "下载路径异常");
            return;
        }
        if (!localFile.getParentFile().exists()) {
            localFile.getParentFile().mkdirs();
        }
        // With checkExistedFile returning false here, an existing .apk of this version is deleted
        // and downloaded again.
        if (checkExistedFile(localFile, baseCheckResponse)) {
            LogUtil.i("DownLoadTask", "文件已经下载，直接安装,file={}", localFile.getAbsolutePath());
            mInstallTask.installApk(localFile, baseCheckResponse, activity);
            return;
        } else {
            if (localFile.exists()) {
                FileHelper.deleteFile(localFile);
            }
        }
        // The temp file is removed first, so every download starts writing at byte 0.
        FileHelper.deleteFile(localTempFile);
        //不支持续传，从头开始下载
        long networkProgress = 0;

        LogUtil.i("DownLoadTask", "下载起始位置：", networkProgress);
        // An unparsable URL ends the download with only a log entry, no browser fallback or error
        // call.
        if (!checkUrl(baseCheckResponse)) {
            LogUtil.i("DownLoadTask", "下载的url不合法：", baseCheckResponse.getDownloadUrl());
            return;
        }

        try {
            URL url = new URL(baseCheckResponse.getDownloadUrl());
            connection = networkConnections(url, networkProgress);
            LogUtil.i("DownLoadTask", "构建下载链接:" + connection + ",progress:" + networkProgress);
            // Any 2xx status accepts the stream; any other status deletes localFile, reconnects
            // once, and if that also fails opens the browser fallback without calling
            // downloadError.
            if (connection.getResponseCode() >= 200 && connection.getResponseCode() < 300) {
                inputStream = connection.getInputStream();
                LogUtil.i("DownLoadTask", "构建下载链接成功:" + connection + ",progress:" + networkProgress);
            } else {
                //说明续传失败，重新下载
                FileHelper.deleteFile(localFile);
                connection.disconnect();
                connection = networkConnections(url);
                if (connection.getResponseCode() >= 200 && connection.getResponseCode() < 300) {
                    inputStream = connection.getInputStream();
                    LogUtil.i("DownLoadTask", "构建增量下载失败，重新构建全量下载链接 成功");
                } else {
                    connection.disconnect();
                    showDownloadWeb(baseCheckResponse, activity);
                    LogUtil.i("DownLoadTask", "构建增量下载失败，重新构建全量下载链接 失败");
                    return;
                }
            }
            // Total size from Content-Length; a value of 0 turns off progress updates in
            // showProgress.
            totalLength = connection.getContentLength();
        } catch (Exception e) {
            // Any exception while connecting, including the NullPointerException when
            // getConnection returned null, disconnects, opens the browser fallback and reports the
            // error to AppUpdate.
            if (connection != null) connection.disconnect();
            LogUtil.e("DownLoadTask", "构建链接 网络出错了=", e.getMessage());
            showDownloadWeb(baseCheckResponse, activity);
            AppUpdate.instance().downloadError(activity);
            return;
        }
        //1.先下载到临时文件路径，
        LogUtil.i("DownLoadTask", "写入文件：file=", localTempFile.getAbsolutePath());
        // Keeps a partly written temp file from being renamed and installed after a failed copy.
        boolean writeError = false;
        try {
            outputRandomFile = new RandomAccessFile(localTempFile, "rw");
            byte[] buffer = new byte[1024];
            int len;
            // Each chunk of up to 1024 bytes is written at networkProgress, the running byte
            // count, e.g. after three full reads the fourth write starts at offset 3072.
            while ((len = inputStream.read(buffer)) != -1) {
                //随机写入
                outputRandomFile.seek(networkProgress);
                outputRandomFile.write(buffer, 0, len);
                //计算下载进度
                networkProgress += len;
                showProgress(networkProgress, totalLength);
            }
        } catch (Exception e) {
            LogUtil.e("DownLoadTask", "边读文件边写文件出错了 >= ", e.getMessage());
            writeError = true;
        } finally {
            // Streams are closed and the connection dropped whether or not the copy succeeded,
            // before the temp file is checked and renamed.
            LogUtil.i("DownLoadTask", "close inputstream and outputstream");
            FileHelper.close(inputStream);
            FileHelper.close(outputRandomFile);
            connection.disconnect();
        }

        // Verification runs only after a clean write; checkDownloadFileMd5 returns true here, so a
        // clean write counts as verified.
        boolean verified = !writeError && checkDownloadFileMd5(localTempFile, baseCheckResponse);
        if (verified) {
            // The old .apk is removed so the rename leaves the new package at the final path.
            if (localFile.exists()) {
                FileHelper.deleteFile(localFile);
            }
            // A failed rename falls through to the same error path as a write failure.
            boolean success = localTempFile.renameTo(localFile);
            if (success) {
                //2.重命名并安装
                mInstallTask.installApk(localFile, baseCheckResponse, activity);
                // AppUpdate.dismiss is called only after the installer has been handed the file.
                AppUpdate.instance().dismiss();
                LogUtil.i("DownLoadTask", "调用安装");
                return;
            }
        }
        // Reached on a write error, failed verification or failed rename: reports the error, then
        // opens the browser fallback.
        LogUtil.i("DownLoadTask", "下载出错");
        AppUpdate.instance().downloadError(activity);
        showDownloadWeb(baseCheckResponse, activity);
    }

    /**
     * Full-download form; passes -1 as the start index to getConnection.
     */
    private HttpURLConnection networkConnections(URL url) {
        return getConnection(url, -1);
    }

    private HttpURLConnection networkConnections(URL url, long startIndex) {
        return getConnection(url, startIndex);
    }

    /**
     * Opens a GET with a 5-second connect timeout; an exception here is swallowed and null is
     * returned, which downloadImpl's catch then handles.
     */
    private HttpURLConnection getConnection(URL url, long startIndex) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(5 * 1000);
        } catch (Exception e) {
        }
        return connection;
    }


    private boolean checkUrl(BaseCheckResponse response) {
        if (response == null) {
            return false;
        }
        LogUtil.i("DownLoadTask", "check url:", response.getDownloadUrl());
        // HttpUrl.parse returns null for malformed input or any scheme other than http or https.
        HttpUrl httpUrl = HttpUrl.parse(response.getDownloadUrl());
        return httpUrl != null;
    }

    /**
     * 统计已下载文件的字节数，读取失败时返回 0
     */
    private long getDownloadedProgress(File path) {
        FileInputStream fis = null;
        long downloadedBytes = 0;
        try {
            fis = new FileInputStream(path);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                downloadedBytes += len;
            }
        } catch (Exception e) {
            downloadedBytes = 0;
        } finally {
            FileHelper.close(fis);
        }
        return downloadedBytes;
    }

    private boolean checkExistedFile(File localFile, BaseCheckResponse response) {
        return false;
    }

    private boolean checkDownloadFileMd5(File localTempFile, BaseCheckResponse response) {
        return true;
    }

    private void showDownloadWeb(BaseCheckResponse response, SkioActivity activity) {
        //休眠一秒
        try {
            // Sleeps on the calling thread, which for every call in this class is the download
            // thread, not the UI thread.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        boolean netAvailable = AppHelper.isNetworkAvailable(activity);
        // With no network the fallback gives up after logging, so the user gets no browser page.
        if (!netAvailable) {
            Log.e("LXL", "网络失败");
            return;
        }
        Log.e("LXL", "网络正常");
        String downloadUrl = response.getDownloadUrl();
        if (!downloadUrl.contains("://")) {
            downloadUrl = "http://" + downloadUrl;
        }
        Uri uri = Uri.parse(downloadUrl);
        Intent intent = null;
        try {
            intent = new Intent(Intent.ACTION_VIEW);
            // First targets the stock Android browser activity by name; if it cannot start, the
            // catch retries with an implicit VIEW intent that any browser can handle.
            intent.setClassName("com.android.browser",
                    "com.android.browser.BrowserActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            LogUtil.w("DownLoadTask", "startActivity fail : com.android.browser.BrowserActivity", e);
            intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(uri);
            try {
                activity.startActivity(intent);
            } catch (Exception e1) {
                LogUtil.e("DownLoadTask", "startActivity fail : " + downloadUrl, e1);
            }
        }
    }

    @Override
    public void setInstallerTask(IInstallerTask installTask) {
        this.mInstallTask = installTask;
    }

    /**
     * Turns bytes into a whole percentage and sends it only when it changes, e.g. 512000 of
     * 2048000 bytes gives 25; the multiply is done in long so large files don't overflow before
     * the divide.
     */
    private void showProgress(long progress, long totalLength) {
        // A zero total would divide by zero, so progress is skipped when no usable length is
        // known.
        if (totalLength == 0) {
            return;
        }
        int newProgress = (int) (progress * 100L / totalLength);
        if (oldProgress != newProgress) {
            LogUtil.i("DownLoadTask", "下载进度:" + newProgress);
            oldProgress = newProgress;
            AppUpdate.instance().setProgress(newProgress);
        }
    }
}
