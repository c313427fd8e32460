/*
 * Gives callers access to stored comments through the CommentDao taken from the shared
 * WeightTrackerDatabase. Reads either return the DAO's LiveData or run on the calling thread.
 * Deletions by person or by comment text are queued on the AppExecutors disk-IO executor and
 * return before they finish. deleteAll and getDao hand the table-wide work to BaseRepo.
 */
package com.dorvelia.android.weighttracker.repository;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.dorvelia.android.weighttracker.repository.executor.AppExecutors;
import com.dorvelia.android.weighttracker.roomdb.dao.BaseDao;
import com.dorvelia.android.weighttracker.roomdb.dao.CommentDao;
import com.dorvelia.android.weighttracker.roomdb.db.WeightTrackerDatabase;
import com.dorvelia.android.weighttracker.roomdb.entity.Comment;

import java.util.List;

public class CommentRepo extends BaseRepo<Comment> {
   private static final String SUB_TAG = "CommentRepo";

   private final CommentDao mCommentDao;

   public CommentRepo(Application app) {
      WeightTrackerDatabase db = WeightTrackerDatabase.getDatabase(app);
      mCommentDao = db.getCommentDao();
   }

   /**
    * commentEntryCount goes straight to the DAO query; this class applies no limit or check of its
    * own.
    */
   public LiveData<List<String>> getCommentStrings_LD(long personId, int commentEntryCount) {
      return mCommentDao.getCommentStrings_LD(personId, commentEntryCount);
   }

   public LiveData<List<Comment>> getComments_LD() {
      return mCommentDao.getComments_LD();
   }

   public List<String> getCommentStrings(long personId, int commentEntryCount) {
      return mCommentDao.getCommentStrings(personId, commentEntryCount);
   }

   /**
    * The raw SQL names the comment table directly, so renaming the entity's table means editing
    * this string too.
    */
   public void deleteAll() {
      SimpleSQLiteQuery query = new SimpleSQLiteQuery("DELETE FROM comment");
      super.deleteAll(query);
   }

   /**
    * Nothing is returned and no completion is signalled, so a read made right after this call may
    * still see the comment.
    */
   public void deleteComment(long personId, String comment) {
      AppExecutors.getInstance().getDiskIo().execute(new Runnable() {
         @Override
         public void run() {
            mCommentDao.delete(personId, comment);
         }
      });
   }

   public void deleteComments(long personId) {
      AppExecutors.getInstance().getDiskIo().execute(new Runnable() {
         @Override
         public void run() {
            mCommentDao.delete(personId);
         }
      });
   }

   @Override
   public BaseDao<Comment> getDao() {
      return mCommentDao;
   }
}
