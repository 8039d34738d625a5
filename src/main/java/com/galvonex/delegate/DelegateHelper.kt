/*
 * Acts as one delegate that stands for many: each interface call is forwarded to the
 * implementations that ServiceRouter loads for that interface. Each set is loaded on first use and
 * cached in a lazy property, so loadServices runs at most once per interface. Calls that return
 * Boolean use any, which stops at the first delegate that returns true, so iteration order decides
 * which handler wins and later ones are never called. Event-style calls use forEach and reach
 * every delegate in order. Feature lookups return the first non-null answer.
 */
package com.galvonex.delegate

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.melvenix.android.domain.PushMessage
import com.dornemex.eas.eclite.model.Group
import com.galvonex.log.Logger
import com.galvonex.router.ServiceRouter
import org.json.JSONObject

/**
 * As a Kotlin object it is a single shared instance, and implementing every interface lets callers
 * pass it wherever one of those delegates is expected.
 */
object DelegateHelper : IChatSchemeDelegate,
    IDirectPushCmdDelegate,
    IExtCmdDelegate,
    IFullPushCmdDelegate,
    IGrayParamsDelegate,
    ILocalSchemeDelegate,
    INormalSchemeDelegate,
    IPushDelegate,
    AccountUnRegisterDelegate,
    ApplicationCreatedDelegate,
    CallbackSchemeDelegate,
    FeatureValueDelegate,
    HomeCreatedDelegate,
    HomeResumedDelegate,
    UsingCastDelegate,
    MediaUsageChecker,
    UserLogoutDelegate {

    /**
     * Tag for the per-delegate debug logs written by the lifecycle and logout fan-outs below.
     */
    private val tag = DelegateHelper::class.java.simpleName

    /**
     * Default lazy is synchronized, so concurrent first access still calls loadServices once;
     * later reads reuse the same collection.
     */
    private val normalSchemeDelegateSet by lazy{ServiceRouter.instance.loadServices(INormalSchemeDelegate::class.java)}
    private val chatSchemeDelegateSet by lazy{ServiceRouter.instance.loadServices(IChatSchemeDelegate::class.java)}
    private val localSchemeDelegateSet by lazy{ServiceRouter.instance.loadServices(ILocalSchemeDelegate::class.java)}
    private val extCmdDelegateSet by lazy{ServiceRouter.instance.loadServices(IExtCmdDelegate::class.java)}
    private val directPushCmdDelegateSet by lazy{ServiceRouter.instance.loadServices(IDirectPushCmdDelegate::class.java)}
    private val fullPushCmdDelegateSet by lazy{ServiceRouter.instance.loadServices(IFullPushCmdDelegate::class.java)}
    private val pushDelegateSet by lazy{ServiceRouter.instance.loadServices(IPushDelegate::class.java)}
    private val grayParamsDelegateSet by lazy{ServiceRouter.instance.loadServices(IGrayParamsDelegate::class.java)}
    private val homeCreatedDelegateSet by lazy{ServiceRouter.instance.loadServices(HomeCreatedDelegate::class.java)}
    private val homeResumedDelegateSet by lazy{ServiceRouter.instance.loadServices(HomeResumedDelegate::class.java)}
    private val applicationCreatedDelegateSet by lazy{ServiceRouter.instance.loadServices(ApplicationCreatedDelegate::class.java)}

    private val featureValueDelegateSet by lazy{ServiceRouter.instance.loadServices(FeatureValueDelegate::class.java)}
    /**
     * This type is not one the object implements; it is reached only through
     * getSupportUserInfoActionDelegate.
     */
    private val userInfoActionDelegateSet by lazy{ServiceRouter.instance.loadServices(UserInfoActionDelegate::class.java)}

    private  val callbackNormalSchemeDelegateSet by lazy{ServiceRouter.instance.loadServices(CallbackSchemeDelegate::class.java)}
    private  val accountUnRegisterDelegateSet by lazy{ServiceRouter.instance.loadServices(AccountUnRegisterDelegate::class.java)}

    private val usingMediaDelegateSet by lazy{ServiceRouter.instance.loadServices(MediaUsageChecker::class.java)}
    /**
     * Shared by isEnableCast and isUsingCast, each of which makes its own pass over the set.
     */
    private val usingCastDelegateSet by lazy{ServiceRouter.instance.loadServices(UsingCastDelegate::class.java)}

    private val userLogoutDelegateSet by lazy{ServiceRouter.instance.loadServices(UserLogoutDelegate::class.java)}

    /**
     * Returns false when the set is empty or no delegate claims the uri; with delegates A, B and C
     * where B returns true, C is never asked.
     */
    override fun parseNormalScheme(fragmentActivity: FragmentActivity, uri: Uri) =
        normalSchemeDelegateSet.any {
            it.parseNormalScheme(fragmentActivity, uri)
        }

    override fun parseChatScheme(
        fragmentActivity: FragmentActivity,
        uri: Uri, group: Group?, userId: String?
    ) = chatSchemeDelegateSet.any {
        it.parseChatScheme(fragmentActivity, uri, group, userId)
    }

    override fun parseLocalScheme(
        activity: Activity,
        host: String,
        jsonObject: JSONObject
    ) = localSchemeDelegateSet.any {
        it.parseLocalScheme(activity, host, jsonObject)
    }


    /**
     * Same first-true rule: one delegate handling the command ends the search.
     */
    override fun parseExtCmd(cmd: String, updateTime: Long, jsonObject: JSONObject) =
        extCmdDelegateSet.any { it.parseExtCmd(cmd, updateTime, jsonObject) }


    override fun parseDirectPushCmd(type: String, jsonObject: JSONObject) =
        directPushCmdDelegateSet.any { it.parseDirectPushCmd(type, jsonObject) }


    override fun parseFullPushCmd(type: String, jsonObjectStr: String) = fullPushCmdDelegateSet.any {
        it.parseFullPushCmd(type, jsonObjectStr)
    }

    /**
     * parsePush and actionPush scan the same set independently, so the delegate that parses a
     * message need not be the one that acts on it.
     */
    override fun parsePush(pushMessage: PushMessage) =
        pushDelegateSet.any { it.parsePush(pushMessage) }

    override fun actionPush(pushMessage: PushMessage) =
        pushDelegateSet.any { it.actionPush(pushMessage) }

    /**
     * Every delegate receives the same JSONObject instance, in iteration order.
     */
    override fun parseGrayParams(jsonObject: JSONObject) {
        grayParamsDelegateSet.forEach { it.parseGrayParams(jsonObject) }
    }

    /**
     * The log line is written before the call, so when a delegate throws, the last entry names it;
     * the exception also stops the loop, and the remaining delegates are skipped.
     */
    override fun parseHomeCreated(fragmentActivity: FragmentActivity) {
        homeCreatedDelegateSet.forEach {
            Logger.d(tag,"parseHomeCreated : ${it.javaClass.simpleName}")
            it.parseHomeCreated(fragmentActivity)
        }
    }

    override fun parseHomeResumed(fragmentActivity: FragmentActivity) {
        homeResumedDelegateSet.forEach {
            Logger.d(tag,"parseHomeResumed : ${it.javaClass.simpleName}")
            it.parseHomeResumed(fragmentActivity)
        }
    }

    override fun parseApplicationCreated(application: Application, isMainProcess: Boolean) {
        applicationCreatedDelegateSet.forEach {
            Logger.d(tag,"parseApplicationCreated : ${it.javaClass.simpleName}")
            it.parseApplicationCreated(application, isMainProcess)
        }
    }

    /**
     * Example: A returns null so return@forEach moves on, B returns 5 so return v exits with 5,
     * and C is never queried; null only when every delegate returns null or none exist.
     */
    override fun getFeatureValue(key: String): Any? {
        featureValueDelegateSet.forEach {
            val v = it.getFeatureValue(key) ?: return@forEach

            return v
        }

        return null
    }

    /**
     * Collects every delegate whose isActionEnabled() accepts the params, not just the first, and returns
     * an empty list when none does.
     */
    fun getSupportUserInfoActionDelegate(userInfoActionParams: UserInfoActionParams) =
        userInfoActionDelegateSet.filter { it.isActionEnabled(userInfoActionParams) }.toMutableList()

    /**
     * Stops at the first delegate that returns true; the same callback instance goes to each
     * delegate tried until then.
     */
    override fun parseCallbackNormalScheme(
        fragmentActivity: FragmentActivity,
        uri: Uri,
        iCallback: CallbackSchemeDelegate.SchemeCallback
    ) = callbackNormalSchemeDelegateSet.any {
        it.parseCallbackNormalScheme(fragmentActivity, uri, iCallback)
    }

    /**
     * Unlike the scheme parsers, every delegate is notified regardless of what the others do.
     */
    override fun parseAccountUnRegister(context: Context) {
        accountUnRegisterDelegateSet.forEach { it.parseAccountUnRegister(context) }
    }

    /**
     * True as soon as any checker reports media in use; an empty set yields false.
     */
    override fun isUsingMedia() = usingMediaDelegateSet.any { it.isUsingMedia() }

    override fun isEnableCast() = usingCastDelegateSet.any { it.isEnableCast() }

    override fun isUsingCast() = usingCastDelegateSet.any { it.isUsingCast() }

    /**
     * Same pattern as the lifecycle fan-outs: log, then call each delegate in turn.
     */
    override fun parseUserLogout(context: Context) {
        userLogoutDelegateSet.forEach {
            Logger.d(tag,"parseUserLogout : ${it.javaClass.simpleName}")
            it.parseUserLogout(context)
        }
    }



}
