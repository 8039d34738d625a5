/*
 * Lists and searches apps for management. Typed text is debounced through an RxJava Observable,
 * trimmed and passed to AppManageViewModel.search. The view model's results LiveData feeds the
 * list adapter and a four-state view switch. onCreate must call initView before initListener,
 * because the listeners use those views. Inside initListener, observeSearchInput runs before the
 * TextWatcher is added, so mEmitter exists by the first keystroke. An empty search runs at start.
 * An AppChangeEvent from the Otto bus clears the field, which starts a new empty search through
 * the watcher. Tapping a row opens that app's detail page.
 */
package com.galvonex.newappcenter.ui.manage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.melvenix.android.ui.SwipeBackActivity
import com.melvenix.android.util.BusHelper
import com.squareup.otto.Subscribe
import com.galvonex.appcenter.R
import com.galvonex.common.util.KeyboardUtil
import com.galvonex.newappcenter.adapter.AppListAdapter
import com.galvonex.newappcenter.event.AppChangeEvent
import com.galvonex.newappcenter.ui.detail.AppDetailActivity
import com.galvonex.room.appcenter.AppEntity
import io.reactivex.Emitter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class AppManageActivity : SwipeBackActivity() {

    companion object Launcher {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, AppManageActivity::class.java))
        }
    }

    /**
     * Created lazily, on first use after the activity exists. ViewModelProvider returns the same
     * instance across configuration changes.
     */
    private val appSearchViewModel: AppManageViewModel by lazy {
        ViewModelProvider(this).get(AppManageViewModel::class.java)
    }

    private lateinit var etSearch: EditText
    private lateinit var tvCancel: TextView
    private lateinit var ivClear: ImageView
    private lateinit var flList: FrameLayout
    private lateinit var rvAppList: RecyclerView
    private lateinit var searchNoResultView: View
    private lateinit var tvNoResultTip: TextView
    private lateinit var searchProgressView: View
    private lateinit var appListAdapter: AppListAdapter

    /**
     * Assigned inside Observable.create when observeSearchInput subscribes. afterTextChanged
     * pushes every edit through it, so the subscription must exist before any text change.
     */
    private lateinit var mEmitter: Emitter<String>
    private var searchDisposable: Disposable? = null
    /**
     * Holds the last trimmed search term and hands it to the adapter with each result list. It
     * starts empty to match the initial search("").
     */
    private var keyword: String = ""

    enum class State {
        NORMAL, LOADING, SUCCESS, EMPTY
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.m_appcenter_act_app_manage)
        initStatusBar(this)
        setStatusBarColor(R.color.bg2)
        initView()
        initListener()
        // Loads the full list with an empty term before any typing, without showing the loading
        // state.
        appSearchViewModel.search("")
        // Paired with the unregister in onDestroy. subscriber is a property initializer, so it is
        // already built by the time onCreate runs.
        BusHelper.getBus().register(subscriber)
    }

    override fun initTitleBar() {
        super.initTitleBar()
        titleBar.setTopTitle(R.string.m_appcenter_manage)
        titleBar.setTitleBgColorAndStyle(R.color.bg2, true, true)
    }

    fun initView() {
        etSearch = findViewById(R.id.et_search)
        tvCancel = findViewById(R.id.tv_cancel)
        tvCancel.visibility = View.GONE
        ivClear = findViewById(R.id.iv_clear)
        flList = findViewById(R.id.fl_list)
        rvAppList = findViewById(R.id.rv_manage_app_list)
        searchNoResultView = findViewById(R.id.search_no_result)
        tvNoResultTip = findViewById(R.id.tv_no_result_tip)
        searchProgressView = findViewById(R.id.loading_progress)
    }

    fun initListener() {
        ivClear.setOnClickListener {
            etSearch.setText("")
            KeyboardUtil.hideKeyboard(this)
        }
        observeSearchInput()
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // Every change, including clearing by ivClear or by the bus event, goes through
                // the debounced stream rather than searching directly.
                mEmitter.onNext(s.toString())
                if (TextUtils.isEmpty(s)) {
                    ivClear.visibility = View.GONE
                } else {
                    ivClear.visibility = View.VISIBLE
                }
            }
        })

        appListAdapter = AppListAdapter()
        rvAppList.adapter = appListAdapter
        appListAdapter.setItemClickListener(object : AppListAdapter.ItemClickListener {
            override fun onItemClick(appEntity: AppEntity) {
                AppDetailActivity.start(this@AppManageActivity, appEntity)
            }

            override fun onMoreClick(appEntity: AppEntity) {
            }

        })

        // Each result list replaces the adapter content, even when it is empty. The keyword is
        // handed over before the new list.
        appSearchViewModel.results.observe(this) {
            when {
                it.isEmpty() -> {
                    setState(State.EMPTY)
                }
                else -> {
                    setState(State.SUCCESS)
                }
            }
            appListAdapter.setKeyWord(keyword)
            appListAdapter.updateApps(it)
        }
    }

    // Debounces typed text before starting a search.
    private fun observeSearchInput() {
        searchDisposable = Observable.create<String> {
            mEmitter = it
        }.debounce(400,TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            performSearch(it)
        }
    }

    private fun performSearch(keyword: String) {
        if (keyword.isBlank()) {
            setState(State.NORMAL)
        }
        // Stored trimmed, so "  mail " searches for "mail", and the adapter later receives the
        // same term.
        this.keyword = keyword.trim()
        startSearch(this.keyword)
    }

    private fun startSearch(keyword: String) {
        setState(State.LOADING)
        appSearchViewModel.search(keyword)
    }

    /**
     * In LOADING, SUCCESS and EMPTY exactly one of the list, the no-result view and the spinner is
     * visible. In NORMAL all three are hidden.
     */
    private fun setState(state: State) {
        when (state) {
            State.NORMAL -> {
                flList.visibility = View.GONE
                searchNoResultView.visibility = View.GONE
                searchProgressView.visibility = View.GONE
            }

            State.LOADING -> {
                flList.visibility = View.GONE
                searchNoResultView.visibility = View.GONE
                searchProgressView.visibility = View.VISIBLE
            }

            State.SUCCESS -> {
                flList.visibility = View.VISIBLE
                searchNoResultView.visibility = View.GONE
                searchProgressView.visibility = View.GONE
            }

            State.EMPTY -> {
                flList.visibility = View.GONE
                searchNoResultView.visibility = View.VISIBLE
                searchProgressView.visibility = View.GONE
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        KeyboardUtil.hideKeyboard(this)
        // Ends the debounce subscription so a pending search cannot fire after the activity is
        // destroyed.
        searchDisposable?.dispose()
        BusHelper.getBus().unregister(subscriber)
    }

    private val subscriber = AppChangeSubscriber()

    inner class AppChangeSubscriber {
        @Subscribe
        fun onAppChangeEvent(event: AppChangeEvent?) {
            // Clearing the field goes through afterTextChanged, so after the debounce the list
            // reloads with an empty term.
            etSearch.setText("")
        }
    }
}
