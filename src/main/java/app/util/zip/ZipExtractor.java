package app.util.zip;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts every entry of the zip at zipPath into descDir. Missing parent directories are created,
 * and existing files are overwritten.
 */
public class ZipExtractor {  
    private static final int                BUFF_SIZE             = 4 * 1024;  
    /** 
     * 解压Zip到指定目录 
     */  
    public static void extractZip(String zipPath, String descDir) {  
        // The entry name is appended directly to descDir, so without the slash "out" plus "a.txt"
        // would become "outa.txt".
        if(!descDir.endsWith("/")) {  
            descDir += "/";  
        }  
          
        byte[] buffer = new byte[BUFF_SIZE];  
  
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)))) {  
            while (true) {  
                ZipEntry entry = in.getNextEntry();  
                if (entry == null) {  
                    break;  
                }  
  
                // The check below requires the canonical path to lie strictly under descDir. An
                // entry that resolves to descDir itself is skipped too.
                File file = new File((descDir + entry.getName()));  
                // 跳过指向目标目录之外的条目
                if (!file.getCanonicalPath().startsWith(new File(descDir).getCanonicalPath() + File.separator)) {  
                    in.closeEntry();  
                    continue;  
                }  
                if (!entry.isDirectory()) {  
                    File parent = file.getParentFile();  
                    if (!parent.exists()) {  
                        parent.mkdirs();  
                    }  
  
                    try (FileOutputStream out = new FileOutputStream(file)) {  
                        while (true) {  
                            int length = in.read(buffer);  
                            // read returns -1 at the end of the current entry, not at the end of the
                            // whole archive.
                            if (length <= 0) {  
                                break;  
                            }  
                            out.write(buffer, 0, length);  
                        }  
                    }  
                } else {  
                    file.mkdirs();  
                }  
                in.closeEntry();  
            }  
        } catch (IOException e) {  
            // The first IOException ends the whole extraction. Files already written stay on disk.
            e.printStackTrace();  
        }  
          
    }  
}
