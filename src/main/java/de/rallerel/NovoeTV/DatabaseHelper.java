/*
 * Opens the app's SQLite database at schema version 3, placed under external storage when that can
 * be written. The statements, log tag, log text and path parts all come from a sixteen-string
 * table built in the static initializer. Creation runs five of those statements in a fixed order.
 * An upgrade logs the version change, runs statements chosen by the target version, and then runs
 * onCreate again.
 */
package de.rallerel.NovoeTV;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import java.io.File;

class DatabaseHelper extends SQLiteOpenHelper {

   private static final String[] labels;

   public DatabaseHelper(Context context) {
      // Passing version 3 means that opening a database stored with an older version calls
      // onUpgrade with newVersion 3.
      super(context, buildDatabasePath(context), null, 3);
   }

   /**
    * Starts from labels[14] as the fallback path. When external storage exists and is writable, it
    * builds the storage path + labels[15] formatted with the package name + labels[14].
    */
   public static String buildDatabasePath(Context context) {
      String path = labels[14];

      File dir = Environment.getExternalStorageDirectory();
      if (dir != null && dir.canWrite()) {
         // place the database under external storage when it is writable
         final String format = labels[15];
         final String path2 = String.format(format, context.getPackageName());
         path = dir.getAbsolutePath() + path2 + labels[14];
         // With AppSettings.skipFlag false the external path is returned here; with it set,
         // control falls through and the fallback is returned instead.
         if (!AppSettings.skipFlag)   return path;
      }
      path = labels[14];
      return path;
  }

   static {
      String[] lbls = new String[16];
      lbls[0] = decrypt(prepareKey(""));
      lbls[1] = decrypt(prepareKey(""));
      lbls[2] = decrypt(prepareKey(""));
      lbls[3] = decrypt(prepareKey(""));
      lbls[4] = decrypt(prepareKey(""));
      lbls[5] = decrypt(prepareKey(""));
      lbls[6] = decrypt(prepareKey(""));
      lbls[7] = decrypt(prepareKey(""));
      lbls[8] = decrypt(prepareKey(""));
      lbls[9] = decrypt(prepareKey(""));
      lbls[10] = decrypt(prepareKey(""));
      lbls[11] = decrypt(prepareKey(""));
      lbls[12] = decrypt(prepareKey(""));
      lbls[13] = decrypt(prepareKey(""));
      lbls[14] = decrypt(prepareKey(""));
      lbls[15] = decrypt(prepareKey(""));
      labels = lbls;
   }

   /**
    * XORs each char in place with a key picked by its index mod 5 (79, 76, 124, 24, 82, then
    * repeating), so index 6 uses 76. The result is interned.
    */
   private static String decrypt(char[] arr) {
      int length = arr.length;
      for (int i = 0; length > i; i++) {
         char ch = arr[i];
         int key;
         switch (i % 5) {
            case 0:
               key = 79;
               break;
            case 1:
               key = 76;
               break;
            case 2:
               key = 124;
               break;
            case 3:
               key = 24;
               break;
            default:
               key = 82;
               break;
         }
         arr[i] = (char) (key ^ ch);
      }
      return new String(arr).intern();
   }

   /**
    * A single-char input is XORed with 82 first, so after decrypt's position-0 key of 79 it has
    * been XORed with both. Longer inputs are unchanged.
    */
   private static char[] prepareKey(String key) {
      char[] arr = key.toCharArray();
      if (arr.length == 1)
         arr[0] ^= 82;
      return arr;
   }

   @Override
   public void onCreate(SQLiteDatabase sqLiteDatabase) {
      // Runs stored statements 10, 13, 9, 12 and 11 in that order; onUpgrade calls this again
      // after its own statements.
      sqLiteDatabase.execSQL(labels[10]);
      sqLiteDatabase.execSQL(labels[13]);
      sqLiteDatabase.execSQL(labels[9]);
      sqLiteDatabase.execSQL(labels[12]);
      sqLiteDatabase.execSQL(labels[11]);
   }

   @Override
   public void onUpgrade(SQLiteDatabase sqLiteDatabase, int version, int newVersion) {
      // Logs the versions between stored text pieces; upgrading from 2 to 3 writes labels[0] + 2 +
      // labels[2] + 3 + labels[8].
      Log.v(labels[1], labels[0] + version + labels[2] + newVersion + labels[8]);
      switch (newVersion) {
         // For target 3, one statement runs, then onCreate, then return. If AppSettings.skipFlag
         // is set, control instead falls into the default branch as well.
         case 3:
            sqLiteDatabase.execSQL(labels[7]);
            if (!AppSettings.skipFlag) {
               onCreate(sqLiteDatabase);
               return;
            }
         // Any other target version, or the fall-through above, runs four statements and then
         // onCreate.
         default:
            sqLiteDatabase.execSQL(labels[3]);
            sqLiteDatabase.execSQL(labels[5]);
            sqLiteDatabase.execSQL(labels[4]);
            sqLiteDatabase.execSQL(labels[6]);
            onCreate(sqLiteDatabase);

      }
   }
}
