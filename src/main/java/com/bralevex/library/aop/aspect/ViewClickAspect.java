package com.bralevex.library.aop.aspect;

import android.os.SystemClock;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Click debounce around View.OnClickListener.onClick: the click listeners hand their click body
 * in as a join point, and a second click on the same view within CLICK_DELAY_MS of the last
 * accepted one is dropped.
 */
public class ViewClickAspect {

    private static final long CLICK_DELAY_MS = 500;

    private static final ViewClickAspect INSTANCE = new ViewClickAspect();

    /**
     * Only the last accepted view is held, so clicks alternating between two views are never
     * dropped.
     */
    private Object lastView;
    private long lastClickTime;

    public static ViewClickAspect aspectOf() {
        return INSTANCE;
    }

    /**
     * Runs the click body unless it comes too soon after the last accepted click on the same view
     * (the join point's first argument); a dropped click does not move the last click time.
     */
    public Object checkDelay(ProceedingJoinPoint joinPoint) {
        Object[] args = joinPoint.getArgs();
        // With no arguments the target stands in for the view.
        Object view = args.length > 0 ? args[0] : joinPoint.getTarget();
        long now = SystemClock.elapsedRealtime();
        // Example: accepted at 1000 ms, a click on the same view at 1400 is dropped and one at
        // 1500 runs.
        if (view == lastView && now - lastClickTime < CLICK_DELAY_MS) {
            return null;
        }
        // Recorded before proceed, so a body that throws still starts the delay.
        lastView = view;
        lastClickTime = now;
        try {
            return joinPoint.proceed();
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable t) {
            // Checked throwables are wrapped, since this method declares none.
            throw new RuntimeException(t);
        }
    }
}
