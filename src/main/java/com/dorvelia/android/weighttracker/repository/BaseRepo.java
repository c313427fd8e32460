/*
 * Base for repositories backed by one DAO: subclasses supply it through getDao, and deleteAll runs
 * a caller-supplied raw delete query on the disk-I/O executor without reporting when it finishes.
 */
package com.dorvelia.android.weighttracker.repository;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.dorvelia.android.weighttracker.repository.executor.AppExecutors;
import com.dorvelia.android.weighttracker.roomdb.dao.BaseDao;

public abstract class BaseRepo<T> {

	private static final String SUB_TAG = UserPreferenceRepo.class.getSimpleName();
	
	protected BaseRepo() {}

	protected abstract BaseDao<T> getDao();

	protected final void deleteAll(final SimpleSQLiteQuery rawQuery) {
		AppExecutors.getInstance().getDiskIo().execute(new Runnable() {
			@Override
			public void run() {
				getDao().deleteAllRawQuery(rawQuery);
			}
		});
	}
}
