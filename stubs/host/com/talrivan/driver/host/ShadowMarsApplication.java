// Host piece (Robolectric shadow of the app's MarsApplication), no part of the app: Robolectric
// creates the application anew for each test in one JVM, where a phone starts a fresh process. Before
// MarsApplication.onCreate runs, it drops what a process would drop and onCreate registers again
// (EventsHandler on EventBus's default bus), then runs the real onCreate.
package com.talrivan.driver.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import com.fenrano.api.EventsHandler;
import com.talrivan.driver.MarsApplication;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(MarsApplication.class)
public class ShadowMarsApplication extends ShadowApplication {
    @RealObject private MarsApplication app;

    @Implementation
    protected void onCreate() {
        if (EventBus.getDefault().isRegistered(EventsHandler.INSTANCE)) {
            EventBus.getDefault().unregister(EventsHandler.INSTANCE);
        }
        reflector(MarsApplicationReflector.class, app).onCreate();
    }

    @ForType(MarsApplication.class)
    interface MarsApplicationReflector {
        @Direct
        void onCreate();
    }
}
