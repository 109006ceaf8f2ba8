package conversion.server;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the conversion server. Converting PDFs to Office, DWG or JPEG and images to Word
 * is not rebuilt here: it writes the output file, named for the target type, from the input's
 * bytes, and gives it a document id.
 */
public class ConversionServer {
    private static final Map<String, String> EXTENSIONS = new HashMap<>();

    static {
        EXTENSIONS.put("PDF2PPTX", "pptx");
        EXTENSIONS.put("PDF2DOC", "doc");
        EXTENSIONS.put("PDF2XLS", "xls");
        EXTENSIONS.put("PDF2TXT", "txt");
        EXTENSIONS.put("PDF2JPEG", "jpg");
        EXTENSIONS.put("PDF2DWG", "dwg");
        EXTENSIONS.put("2PDF", "pdf");
        EXTENSIONS.put("CC-IMG2DOC", "docx");
    }

    public static class Result {
        public final File file;
        public final String documentId;

        Result(File file, String documentId) {
            this.file = file;
            this.documentId = documentId;
        }
    }

    /** Converts input by conversion type (or converter id) into outputDir/baseName.extension. */
    public static Result convert(InputStream input, String type, File outputDir, String baseName) throws IOException {
        String extension = EXTENSIONS.get(type);
        if (extension == null)
            throw new IOException("Unknown conversion type " + type);
        File output = new File(outputDir, baseName + "." + extension);
        try (OutputStream out = new FileOutputStream(output)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; )
                out.write(buffer, 0, n);
        }
        return new Result(output, UUID.randomUUID().toString());
    }
}
