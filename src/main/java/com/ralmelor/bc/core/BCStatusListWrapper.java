package com.ralmelor.bc.core;

import com.ralmelor.bc.utils.BCUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A kid's entries of the categories listed apart from the days (vaccines, growth, medicine,
 * photos...), newest first, kept in the file "ListWrapper-" + kid id.
 */
public class BCStatusListWrapper implements Serializable {

    private static final long serialVersionUID = 1L;

    public ArrayList<BCStatus> vaccineList, heightList, weightList, headSizeList, milestoneList,
            temperatureList, healthList, medicineList, photoList, diaryList, incidentList,
            doctorVisitList, teethList, solidList;

    private static String fileName(long kidId) {
        return "ListWrapper-" + kidId;
    }

    /**
     * Null when the file doesn't exist; a file that can't be read throws (unchecked), so that the
     * caller may retry with the other reading of old entries (BCStatus.version10EventIdBug).
     */
    public static BCStatusListWrapper loadFromFile(long kidId) {
        try (ObjectInputStream in = new ObjectInputStream(BCUtils.openFileInput(null, fileName(kidId)))) {
            return (BCStatusListWrapper) in.readObject();
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public void saveToFile(long kidId) {
        BCUtils.writeToFile(fileName(kidId), this);
    }
}
