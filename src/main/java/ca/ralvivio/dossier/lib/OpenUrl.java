/*
 * Opens a web address in the system browser by running a platform command. Small helpers also
 * write a string to a file, read a file into a string and replace substrings. The platform flags
 * come from a substring test on the lower-cased os.name property, and main passes its arguments
 * straight to getFromUrl.
 */
package ca.ralvivio.dossier.lib;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

public class OpenUrl {
    public static final String separator = System.getProperty("file.separator");
    /**
     * Each flag is a separate substring test, so none may be true. getFromUrl checks Mac first,
     * then Windows, and treats everything else like Linux.
     */
    public static final boolean onMac = (System.getProperty("os.name").toLowerCase().indexOf("mac") > -1) ? true : false;
    public static final boolean onWin = (System.getProperty("os.name").toLowerCase().indexOf("windows") > -1) ? true : false;
    public static final boolean onLin = (System.getProperty("os.name").toLowerCase().indexOf("linux") > -1) ? true : false;
    public static final String medoAppName = onMac ? "MEDOffice.app" : "MED-Office.exe";
    public static String USER_HOME = System.getProperty("user.home");

    public static void main(String[] args) {
        getFromUrl(args);
    }

    public static void getFromUrl(String[] args) {
        try {
            String url = "http://www.vendor.example/";
            if (args.length == 1) {
                url = "http://" + args[0];
            }

            if (onMac) {
                String cmdExeS = null;
                cmdExeS = "open " + url;

                Runtime rt = Runtime.getRuntime();

                try {
                    rt.exec(cmdExeS);
                } catch (IOException e) {
                }
            } else if (onWin) {
                try {
                    // rundll32 calls the FileProtocolHandler entry of url.dll, which opens the
                    // address with the Windows default handler.
                    Runtime.getRuntime()
                           .exec("rundll32 url.dll,FileProtocolHandler " + url);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                String[] browsers = {
                    "firefox", "opera", "konqueror", "epiphany", "mozilla",
                    "netscape"
                };

                String browser = null;
                int count = 0;

                // use the first browser that "which" can locate
                for (; (count < browsers.length) && (browser == null); count++) {
                    try {
                        // waitFor blocks until which finishes, and exit status 0 means the program
                        // is on the PATH. The loop condition stops the search at the first hit.
                        if (Runtime.getRuntime()
                                   .exec(new String[] { "which", browsers[count] })
                                   .waitFor() == 0) {
                            browser = browsers[count];
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // If no candidate was found, browser is still null, so the exec call throws and
                // the outer catch of Throwable prints the trace.
                try {
                    Runtime.getRuntime()
                           .exec(new String[] { browser, url });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        Thread.yield();
    }

    /**
     * write the content of the string to this file
     * @param fileName
     * @param content
     * @return
     */
    public static boolean strToFile(String fileName, String content) {
        // Any existing file is deleted and then recreated by FileWriter, which uses the platform
        // default charset. Any IOException makes the method return false.
        if (new File(fileName).exists()) {
            new File(fileName).delete();
        }

        try {
            Writer out = new FileWriter(fileName);
            out.write(content, 0, content.length());
            out.flush();
            out.close();

            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * one can asume there will be some errors if the file does not exist
     * and return null
     * @param fileName
     * @return
     */
    public static String fileToStr(String fileName) {
        StringBuffer buf = new StringBuffer();
        Reader in = null;

        try {
            in = new FileReader(fileName);

            // Reads one char at a time until read returns -1, so an empty file yields an empty
            // string rather than null.
            for (int code = in.read(); code > -1; code = in.read()) {
                char c = (char) code;
                buf.append(c);
            }

            in.close();
        } catch (FileNotFoundException e) {
            // The reader was never opened here, so the close attempt can only throw into the empty
            // catch. Callers get null for a missing file.
            try {
                in.close();
            } catch (Exception e1) {
            }

            System.err.println("File not found");

            return null;
        } catch (IOException e) {
            try {
                in.close();
            } catch (Exception e1) {
            }

            return null;
        }

        return buf.toString();
    }

    /**
     * Replaces every occurrence, resuming the search after each inserted text so that it is never
     * rescanned. An empty oldText inserts newText once at the start.
     */
    protected static String strTran(String source, String oldText, String newText) {
        String result = source;
        int index = result.indexOf(oldText);
        int lastIndex = -1;

        // Example: with source "aXbX", old "X" and new "XX", index 1 gives "aXXbX" and lastIndex
        // 3. Searching from 3 finds 4, which gives "aXXbXX" and lastIndex 6, and then there are no
        // more matches. Starting the search at lastIndex skips the inserted XX, which would
        // otherwise match forever.
        while (index > -1) {
            lastIndex = index + newText.length();
            result = result.substring(0, index) + newText
                + result.substring(index + oldText.length());
            index = (oldText.length() == 0) ? -1 : result.indexOf(oldText, lastIndex);
        }

        return result;
    }
}
