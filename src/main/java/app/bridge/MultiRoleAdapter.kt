/*
 * Routes many unrelated callback interfaces through one class. Each instance gets an integer kind,
 * which picks the branch a method runs, and a target object, which the method casts to the type it
 * needs. The kind-only constructor creates a default target, such as an insets builder, a HashMap
 * or an ArrayDeque; the other constructors take the target as given. applyLocale replaces target
 * with a new RuleBasedCollator and setClient can swap in a new client, so the collator setters
 * must run after applyLocale or on an adapter built with a collator as target. Calling a method on
 * an adapter whose target is of another type fails at the cast.
 */
package app.bridge

import android.content.ContentResolver
import android.content.res.AssetFileDescriptor
import android.content.res.AssetManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.icu.text.Collator
import android.icu.text.RuleBasedCollator
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.os.SystemClock
import android.view.MenuItem
import android.view.View
import android.view.Window

import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar

import com.facebook.animated.gif.GifImage
import com.facebook.fresco.animation.factory.AnimatedFactoryV2Impl
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.WritableArray
import com.facebook.react.modules.core.JSTimers
import com.facebook.react.modules.core.TimingModule
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationResult
import com.google.android.gms.tasks.Task
import com.google.android.material.behavior.SwipeDismissBehavior

import expo.modules.location.LocationModule

import java.io.ByteArrayInputStream
import java.io.InputStream
import java.util.ArrayDeque
import java.util.HashMap

import accessibility.ViewCommand
import animated.AnimatedImageBuilder
import animation.BackendHolder
import api.ApiCall
import api.ClientHolder
import api.ReleasableClient
import api.StatusListener
import api.StatusResult
import cache.EntryKey
import callbacks.SettingsRequest
import callbacks.UpdateCallback
import checks.Checks
import client.BaseClient
import collation.CaseOrder
import collation.CollatorBuilder
import collation.LocaleHolder
import collation.LocaleSource
import collation.StrengthLevel
import compat.CompatAdapter
import compat.MenuHost
import decoding.DecodeFailure
import decoding.DefaultDecodeHandler
import decoding.ImageDecodeHandler
import errors.ApiFailure
import failures.CollatorException
import filters.KeyFilter
import font.FontStyleReader
import formats.FormatId
import formats.KnownFormats
import frames.FrameSource
import geo.AvailabilityNotice
import geo.LocationServiceClient
import geo.LocationServiceProxy
import geo.ParcelWriter
import geo.RemoteRequest
import geo.ResultNotice
import geo.SettingsResultBinder
import hosts.HostCallback
import image.DecodedImage
import image.ImageExtras
import image.ImageQuality
import image.SourceImage
import image.StaticBitmapImage
import loader.AssetDataLoader
import loader.AssetFetcherSource
import loader.ByteConverter
import loader.DataLoader
import loader.LoaderFactory
import loader.LoaderRegistry
import loader.ResourceDataLoader
import loader.UriDataLoader
import loader.UriFetcherSource
import menu.CascadePopup
import menu.DelayedSubmenuShow
import menu.MenuCallback
import menu.MenuEntry
import menu.MenuModel
import menu.ShownMenuInfo
import options.DecodeOptions
import pooling.BitmapReleaser
import producers.KeyListener
import provider.FontEntry
import references.Releaser
import references.SharedReference
import signal.CancelListener
import stream.UrlStreamLoader
import tasks.CompleteListener
import tasks.ResultSource
import tasks.TaskContinuation
import text.FragmentEntry
import text.FragmentList
import timers.TimerExecutor
import tracking.LocationReporter
import viewsupport.Api29InsetsBuilder
import viewsupport.Api30InsetsBuilder
import viewsupport.BaseInsetsBuilder
import viewsupport.LayoutDirections
import widget.MenuHoverListener
import widget.WidgetListener

/**
 * Shared implementation of many small callbacks; [kind] selects the role and
 * [target] holds the object the role works on.
 */
class MultiRoleAdapter : BoundsCallback, com.facebook.react.uimanager.r1_2, CancelListener, WidgetListener, MenuHoverListener, MenuCallback, FontStyleReader, LoaderFactory, AssetFetcherSource, ByteConverter, UriFetcherSource, FrameSource, CollatorBuilder, KeyListener, KeyFilter, TimerExecutor, HostCallback, FragmentList, ViewCommand, CompleteListener, ClientHolder, RemoteRequest, TaskContinuation, StatusListener, Releaser, ImageDecodeHandler {
    /**
     * Methods that test it compare it against one or a few values and send every other kind to a
     * final else branch.
     */
    @JvmField
    val kind: Int

    /**
     * The object a role works on. It is mutable: applyLocale and setClient overwrite it, so the
     * same adapter can hold a different object after those calls.
     */
    @JvmField
    var target: Any? = null

    companion object {
        @JvmField
        var instance: MultiRoleAdapter? = null
    }

    /**
     * Stores kind and target as given, with no check that the target matches what that kind's
     * methods will cast it to.
     */
    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    // Creates the object that the given kind starts out with
    constructor(kind: Int) {
        this.kind = kind
        // Kinds 8, 18, 20, 12 and 13 get a specific starting object. Any other kind falls to the
        // else branch and gets an empty ArrayDeque, the same as kind 13.
        target = when (kind) {
            8 -> {
                // Picks the newest insets builder the device supports. API 30 (R) and up get the
                // API 30 builder, API 29 (Q) gets the API 29 one, and anything older gets the base
                // builder; a device on API 29 takes the middle branch.
                val sdk = Build.VERSION.SDK_INT
                if (sdk >= Build.VERSION_CODES.R) {
                    Api30InsetsBuilder()
                } else if (sdk >= Build.VERSION_CODES.Q) {
                    Api29InsetsBuilder()
                } else {
                    BaseInsetsBuilder()
                }
            }
            18 -> CompatAdapter()
            // Kind 20 starts with no target, so any method that casts target to a non-null type
            // throws until target is set.
            20 -> null
            12 -> HashMap<Any?, Any?>()
            13 -> ArrayDeque<Any?>()
            else -> ArrayDeque<Any?>()
        }
    }

    /**
     * Fixes the kind at 28 for a fragment list; getCount and getMapAt then read from this array.
     */
    constructor(fragments: ReadableArray) {
        kind = 28
        target = fragments
    }

    /**
     * The Parcelable is kept as target; requestLocationSettings later reads it back as a
     * SettingsRequest.
     */
    constructor(request: Parcelable, kind: Int) {
        this.kind = kind
        target = request
    }

    override fun onDetached() {}

    /**
     * Forwards a finished location task to the ResultSource held in target. A successful task
     * passes its Location to setResult and a failed one passes its exception to setException; the
     * return value is always null.
     */
    override fun onTaskResult(task: Task<Location>): Any? {
        val locationCallback = target as ResultSource
        if (task.isSuccessful) {
            val location = task.result as Location
            locationCallback.setResult(location)
        } else {
            val exception = task.exception
            // A task that is not successful is expected to carry an exception; a null one makes
            // the !! throw.
            locationCallback.setException(exception!!)
        }
        return null
    }


    /**
     * Only true changes the collator, switching alternate handling to shifted; false leaves the
     * current setting untouched. Returns this so calls can be chained.
     */
    override fun setAlternateHandling(enabled: Boolean): CollatorBuilder {
        if (enabled) (target as RuleBasedCollator).setAlternateHandlingShifted(true)
        return this
    }

    /**
     * Validates the locale through checkLocale, which may throw CollatorException, before anything
     * is built. It then replaces target with a fresh RuleBasedCollator for that locale. Every
     * collator setter here casts target, so this must run before them unless the adapter was built
     * with a collator.
     */
    @Throws(CollatorException::class)
    fun applyLocale(locale: LocaleSource): CollatorBuilder {
        val holder = locale as LocaleHolder
        holder.checkLocale()
        target = Collator.getInstance(holder.locale) as RuleBasedCollator
        (target as RuleBasedCollator).setDecomposition(Collator.CANONICAL_DECOMPOSITION)
        return this
    }

    /**
     * Kind 0 measures horizontally and any other kind vertically. The end edge adds the decoration
     * inset and the margin outside the view: right 200, right decor inset 4 and right margin 8
     * give 212.
     */
    fun getEndOffset(itemView: View): Int {
        val value: Int
        if (kind == 0) {
            val params = itemView.layoutParams as ListLayoutParams

            value = itemView.right + params.decorInsets.right + params.rightMargin
        } else {

            val params = itemView.layoutParams as ListLayoutParams

            value = itemView.bottom + params.decorInsets.bottom + params.bottomMargin
        }
        return value
    }

    /**
     * Mirror of getEndOffset: the start edge subtracts the inset and the margin, so left 50, left
     * decor inset 4 and left margin 8 give 38. Other kinds use top instead of left.
     */
    fun getStartOffset(itemView: View): Int {
        val value: Int
        if (kind == 0) {
            val params = itemView.layoutParams as ListLayoutParams

            value = itemView.left - params.decorInsets.left - params.leftMargin
        } else {
            val params = itemView.layoutParams as ListLayoutParams

            value = itemView.top - params.decorInsets.top - params.topMargin

        }
        return value
    }

    /**
     * As with setAlternateHandling, only true changes anything. It turns on numeric collation, so
     * digit runs compare by value and "item2" sorts before "item10".
     */
    fun setNumericOrdering(enabled: Boolean): CollatorBuilder {
        if (enabled) (target as RuleBasedCollator).setNumericCollation(true)
        return this
    }

    fun getFragmentManager(): androidx.fragment.app.j0_2 {
        return (target as androidx.fragment.app.s_2).j
    }

    fun executePending() {
        val fragmentManager = (target as androidx.fragment.app.s_2).j
        fragmentManager.L()
    }

    /**
     * Delivers the stored target, chosen by kind. Kinds 4 and 5 send a LocationResult or a
     * LocationAvailability to an UpdateCallback receiver. Kind 7 logs the Location and hands it to
     * a LocationReporter. Kind 6 and every other kind notify the source of a stored notice and
     * ignore the receiver.
     */
    fun notifyListener(receiver: Any?) {
        if (kind == 4) {
            val listener = receiver as UpdateCallback
            listener.onLocationResult(target as LocationResult)
        } else if (kind == 5) {
            val listener = receiver as UpdateCallback
            listener.onLocationAvailability(target as LocationAvailability)
        } else if (kind == 6) {
            val notice = target as ResultNotice
            notice.source.onNotify()

        } else if (kind == 7) {
            val reporter = receiver as LocationReporter
            val location = target as Location

            val args = arrayOf<Any?>(location)
            reporter.logger.debug("onLocationChanged", args)
            val moduleRef = reporter.moduleRef
            // The module and the store are each optional and a null one is skipped, so a reporter
            // with neither only logs.
            if (moduleRef != null) {
                LocationModule.a(moduleRef.module as LocationModule, location)
            }
            val store = reporter.store
            if (store != null) {
                reporter.logger.debug("Stored in SharedPreferences")
                // Saved under the key "GMS" after the debug line is logged.
                store.save("GMS", location)
            }
        } else {
            val notice = target as AvailabilityNotice
            notice.source.onNotify()
        }
    }

    /**
     * Loaders built by this adapter deal in InputStream data, the type that createStream returns.
     */
    override fun getDataClass(): Class<*> {
        return InputStream::class.java
    }

    /**
     * Accepts every listener without looking at it.
     */
    override fun apply(listener: Any?): Boolean {
        return true
    }

    /**
     * Kind 0 returns the bitmap to the BitmapReleaser in target. The finally block recycles the
     * bitmap even when release throws.
     */
    override fun recycleResult(resource: Any?) {
        if (kind == 0) {
            val bitmap = resource as Bitmap
            try {
                (target as BitmapReleaser).release(bitmap)
            } finally {
                bitmap.recycle()
            }
        } else {
            throw NullPointerException()
        }
    }

    /**
     * Builds a binder call for a location settings check. checkArgument requires target to hold a
     * non-null SettingsRequest before any parcel is written. The listener is wrapped in a
     * SettingsResultBinder, which is written into the parcel as a binder.
     */
    override fun requestLocationSettings(gmsClient: BaseClient, listener: Any?) {
        val settingsRequest = target as SettingsRequest?
        val client: BaseClient = gmsClient as LocationServiceClient
        val resultSource = listener as ResultSource
        Checks.checkArgument("locationSettingsRequest can't be null", settingsRequest != null)
        val proxy = client.getService() as LocationServiceProxy
        val callback = SettingsResultBinder(0, resultSource)
        val data = proxy.obtainData()

        // The parcel is read back in write order: the request, then the callback binder, then a
        // null string.
        ParcelWriter.writeParcelable(data, settingsRequest)
        data.writeStrongBinder(callback)
        data.writeString(null)
        proxy.transact(data, 63)
    }

    /**
     * Runs only while the TimingModule still has an active React context; otherwise the call
     * returns without reaching JavaScript.
     */
    override fun callIdleCallbacks(frameTime: Double) {
        val reactContext =
            (target as TimingModule).reactApplicationContextIfActiveOrWarn
        if (reactContext != null) {
            reactContext.getJSModule(JSTimers::class.java).callIdleCallbacks(frameTime)
        }
    }

    /**
     * Same guard as callIdleCallbacks, forwarding the timer IDs to the JS timers module.
     */
    override fun callTimers(timerIDs: WritableArray) {
        val reactContext = (target as TimingModule).reactApplicationContextIfActiveOrWarn
        if (reactContext != null) {
            reactContext.getJSModule(JSTimers::class.java).callTimers(timerIDs)
        }
    }

    // Slides the view out towards the swipe direction and hides it
    override fun swipeView(child: View): Boolean {
        // Nothing changes and false is returned unless canSwipeDismissView(child) accepts the
        // view. When the swipe direction is 0 and the layout is RTL, or it is 1 and the layout is
        // not, the view moves left by its width. Otherwise it moves right, for example by 300 for
        // a 300-pixel-wide view.
        val behavior = target as SwipeDismissBehavior<*>
        return if (behavior.canSwipeDismissView(child)) {
            // offset first holds 1 for RTL and 0 otherwise, and is then reused for the pixel
            // shift.
            var offset = if (LayoutDirections.getLayoutDirection(child) == View.LAYOUT_DIRECTION_RTL) 1 else 0
            if (behavior.swipeDirection == 0 && offset != 0 || behavior.swipeDirection == 1 && offset == 0) {
                offset = -child.width
            } else {
                offset = child.width
            }

            child.offsetLeftAndRight(offset)
            child.alpha = 0.0f
            true
        } else false
    }

    /**
     * Removes pending handler messages posted with item as their token, such as the delayed show
     * that scheduleShow posts with the child menu as token. The MenuItem argument is not used.
     */
    override fun cancelPendingItem(item: MenuModel, menuItem: MenuItem) {
        val popup = target as CascadePopup
        popup.handler.removeCallbacksAndMessages(item)
    }

    /**
     * These three data events and onVoidEvent are all ignored.
     */
    override fun onDataRemoved(data: EntryKey?) {
    }

    override fun onDataAdded(data: EntryKey?) {
    }

    override fun onDataCleared(data: EntryKey?) {
    }

    override fun onVoidEvent() {
    }

    /**
     * Size of the ReadableArray stored by the fragment-list constructor; valid indexes for
     * getMapAt run from 0 to this count minus one.
     */
    override fun getCount(): Int {
        val fragments = target as ReadableArray
        return fragments.size()
    }

    /**
     * With kind 0, the outcome maps to a Status. Cancellation is checked before the exception, so
     * a cancelled task never reports its exception. An ApiFailure passes its own status, and any
     * other exception maps to Status.RESULT_INTERNAL_ERROR. Other kinds report only failures; a
     * success sets nothing.
     */
    override fun onComplete(task: Task<Location>) {

        if (kind == 0) {
            val callback = target as StatusResult
            if (task.isSuccessful) {
                callback.setResult(Status.RESULT_SUCCESS)
            } else if (task.isCanceled) {
                val status = Status.RESULT_CANCELED
                val cb = callback as ApiCall
                cb.failWith(status)
            } else {
                val exception = task.exception
                if (exception is ApiFailure) {
                    val status = exception.status
                    val cb = callback as ApiCall
                    cb.failWith(status)
                } else {
                    val status = Status.RESULT_INTERNAL_ERROR
                    val cb = callback as ApiCall
                    cb.failWith(status)
                }
            }

        } else {
            // Other kinds forward only a failure to the ResultSource. As in onTaskResult, the !!
            // needs the failed task to carry an exception.
            val locationCallback = target as ResultSource
            if (!task.isSuccessful) {
                val exception = task.exception

                locationCallback.setException(exception!!)
            }
        }
    }

    /**
     * Kind 1: when the fragment's animation info holds a view, one field is set to null and then
     * that view's animation is cleared. Another field is set to null in every case, and a null
     * animation info skips only the first step. Other kinds call a method on the target instead.
     */
    override fun onCancel() {
        if (kind == 1) {
            val fragment = target as androidx.fragment.app.p_2
            val animationInfo = fragment.N
            if (animationInfo?.a != null) {
                val view = animationInfo.a
                fragment.h().a = null
                view!!.clearAnimation()
            }
            fragment.h().b = null
        } else {
            (target as androidx.fragment.app.d1_2).a()
        }
    }

    /**
     * Each call builds a new Glide DataFetcher around the ContentResolver held in target and the
     * given URI. The URI loader made by createLoader kind 17 receives this adapter as its fetcher
     * source.
     */
    override fun createUriFetcher(uri: Uri?): com.bumptech.glide.load.data.DataFetcher {
        val resolver = target as ContentResolver
        return com.bumptech.glide.load.data.a_2(resolver, uri, 0)
    }

    /**
     * Wraps the map at index in a new FragmentEntry on each call.
     */
    override fun getMapAt(index: Int): FragmentEntry {
        return FragmentEntry((target as ReadableArray).getMap(index))
    }

    /**
     * Synchronized with getClient on this adapter. target must already hold a client, because the
     * cast to a non-null type throws on null. A different client releases the current one before
     * replacing it. Passing the installed instance again does nothing, so a client is never
     * released while it stays installed.
     */
    @Synchronized
    override fun setClient(client: ReleasableClient) {
        val current = target as ReleasableClient
        if (current !== client) {
            current.release()
            target = client
        }
    }

    @Synchronized
    override fun getClient(): ReleasableClient {
        return target as ReleasableClient
    }

    /**
     * Maps CaseOrder by ordinal: 0 puts upper case first, 1 puts lower case first, and any other
     * ordinal restores the collator's default case ordering.
     */
    override fun setCaseFirst(caseFirst: CaseOrder): CollatorBuilder {
        val ordinal = caseFirst.ordinal
        if (ordinal == 0) (target as RuleBasedCollator).setUpperCaseFirst(
            true
        ) else if (ordinal == 1) (target as RuleBasedCollator).setLowerCaseFirst(
            true
        ) else (target as RuleBasedCollator).setCaseFirstDefault()

        return this
    }

    override fun createStream(input: ByteArray): Any {
        return ByteArrayInputStream(input)
    }

    /**
     * Kind 4 handles a click on the target ActionMenuView. It reports true only when the
     * options-panel window callback accepts the item. Any other kind passes the click to the
     * Toolbar's menu callback and returns false when that callback is missing.
     */
    override fun dispatchMenuItem(item: MenuModel, menuItem: MenuItem): Boolean {
        return if (kind == 4) {
            var handled = false
            val listener = (target as ActionMenuView).F
            if (listener != null) {
                val toolbarBridge = listener as androidx.activity.result.j_2
                val i = (toolbarBridge.g as Toolbar).L.a.iterator()
                if (i.hasNext()) {
                    androidx.activity.result.b_2.C(i.next())
                    throw NullPointerException()
                }
                // The value read from the Toolbar is cast to CompatAdapter, whose target must be a
                // MenuHost. Its window callback receives the item as an options-panel selection.
                val clickHandler = (toolbarBridge.g as Toolbar).N
                if (clickHandler != null && ((clickHandler as CompatAdapter).target as MenuHost).windowCallback.onMenuItemSelected(
                        Window.FEATURE_OPTIONS_PANEL, menuItem
                    )
                ) {
                    handled = true
                }
            }
            handled
        } else {
            val menuCallback = (target as Toolbar).T
            menuCallback != null && menuCallback.dispatchMenuItem(item, menuItem)
        }
    }

    /**
     * Reads the size from a FontEntry; isLoaded reads the same entry's loaded flag.
     */
    override fun getSize(model: Any?): Int {
        val font = model as FontEntry
        return font.size
    }

    /**
     * Only kind 19 returns frames, taken from the backend of the BackendHolder in target. Other
     * kinds yield null for every frame number.
     */
    override fun acquireReader(frameNumber: Int): SharedReference<*>? {
        if (kind == 19) {
            val holder = target as BackendHolder
            return holder.backend.getFrame(frameNumber)
        } else return null
    }

    /**
     * Kind 0 decodes an animated GIF through the AnimatedFactoryV2Impl held in target. Any other
     * kind picks a decoder by image format through the DefaultDecodeHandler in target.
     */
    override fun decode(source: SourceImage, length: Int, quality: ImageQuality, options: DecodeOptions): DecodedImage {
        if (kind == 0) {

            val factory = target as AnimatedFactoryV2Impl

            // The builder is created on the first decode for a factory and reused on later calls.
            if (factory.e == null) {
                val backendProvider = androidx.activity.result.j_2(
                    21, factory
                )


                factory.e = AnimatedImageBuilder(backendProvider,
                    factory.a, factory.l
                )

            }
            // Throws before the buffer is touched when no GIF decoder is registered.
            if (AnimatedImageBuilder.gifDecoder == null) throw UnsupportedOperationException("To encode animated gif please add the dependency to the animated-gif module")
            // A separate reference from copyOf is used, and the finally block closes that
            // reference whether decoding returns or throws.
            val reference = SharedReference.copyOf(source.bufferRef)

            try {
                val buffer = reference.get()
                // A buffer that exposes a ByteBuffer is decoded from it; otherwise its native
                // pointer and size are used.
                if (buffer.getByteBuffer() != null) {
                    return AnimatedImageBuilder.buildImage(
                        source.sourceKey, options, GifImage.createFromByteBuffer(buffer.getByteBuffer(), options)
                    )
                } else {
                    return AnimatedImageBuilder.buildImage(
                        source.sourceKey, options, GifImage.createFromNativeMemory(buffer.getNativePointer(), buffer.size(), options)
                    )

                }

            } finally {
                SharedReference.closeSafely(reference)
            }
        } else {
            // Metadata is parsed before any field is read, so every value comes from the parsed
            // header.
            source.parseMetadata()
            val format = source.format
            val handler = target as DefaultDecodeHandler
            if (format == KnownFormats.JPEG) {
                // The bitmap reference is closed in finally after the StaticBitmapImage is built
                // from it, and also when construction throws. The rotation angle and EXIF
                // orientation come from the parsed metadata.
                val bitmapRef = handler.platformDecoder.decodeToBitmap(source, options.decodeConfig, length, null)
                try {
                    val rotationAngle = source.rotationAngle
                    val exifOrientation = source.exifOrientation
                    val staticImage = StaticBitmapImage(
                        bitmapRef, quality, rotationAngle, exifOrientation
                    )
                    // The extra is written only when the key is among the supported ones.
                    if (ImageExtras.supportedKeys.contains("is_rounded")) {
                        staticImage.extras["is_rounded"] = false
                    }
                    return staticImage
                } finally {
                    SharedReference.closeSafely(bitmapRef)
                }
            } else if (format == KnownFormats.GIF) {
                // Width and height must both differ from -1. A GIF with width 100 and height -1
                // skips the decode and reaches the DecodeFailure below.
                if (source.width != -1) {
                    if (source.height != -1) {
                        // With no animated decoder, the GIF is decoded as a static image.
                        val animatedDecoder = handler.animatedDecoder
                        if (animatedDecoder != null) {
                            return animatedDecoder.decode(source, length, quality, options)
                        } else {

                            return handler.decodeStatic(source, options)
                        }
                    }
                }
                throw DecodeFailure("image width or height is incorrect", source)
            } else if (format == KnownFormats.WEBP_ANIMATED) {
                // Animated WebP uses the alternate decoder when present and the static path
                // otherwise.
                val alternateDecoder = handler.alternateDecoder
                if (alternateDecoder != null) {
                    return alternateDecoder.decode(source, length, quality, options)
                } else {
                    return handler.decodeStatic(source, options)
                }

            } else if (format === FormatId.UNKNOWN) {
                throw DecodeFailure("unknown image format", source)
            }
            return handler.decodeStatic(source, options)
        }
    }

    /**
     * Kind 14 builds an asset loader that uses this adapter as its fetcher source. Kind 16 builds
     * a resource loader that asks the registry for a Uri-to-AssetFileDescriptor loader. Kind 17
     * builds a URI loader backed by this adapter. Every other kind gets a URL stream loader around
     * the CompatAdapter in target.
     */
    override fun createLoader(registry: LoaderRegistry): DataLoader {
        if (kind == 14) {
            val assets = target as AssetManager

            return AssetDataLoader(assets, this)
        } else if (kind == 16) {
            val res = target as Resources
            val fileLoader = registry.build(Uri::class.java, AssetFileDescriptor::class.java)
            return ResourceDataLoader(res, fileLoader)
        } else if (kind == 17) {
            return UriDataLoader(this)
        } else {
            val res = target as CompatAdapter
            return UrlStreamLoader(res)
        }

    }

    /**
     * Builds a new asset fetcher for the manager and path on each call.
     */
    override fun createAssetFetcher(manager: AssetManager?, path: String?): com.bumptech.glide.load.data.k_2 {
        return com.bumptech.glide.load.data.k_2(0, manager, path)
    }

    override fun isLoaded(value: Any?): Boolean {
        return (value as FontEntry).loaded
    }

    // Shows the menu that follows the hovered one after a short delay
    override fun scheduleShow(childMenu: MenuModel, parent: MenuEntry) {
        // Clears every pending message on the handler, since a null token matches all of them,
        // before looking up childMenu among the menus now shown.
        val popup = target as CascadePopup
        popup.handler.removeCallbacksAndMessages(null)
        val sz = popup.showingMenus.size
        var index = -1
        for (i in 0 until sz) {
            if (childMenu === popup.showingMenus[i].menu) {
                index = i
                break
            }
        }
        // A menu that is not shown schedules nothing, and the earlier clear still stands.
        if (index == -1) {
            return
        }
        // The menu after the hovered one, or null when it is last. With shown menus [A, B, C],
        // hovering B gives C and hovering C gives null.
        val nextMenu: ShownMenuInfo? =
            (if (index + 1 < popup.showingMenus.size) popup.showingMenus[index + 1] else null)
        val item = DelayedSubmenuShow(this, nextMenu, parent, childMenu, 0)
        val uptimeMillis = SystemClock.uptimeMillis()

        // Posted 200 ms ahead with childMenu as its token, so cancelPendingItem with the same menu
        // removes it before it runs.
        popup.handler.postAtTime(item, childMenu, uptimeMillis + 200)


    }

    /**
     * Maps StrengthLevel by ordinal. 0 is primary, 1 is secondary, 3 is tertiary, and 2 is primary
     * with the case level on, so case differences count while accents do not. Any other ordinal
     * leaves the strength as it was.
     */
    override fun setStrength2(strength: StrengthLevel): CollatorBuilder {
        val ordinal = strength.ordinal
        if (ordinal == 0) (target as RuleBasedCollator).setStrength(
            Collator.PRIMARY
        ) else if (ordinal == 1) (target as RuleBasedCollator).setStrength(
            Collator.SECONDARY
        ) else if (ordinal == 2) {
            (target as RuleBasedCollator).setStrength(Collator.PRIMARY)
            (target as RuleBasedCollator).setCaseLevel(true)
        } else if (ordinal == 3) (target as RuleBasedCollator).setStrength(
            Collator.TERTIARY
        )
        return this
    }

    /**
     * Kind 4 forwards the submenu to the ActionMenuView's listener when one is set. Other kinds
     * first check whether the Toolbar's overflow is showing, then forward to the Toolbar's
     * listener.
     */
    override fun notifySubMenu(menu: MenuModel) {
        if (kind == 4) {
            val subMenuListener = (target as ActionMenuView).A
            subMenuListener?.notifySubMenu(menu)
        } else {
            val presenter = (target as Toolbar).f_3.y
            val overflowHidden = (presenter == null || !presenter.isOverflowShowing())
            if (overflowHidden) {
                val i = (target as Toolbar).L.a.iterator()
                if (i.hasNext()) {
                    androidx.activity.result.b_2.C(i.next())
                    throw NullPointerException()
                }
            }
            val subMenuListener = (target as Toolbar).T
            subMenuListener?.notifySubMenu(menu)
        }
    }

}
