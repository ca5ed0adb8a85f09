/*
 * Runs callbacks only when the passed Lifecycle is RESUMED. One helper either runs the callback
 * immediately or logs and drops it, while the other runs it now or defers it through an observer
 * until the next resume.
 */
package yoda.utils

import android.arch.lifecycle.DefaultLifecycleObserver
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.support.v7.app.AppCompatActivity
import com.lorvinor.common.log.Logger
import app.functions.Action

object LifecycleUtils {
    @JvmStatic
    fun runWhenResumed(lifecycle: Lifecycle, action: Action) {
        // RESUMED is the highest state, so STARTED or anything earlier takes the log branch and
        // the action is discarded rather than queued.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            action.run()
        } else {
            Logger.error("Ignoring execute since its %s", lifecycle.currentState)
        }
    }

    @JvmStatic
    fun runOrDeferUntilResumed(lifecycle: Lifecycle, onResume: Runnable) {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            onResume.run()
        } else {
            // One-shot observer: runs on the next resume, or is dropped on destroy.
            lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onResume(owner: LifecycleOwner) {
                    onResume.run()
                    // Removing the observer after the callback runs stops later resumes from
                    // running it again.
                    lifecycle.removeObserver(this)
                }

                override fun onDestroy(owner: LifecycleOwner) {
                    // If destroy comes first, the callback never runs.
                    lifecycle.removeObserver(this)
                }
            })
        }
    }

    @JvmStatic
    fun lifecycleOf(activity: AppCompatActivity): Lifecycle {
        return activity.lifecycle
    }
}
