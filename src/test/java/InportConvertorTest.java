/*
 * Checks that InportConvertor.main rewrites each quoted include starting with tesla/ into a path
 * relative to the including file's directory, leaving angle-bracket includes, other quoted
 * includes and other lines as they were, on a scratch tree under InportConvertor.ROOT.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class InportConvertorTest {

    /**
     * Writes the lines, each followed by a line break, and returns the file.
     */
    private static File put(File dir, String name, String... lines) throws Exception {
        File f = new File(dir, name);
        Files.write(f.toPath(), Arrays.asList(lines));
        return f;
    }

    private static List<String> read(File f) throws Exception {
        return Files.readAllLines(f.toPath());
    }

    /**
     * Deletes a file or a whole directory tree, children first.
     */
    private static void delete(File f) {
        File[] kids = f.listFiles();
        if (kids != null)
            for (File k : kids)
                delete(k);
        f.delete();
    }

    @Test
    public void rewritesTeslaIncludesRelativeToEachFile() throws Exception {
        File tesla = new File(InportConvertor.ROOT + "tesla");
        // Never touch a real tree that is already there.
        assertFalse(tesla + " exists", tesla.exists());
        File top = tesla;
        // Climbs to the highest missing ancestor, so the finally block removes every directory
        // this test creates.
        while (!top.getParentFile().exists())
            top = top.getParentFile();
        try {
            File ui = new File(tesla, "ui"), w = new File(ui, "w"), core = new File(tesla, "core");
            assertTrue(w.mkdirs() && core.mkdir());
            File a = put(ui, "a.cpp", "#include \"tesla/ui/a.h\"", "#include \"tesla/ui/w/b.h\"",
                    "#include \"tesla/core/c.h\"", "#include <vector>", "#include \"other.h\"", "int x = 1;");
            File h = put(ui, "a.h", "int y;");
            File b = put(w, "b.h", "#include \"tesla/ui/a.h\"", "#include \"tesla/core/c.h\"");
            File c = put(core, "c.h", "#include \"tesla/ui/w/b.h\"");
            InportConvertor.main(new String[0]);
            // From ui, tesla/ui/w/b.h becomes w/b.h and tesla/core/c.h becomes ../core/c.h.
            assertEquals(Arrays.asList("#include \"a.h\"", "#include \"w/b.h\"", "#include \"../core/c.h\"",
                    "#include <vector>", "#include \"other.h\"", "int x = 1;"), read(a));
            assertEquals(Arrays.asList("int y;"), read(h));
            // One level deeper, in ui/w, each path gains one more ../.
            assertEquals(Arrays.asList("#include \"../a.h\"", "#include \"../../core/c.h\""), read(b));
            assertEquals(Arrays.asList("#include \"../ui/w/b.h\""), read(c));
        } finally {
            delete(top);
        }
        assertFalse(top.exists());
    }
}
