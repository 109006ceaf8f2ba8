/*
 * Locates the output folder on shared external storage and derives a task's dotted extension and
 * MIME type from its extension field.
 */
package lib.common.util.storage;

import android.content.Context;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.cyvetix.pdftopowerpoint.model.ConversionTask;

import java.io.File;

public class StorageUtils {
    /** The app's output folder on external storage, made when missing; null when not mounted. */
    public static File getStorageDirectory(Context context) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            return null;
        // A fixed folder at the root of external storage; mkdirs does nothing when it already
        // exists.
        File directory = new File(Environment.getExternalStorageDirectory(), "PDFtoPowerPoint");
        directory.mkdirs();
        return directory;
    }

    /** The task's extension with its dot, for example ".pptx". */
    public static String getExtension(ConversionTask task) {
        return "." + task.getExtension();
    }

    public static String getMimeType(ConversionTask task) {
        // MimeTypeMap returns null for an extension it does not know.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(task.getExtension());
    }
}
