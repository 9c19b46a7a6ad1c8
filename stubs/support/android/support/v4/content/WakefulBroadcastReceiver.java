// Stand-in for the support library's WakefulBroadcastReceiver: a platform wake lock is held from
// startWakefulService until the service calls completeWakefulIntent.
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import java.util.HashMap;
import java.util.Map;

public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {

    private static final String EXTRA_WAKE_LOCK = "wakeful.lock";
    private static final Map<Integer, PowerManager.WakeLock> LOCKS = new HashMap<>();
    private static int lastId;

    public static ComponentName startWakefulService(Context context, Intent intent) {
        synchronized (LOCKS) {
            int id = ++lastId;
            intent.putExtra(EXTRA_WAKE_LOCK, id);
            ComponentName service = context.startService(intent);
            if (service != null) {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                PowerManager.WakeLock lock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "renlavia:wakeful");
                lock.setReferenceCounted(false);
                lock.acquire(60 * 1000);
                LOCKS.put(id, lock);
            }
            return service;
        }
    }

    public static boolean completeWakefulIntent(Intent intent) {
        synchronized (LOCKS) {
            PowerManager.WakeLock lock = LOCKS.remove(intent.getIntExtra(EXTRA_WAKE_LOCK, 0));
            // Returns false for an id with no held lock, where the library returns true whenever
            // the intent carries a nonzero lock id.
            if (lock == null) {
                return false;
            }
            lock.release();
            return true;
        }
    }
}
