package com.dorvelia.android.weighttracker;

import static org.junit.Assert.assertTrue;

import com.dorvelia.android.weighttracker.repository.executor.AppExecutors;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** Test helper: the app's single disk thread. */
public final class DiskThread {

    private DiskThread() { }

    /** Runs on the single disk thread, after every task posted before it; its exception is rethrown here. */
    public static <T> T onDisk(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        AppExecutors.getInstance().getDiskIo().execute(() -> {
            try { result.set(call.call()); } catch (Exception e) { error.set(e); }
            done.countDown();
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        if (error.get() != null) throw error.get();
        return result.get();
    }
}
