package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the phone's contacts provider (authority com.android.contacts), which only a phone
 * has. It keeps contacts and their numbers in memory: insert a contact (display_name) into
 * Contacts.CONTENT_URI and its numbers (contact_id, data1) into Phone.CONTENT_URI, and it answers the
 * two queries that NewCustomerActivity makes: all contacts, and the numbers of one contact
 * (contact_id=?).
 */
public class ContactsStandInProvider extends ContentProvider {
    private static final int CONTACTS = 1;
    private static final int PHONES = 2;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
    }

    // {id, display name} and {contact id, number}
    private final List<String[]> contacts = new ArrayList<>();
    private final List<String[]> phones = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (MATCHER.match(uri) == CONTACTS) {
            long id = contacts.size() + 1;
            contacts.add(new String[]{"" + id, values.getAsString(ContactsContract.Contacts.DISPLAY_NAME)});
            return ContentUris.withAppendedId(uri, id);
        }
        phones.add(new String[]{values.getAsString(ContactsContract.CommonDataKinds.Phone.CONTACT_ID),
                values.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER)});
        return ContentUris.withAppendedId(uri, phones.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (MATCHER.match(uri) == CONTACTS) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
            for (String[] contact : contacts) {
                cursor.addRow(contact);
            }
            return cursor;
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER});
        for (String[] phone : phones) {
            if (selectionArgs == null || phone[0].equals(selectionArgs[0])) {
                cursor.addRow(phone);
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
