/*
 * Collects the app's xlog files from the main-process and imservice log folders, zips them into
 * one logZip.zip in the internal log directory and uploads it with XlogUploadFileRequest. Three
 * entry points share that path. uploadOnWifi runs at most once a day on Wi-Fi and takes only the
 * files between the last uploaded names and today's names. uploadLogs (also reached through
 * upload) and uploadInBackground flush the xlog buffer first and take every matching file. After a
 * successful upload, today's date and the two current file names go into CommonPrefs, where
 * isUploadNeeded and the list methods read them on the next run; the zip is deleted once a
 * response comes back.
 */
package com.galvonex.log;

import android.Manifest;
import android.content.Context;

import androidx.core.content.PermissionChecker;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.data.prefs.CommonPrefs;
import com.melvenix.android.network.NetworkTaskManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.LoadingHelper;
import com.melvenix.android.util.ToastHelper;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.utils.DateUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.ZipUtils;
import com.galvonex.config.EnvConfig;
import com.galvonex.networksdk.network.RequestManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.utils.RxUtils;
import com.galvonex.xlog.XlogManager;
import com.galvonex.xlog.XlogPaths;
import com.galvonex.xlog.network.NetworkUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

public class XlogLocalUploader {
    private final String TAG = "UploadXLogLocalFileManager";

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private final long expireMillis = 24 * 60 * 60 * 1000L;

    /**
     * Created lazily by getInstance and used by every upload, so the two name fields below are
     * shared state across calls.
     */
    private static XlogLocalUploader instance;

    /**
     * Today's imservice log name: the env name, the day and .xlog. It is the exclusive upper bound
     * when picking imservice files, and after a successful upload it is stored as the next run's
     * lower bound.
     */
    private String xlogFileName;

    /**
     * The same as xlogFileName with a yzj_ prefix. It bounds main-process files in the same way
     * and is stored as the last main xlog name.
     */
    private String zippedFileName;

    private XlogLocalUploader() {
        // Both names are set when the singleton is built, using DateUtils.DAY_PATTERN, and are
        // set again for the current day before each zip. Files are picked by comparing these
        // strings against file names.
        xlogFileName = EnvConfig.getEnvName() + "_" + DateUtils.format(new Date(), DateUtils.DAY_PATTERN)
                + ".xlog";
        zippedFileName = "yzj_" + EnvConfig.getEnvName() + "_"
                + DateUtils.format(new Date(), DateUtils.DAY_PATTERN)
                + ".xlog";
    }

    public static XlogLocalUploader getInstance() {
        if (instance == null) {
            synchronized (XlogLocalUploader.class) {
                instance = new XlogLocalUploader();
            }
        }
        return instance;
    }

    /**
     * 当天还未上传且是wifi时进行上传操作
     */
    public void uploadOnWifi(final Context context) {
        // Once today's date is stored as the last upload date, by any of the three upload methods,
        // this returns at once until the day changes.
        if (!isUploadNeeded()) {
            return;
        }

        boolean isWifi = NetworkUtils.isWifi(context);
        if (!isWifi) {
            return;
        }

        //开始压缩并且上传
        NetworkTaskManager.runTask(null, new NetworkTaskManager.Task<Object>() {
            @Override
            public void run(final Object context) throws AbsException {
                // false selects incremental collection: only names between the stored last names
                // and today's names, and nothing from a folder that holds one file or fewer.
                final File zipFile = zipLogFiles(false);
                if (zipFile == null || zipFile.length() <= 0) {
                    return;
                }
                Response response;
                final XlogUploadFileRequest request = new XlogUploadFileRequest(null);
                List<String> files = new ArrayList<>();
                files.add(zipFile.getPath());
                request.setmFilePaths(files);
                // This path sends "0", while the manual and background uploads send "1"; the
                // request class interprets the value.
                request.setSaveAs("0");

                response = RequestManager.getInstance().executeSync(request);
                if (response.isSuccess()) {
                    CommonPrefs.setLastXlogUploadDate(DateUtils.getToday());
                    CommonPrefs.setLastImserviceXlogName(xlogFileName);
                    CommonPrefs.setLastMainXlogName(zippedFileName);
                    deleteZipFile();
                } else {
                    // The date is stored even on failure, so a failed automatic upload is not
                    // retried until the next day. The file names stay unchanged, so the next
                    // attempt covers the same range again.
                    CommonPrefs.setLastXlogUploadDate(DateUtils.getToday());
                    deleteZipFileQuietly();
                }
            }

            @Override
            public void onSuccess(final Object context) {
            }

            @Override
            public void onFail(final Object ex, final AbsException exception) {
            }
        });
    }

    /**
     * 压缩Xlog文件并上传
     *
     * @param expireTime 过期时间，当expireTime不大于0，不用更新过期日期
     */
    public void uploadLogs(final Context context,
                                           final long expireTime) {
        // The loading indicator shown here is dismissed in both onSuccess and onFail.
        LoadingHelper.getInstance().showLoading(context, "");

        NetworkTaskManager.runTask(null, new NetworkTaskManager.Task<Object>() {
            // Written by run and read by onSuccess. It stays null when there was nothing to zip,
            // and onSuccess then only hides the loading indicator without a toast.
            Response response = null;

            @Override
            public void onSuccess(final Object result) {
                LoadingHelper.getInstance().dismissLoading();
                if (response == null) {
                    return;
                }
                if (response.isSuccess()) {
                    ToastHelper.show(context,
                            context.getString(R.string.xlog_upload_success));
                } else if (response.getError() != null) {
                    ToastHelper.show(context, response.getError().getErrorMessage());
                }
            }

            @Override
            public void run(final Object result) throws AbsException {
                // Flushing first writes buffered log lines to the files, so the zip includes them.
                XlogManager.getInstance().appenderFlush(true);
                // true collects every file, whatever names are stored.
                final File zipFile = zipLogFiles(true);
                if (zipFile == null || zipFile.length() <= 0) {
                    return;
                }

                final XlogUploadFileRequest request = new XlogUploadFileRequest(null);
                List<String> files = new ArrayList<>();
                files.add(zipFile.getPath());
                request.setmFilePaths(files);
                request.setSaveAs("1");

                response = RequestManager.getInstance().executeSync(request);
                if (response.isSuccess()) {
                    CommonPrefs.setLastXlogUploadDate(DateUtils.getToday());
                    CommonPrefs.setLastImserviceXlogName(xlogFileName);
                    CommonPrefs.setLastMainXlogName(zippedFileName);

                    // upload passes -1, so a plain manual upload leaves the stored expire time as
                    // it is.
                    if (expireTime > 0) {
                        CommonPrefs.setXlogExpireTime(expireTime);
                    }
                    deleteZipFile();
                } else {
                    // A failure here leaves the last upload date untouched, so uploadOnWifi can
                    // still run today.
                    deleteZipFileQuietly();
                }
            }

            @Override
            public void onFail(final Object ex, final AbsException exception) {
                LoadingHelper.getInstance().dismissLoading();
                ToastHelper.show(context, exception.getMsg());
            }
        });
    }

    /**
     * 静默上传
     *
     * @param expireTime 过期时间
     */
    public void uploadInBackground(final long expireTime) {
        // Uses the application context because the caller passes none. Unlike uploadOnWifi it does
        // not check isUploadNeeded, so it can run several times a day.
        final Context context = MelvenixApplication.getContext();
        boolean isWifi = NetworkUtils.isWifi(context);
        if (!isWifi) {
            return;
        }
        // The body runs through RxUtils.execute. The emitter is never signalled, so no subscriber
        // learns the result.
        RxUtils.execute(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> observableEmitter) throws Exception {
                //将Xlog缓存写入文件
                XlogManager.getInstance().appenderFlush(true);
                final File zipFile = zipLogFiles(true);
                if (zipFile == null || zipFile.length() <= 0) {
                    return;
                }

                final XlogUploadFileRequest request = new XlogUploadFileRequest(null);
                List<String> files = new ArrayList<>();
                files.add(zipFile.getPath());
                request.setmFilePaths(files);
                request.setSaveAs("1");
                // The expire time is stored before the request, so it is kept even when the upload
                // fails.
                CommonPrefs.setXlogExpireTime(expireTime);
                Response response = RequestManager.getInstance().executeSync(request);
                if (response.isSuccess()) {
                    CommonPrefs.setLastXlogUploadDate(DateUtils.getToday());
                    CommonPrefs.setLastImserviceXlogName(xlogFileName);
                    CommonPrefs.setLastMainXlogName(zippedFileName);

                    deleteZipFile();
                } else {
                    deleteZipFileQuietly();
                }
            }
        });
    }

    public void upload(final Context context) {
        // -1 keeps the stored expire time unchanged (see uploadLogs).
        uploadLogs(context, -1);
    }

    /**
     * Called at the start of each zip, so the bounds use the current day even when the singleton
     * was built on an earlier day. For env E on day D the names become E_D.xlog and yzj_E_D.xlog.
     */
    private void refreshFileNames() {
        String day = DateUtils.format(new Date(), DateUtils.DAY_PATTERN);
        xlogFileName = EnvConfig.getEnvName() + "_" + day + ".xlog";
        zippedFileName = "yzj_" + EnvConfig.getEnvName() + "_" + day + ".xlog";
    }

    /**
     * Combines the internal imservice and main-process lists. When WRITE_EXTERNAL_STORAGE is
     * granted, it adds the same two lists from the external log directory. ArrayUtils.addAll
     * accepts null arrays, so a missing folder adds nothing. Any exception, including one thrown
     * while listing, returns null, which every caller treats as nothing to upload.
     */
    private File zipLogFiles(boolean dailyCollectFlag) {
        try {
            refreshFileNames();
            final File[] childFileIm = collectImserviceLogs(dailyCollectFlag);
            final File[] childFileMain = collectMainProcessLogs(dailyCollectFlag);

            File[] target = ArrayUtils.addAll(childFileIm, childFileMain);

            Context context =MelvenixApplication.getContext();
            if (PermissionChecker.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PermissionChecker.PERMISSION_GRANTED) {

                final File[] childFileImExtend = listImserviceFiles(
                        XlogPaths.getExternalLogDir(context), dailyCollectFlag);

                target = ArrayUtils.addAll(target, childFileImExtend);

                final File[] childFileMainExtend = listMainProcessFiles(
                        XlogPaths.getExternalLogDir(context), dailyCollectFlag);

                target = ArrayUtils.addAll(target, childFileMainExtend);
            }
            return zipFiles(target);
        } catch (Exception ex) {
            return null;
        }
    }

    private File[] collectMainProcessLogs(boolean dailyCollectFlag) {
        return listMainProcessFiles(XlogPaths.getInternalLogDir(MelvenixApplication.getContext()), dailyCollectFlag);
    }

    /**
     * The returned array is as long as the folder listing. index advances for every entry, so a
     * picked file keeps its listing position and unpicked slots stay null.
     */
    private File[] listMainProcessFiles(String xlogPath,
                                                        boolean dailyCollectFlag) {
        // The process name is appended directly to xlogPath to form the folder path.
        File mainProcessFile = new File(xlogPath + MelvenixApplication.getProcessName());
        if (!mainProcessFile.exists()) {
            return null;
        }
        String lastZipDateStr = CommonPrefs.getLastMainXlogName();

        File[] listFiles = mainProcessFile.listFiles();
        File[] file = new File[listFiles.length];

        // Daily mode needs at least one entry. Incremental mode needs at least two, so a folder
        // with a single file is skipped.
        if (dailyCollectFlag) {
            if (listFiles.length <= 0) {
                return null;
            }
        } else {
            if (listFiles.length <= 1) {
                return null;
            }
        }

        int index = 0;
        for (File each : listFiles) {
            String fileName = each.getName();
            // Only names containing yzj_ are considered, in either mode.
            if (fileName.contains("yzj_")) {
                if (dailyCollectFlag) {
                    file[index] = each;
                } else {
                    // If the stored name equals today's name, any yzj_ file that sorts before
                    // today's name is taken. Otherwise the range runs from the stored name,
                    // inclusive, to today's name, exclusive, by string comparison. For example,
                    // with stored yzj_E_D1.xlog and today yzj_E_D3.xlog, a name sorting between
                    // them is picked, but yzj_E_D3.xlog itself is not.
                    if (lastZipDateStr.equals(zippedFileName)) {
                        if (zippedFileName.compareTo(fileName) > 0) {
                            file[index] = each;
                        }
                    } else {
                        if (lastZipDateStr.compareTo(fileName) <= 0
                                && zippedFileName.compareTo(fileName) > 0) {

                            file[index] = each;
                        }
                    }
                }
            }
            index++;
        }

        return file;
    }

    private File[] collectImserviceLogs(boolean dailyCollectFlag) {
        return listImserviceFiles(XlogPaths.getInternalLogDir(MelvenixApplication.getContext()), dailyCollectFlag);
    }

    private File[] listImserviceFiles(String xlogPath, boolean dailyCollectFlag) {
        // The imservice folder is the process name followed by :imservice.
        File imserviceFile = new File(xlogPath + MelvenixApplication.getProcessName() + ":imservice");
        if (!imserviceFile.exists()) {
            return null;
        }
        String lastZipFileName = CommonPrefs.getLastImserviceXlogName();
        File[] listFiles = imserviceFile.listFiles();
        File[] file = new File[listFiles.length];

        if (dailyCollectFlag) {
            if (listFiles.length <= 0) {
                return null;
            }
        } else {
            if (listFiles.length <= 1) {
                return null;
            }
        }

        int index = 0;
        for (File each : listFiles) {
            // Unlike the main-process list, no yzj_ filter applies. Incremental mode keeps names
            // from the stored imservice name, inclusive, up to today's imservice name, exclusive.
            if (dailyCollectFlag) {
                file[index] = each;
            } else {
                if (lastZipFileName.compareTo(each.getName()) <= 0
                        && xlogFileName.compareTo(each.getName()) > 0) {

                    file[index] = each;
                }
            }
            index++;
        }

        return file;
    }

    /**
     * Deletes and recreates logZip.zip so the zip starts from an empty file at that path. Returns
     * a new File for the same path, or null if any step throws.
     */
    private File zipFiles(File[] target) {
        try {
            File newFile = new File(
                    XlogPaths.getInternalLogDir(MelvenixApplication.getContext()) + "logZip.zip");
            if (!newFile.exists()) {
                newFile.createNewFile();
            } else {
                newFile.delete();
                newFile.createNewFile();
            }
            ZipUtils.zip(target,
                    newFile);
            newFile = new File(
                    XlogPaths.getInternalLogDir(MelvenixApplication.getContext()) + "logZip.zip");

            return newFile;
        } catch (Exception ex) {
            return null;
        }
    }


    /**
     * Deletes the same file as deleteZipFileQuietly but returns false if that throws; the callers
     * ignore the result.
     */
    private boolean deleteZipFile() {
        try {
            File newFile = new File(
                    XlogPaths.getInternalLogDir(MelvenixApplication.getContext()) + "logZip.zip");

            if (newFile.exists()) {
                newFile.delete();
            }
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    private void deleteZipFileQuietly() {
        File newFile = new File(
                XlogPaths.getInternalLogDir(MelvenixApplication.getContext()) + "logZip.zip");

        if (newFile.exists()) {
            newFile.delete();
        }
    }

    /**
     * 今天是否还未上传过日志
     */
    private boolean isUploadNeeded() {
        // Compares the stored last-upload date string with DateUtils.getToday(). Any difference,
        // including no stored date, means an upload is needed.
        String lastDate = CommonPrefs.getLastXlogUploadDate();
        String currDate = DateUtils.getToday();
        if (currDate.equals(lastDate)) {
            return false;
        }

        return true;

    }
}
