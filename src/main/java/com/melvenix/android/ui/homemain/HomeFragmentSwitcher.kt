/*
 * Adds, hides and shows bottom-tab fragments inside one container of the given activity, and
 * tracks the displayed one by tag. The preload, show and switch calls all go through showFragment.
 * It reuses a fragment found by tag in the FragmentManager, then in fragmentMap, and only
 * otherwise builds one through createFragment or createModuleFragment. fragmentMap covers the gap
 * between an asynchronous commit and the manager finding the new tag, and a main-looper message
 * later drops the entry. currentFragmentInfo holds the shown tag and a weak fragment reference,
 * which switchTab, onActivityResult and the hide/show logic read.
 */
package com.melvenix.android.ui.homemain

import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.melvenix.android.ui.homemain.menu.MenuType
import com.melvenix.android.ui.homemain.menu.data.TabMenuItem
import com.galvonex.log.Logger
import com.galvonex.module.sdk.YzjModuleManager
import com.galvonex.ui.fragment.app.WorkBenchFragment
import java.lang.ref.WeakReference

class HomeFragmentSwitcher(private val fragmentActivity: FragmentActivity, private val containerId: Int) {

    /**
     * Null until the first non-preload show. Code reading the fragment treats a cleared weak
     * reference like having no current fragment, but the tag stays recorded.
     */
    private var currentFragmentInfo: CurrentFragmentInfo? = null
    /**
     * Lazy, so the activity-scoped ViewModel is fetched only when updateTabVisibility first runs.
     */
    private val viewModel by lazy {
        HomeFragmentDelegateViewModel.get(fragmentActivity)
    }
    /**
     * Holds fragments added by showFragment until the message with what 1 for their tag is
     * handled.
     */
    private val fragmentMap: MutableMap<String, Fragment> = mutableMapOf()
    private val handler = Handler(Looper.getMainLooper(), Handler.Callback { msg ->
        if (msg.what == 1) {
            val tag = msg.obj as? String
            if (tag != null) {
                Logger.d(TAG, "Handler : remove $tag and fragment is ${fragmentActivity.supportFragmentManager.findFragmentByTag(tag)}")
                fragmentMap.remove(tag)
            }
            return@Callback true
        }
        return@Callback false
    })

    fun destroy() {
        // Drops pending tag-removal messages, so any fragmentMap entries they would have removed
        // stay in the map.
        handler.removeCallbacksAndMessages(null)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the current fragment receives the result. Nothing happens if none was shown or its
        // reference was cleared.
        currentFragmentInfo?.referenceFragment?.get()?.onActivityResult(requestCode, resultCode, data)
    }

    fun updateTabVisibility(tabMenuItems: List<TabMenuItem>) {
        tabMenuItems.forEach { tabMenuItem ->
            if (tabMenuItem.menuType == MenuType.MESSAGE) {
                val contacts = tabMenuItems.firstOrNull { it.menuType == MenuType.CONTACTS }
                viewModel.messageVisible.setValueSafely(contacts != null)
            }
            if (tabMenuItem.menuType == MenuType.WORKBENCH) {
                val application = tabMenuItems.firstOrNull { it.menuType == MenuType.APPLICATION }
                viewModel.workbenchVisible.setValueSafely(application != null)
            }
        }
    }

    fun getCurrentFragment() = currentFragmentInfo?.referenceFragment?.get()

    fun getCurrentFragmentTag() = currentFragmentInfo?.fragmentTag

    fun showMenuFragment(menuType: MenuType): FragmentInfo {
        // Passes true for isPreLoad, so a newly created module fragment is added hidden and the
        // current fragment is not changed. menuType.staticKey serves as the tag.
        return showFragment(menuType.staticKey, true) {
            createModuleFragment(menuType)
        }
    }

    /**
     * 预加载底部Tab
     *
     * @param tabMenuItem 需要预加载的底部Tab
     * @param menuIndex tabMenuItem在底部菜单中的索引
     * @return FragmentInfo
     */
    fun preloadFragment(tabMenuItem: TabMenuItem, menuIndex: Int): FragmentInfo {
        // A fragment that already exists for the tag is returned unchanged, with no transaction.
        return showFragment(tabMenuItem.fragmentTag, true) {
            this.createFragment(tabMenuItem, menuIndex)
        }
    }

    /**
     * 添加或者展示Fragment
     *
     * @param tabMenuItem 需要添加或者展示的Fragment对应的底部Tab
     * @param menuIndex   tabMenuItem在底部菜单中的索引
     * @return FragmentInfo
     */
    fun showTabFragment(tabMenuItem: TabMenuItem, menuIndex: Int): FragmentInfo {
        // Unlike a preload, this hides the previous current fragment and records this one as
        // current.
        return showFragment(tabMenuItem.fragmentTag, false) {
            this.createFragment(tabMenuItem, menuIndex)
        }
    }

    /**
     * 展示或添加fragment
     *
     * @param fragmentTag 需要展示或添加fragment的tag
     * @param isPreLoad 是否是预加载，若为true则不展示当前fragment
     * @param fragmentProvider fragment生产方
     * @return FragmentInfo tagAndFragment
     */
    private fun showFragment(fragmentTag: String, isPreLoad: Boolean, fragmentProvider: (Unit) -> Fragment): FragmentInfo {
        // The manager is checked first, but it only finds a fragment once its add transaction has
        // executed.
        val fragmentInStateManager = fragmentActivity.supportFragmentManager.findFragmentByTag(fragmentTag)
        return if (fragmentInStateManager == null) {
            // A fragment whose commit has not executed yet is found here, which keeps a repeated
            // call from adding a second fragment under the same tag.
            val fragmentInMap = fragmentMap[fragmentTag]
            if (fragmentInMap == null) {
                Logger.d(TAG, "showFragment $fragmentTag: no")
                val fragment = fragmentProvider(Unit)
                val fragmentTransaction = fragmentActivity.supportFragmentManager
                        .beginTransaction()
                        .add(containerId, fragment, fragmentTag)
                // Preloaded fragments are added and hidden in one transaction, so
                // currentFragmentInfo keeps its old value.
                if (isPreLoad) {
                    fragmentTransaction
                            .hide(fragment)
                            .commitAllowingStateLoss()
                } else {
                    currentFragmentInfo?.referenceFragment?.get()?.let {
                        fragmentTransaction
                                .hide(it)
                    }

                    fragmentTransaction
                            .show(fragment)
                            .commitAllowingStateLoss()

                    setCurrentFragmentInfo(fragmentTag, fragment)
                }
                // Recorded for preloads too. The what-1 message queued next removes the entry
                // again.
                fragmentMap[fragmentTag] = fragment
                handler.obtainMessage(1, fragmentTag).sendToTarget()

                Logger.d(TAG, "showFragment $fragmentTag: no then commitAllowingStateLoss")
                // isFirstAdded is true only on this creation path; both reuse paths return false.
                FragmentInfo(true, fragment)
            } else {
                Logger.d(TAG, "showFragment $fragmentTag: in map")
                if (!isPreLoad) {
                    //不是预加载，展示Fragment
                    hideAndShowFragment(fragmentTag, fragmentInMap)
                }
                FragmentInfo(false, fragmentInMap)
            }
        } else {
            Logger.d(TAG, "showFragment $fragmentTag: done,isPreLoad=$isPreLoad")
            if (!isPreLoad) {
                //不是预加载，展示Fragment
                Logger.d(TAG, "showFragment $fragmentTag: done,ready hide and show fragment")
                hideAndShowFragment(fragmentTag, fragmentInStateManager)
            }
            FragmentInfo(false, fragmentInStateManager)
        }

    }

    /**
     * Covers three cases: if there is no live current fragment, the target is just shown; if the
     * target is already current, it is shown again; if another fragment is current, it is hidden
     * in the same transaction. In every case the target becomes current.
     */
    private fun hideAndShowFragment(fragmentTag: String, showFragment: Fragment) {
        val fragmentTransaction = fragmentActivity.supportFragmentManager
                .beginTransaction()
        val lastDisplay = currentFragmentInfo?.referenceFragment?.get()
        if (lastDisplay == null) {
            Logger.d(TAG, "hideAndShowFragment : show $showFragment")
            fragmentTransaction.show(showFragment).commitAllowingStateLoss()
        } else if (lastDisplay == showFragment) {
            Logger.d(TAG, "hideAndShowFragment : show $showFragment but is")
            fragmentTransaction.show(showFragment).commitAllowingStateLoss()
        } else {
            Logger.d(TAG, "hideAndShowFragment : hide $lastDisplay show $showFragment")
            fragmentTransaction
                    .hide(lastDisplay)
                    .show(showFragment)
                    .commitAllowingStateLoss()
        }
        setCurrentFragmentInfo(fragmentTag, showFragment)
    }

    private fun setCurrentFragmentInfo(fragmentTag: String, fragment: Fragment) {
        // A weak reference, so being current does not keep a removed fragment in memory.
        currentFragmentInfo = CurrentFragmentInfo(fragmentTag, WeakReference(fragment))
    }

    private fun createFragment(tabMenuItem: TabMenuItem, menuIndex: Int): Fragment {
        // Example: WORKFLOW with index 2 yields CustomLightAppFragment.newInstance(appId, 2).
        // MODULE looks up its module by tabMenuItem.key instead of a static key, and any unlisted
        // type gets a new WorkBenchFragment.
        return when (tabMenuItem.menuType) {
            MenuType.MESSAGE,
            MenuType.CONTACTS,
            MenuType.WORKBENCH,
            MenuType.APPLICATION,
            MenuType.FEED,
            MenuType.ME -> {
                createModuleFragment(tabMenuItem.menuType)
            }
            MenuType.WORKFLOW,
            MenuType.SCHEDULE,
            MenuType.KNOWLEDGE,
            MenuType.ECOSYSTEM,
            MenuType.CLOUDDISK,
            MenuType.CUSTOM -> {
                //TODO 需要自定义的名字的，怎么获取
                CustomLightAppFragment.newInstance(tabMenuItem.appId, menuIndex)
            }
            MenuType.MODULE -> {
                YzjModuleManager.getInstance().getModule(tabMenuItem.key).newForeground()
            }
            else -> {
                WorkBenchFragment()
            }
        }
    }

    private fun createModuleFragment(menuType: MenuType): Fragment {
        // Built-in tabs resolve their module by menuType.staticKey, the same key showMenuFragment
        // uses as the tag.
        return YzjModuleManager.getInstance().getModule(menuType.staticKey).newForeground()
    }

    /**
     * Shows the tab's fragment; isSwitched tells whether another tab was current before.
     */
    fun switchTab(tabMenuItem: TabMenuItem, menuIndex: Int): SwitchResult {
        // Computed before showing, because showing replaces the current tag. Example: a current
        // tag of null or a, with item tag b, gives true; b then b gives false.
        val switched = getCurrentFragmentTag() != tabMenuItem.fragmentTag
        return SwitchResult(switched, showTabFragment(tabMenuItem, menuIndex).fragment)
    }

    data class SwitchResult(val isSwitched: Boolean, val fragment: Fragment)

    data class CurrentFragmentInfo(val fragmentTag: String, val referenceFragment: WeakReference<Fragment>)

    /**
     * isFirstAdded tells callers whether the fragment was just created and added.
     */
    data class FragmentInfo(val isFirstAdded: Boolean, val fragment: Fragment)

    companion object {
        private val TAG = HomeFragmentSwitcher::class.java.simpleName
    }

}
