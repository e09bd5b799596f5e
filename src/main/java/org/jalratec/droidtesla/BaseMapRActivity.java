/*
 * Relays the Android activity lifecycle to views and registered listeners. Each lifecycle override
 * first calls the framework's super method. It then walks the view tree under the subclass's root
 * view ID, and each detached view the subclass supplies, calling the matching method on every view
 * that implements ActivityLifeCycleCallback. Registered listeners are notified last. afterViews
 * follows the same path but has no framework counterpart, so a subclass must call it itself once
 * its views exist.
 */
package org.jalratec.droidtesla;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class BaseMapRActivity extends Activity {

    /**
     * Each constant selects which callback method the dispatching doInform(View, ...) calls;
     * AFTER_VIEWS is the only one not raised by a framework lifecycle override.
     */
    public static enum ActivityLifeCycle {
        ON_CREATE,
        AFTER_VIEWS,
        ON_RESTART,
        ON_START,
        ON_RESUME,
        ON_PAUSE,
        ON_STOP,
        ON_DESTROY
    }

    /**
     * Listeners are notified in registration order, after all views have been informed of the same
     * event.
     */
    private ArrayList<ActivityLifeCycleCallback> listeners = new ArrayList<ActivityLifeCycleCallback>();

    /**
     * These views receive events even though they are not under the root view; every lifecycle
     * method iterates the result directly, so an empty list is the way to supply none.
     */
    protected abstract ArrayList<View> getDetachedViews();

    protected abstract int getRootViewID();

    /**
     * The contains check keeps a listener from being added twice, so it receives each event once.
     */
    public void addActivityLifeCycleCallbackListner(ActivityLifeCycleCallback listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeActivityLifeCycleCallbackListner(ActivityLifeCycleCallback listener) {
        if (listeners.contains(listener))
            listeners.remove(listener);
    }

    /**
     * Unlike the overrides below there is no super call here; the event reaches the root tree,
     * then detached views, then listeners, like the framework events.
     */
    protected void afterViews() {
        doInform(ActivityLifeCycle.AFTER_VIEWS, null, findViewById(getRootViewID()));
        for (View detachedElement : getDetachedViews()) {
            doInform(ActivityLifeCycle.AFTER_VIEWS, null, detachedElement);
        }
        for (ActivityLifeCycleCallback listener : listeners) {
            listener.afterViews(this);
        }
    }

    /**
     * Create.
     *
     * @see Activity#onCreate(Bundle)
     */
    protected void onCreate(Bundle savedInstanceState) {
        // The framework call runs before any view or listener is informed.
        super.onCreate(savedInstanceState);
        // If the subclass has not yet set its content view, findViewById yields null here. Null
        // fails both instanceof checks in doInform, so the root tree is skipped for ON_CREATE and
        // only detached views and listeners see it.
        doInform(ActivityLifeCycle.ON_CREATE, savedInstanceState, findViewById(getRootViewID()));
        for (View detachedElement : getDetachedViews()) {
            doInform(ActivityLifeCycle.ON_CREATE, savedInstanceState, detachedElement);
        }
        for (ActivityLifeCycleCallback listener : listeners) {
            listener.onCreate(savedInstanceState, this);
        }
    }

	@Override
	protected void onRestart() {
        super.onRestart();
        doInform(ActivityLifeCycle.ON_RESTART, null, findViewById(getRootViewID()));
        for (View detachedElement : getDetachedViews()) {
            doInform(ActivityLifeCycle.ON_RESTART, null, detachedElement);
        }
        for (ActivityLifeCycleCallback listener : listeners) {
            listener.onRestart(this);
        }
	}

    /**
     * Start.
     *
     * @see Activity#onStart()
     */
    protected void onStart() {
        super.onStart();
        doInform(ActivityLifeCycle.ON_START, null, findViewById(getRootViewID()));
        for (View detachedElement : getDetachedViews()) {
            doInform(ActivityLifeCycle.ON_START, null, detachedElement);
        }
        for (ActivityLifeCycleCallback listener : listeners) {
            listener.onStart(this);
        }
    }

    /**
     * Resume.
     *
     * @see Activity#onResume()
     */
    protected void onResume() {
        super.onResume();
        doInform(ActivityLifeCycle.ON_RESUME, null, findViewById(getRootViewID()));
        for (View detachedElement : getDetachedViews()) {
            doInform(ActivityLifeCycle.ON_RESUME, null, detachedElement);
        }
        for (ActivityLifeCycleCallback listener : listeners) {
            listener.onResume(this);
        }
    }

    /**
     * Pause.
     *
     * @see Activity#onPause()
     */
    protected void onPause() {
        super.onPause();
        doInform(ActivityLifeCycle.ON_PAUSE, null, findViewById(getRootViewID()));
        for (View detachedElement : getDetachedViews()) {
            doInform(ActivityLifeCycle.ON_PAUSE, null, detachedElement);
        }
        for (ActivityLifeCycleCallback listener : listeners) {
            listener.onPause(this);
        }
    }

    /**
     * Stop.
     *
     * @see Activity#onStop()
     */
    protected void onStop() {
        super.onStop();
        doInform(ActivityLifeCycle.ON_STOP, null, findViewById(getRootViewID()));
        for (View detachedElement : getDetachedViews()) {
            doInform(ActivityLifeCycle.ON_STOP, null, detachedElement);
        }
        for (ActivityLifeCycleCallback listener : listeners) {
            listener.onStop(this);
        }
    }

    /**
     * Destroy.
     *
     * @see Activity#onDestroy()
     */
    protected void onDestroy() {
        super.onDestroy();
        doInform(ActivityLifeCycle.ON_DESTROY, null, findViewById(getRootViewID()));
        for (View detachedElement : getDetachedViews()) {
            doInform(ActivityLifeCycle.ON_DESTROY, null, detachedElement);
        }
        for (ActivityLifeCycleCallback listener : listeners) {
            listener.onDestroy(this);
        }
    }

    /**
     * Inform all views of the cycle event.
     *
     * @param lifeCycleEvent Life cycle event.
     * @param savedInstanceState Saved instance state.
     * @param ele View element.
     */
    private void doInform(ActivityLifeCycle lifeCycleEvent, Bundle savedInstanceState, View ele) {
        // A group is walked recursively, a plain callback view is called directly, and null or any
        // other view is ignored.
        if (ele instanceof ViewGroup) {
            inform((ViewGroup) ele, lifeCycleEvent, savedInstanceState);
        } else {
            if (ele instanceof ActivityLifeCycleCallback) {
                doInform(ele, lifeCycleEvent, savedInstanceState);
            }
        }
    }

    /**
     * Call in all views of given view group the appropriate life cycle event. Note that this is
     * done recursively for the complete hierarchy.
     *
     * @param viewGroup View group.
     * @param lifeCycleEvent Life cycle event.
     * @param savedInstanceState Saved instance state.
     */
    private void inform(ViewGroup viewGroup, ActivityLifeCycle lifeCycleEvent, Bundle savedInstanceState) {
        // The child count is read once before the group itself is informed.
        int childQty = viewGroup.getChildCount();
        // The argument order (view, event, state) selects the dispatching overload, so the group
        // itself is called before its children. For example, a LinearLayout holding a FrameLayout
        // that holds a Button is visited as LinearLayout, FrameLayout, Button.
        doInform(viewGroup, lifeCycleEvent, savedInstanceState);
        for (int i = 0; i < childQty; i++) {
            View ele = viewGroup.getChildAt(i);
            // Nested groups recurse here, which makes the traversal depth first in child index
            // order.
            if (ele instanceof ViewGroup) {
                inform((ViewGroup) ele, lifeCycleEvent, savedInstanceState);
            } else {
                doInform(ele, lifeCycleEvent, savedInstanceState);
            }
        }
    }

    /**
     * Inform view of the cycle event.
     *
     * @param target Target to be informed.
     * @param lifeCycleEvent Life cycle event.
     * @param savedInstanceState Saved instance state.
     */
    private void doInform(View target, ActivityLifeCycle lifeCycleEvent, Bundle savedInstanceState) {
        // Views that do not implement the callback interface are passed over silently.
        if (target instanceof ActivityLifeCycleCallback) {
            ActivityLifeCycleCallback callback = (ActivityLifeCycleCallback) target;
            switch (lifeCycleEvent) {
            case ON_CREATE:
                // Only ON_CREATE forwards the saved state; every other event's caller passes null,
                // which is not used by these calls.
                callback.onCreate(savedInstanceState, this);
                break;
            case AFTER_VIEWS:
                callback.afterViews(this);
                break;
            case ON_RESTART:
            	callback.onRestart(this);
            	break;
            case ON_START:
                callback.onStart(this);
                break;
            case ON_RESUME:
                callback.onResume(this);
                break;
            case ON_PAUSE:
                callback.onPause(this);
                break;
            case ON_STOP:
                callback.onStop(this);
                break;
            case ON_DESTROY:
                callback.onDestroy(this);
                break;
            default:
                break;
            }
        }
    }
}
