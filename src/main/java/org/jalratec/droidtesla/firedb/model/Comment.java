/*
 * Firestore record for a user's comment with its rating and date, mapped by public field names.
 * The no-argument constructor allows deserialization; document_id is excluded from mapping and
 * carried only in memory.
 */
package org.jalratec.droidtesla.firedb.model;

import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.firestore.Exclude;

@IgnoreExtraProperties
public class Comment {

    @Exclude
    public String document_id = "";

    public String user_key = "";
    public String userName = "";
    public String comment = "";
    public float rating;
    public long date;

    public Comment() {
        // Default constructor required for deserialization
    }

    public Comment(String user_key, String userName, String comment, float rating, long date) {
        this.user_key = user_key;
        this.userName = userName;
        this.comment = comment;
        this.rating = rating;
        this.date = date;
    }
}
