/*
 * Keeps one mini app's zip package in a per-user, per-app cache folder and serves page requests
 * from it. initialize must run first to fix the folder; prepareSourceFile or prepareAssetsFile
 * then choose sourceFile and call parseConfig, which loads app.json into appConfig and decodes the
 * logo. resolveRealUrl maps a page address through appConfig, and openFile streams that path out
 * of the same zip. isNeedUpdate and isPrepackageUpdatable compare the chosen package with an
 * expected name and hash.
 */
package com.galvonex.web.miniapp.data

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.TextUtils
import com.melvenix.android.data.prefs.ConfigPrefs
import com.dornemex.eas.eclite.model.Me
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonUtils
import com.galvonex.common.util.EncryptUtils
import com.galvonex.common.util.StreamUtils
import com.galvonex.utils.PathUtils
import com.galvonex.web.debug2.WebLog
import net.lingala.zip4j.core.ZipFile
import org.apache.commons.codec.binary.Hex
import org.apache.commons.codec.digest.DigestUtils
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.util.Locale

class MiniAppCache {
    var appId: String? = null
        private set
    /**
     * When set, prepareSourceFile picks the file "{appId}_{pid}" instead of the one remembered in
     * preferences.
     */
    var pid: String? = null
    var url: String? = null
        private set

    var auth: String? = null
    private var cacheRootPath: String? = null

    /** 展示包根目录 /{appId} */
    var cacheDir: File? = null
        private set

    /** 预置包的名称 */
    var presetName: String? = null
        private set
    /**
     * Expected MD5 cut from presetName; isPrepackageUpdatable compares it with localPackageMd5,
     * the lowercase MD5 of the preset file on disk.
     */
    private var prePackageMd5: String? = null
    private var localPackageMd5: String? = null

    /** 预置或者平台的包文件 */
    var sourceFile: File? = null
        private set

    /** 预置包文件 */
    private var presetFile: File? = null

    /** 应用配置信息 */
    var appConfig: MiniAppConfig? = null
    var logoBitmap: Bitmap? = null
        private set

    /**
     * False until a prepare method has pointed sourceFile at an existing file; parseConfig,
     * openFile and isNeedUpdate check it first.
     */
    val isAvailable: Boolean
        get() = sourceFile?.exists() ?: false

    fun initialize(appId: String, pid: String?, url: String) {
        this.appId = appId
        this.pid = pid
        this.url = url

        // Root, then the current user's open_eid, then appId, so users keep separate packages;
        // only prepareSourceFile creates the folder.
        cacheRootPath = PathUtils.getMiniAppRootPath() + "/" + Me.get().open_eid + "/" + appId
        cacheDir = File(cacheRootPath)
    }

    fun buildEntryUrl(): String {
        val uri = Uri.parse(url)
        val entryUrl = appConfig?.entries?.mobile
        // Swaps url's path for the config's mobile entry and blanks query and fragment, whereas
        // resolveRealUrl keeps them.
        return uri.buildUpon().path(entryUrl).query("").fragment("").toString()
    }

    /** The real address of a page of the app: of its own url, or of the page address given. */
    @JvmOverloads
    fun resolveRealUrl(pageUrl: String? = url): String? {
        var realUrl: String?
        val uri = Uri.parse(pageUrl)
        val urlPath = uri.path
        WebLog.logDebug("miniapp [$appId] realUrl() urlPath:$urlPath")
        // Order of resolution is: empty path to the config entry, or "index.html"; otherwise a
        // route's "mobile" target, then its "default", then locationRules. Only the empty-path
        // case rewrites url itself. An unmatched path returns the address unchanged.
        if (TextUtils.isEmpty(urlPath) && appConfig != null) {
            realUrl = appConfig?.entries?.mobile
            if (realUrl != null) {
                // url becomes the given address with the entry path, keeping its query and
                // fragment, and is what the method returns below since the path was empty.
                url = uri.buildUpon().path(realUrl).toString()
                WebLog.logDebug("miniapp [$appId] realUrl() got entryPath:$url")
            } else {
                url = uri.buildUpon().path("index.html").toString()
            }
        } else if (appConfig == null) {
            WebLog.logDebug("miniapp [$appId] realUrl() appConfig is null!")
            return pageUrl
        } else {
            realUrl = null
            if (appConfig!!.routes != null) {
                val routes = appConfig?.routes
                if (routes?.get(urlPath)?.containsKey("mobile") == true) {
                    realUrl = routes?.get(urlPath)?.get("mobile")
                    WebLog.logDebug("miniapp [$appId] realUrl() routes find mobile rulePath:$realUrl")
                } else if (routes?.get(urlPath)?.containsKey("default") == true) {
                    realUrl = routes?.get(urlPath)?.get("default")
                    WebLog.logDebug("miniapp [$appId] realUrl() routes find default rulePath:$realUrl")
                }
            }

            if (realUrl == null) {
                realUrl = appConfig?.locationRules?.get(urlPath)
                WebLog.logDebug("miniapp [$appId] realUrl() find locationRules $realUrl")
            }
            if (realUrl != null) {
                WebLog.logDebug("miniapp [$appId] realUrl() hit rulePath: $realUrl")
                realUrl = uri.buildUpon().path(realUrl).build().toString()
                return realUrl
            }
        }

        WebLog.logDebug("miniapp [$appId] realUrl() got default:$url")
        // An empty path returns the rewritten url; a path no rule matched returns the address as
        // given.
        return if (TextUtils.isEmpty(urlPath)) url else pageUrl
    }

    /** The package's file at this path of a real page address; null when the package has none. */
    fun openFile(path: String?): InputStream? {
        if (!isAvailable || TextUtils.isEmpty(path)) {
            return null
        }
        val zipFile = ZipFile(sourceFile)
        // Zip entry names carry no leading slash, so "/js/app.js" is looked up as "js/app.js"; the
        // caller must close the returned stream.
        val header = zipFile.getFileHeader(path!!.trimStart('/')) ?: return null
        return zipFile.getInputStream(header)
    }

    fun prepareSourceFile() {
        if (cacheDir == null) {
            return
        }
        if (cacheDir?.exists() != true) {
            cacheDir?.mkdirs()
        }

        // 优先使用传入的pid
        if (!TextUtils.isEmpty(pid)) {
            // With pid "42" and appId "abc" the file is "abc_42"; no cleanup runs here, and
            // parseConfig returns at once if the file is missing.
            sourceFile = File(cacheRootPath, appId + "_" + pid)
        } else {
            // 取上一次缓存
            val lastPid = ConfigPrefs.getInstance().getString(appId + "_last_pid")
            if (lastPid == null) {
                WebLog.logDebug("miniapp [$appId] prepareSourceFile lastPid is none cache")
                return
            }

            val lastSourceName = "${appId}_${lastPid}"

            WebLog.logDebug("miniapp [$appId] prepareSourceFile wrap last source: $lastSourceName")
            sourceFile = File(cacheRootPath, lastSourceName)
            // 清除多余
            val files: Array<File> = cacheDir!!.listFiles()
            if (files.isNotEmpty()) {
                // 文件列表
                val fileList = ArrayList<File>()
                for (file in files) {
                    if (file.name.startsWith("${appId}_")) {
                        fileList.add(file)
                    }
                }

                WebLog.logDebug("miniapp [$appId] prepareSourceFile list package files result: $fileList")
                // Cleanup starts only above five files named "{appId}_..."; with six, all but the
                // last-used package are deleted. The preset file, named just appId, lacks the
                // underscore and is never counted.
                if (fileList.isNotEmpty() && fileList.size > 5) {
                    for (i in 0 until fileList.size) {
                        if (fileList[i].exists() && !TextUtils.equals(
                                fileList[i].name,
                                lastSourceName
                            )
                        ) {
                            WebLog.logDebug("miniapp [$appId] prepareSourceFile clear source: ${fileList[i]}")
                            fileList[i].delete()
                        }
                    }
                }
            }
        }

        parseConfig()
    }

    fun prepareAssetsFile(presetName: String?) {
        this.presetName = presetName
        presetFile = File(cacheRootPath, appId)
        if (presetName == null) {
            if (presetFile?.exists() == true) {
                WebLog.logDebug("miniapp [$appId] prepareAssetsFile hit source: $presetFile")
                sourceFile = presetFile
                parseConfig()
            }
        } else {
            // presetName must contain an underscore; the part after the first one, up to any next
            // one, is the expected MD5, so "app_h1_v2" gives "h1".
            prePackageMd5 = presetName.split("_")[1]
            if (presetFile?.exists() == true) {
                WebLog.logDebug("miniapp [$appId] prepareAssetsFile hit source: $presetFile")
                sourceFile = presetFile
                localPackageMd5 = EncryptUtils.encryptMD5File2String(presetFile).lowercase(Locale.getDefault())
                parseConfig()
            }
        }
    }

    fun isPrepackageUpdatable(): Boolean {
        WebLog.logDebug("miniapp [$appId] isPrepackageUpdatable --> prePackageMd5 = $prePackageMd5,localPackageMd5 = $localPackageMd5")
        // An unknown hash on either side gives true, so a missing preset file means an update;
        // equal hashes, ignoring case, give false.
        return if (prePackageMd5 != null && localPackageMd5 != null) {
            !prePackageMd5!!.equals(localPackageMd5, ignoreCase = true)
        } else true
    }

    private fun parseConfig() {
        if (!isAvailable) {
            return
        }
        try {
            val zipFile = ZipFile(sourceFile)
            val header = zipFile.getFileHeader("app.json")
            // A missing app.json leaves appConfig as it was, possibly null, unlike the exception
            // path below, which always leaves one set.
            if (header == null) {
                WebLog.logDebug("miniapp [$appId] parseConfig -----> can't find app.json")
                return
            }

            val content = StreamUtils.readString(zipFile.getInputStream(header), "utf-8")
            appConfig = JsonUtils.getGson().fromJson<MiniAppConfig>(
                content,
                MiniAppConfig::class.java
            )
            WebLog.logDebug("miniapp [$appId] parseConfig -----> $appConfig")

            if (!TextUtils.isEmpty(appConfig?.logo)) {
                val logoHeader = zipFile.getFileHeader(appConfig?.logo)
                // Closed inside the try: zip4j checks the entry's CRC on close, and a failed check
                // is caught below like any other.
                logoBitmap = zipFile.getInputStream(logoHeader).use { BitmapFactory.decodeStream(it) }
            }
        } catch (e: Exception) {
            // A config parsed before the failure, such as when only the logo fails, is kept;
            // otherwise an empty config with just appId lets resolveRealUrl go on, sending an
            // empty path to index.html.
            if (appConfig != null) {
                WebLog.logDebug("miniapp [$appId] parseConfig catch error but appConfig is not null")
            } else {
                appConfig = MiniAppConfig()
                appConfig?.appId = appId
                WebLog.logDebug("miniapp [$appId] parseConfig error,gen a new MiniAppConfig() obj")
            }

            e.printStackTrace()
            WebLog.logDebug("miniapp [$appId] parseConfig error: ${e.message}")
        }
    }

    fun isNeedUpdate(authName: String, authHash: String?): Boolean {
        if (!isAvailable) {
            return true
        }
        WebLog.logDebug("miniapp [$appId] isNeedUpdate ---> sourceFile.name = ${sourceFile?.name},authName = $authName")
        // The cheap name test comes first: a local "abc_41" against authName "abc_42" needs an
        // update without hashing, and the preset file matches only an authName equal to appId.
        if (!TextUtils.equals(sourceFile?.name, authName)) {
            return true
        }

        val startTimeMillis = System.currentTimeMillis()
        val fis = FileInputStream(sourceFile)
        val sourceSha1 = String(Hex.encodeHex(DigestUtils.sha1(fis)))
        fis.close()

        WebLog.logDebug("miniapp [$appId] isNeedUpdate ---> " +
                "sourceHash = $sourceSha1,authHash = $authHash," +
                "cost time ${System.currentTimeMillis() - startTimeMillis}")
        // Hex.encodeHex yields lowercase digits and TextUtils.equals is case-sensitive, so an
        // uppercase or null authHash always reports an update.
        return !TextUtils.equals(sourceSha1, authHash)
    }
}
