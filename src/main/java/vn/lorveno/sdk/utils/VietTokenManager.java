/*
 * Keeps tokens as space-separated text in one file inside a folder on external storage.
 * checkFileExist creates the folder and the empty file when they are absent, and each public
 * method calls it before touching the file. saveVietIdToken first empties the file through
 * deleteVietIdToken, so after a save the file holds only the new token. getVietIdToken reads the
 * file back through readFile and splits it on whitespace.
 */
package vn.lorveno.sdk.utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class VietTokenManager {
    private final static String FILE = "token.gsdk";
    /**
     * Built once when the class loads, from the external storage root at that moment.
     */
    private final static String PATH = Environment.getExternalStorageDirectory() + "/MySoha/";

    public static void checkFileExist() throws IOException {
        File path = new File(PATH);
        if (!path.exists()) {
            path.mkdirs();
        }
        File file = new File(PATH, FILE);
        if (!file.exists()) {
            file.createNewFile();
        }
    }

    public static void saveVietIdToken(String token) {
        try {
            checkFileExist();
            // The file is emptied here, so the readFile below returns an empty string and the
            // contains check passes for any non-empty token.
            deleteVietIdToken();
            File file = new File(PATH, FILE);
            String allTokens = readFile(file);

            Log.e("stk", "SAVETOKENTO :" + file);

            if (!allTokens.contains(token)) {
                FileWriter fw = new FileWriter(file, true);
                BufferedWriter bw = new BufferedWriter(fw);

                // The leading space separates tokens, which getVietIdToken later splits on.
                bw.write(" " + token);

                bw.close();
                Log.e("stk", "inserted token");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteVietIdToken() {
        try {
            checkFileExist();
            File file = new File(PATH, FILE);
            FileWriter fw = new FileWriter(file);
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write("");
            bw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String[] getVietIdToken() {
        try {
            checkFileExist();
            File file = new File(PATH, FILE);

            // Trimming before splitting avoids a blank first element, for example "  a b\n"
            // becomes "a b" and then ["a", "b"].
            String[] tokenArr = readFile(file).trim().split("\\s+");

            // An empty file splits to the single element "", which is reported as no tokens.
            if (tokenArr[0].equals(""))
                return new String[]{};

            return tokenArr;
        } catch (Exception e) {
            e.printStackTrace();
            return new String[]{};
        }
    }

    /**
     * Joins the lines with '\n' and returns "" on any read error, so callers always get a string.
     */
    public static String readFile(File file) {
        try {
            StringBuilder text = new StringBuilder();
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();

            return text.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
