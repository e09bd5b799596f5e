/*
 * Walks every file under the "tesla" directory of a fixed root and rewrites its #include lines. A
 * quoted include path that starts with "tesla" becomes a path relative to the including file's own
 * directory, and any quoted "pugixml/..." include becomes "pugixml.hpp". main starts the recursive
 * convert, which gets each file's directory with CURRENT_RELATIVE_PATH and splits each include
 * into directory and name with INPORTPATH and INPORTNAME. It then chooses one of four prefix
 * cases. Each file is copied line by line into a TMP_ sibling that then replaces the original, and
 * counter tallies the files visited.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.regex.Pattern;

public class InportConvertor {

    private static String FILE_TO_CHANGE = "RegisterTSettingsWidget.cpp";
    public static final String ROOT = "/Users/devuser/Documents/projects/test_ui/SPICE/app/src/main/jni/";
    /**
     * Incremented once for every regular file visited, whether or not any line in it changed.
     */
    private static int counter = 0;

    public static void main(String[] args) {
        try {
            convert(new File(ROOT + "tesla"));
            System.out.println("------------------MODIFIED FILES--------------------------");
            System.out.println("COUNTER :" + counter);
            System.out.println("------------------MODIFIED FILES--------------------------");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    // Directory of the file relative to the jni root, ending with '/'
    private static String CURRENT_RELATIVE_PATH(File child) throws Throwable {
        // The root literal is cut off by length, so the canonical path must start with it; for
        // example ".../jni/tesla/ui/W.cpp" gives "tesla/ui/" once the file name is also removed.
        String path = child.getCanonicalPath();
        path = path.substring("/Users/devuser/Documents/projects/test_ui/SPICE/app/src/main/jni/"
                .length());
        String fileName = child.getName();
        path = path.substring(0, path.length() - fileName.length());
        return path;
    }

    private static String INPORTPATH(String imPort) throws Throwable {
        // For "tesla/core/a.h" this returns "tesla/core/"; with no slash, lastIndexOf gives -1, so
        // the directory is "" and INPORTNAME returns the whole string.
        int indexLastOfSlash = imPort.lastIndexOf('/');
        return imPort.substring(0, indexLastOfSlash + 1);
    }

    private static String INPORTNAME(String imPort) throws Throwable {
        int indexLastOfSlash = imPort.lastIndexOf('/');
        return imPort.substring(indexLastOfSlash + 1);
    }

    public static void println(boolean p, String msg) {
        if (p)
            System.out.println(msg);
    }

    /**
     * Because every relative directory here ends with '/', the slash count equals the directory
     * depth.
     */
    public static int COUNT(String string, char n) {
        int result = 0;
        for (int i = 0; i < string.length(); i++) {
            if (string.charAt(i) == n)
                result++;
        }
        return result;
    }

    // Rewrites "tesla/..." includes as paths relative to each file and flattens pugixml includes
    private static void convert(final File folder) throws Throwable {
        // The listing is taken once before any TMP_ file is created in this folder.
        for (final File child : folder.listFiles()) {
            if (child.isDirectory()) {
                convert(child);
            } else {
                String CRP = CURRENT_RELATIVE_PATH(child);
                counter++;
                System.out.println("NAME :" + child.getName());
                System.out.println("FRP :" + CRP);
                File temp = new File(folder, "TMP_" + child.getName());
                try (BufferedWriter bw = new BufferedWriter(new FileWriter(temp, false));
                        BufferedReader br = new BufferedReader(new FileReader(child))) {
                    for (String line; (line = br.readLine()) != null; ) {
                        if (line.contains("#include")) {
                            // The path must be the second whitespace token, so "#include" and the
                            // path need a space between them; a line without one is kept as it is.
                            String lines[] = line.trim().split("\\s+");
                            if (lines.length > 1 && lines[1].startsWith("\"" + "tesla")) {
                                // Quotes are turned into spaces and trimmed, so
                                // "\"tesla/core/a.h\"" becomes tesla/core/a.h; any text after the
                                // path stays in later tokens.
                                String IMPORT = lines[1].replace('\"', ' ').trim();
                                String IMPATH = INPORTPATH(IMPORT);

                                String IMPNAME = INPORTNAME(IMPORT);
                                // Same directory: only the file name is kept, for example "a.h".
                                if (CRP.equals(IMPATH))
                                    lines[1] = "\"" + IMPNAME + "\"";
                                else if (CRP.startsWith(IMPATH)) {
                                    // The include sits in an ancestor directory: with CRP
                                    // "tesla/ui/widgets/" (3 slashes) and IMPATH "tesla/ui/" (2
                                    // slashes), the result is "../a.h".
                                    int repeteList = (COUNT(CRP, '/') - COUNT(IMPATH, '/'));
                                    String up = "";
                                    for (int j = 0; j < repeteList; j++) {
                                        up += "../";
                                    }
                                    lines[1] = "\"" + up + IMPNAME + "\"";
                                } else if (IMPATH.startsWith(CRP)) {
                                    // The include sits below the current directory: with CRP
                                    // "tesla/ui/" and IMPATH "tesla/ui/widgets/", the result is
                                    // "widgets/a.h".
                                    lines[1] = "\"" + IMPATH
                                            .substring(CRP.length()) + IMPNAME + "\"";
                                } else {
                                    println(true, "CURRENT_RELATIVE_PATH :" + CRP + " IMPATH :" + IMPATH + " lines[1]:" + lines[1]);
                                    // Sibling branches: CRP "tesla/ui/widgets/" splits into
                                    // [tesla, ui, widgets]. The loop strips "widgets/", giving np
                                    // "tesla/ui/", which is not a prefix; it then strips
                                    // "ui/widgets/", giving "tesla/", which is. That yields
                                    // returnCount 2 and "../../core/a.h". The match happens at the
                                    // latest when np becomes empty.
                                    String[] p1 = CRP.split(Pattern.quote("/"));
                                    StringBuffer sb = new StringBuffer();
                                    int returnCount = 0;
                                    // Walk up the directory tree until a common prefix with the include path is found
                                    for (int i = p1.length - 1; i >= 0; i--) {
                                        sb.insert(0, p1[i] + "/");
                                        returnCount++;
                                        println(true, "backPath :" + sb.toString());
                                        String np = CRP.substring(0, CRP.length() - sb.length());
                                        println(true, "sb :" + np);
                                        if (IMPATH.startsWith(np)) {
                                            np = IMPATH.substring(np.length());
                                            String up = "";
                                            for (int j = 0; j < returnCount; j++) {
                                                up += "../";
                                            }
                                            lines[1] = "\"" + up + np + IMPNAME + "\"";
                                            println(true, "p1 :" + CRP + " p2 :" + IMPATH + " returnCount:" + returnCount + " A:" + lines[1]);
                                            break;
                                        }

                                    }
                                }
                                // Tokens are rejoined with single spaces, so the original
                                // indentation and spacing on a rewritten include line are lost.
                                line = "";
                                for (int i = 0; i < lines.length; i++) {
                                    if (i == 0)
                                        line += lines[i];
                                    else
                                        line += " " + lines[i];
                                }
                            } else if (lines.length > 1 && lines[1].startsWith("\"" + "pugixml/")) {
                                // Every quoted pugixml/ subpath collapses to the single header
                                // name, whatever directory it named.
                                lines[1] = "\"pugixml.hpp\"";
                                line = "";
                                for (int i = 0; i < lines.length; i++) {
                                    if (i == 0)
                                        line += lines[i];
                                    else
                                        line += " " + lines[i];
                                }
                            }
                        }
                        // Every line is written whether or not it changed, and newLine uses the
                        // platform line separator.
                        bw.append(line);
                        bw.newLine();
                    }
                }
                // This runs after try-with-resources has closed both streams. The original is
                // deleted first so the temp file can take its name.
                String absolutePath = child.getAbsolutePath();
                child.delete();
                temp.renameTo(new File(absolutePath));
            }
        }
    }

}
