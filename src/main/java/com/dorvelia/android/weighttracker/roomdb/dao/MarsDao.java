/*
 * Stores and loads measurements together with their readings. Composite writes are @Transaction
 * methods that chain the single-table inserts and deletes, so a measurement and its readings
 * change as one unit. Inserting writes the measurement first and stamps its new id onto every
 * reading before the readings go in. Reads return MeasurementAndReadings, newest first by date
 * then date_index, either once or as LiveData.
 */
package com.dorvelia.android.weighttracker.roomdb.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.dorvelia.android.weighttracker.roomdb.entity.Measurement;
import com.dorvelia.android.weighttracker.roomdb.entity.Reading;
import com.dorvelia.android.weighttracker.roomdb.model.MeasurementAndReadings;

import java.util.ArrayList;
import java.util.List;

@Dao
public abstract class MarsDao {

    //region INSERT
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insertMeasurement(Measurement m);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract List<Long> insertReadings(List<Reading> rl);

    /**
     * Each item goes through insertMars below inside this one transaction; the returned ids line
     * up with the input list, and a failure part-way undoes all of them.
     */
    @Transaction
    public List<Long> insertMars(List<MeasurementAndReadings> mListar) {
        List<Long> idList = new ArrayList<>();

        for (MeasurementAndReadings mar : mListar) {
            long newMeasurementId = insertMars(mar);
            idList.add(newMeasurementId);
        }

        return idList;
    }

    @Transaction
    public long insertMars(MeasurementAndReadings mar) {
        Measurement m = mar.getMeasurement();
        List<Reading> readingList = mar.getReadings();

        // The measurement must be stored first, because its row id is what every reading gets
        // linked to.
        long newMeasurementId = insertMeasurement(m);

        // Link every reading to the newly stored measurement
        for (Reading r : readingList) {
            // This changes the caller's Reading objects, so after the call they carry the new
            // measurement id.
            r.setMeasurementId(newMeasurementId);
        }

        insertReadings(readingList);

        return newMeasurementId;
    }
    //endregion

    //region DELETE
    @Query("DELETE FROM measurement WHERE id = :measurementId")
    public abstract int deleteMeasurement(long measurementId);

    @Delete
    public abstract void deleteMeasurement(Measurement measurement);

    @Delete
    public abstract void deleteReading(Reading reading);

    @Query("DELETE FROM reading WHERE measurement_id = :measurementId")
    public abstract int deleteReadings(long measurementId);

    /**
     * Deletes exactly the readings held in mar, each by its own key, before the measurement;
     * readings of that measurement that are not in mar stay in the table.
     */
    @Transaction
    public void deleteMars(MeasurementAndReadings mar) {
        Measurement measurement = mar.getMeasurement();
        List<Reading> readings = mar.getReadings();
        for (Reading r : readings) {
            deleteReading(r);
        }
        deleteMeasurement(measurement);
    }

    @Transaction
    public void deleteMars(List<Long> mIds){
        // Remove readings and measurement using measurementId for each measurement
        for (Long measurementId : mIds) {
            // Clears every reading with this measurement_id, not just a known set, then the
            // measurement row; an id with no rows, or a repeated id, deletes nothing more and
            // raises no error.
            deleteReadings(measurementId);
            deleteMeasurement(measurementId);
        }
    }
    //endregion

    //region GET - LIVEDATA
    @Transaction
    @Query("SELECT * FROM measurement WHERE person_id = :personId ORDER BY date DESC, date_index DESC")
    public abstract LiveData<List<MeasurementAndReadings>> getMarsList_LD(long personId);

    /**
     * Loads only the row with that id; the LiveData yields null while no such measurement exists.
     */
    @Transaction
    @Query("SELECT * FROM measurement WHERE id = :measurementId LIMIT 1")
    public abstract LiveData<MeasurementAndReadings> getMars_LD(long measurementId);

    @Transaction
    @Query("SELECT * FROM measurement WHERE person_id = :personID ORDER BY date DESC, date_index DESC limit 1")
    public abstract LiveData<MeasurementAndReadings> getLatestMars_LD(long personID);

    @Transaction
    @Query("SELECT * FROM reading")
    public abstract LiveData<List<Reading>> getReadings_LD();

    @Transaction
    @Query("SELECT * FROM reading WHERE type = :type")
    public abstract LiveData<List<Reading>> getReadingsType_LD(int type);

    @Transaction
    @Query("SELECT * FROM measurement")
    public abstract LiveData<List<Measurement>> getMeasurements_LD();
    //endregion

    //region GET - List
    @Transaction
    @Query("SELECT * FROM measurement WHERE person_id = :personId ORDER BY date DESC, date_index DESC")
    public abstract List<MeasurementAndReadings> getMarsList(long personId);

    /**
     * Unlike the other lists, this orders by datetime(date) with no date_index tiebreak, so
     * several measurements on one date come back in no set order.
     */
    @Transaction
    @Query("SELECT id FROM measurement WHERE person_id = :personId ORDER BY datetime(date) DESC")
    public abstract List<Long> getMeasurementList_IDs(long personId);
    //endregion

    //region GET - MeasurementAndReadings
    @Transaction
    @Query("SELECT * FROM measurement WHERE id = :measurementId")
    public abstract MeasurementAndReadings getMars(long measurementId);

    /**
     * Also checks the owner: an id that belongs to another person gives null.
     */
    @Transaction
    @Query("SELECT * FROM measurement WHERE person_id = :personId AND id = :measurementId")
    public abstract MeasurementAndReadings getMars(long personId, long measurementId);

    @Transaction
    @Query("SELECT * FROM measurement WHERE person_id = :personID ORDER BY date DESC, date_index DESC limit 1")
    public abstract MeasurementAndReadings getLatestMars(long personID);
    //endregion

}
