/*
 * Static helpers that read from a Parcel at its current position, advancing it: a string, an int
 * boxed as Integer, or a list loaded with the String class loader.
 */
package app.chat;

import android.os.Parcel;

import java.util.ArrayList;

public abstract class ParcelReader {
    public static String readString(Parcel parcel) {
        return parcel.readString();
    }

    public static Integer readInteger(Parcel parcel) {
        return parcel.readInt();
    }


    public static ArrayList readStringList(Parcel parcel) {
        return (ArrayList) parcel.readArrayList(String.class.getClassLoader());
    }

}
