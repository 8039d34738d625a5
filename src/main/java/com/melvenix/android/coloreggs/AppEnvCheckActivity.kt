/*
 * Builds one diagnostic screen. onCreate fills a single TextView with a plain-text report: app
 * identity and signing digests, server endpoints, long-connection and push state, then location,
 * share, contact-sync and file-service sections. setupClickableSpans then turns keywords in that
 * report into tappable spans. Each span starts a live check whose output goes to the JSON console
 * or the image view. Upload and download share uploadFileId: the picker result uploads a file and
 * stores its id, and the download test will not run until that id is set.
 */
package com.melvenix.android.coloreggs

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.content.Intent
import android.content.pm.PackageManager
import com.bumptech.glide.Glide
import com.melvenix.android.config.HostConfig
import com.melvenix.android.dao.XTMessageDataHelper
import com.melvenix.android.domain.KdFileInfo
import com.melvenix.android.ui.SwipeBackActivity
import com.melvenix.android.ui.push.PushUtils
import com.melvenix.android.ui.push.XiaoMiMessageReceiver
import com.melvenix.android.ui.view.ColorLinkSpan
import com.melvenix.android.util.ResUtils
import com.melvenix.android.util.UrlUtils
import com.melvenix.client.R
import com.dornemex.emp.config.prefs.AppPrefs
import com.dornemex.emp.data.prefs.UserPrefs
import com.dornemex.eas.eclite.cache.Cache
import com.dornemex.eas.eclite.model.Me
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.galvonex.common.util.CollectionUtils
import com.galvonex.common.util.RomUtils
import com.galvonex.common.util.SignatureUtils
import com.galvonex.common.util.StreamUtils
import com.galvonex.config.EnvConfig
import com.galvonex.im.mars.MarsConfig
import com.galvonex.imsdk.mars.remote.MarsServiceProxy
import com.galvonex.location.YzjLocationManager
import com.galvonex.mediapicker.bean.BMediaFile
import com.galvonex.mediapicker.picker.builder.MediaPickerBuilder
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetworkResponse
import com.galvonex.networksdk.network.RequestManager
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import com.galvonex.request.SendShareLocalFileRequest
import com.galvonex.utils.helper.YzjRemoteUrlAssembler
import com.yuyh.jsonviewer.library.JsonRecyclerView
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import org.apache.commons.io.IOUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds the report views and the state the checks share; LocationCheckListener and
 * PersonSyncListener read its internal members.
 */
class AppEnvCheckActivity : SwipeBackActivity() {
    private lateinit var logView: TextView
    /**
     * Internal so PersonSyncListener can bind the sync response into this console.
     */
    internal lateinit var jsonView: JsonRecyclerView
    private lateinit var resultImage: ImageView


    /**
     * Set only after a successful upload in onActivityResult, from the first returned file;
     * startFileDownloadTest refuses to run while it is empty.
     */
    internal var uploadFileId: String? = null

    /**
     * Filled by showLocationSdk and read by LocationCheckListener when it builds its failure
     * dialog; left unchanged when the sdk type is neither 1 nor 2.
     */
    internal var locationSdkName = ""
    internal var mapKey: String? = ""

    /**
     * Order matters: showAppInfo replaces the TextView's text, the later show calls append to it,
     * and setupClickableSpans must run last because it searches the finished text for its
     * keywords.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_private_env_check)
        initActionBar(this)
        initViews()
        showAppInfo()
        showMarsConnection()
        showPushRegistration()
        showGroupUpdateTime()
        showLocationSdk()

        showWeixinShare()
        showPersonSync()
        showFileService()

        // Closing separator, appended before the text is snapshotted for span building.
        logView.append("------------------------------------------------------------------------")

        // 处理各种可点击的文本
        setupClickableSpans()

    }

    private fun initViews() {
        logView = findViewById(R.id.tv_private_check_list)
        jsonView = findViewById(R.id.rv_json_console)
        resultImage = findViewById(R.id.iv_img_result)
    }

    /**
     * 展示当前应用信息
     */
    private fun showAppInfo() {
        // The instance is only used to read the long-connection public key shown in the report.
        val melvenixApp = MarsConfig()
        val appName = getString(R.string.app_name)
        val packageName = packageName
        val md5 = SignatureUtils.getMd5()
        val sha1 = SignatureUtils.getSha1()
        val sha256 = SignatureUtils.getSha256()
        val host = HostConfig.host
        val marsPublicNet = melvenixApp.getPublicKey()
        val marsHost = "m.server.example"
        val marsLongPort = 20080
        val marsShortPort = 20443
        // Assigns rather than appends, so this must be the first section written; any text present
        // before it is discarded.
        logView.text = ("【应用名称】：$appName")
                .plus("\n\n【应用包名】：$packageName")
                .plus("\n\n【证书签名】：\n   << MD5\n$md5\n   << SHA1\n$sha1\n   << SHA256\n$sha256")
                .plus("\n\n【host_url】：$host")
                .plus("\n\n【mars_host】：$marsHost")
                .plus("\n\n【mars_long_port】：$marsLongPort")
                .plus("\n\n【mars_short_port】：$marsShortPort")
                .plus("\n\n【mars_public_key】：$marsPublicNet")
                .plus("\n\n")
    }

    private fun showMarsConnection() {
        logView.append("【mars 长连接】：")
        // The id counts as connected only when it parses to a number above zero; zero, negative or
        // non-numeric ids (toLong throws) all print the not-connected text.
        val sessionId = MarsServiceProxy.getInstance().sessionId
        try {
            val langSessionId = sessionId.toLong()
            if (langSessionId > 0) {
                logView.append("已连接")
            } else {
                logView.append("未连接")
            }
        } catch (e: Exception) {
            logView.append("未连接")
        }
        logView.append("\n")
        logView.append("\n")
    }

    private fun showPushRegistration() {
        logView.append("【推送注册】：")
        logView.append(if (PushUtils.isRegistered) "成功" else "失败")
        // The receiver's error text is appended only when one has been recorded.
        if (!TextUtils.isEmpty(XiaoMiMessageReceiver.errorMessage)) {
            logView.append("，小米推送SDK报错：${XiaoMiMessageReceiver.errorMessage}")
        }
        logView.append("\n")
        logView.append("【推送降级方案】：")
        // Branches are checked in order and the first ROM match wins; any other ROM reports none.
        val channel =
                if (RomUtils.isXiaomi()) "小米" else if (RomUtils.isHuawei()) "华为" else "无"
        logView.append(channel)
        logView.append("\n")
        logView.append("\n")
    }

    private fun showGroupUpdateTime() {
        val networkId = UserPrefs.getInstance().getNetworkId()
        val updateTime = Cache.getGroupUpdateTime(networkId)
        logView.append("【群组 updateTime】：")
        logView.append(updateTime)
        logView.append("\n")
        logView.append("\n")
    }

    private fun showLocationSdk() {
        // Type 1 and type 2 each choose a display name and the manifest meta-data key that holds
        // that sdk's API key.
        val sdkType = YzjLocationManager.getSdkType()
        if (sdkType == 1) {
            locationSdkName = "高德"
            mapKey = getMetaDataString("com.amap.api.v2.apikey")
        } else if (sdkType == 2) {
            locationSdkName = "百度"
            mapKey = getMetaDataString("com.baidu.lbsapi.API_KEY")
        }
        logView.append("【当前定位 sdk】：")
        logView.append(locationSdkName)
        // This keyword must match the text setupClickableSpans searches for, or its span is placed
        // at the wrong position.
        logView.append("，定位检测")
        logView.append("\n")
        logView.append("\n")
    }

    /**
     * 获取 meta 中的数据
     */
    private fun getMetaDataString(metaKey: String): String? {
        // Any exception along the chain, such as a missing meta-data bundle, is printed and the
        // initial value is returned. A bundle that lacks the key yields null from getString.
        var value: String? = ""
        try {
            value = packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA)
                    .metaData
                    .getString(metaKey)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return value
    }

    private fun showWeixinShare() {
        logView.append("【微信分享】：")
        logView.append("xx")
        logView.append("，微信分享检测")
        logView.append("\n")
        logView.append("\n")
    }

    private fun showPersonSync() {
        logView.append("【人员同步】：")
        logView.append("全量检测")
        logView.append("\n")
        logView.append("\n")
    }

    private fun showFileService() {
        logView.append("【文件服务】：")
        logView.append("上传，下载，人员头像，群组头像")
        logView.append("\n")
        logView.append("\n")
    }

    /**
     * 处理各种可点击的文本
     */
    private fun setupClickableSpans() {
        // Works on a snapshot of the finished report. Each keyword is found with indexOf, which
        // returns the first occurrence, and the span end is index plus the keyword's character
        // count. For example, 定位检测 is 4 characters long, so the span covers index to index + 4.
        val text = logView.text.toString()

        val s = SpannableStringBuilder(text)
        // 位置相关
        var index = text.indexOf("定位检测")
        // Every span uses the same colour resource and forwards its click to one check method.
        s.setSpan(ColorLinkSpan(text, resources.getColor(R.color.fc5),
                ColorLinkSpan.OnSpanClickListener { spanText -> startLocationCheck(spanText) }), index, index + 4,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // 微信分享
        index = text.indexOf("微信分享检测")
        s.setSpan(ColorLinkSpan(text, resources.getColor(R.color.fc5),
                ColorLinkSpan.OnSpanClickListener { spanText: String -> shareWeixinText(spanText) }), index, index + 6,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // 人员同步
        index = text.indexOf("全量检测")
        s.setSpan(ColorLinkSpan(text, resources.getColor(R.color.fc5),
                ColorLinkSpan.OnSpanClickListener { spanText -> runPersonSync(spanText) }), index, index + 4,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // 文件服务
        index = text.indexOf("上传")
        s.setSpan(ColorLinkSpan(text, resources.getColor(R.color.fc5),
                ColorLinkSpan.OnSpanClickListener { spanText -> openMediaPicker(spanText) }), index, index + 2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        index = text.indexOf("下载")
        s.setSpan(ColorLinkSpan(text, resources.getColor(R.color.fc5),
                ColorLinkSpan.OnSpanClickListener { spanText: String -> startFileDownloadTest(spanText) }), index, index + 2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        index = text.indexOf("人员头像")
        s.setSpan(ColorLinkSpan(text, resources.getColor(R.color.fc5),
                ColorLinkSpan.OnSpanClickListener { spanText -> showUserAvatar(spanText) }), index, index + 4,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        index = text.indexOf("群组头像")
        s.setSpan(ColorLinkSpan(text, resources.getColor(R.color.fc5),
                ColorLinkSpan.OnSpanClickListener { spanText -> showGroupAvatar(spanText) }), index, index + 4,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // LinkMovementMethod routes touches on the TextView to the clickable spans. Setting the
        // spanned text afterwards replaces the plain report.
        logView.movementMethod = LinkMovementMethod.getInstance()
        logView.text = s
    }

    private fun startLocationCheck(text: String) {
        // The listener keeps the activity so it can show dialogs on it and read locationSdkName
        // and mapKey.
        val listener = LocationCheckListener(this)
        YzjLocationManager.getInstance().requestOnceLocation(listener)
    }

    private fun shareWeixinText(text: String) {
        // Builds a text message, attaches the span text as its description, and sends it to the
        // timeline scene.
        val wxapi: IWXAPI = WXAPIFactory.createWXAPI(applicationContext, "xx")
        wxapi.registerApp("xx")
        val textObj = WXTextObject()
        textObj.text =
                "十八新娘八十郎，苍苍白发对红妆。鸳鸯被里成双夜，一树梨花压海棠。"
        val msg = WXMediaMessage()
        msg.mediaObject = textObj
        msg.description = text
        val req = SendMessageToWX.Req()
        // The transaction string tags this request; the current time in milliseconds gives a
        // distinct value for each tap.
        req.transaction = System.currentTimeMillis().toString()
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneTimeline
        wxapi.sendReq(req)
    }

    /**
     * 人员全量同步
     */
    private fun runPersonSync(text: String) {
        // The request runs through the shared RequestManager queue, and PersonSyncListener shows
        // its result or error in the JSON console.
        val listener = PersonSyncListener(this)
        val request = PersonSyncRequest(listener)
        RequestManager.getInstance().enqueue(request)
    }

    /**
     * Posts a JSON body containing the open token to the changed-address endpoint, adds extra
     * headers, and parses a line-per-record response.
     */
    class PersonSyncRequest(listener: Response.Listener<JSONObject>) :
            PureJSONRequest<JSONObject>(UrlUtils.buildUrl(
                    "openaccess/contacts/getChangedAddress"), listener) {

        override fun getHeaders(): Map<String, String> {
            // Extends the base headers with an app key and a signature computed by EnvConfig.
            val headers = super.getHeaders()
            headers["appkey"] = "eHVudG9uZw"
            headers["signature"] = EnvConfig.headerSignature()
            return headers
        }

        override fun getPureJSON(): String {
            val jsonObj = JSONObject()
            jsonObj.put("token", AppPrefs.getInstance().openToken)
            return jsonObj.toString()
        }

        /**
         * parseNetworkResponse reads the stream itself, so this string parser returns nothing.
         */
        override fun parse(result: String): JSONObject? = null
        override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject> {
            val resultObj = JSONObject()
            val persons = JSONArray()
            var ins: InputStream? = null
            try {
                ins = response.inputStream
                resultObj.put("url", url)
                resultObj.put("注意", "只输出前二十条人员数据")
                val lineSequence = BufferedReader(InputStreamReader(ins)).lineSequence()
                var lineNum = -1
                lineSequence.forEach {
                    if (++lineNum == 0) {
                        resultObj.put("人员总数", JSONObject(it))
                    } else if (lineNum <= 20) {
                        persons.put(JSONObject(it))
                    }
                }
                resultObj.put("persons", persons)
                return Response.success(resultObj)
            } catch (e: Exception) {
                return Response.error(NetworkException(e))
            } finally {
                // Runs on both the success and error returns, so the stream is always closed.
                IOUtils.closeQuietly(ins)
            }
        }
    }

    private fun openMediaPicker(text: String) {
        // Single selection of one item with media type 0. Request code 10 is the one
        // onActivityResult matches.
        MediaPickerBuilder.from(this)
                .setMaxCount(1)
                .setSingleMode(true)
                .setMediaType(0)
                .startForResult(10)
    }

    private fun startFileDownloadTest(text: String) {
        if (TextUtils.isEmpty(uploadFileId)) {
            Toast.makeText(this, "请先上传成功文件！", Toast.LENGTH_SHORT).show()
            return
        }

        val consoleJson = JSONObject()
        // The download runs on a plain background thread because HttpURLConnection work on the
        // main thread throws NetworkOnMainThreadException. Results return to the UI through
        // runOnUiThread.
        Thread { runFileDownloadTest(consoleJson) }.start()
    }

    private fun runFileDownloadTest(consoleJson: JSONObject) {
        var conn: HttpURLConnection? = null
        try {
            // The download URL is assembled from the id recorded by the last successful upload.
            val fileUrl = YzjRemoteUrlAssembler.assemble(uploadFileId,
                    YzjRemoteUrlAssembler.DownloadType.NONE, null)
            val url = URL(fileUrl)

            consoleJson.put("fileUrl", fileUrl)

            conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "GET"
            conn.doOutput = false
            conn.doInput = true
            // Connect and read each time out after 10 000 ms; a timeout lands in the catch branch.
            conn.connectTimeout = 10000
            conn.readTimeout = 10000
            // Starts the query
            conn.connect(); // 建立连接了
            val response = conn.responseCode // 建立连接之后就可以取消息了
            consoleJson.put("responseCode", response)
            // The body is read fully only for a 200 response, and only its byte count is reported.
            // Any other code reports just responseCode.
            if (response == HttpURLConnection.HTTP_OK) {
                val bytes = StreamUtils.toByteArray(conn.inputStream)
                consoleJson.put("responseLength", bytes.size)
            }

            runOnUiThread { showConsoleJson(consoleJson) }
        } catch (e: Exception) {
            // Fields already added, such as fileUrl or responseCode, stay in the object, so the
            // console shows how far the test got before the exception message.
            try {
                consoleJson.put("exception", e.message)
            } catch (e1: JSONException) {
                e1.printStackTrace()
            }
            runOnUiThread { showConsoleError(consoleJson) }
        } finally {
            // Disconnects on both the success and failure paths; conn is null if the failure
            // happened before openConnection.
            conn?.disconnect()
        }
    }

    private fun showConsoleJson(consoleJson: JSONObject) {
        jsonView.bindJson(consoleJson)
    }

    private fun showConsoleError(consoleJson: JSONObject) {
        jsonView.bindJson(consoleJson)
    }

    private fun showUserAvatar(text: String) {
        // Shows the current user's photo URL in the console, then loads the image into resultImage
        // with no transition animation.
        val me = Me.get()
        val photoUrl = me.photoUrl
        val consoleJson = JSONObject()
        try {
            consoleJson.put("url", photoUrl)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        jsonView.bindJson(consoleJson)

        Glide.with(this)
                .load(photoUrl)
                .dontAnimate()
                .into(resultImage)
    }

    private fun showGroupAvatar(text: String) {
        // Only the first loaded group is used. If the list is null or empty, its first entry is
        // null, or that entry's header URL is empty, the method returns before touching the
        // console or image.
        val groups = XTMessageDataHelper.loadGroupsHasLimit(false, 10, null, false)
        var photoUrl: String? = null
        if (groups != null && groups.size > 0 && groups[0] != null && !TextUtils.isEmpty(groups[0].headerUrl)) {
            photoUrl = groups[0].headerUrl
        }
        if (TextUtils.isEmpty(photoUrl)) return
        val consoleJson = JSONObject()
        try {
            consoleJson.put("url", photoUrl)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        jsonView.bindJson(consoleJson)

        Glide.with(this)
                .load(photoUrl)
                .dontAnimate()
                .into(resultImage)
    }

    /**
     * Hides the right button, sets the screen title, and makes the back control finish the
     * activity.
     */
    override fun initTitleBar() {
        super.initTitleBar()
        titleBar.setRightBtnStatus(View.INVISIBLE)
        titleBar.setTopTitle(ResUtils.getString(R.string.about_findbugs_tv_private_check_text))
        titleBar.setTopLeftClickListener { view: View -> closeActivity(view) }
    }

    private fun closeActivity(view: View) {
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Handles only a successful result for request code 10 from openMediaPicker; other results
        // are ignored.
        if (resultCode == RESULT_OK && requestCode == 10) {
            val consoleJson = JSONObject()

            // Expects the extras to carry the picked files as a List<BMediaFile> under this key;
            // the cast is unchecked.
            val extras = data!!.extras
            val `object` = extras!!.get("EXTRA_MEDIA_PICK_DATA")
            val files = `object` as List<BMediaFile>

            // On success, onFilesUploaded stores the first returned file id in uploadFileId and
            // writes the outcome into the outer consoleJson. An empty list records failure. onFail
            // binds a fresh object holding only the error message.
            val request = SendShareLocalFileRequest(object : Response.Listener<List<KdFileInfo>>() {
                override fun onSuccess(kdFileInfos: List<KdFileInfo>) {
                    onFilesUploaded(kdFileInfos)
                }

                protected fun onFilesUploaded(response: List<KdFileInfo>) {
                    if (CollectionUtils.isEmpty(response)) {
                        try {
                            consoleJson.put("uploadResult", "失败！")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    } else {
                        try {
                            uploadFileId = response[0].getFileId()
                            consoleJson.put("uploadResult", "成功，fileId = " + uploadFileId!!)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }
                    jsonView.bindJson(consoleJson)
                }

                override fun onFail(exception: NetworkException) {
                    val consoleJson = JSONObject()
                    try {
                        consoleJson.put("error", exception.message)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    jsonView.bindJson(consoleJson)
                }
            }, null)
            val filePaths = ArrayList<String>()
            // Only the first picked file is uploaded, which matches the picker's limit of one.
            filePaths.add(files[0].path)
            request.setOpenFile(true)
            request.setFilePaths(filePaths)
            RequestManager.getInstance().enqueue(request)
            try {
                // The request URL goes into the same object that onFilesUploaded later binds to
                // the console.
                consoleJson.put("url", request.url)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
    }
}
