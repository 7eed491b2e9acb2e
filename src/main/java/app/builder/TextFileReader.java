/*
 * Reads text files for subclasses, which decide in loadText how a path is opened. readText passes
 * a flag telling whether the path names a project file, and readFile is a plain UTF-8 reader
 * subclasses can use.
 */
package app.builder;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import util.StringHelper;

public abstract class TextFileReader {

    public abstract StringBuilder loadText(String filePath, boolean isProjectFile);

    protected String readText(String assetPath) {
        if (StringHelper.isNotEmpty(assetPath)) {
            // A path without any dot counts as a project file, so "notes" does while "notes.txt"
            // and "dir.v2/notes" do not.
            boolean isProjectFile = hasNoExtension(assetPath);
            StringBuilder fileData = loadText(assetPath, isProjectFile);
            if (fileData != null) {
                return fileData.toString();
            }
        }
        // Null for an empty path or when loadText returns nothing.
        return null;
    }

    public static boolean hasNoExtension(String filePath) {
        return filePath != null && !filePath.contains(".");
    }

    public static StringBuilder readFile(String filePath) {
        StringBuilder text = new StringBuilder();
        InputStream is = null;

        try {
            is = new FileInputStream(filePath);
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(is, "UTF8"));
            String line = null;
            while ((line = reader.readLine()) != null) {
                // Every line, the last one included, ends with "\n" whatever line endings the file
                // used.
                text.append(line).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return text;
    }
}
