/*
 * Lets a mini-app take a photo or pick album images, then answers with local file paths. invoke
 * reads count, sizeType and sourceType into fields, and on the main thread showChooser opens the
 * source dialog, the camera or the media picker, each started with a request code.
 * onActivityResult routes that code to a handler: camera, multi-pick and album-edit results are
 * compressed and copied into the app cache dir on an io thread, while capture-edit and
 * album-single results first open a crop screen. Every success ends in sendResult, and failures
 * call response.fail. The file field carries the camera output from launchCamera to its handler.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.miniapp

import android.app.Activity
import android.app.Activity.RESULT_OK
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.melvenix.android.domain.ImageUrl
import com.melvenix.android.util.CameraUtils
import com.melvenix.android.util.ResUtils
import com.melvenix.android.util.StringUtils
import com.melvenix.client.R
import com.dornemex.xuntong.lightapp.runtime.sa.bridge.ApiRequest
import com.dornemex.xuntong.lightapp.runtime.sa.bridge.ApiResponse
import com.dornemex.xuntong.lightapp.runtime.sa.callback.RequestHandler
import com.dornemex.xuntong.lightapp.runtime.sa.operation.RequestCodes
import com.dornemex.xuntong.lightapp.runtime.sa.utils.FileNames
import com.dornemex.xuntong.lightapp.runtime.sa.utils.FileUtils
import com.galvonex.filemanager.utils.FileManager
import com.galvonex.mediapicker.api.builder.MediaPickerBuilder
import com.galvonex.mediapicker.bean.BMediaFile
import com.galvonex.mediapicker.utils.PictureUtil
import com.galvonex.utils.PathUtils
import com.galvonex.utils.TimeUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/// <summary>
///     miniapp 拍照或者从相册选择
/// </summary>
class ChooseImageOperation(activity: Activity, vararg args: Any) :
    MiniAppOperation(activity, *args), RequestHandler {

    /**
     * Each private request code is the shared RequestCodes value plus 200, and results are matched
     * against these shifted values. Only REQUEST_CODE_MULTI_PICK is used unshifted, both at launch
     * and in onActivityResult.
     */
    companion object {

        private val REQUEST_CODE_CHOOSE_SOURCE = RequestCodes.REQUEST_CODE_CHOOSE_SOURCE + 200
        private val REQUEST_CODE_CAPTURE_EDIT = RequestCodes.REQUEST_CODE_CAPTURE_EDIT + 200
        private val REQUEST_CODE_CAPTURE = RequestCodes.REQUEST_CODE_CAPTURE + 200
        private val REQUEST_CODE_ALBUM_SINGLE = RequestCodes.REQUEST_CODE_ALBUM_SINGLE + 200
        private val REQUEST_CODE_ALBUM_EDIT = RequestCodes.REQUEST_CODE_ALBUM_EDIT + 200
        private val REQUEST_CODE_FILTER = RequestCodes.REQUEST_CODE_FILTER + 200
        private val REQUEST_CODE_CROP = RequestCodes.REQUEST_CODE_CROP + 200

    }

    /**
     * Camera output file. launchCamera sets it before capture starts, and the camera and
     * capture-edit handlers read it, so the result must reach this same instance.
     */
    private var file: File? = null
    /**
     * Starts false, and while false the codes used are CHOOSE_SOURCE, CAPTURE and ALBUM_EDIT. When
     * true, the dialog gets 0 and the CAPTURE_EDIT and ALBUM_SINGLE codes follow instead.
     */
    private var useAltFlow = false
    /**
     * Set to true in invoke when maxSelectCount is above 1; it then selects the multi-pick picker
     * limited to maxSelectCount.
     */
    private var isMulti = false
    private var maxSelectCount = 9
    /**
     * Whether the multi picker offers the original-size option. Only the album-only path of
     * showChooser passes it to the picker.
     */
    private var showOrigin = true
    /**
     * Both sources are allowed by default. A non-empty sourceType array clears both and re-enables
     * only the listed ones.
     */
    private var allowAlbum = true
    private var allowCamera = true

    /**
     * Fields are overwritten only for keys present in params. With null params, the fields keep
     * their current values and the chooser still opens.
     */
    override fun invoke(request: ApiRequest, response: ApiResponse) {
        response.setAsync(true)
        super.invoke(request, response)
        val params = request.getParams()
        if (params != null) {
            // A missing count gives 9. A count of 1 or lower leaves isMulti unchanged, so a fresh
            // instance uses the single-pick flows.
            maxSelectCount = params.optInt("count", 9)
            val sizeTypes = params.optJSONArray("sizeType")
            if (sizeTypes != null && sizeTypes.length() > 0) {
                var i = 0
                val count = sizeTypes.length()
                if (count > 0) {
                    // Each entry overwrites showOrigin, so the last recognised one wins. For
                    // example, ["original","compressed"] ends false, and unknown strings change
                    // nothing.
                    do {
                        val sizeType = sizeTypes.optString(i)
                        if (sizeType == "original") {
                            showOrigin = true
                        } else if (sizeType == "compressed") {
                            showOrigin = false
                        }

                        i++
                    } while (i < count)
                }
            }

            val sourceTypes = params.optJSONArray("sourceType")
            if (sourceTypes != null && sourceTypes.length() > 0) {
                // For example, ["album"] leaves allowCamera false, so showChooser opens the picker
                // directly. ["video"] leaves both flags false, which falls through to the source
                // dialog.
                allowAlbum = false
                allowCamera = false
                var i = 0
                var c = sourceTypes.length()
                if (c > 0) {
                    do {
                        val s = sourceTypes.optString(i)
                        if (s == "album") {
                            allowAlbum = true
                        } else if (s == "camera") {
                            allowCamera = true
                        }
                        i++
                    } while (i < c)
                }
            }
        }

        if (maxSelectCount > 1) {
            isMulti = true
        }

        // showChooser builds a dialog or starts activities, so it is run through runOnMain.
        runOnMain { showChooser() }
    }

    /**
     * Chooses by flags: both allowed shows the dialog, and camera only launches capture. Album
     * only opens the picker, either in multi mode with maxCount and showOrigin or in single mode
     * at position 0.
     */
    private fun showChooser() {
        if (allowAlbum && allowCamera) {
            showSourceDialog(if (useAltFlow) 0 else REQUEST_CODE_CHOOSE_SOURCE)
        } else {
            // 相机
            if (allowCamera) {
                launchCamera(if (useAltFlow) REQUEST_CODE_CAPTURE_EDIT else REQUEST_CODE_CAPTURE)
            }
            // 相册
            else if (allowAlbum) {
                if (isMulti)
                    MediaPickerBuilder.with(mActivity)
                        .maxCount(maxSelectCount)
                        .showOrigin(showOrigin)
                        .setShowCamera(true)
                        .startForResult(RequestCodes.REQUEST_CODE_MULTI_PICK)
                else
                    MediaPickerBuilder.with(mActivity)
                        .singleMode(true)
                        .initialPosition(0)
                        .setShowCamera(true)
                        .startForResult(if (useAltFlow) REQUEST_CODE_ALBUM_SINGLE else REQUEST_CODE_ALBUM_EDIT)
            } else {
                // Reached when sourceType named neither source; the user is then offered both
                // anyway.
                showSourceDialog(if (useAltFlow) 0 else REQUEST_CODE_CHOOSE_SOURCE)
            }
        }
    }

    private fun showSourceDialog(requestCode: Int) {
        val builder = AlertDialog.Builder(mActivity)
        // Cancelling the dialog fails the request with a localized message, while choosing an item
        // starts the matching activity.
        builder.setOnCancelListener {
            response.fail(ResUtils.getString(R.string.js_bridge_1))
        }
        val sources = arrayOf(
            ResUtils.getString(R.string.multexpression_item_camera),
            ResUtils.getString(R.string.contact_choose_picture)
        )
        builder.setTitle(ResUtils.getString(R.string.ext_173))
            .setItems(sources) { _, which ->
                when (which) {
                    // Item 0 is the camera and item 1 the album, matching the order of the sources
                    // array. requestCode only decides what follows: REQUEST_CODE_CHOOSE_SOURCE
                    // leads to CAPTURE or ALBUM_EDIT, and any other value leads to CAPTURE_EDIT or
                    // ALBUM_SINGLE.
                    0 -> launchCamera(if (requestCode == REQUEST_CODE_CHOOSE_SOURCE) REQUEST_CODE_CAPTURE else REQUEST_CODE_CAPTURE_EDIT)
                    1 -> {
                        if (isMulti) {
                            MediaPickerBuilder.with(mActivity)
                                .maxCount(maxSelectCount)
                                .setShowCamera(true)
                                .startForResult(RequestCodes.REQUEST_CODE_MULTI_PICK)
                        } else {
                            MediaPickerBuilder.with(mActivity)
                                .singleMode(true)
                                .setShowCamera(true)
                                .startForResult(if (requestCode == REQUEST_CODE_CHOOSE_SOURCE) REQUEST_CODE_ALBUM_EDIT else REQUEST_CODE_ALBUM_SINGLE)
                        }
                    }
                }
            }
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * The new file is stored in the field before it is passed to CameraUtils, so the result
     * handler can find the same path later.
     */
    private fun launchCamera(requestCode: Int) {
        file = createImageFile()
        CameraUtils.startCapture(mActivity, requestCode, file)
    }

    /**
     * 按照一定的命名规则创建文件
     */
    fun createImageFile(): File {
        val date = Date(System.currentTimeMillis())
        val format = SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault())
        val path = PathUtils.getCacheDir(appId)
        var file: File? = null
        // Names follow IMG_yyyyMMdd_HHmmss_<i>.jpg in the app cache dir. i runs from 0 to 99 and
        // the first name not on disk is returned, so two captures in the same second get _0 and
        // _1.
        for (i in 0 until 100) {
            file = File(path, "${format.format(date)}_$i.jpg")
            if (!file.exists()) return file
        }
        // If all 100 names exist, the loop leaves file at the _99 name, which already exists, and
        // that file is returned.
        return file!!
    }

    /**
     * Codes are checked in turn. Only handleEditResult and handleAlbumSingleResult can return
     * true; every other branch and any unknown code return false.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode == REQUEST_CODE_CAPTURE) {
            handleCameraResult(resultCode, data)
            return false
        }
        if (requestCode == REQUEST_CODE_CAPTURE_EDIT) {
            return handleEditResult(resultCode, data)
        }
        if (requestCode == REQUEST_CODE_ALBUM_EDIT) {
            return handleAlbumEditResult(resultCode, data)
        }
        if (requestCode == REQUEST_CODE_ALBUM_SINGLE) {
            return handleAlbumSingleResult(resultCode, data)
        }
        if (requestCode == REQUEST_CODE_FILTER) {
            handleFilterResult(resultCode, data)
            return false
        }
        if (requestCode == REQUEST_CODE_CROP) {
            handleCropResult(resultCode, data)
            return false
        }
        // The unshifted shared code is the same value both launch paths pass to the multi picker.
        if (requestCode == RequestCodes.REQUEST_CODE_MULTI_PICK) {
            handleMultiPickResult(resultCode, data)
        }
        return false
    }

    /**
     * On RESULT_OK with a camera file, compresses it and hands the cache copy to sendResult. Any
     * other result code, or a null file, fails with an empty message.
     */
    private fun handleCameraResult(resultCode: Int, data: Intent?) {
        //从相机拍摄
        if (resultCode == RESULT_OK) {
            scanMediaFile(file)
            if (file != null) {
                // The work runs on an io thread (subscribeOn) and the observer runs on the main
                // thread (observeOn). An exception thrown inside create, such as one from
                // compressImage, reaches onError, which fails the response.
                Observable.create(ObservableOnSubscribe<Any> {
                    //压缩
                    val tempDir = PathUtils.getTempDir(appId)
                    val cacheDir = PathUtils.getCacheDir(appId)
                    val compressed = FileManager.compressImage(file!!.absolutePath, tempDir)
                    val compressedFile = File(compressed)
                    val name = FileNames.getName(compressed)
                    val result = File(cacheDir, name)
                    try {
                        FileUtils.copyFile(compressedFile, result)
                    } catch (e: Exception) {
                        response.fail(e.message)
                        return@ObservableOnSubscribe
                    }
                    it.onNext(result)
                    it.onComplete()
                }).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(object : Observer<Any> {

                        override fun onSubscribe(d: Disposable) {

                        }

                        override fun onNext(t: Any) {
                            onFileReady(t as File)
                        }

                        private fun onFileReady(t: File) {
                            sendResult(listOf(t))
                        }

                        override fun onError(e: Throwable) {
                            response.fail(e.message)
                        }

                        override fun onComplete() {

                        }
                    })
            } else {
                response.fail("")
            }
        } else {
            response.fail("")
        }
    }

    /**
     * On RESULT_OK with a camera file, opens the crop screen writing to a fresh cache path and
     * returns true; the crop result then arrives under REQUEST_CODE_CROP. Otherwise it returns
     * false and sends no response here.
     */
    private fun handleEditResult(resultCode: Int, data: Intent?): Boolean {
        //拍摄
        if (resultCode == RESULT_OK) {
            if (file != null) {
                scanMediaFile(file!!)
                PictureUtil.startCrop(mActivity, file!!.absolutePath, buildOutputPath(), REQUEST_CODE_CROP)
                return true
            }
        }
        return false
    }

    /**
     * Crop output path: the app cache dir plus a name FileManager generates from the current
     * timestamp.
     */
    private fun buildOutputPath(): String {
        val cache = PathUtils.getCacheDir(appId)
        val name = FileManager.generateFileName(TimeUtils.currentTimestamp(null))
        val output = File(cache, name)
        return output.absolutePath
    }

    private fun handleCropResult(
        resultCode: Int, data: Intent?
    ) {
        // do { } while (false) acts as a block that break can leave. Every break, or a saved file
        // that does not exist, leaves ret false and fails the request exactly once.
        var ret = false
        do {
            if (resultCode != RESULT_OK) break
            val uri = data!!.getParcelableExtra<Uri?>("IMAGE_URI")
            if (uri == null || TextUtils.isEmpty(uri.path)) break
            if (!data.hasExtra("IMAGE_SAVE_PATH") || TextUtils.isEmpty(
                    data.getStringExtra(
                        "IMAGE_SAVE_PATH"
                    )
                )
            ) break
            // Only the saved file is returned. IMAGE_URI is checked for a non-empty path but not
            // used further.
            val result = data.getStringExtra("IMAGE_SAVE_PATH")
            val file = File(result)
            if (file.exists()) {
                ret = true
                sendResult(listOf(file))
            }
        } while (false)
        if (!ret) {
            response.fail("")
        }
    }

    /**
     * Collects the picked paths and prepares them off the main thread through prepareMultiFiles. A
     * non-OK picker result fails with an empty message.
     */
    private fun handleMultiPickResult(resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            val paths = ArrayList<String>()
            // This local showOrigin is the choice returned by the picker, and it shadows the field
            // of the same name.
            val showOrigin = data!!.getBooleanExtra(
                "EXTRA_OPEN_ORIGIN", false
            )
            val mediaFiles = ResUtils.cast<MutableList<BMediaFile>>(
                data.getSerializableExtra("EXTRA_MEDIA_PICK_DATA")
            )
            // If the picker returned no files, paths stays empty. prepareMultiFiles then emits an
            // empty list, and sendResult fails the request.
            if (!ResUtils.isEmpty(mediaFiles)) {
                for (bMediaFile in mediaFiles) {
                    paths.add(bMediaFile.path)
                }
            }

            Observable.create(ObservableOnSubscribe<Any> {
                prepareMultiFiles(paths, showOrigin, it)
            }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(any: Any) {
                        onFilesReady(any as List<File>)
                    }

                    private fun onFilesReady(files: List<File>) {
                        sendResult(files)
                    }

                    override fun onError(e: Throwable) {
                        response.fail(e.message)
                    }

                    override fun onComplete() {

                    }
                })
        } else {
            response.fail("")
        }
    }

    /**
     * For each path in order, compresses into the temp dir unless original is set, then copies
     * into the cache dir under the same file name. The list is emitted once with all copies, so
     * the output order matches the pick order.
     */
    private fun prepareMultiFiles(
        paths: List<String>,
        original: Boolean,
        it: ObservableEmitter<Any>
    ) {
        val files = mutableListOf<File>()
        for (path in paths) {
            var newPath = path
            val tempCache = PathUtils.getTempDir(appId)
            val resultCache = PathUtils.getCacheDir(appId)
            if (!original) {
                newPath = FileManager.compressImage(newPath, tempCache)
            }
            val file = File(newPath)
            val name = FileNames.getName(newPath)
            val result = File(resultCache, name)
            try {
                FileUtils.copyFile(file, result)
            } catch (e: Exception) {
                response.fail(e.message)
                return
            }
            files.add(result)
        }
        it.onNext(files)
        it.onComplete()
    }

    /**
     * On RESULT_OK, opens the crop screen for the first picked file if it exists, and returns true
     * either way. A non-OK result fails and returns false.
     */
    private fun handleAlbumSingleResult(resultCode: Int, data: Intent?): Boolean {
        if (resultCode == RESULT_OK) {
            val mediaFiles = ResUtils.cast<List<BMediaFile>>(
                data!!.getSerializableExtra("EXTRA_MEDIA_PICK_DATA")
            )
            var file: File? = null
            if (!ResUtils.isEmpty(mediaFiles)) {
                file = File(mediaFiles[0].path)
            }
            if (file != null && file.exists()) {
                PictureUtil.startCrop(mActivity, file.absolutePath, buildOutputPath(), REQUEST_CODE_CROP)
            }
            return true
        } else {
            response.fail("")
            return false
        }
    }

    /**
     * Compresses the first picked file off the main thread and sends the cache copy. No pick, or a
     * non-OK result, fails with an empty message; the method always returns false.
     */
    private fun handleAlbumEditResult(resultCode: Int, data: Intent?): Boolean {
        //相册
        if (resultCode == RESULT_OK) {
            val mediaFiles = ResUtils.cast<List<BMediaFile>>(
                data!!.getSerializableExtra("EXTRA_MEDIA_PICK_DATA")
            )
            var originalUrl: String? = null
            if (!ResUtils.isEmpty(mediaFiles)) {
                originalUrl = mediaFiles[0].path
            }
            if (StringUtils.hasText(originalUrl)) {
                Observable.create(ObservableOnSubscribe<Any> {
                    prepareAlbumFile(originalUrl!!, it)
                }).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(object : Observer<Any> {
                        override fun onSubscribe(d: Disposable) {

                        }

                        override fun onNext(t: Any) {
                            onFileReady(t as File)
                        }

                        private fun onFileReady(t: File) {
                            sendResult(listOf(t))
                        }

                        override fun onError(e: Throwable) {
                            response.fail(e.message)
                        }

                        override fun onComplete() {

                        }
                    })
            } else {
                response.fail("")
            }
        } else {
            response.fail("")
        }
        return false
    }

    private fun prepareAlbumFile(
        originalUrl: String,
        it: ObservableEmitter<Any>
    ) {
        //压缩
        val pathTemp = PathUtils.getTempDir(appId)
        val oathDest = PathUtils.getCacheDir(appId)
        // The compressed file is written to the temp dir and copied into the cache dir; the cache
        // copy is what is returned, as in the camera and multi-pick flows.
        val compress = FileManager.compressImage(originalUrl, pathTemp)
        val file = File(compress)
        val name = FileNames.getName(compress)
        val destFile = File(oathDest, name)
        // copyFile is not wrapped here, so a copy exception escapes create and reaches the
        // observer's onError.
        FileUtils.copyFile(file, destFile)
        it.onNext(destFile)
        it.onComplete()
    }

    /**
     * Reads the image list under the "sl" extra and sends the first item's thumbUrl as a file,
     * failing if that path is blank. A non-OK result or an empty list returns without any
     * response.
     */
    private fun handleFilterResult(resultCode: Int, data: Intent?) {
        if (RESULT_OK == resultCode) {
            val out =
                ResUtils.cast<ArrayList<ImageUrl>?>(data!!.getSerializableExtra("sl"))
            if (out!!.size > 0) {
                val imageUrl = out[0]
                val path = imageUrl.thumbUrl
                var file: File? = null
                if (StringUtils.hasText(path)) {
                    file = File(path)
                }
                if (file != null) {
                    sendResult(listOf(file))
                } else {
                    response.fail("")
                }
            }
        }
    }

    /**
     * Passes a non-null file's path to FileManager.cleanup with two null arguments; a null file
     * does nothing.
     */
    private fun scanMediaFile(file: File?) {
        if (file == null) {
            return
        }
        FileManager.cleanup(file.absolutePath, null, null)
    }

    /**
     * Null or empty input fails with an empty message. Otherwise builds two arrays in the same
     * order as files and succeeds with both under one object.
     */
    private fun sendResult(files: List<File>?) {
        if (files.isNullOrEmpty()) {
            response.fail("")
        } else {
            val result = JSONObject()
            val tempFilePaths = JSONArray()
            val tempFiles = JSONArray()
            for (file in files) {
                // tempFilePaths gets a yzjLocalResource URI whose id is FileNames.getName of the
                // path. tempFiles gets the size from File.length, the name and the absolute path.
                tempFilePaths.put("yzjLocalResource://img?id=${FileNames.getName(file.absolutePath)}")
                val item = JSONObject()
                item.put("size", file.length())
                item.put("name", file.name)
                item.put("path", file.absolutePath)
                tempFiles.put(item)
            }
            result.put("tempFilePaths", tempFilePaths)
            result.put("tempFiles", tempFiles)
            response.success(result)
        }
    }
}
