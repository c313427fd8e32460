package com.dorvelia.android.weighttracker.repository.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The app-wide executor for database work. Disk IO runs on one thread, so tasks run one at a
 * time in the order they are posted (a write posted before a read is done before it).
 */
public class AppExecutors {

    private static AppExecutors sInstance;

    private final Executor mDiskIo;

    private AppExecutors(Executor diskIo) {
        mDiskIo = diskIo;
    }

    public static synchronized AppExecutors getInstance() {
        if (sInstance == null) {
            sInstance = new AppExecutors(Executors.newSingleThreadExecutor());
        }
        return sInstance;
    }

    public Executor getDiskIo() {
        return mDiskIo;
    }
}
