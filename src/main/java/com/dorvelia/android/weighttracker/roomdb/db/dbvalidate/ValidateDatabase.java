/*
 * Checks that the database holds the minimum rows the app relies on: at least one setting of type
 * 1 and at least one user. validate reads both tables through newly built repositories. It then
 * tests settings before users and returns false at the first failed test, and true only when both
 * pass.
 */
package com.dorvelia.android.weighttracker.roomdb.db.dbvalidate;

import android.app.Application;

import com.dorvelia.android.weighttracker.repository.SettingRepo;
import com.dorvelia.android.weighttracker.repository.UserRepo;
import com.dorvelia.android.weighttracker.roomdb.entity.Setting;
import com.dorvelia.android.weighttracker.roomdb.entity.User;

import java.util.List;

public final class ValidateDatabase {
    private static final String SUB_TAG = ValidateDatabase.class.getSimpleName();

    private ValidateDatabase(){}

    public static boolean validate(Application application){
        // Both lists are fetched before any check, so the user query runs even when the settings
        // check is about to fail.
        List<Setting> settings = querySettings(application);
        List<User> users = queryUsers(application);

        if(!checkSettings(settings))
            return false;

        if(!checkUsers(users))
            return false;

        return true;
    }


    // Valid only if at least one setting of type 1 exists
    private static boolean checkSettings(List<Setting> settings){

        if(settings == null)
            return false;

        int size = settings.size();
        for(int i=0; i < size; i++){
            if(settings.get(i).getType() == 1)
                return true;
        }
        return false;
    }

    private static boolean checkUsers(List<User> users){

        if(users == null)
            return false;

        // An empty list fails just like a null one; any single user is enough to pass.
        if(users.size() <= 0)
            return false;

        return true;
    }


    /**
     * Builds a new repository on every call, so nothing is kept between validate runs.
     */
    private static List<Setting> querySettings(Application application){
        SettingRepo settingRepo = new SettingRepo(application);
        return settingRepo.getAllSettings();

    }

    private static List<User> queryUsers(Application application){
        UserRepo userRepo = new UserRepo(application);
        return userRepo.getUsers();
    }
}
