/*
 * Looks up a message resource id for a throwable: first by its own class, exact or nearest mapped
 * superclass, then the same way for each cause in turn. throwableToMsgIdMap must be filled before
 * mapping.
 */
package org.greenrobot.eventbus.util;

import java.util.Map;
import java.util.logging.Level;

import org.greenrobot.eventbus.Logger;

/** Maps throwables to message resource IDs. */
public class ExceptionToResourceMapping {
    public Map<Class<? extends Throwable>, Integer> throwableToMsgIdMap;

    public Integer mapThrowable(Throwable throwable) {
        // Caps the walk at 20 throwables; the loop also stops on a null cause or on a chain that
        // leads back to the first throwable.
        int loopCount = 20;
        Throwable currentThrowable = throwable;
        do {
            Integer messageId = mapThrowableFlat(currentThrowable);
            if (messageId != null) {
                return messageId;
            }

            currentThrowable = currentThrowable.getCause();
            loopCount--;
        } while (loopCount > 0 && currentThrowable != throwable && currentThrowable != null);

        Logger.Default.get().log(Level.FINE, "No specific message resource ID found for " + throwable);
        return null;
    }

    protected Integer mapThrowableFlat(Throwable throwable) {
        Class<? extends Throwable> throwableClass = throwable.getClass();
        Integer messageId = throwableToMsgIdMap.get(throwableClass);
        if (messageId == null) {
            // No direct match; find most specific super class match (if any)
            Class<? extends Throwable> closestClass = null;
            // Keeps the deepest mapped superclass whatever the map's order. With Exception→1 and
            // IOException→2, a FileNotFoundException gets 2, because Exception is replaced by its
            // subclass IOException but not the other way round.
            for (Map.Entry<Class<? extends Throwable>, Integer> entry : throwableToMsgIdMap.entrySet()) {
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
