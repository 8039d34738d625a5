/*
 * The route's host becomes kind, which steers three steps: onCreate sets up a single- or
 * multi-choice list, load fills items from the server (through fetch and post) or from storage,
 * and confirm turns the ticked rows into that kind's result. items backs the list's adapter, so
 * list positions and item indexes match. show refills it and ticks each row whose key, from keyOf,
 * is in chosen. Server answers arrive through request listeners; a failure only shows a toast and
 * leaves the screen open, while done sets RESULT_OK and finishes.
 */
package com.galvonex.selector

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Toast
import com.dornemex.eas.eclite.model.Group
import com.dornemex.eas.eclite.model.Me
import com.dornemex.eas.eclite.model.OrgInfo
import com.dornemex.eas.eclite.model.PersonDetail
import com.dornemex.eas.eclite.model.RecMessageItem
import com.galvonex.contact.view.ContactSelectedBottomView
import com.galvonex.mediapicker.bean.BMediaFile
import com.galvonex.mediapicker.bean.PictureFile
import com.galvonex.mediapicker.widget.MPTouchImageView
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.RequestManager
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import com.galvonex.newappcenter.data.RoleData
import com.galvonex.request.SendShareLocalFileRequest
import com.galvonex.router.ServiceRouter
import com.melvenix.android.domain.KdFileInfo
import com.melvenix.android.ui.SwipeBackActivity
import com.melvenix.android.util.SelectedPersonHolder
import com.melvenix.android.util.UrlUtils
import com.melvenix.client.R
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.UUID

/**
 * The app's picker: one screen for the routes that differ only in the kind of item, told by the
 * route it was opened by (its host). People (person), groups (group), a group's people
 * (group_person), departments (department) and roles (dredgeApp) come from the server; a document
 * (file, in the Documents folder) and images (mediapicker, in the Pictures and DCIM folders, or the
 * pictures given to preview, the first shown) from storage; chats (forward) from the server, where
 * the given message is sent. Ticks are counted in the bottom bar; its confirm hands the pick back
 * the way the route's callers read it, back hands nothing.
 */
class SelectorActivity : SwipeBackActivity() {

    /**
     * Pairs a row's text with the object handed back on confirm; the adapter draws each row with
     * toString, which is why it returns the label.
     */
    private class Item(val label: String, val value: Any) {
        override fun toString() = label
    }

    /**
     * Matched as plain strings by load and confirm; a value neither knows gives an empty list and
     * a confirm that does nothing.
     */
    private lateinit var kind: String
    private lateinit var list: ListView
    private lateinit var bottom: ContactSelectedBottomView
    /**
     * Refilled in place by show, so the adapter built in onCreate keeps seeing the same list.
     */
    private val items = ArrayList<Item>()
    /** Ids (or paths) of the items that start ticked. */
    private val chosen = HashSet<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_selector)
        initActionBar(this)
        kind = Uri.parse(intent.getStringExtra(ServiceRouter.EXTRA_ROUTE) ?: "").host ?: ""
        titleBar.setTopTitle(intent.getStringExtra("titleName")
                ?: getString(if (kind == "forward") R.string.selector_forward_title else R.string.selector_title))
        // Both extras feed the same set, so ids may come under either name; PersonSelector sends
        // its ids as extra_whitelist_lightapp.
        intent.getStringArrayListExtra("intent_extra_chosen_wbUserIds")?.let { chosen.addAll(it) }
        intent.getStringArrayListExtra("extra_whitelist_lightapp")?.let { chosen.addAll(it) }
        // What the caller left in the holder starts ticked; the holder then only gets a confirmed pick.
        SelectedPersonHolder.getInstance().selected?.forEach { chosen.add(it.id) }
        SelectedPersonHolder.getInstance().clear()

        list = findViewById(R.id.selector_list)
        // A file or a forward needs exactly one pick, because confirm only reads the first ticked
        // item.
        val single = kind == "file" || kind == "forward" || intent.getBooleanExtra("single_mode", false)
        list.choiceMode = if (single) ListView.CHOICE_MODE_SINGLE else ListView.CHOICE_MODE_MULTIPLE
        list.adapter = ArrayAdapter(this, if (single) android.R.layout.simple_list_item_single_choice
                else android.R.layout.simple_list_item_multiple_choice, items)
        // With no extra there is no limit. With max 3 and three rows ticked, a tap on a fourth
        // makes the count 4, so the listener unchecks that row and the bar still shows 3.
        val max = intent.getIntExtra("max_count", Int.MAX_VALUE)
        list.setOnItemClickListener { _, _, position, _ ->
            if (list.checkedItemCount > max) list.setItemChecked(position, false)
            bottom.updateSelectedCount(list.checkedItemCount)
        }
        // Assigned before load, because file and mediapicker call show at once, and show updates
        // the bar.
        bottom = findViewById(R.id.selector_bottom)
        bottom.setOnBottomClickListener(object : ContactSelectedBottomView.BottomClickListener {
            override fun onClearClick() {
                // clearChoices drops the checks without redrawing the rows, so the adapter is told
                // to refresh them.
                list.clearChoices()
                (list.adapter as ArrayAdapter<*>).notifyDataSetChanged()
                bottom.updateSelectedCount(0)
            }

            override fun onConfirmClick() = confirm()
        })
        load()
    }

    private fun load() {
        // The server kinds return at once; show runs later, inside the answer's listener. group
        // and forward load the same list and differ only in confirm.
        when (kind) {
            "person" -> fetch("gateway/openaccess/person/list", JSONObject()) { show(persons(it)) }
            "group_person" -> fetch("xuntong/ecLite/convers/groupMembers.action",
                    JSONObject().put("groupId", intent.getStringExtra("groupId"))) { show(persons(it)) }
            "group", "forward" -> fetch("xuntong/ecLite/convers/groupList.action", JSONObject()) { data ->
                show(objects(data).map { json ->
                    Item(json.optString("groupName"), Group().apply {
                        groupId = json.optString("groupId")
                        groupName = json.optString("groupName")
                        groupType = json.optInt("groupType")
                    })
                })
            }
            "department" -> fetch("gateway/openorg/org/departments", JSONObject()) { data ->
                show(objects(data).map { Item(it.optString("name"), OrgInfo().apply { id = it.optString("id"); name = it.optString("name") }) })
            }
            "dredgeApp" -> fetch("gateway/openorg/role/list", JSONObject()) { data ->
                show(objects(data).map { Item(it.optString("roleName"), RoleData().apply { mRoleId = it.optString("roleId"); mRoleName = it.optString("roleName") }) })
            }
            "file" -> show(files(Environment.DIRECTORY_DOCUMENTS).map { Item(it.name, it) })
            "mediapicker" -> {
                // Absent extra gives null, and then nothing starts ticked and a preview lists
                // nothing.
                @Suppress("UNCHECKED_CAST")
                val given = intent.getSerializableExtra("selected_files") as List<BMediaFile>?
                given?.forEach { chosen.add(it.path) }
                // A preview lists only the given pictures. Otherwise Pictures then DCIM are
                // joined, each sorted by name, and kept by lowercased extension: IMG.JPG gives jpg
                // and stays, while notes.txt is dropped, as is a name without a dot, whose whole
                // name is taken as the extension.
                val images = if (intent.getBooleanExtra("preview_only", false)) given.orEmpty().map { File(it.path) }
                        else (files(Environment.DIRECTORY_PICTURES) + files(Environment.DIRECTORY_DCIM))
                                .filter { it.name.substringAfterLast('.').lowercase() in IMAGE_TYPES }
                show(images.map { Item(it.name, PictureFile().apply { path = it.absolutePath }) })
                // A preview shows its picture above the row.
                if (intent.getBooleanExtra("preview_only", false)) given?.firstOrNull()?.let {
                    // Index 1 puts the picture just after the parent's first child; its zero
                    // height with weight 3 makes it share the height with the parent's other
                    // weighted children.
                    val picture = MPTouchImageView(this, it, null, 0)
                    (list.parent as ViewGroup).addView(picture, 1, LinearLayout.LayoutParams(MATCH_PARENT, 0, 3f))
                    picture.reload()
                }
            }
        }
    }

    /**
     * listFiles gives null for a folder it can't read, which ends as an empty list; subfolders are
     * skipped, so only files directly in the folder show.
     */
    private fun files(folder: String): List<File> =
            Environment.getExternalStoragePublicDirectory(folder).listFiles()?.filter { it.isFile }?.sortedBy { it.name }.orEmpty()

    /**
     * Every element must be a JSON object, or getJSONObject throws.
     */
    private fun objects(data: JSONArray) = (0 until data.length()).map { data.getJSONObject(it) }

    private fun persons(data: JSONArray) = objects(data).map { json ->
        Item(json.optString("name"), PersonDetail().apply {
            id = json.optString("id")
            name = json.optString("name")
            // The null fallback leaves wbUserId and photoUrl null when the key is absent, rather
            // than empty strings.
            wbUserId = json.optString("wbUserId", null)
            photoUrl = json.optString("photoUrl", null)
        })
    }

    /**
     * Rows are ticked after the adapter is told, and the count is read last, so the bar starts
     * with the number ticked from chosen.
     */
    private fun show(loaded: List<Item>) {
        items.clear()
        items.addAll(loaded)
        (list.adapter as ArrayAdapter<*>).notifyDataSetChanged()
        items.forEachIndexed { i, item -> if (keyOf(item.value) in chosen) list.setItemChecked(i, true) }
        bottom.updateSelectedCount(list.checkedItemCount)
    }

    /**
     * A person matches by wbUserId only when that id is in chosen, else by id: with chosen {w7}, a
     * person with id p1 and wbUserId w7 gives w7 and starts ticked, while id p2 with wbUserId w9
     * gives p2 and stays unticked. Any value of another type is taken as a File.
     */
    private fun keyOf(value: Any): String? = when (value) {
        is PersonDetail -> if (value.wbUserId in chosen) value.wbUserId else value.id
        is Group -> value.groupId
        is OrgInfo -> value.id
        is RoleData -> value.mRoleId
        is BMediaFile -> value.path
        else -> (value as File).absolutePath
    }

    private fun confirm() {
        // picked follows row order, not the order of the taps.
        val picked = items.filterIndexed { i, _ -> list.isItemChecked(i) }.map { it.value }
        when (kind) {
            "person" -> {
                // person and group hand their pick back through the holder and return an empty
                // intent.
                SelectedPersonHolder.getInstance().setSelected(picked.map { it as PersonDetail })
                done(Intent())
            }
            "group" -> {
                // Group rows become PersonDetail values, the holder's type, carrying the group's
                // id as id and its name.
                SelectedPersonHolder.getInstance().setSelected(picked.map { group ->
                    PersonDetail().apply { id = (group as Group).groupId; name = group.groupName }
                })
                done(Intent())
            }
            "group_person" -> done(Intent().putExtra("result", ArrayList(picked)))
            "department" -> done(Intent().putExtra("department_names_list", ArrayList(picked)))
            "dredgeApp" -> done(Intent().putExtra("roleDataList", ArrayList(picked)))
            "mediapicker" -> done(Intent().putExtra("EXTRA_MEDIA_PICK_DATA", ArrayList(picked)))
            "file" -> upload(picked.first() as File)
            "forward" -> forward(picked.first() as Group)
        }
    }

    /** The document goes to the file service; its file id and name come back. */
    private fun upload(file: File) {
        // The screen closes only on success, with the first returned file's id and the local
        // file's name; a failure shows a toast and the screen stays open.
        val request = SendShareLocalFileRequest(object : Response.Listener<List<KdFileInfo>>() {
            override fun onSuccess(result: List<KdFileInfo>) {
                done(Intent().putExtra("extra_share_file_id", result.first().fileId).putExtra("extra_share_file_name", file.name))
            }

            override fun onFail(exception: NetworkException) = fail(exception)
        }, null)
        request.setFilePaths(listOf(file.absolutePath))
        RequestManager.getInstance().enqueue(request)
    }

    /** The message (or the link it was given) is sent to the chat as a new message of its own. */
    private fun forward(group: Group) {
        // The entry gets a fresh random msgId, the current user as sender, status 0 and the
        // current time in milliseconds as text.
        val message = intent.getSerializableExtra("message") as RecMessageItem?
        val entry = JSONObject().put("msgId", UUID.randomUUID().toString()).put("groupId", group.groupId)
                .put("fromUserId", Me.get().id).put("status", 0)
                .put("updateTime", System.currentTimeMillis().toString())
        if (message != null) {
            entry.put("msgType", message.msgType).put("content", message.content)
        } else {
            // Without a message the content is msgTitle and url joined by a newline, sent as type
            // 2: title a and url b give a, a newline, then b.
            entry.put("msgType", 2).put("content", intent.getStringExtra("msgTitle") + "\n" + intent.getStringExtra("url"))
        }
        // The same endpoint takes both types; external groups use extMessage.
        val type = if (group.isExtGroup) "extMessage" else "message"
        // The answer's content is not read: any successful response closes the screen.
        post("xuntong/ecLite/convers/postByType.action", JSONObject().put("type", type).put("entry", entry)) { done(Intent()) }
    }

    private fun done(result: Intent) {
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    /**
     * Shows the request's error text; the screen stays open, with its ticks kept.
     */
    private fun fail(exception: NetworkException) {
        Toast.makeText(this, exception.errorMessage, Toast.LENGTH_SHORT).show()
    }

    /**
     * A missing data key, or one that is not an array, gives an empty array, so the list ends up
     * empty.
     */
    private fun fetch(path: String, body: JSONObject, onData: (JSONArray) -> Unit) =
            post(path, body) { onData(it.optJSONArray("data") ?: JSONArray()) }

    private fun post(path: String, body: JSONObject, onAnswer: (JSONObject) -> Unit) {
        // The path is made into a full address by UrlUtils, and body goes out as raw JSON text.
        RequestManager.getInstance().enqueue(object : PureJSONRequest<JSONObject>(UrlUtils.buildUrl(path),
                object : Response.Listener<JSONObject>() {
                    override fun onSuccess(result: JSONObject) = onAnswer(result)
                    override fun onFail(exception: NetworkException) = fail(exception)
                }) {
            override fun getPureJSON() = body.toString()
            // An answer that is not a JSON object makes the JSONObject constructor throw a
            // JSONException.
            override fun parse(result: String) = JSONObject(result)
        })
    }

    private companion object {
        /**
         * Compared with the lowercased extension, so every entry must be lowercase.
         */
        val IMAGE_TYPES = setOf("jpg", "jpeg", "png", "gif", "webp")
    }
}
