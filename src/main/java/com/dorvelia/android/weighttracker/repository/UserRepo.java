/*
 * Gives callers access to stored users through the Room user DAO. LiveData reads return the DAO's
 * observable queries, and the plain reads run on the calling thread. Writes such as update and
 * deleteUser are queued on the shared disk I/O executor. deleteAll passes a raw SQL delete to an
 * inherited deleteAll, and getDao exposes the same DAO to the base class.
 */
package com.dorvelia.android.weighttracker.repository;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.dorvelia.android.weighttracker.repository.executor.AppExecutors;
import com.dorvelia.android.weighttracker.roomdb.dao.BaseDao;
import com.dorvelia.android.weighttracker.roomdb.dao.UserDao;
import com.dorvelia.android.weighttracker.roomdb.db.WeightTrackerDatabase;
import com.dorvelia.android.weighttracker.roomdb.entity.User;

import java.util.List;

public class UserRepo extends BaseRepo<User> {

    private static final String SUB_TAG = "UserRepo";

    private final UserDao mUserDao;

    public UserRepo(Application application) {
        WeightTrackerDatabase db = WeightTrackerDatabase.getDatabase(application);
        mUserDao = db.getUserDao();
    }

    // LD
    public LiveData<User> getUser_LD(long id_user) {
        return mUserDao.getUser_LD(id_user);
    }

    public LiveData<List<User>> getUsers_LD() {
        return mUserDao.getUsers_LD();
    }

    // no LD
    public User getUser(long id_user) {
        // Runs the query on the caller's thread, so it must be called off the main thread unless
        // the database allows main-thread queries.
        return mUserDao.getUser(id_user);
    }

    public List<User> getUsers() {
        return mUserDao.getUsers();
    }

    public LiveData<Integer> update(final User user) {
        // Each call gets its own LiveData, so an observer sees only the result of its own update.
        final MutableLiveData<Integer> done = new MutableLiveData<>();

        AppExecutors.getInstance().getDiskIo().execute(new Runnable() {
            @Override
            public void run() {
                // The DAO's return value is the row count, so 0 means no stored row matched this
                // user's key.
                int update = mUserDao.update(user);
                // postValue is used because this runs on a background thread, where setValue would
                // throw.
                done.postValue(update);
            }
        });

        // Returned before the update runs, so observers receive the count only once the executor
        // has finished.
        return done;
    }


    // ---------------------------------------------
    // Delete stuff
    public void deleteAll() {
        deleteAll(new SimpleSQLiteQuery("DELETE FROM user"));
    }

    public void deleteUser(final long personId) {

        AppExecutors.getInstance().getDiskIo().execute(new Runnable() {
            @Override
            public void run() {
                // Runs asynchronously with no completion signal, so a read made right after this
                // call may still see the user.
                mUserDao.delete(personId);
            }
        });

    }

    @Override
    public BaseDao<User> getDao() {
        return mUserDao;
    }
}
