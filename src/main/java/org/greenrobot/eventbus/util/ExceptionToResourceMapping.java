package org.greenrobot.eventbus.util;

import java.util.Map;
import java.util.logging.Level;

import org.greenrobot.eventbus.Logger;

/** Maps throwables to message resource IDs. */
public class c {
    public Map<Class<? extends Throwable>, Integer> a_4;

    public Integer a(Throwable throwable) {
        int loopCount = 20;
        Throwable currentThrowable = throwable;
        do {
            Integer messageId = b(currentThrowable);
            if (messageId != null) {
                return messageId;
            }

            currentThrowable = currentThrowable.getCause();
            loopCount--;
        } while (loopCount > 0 && currentThrowable != throwable && currentThrowable != null);

        Logger.Default.get().log(Level.FINE, "No specific message resource ID found for " + throwable);
        return null;
    }

    protected Integer b(Throwable throwable) {
        Class<? extends Throwable> throwableClass = throwable.getClass();
        Integer messageId = a_4.get(throwableClass);
        if (messageId == null) {
            // No direct match; find most specific super class match (if any)
            Class<? extends Throwable> closestClass = null;
            for (Map.Entry<Class<? extends Throwable>, Integer> entry : a_4.entrySet()) {
                Class<? extends Throwable> candidate = entry.getKey();
                if (candidate.isAssignableFrom(throwableClass)) {
                    if (closestClass == null || closestClass.isAssignableFrom(candidate)) {
                        closestClass = candidate;
                        messageId = entry.getValue();
                    }
                }
            }
        }
        return messageId;
    }
}
