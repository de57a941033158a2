// Stand-in for the OneSignal SDK (a push notification service, not served by the package registries): its
// initialisation chain, which registers for nothing.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    public enum OSInFocusDisplayOption {
        Notification
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            return this;
        }

        /**
         * Registers nothing here; the real init starts the SDK and push registration.
         */
        public void init() {
        }
    }
}
